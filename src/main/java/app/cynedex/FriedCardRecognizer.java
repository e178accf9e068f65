/*
 * Reads card ranks and per-card counts from a screenshot by template matching. Callers first get
 * card rectangles from findTopCards, findBottomCards or collectSpecialCards; collectSpecialCards
 * also yields one digit rectangle per card. They then pass both lists to recognizeCards. For each
 * card, matchCard picks the best big rank template, and recognizeNumber reads a one- or two-digit
 * count under it. That count search is capped by the count read for the previous non-joker card.
 * Every template sits in shared static arrays that loadTemplates fills once and releaseTemplates
 * frees and nulls, so loading must come before any recognition call.
 */
package app.cynedex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calmera.card.base.App;
import com.calmera.card.model.card.fried.FriedCardResult;
import com.calmera.card.model.card.fried.NumMatchResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import legal.Settings2;
import app.media.DebugLogger;
import app.media.ImageSegmenter;
import app.media.ImageUtils;
import app.media.MatUtils;

import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Size;

public class FriedCardRecognizer {
    /**
     * Used by every matchTemplate call here. With TM_CCORR_NORMED the best match is the maximum,
     * so each matcher reads maxVal and compares it against thresholds just below 1.
     */
    public static int matchMethod = Imgproc.TM_CCORR_NORMED;
    /**
     * Digit rectangles made by collectSpecialCards are rectWidth by rectHeight at y=rowY and share
     * the card's x.
     */
    public static final int rectWidth = 90;
    public static final int rectHeight = 40;
    public static final int rowY = 750;
    /**
     * labels[i] names bigTemplates[i], which loadTemplates reads from big_i. Index 0 ("王") is the
     * label recognizeCards treats as a joker and splits by color.
     */
    public static final String[] labels = new String[]{"王", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    public static final Mat[] miniTemplates = new Mat[14];
    public static final Mat[] bigTemplates = new Mat[14];
    /**
     * countTemplates[d] matches digit d. recognizeNumber combines two single-digit matches into
     * counts from 10 to 29.
     */
    public static final Mat[] countTemplates = new Mat[10];

    //找到y坐标在188-200之间的牌，以及底部高度大于65的牌
    public static List<Rect> findTopCards(Mat binary) {
        List<Rect> rects = new ArrayList<>();
        // A close followed by an open with a 30x30 kernel fills each card into a solid blob and
        // removes specks smaller than the kernel.
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(30, 30));
        Mat closed = new Mat();
        Imgproc.morphologyEx(binary, closed, Imgproc.MORPH_CLOSE, kernel);
        Mat opened = new Mat();
        Imgproc.morphologyEx(closed, opened, Imgproc.MORPH_OPEN, kernel);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(opened, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE);
        for (MatOfPoint contour : contours) {
            Rect rect = Imgproc.boundingRect(contour);
            if (rect.y >= 188 && rect.y <= 200) {//小尺寸牌的y坐标在188-200之间
                rects.add(rect);
            }
            // The two y tests cannot both hold for one contour, so each rect is added at most
            // once.
            if (rect.y > 700 && rect.height > 65) {
                rects.add(rect);
            }
        }
        // The returned Rects are plain values, so every intermediate Mat can be freed here.
        MatUtils.release(hierarchy, kernel, closed, opened);
        return rects;
    }

    //找到底部的牌，以及两侧y坐标在125-140和355-370之间的牌
    public static List<Rect> findBottomCards(Mat binary) {
        List<Rect> rects = new ArrayList<>();
        // With Settings2.altThresholds on, the kernel side is 22 instead of 30.
        int width = Settings2.altThresholds ? 22 : 30;
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(width, width));
        Mat closed = new Mat();
        Imgproc.morphologyEx(binary, closed, Imgproc.MORPH_CLOSE, kernel);
        Mat opened = new Mat();
        Imgproc.morphologyEx(closed, opened, Imgproc.MORPH_OPEN, kernel);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(opened, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE);
        for (MatOfPoint contour : contours) {
            Rect rect = Imgproc.boundingRect(contour);
            if (rect.y > 700) {//底部大尺寸牌
                rects.add(rect);
            }
            // These three bands of y are also disjoint, so no contour is added twice.
            if (rect.y >= 125 && rect.y <= 140) {
                rects.add(rect);
            }
            if (rect.y >= 355 && rect.y <= 370) {
                rects.add(rect);
            }
        }
        MatUtils.release(hierarchy, kernel, closed, opened);
        return rects;
    }

    //在底部区域找到牌，并生成对应的数字区域
    public static void collectSpecialCards(Mat rgb, Rect rect, List<Rect> cardRects, List<Rect> digitRects){
        // This overwrites y and height on the caller's rect, and the caller keeps the changed values.
        rect.y = 785;
        rect.height = 80;
        // The crop covers rows 785 to 864 of rgb at the caller's x range, and segment x values
        // come back relative to it.
        Mat roi = rgb.submat(rect);
        Mat preprocessed = ImageSegmenter.preprocessEdges(roi);

        List<Rect> rects = ImageSegmenter.findRowSegments(preprocessed, 0);
        for (Rect rect1 : rects) {
            // Segments whose width is 15 or less are skipped.
            if(rect1.width>15) {
                // The segment's x is relative to the crop, so rect.x is added back. It is then
                // moved left 8 and widened 20. Example: rect.x=100, segment x=30, width=40 gives
                // x=122, width=60.
                rect1.x = rect.x + rect1.x - 8;
                rect1.y = rect.y;
                rect1.width += 20;
                rect1.height = 86;
                cardRects.add(rect1);
                // A digit rectangle is added only for a kept segment, so cardRects and digitRects
                // grow in step and stay index-aligned as recognizeCards needs.
                digitRects.add(new Rect(rect1.x, rowY, rectWidth, rectHeight));
            }
        }
        MatUtils.release(roi, preprocessed);
    }


    //此方法依赖cardRects和numberRects一一对应
    public static List<FriedCardResult> recognizeCards(Mat rgb, List<Rect> cardRects, List<Rect> numberRects){
        List<FriedCardResult> ret = new ArrayList<>();
        // ix advances on both the skip path and the success path, so numberRects.get(ix) always
        // pairs with the current card rect.
        int ix = 0;
        // Starting at 19, the first card gets the two-digit search (over 9), while matchNumber
        // clamps its single-digit range to 0..9.
        int prevCard = 19;
        for (Rect rect : cardRects) {
            Mat roi = rgb.submat(rect);
            // matchCard releases the Mat it is given, so the thresholded copy is freed there, not
            // here.
            FriedCardResult result = matchCard(ImageUtils.thresholdBlur(roi, 100), bigTemplates);
            roi.release();
            if (result.getFraction() < 0.83) {
                DebugLogger.log("getCardResult: 单个识别率低： " + result);
                ix++;
                continue;
            }
            boolean isJoker = "王".equals(result.getValue());
            // A joker's count search is capped at 6, and a joker never updates prevCard.
            recognizeNumber(rgb, numberRects.get(ix), result, isJoker ? 6 : prevCard);
            if (isJoker) {
                Mat mat = rgb.submat(rect);
                // findDominantColor returning anything but -1 yields "大王"; -1 yields "小王".
                if (ImageUtils.findDominantColor(mat) != -1) {
                    result.setValue("大王");
                } else {
                    result.setValue("小王");
                }
                mat.release();
            } else {
                // The count just read caps the next card's digit search. Example: a count of 4
                // lets the next card match only digits 4..0, and a count of 0 from a failed read
                // allows only 0.
                prevCard = result.getNum();
            }
            ret.add(result);
            ix++;
        }
        return ret;
    }


    public static int countDigitBlobs(Mat rgb, Rect rect) {
        // Only the top 47 rows of rect are searched, whatever rect.height is.
        Mat roi = rgb.submat(new Rect(rect.x, rect.y, rect.width, 47));
        Mat preprocessed = ImageSegmenter.preprocessEdges(roi);
        List<Rect> rects = ImageSegmenter.findRowSegments(preprocessed, 0);//find blob
        Iterator<Rect> it = rects.iterator();
        while (it.hasNext()) {
            Rect r = it.next();
            // Segments narrower than 15 are dropped, so width 15 counts here even though
            // collectSpecialCards would skip it.
            if (r.width < 15) {
                it.remove();
            }
        }
        roi.release();
        preprocessed.release();
        return rects.size();
    }

    //转灰度并二值化，处理后再转回BGR
    public static Mat preprocessNumber(Mat img) {
        Mat preprocessed = new Mat();
        Mat binary = new Mat();
        Mat blurred = new Mat();
        Mat gray = new Mat();
        Imgproc.cvtColor(img, gray, Imgproc.COLOR_BGR2GRAY);
        // Gray values above 100 become 255 and the rest 0. The 3x3 median then removes isolated
        // pixels.
        Imgproc.threshold(gray, binary, 100.0, 255.0, Imgproc.THRESH_BINARY);
        Imgproc.medianBlur(binary, blurred, 3);
        // The result goes back to 3 channels because the count templates are loaded as 3-channel
        // RGB, and matchTemplate needs both inputs to have the same type.
        Imgproc.cvtColor(blurred, preprocessed, Imgproc.COLOR_GRAY2BGR);
        binary.release();
        blurred.release();
        gray.release();
        return preprocessed;
    }

    public static NumMatchResult matchNumber(Mat img, int prevCard) {
        Mat image = new Mat();
        NumMatchResult ret = new NumMatchResult();
        // Digits are tried from min(9, prevCard) down to 0, and the highest maxVal is kept.
        // Example: prevCard=4 tries 4, 3, 2, 1, 0. With a strict >, a tie keeps the higher digit
        // because it was tried first.
        int min = Math.min(countTemplates.length - 1, prevCard);
        for (int i = min; i >= 0; i--) {
            Mat countTemplate = countTemplates[i];
            // Slots left null by a failed load are skipped, and so are templates larger than img,
            // since matchTemplate needs the template to fit.
            if (countTemplate == null || countTemplate.width() > img.width() || countTemplate.height() > img.height()) {
                continue;
            }
            Imgproc.matchTemplate(img, countTemplate, image, matchMethod);
            Core.MinMaxLocResult mmr = Core.minMaxLoc(image);
            Core.normalize(image, image, 0.0, 1.0, Core.NORM_MINMAX, -1);
            if (mmr.maxVal > ret.getMaxValue()) {
                ret.setMaxValue(mmr.maxVal);
                ret.setMaxLoc(mmr.maxLoc);
                ret.setNum(i);
            }
        }
        image.release();
        return ret;
    }

    public static NumMatchResult matchLeftDigit(Mat img, NumMatchResult numMatchResult, int prevCard) {
        // The left strip covers the columns before the first match. Example: a match at x=30 crops
        // columns 0..29. When x is 7 or less the strip is too narrow, and null is returned.
        double loc = numMatchResult.getMaxLoc().x;
        if (loc > 7) {
            Mat mat = img.submat(new Rect(0, 0, (int) loc, img.height()));
            NumMatchResult ret = matchNumber(mat, prevCard);
            mat.release();
            return ret;
        }
        return null;
    }

    public static NumMatchResult matchRightDigit(Mat img, NumMatchResult numMatchResult, int prevCard) {
        // The right strip starts 2 past the end of template 1 placed at the match. Example: loc
        // x=20 and template width=15 give x=37; with img width=60, w=23 passes the check. This line
        // needs countTemplates[1] to be loaded.
        double x = numMatchResult.getMaxLoc().x + countTemplates[1].width() + 2;
        // If the strip would be 7 columns or narrower, null is returned instead of a match.
        double w = img.width() - x;
        if (w > 7) {
            Mat mat = img.submat(new Rect((int) x, 0, (int) w, img.height()));
            NumMatchResult ret = matchNumber(mat, prevCard);
            mat.release();
            return ret;
        }
        return null;
    }

    public static FriedCardResult matchCard(Mat roi, Mat[] templateMats) {
        Mat image = new Mat();
        double fraction = 0;
        String value = null;
        // Unlike matchNumber, there is no null check here, so every entry of templateMats must be
        // loaded before this runs.
        for (int i = 0, labelsLength = templateMats.length; i < labelsLength; i++) {
            Mat template = templateMats[i];
            if (template.width() > roi.width() || template.height() > roi.height()) {
                continue;
            }
            Imgproc.matchTemplate(roi, template, image, matchMethod);
            Core.MinMaxLocResult mmr = Core.minMaxLoc(image);
            Core.normalize(image, image, 0.0, 1.0, Core.NORM_MINMAX, -1);
            // fraction starts at 0, so value stays null if no template fits inside roi.
            if (mmr.maxVal > fraction) {
                fraction = mmr.maxVal;
                value = labels[i];
            }

        }
        FriedCardResult result = new FriedCardResult();
        result.setValue(value);
        result.setFraction(fraction);
        // roi belongs to the caller but is released here, so the caller must not use it afterward.
        MatUtils.release(roi, image);
        return result;
    }

    public static void recognizeNumber(Mat rgb, Rect numberRect, FriedCardResult result, int prevCard) {
        // The threshold is 0.86 with altThresholds on and 0.88 otherwise.
        final double threshold = Settings2.altThresholds ? 0.86 : 0.88;
        Mat numberRoi = null;
        Mat preprocessed = null;
        try {
            numberRoi = rgb.submat(numberRect);
            preprocessed = preprocessNumber(numberRoi);
            NumMatchResult numMatchResult = matchNumber(preprocessed, prevCard);
            // numFraction is recorded even when the match falls below the threshold and the count
            // falls back to 1.
            result.setNumFraction(numMatchResult.getMaxValue());
            if (numMatchResult.getMaxValue() > threshold) {
                result.setNum(numMatchResult.getNum());
                // The two-digit search runs only when the cap is over 9, which happens for the
                // first card or after a count of 10 or more.
                if (prevCard > 9) {
                    NumMatchResult leftMatchResult = matchLeftDigit(preprocessed, numMatchResult, prevCard);
                    if (leftMatchResult != null && leftMatchResult.getMaxValue() > threshold) {
                        // Example: the first match is 3 and the left strip matches 1 above the
                        // threshold, giving 13. A left 2 counts only when the first match is 0,
                        // giving 20.
                        if (leftMatchResult.getNum() == 2 && numMatchResult.getNum() == 0) {
                            result.setNum(20);
                        } else if (leftMatchResult.getNum() == 1) {
                            result.setNum(10 + numMatchResult.getNum());
                        }
                    }
                    // The count is still 1 or 2 only when the first match itself was 1 or 2 and
                    // the left strip did not change it. Then a second digit is sought to its
                    // right. Example: 1 with right 5 gives 15.
                    int tens = result.getNum();
                    if (tens == 1 || tens == 2) {
                        NumMatchResult rightMatchResult = matchRightDigit(preprocessed, numMatchResult, prevCard);
                        if (rightMatchResult != null && rightMatchResult.getMaxValue() > threshold) {
                            result.setNum(tens * 10 + rightMatchResult.getNum());
                        } else if (rightMatchResult != null && rightMatchResult.getNum() == 0 && rightMatchResult.getMaxValue() > 0.85) {
                            result.setNum(tens * 10);
                        }
                    }
                }
            } else {
                result.setNum(1);
            }
        } catch (Exception e) {
            com.blankj.utilcode.util.LogUtils.e(e);
            result.setNum(0);
        } finally {
            MatUtils.release(numberRoi, preprocessed);
        }
    }

    public static void loadTemplates() {
        // Returns at once once mini_0 is loaded. After releaseTemplates nulls the arrays, the next
        // call loads everything again.
        if (miniTemplates[0] != null) return;
        InputStream inputStream = null;
        for (int i = 0; i < miniTemplates.length; i++) {
            inputStream = null;
            try {
                // mini_i and big_i share one try block, so if mini_i fails to open, big_i is
                // skipped and bigTemplates[i] stays null.
                inputStream = App.getContext().getAssets().open("fried2/mini_" + i + ".jpg");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                Mat rgba = ImageUtils.toMat(bitmap);
                Mat converted = new Mat();
                // Android bitmaps convert to 4-channel RGBA, and dropping alpha gives the
                // 3-channel form the matchers compare against.
                Imgproc.cvtColor(rgba, converted, Imgproc.COLOR_RGBA2RGB);
                rgba.release();
                bitmap.recycle();
                miniTemplates[i] = converted;
                // The mini stream is closed before the variable is reused, and the finally block
                // closes the big stream.
                inputStream.close();
                inputStream = App.getContext().getAssets().open("fried2/big_" + i + ".jpg");
                bitmap = BitmapFactory.decodeStream(inputStream);
                Mat bigRgba = ImageUtils.toMat(bitmap);
                Mat bigConverted = new Mat();
                Imgproc.cvtColor(bigRgba, bigConverted, Imgproc.COLOR_RGBA2RGB);
                bigRgba.release();
                bitmap.recycle();
                bigTemplates[i] = bigConverted;
            } catch (IOException e) {
                com.blankj.utilcode.util.LogUtils.e(e);
            } finally {
                MatUtils.closeQuietly(inputStream);
            }
        }
        for (int i = 0; i < countTemplates.length; i++) {
            inputStream = null;
            try {
                inputStream = App.getContext().getAssets().open("fried2/count_" + i + ".jpg");
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                Mat rgba = ImageUtils.toMat(bitmap);
                Mat converted = new Mat();
                Imgproc.cvtColor(rgba, converted, Imgproc.COLOR_RGBA2RGB);
                rgba.release();
                bitmap.recycle();
                countTemplates[i] = converted;
            } catch (Exception e) {
                // A failed count template is logged and left null, and matchNumber then skips that
                // digit.
                com.blankj.utilcode.util.LogUtils.d(e);
            } finally {
                MatUtils.closeQuietly(inputStream);
            }
        }
    }

    public static void releaseTemplates() {
        // Each array is released first and then nulled, so the null check in loadTemplates treats
        // it as unloaded.
        MatUtils.release(miniTemplates);
        MatUtils.release(bigTemplates);
        MatUtils.release(countTemplates);
        clearTemplates(miniTemplates);
        clearTemplates(bigTemplates);
        clearTemplates(countTemplates);
    }

    public static void clearTemplates(Mat[] mats) {
        for (int i = 0; i < mats.length; i++) {
            mats[i] = null;
        }
    }

}
