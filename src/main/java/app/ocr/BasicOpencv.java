/*
 * Provides the shared template-matching steps for recognizers, whose subclasses implement
 * recognize. Images are scaled to DEFAULT_SIZE squares and compared against CardTemplate images
 * with normalized cross-correlation. The best-scoring template's value is returned, and some calls
 * also return its matched Rect. matchCards runs the full path: it sorts regions left to right,
 * cuts each out of the source image, resizes it, picks the best template and passes matches above
 * a threshold to a callback. The static WithDefaults helpers fill omitted arguments from a bit
 * mask before calling the instance methods, and loadImage reads template images from the app
 * assets.
 */
package app.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calmera.card.base.App;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * OCR基类。实现图片的预处理，模板匹配和模板查找。
 *
 * @param <R> 识别结果的类型，如 Int。
 * @property tag 当前类的标识。
 */
public abstract class BasicOpencv<R> {
    /**
     * Side length in pixels of the square that prepareMat and matchCards scale images to before
     * matching.
     */
    public static final int DEFAULT_SIZE = 20;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public final String tag;

    public BasicOpencv() {
        // Each instance gets the fixed tag "ocr", since this constructor takes no argument.
        tag = "ocr";
    }

    // 以下静态方法按掩码为省略的参数填入默认值，再调用对应的实例方法。

    public static double matchScoreWithDefaults(BasicOpencv opencv, Mat itemMat, Mat template, Mat result,
            int defaultMask, Object marker) {
        // A non-null marker means a super call, which this path does not support, so the call
        // fails at once instead of matching; the other WithDefaults helpers behave the same way.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fastMatchTemplate");
        }
        // Bit 4 of the mask marks the result matrix as omitted, so a fresh Mat is used; for
        // example, mask 4 ignores the passed result and mask 0 keeps it.
        return opencv.matchScore(itemMat, template, (defaultMask & 4) != 0 ? new Mat() : result);
    }

    public static Pair matchBestRectWithDefaults(BasicOpencv opencv, Mat itemMat, Mat template, Mat result,
            int defaultMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fastMatchTemplateWithRect");
        }
        return opencv.matchBestRect(itemMat, template, (defaultMask & 4) != 0 ? new Mat() : result);
    }

    public static Pair findBestTemplateWithDefaults(BasicOpencv opencv, List cardTemplates, Mat itemMat, Mat result,
            double bestScore, int defaultMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fastMatchTemplates");
        }
        // Bit 4 replaces result with a new Mat, and bit 8 sets bestScore to 0.0, which turns off
        // the early exit; mask 12 does both.
        return opencv.findBestTemplate(cardTemplates, itemMat, (defaultMask & 4) != 0 ? new Mat() : result,
                (defaultMask & 8) != 0 ? 0.0 : bestScore);
    }

    public static FastMatchResult findBestTemplateWithRectWithDefaults(BasicOpencv opencv, List cardTemplates,
            Mat itemMat, Mat result, int defaultMask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fastMatchTemplatesWithRect");
        }
        return opencv.findBestTemplateWithRect(cardTemplates, itemMat, (defaultMask & 4) != 0 ? new Mat() : result);
    }

    @NotNull
    public final String getTag() {
        return tag;
    }

    /**
     * 识别输入的图片。
     *
     * @param image 输入的图像。
     * @return 返回识别结果。
     */
    public abstract R recognize(@NotNull Mat image);

    /**
     * 将`Mat`矩阵缩放为固定的大小。
     *
     * @param mat 输入图像。
     * @return 处理后的 `Mat`。
     */
    @NotNull
    public final Mat prepareMat(@NotNull Mat mat) {
        // Scales any input to 20x20 so that image and template sizes agree before matchScore
        // compares them.
        return OpenCvUtils.resizeWithDefaults(mat, DEFAULT_SIZE, DEFAULT_SIZE, null, 4, null);
    }

    /**
     * 匹配分数。一般用于搜索最佳匹配的模板。
     * 结果越接近1，说明越匹配。
     *
     * @param itemMat 待匹配的图像。
     * @param template 待匹配的模板。
     * @param result 存放匹配结果。
     * @return 匹配结果分数，越匹配分数越高。
     */
    public final double matchScore(@NotNull Mat itemMat, @NotNull Mat template,
            @NotNull Mat result) {
        // TM_CCORR_NORMED writes one normalized correlation per placement of template inside
        // itemMat, so result gets (W-w+1)x(H-h+1) cells and two 20x20 images give a single 1x1
        // score. The contents of result are overwritten on each call, which lets a caller reuse
        // one Mat across calls.
        Imgproc.matchTemplate(
                itemMat, template,
                result, Imgproc.TM_CCORR_NORMED
        );
        // The highest cell is the best placement; with this normalized method, values near 1 mean
        // a close match.
        return Core.minMaxLoc(result).maxVal;
    }

    /**
     * 图像匹配，查找与模板匹配度最高的图像区域。
     * 一般用于需要使用匹配区域到情况，图像`itemMat`和`template`寻找一个最佳的匹配区域，
     * 以匹配度最高的左上角顶点和模板的长宽构造。
     *
     * @param itemMat 待匹配的图像。
     * @param template 待匹配的模板。
     * @param result 存放匹配结果。
     * @return 返回匹配的最大匹配程度和矩形区域。
     */
    @NotNull
    public final Pair<Double, Rect> matchBestRect(@NotNull Mat itemMat, @NotNull Mat template, @NotNull Mat result) {
        Imgproc.matchTemplate(
                itemMat, template,
                result, Imgproc.TM_CCORR_NORMED
        );
        Core.MinMaxLocResult minMax = Core.minMaxLoc(result);
        Point maxLoc = minMax.maxLoc;
        int width = template.cols();
        int height = template.rows();
        // The rectangle starts at the best top-left location and takes the template's size. For
        // example, maxLoc (3, 5) with a 10-wide, 12-high template gives Rect(3, 5, 10, 12) in
        // itemMat coordinates.
        Rect rect = new Rect(maxLoc, new Size(width, height));
        return TuplesKt.to(minMax.maxVal, rect);
    }

    /**
     * 从图像匹配度最高的卡片模板，一般需要匹配值和对应的模板。
     *
     * @param cardTemplates 图像匹配的模板列表。
     * @param itemMat 待匹配的图像。
     * @param result 存放结果的矩阵。
     * @param bestScore 若大于0且得分大于此`bestScore`阈值，则结束搜索。
     * @return 返回最高的分数和对应模板的值；若所有分数都不大于0，值为列表第一个模板的值。
     */
    @NotNull
    public final <R> Pair<Double, R> findBestTemplate(
            @NotNull List<? extends CardTemplate<R>> cardTemplates,
            @NotNull Mat itemMat,
            @NotNull Mat result,
            double bestScore
    ) {
        // Kotlin's first throws NoSuchElementException on an empty list, so cardTemplates must
        // hold at least one template. The first template is also the fallback when no score
        // exceeds 0.
        CardTemplate<R> value = CollectionsKt.first(cardTemplates);
        double score = 0.0;
        for (CardTemplate<R> template : cardTemplates) {
            double tempScore = matchScore(itemMat, template.mat, result);
            // The strict comparison keeps the earliest template on ties.
            if (tempScore > score) {
                value = template;
                score = tempScore;
            }
            // Early exit: with bestScore 0.9 and scores 0.5 then 0.95, the loop stops after the
            // second template and returns 0.95 without trying the rest. A bestScore of 0 or less
            // never stops early.
            if (bestScore > 0.0 && score > bestScore) {
                break;
            }
        }
        // Returns the score paired with the template's value, not with the template itself.
        return new Pair<>(score, value.value);
    }

    @NotNull
    public final Mat loadImage(@NotNull String filename) {
        try {
            // Assets are read through the application context, so filename is a path inside the
            // app's assets.
            InputStream stream = App.getContext().getAssets().open(filename);
            Mat template;
            try {
                template = new Mat();
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                Mat tmp = OpenCvUtils.bitmapToMatWithDefaults(bitmap, null, 1, null);
                // matchTemplate needs the image and the template to have the same depth and
                // channel count, so templates are kept as three-channel RGB and the images matched
                // against them must use the same layout.
                Imgproc.cvtColor(tmp, template, Imgproc.COLOR_RGBA2RGB);
                // Frees the native RGBA copy and the bitmap pixels once template holds the
                // converted data.
                tmp.release();
                bitmap.recycle();
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(stream, e);
                }
            }
            // The normal path closes the stream with no pending error before returning the
            // template.
            CloseableKt.closeFinally(stream, null);
            return template;
        } catch (Throwable thrown) {
            // Rethrows unchanged, including the checked IOException from opening the asset,
            // without declaring it.
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地重新抛出。
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Holds the outcome of findBestTemplateWithRect: the winning template's value, its score as
     * fraction, and the matched rectangle.
     */
    public static final class FastMatchResult<T> {
        public final T value;
        public final double fraction;
        @NotNull
        public final Rect maxRect;

        public FastMatchResult(T value, double fraction, @NotNull Rect maxRect) {
            this.value = value;
            this.fraction = fraction;
            this.maxRect = maxRect;
        }

        public final double getFraction() {
            return fraction;
        }

        @NotNull
        public final Rect getMaxRect() {
            return maxRect;
        }

        public final T getValue() {
            return value;
        }

        // 按掩码为省略的参数取当前对象的值。
        public static FastMatchResult copyWithDefaults(FastMatchResult result, Object value, double fraction,
                Rect maxRect, int defaultMask, Object marker) {
            // Each set bit keeps this object's field: bit 1 keeps value, bit 2 keeps fraction and
            // bit 4 keeps maxRect. For example, mask 6 copies with only value replaced.
            return result.copy((defaultMask & 1) != 0 ? result.value : value,
                    (defaultMask & 2) != 0 ? result.fraction : fraction,
                    (defaultMask & 4) != 0 ? result.maxRect : maxRect);
        }

        public final T component1() {
            return value;
        }

        public final double component2() {
            return fraction;
        }

        @NotNull
        public final Rect component3() {
            return maxRect;
        }

        @NotNull
        public final FastMatchResult<T> copy(T value, double fraction, @NotNull Rect maxRect) {
            return new FastMatchResult<>(value, fraction, maxRect);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FastMatchResult)) {
                return false;
            }
            FastMatchResult result = (FastMatchResult) other;
            if (!Intrinsics.areEqual(value, result.value)) {
                return false;
            }
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
            if (Double.compare(fraction, result.fraction) != 0) {
                return false;
            }
            if (!Intrinsics.areEqual(maxRect, result.maxRect)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            T currentValue = value;
            // Combines the three fields with multiplier 31 in the same order that equals compares
            // them; a null value counts as 0.
            return ((currentValue == null ? 0 : currentValue.hashCode()) * 31 + Double.hashCode(fraction)) * 31
                    + maxRect.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "FastMatchResult(value=" + value + ", fraction=" + fraction + ", maxRect=" + maxRect + ")";
        }
    }

    @NotNull
    public final <R> FastMatchResult<R> findBestTemplateWithRect(
            @NotNull List<? extends CardTemplate<R>> cardTemplates,
            @NotNull Mat itemMat, @NotNull Mat result
    ) {
        CardTemplate<R> value = CollectionsKt.first(cardTemplates);
        // This default rectangle and a score of 0 are returned when no template scores above 0.
        Rect maxRect = new Rect(0, 0, 1, 1);
        double fraction = 0.0;
        // Unlike findBestTemplate, every template is tried because there is no early exit.
        for (CardTemplate<R> template : cardTemplates) {
            Pair<Double, Rect> match = matchBestRect(itemMat, template.mat, result);
            double score = match.component1();
            Rect rect = match.component2();
            if (score > fraction) {
                value = template;
                maxRect = rect;
                fraction = score;
            }
        }
        return new FastMatchResult<>(value.value, fraction, maxRect);
    }

    /**
     * 按横坐标顺序匹配每个区域，匹配分数大于`fraction`时回调`onMatch`，收集非空结果。
     */
    @NotNull
    public final <T, R> List<T> matchCards(
            @NotNull List<? extends Rect> subRects,
            @NotNull Mat rgb,
            @NotNull List<? extends CardTemplate<R>> cardTemplates,
            @NotNull R[] values,
            double fraction,
            @NotNull Function4<? super R, ? super Double, ? super Integer, ? super Rect, ? extends T> onMatch
    ) {
        // itemMat and result are allocated once, reused for every region, and released after the
        // loop.
        Mat itemMat = new Mat();
        Mat result = new Mat();
        // Sorting by x makes the results run left to right; regions with equal x keep their input
        // order because the sort is stable.
        List<Rect> sorted = CollectionsKt.sortedWith(subRects,
                (left, right) -> ComparisonsKt.compareValues(left.x, right.x));
        ArrayList<T> list = new ArrayList<>();
        for (Rect rect : sorted) {
            // submat shares pixels with rgb, so rect must lie inside rgb; releasing subMat after
            // the resize does not free rgb's pixels.
            Mat subMat = rgb.submat(rect);
            OpenCvUtils.resize(subMat, DEFAULT_SIZE, DEFAULT_SIZE, itemMat);
            subMat.release();
            // Mask 8 omits bestScore, so all templates are searched; result is shared by the regions.
            Pair best = findBestTemplateWithDefaults(this, cardTemplates, itemMat, result, 0.0, 8, null);
            double score = ((Number) best.component1()).doubleValue();
            Object value = best.component2();
            T matched;
            // Only scores strictly above fraction reach onMatch, so a score equal to fraction is
            // dropped.
            if (score > fraction) {
                // index is the position of the winning value in values, or -1 if values does not
                // contain it.
                int index = ArraysKt.indexOf(values, value);
                matched = onMatch.invoke((R) value, score, index, rect);
            } else {
                matched = null;
            }
            // onMatch may return null to skip a region; only non-null results are kept, in
            // left-to-right order.
            if (matched != null) {
                list.add(matched);
            }
        }
        itemMat.release();
        result.release();
        return list;
    }

    /**
     * Empty holder with no members.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
