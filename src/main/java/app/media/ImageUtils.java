package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.blankj.utilcode.util.f_2;
import com.calmera.card.base.App;

import java.io.InputStream;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import legal.Settings2;

import ve.a_2;
import ve.u_2;
import ve.w_2;
import ve.y_2;
import ve.z_2;

import x5.r0_2;
import x5.u0_2;

import y2.b_2;

/**
 * OpenCV 图像辅助方法集合。
 */
public class ImageUtils {

    public static Mat toMat(Bitmap bmp) {
        Mat tempORI = new Mat();
        Utils.a(bmp, tempORI);
        return tempORI;
    }

    public static int findDominantColor(Mat src) {
        Bitmap bitmap = toBitmap(src);
        b_2 palette = b_2.b(bitmap).i(10).g();
        bitmap.recycle();
        int color = palette.B(-1);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[0] > 10
                || hsv[1] < 0.7
                || hsv[2] < 0.5) {
            color = -1;
        }
        return color;
    }

    public static Mat cropBottom(Mat src) {
        float ratio = 1080f / Math.min(r0_2.g(), r0_2.i());

        return src.M0(new w_2(0, 0, src.R0(), (int) (src.W() - u0_2.b(47f) * ratio)));
    }

    /**
     * 找到空白行
     */
    public static int findBlankRowIndex(Mat src) {
        int rows = src.B0();
        int cols = src.l() / 3;

        for (int r = rows - 1; r >= 0; r--) {
            int count = 0;
            for (int i = cols - 1; i >= 0; i--) {
                double[] rgb = src.T(r, i);
                if (rgb[0] == 0 && rgb[1] == 0
                        && rgb[2] == 0) {
                    count++;
                }
            }
            if (count > 700) {
                rows = r;
                continue;
            }
            break;
        }
        return rows;
    }

    public static String detectJokerType(Mat jokerHeader) {
        //判断大王还是小王
        Mat imageHSV = new Mat();
        //将原图像转换为HSV
        Imgproc.n1(jokerHeader, imageHSV, 40);
        //首先对红色HSV范围进行设定
        y_2 redLower = new y_2(0, 43, 46);
        y_2 redUpper = new y_2(180, 255, 255);
        //对黑色HSV范围进行设定
        y_2 blackLower = new y_2(0, 0, 0);
        y_2 blackUpper = new y_2(180, 255, 100);
        //然后再根据这个范围对图像进行二值化
        //首先生成掩膜，创建新的二维数组
        Mat maskRed = new Mat(imageHSV.H0(), a_2.i, new y_2(0));
        Mat maskBlack = new Mat(imageHSV.H0(), a_2.i, new y_2(0));
        //对图像进行掩码
        Core.m1(imageHSV, redLower, redUpper, maskRed);
        Core.m1(imageHSV, blackLower, blackUpper, maskBlack);

        double redPercent = (double) Core.h0(maskRed) / (jokerHeader.B0() * jokerHeader.l());
        double blackPercent = (double) Core.h0(maskBlack) / (jokerHeader.B0() * jokerHeader.l());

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
        int colors = 6;
        Mat gray = new Mat();
        Imgproc.n1(image, gray, colors);
        // 转为黑白
        Mat binava = new Mat(image.B0(), image.l(), a_2.k);
        Imgproc.H4(gray, binava, threshold, 255, 0);
        gray.u0();
        // 转回三通道图像
        Mat thumbnail = new Mat();
        Imgproc.n1(binava, thumbnail, 8);
        binava.u0();
        // 返回阈值模糊后的图像
        return thumbnail;
    }

    /**
     * 二值化 亮白
     *
     * @param image 原始图像
     * @return 二值化后的图像
     */
    public static Mat binarizeLight(Mat image) {
        // 灰度
        int colors = 6;
        Mat gray = new Mat(image.B0(), image.l(), a_2.k);
        Imgproc.n1(image, gray, colors);
        // 转为黑白
        Mat binava = new Mat(image.B0(), image.l(), a_2.k);
        Imgproc.H4(gray, binava, Settings2.showHelp ? 220 : 230, 255, 0);
        gray.u0();
        return binava;
    }

    /**
     * 二值化 亮白
     *
     * @param image 原始图像
     * @return 二值化后的图像
     */
    public static Mat binarizeBright(Mat image) {
        // 灰度
        int colors = 6;
        Mat gray = new Mat(image.B0(), image.l(), a_2.k);
        Imgproc.n1(image, gray, colors);
        // 转为黑白
        Mat binava = new Mat(image.B0(), image.l(), a_2.k);
        Imgproc.H4(gray, binava, 220, 255, 0);
        gray.u0();
        return binava;
    }

    /**
     * 二值化 中白
     *
     * @param image 原始图像
     * @return 二值化后的图像
     */
    public static Mat binarizeMedium(Mat image) {
        // 灰度
        int colors = 6;
        Mat gray = new Mat(image.B0(), image.l(), a_2.k);
        Imgproc.n1(image, gray, colors);
        // 转为黑白
        Mat binava = new Mat(image.B0(), image.l(), a_2.k);
        Imgproc.H4(gray, binava, 210, 255, 0);
        gray.u0();
        return binava;
    }

    public static Mat loadAssetMat(String name) {
        Mat img = new Mat();

        InputStream is = null;
        try {
            is = App.a().getAssets().open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            img = toMat(bitmap);
            bitmap.recycle();
        } catch (Exception e) {
            f_2.l(e);
        } finally {
            MatUtils.closeQuietly(is);
        }
        return img;
    }

    public static Bitmap toBitmap(Mat image) {
        Bitmap bitmap = Bitmap.createBitmap(image.R0(), image.W(), Bitmap.Config.RGB_565);
        Utils.g(image, bitmap);
        return bitmap;
    }

    public static Core.a_2 matchLocation(Mat img, Mat tempImg) {
        // 创建一个Mat对象用于存储结果
        Mat result = new Mat();
        Mat img2 = new Mat();
        img.q(img2);
        Imgproc.r4(img2, img2, new z_2(tempImg.R0(), tempImg.W()));
        Imgproc.A3(img2, tempImg, result, 5);
        return Core.D1(result);
    }

    /**
     * 判断是否相似
     */
    public static boolean isTemplateMatched(Mat img, Mat tempImg, String tag, double threshold) {
        // 创建一个Mat对象用于存储结果
        Mat result = new Mat();
        // 执行模板匹配
        Imgproc.A3(img, tempImg, result, 5);
        // 获取最佳匹配位置
        Core.a_2 minMaxLocResult = Core.D1(result);
        u_2 maxLoc = minMaxLocResult.d;
        if (tag.contains("结束")) {
            AppUtils.logDebug(tag + "分数=" + minMaxLocResult.b);
        }
        // 设置阈值，如果最佳匹配分数超过阈值，则认为匹配成功
        boolean isMatch = minMaxLocResult.b >= threshold;
        // 释放 Mat 对象
        MatUtils.release(result);
        return isMatch;
    }

    public static void saveToGallery(Mat mat) {
        Bitmap bitmap = toBitmap(mat);
        GalleryUtils.saveImage(App.b(), bitmap, "zmweo");
        Log.d("qqq", "saveImageToGallery: ");
    }

    /**
     * 根据缩放比例缩放图片
     */
    public static Mat resizeMat(Mat mat, double scale) {
        Mat mat2 = new Mat();
        Imgproc.r4(mat, mat2, new z_2(mat.R0() * scale, mat.W() * scale));
        return mat2;
    }

}
