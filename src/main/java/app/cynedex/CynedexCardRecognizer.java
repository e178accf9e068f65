/*
 * Recognizes card ranks, matches and screen positions in OpenCV Mats by template matching, plus
 * string helpers that compare recognized card text. loadTemplates fills the static template arrays
 * from app assets through loadAssetMat, converting all but the end_close group to grayscale, and
 * must run before any code reads those arrays, which hold nulls until then. The match helpers all
 * score with TM_CCOEFF_NORMED: some read only the best score from minMaxLoc, others scan every
 * score against a threshold. The position helpers turn a match location or rectangle into an int
 * seat code by comparing it with fractions of the image size.
 */
package app.cynedex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.calmera.card.base.App;
import com.calmera.card.model.card.cynedex.CynedexCardResult;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import app.media.AppUtils;
import app.media.ImageUtils;
import app.media.MatUtils;

import legal.RoomType;

import org.opencv.core.CvType;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

public class CynedexCardRecognizer {

    /**
     * Index n here names the template loaded from asset n.png into cardTemplates[n]; toCardResult
     * uses the same index.
     */
    public static final String[] RANK_NAMES = new String[]{"王", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    public static final int[] RANK_INDICES = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};
    public static Mat roomFlagTemplate = new Mat();
    public static Mat extraTemplate = new Mat();
    /**
     * A null first slot marks the group as not yet loaded, and loadTemplates tests exactly that.
     */
    public static final Mat[] cardTemplates = new Mat[14];
    public static Mat tenTemplate = new Mat();
    public static Mat fullTenTemplate = new Mat();
    public static final Mat[] smallCardTemplates = new Mat[14];
    public static Mat[] smallTenTemplates = new Mat[3];
    public static Mat[] patternTemplates = new Mat[4];
    public static Mat[] endCloseTemplates = new Mat[2];
    public static String[] SUIT_NAMES = new String[]{"方块", "黑桃", "红桃", "梅花"};
    public static String ASSET_DIR = "plm/cynedex/";
    /**
     * Overwritten by each matchAllPositions call with its hit count.
     */
    public static int matchCount = 0;

    /**
     * An index of -1 yields "?", and any other index outside 0..13 throws
     * ArrayIndexOutOfBoundsException. Fraction and position are fixed at 0.9 and 2 whatever the
     * input.
     */
    public static CynedexCardResult toCardResult(int index) {
        CynedexCardResult result = new CynedexCardResult();
        result.setValue(index == -1 ? "?" : CynedexCardRecognizer.RANK_NAMES[index]);
        result.setIntValue(index);
        result.setFraction(0.9d);
        result.setPosition(2);
        return result;
    }

    /**
     * The template must fit inside the image. With TM_CCOEFF_NORMED a higher maxVal means a better
     * match and maxLoc is the template's top-left corner. The score map is released, but the
     * returned result keeps plain values.
     */
    public static Core.MinMaxLocResult matchBest(Mat image, Mat template) {
        Mat result = new Mat();
        Imgproc.matchTemplate(image, template, result, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        AppUtils.logDebug("getPattern=" + mmr.maxVal);
        MatUtils.release(result);
        return mmr;
    }

    /**
     * Each of the three groups loads only when its first slot is null, so repeated calls after the
     * first do no asset work.
     */
    public static void loadTemplates(RoomType roomType) {
        String dir = ASSET_DIR;

        if (cardTemplates[0] == null) {
            tenTemplate = loadAssetMat(dir + "10_0.png");
            Imgproc.cvtColor(tenTemplate, tenTemplate, Imgproc.COLOR_BGR2GRAY);
            fullTenTemplate = loadAssetMat(dir + "full10.png");
            Imgproc.cvtColor(fullTenTemplate, fullTenTemplate, Imgproc.COLOR_BGR2GRAY);
            for (int n = 0; n < cardTemplates.length; n++) {
                Mat templ = loadAssetMat(dir + n + ".png");
                Imgproc.cvtColor(templ, templ, Imgproc.COLOR_BGR2GRAY);
                cardTemplates[n] = templ;
            }
        }
        if (smallCardTemplates[0] == null) {
            roomFlagTemplate = loadAssetMat(dir + "room_flag.png");
            Imgproc.cvtColor(roomFlagTemplate, roomFlagTemplate, Imgproc.COLOR_BGR2GRAY);
            roomType.ordinal();
            for (int n = 0; n < smallCardTemplates.length; n++) {
                Mat templ = loadAssetMat(dir + "small_ori_" + n + ".png");
                Imgproc.cvtColor(templ, templ, Imgproc.COLOR_BGR2GRAY);
                smallCardTemplates[n] = templ;
            }
            for (int n = 0; n < patternTemplates.length; n++) {
                Mat templ = ImageUtils.loadAssetMat(ASSET_DIR + "pattern_" + n + ".png");
                Imgproc.cvtColor(templ, templ, Imgproc.COLOR_BGR2GRAY);
                patternTemplates[n] = templ;
            }
            // These are stored without the cvtColor step applied to every other template.
            for (int n = 0; n < endCloseTemplates.length; n++) {
                Mat templ = ImageUtils.loadAssetMat(ASSET_DIR + "end_close" + n + ".png");
                endCloseTemplates[n] = templ;
            }
        }
        // The small tens are guarded separately, so they still load when the other two groups were
        // filled earlier.
        if (smallTenTemplates[0] != null) return;
        for (int n = 0; n < smallTenTemplates.length; n++) {
            Mat templ = loadAssetMat(ASSET_DIR + "small_10_" + n + ".png");
            Imgproc.cvtColor(templ, templ, Imgproc.COLOR_BGR2GRAY);
            smallTenTemplates[n] = templ;
        }
    }


    /**
     * Input is expected sorted, so equal characters sit together. Zeros are removed first, turning
     * "10" into "1", but the length-5 check uses the text before removal.
     */
    public static int classifyCombo(String sortedText) {
        if (sortedText.length() <= 5) return -1;

        String compressed = sortedText.replaceAll("0", "");
        int len = compressed.length();
        int run = 0;
        int longRuns = 0;

        // walk the groups of equal characters, counting those that occur at least three times
        for (int i = 1; i < len; i++) {
            int j = run + 1;
            if (j >= len) break;
            // delta counts every occurrence of the group's character, which equals the group
            // length only for sorted input. Adding it to run jumps to the next group's start.
            int delta = len - compressed.replaceAll(Pattern.quote(compressed.substring(run, j)), "").length();
            if (delta >= 3) longRuns++;
            run += delta;
        }

        // Trace "33344456" (length 8): groups 333 and 444 give longRuns 2, then '5' moves run to 7
        // and the loop stops. Length 8 falls in 8..10, so the result is 2.
        if (longRuns < 2) return -1;
        if (len > 7 && len <= 10) return 2;
        if (len > 12 && len <= 15) return 3;
        if (len > 17 && len <= 20) return 4;
        if (len > 22 && len <= 25) return 5;
        return -1;
    }

    /**
     * The arguments are swapped so that a is the shorter one. Past the quick checks, the test is
     * multiset containment: each character of a must still be in b, and each found character is
     * removed once. For a="AAK", b="AKQ", the first A leaves "KQ", the second A is missing, so the
     * result is false.
     */
    public static boolean isSimilarText(String a, String b) {
        if (a.length() >= b.length()) {
            String t = b;
            b = a;
            a = t;
        }
        if (TextUtils.isEmpty(a)) return false;
        if (AppUtils.startsOrEndsWith(b, a) || b.equals(a) || isPartialMatch(b, a)) return true;

        String[] chars = a.split("");
        for (int i = 0; i < chars.length; i++) {
            int idx = b.indexOf(chars[i]);
            if (idx == -1) return false;
            b = b.replaceFirst(Pattern.quote(chars[i]), "");
            if (i == chars.length - 1) return true;
        }
        return false;
    }

    /**
     * Returns true when longer is shorter with one block of extra characters inserted at a single
     * point. That includes the case where shorter is a plain prefix of longer.
     */
    public static boolean isPartialMatch(String shorter, String longer) {
        // order the arguments so that shorter holds the shorter string
        if (shorter.length() >= longer.length()) {
            String t = longer;
            longer = shorter;
            shorter = t;
        }
        if (shorter.isEmpty() || longer.length() < 5 || longer.length() <= shorter.length()) return false;

        int prefixLen = 0;
        int endLen = 0;
        // Without a break the whole shorter string is the prefix.
        String prefix = shorter;
        while (prefixLen <= shorter.length()) {
            if (!longer.startsWith(shorter.substring(0, prefixLen))) {
                // prefixLen 0 always matches the empty prefix, so a break happens at 1 or more and
                // this substring never gets a negative end.
                prefix = shorter.substring(0, prefixLen - 1);
                break;
            }
            prefixLen++;
        }

        // The suffix is counted only past the prefix, so the two never overlap.
        for (int i = shorter.length() - 1; i >= prefixLen - 1 && longer.endsWith(shorter.substring(i, shorter.length())); i--) {
            endLen++;
        }

        // The rebuilt string has length L - endLen + S - p, where p is the prefix length. It can
        // equal longer only when the whole rest of shorter after the prefix is a suffix of longer.
        // Example: "ABCDE" vs "ABXCDE" gives prefix "AB" and endLen 3, which rebuilds
        // "AB"+"X"+"CDE" and returns true.
        prefix = prefix + longer.substring(prefixLen - 1, longer.length() - endLen) + shorter.substring(prefixLen - 1, shorter.length());
        return prefix.equals(longer);
    }

    /**
     * The strict comparisons mean rectangles that only share an edge do not count as intersecting.
     */
    public static boolean intersects(Rect a, Rect b) {
        return a.x < (b.x + b.width)
                && (a.x + a.width) > b.x
                && a.y < (b.y + b.height)
                && (a.y + a.height) > b.y;
    }

    /**
     * Concatenates the values from last to first, so [A, K] gives "KA". An empty list gives "".
     */
    public static String joinCardValues(List<CynedexCardResult> cards) {
        int i = cards.size() - 1;
        String s = "";
        while (i >= 0) {
            s += cards.get(i).getValue();
            i--;
        }
        return s;
    }

    /**
     * Any exception is logged and whatever mat holds is returned: the empty Mat created above if
     * the failure came before toMat assigned it. The stream is closed in either case.
     */
    public static Mat loadAssetMat(String path) {
        Mat mat = new Mat();
        InputStream inputStream = null;
        try {
            inputStream = App.getInstance().getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            mat = ImageUtils.toMat(bitmap);
            bitmap.recycle();
        } catch (Exception e) {
            com.blankj.utilcode.util.LogUtils.d(e);
        } finally {
            MatUtils.closeQuietly(inputStream);
        }
        return mat;
    }

    /**
     * The image is copied so the caller's Mat is not resized. Shrinking the copy to exactly the
     * template size leaves a 1x1 score map, so minVal and maxVal are the same single score.
     */
    public static Core.MinMaxLocResult matchAndLocate(Mat image, Mat template) {
        Mat copy = new Mat();
        image.copyTo(copy);
        Mat out = new Mat();
        Size size = new Size(template.width(), template.height());
        Imgproc.resize(copy, copy, size);
        Imgproc.matchTemplate(copy, template, out, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(out);
        MatUtils.release(copy, out);
        return mmr;
    }

    /**
     * Only the best score is compared, and it is logged only when it reaches the threshold.
     */
    public static boolean isMatchAbove(Mat image, Mat template, String label, double threshold) {
        Mat out = new Mat();
        Imgproc.matchTemplate(image, template, out, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(out);
        if (mmr.maxVal < threshold) {
            MatUtils.release(out);
            return false;
        }
        AppUtils.logDebug(label + "分数=" + mmr.maxVal);
        MatUtils.release(out);
        return true;
    }

    /**
     * Every score cell at or above the threshold becomes a template-sized rectangle at that cell.
     * It is kept only when it overlaps no kept rectangle, so the high scores around one hit count
     * once. Example: a 20-pixel template with hits at (10,5) and (12,5) counts 1. Kept boxes are
     * drawn on the caller's image, which changes it for any later matching.
     */
    public static int countMatches(Mat image, Mat template, String label, double threshold) {
        Mat out = new Mat();
        Imgproc.matchTemplate(image, template, out, Imgproc.TM_CCOEFF_NORMED);
        List<Rect> rects = new ArrayList<>();
        for (int r = 0; r < out.rows(); r++) {
            for (int c = 0; c < out.cols(); c++) {
                double[] val = out.get(r, c);
                if (val[0] >= threshold) {
                    AppUtils.logDebug(label + "，match出牌=" + val[0]);
                    Rect rect = new Rect(new Point(c, r),
                            new Point(c + template.cols(), r + template.rows()));
                    boolean overlap = false;
                    Iterator<Rect> it = rects.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (intersects(rect, it.next())) {
                            overlap = true;
                            break;
                        }
                    }
                    if (!overlap) {
                        rects.add(rect);
                        Imgproc.rectangle(image, rect.tl(), rect.br(), new Scalar(0.0, 255.0, 0.0));
                    }
                }
            }
        }
        if (rects.size() > 0) {
            AppUtils.logDebug(label + "，match出牌Count=" + rects.size());
        }
        MatUtils.release(out);
        return rects.size();
    }

    /**
     * Returns -1 for empty inputs or a best score under minMatchScore. Otherwise the best top-left
     * x left of half the width gives 3 and right of it gives 1, while exactly half stays -1.
     * Example: width 1080 and x 200 gives 3.
     */
    public static int locatePlayerSide(Mat screenshot, Mat template, double minMatchScore) {
        int playerPos = -1;
        if (screenshot.empty() || template.empty()) {
            AppUtils.logDebug("cardResult出牌0=0");
            return playerPos;
        }
        Mat result = new Mat();
        Imgproc.matchTemplate(screenshot, template, result, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        Point matchLoc = mmr.maxLoc;
        int halfWidth = screenshot.width() / 2;
        AppUtils.logDebug("找地主位置=" + mmr.maxVal + "，pos=" + playerPos + "，matchLoc.x=" + matchLoc.x);
        if (mmr.maxVal >= minMatchScore) {
            if (matchLoc.x < halfWidth) {
                playerPos = 3;
            } else if (matchLoc.x > halfWidth) {
                playerPos = 1;
            }
            AppUtils.logDebug("cardResult出牌=" + mmr.maxVal + "，pos=" + playerPos + "，matchLoc.x=" + matchLoc.x);
            result.release();
            return playerPos;
        }
        result.release();
        return playerPos;
    }

    /**
     * Empty inputs give 0 and a weak best score gives -1. A strong match right of half the width
     * gives 1, otherwise one whose y is at most a third of the height gives 3, and anything else
     * stays 0. On a strong match the caller's image and template are released, so callers must not
     * use them afterwards.
     */
    public static int locateSeat(Mat image, Mat template, double threshold) {
        int pos = 0;
        if (image.empty() || template.empty()) return 0;

        Mat out = new Mat();
        Imgproc.matchTemplate(image, template, out, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(out);
        Point loc = mmr.maxLoc;
        int halfW = image.width() / 2;
        int thirdH = image.height() / 3;
        if (mmr.maxVal >= threshold) {
            if (loc.x > halfW) pos = 1;
            else if (!(loc.y > thirdH)) pos = 3;
            image.release();
            template.release();
            out.release();
        } else {
            pos = -1;
            out.release();
        }
        return pos;
    }

    public static int matchPosition(Mat sourceImg, Mat templateImg, double minMatchScore) {
        Mat img = new Mat();
        sourceImg.copyTo(img);
        int position = -1;
        // Create the result matrix
        int result_cols = img.cols() - templateImg.cols() + 1;
        int result_rows = img.rows() - templateImg.rows() + 1;

        Mat result = Mat.zeros(result_rows, result_cols, CvType.CV_32FC1);
        // Do the Matching and Normalize
        Imgproc.matchTemplate(img, templateImg, result, Imgproc.TM_CCOEFF_NORMED);
        // Min-max normalization lifts the best cell to 1.0 whenever the scores differ, so
        // minMatchScore is tested against a relative score, not the raw correlation.
        Core.normalize(result, result, 0.0, 1.0, Core.NORM_MINMAX, -1);
        // Localizing the best match with minMaxLoc
        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        Point matchLoc = mmr.maxLoc;

        int halfSize = img.width() / 2;
        if (mmr.maxVal >= minMatchScore) {
            AppUtils.logDebug("matchFindPos=" + mmr.maxVal);
            // Unlike locatePlayerSide, an x exactly at half the width gives 1. The rectangle goes
            // onto the local copy, which is released, and the caller's template is released too.
            position = (matchLoc.x < halfSize) ? 3 : 1;
            Imgproc.rectangle(img, matchLoc, new Point(matchLoc.x + templateImg.width(), matchLoc.y + templateImg.height()),
                    new Scalar(0.0, 255.0, 0.0), 2);
        }
        img.release();
        templateImg.release();
        result.release();
        return position;
    }


    /**
     * After the same normalization, every cell at or above the threshold counts, with no overlap
     * filtering, so one hit can add many neighbouring cells. The hits and the best match are drawn
     * on the caller's image, which is then saved to the gallery.
     */
    public static int matchAllPositions(Mat image, Mat template, double threshold) {
        Mat img = new Mat();
        Mat out;
        image.copyTo(img);
        out = Mat.zeros(img.rows() - template.rows() + 1,
                img.cols() - template.cols() + 1, CvType.CV_32FC1);
        Imgproc.matchTemplate(img, template, out, Imgproc.TM_CCOEFF_NORMED);
        Core.normalize(out, out, 0.0, 1.0, Core.NORM_MINMAX, -1);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(out);
        Point topLeft = mmr.maxLoc;
        List<Rect> rects = new ArrayList<>();
        for (int r = 0; r < out.rows(); r++) {
            for (int c = 0; c < out.cols(); c++) {
                double[] val = out.get(r, c);
                if (val[0] >= threshold) {
                    rects.add(new Rect(new Point(c, r),
                            template.size()));
                    Imgproc.rectangle(image, new Point(c, r),
                            new Point(template.cols() + c, template.rows() + r),
                            new Scalar(0.0, 255.0, 0.0));
                }
            }
        }
        Imgproc.rectangle(image, topLeft, new Point((topLeft.x + template.width()), (topLeft.y + template.height())),
                new Scalar(255.0, 0.0, 0.0));
        ImageUtils.saveToGallery(image);
        out.release();
        img.release();
        matchCount = rects.size();
        return matchCount;
    }

    /**
     * The template is read from assets on every call. Since normalized scores top out at 1.0, only
     * cells at the maximum pass, and the break leaves the row after its first hit. The count is
     * therefore the number of rows holding a maximal cell.
     */
    public static int countSuccessMatches(Mat image) {
        Mat img = new Mat();
        Mat out;
        image.copyTo(img);
        Mat template = loadAssetMat(ASSET_DIR + "pjo.png");
        out = Mat.zeros(img.rows() - template.rows() + 1,
                img.cols() - template.cols() + 1, CvType.CV_32FC1);
        Imgproc.matchTemplate(img, template, out, Imgproc.TM_CCOEFF_NORMED);
        Core.normalize(out, out, 0.0, 1.0, Core.NORM_MINMAX, -1);
        Core.minMaxLoc(out);
        int count = 0;
        for (int r = 0; r < out.rows(); r++) {
            for (int c = 0; c < out.cols(); c++) {
                double[] val = out.get(r, c);
                if (val[0] >= 1.0) {
                    AppUtils.logDebug("OnRecognizeSuccessListener：=countW2=" + val[0]);
                    Imgproc.rectangle(img, new Point(c, r),
                            new Point(c + template.cols(), template.rows() + r),
                            new Scalar(0.0, 255.0, 0.0), 10);
                    count++;
                    break;
                }
            }
        }
        ImageUtils.saveToGallery(img);
        img.release();
        template.release();
        out.release();
        return count;
    }

    /**
     * Checks run in order, so the fixed x band 400..700 wins over the half-width test. On
     * 1920x1080: x=500 gives 3, x=1000 gives 1, and x=800 with y=100 gives 2. x=100 with y=800 and
     * height 100 has its bottom 900 ≥ 756 and gives 0. The midpoints only feed the logs.
     */
    public static int recognizePlayerPos(Mat mat, Rect rect) {
        int sWidth = mat.width();
        int sHeight = mat.height();
        int rectX = rect.x;
        int rectY = rect.y;
        int rWidth = rect.width;
        int rHeight = rect.height;
        int rectMidX = rectX + (rWidth / 2);
        int rectMidY = rectY + (rHeight / 2);
        AppUtils.logDebug("recognizePlayerPos1sWidth/2=" + (sWidth / 2) + "，sHeight/3=" + (sHeight / 3));
        AppUtils.logDebug("recognizePlayerPos2rectX=" + rectX + "，rectY=" + rectY);
        AppUtils.logDebug("recognizePlayerPos3rectMidX=" + rectMidX + "，rectMidy=" + rectMidY);
        AppUtils.logDebug("recognizePlayerPos4rWidth=" + rWidth + "，rHeight=" + rHeight);
        int lineMiddle = 400;
        int lineRight = 700;
        if (lineMiddle < rectX && rectX < lineRight) {
            AppUtils.logDebug("3recognizePlayerPos:sHeight / 3=" + (sHeight / 3) + "，rectY=" + rectY);
            return 3;
        } else if (sWidth / 2 <= rectX) {
            AppUtils.logDebug("1recognizePlayerPos:sWidth / 2=" + (sWidth / 2) + "，rectX=" + rectX);
            AppUtils.logDebug("1recognizePlayerPos:sHeight=" + sHeight + "，rectY=" + rectY);
            return 1;
        } else if (700 < rectX && rectX < sWidth / 2 - 20 && rectY < sHeight / 2) {
            AppUtils.logDebug("2recognizePlayerPos:sWidth / 2=" + (sWidth / 2) + "，rectX=" + rectX);
            AppUtils.logDebug("2recognizePlayerPos:sHeight=" + sHeight + "，rectY=" + rectY);
            return 2;
        } else if (rectY + rHeight >= sHeight * 0.7) {
            return 0;
        }
        return -1;
    }

    /**
     * The loaded Mat is released at once, so the only effects are reading and decoding the asset
     * and logging on failure.
     */
    public static void warmUpTemplate() {
        Mat template = loadAssetMat(ASSET_DIR + "1.png");
        MatUtils.release(template);
    }

    /**
     * The template is loaded per call, and mat is scaled to its size, so minVal is the single
     * match score. A score above 0.85 returns 1, otherwise 0. The template is released but mat is
     * left to the caller.
     */
    public static int isJokerPresent(Mat mat) {
        Mat template = loadAssetMat(ASSET_DIR + "jo14.png");
        int res = 0;
        if (matchAndLocate(mat, template).minVal > 0.85d) {
            res = 1;
        }
        template.release();
        return res;
    }
}
