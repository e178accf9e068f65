/*
 * Finds card slots on a screenshot and reads the card ranks in them. findSlotRects locates up to
 * three slot rectangles, splitSlots cuts a slot into fixed-width card boxes, and recognizeSwords
 * scores each box against thirteen rank templates through matchSword. Separately, cropCardImages
 * cuts single cards from the bottom row, and recognizeSwordImages classifies each one with the
 * ANN_MLP model. findFlag and checkRoomFlags test for two marker templates. loadTemplates must run
 * first because it fills the templates, both markers and the model, which all live in shared
 * static fields.
 */
package app.cynedex;

import com.calmera.card.base.App;
import com.calmera.card.model.card.sword.SwordCardResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.ml.ANN_MLP;

import app.media.DebugLogger;
import app.media.ImageSegmenter;
import app.media.ImageUtils;
import app.media.IoUtils;
import app.media.MatUtils;

import org.opencv.core.MatOfPoint;
import org.opencv.core.Rect;
import org.opencv.core.Size;

public class SwordCardRecognizer {
    public static int matchMethod = Imgproc.TM_CCORR_NORMED;
    /**
     * Both marker Mats are final and are filled in place by loadAssetMat during loadTemplates.
     */
    public static final Mat roomFlag = new Mat();
    public static final Mat waitFlag = new Mat();
    public static final Mat[] miniTemplates = new Mat[13];
    /**
     * labels[i] names miniTemplates[i], which loadTemplates reads from mini_(i+1).
     */
    public static final String[] labels = new String[]{"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
    public static ANN_MLP annModel;

    //找到底部和两侧的牌堆底
    public static Rect[] findSlotRects(Mat img) {
        // Slots whose x is left of halfWidth go to index 1, the rest to index 2.
        int halfWidth = img.width() / 2;
        // A close followed by an open with a 30x30 kernel turns each slot into one solid blob
        // before contours are taken.
        Mat kernel = Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(30, 30));
        Mat opened;

        Mat closed = new Mat();
        Imgproc.morphologyEx(img, closed, Imgproc.MORPH_CLOSE, kernel);
        opened = new Mat();
        Imgproc.morphologyEx(closed, opened, Imgproc.MORPH_OPEN, kernel);
        List<MatOfPoint> contours = new ArrayList<>();
        Mat hierarchy = new Mat();
        Imgproc.findContours(opened, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_NONE);
        // Slot 0 takes y within 4 of 780, and slots 1 and 2 take y within 10 of 224. The widest
        // width wins, and a slot with no match stays null.
        Rect[] slots = new Rect[3];
        for (MatOfPoint contour : contours) {
            Rect rect = Imgproc.boundingRect(contour);
            // Example: y=777 passes (difference 3), but y=775 fails (difference 5).
            if (Math.abs(780 - rect.y) < 5) {//底部原生牌堆底
                if (slots[0] == null || slots[0].width < rect.width) {
                    slots[0] = rect;
                }
            }
            if (Math.abs(rect.y - 224) <= 10) {//炸开牌堆底
                int j;
                // Example: with an image 1080 wide, halfWidth is 540, so x=300 goes to slot 1 and
                // x=700 to slot 2.
                if (rect.x < halfWidth) {
                    j = 1;
                } else {
                    j = 2;
                }
                if (slots[j] == null || slots[j].width < rect.width) {
                    slots[j] = rect;
                }
            }
        }
        MatUtils.release(hierarchy, opened, closed);
        return slots;
    }

    public static boolean[] checkRoomFlags(Mat img, int width, int pad) {
        // The left box starts 170 past pad.
        int left = pad + 170;
        Mat leftRoi = img.submat(new Rect(left, 192, 130, 140));
        // The right box mirrors the left one about x=width and then shifts 4 left. Example:
        // width=540, pad=30 gives a left box at 200..329 and a right box starting at
        // 1080-200-134=746.
        left = width + (width - left) - 130 - 4;
        Mat rightRoi = img.submat(new Rect(left, 192, 130, 140));
        // Index 0 reports the left box and index 1 the right box, each tested against waitFlag.
        return new boolean[]{isFlagMatched(leftRoi), isFlagMatched(rightRoi)};
    }

    public static ANN_MLP loadModel() {
        InputStream inputStream = null;
        // The model is loaded only once. After an IOException annModel stays null, and null is
        // returned.
        if (annModel == null) {
            try {
                File cacheDir = App.getInstance().getExternalCacheDir();
                String dbPath = cacheDir.getAbsolutePath();
                inputStream = App.getContext().getAssets().open("guang/mpl.xml");
                File model = new File(dbPath + File.separator + "mpl_guang.xml");
                // The asset is copied to a file in the external cache because ANN_MLP.load reads
                // from a file path.
                IoUtils.writeToFile(inputStream, model);
                annModel = ANN_MLP.load(model.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                MatUtils.closeQuietly(inputStream);
            }
        }
        return annModel;
    }

    public static SwordCardResult recognizeSword(Mat img) {
        Mat output = new Mat();
        // Every crop is scaled to 16 wide by 32 high, the input size given to the classifier.
        Imgproc.resize(img, output, new Size(16.0, 32.0));
        Core.MinMaxLocResult maxScore = AnnClassifier.predict(annModel, output);

        SwordCardResult ret = new SwordCardResult();
        // maxLoc.x is the winning class index. Example: 11 maps to labels[10], "J", and class 0
        // returns null.
        int order = (int) maxScore.maxLoc.x;//1~13代表A-K
        if (order > 0) {
            ret.setValue(labels[order - 1]);
            ret.setFraction(maxScore.maxVal);
            ret.setOrder(order);
        } else {
            return null;
        }
        return ret;
    }

    public static List<SwordCardResult> recognizeSwords(Mat gray, List<Rect> rects) {
        List<SwordCardResult> ret = new ArrayList<>();
        int ix = 0;
        for (Rect r : rects) {
            SwordCardResult result = matchSword(gray, r);
            // The first ten boxes are always kept. From the eleventh on, the loop stops at the
            // first match scoring below 0.9.
            if (ix > 9 && result.getFraction() < 0.9) {
                break;
            }
            ret.add(result);
            ix++;
            result.setRect(r);
        }
        return ret;
    }

    public static List<SwordCardResult> recognizeSwordImages(List<Mat> imgs) {
        List<SwordCardResult> ret = new ArrayList<>();
        for (Mat image : imgs) {
            SwordCardResult result = recognizeSword(image);
            if (result != null) {
                ret.add(result);
            }
        }
        return ret;
    }

    public static SwordCardResult matchSword(Mat img, Rect rect) {
        Mat roi = img.submat(rect);
        Mat image = new Mat();
        double fraction = 0;
        String value = null;
        int order = 0;
        Core.MinMaxLocResult q10Result = null;
        Core.MinMaxLocResult best = null;
        for (int i = 0, labelsLength = miniTemplates.length; i < labelsLength; i++) {
            Mat template = miniTemplates[i];
            if (template.width() > roi.width() || template.height() > roi.height()) {
                continue;
            }
            Imgproc.matchTemplate(roi, template, image, matchMethod);
            Core.MinMaxLocResult mmr = Core.minMaxLoc(image);
            Core.normalize(image, image, 0.0, 1.0, Core.NORM_MINMAX, -1);
            // A score above 0.87 on template 10 is remembered even if a different template wins.
            if (i == 10 && mmr.maxVal > 0.87) {
                q10Result = mmr;
            }
            if (mmr.maxVal > fraction) {
                fraction = mmr.maxVal;
                value = labels[i];
                order = i;
                best = mmr;
            }

        }
        // When template 10 scored high but template 12 won, a 5x5 patch at (9,22) inside the
        // winning box is sampled. Pixels whose first three channels are all 255 count as white. At
        // 13 or more white out of 25, fraction becomes 10, above any correlation score, while
        // value and order stay unchanged.
        if (q10Result != null && order == 12) {
            DebugLogger.log("getValue: 进一步处理Q的识别");
            Mat q10 = roi.submat(new Rect((int) best.maxLoc.x, (int) best.maxLoc.y, miniTemplates[12].width(), miniTemplates[12].height()));
            q10 = q10.submat(new Rect(9, 22, 5, 5));
            int white = 0;
            int black = 0;
            for (int i = 0; i < q10.cols(); i++) {
                for (int j = 0; j < q10.rows(); j++) {
                    double[] bgr = q10.get(j, i);
                    if (bgr[0] == 255 && bgr[1] == 255 && bgr[2] == 255) {
                        white++;
                    } else {
                        black++;
                    }

                }

            }
            if (white > black) {
                fraction = 10;
            }
        }
        MatUtils.release(roi, image);
        SwordCardResult result = new SwordCardResult();
        result.setValue(value);
        result.setFraction(fraction);
        result.setOrder(order);
        return result;
    }

    public static void loadTemplates() {
        if (miniTemplates[0] != null) return;
        // Files are numbered 1..13 and stored at indexes 0..12.
        for (int i = 1; i <= miniTemplates.length; i++) {
            Mat miniTemplate = new Mat();
            SwordCardRecognizer2.loadAssetMat(miniTemplate, "guang/mini_" + i + ".jpg");
            miniTemplates[i - 1] = miniTemplate;
        }
        annModel = loadModel();
        SwordCardRecognizer2.loadAssetMat(roomFlag, "guang/room_flag.jpg");
        SwordCardRecognizer2.loadAssetMat(waitFlag, "guang/wait_flag.jpg");
    }

    public static Rect findFlag(Mat gray, Rect rect) {

        Mat roi;
        // With no rect, the search covers the top-left region, a quarter of the width and 110 rows
        // high.
        if (rect != null) {
            roi = gray.submat(rect);
        } else {
            roi = gray.submat(new Rect(0, 0, gray.width() / 4, 110));
        }
        Mat threshed = ImageUtils.thresholdBlur(roi, 120.0);
        Mat result = new Mat();
        Imgproc.matchTemplate(threshed, roomFlag, result, matchMethod);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        Core.normalize(result, result, 0.0, 1.0, Core.NORM_MINMAX, -1);
        double fraction = mmr.maxVal;
        roi.release();
        result.release();
        threshed.release();

        if (fraction > 0.95) {
            if (rect == null) {
                // The box is 2 larger than the template. Because this search region starts at
                // (0,0), its coordinates hold in the full image.
                return new Rect((int) mmr.maxLoc.x, (int) mmr.maxLoc.y, roomFlag.width() + 2, roomFlag.height() + 2);
            } else {
                return rect;
            }
        } else {
            return null;
        }
    }

    public static boolean isFlagMatched(Mat gray) {
        Mat result = new Mat();
        Imgproc.matchTemplate(gray, waitFlag, result, matchMethod);
        Core.MinMaxLocResult mmr = Core.minMaxLoc(result);
        Core.normalize(result, result, 0.0, 1.0, Core.NORM_MINMAX, -1);
        // Scores above 0.92 count as a match.
        return mmr.maxVal > 0.92;
    }

    public static void splitSlots(Rect rect, List<Rect> output) {
        final int step = 41;
        // This mutates the caller's rect. The walk goes right to left: first a 92-wide slot, then
        // 42-wide slots every 41. Example: x=100, width=300 gives slots at 306, 265, 224, 183, 142 and
        // 101. The leftover 3 is not above 20, so no extra slot is added.
        rect.x -= 2;
        int x = rect.x + rect.width;
        int right = x - 92;
        output.add(new Rect(right, 225, 92, 40));
        x = right;
        while (x >= rect.x + step) {
            x = x - step;
            output.add(new Rect(x, 225, step + 1, 40));
        }
        if (x > rect.x + 20) {
            // rect.x was already moved left 2, so this slot starts 4 left of the original x.
            // Example: x=100, width=320 leaves a last stepped x of 121, which is over 98+20, so a
            // 41-wide slot is added at 96.
            output.add(new Rect(rect.x - 2, 225, step, 40));

        }
        // The size includes anything already in output. At exactly 10 entries, copies of entries 9
        // and 10 are added at y=294.
        if (output.size() == 10) {
            Rect jRect = output.get(9);
            // The copy of index 9 is added first, then the copy of index 8.
            Rect qRect = output.get(8);
            output.add(new Rect(jRect.x, 294, jRect.width, jRect.height));
            output.add(new Rect(qRect.x, 294, qRect.width, qRect.height));
        }
    }

    public static List<Mat> cropCardImages(Mat img, Rect rect) {
        // This overwrites y and height on the caller's rect.
        rect.y = 785;
        rect.height = 54;
        Mat roi = img.submat(rect);
        Mat preprocessed = ImageSegmenter.preprocessEdges(roi);
        List<Rect> rects = ImageSegmenter.findRowSegments(preprocessed, 0);
        Iterator<Rect> it = rects.iterator();
        while (it.hasNext()) {
            Rect r = it.next();
            // Only segments with width from 15 to 36 are kept.
            if (r.width < 15 || r.width > 36) {
                it.remove();
            }
        }
        List<Mat> ret = new ArrayList<>();
        // The returned Mats are submats that share pixel data with preprocessed, so preprocessed
        // is not released here.
        rects.forEach(r -> ret.add(preprocessed.submat(r)));
        return ret;
    }
}
