/*
 * Scales a Bitmap through OpenCV: Bitmap to Mat, resizeMat, then a new RGB_565 Bitmap, releasing
 * both Mats; the input bitmap stays with the caller.
 */
package app.media;

import android.graphics.Bitmap;

import org.opencv.core.Mat;

/**
 * 图片缩放工具。
 */
public class ImageScaler {

    public static Bitmap scaleBitmap(Bitmap bitmap, double scale) {
        Mat src = ImageUtils.toMat(bitmap);
        Mat resized = ImageUtils.resizeMat(src, scale);
        Bitmap out = ImageUtils.toBitmap(resized);
        src.release();
        resized.release();
        return out;
    }
}
