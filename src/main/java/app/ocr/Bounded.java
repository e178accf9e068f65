package app.ocr;

import org.jetbrains.annotations.NotNull;
import org.opencv.core.Rect;

/**
 * 在原图中占据一个矩形区域的对象。
 */
public interface Bounded {
    @NotNull
    Rect getRect();
}
