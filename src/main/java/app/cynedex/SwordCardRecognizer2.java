/*
 * Reads card ranks out of images with OpenCV: it finds regions of interest, cuts them into
 * per-card rectangles and scores each one against image templates or a classifier. loadTemplates
 * must run first, because the matchers read the shared static template arrays it fills from
 * assets, and releaseTemplates empties part of them again. Region finders (card-row contours, the
 * three clock icons, the room and mini flags) return Rects that the rect builders slice into
 * card-sized strips, or that callers pass back as cached search areas. Template recognition either
 * tries every mini template per card or walks a five-template window over the rank-ordered big
 * templates, moving the window on with each card. recognizeCards instead binarizes the image,
 * splits it into inked column runs and classifies each glyph, and each path reports
 * SwordCardResult objects carrying a label, score and order.
 */
package app.cynedex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.LogUtils;
import com.calmera.card.base.App;
import com.calmera.card.model.card.sword.SwordCardResult;

import androidx.annotation.NonNull;

import app.media.DebugLogger;
import app.media.ImageScaler;
import app.media.ImageSegmenter;
import app.media.ImageUtils;
import app.media.MatUtils;

import legal.Settings2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;


public class SwordCardRecognizer2 {
    /**
     * Read by every matcher here except matchTemplate, which always uses TM_CCORR_NORMED; the 0.92
     * and 0.89 cut-offs below are compared against maxVal, where a higher value means a closer
     * match under this default method.
     */
    public static int matchMethod = Imgproc.TM_CCORR_NORMED;
    /**
     * Indexed like cardLabels: loadTemplates fills slot i from mini_i, and recognizeSingleCard
     * uses the winning slot number directly as the label index.
     */
    public static final Mat[] miniTemplates = new Mat[14];
    public static final Mat[] bigTemplates = new Mat[14];
    public static final Mat[] colorTemplates = new Mat[4];
    public static final Mat roomFlag = new Mat();
    public static final Mat miniFlag = new Mat();
    public static final String[] cardLabels = {"王", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    /**
     * Maps a rank position (3 up to K, then A, 2, 王) to its cardLabels index; for example,
     * position 11 gives 1, the "A" label. orderedBigTemplates is built in this order, so a
     * contiguous window of it covers neighbouring ranks.
     */
    public static final int[] templateIndices = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 1, 2, 0};
    /**
     * Sort value per cardLabels index: 3 to K keep their face numbers, A is 14, 2 is 15 and 王 is
     * 16.
     */
    public static final int[] orderValues = {16, 14, 15, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    /**
     * Holds the same Mat objects as bigTemplates, rearranged by templateIndices, not copies.
     */
    public static final Mat[] orderedBigTemplates = new Mat[14];

    /**
     * Slots 0 to 2 are the left, centre and right clock images and 3 to 5 their mini versions, all
     * filled in place by loadTemplates.
     */
    public static final Mat[] clockTemplates = {new Mat(), new Mat(), new Mat(), new Mat(), new Mat(), new Mat()};
    public static Mat spareMat = new Mat();


    /**
     * Adds the columns from start up to but not including end as a full-height Rect first, then
     * narrows that same object in place, so the list sees the trimmed bounds. A row counts as
     * inked if any pixel in the range passes ImageSegmenter.isBlackPixel.
     */
    public static void splitRange(int matHeight, Bitmap bmp, List<Rect> splitList, int start, int end) {
        int partWidth = end - start;
        Rect region = new Rect(start, 0, partWidth, matHeight);
        splitList.add(region);

        int[] hasColorArray = new int[matHeight];
        for (int y = 0; y < hasColorArray.length; y++) {
            int hasColor = 0;
            for (int x = start; x < start + partWidth; x++) {
                if (ImageSegmenter.isBlackPixel(bmp, x, y, 0)) {
                    hasColor = 1;
                    break;
                }
            }
            hasColorArray[y] = hasColor;
        }

        // Trim the region vertically to the rows that contain black pixels
        int startHeight = 0, endHeight = hasColorArray.length;
        // startHeight stops one row above the first inked row (or stays 0 if row 0 is inked), and
        // endHeight stops on the first blank row after the last inked one; with 100 rows inked
        // only from 5 to 89 this gives y 4 and height 86.
        for (int i = 0; i < hasColorArray.length && hasColorArray[i] == 0; i++) {
            startHeight = i;
        }
        for (int i = hasColorArray.length - 1; i >= 0 && hasColorArray[i] == 0; i--) {
            endHeight = i;
        }
        int cutHeight = endHeight - startHeight;
        // When no row is inked, startHeight ends at the last row and endHeight at 0, so cutHeight
        // is negative and the full height is kept.
        if (cutHeight > 1) {
            region.y = startHeight;
            region.height = cutHeight;
        }
    }

    /**
     * Closing and then opening with a 30 by 30 rectangle merges nearby marks into solid blobs and
     * drops small specks; a blob's bounding box is kept only if its top edge lies in one of two
     * bands.
     */
    public static List<Rect> detectCardRegions(Mat srcMat) {
        List<Rect> recvList = new ArrayList<>();
        Mat structRect = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(30, 30));
        Mat closedMat = new Mat();
        Imgproc.morphologyEx(srcMat, closedMat, Imgproc.MORPH_CLOSE, structRect);
        Mat openedMat = new Mat();
        Imgproc.morphologyEx(closedMat, openedMat, Imgproc.MORPH_OPEN, structRect);

        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(openedMat, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE);

        for (MatOfPoint contour : contours) {
            Rect boundRect = Imgproc.boundingRect(contour);
            // The band from 751 to 789 with a width over 500 holds the bottom row
            // (addBottomCardRects uses y 775); the band from 281 to 449 is taken at any width. The
            // bands do not overlap, so a contour is added at most once.
            if ((boundRect.y > 750 && boundRect.y < 790) && boundRect.width > 500)
                recvList.add(boundRect);
            if (boundRect.y < 450 && boundRect.y > 280)
                recvList.add(boundRect);
        }
        MatUtils.release(hierarchy, openedMat, closedMat, structRect);
        return recvList;
    }

    /**
     * handCards needs at least three slots and acts as a cache: a non-null slot is used as the
     * search region, and a null slot is filled with the found clock's rectangle in full-image
     * coordinates. The returned flags say which of the three regions matched on this call.
     */
    public static boolean[] detectHandCards(Mat srcMat, Rect[] handCards) {
        int cols = srcMat.width();
        int halfWd = cols / 2;
        int handHeight = Settings2.miniProgram ? 200 : 170;

        Mat myMat;
        if (handCards[0] != null) {
            myMat = srcMat.submat(handCards[0]);
        } else {
            // The default regions for a 1920-wide image (halfWd 960) are: mine at x 170, y 340,
            // width 860; r at x 860, y 60, width 560; other at x 1060, y 340, width 690; all
            // handHeight tall.
            myMat = srcMat.submat(new Rect(170, 340, halfWd - 100, handHeight));
        }
        Mat rMat;
        if (handCards[1] != null) {
            rMat = srcMat.submat(handCards[1]);
        } else {
            rMat = srcMat.submat(new Rect(halfWd - 100, 60, cols - halfWd - 400, handHeight));
        }
        Mat otherMat;
        if (handCards[2] != null) {
            otherMat = srcMat.submat(handCards[2]);
        } else {
            otherMat = srcMat.submat(new Rect(halfWd + 100, 340, cols - halfWd - 270, handHeight));
        }

        // Clock templates 0..2 are used normally and 3..5 when miniProgram is on, taken in the
        // order mine, r, other.
        int clockIndex = 0;
        if (Settings2.miniProgram) {
            clockIndex = 3;
        }
        Rect r1 = matchTemplate(myMat, clockTemplates[clockIndex++]);
        Rect r2 = matchTemplate(rMat, clockTemplates[clockIndex++]);
        Rect r3 = matchTemplate(otherMat, clockTemplates[clockIndex++]);

        boolean[] matched = new boolean[]{r1 != null, r2 != null, r3 != null};
        // The offsets added here are the default regions' origins, which turns a crop-relative
        // match into image coordinates; a slot that is already filled is left as it is.
        if (r1 != null && handCards[0] == null)
            handCards[0] = new Rect(r1.x + 170, r1.y + 340, r1.width, r1.height);
        if (r2 != null && handCards[1] == null)
            handCards[1] = new Rect(halfWd - 100 + r2.x, r2.y + 60, r2.width, r2.height);
        if (r3 != null && handCards[2] == null)
            handCards[2] = new Rect(halfWd + 100 + r3.x, r3.y + 340, r3.width, r3.height);

        myMat.release();
        rMat.release();
        otherMat.release();

        return matched;
    }

    /**
     * Looks for miniFlag in a 70 by 70 square that starts 150 pixels left of the right edge and 50
     * pixels down. The image must be large enough to hold that square, and the square must be at
     * least as large as miniFlag.
     */
    public static boolean hasRoomFlag(Mat srcMat) {
        int right = srcMat.width();
        int pad = 150;
        Mat cropMat = srcMat.submat(new Rect(right - pad, 50, 70, 70));
        Mat resultMat = new Mat((cropMat.cols() - miniFlag.cols()) + 1,
                (cropMat.rows() - miniFlag.rows()) + 1, cropMat.type());
        Imgproc.matchTemplate(cropMat, miniFlag, resultMat, matchMethod);

        Core.MinMaxLocResult mmr = Core.minMaxLoc(resultMat);
        MatUtils.release(cropMat, resultMat);
        DebugLogger.log("识别率：" + mmr.maxVal);

        return mmr.maxVal > 0.92;
    }

    /**
     * Tries at most five entries of orderedBigTemplates from startIndex, skips any template larger
     * than the region and keeps the highest score. The returned order is the winner's position in
     * that rank-ordered array, which callers feed back as the next startIndex. For startIndex 3 it
     * tests ranks 6 to 10; for startIndex 11 the window is clamped to A, 2 and 王. If nothing fits
     * or scores above 0, the result has a null label, index 0, fraction 0 and order 0.
     */
    public static SwordCardResult recognizeCard(Mat paint, Rect rect, int startIndex) {
        Mat mat = paint.submat(rect);
        Mat result = new Mat();
        int maxValue = 0;
        String label = null;
        double maxAcc = 0;
        int endIndex = Math.min(startIndex + 5, orderedBigTemplates.length);
        int position = 0;
        for (int i = startIndex; i < endIndex; i++) {
            Mat template = orderedBigTemplates[i];
            if (template.width() <= mat.width() && template.height() <= mat.height()) {
                Imgproc.matchTemplate(mat, template, result, matchMethod);

                Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
                double maxVal = mmr.maxVal;
                Core.normalize(result, result, 0, 1, Core.NORM_MINMAX, -1);

                if (maxVal > maxAcc) {
                    maxAcc = maxVal;
                    maxValue = templateIndices[i];
                    label = cardLabels[maxValue];
                    position = i;
                }
            }
        }
        SwordCardResult card = new SwordCardResult();
        card.setValue(label);
        card.setIntValue(maxValue);
        card.setFraction(maxAcc);
        card.setOrder(position);
        MatUtils.release(mat, result);
        return card;
    }

    /**
     * Each rect is matched on its own with recognizeSingleCard and stored on its result, keeping
     * the input order.
     */
    public static List<SwordCardResult> recognizeBigCards(Mat paint, Mat bottomMat, List<Rect> cards) {
        List<SwordCardResult> recvList = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            Rect r = cards.get(i);
            SwordCardResult resultCard = recognizeSingleCard(paint, r);
            resultCard.setRect(r);
            recvList.add(resultCard);
        }
        return recvList;
    }

    /**
     * Each card's window starts at the previous card's rank position, so cards are expected in
     * ascending rank; equal ranks still match because the window includes that position. A card
     * scoring below 0.89 is still added before the loop stops.
     */
    public static List<SwordCardResult> recognizeSequence(Mat handMat, Mat bottomMat, List<Rect> cards) {
        List<SwordCardResult> recvList = new ArrayList<>();
        int startPosition = 0;
        for (int i = 0; i < cards.size(); i++) {
            Rect r = cards.get(i);
            SwordCardResult result = recognizeCard(handMat, r, startPosition);
            startPosition = result.getOrder();
            recvList.add(result);
            if (result.getFraction() < 0.89) {
                break;
            }
        }
        return recvList;
    }

    /**
     * Matches all 14 mini templates, so the winning index is directly the cardLabels index; the
     * result for the 10 template is kept aside when it scores above 0.8, for the Q check below.
     */
    public static SwordCardResult recognizeSingleCard(Mat paint, Rect rect) {
        Mat mat = paint.submat(rect);
        Mat result = new Mat();
        int maxValue = 0;
        Core.MinMaxLocResult tenMatch = null;
        Core.MinMaxLocResult best = null;
        double maxAcc = 0;
        int position = 0;
        for (int i = 0, miniTemplatesLength = miniTemplates.length; i < miniTemplatesLength; i++) {
            Mat template = miniTemplates[i];
            if (template.width() <= mat.width() && template.height() <= mat.height()) {
                Imgproc.matchTemplate(mat, template, result, matchMethod);

                Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
                double maxVal = mmr.maxVal;
                Core.normalize(result, result, 0, 1, Core.NORM_MINMAX, -1);
                if (i == 10 && mmr.maxVal > 0.8) tenMatch = mmr;
                if (maxVal > maxAcc) {
                    maxAcc = maxVal;
                    maxValue = i;
                    position = i;
                    best = mmr;
                }
            }
        }
        // A "Q" that also matched "10" well is told apart by the colour of a small patch in the matched area
        if (tenMatch != null && position == 12) {
            DebugLogger.log("getValue: 进一步处理Q的识别: " + tenMatch.maxVal);
            // The 5 by 5 patch at offset 9,22 inside the area where Q matched must fit within the
            // size of miniTemplates[12]. A pixel counts only if its first three channels are all
            // 255; of the 25 pixels, 13 or more such pixels turn the result into 10 with a fixed
            // fraction of 0.9.
            Mat matchArea = mat.submat(new Rect((int) best.maxLoc.x, (int) best.maxLoc.y, miniTemplates[12].width(), miniTemplates[12].height()));
            Mat patch = matchArea.submat(new Rect(9, 22, 5, 5));
            int cols = patch.cols();
            int rows = patch.rows();
            int count1 = 0;
            int count0 = 0;
            for (int i = 0; i < cols; i++) {
                for (int j = 0; j < rows; j++) {
                    double[] d = patch.get(j, i);
                    if (d[0] == 255 && d[1] == 255 && d[2] == 255) {
                        ++count1;
                    } else {
                        ++count0;
                    }
                }
            }
            if (count1 > count0) {
                maxAcc = 0.9;
                maxValue = 10;
            }
        }
        SwordCardResult card = new SwordCardResult();
        card.setValue(cardLabels[maxValue]);
        card.setIntValue(maxValue);
        card.setFraction(maxAcc);
        // For indices 0, 1 and 2 the order comes from orderValues (16, 14, 15); every other index
        // is its own order, which equals orderValues for 3 to 13.
        if (maxValue == 0) {
            card.setOrder(orderValues[maxValue]);
        } else if (maxValue == 1) {
            card.setOrder(orderValues[maxValue]);
        } else if (maxValue == 2) {
            card.setOrder(orderValues[maxValue]);
        } else {
            card.setOrder(maxValue);
        }
        MatUtils.release(mat, result);
        return card;
    }

    /**
     * Runs only once: a non-null bigTemplates[0] means loading has already happened, and
     * releaseTemplates nulls that slot so a later call loads again. It must run before any
     * recognizer, since they read these arrays without a null check.
     */
    public static void loadTemplates() {
        if (bigTemplates[0] != null) return;

        for (int i = 0; i < bigTemplates.length; i++) {
            Mat bigMat = new Mat();
            loadAssetMat(bigMat, "sword/big_" + i + ".jpg");
            bigTemplates[i] = bigMat;

            Mat miniMat = new Mat();
            loadAssetMat(miniMat, "sword/mini_" + i + ".jpg");
            miniTemplates[i] = miniMat;
        }

        // Built after the loop, because it needs every bigTemplates slot filled.
        for (int i = 0; i < templateIndices.length; i++)
            orderedBigTemplates[i] = bigTemplates[templateIndices[i]];

        for (int i = 0; i < colorTemplates.length; i++) {
            Mat colorMat = new Mat();
            loadAssetMat(colorMat, "sword/color" + i + ".jpg");
            colorTemplates[i] = colorMat;
        }

        // The flag and clock Mats are final fields filled in place, so a reload writes into the
        // same objects.
        loadAssetMat(roomFlag, "sword/room_flag.jpg");
        loadAssetMat(miniFlag, "sword/mini_flag.jpg");
        loadAssetMat(clockTemplates[0], "sword/clock_left.jpg");
        loadAssetMat(clockTemplates[1], "sword/clock_center.jpg");
        loadAssetMat(clockTemplates[2], "sword/clock_right.jpg");
        loadAssetMat(clockTemplates[3], "sword/clock_left_mini.jpg");
        loadAssetMat(clockTemplates[4], "sword/clock_center_mini.jpg");
        loadAssetMat(clockTemplates[5], "sword/clock_right_mini.jpg");
    }

    /**
     * With no rect, it searches the left third of the top 100 rows and returns the best match
     * widened by one pixel on each side. Because that crop starts at 0,0, the box is already in
     * image coordinates and can be passed back as rect; then only that spot is checked, and the
     * same rect is returned on success.
     */
    public static Rect matchRoomFlag(Mat srcMat, Rect rect) {
        Mat mat;
        if (rect != null) mat = srcMat.submat(rect);
        else mat = srcMat.submat(new Rect(0, 0, srcMat.width() / 3, 100));
        Mat result = new Mat();
        Imgproc.matchTemplate(mat, roomFlag, result, matchMethod);

        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        Point point = mmr.maxLoc;
        Core.normalize(result, result, 0, 1, Core.NORM_MINMAX, -1);
        double maxVal = mmr.maxVal;
        mat.release();
        result.release();
        if (maxVal > 0.92) {
            if (rect == null) {
                return new Rect((int) point.x - 1, (int) point.y - 1, roomFlag.width() + 2, roomFlag.height() + 2);
            } else return rect;
        } else return null;
    }

    /**
     * Uses TM_CCORR_NORMED regardless of matchMethod and returns the best location relative to
     * paint, or null when the score is 0.92 or below.
     */
    public static Rect matchTemplate(Mat paint, Mat template) {
        Mat result = new Mat();
        Imgproc.matchTemplate(paint, template, result, Imgproc.TM_CCORR_NORMED);

        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        Point point = mmr.maxLoc;
        double maxVal = mmr.maxVal;
        result.release();

        DebugLogger.log("maxVal: " + maxVal);
        if (maxVal > 0.92) {
            return new Rect((int) point.x, (int) point.y, template.width(), template.height());
        } else {
            return null;
        }
    }

    /**
     * Any failure goes to LogUtils.d and is not rethrown, and a failure before the colour conversion
     * leaves mat as it was.
     */
    public static void loadAssetThresholded(Mat mat, String assetPath) {
        // The decoded bitmap is scaled by a factor of 0.4 through ImageScaler before the RGBA to
        // RGB conversion, and the RGBA source Mat is released once converted.
        InputStream inputStream = null;
        Bitmap bmp = null, scaledBmp = null;
        try {
            inputStream = App.getContext().getAssets().open(assetPath);
            bmp = BitmapFactory.decodeStream(inputStream);
            scaledBmp = ImageScaler.scaleBitmap(bmp, 0.4);
            Mat srcMat = ImageUtils.toMat(scaledBmp);
            Imgproc.cvtColor(srcMat, mat, Imgproc.COLOR_RGBA2RGB);
            srcMat.release();
            bmp.recycle();
            scaledBmp.recycle();
        } catch (Exception e) {
            LogUtils.d(e);
        } finally {
            MatUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Any failure goes to LogUtils.d and is not rethrown, and a failure before the colour conversion
     * leaves mat as it was.
     */
    public static void loadAssetMat(Mat mat, String assetPath) {
        // Same steps as loadAssetThresholded without the scaling, so templates keep the asset's
        // pixel size and come out as three-channel RGB.
        InputStream inputStream = null;
        Bitmap bmp = null;
        try {
            inputStream = App.getContext().getAssets().open(assetPath);
            bmp = BitmapFactory.decodeStream(inputStream);
            Mat srcMat = ImageUtils.toMat(bmp);
            Imgproc.cvtColor(srcMat, mat, Imgproc.COLOR_RGBA2RGB);
            srcMat.release();
            bmp.recycle();
        } catch (Exception e) {
            LogUtils.d(e);
        } finally {
            MatUtils.closeQuietly(inputStream);
        }
    }

    public static Rect findTemplate(Mat srcMat, Mat templateMat) {
        return findTemplateWithThreshold(srcMat, templateMat, 0.92);
    }

    public static Rect findTemplateWithThreshold(Mat srcMat, Mat templateMat, double threshold) {
        Mat result = new Mat(srcMat.cols() - templateMat.cols() + 1,
                srcMat.rows() - templateMat.rows() + 1, srcMat.type());
        Imgproc.matchTemplate(srcMat, templateMat, result, matchMethod);

        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        result.release();
        Point point;
        // Squared-difference methods mark the best match at the minimum, the other methods at the
        // maximum.
        if (matchMethod == Imgproc.TM_SQDIFF || matchMethod == Imgproc.TM_SQDIFF_NORMED)
            point = mmr.minLoc;
        else
            point = mmr.maxLoc;

        double maxVal = mmr.maxVal;
        if (maxVal > threshold) return new Rect((int) point.x, (int) point.y,
                templateMat.width(), templateMat.height());
        else return null;
    }

    /**
     * Large and small cards differ only in the minimum glyph size; a split rect must be strictly
     * wider and taller than these, so large glyphs need at least 21 by 59 pixels and small ones 11
     * by 27.
     */
    public static List<SwordCardResult> recognizeLargeCards(Mat paint) {
        return recognizeCards(paint, 20, 58);
    }

    public static List<SwordCardResult> recognizeSmallCards(Mat paint) {
        return recognizeCards(paint, 10, 26);
    }

    @NonNull
    public static List<SwordCardResult> recognizeCards(Mat paint, int minWidth, int minHeight) {
        Mat gray = new Mat();
        Imgproc.cvtColor(paint, gray, Imgproc.COLOR_BGR2GRAY);
        Mat binary = new Mat();
        Imgproc.threshold(gray, binary, 150, 255, Imgproc.THRESH_BINARY);
        Mat blurred = new Mat();
        Imgproc.medianBlur(binary, blurred, 3);
        List<Rect> rects = splitDigits(blurred);
        List<SwordCardResult> result = new ArrayList<>();
        for (int i = 0, rectSize = rects.size(); i < rectSize; i++) {
            Rect r = rects.get(i);
            if (r.width > minWidth && r.height > minHeight) {
                Mat glyph = blurred.submat(r);
                Core.MinMaxLocResult prediction = AnnClassifier.classify(glyph);
                SwordCardResult card = new SwordCardResult();
                card.setPosition(0);
                card.setFraction(prediction.maxVal);
                int value = (int) (prediction.maxLoc.x);

                card.setValue(cardLabels[value]);
                // Label index 0 is refined by the colour of the original region: "大王" when
                // ImageUtils.findDominantColor returns anything but -1, otherwise "小王".
                if (value == 0) {
                    Mat largeCardMat = paint.submat(r);
                    if (ImageUtils.findDominantColor(largeCardMat) != -1) {
                        card.setValue("大王");
                    } else card.setValue("小王");
                }
                card.setOrder(orderValues[value]);
                result.add(card);
            }
        }
        gray.release();
        binary.release();
        blurred.release();
        return result;
    }

    /**
     * Only the mini and big arrays are cleared. orderedBigTemplates keeps references to the old
     * big Mats until loadTemplates rebuilds it, and the colour, flag and clock templates stay
     * loaded.
     */
    public static void releaseTemplates() {
        MatUtils.release(miniTemplates);
        MatUtils.release(bigTemplates);
        clearMats(miniTemplates);
        clearMats(bigTemplates);
    }

    public static void clearMats(Mat[] mats) {
        for (int i = 0; i < mats.length; i++) {
            mats[i] = null;
        }
    }

    /**
     * Builds a per-column ink profile, cuts it into runs of inked columns and passes each run of
     * more than one column to splitRange for vertical trimming.
     */
    public static List<Rect> splitDigits(Mat srcMat) {
        int defaultMatWidth = srcMat.width();
        int height = srcMat.height();
        Bitmap bmp = ImageUtils.toBitmap(srcMat);
        List<Rect> recvList = new ArrayList<>();
        int[] hasColorArray = new int[defaultMatWidth];

        // Columns and rows are sampled every second pixel
        for (int x = 0; x < hasColorArray.length; x++) {
            int hasColor = 0;
            for (int y = 0; y < height; y += 2) {
                if (ImageSegmenter.isBlackPixel(bmp, x, y, 0)) {
                    hasColor = 1;
                    break;
                }
            }
            hasColorArray[x] = hasColor;
            if (x != hasColorArray.length - 1) hasColorArray[x + 1] = hasColor;
            ++x;
        }

        int start, end;
        start = end = 0;
        long s = System.currentTimeMillis();
        // start == 0 also means that no run is open, so a run touching column 0 opens at column 1.
        // A run over columns 10 to 14 closes at blank column 15 with start 10 and end 14, giving a
        // Rect 4 wide; an inked last column closes the run without extending it.
        for (int i = 0; i < hasColorArray.length; i++) {
            if (start == 0 && hasColorArray[i] > 0) {
                start = i;
                end = start;
            } else if (hasColorArray[i] > 0 && (i != hasColorArray.length - 1)) {
                end++;
            } else {
                if (end - start > 1) {
                    splitRange(height, bmp, recvList, start, end);
                }
                start = end = 0;
            }
        }
        DebugLogger.log("splitNumberMat: " + (System.currentTimeMillis() - s));
        bmp.recycle();
        return recvList;
    }

    /**
     * Builds top-row rects from right to left: a 92-wide rect flush with left's right edge, then
     * strips one step apart and step + 1 wide, plus a final strip at left.x - 2 when more than 20
     * pixels remain. With left.x 100 and width 400 it starts at 408, takes eight 34-pixel steps to
     * 136 and one 33-pixel step to 103, then stops. That gives ten rects and no final strip, since
     * 103 is not above 120.
     */
    public static void addTopCardRects(Rect left, List<Rect> cards, int y) {
        int width = 92;
        final int height = 42, startPosition = left.x + left.width - width;
        cards.add(new Rect(startPosition, y, width, height));
        int position = startPosition, step = 34;
        // The step narrows after the 8th card and is reset after the 14th
        for (int stepCount = 1; position >= left.x + step; stepCount++) {
            position -= step;
            cards.add(new Rect(position, y, step + 1, height));
            if (stepCount == 8) step = 33;
            else if (stepCount == 14) step = 34;
        }
        if (position > left.x + 20) cards.add(new Rect(left.x - 2, y, step, height));
    }

    /**
     * Same layout for the bottom row at the fixed y of 775: a 182-wide rect, then 55-wide strips,
     * and a leftover strip when more than 40 pixels remain.
     */
    public static void addBottomCardRects(Rect left, List<Rect> cards) {
        final int y = 775, height = 80;
        int width = 182;
        final int startPosition = left.x + left.width - width;
        cards.add(new Rect(startPosition, y, width, height));
        int position = startPosition, step = 55;
        while (position >= left.x + step) {
            position -= step;
            cards.add(new Rect(position, y, step, height));
        }
        if (position > left.x + 40) cards.add(new Rect(left.x - 2, y, step, height));
    }

    /**
     * Crops an 80-tall strip at smallRect's origin and splits it with ImageSegmenter. It then
     * recognizes the segments from last to first with the same advancing window as
     * recognizeSequence, stopping after the first score below 0.89.
     */
    public static List<SwordCardResult> recognizeBottomCards(Mat mat, Rect smallRect) {
        final int height = 80;
        int preOffset = 2;
        Mat strip = mat.submat(new Rect(smallRect.x, smallRect.y, smallRect.width, height));
        Mat gray = ImageSegmenter.preprocessEdges(strip);
        List<Rect> rects = ImageSegmenter.findRowSegments(gray, 0);

        Mat grayBgr = new Mat();
        // recognizeCard matches against the three-channel templates from loadAssetMat, so the
        // single-channel image is expanded to BGR first.
        Imgproc.cvtColor(gray, grayBgr, Imgproc.COLOR_GRAY2BGR);

        List<SwordCardResult> result = new ArrayList<>();
        int index = 0;
        int matWidth = grayBgr.width(), widthPreOffset = 4;
        int rectSize = rects.size();
        for (int i = rectSize - 1; i >= 0; i--) {
            Rect ri = rects.get(i);
            if (ri.width < 20) continue;

            // Widens each segment by 2 pixels to the left and 4 overall, clamped to the strip; x 1
            // and width 30 become x 0 and width 34. The segment Rects are changed in place.
            ri.x = Math.max(0, ri.x - preOffset);
            ri.width = Math.min(ri.width + widthPreOffset, matWidth - ri.x);

            SwordCardResult r = recognizeCard(grayBgr, ri, index);
            index = r.getOrder();
            result.add(r);
            double acc = r.getFraction();
            if (acc < 0.89) {
                break;
            }
        }
        strip.release();
        gray.release();
        grayBgr.release();
        return result;
    }
}
