/*
 * OpenCV and Android helpers for converting between Bitmap and Mat, grayscale and fixed-threshold
 * binarization, template-match scores, colour-share and dominant-colour tests, cropping and asset
 * loading. Most methods allocate new Mats, release their temporaries and hand the result to the
 * caller to release. detectJokerType also releases its input. toMat yields four-channel RGBA Mats,
 * and toBitmap always produces RGB_565.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.base.App;

import java.io.InputStream;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import legal.Settings2;

import org.opencv.core.CvType;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import androidx.palette.graphics.Palette;

/**
 * OpenCV 图像辅助方法集合。
 */
public class ImageUtils {

    /**
     * bitmapToMat fills mat as four-channel 8-bit RGBA whatever the Bitmap config.
     */
    public static Mat toMat(Bitmap bmp) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bmp, mat);
        return mat;
    }

    public static int findDominantColor(Mat src) {
        Bitmap bitmap = toBitmap(src);
        Palette palette = Palette.from(bitmap).maximumColorCount(10).generate();
        bitmap.recycle();
        // -1 is both Palette's default when no vibrant swatch exists and the "no match" result. It
        // converts to hue 0 and saturation 0, so it fails the test below anyway.
        int color = palette.getVibrantColor(-1);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // A colour is kept only if its hue is at most 10°, its saturation at least 0.7 and its
        // value at least 0.5. Pure red (0°, 1, 1) passes; orange at 30° does not.
        if (hsv[0] > 10
                || hsv[1] < 0.7
                || hsv[2] < 0.5) {
            color = -1;
        }
        return color;
    }

    public static Mat cropBottom(Mat src) {
        // The ratio scales the cut to a 1080-pixel short side. On a 720-pixel-wide screen with
        // density 2, dp2px(47)=94 and the ratio is 1.5, so 141 rows are cut from the bottom. The
        // result is a submat view of src.
        float ratio = 1080f / Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());

        return src.submat(new Rect(0, 0, src.width(), (int) (src.height() - SizeUtils.dp2px(47f) * ratio)));
    }

    /**
     * 找到空白行
     */
    public static int findBlankRowIndex(Mat src) {
        // Rows are scanned upward from the bottom. The method returns the index of the top of the
        // trailing blank block, or rows() when the bottom row is not blank.
        int rows = src.rows();
        int cols = src.cols() / 3;

        for (int r = rows - 1; r >= 0; r--) {
            int count = 0;
            for (int i = cols - 1; i >= 0; i--) {
                double[] rgb = src.get(r, i);
                if (rgb[0] == 0 && rgb[1] == 0
                        && rgb[2] == 0) {
                    count++;
                }
            }
            // A row counts as blank when more than 700 of its first cols/3 pixels have zero in
            // their first three channels. Images narrower than 2103 columns therefore never yield
            // a blank row.
            if (count > 700) {
                rows = r;
                continue;
            }
            break;
        }
        return rows;
    }

    /**
     * The red mask accepts any hue with saturation at least 43 and value at least 46; the black
     * mask accepts any pixel with value at most 100; a pixel can land in both. The method returns
     * "大王" when the red share is larger and "小王" when the black share is larger. It returns "" on
     * a tie or for an empty Mat, where 0/0 gives NaN and both comparisons fail.
     */
    public static String detectJokerType(Mat jokerHeader) {
        //判断大王还是小王
        Mat imageHSV = new Mat();
        //将原图像转换为HSV
        Imgproc.cvtColor(jokerHeader, imageHSV, Imgproc.COLOR_BGR2HSV);
        //首先对红色HSV范围进行设定
        Scalar redLower = new Scalar(0, 43, 46);
        Scalar redUpper = new Scalar(180, 255, 255);
        //对黑色HSV范围进行设定
        Scalar blackLower = new Scalar(0, 0, 0);
        Scalar blackUpper = new Scalar(180, 255, 100);
        //然后再根据这个范围对图像进行二值化
        //首先生成掩膜，创建新的二维数组
        Mat maskRed = new Mat(imageHSV.size(), CvType.CV_8UC1, new Scalar(0));
        Mat maskBlack = new Mat(imageHSV.size(), CvType.CV_8UC1, new Scalar(0));
        //对图像进行掩码
        Core.inRange(imageHSV, redLower, redUpper, maskRed);
        Core.inRange(imageHSV, blackLower, blackUpper, maskBlack);

        double redPercent = (double) Core.countNonZero(maskRed) / (jokerHeader.rows() * jokerHeader.cols());
        double blackPercent = (double) Core.countNonZero(maskBlack) / (jokerHeader.rows() * jokerHeader.cols());

        String type = "";
        AppUtils.logDebug("红色占比=" + String.format("%.3f", redPercent));
        AppUtils.logDebug("黑色占比=" + String.format("%.3f", blackPercent));
        if (redPercent > blackPercent) {
            type = "大王";
        } else if (redPercent < blackPercent) {
            type = "小王";
        }
        // 释放 Mat 对象
        MatUtils.release(jokerHeader, imageHSV, maskRed, maskBlack);

        return type;
    }

    /**
     * 阈值模糊
     */
    public static Mat thresholdBlur(Mat image, double threshold) {
        // 灰度
        Mat gray = new Mat();
        // Gray levels above threshold become 255 and all others 0. The result is returned as
        // three-channel BGR, and the caller releases it.
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_BGR2GRAY);
        // 转为黑白
        Mat binary = new Mat(image.rows(), image.cols(), CvType.CV_8UC1);
        Imgproc.threshold(gray, binary, threshold, 255, Imgproc.THRESH_BINARY);
        gray.release();
        // 转回三通道图像
        Mat thumbnail = new Mat();
        Imgproc.cvtColor(binary, thumbnail, Imgproc.COLOR_GRAY2BGR);
        binary.release();
        // 返回阈值模糊后的图像
        return thumbnail;
    }

    /**
     * 灰度，仍为三通道
     */
    public static Mat toGray(Mat image) {
        Mat gray = new Mat();
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_BGR2GRAY);
        Mat gray3 = new Mat();
        Imgproc.cvtColor(gray, gray3, Imgproc.COLOR_GRAY2BGR);
        gray.release();
        return gray3;
    }

    /**
     * 二值化 亮白
     *
     * @param image 原始图像
     * @return 二值化后的图像
     */
    public static Mat binarizeLight(Mat image) {
        // 灰度
        Mat gray = new Mat(image.rows(), image.cols(), CvType.CV_8UC1);
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_BGR2GRAY);
        // 转为黑白
        Mat binary = new Mat(image.rows(), image.cols(), CvType.CV_8UC1);
        // Settings2.altThresholds lowers the cut from 230 to 220, so more pixels become white. The
        // result is single-channel, and OpenCV reallocates the pre-sized Mats if needed.
        Imgproc.threshold(gray, binary, Settings2.altThresholds ? 220 : 230, 255, Imgproc.THRESH_BINARY);
        gray.release();
        return binary;
    }

    /**
     * 二值化 亮白
     *
     * @param image 原始图像
     * @return 二值化后的图像
     */
    public static Mat binarizeBright(Mat image) {
        // 灰度
        Mat gray = new Mat(image.rows(), image.cols(), CvType.CV_8UC1);
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_BGR2GRAY);
        // 转为黑白
        Mat binary = new Mat(image.rows(), image.cols(), CvType.CV_8UC1);
        Imgproc.threshold(gray, binary, 220, 255, Imgproc.THRESH_BINARY);
        gray.release();
        return binary;
    }

    /**
     * 二值化 中白
     *
     * @param image 原始图像
     * @return 二值化后的图像
     */
    public static Mat binarizeMedium(Mat image) {
        // 灰度
        Mat gray = new Mat(image.rows(), image.cols(), CvType.CV_8UC1);
        Imgproc.cvtColor(image, gray, Imgproc.COLOR_BGR2GRAY);
        // 转为黑白
        Mat binary = new Mat(image.rows(), image.cols(), CvType.CV_8UC1);
        // At 210, this keeps paler greys as white than the 220 and 230 variants do.
        Imgproc.threshold(gray, binary, 210, 255, Imgproc.THRESH_BINARY);
        gray.release();
        return binary;
    }

    public static Mat loadAssetMat(String name) {
        Mat img = new Mat();

        InputStream is = null;
        // Any exception while opening or decoding is logged, and the empty Mat created above is
        // returned, so a failed load shows as img.empty().
        try {
            is = App.getContext().getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            img = toMat(bitmap);
            bitmap.recycle();
        } catch (Exception e) {
            LogUtils.d(e);
        } finally {
            MatUtils.closeQuietly(is);
        }
        return img;
    }

    public static Bitmap toBitmap(Mat image) {
        // RGB_565 drops alpha and keeps 5–6 bits per channel. matToBitmap needs an 8-bit Mat with
        // 1, 3 or 4 channels, and the Bitmap takes the Mat's size.
        Bitmap bitmap = Bitmap.createBitmap(image.width(), image.height(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(image, bitmap);
        return bitmap;
    }

    public static Core.MinMaxLocResult matchLocation(Mat img, Mat tempImg) {
        // 创建一个Mat对象用于存储结果
        Mat result = new Mat();
        Mat scaled = new Mat();
        // img is copied so the caller's Mat is not resized. Once resized to the template's size,
        // matchTemplate yields a single 1×1 score, so maxVal is that score and maxLoc is always
        // (0, 0).
        img.copyTo(scaled);
        Imgproc.resize(scaled, scaled, new Size(tempImg.width(), tempImg.height()));
        Imgproc.matchTemplate(scaled, tempImg, result, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult minMaxLocResult = Core.minMaxLoc(result);
        MatUtils.release(result, scaled);
        return minMaxLocResult;
    }

    /**
     * 判断是否相似
     */
    public static boolean isTemplateMatched(Mat img, Mat tempImg, String tag, double threshold) {
        // 创建一个Mat对象用于存储结果
        Mat result = new Mat();
        // 执行模板匹配
        Imgproc.matchTemplate(img, tempImg, result, Imgproc.TM_CCOEFF_NORMED);
        // 获取最佳匹配位置
        Core.MinMaxLocResult minMaxLocResult = Core.minMaxLoc(result);
        // TM_CCOEFF_NORMED scores run from -1 to 1, with 1 a perfect match, and tempImg must fit
        // inside img. Only tags containing "结束" log the score.
        if (tag.contains("结束")) {
            AppUtils.logDebug(tag + "分数=" + minMaxLocResult.maxVal);
        }
        // 设置阈值，如果最佳匹配分数超过阈值，则认为匹配成功
        boolean isMatch = minMaxLocResult.maxVal >= threshold;
        // 释放 Mat 对象
        MatUtils.release(result);
        return isMatch;
    }

    public static void saveToGallery(Mat mat) {
        Bitmap bitmap = toBitmap(mat);
        // The Mat is converted to RGB_565 and saved through the utilcode album helper as JPEG.
        com.blankj.utilcode.util.ImageUtils.save2Album(bitmap, "zmweo", Bitmap.CompressFormat.JPEG);
        Log.d("qqq", "saveImageToGallery: ");
    }

    /**
     * 根据缩放比例缩放图片
     */
    public static Mat resizeMat(Mat mat, double scale) {
        Mat resized = new Mat();
        // Both sides are multiplied by scale, so 200×100 at 0.5 gives 100×50.
        Imgproc.resize(mat, resized, new Size(mat.width() * scale, mat.height() * scale));
        return resized;
    }

}
