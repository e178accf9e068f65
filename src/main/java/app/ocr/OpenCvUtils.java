package app.ocr;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * OCR 用到的 OpenCV 操作。
 */
public final class OpenCvUtils {

    /**
     * Scales src to width x height into dst and returns dst.
     */
    @NotNull
    public static Mat resize(@NotNull Mat src, int width, int height, @NotNull Mat dst) {
        Imgproc.resize(src, dst, new Size(width, height));
        return dst;
    }

    // 以下两个方法按掩码为省略的参数填入默认值：省略的 dst 为新的 Mat。

    public static Mat resizeWithDefaults(Mat src, int width, int height, Mat dst, int defaultMask, Object marker) {
        return resize(src, width, height, (defaultMask & 4) != 0 ? new Mat() : dst);
    }

    public static Mat bitmapToMatWithDefaults(Bitmap bitmap, Mat dst, int defaultMask, Object marker) {
        Mat mat = (defaultMask & 1) != 0 ? new Mat() : dst;
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }

    /**
     * Thickens the white parts of a binary image in place, joining strokes that nearly touch.
     */
    public static void dilate(@NotNull Mat binary) {
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3));
        Imgproc.dilate(binary, binary, kernel);
        kernel.release();
    }

    // Kotlin default-argument bridges, as ScratchCardOcr calls them: a set bit n in mask means the
    // n-th argument after the image is omitted; an omitted dst is a new Mat.

    public static Mat grayToRgb$default(Mat gray, Mat dst, int mask, Object marker) {
        return grayToRgb(gray, (mask & 1) != 0 ? new Mat() : dst);
    }

    public static Mat threshold$default(Mat rgba, int threshold, Mat dst, int mask, Object marker) {
        return threshold(rgba, threshold, (mask & 2) != 0 ? new Mat() : dst);
    }

    /**
     * A one-channel image as a three-channel one in rgb, for matching against RGB templates.
     */
    @NotNull
    public static Mat grayToRgb(@NotNull Mat gray, @NotNull Mat rgb) {
        Imgproc.cvtColor(gray, rgb, Imgproc.COLOR_GRAY2RGB);
        return rgb;
    }

    /**
     * An RGBA image as a one-channel binary image in binary: grey above threshold becomes 255, the rest 0.
     */
    @NotNull
    public static Mat threshold(@NotNull Mat rgba, int threshold, @NotNull Mat binary) {
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        Imgproc.threshold(gray, binary, threshold, 255, Imgproc.THRESH_BINARY);
        gray.release();
        return binary;
    }

    /**
     * The bounding rectangle of every contour in a binary image, nested ones included.
     */
    @NotNull
    public static List<Rect> findBoundingRects(@NotNull Mat binary) {
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(binary, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE);
        hierarchy.release();
        List<Rect> rects = new ArrayList<>();
        for (MatOfPoint contour : contours) {
            rects.add(Imgproc.boundingRect(contour));
            contour.release();
        }
        return rects;
    }

    /**
     * Keeps the items in order, dropping each one whose bounds overlap those of an item already kept.
     */
    @NotNull
    public static <T extends Bounded> List<T> removeOverlaps(@NotNull List<T> items) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            boolean overlaps = false;
            for (T other : kept) {
                Rect a = item.getRect();
                Rect b = other.getRect();
                if (a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height) {
                    overlaps = true;
                    break;
                }
            }
            if (!overlaps) {
                kept.add(item);
            }
        }
        return kept;
    }

    /**
     * The share of coloured pixels (the red range of ImageUtils.detectJokerType: saturation from 43,
     * value from 46) in an RGBA image.
     */
    public static double colorRatio(@NotNull Mat rgba) {
        Mat rgb = new Mat();
        Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
        Mat hsv = new Mat();
        Imgproc.cvtColor(rgb, hsv, Imgproc.COLOR_RGB2HSV);
        Mat mask = new Mat();
        Core.inRange(hsv, new Scalar(0, 43, 46), new Scalar(180, 255, 255), mask);
        double ratio = (double) Core.countNonZero(mask) / (rgba.rows() * rgba.cols());
        rgb.release();
        hsv.release();
        mask.release();
        return ratio;
    }

    /**
     * One seat's plays as text, each region's cards in index order and the regions apart by a space
     * (both jokers written 王), and the cards the seat has left of total.
     */
    @NotNull
    public static RecognizedText summarizeByIndex(@NotNull List<CardRegion> regions, int total) {
        StringBuilder text = new StringBuilder();
        for (CardRegion region : regions) {
            List<CardItem> cards = new ArrayList<>(region.results);
            cards.sort((left, right) -> Integer.compare(left.getIndex(), right.getIndex()));
            if (text.length() > 0) {
                text.append(' ');
            }
            for (CardItem card : cards) {
                text.append(card.isSpecial() ? "王" : card.getValue());
            }
        }
        return RecognizedText.Companion.fromLengthAndText(total, text.toString());
    }
}
