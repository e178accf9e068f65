/*
 * Finds dark bands and content bounds in OpenCV images by converting them to RGB_565 Bitmaps and
 * testing each pixel with isBlackPixel against a channel threshold. findRowSegments marks the
 * image columns that hold a dark pixel and turns runs of marked columns into full-height
 * rectangles. cropToContent counts dark pixels per image row and trims empty rows from the top and
 * bottom. In both methods the local "rows" holds the width and "cols" the height, and isBlackPixel
 * receives them in Bitmap (x, y) order. preprocessEdges is a separate grayscale, threshold and
 * median-blur pass whose result the caller must release.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import org.opencv.core.Rect;

public class ImageSegmenter {

    /**
     * 获取每行的空闲处
     *
     * @param splitImg 裁剪后的图片
     * @return 每行的空闲处
     */
    public static List<Rect> findRowSegments(Mat splitImg, int color) {
        int rows = splitImg.width();
        int cols = splitImg.height();

        // 将Mat对象转换为Bitmap对象
        Bitmap bitmap = ImageUtils.toBitmap(splitImg);

        List<Rect> rects = new ArrayList<>();
        int row1 = 0;
        int rowHeight = 0;
        // 用于标记每行是否有黑色像素
        int[] rowHasBlackPixel = new int[rows];
        // Only every second column, and every second pixel within it, is sampled. Each flag is
        // copied to the next column so that every index of the array is filled.
        for (int y = 0; y < rows; y += 2) {
            boolean hasBlackPixel = false;
            // 遍历当前行中的每一个像素，判断是否为黑色背景
            for (int x = 0; x < cols; x += 2) {
                boolean isBlackBackground = isBlackPixel(bitmap, y, x, color);
                if (isBlackBackground) {
                    hasBlackPixel = true;
                    break;
                }
            }
            rowHasBlackPixel[y] = hasBlackPixel ? 1 : 0;
            if (y != rows - 1) {
                // 相邻的下一行沿用同一标记
                rowHasBlackPixel[y + 1] = hasBlackPixel ? 1 : 0;
            }
        }
        bitmap.recycle();

        // 循环遍历每一行，查找黑色背景的区域
        for (int y = 0; y < rows; y++) {
            // row1 == 0 doubles as "no run open", and rowHeight grows by one for each further
            // marked column. For example, marks at columns 2–5 give row1=2 and rowHeight=5, and
            // column 6 then closes the run.
            if (row1 == 0 && rowHasBlackPixel[y] > 0) {
                // 找到黑色背景的起始行
                row1 = y;
                rowHeight = row1;
            } else if (rowHasBlackPixel[y] > 0 && y != rows - 1) {
                // 延伸当前黑色背景区域
                rowHeight++;
            } else {
                // 当前区域结束，判断是否找到了一段黑色背景
                int blackRowHeight = rowHeight - row1;
                // An open run is always closed at the last column, and runs with a count of 1 or
                // less are dropped. The run traced above yields Rect(2, 0, 3, cols): x at the run
                // start, width equal to the count and the full image height.
                if (blackRowHeight > 1) {
                    // 记录黑色背景区域的矩形框数据
                    rects.add(new Rect(row1, 0, blackRowHeight, cols));
                }
                row1 = 0;
                rowHeight = row1;
            }
        }

        // 返回矩形框列表
        return rects;
    }

    /**
     * Returns a view of src limited to the rows between the first and last rows that hold a pixel
     * at or below threshold. It returns null when that span is one row or less, which includes an
     * image with no dark pixel at all. The view shares data with src.
     */
    public static Mat cropToContent(Mat src, int threshold) {
        // 获取图片的宽度和高度
        int rows = src.width();
        int cols = src.height();

        // 将Mat对象转换为Bitmap对象
        Bitmap bitmap = ImageUtils.toBitmap(src);
        // blackCounts is indexed by image row across the src height, and each entry counts the
        // dark pixels across the full width.
        int[] blackCounts = new int[cols];
        for (int x = 0; x < cols; x++) {
            int count = 0;
            //判断当前列中有多少个黑色像素点
            for (int y = 0; y < rows; y++) {
                boolean isBlack = isBlackPixel(bitmap, y, x, threshold);
                if (isBlack) {
                    count++;
                }
            }
            blackCounts[x] = count;
        }
        bitmap.recycle();

        //顶部空出的容量
        int topH = 0;
        //底部空出的容量
        int bottomH = 0;
        for (int i = 0; i < blackCounts.length; i++) {
            // while the top has no black pixel, the content starts after it
            if (blackCounts[i] == 0) {
                topH = i + 1;
            } else {
                break;
            }
        }
        //bottomH从blackCounts.length开始，底部不存在黑色像素点时向上收缩
        bottomH = blackCounts.length;
        for (int i = blackCounts.length - 1; i >= 0; i--) {
            if (blackCounts[i] == 0) {
                bottomH--;
            } else {
                break;
            }
        }
        // For a height of 10 with rows 0–1 and 8–9 empty, topH=2 and bottomH=8, so the crop is
        // Rect(0, 2, width, 6). An all-empty image gives topH=10 and bottomH=0 and returns null.
        if (bottomH - topH > 1) {
            Rect r = new Rect(0, topH, rows, bottomH - topH);
            return src.submat(r);
        }
        return null;
    }

    /**
     * 预处理图像
     */
    public static Mat preprocessEdges(Mat image) {
        // 创建灰度图像、二值图像和处理结果的Mat对象
        Mat grayImage = new Mat();
        // Gray levels above 100 become 255 and all others 0. The 3×3 median blur then removes
        // isolated specks, and the single-channel result belongs to the caller.
        Mat binaryImage = new Mat();
        Mat binaryImageDilated = new Mat();
        // 将图像转换为灰度图像
        Imgproc.cvtColor(image, grayImage, Imgproc.COLOR_BGR2GRAY);

        // 使用二值化方法对灰度图像进行预处理
        Imgproc.threshold(grayImage, binaryImage, 100, 255, Imgproc.THRESH_BINARY);

        // 对二值图像做后续处理
        Imgproc.medianBlur(binaryImage, binaryImageDilated, 3);

        // 释放临时变量
        grayImage.release();
        binaryImage.release();

        // 返回预处理后的图像
        return binaryImageDilated;
    }

    /**
     * getPixel takes (x, y), so y here is the horizontal coordinate. Bitmaps from toBitmap are
     * opaque RGB_565, so the alpha test always passes for them, and their channels are quantized
     * to 5 or 6 bits.
     */
    public static boolean isBlackPixel(Bitmap image, int y, int x, int threshold) {
        int pixel = image.getPixel(y, x);
        // opaque with no channel above threshold (0: pure black only)
        return Color.alpha(pixel) == 0xff && Color.red(pixel) <= threshold
                && Color.green(pixel) <= threshold && Color.blue(pixel) <= threshold;
    }
}
