package app.ocr;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.opencv.core.Mat;

/**
 * 处理一帧截图，把识别结果交给回调。
 *
 * @param <T> 回调收到的结果类型。
 */
public interface ScreenHandler<T extends Flag> {

    void handleImage(@NotNull Mat bitmap);

    void setCallback(@NotNull Function1<? super T, Unit> onSuccess);

    /**
     * 日志标签，默认为实现类的类名。
     */
    @NotNull
    String getTitle();

    final class DefaultImpls {
        @NotNull
        public static <T extends Flag> String getTitle(@NotNull ScreenHandler<T> handler) {
            return handler.getClass().getSimpleName();
        }
    }
}
