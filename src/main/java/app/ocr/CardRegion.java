/*
 * Groups the recognized CardItem list for one area of an image with its rectangle, a timestamp, an
 * order and an optional image. Only rect is fixed after construction; the other fields can be
 * reassigned.
 */
package app.ocr;

import java.util.List;

import kotlin.jvm.JvmField;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.opencv.core.Mat;
import org.opencv.core.Rect;

/**
 * 图片中的一个区域及其识别结果。
 *
 * @property results 每张卡片的解析结果。
 * @property rect 表示区域范围。
 * @property timestamp 时间戳。
 * @property order 顺序。
 * @property image 区域图像。
 */
public final class CardRegion {
    @JvmField
    @NotNull
    public List<CardItem> results;
    @JvmField
    public long timestamp;
    @JvmField
    public int order;
    @JvmField
    @NotNull
    public final Rect rect;
    @JvmField
    @Nullable
    public Mat image;

    public CardRegion(@NotNull List<CardItem> results, @NotNull Rect rect, long timestamp, @Nullable Mat image, int order) {
        this.results = results;
        this.rect = rect;
        this.timestamp = timestamp;
        this.image = image;
        this.order = order;
    }

    public CardRegion(List results, Rect rect, long timestamp, Mat image, int order, int marker, DefaultConstructorMarker marker2) {
        // Omitted arguments default by mask: bit 4 sets timestamp to 0, bit 8 sets image to null
        // and bit 0x10 sets order to -1.
        this(results, rect, (marker & 4) != 0 ? 0L : timestamp, (marker & 8) != 0 ? null : image, (marker & 0x10) != 0 ? -1 : order);
    }
}
