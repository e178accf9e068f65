/*
 * Builds fake game screens on a Canvas and checks what the FC_GUANG recognizer window then shows.
 * glyph and pile paint placeholder cards. The first test composes a whole table as a function of
 * the previous seat's pile, so the same screen can be drawn again with only that pile changed.
 * show hands each screen to the service through Capture.frame and blocks until the window's text
 * matches. The second test skips the service and feeds one glyph at a time through
 * SwordCardRecognizer's crop, a 16x32 resize and the ANN model.
 */
package app.cardscan;

import static com.calmera.card.service.Capture.await;
import static com.calmera.card.service.Capture.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.calmera.card.service.Capture;
import com.calmera.card.service.MediaRecordService;
import com.calmera.card.service.ShadowFrameReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import app.cynedex.AnnClassifier;
import app.cynedex.SwordCardRecognizer;
import app.cynedex.SwordCardRecognizer2;
import card.follow.FollowGuangCard;
import legal.RoomType;

/**
 * FC_GUANG as the app joins it: the service started by its cardType, a screenshot built from the guang
 * placeholders (room flag, my 17 cards read by the ANN model, a play on each side read by templates),
 * SwordCardDetector, the broadcast, and FollowGuangCard's counts and histories.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFrameReader.class)
public class SwordCardDetectorTest {
    private static final String MOBILE = "13700000014";

    /**
     * As a JUnit Rule field, room wraps every test in its own setup and teardown, and room.start
     * in the first test needs that setup to have run.
     */
    @Rule
    public final Capture.Room room = new Capture.Room(MOBILE);

    /** The placeholder glyph of a rank: guang/mini_i.jpg, i = 1..13 for A..K. */
    private static Bitmap glyph(String rank) {
        // indexOf gives the position in SwordCardRecognizer.labels, so the first label maps to
        // mini_1.jpg. A rank missing from labels gives -1 + 1 = 0 and asks for mini_0.jpg.
        int i = Arrays.asList(SwordCardRecognizer.labels).indexOf(rank) + 1;
        return Capture.asset("guang/mini_" + i + ".jpg");
    }

    /** A pile of played cards at x, each 41 px right of the one before, its glyph in the corner. */
    private static void pile(Canvas canvas, int x, Bitmap... glyphs) {
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        for (Bitmap glyph : glyphs) {
            // Each card is a white face 92 px wide, covering rows 224 to 354, with its glyph inset
            // 2 px from the top-left corner.
            canvas.drawRect(x, 224, x + 92, 354, white);
            canvas.drawBitmap(glyph, x + 2, 226, null);
            // Each later card is drawn 41 px further right and covers all but the left 41 px of
            // the one before. pile(canvas, 1000, king, king) paints faces at 1000 to 1092 and 1041
            // to 1133.
            x += 41;
        }
    }

    @Test
    public void myHandAndBothPlaysShowAsCardsLeft() throws Exception {
        // The false argument is passed through unchanged, and the window is reached through the
        // service's recognizer field. The cast holds only while FC_GUANG builds a FollowGuangCard.
        MediaRecordService service = room.start(RoomType.FC_GUANG, false);
        FollowGuangCard window = (FollowGuangCard) service.recognizer;

        // Seventeen cards: one 2, two A, one K, Q, J and 10, two 9, one each of 8 down to 4, and
        // three 3.
        String[] hand = {"2", "A", "A", "K", "Q", "J", "10", "9", "9", "8", "7", "6", "5", "4", "3", "3", "3"};
        Bitmap flag = Capture.asset("guang/room_flag.jpg");
        Bitmap ten = glyph("10"), king = glyph("K");
        Bitmap[] mine = new Bitmap[hand.length];
        for (int k = 0; k < hand.length; k++) mine[k] = glyph(hand[k]);
        // the table with the previous seat's play on the left and the next seat's pair of K on the right
        Function<Bitmap[], Consumer<Canvas>> table = pre -> canvas -> {
            // The table is repainted from scratch, so no part of a previous frame's piles survives
            // into the next one.
            canvas.drawColor(0xFF1E5A32);
            canvas.drawBitmap(flag, 30, 30, null);
            Paint white = new Paint();
            white.setColor(Color.WHITE);
            // This white strip (x 200 to 1300, y 780 to 900) is the hand's slot. Card k is drawn
            // at x 230 + 60k, so the 17th card lands at x 1190, still inside the strip.
            canvas.drawRect(200, 780, 1300, 900, white);
            for (int k = 0; k < mine.length; k++) canvas.drawBitmap(mine[k], 230 + 60 * k, 786, null);
            // The previous seat's pile goes at x 450 and is the only part that changes between the
            // two screens. The next seat's pair of K at x 1000 is identical in both.
            pile(canvas, 450, pre);
            pile(canvas, 1000, king, king);
        };

        // the seats are read once my hand is known: the screen stays on until both plays are in
        show(service, table.apply(new Bitmap[]{ten}), () -> text(window.binding.tvPreResult).equals(" 10")
                && text(window.binding.tvNextResult).equals(" KK"));
        // 2, A, K ... 3 less my hand and the plays: 2 has 3 copies, the others 4
        String[] left = {"2", "2", "1", "3", "3", "2", "2", "3", "3", "3", "3", "3", "1"};
        for (int i = 0; i < left.length; i++) {
            // Passing the rank as the message makes a failure name the rank whose count is off.
            assertEquals(window.ranks[i], left[i], text(window.arrowBindings[i].tvValue));
        }

        // the previous seat's 10 was the first half of a pair: the pair replaces it, counted once
        show(service, table.apply(new Bitmap[]{ten, ten}), () -> text(window.binding.tvPreResult).equals(" 1010"));
        // The 10 count must be 4 - 1 in hand - 2 in the pair = 1. Adding the pair on top of the
        // single already counted would give 0 instead.
        assertEquals("1", text(window.arrowBindings[5].tvValue));
        // and the next seat's K, seen again, are not counted twice
        assertEquals("1", text(window.arrowBindings[2].tvValue));
    }

    /** The screen as draw paints it, until the window shows what shown expects. */
    private static void show(MediaRecordService service, Consumer<Canvas> draw, BooleanSupplier shown) throws Exception {
        // Only the frame is pushed here. The recognizer's work is asynchronous, so the assertions
        // are left to await's condition instead of running directly after the frame.
        Capture.frame(service, draw);
        await(shown);
    }

    @Test
    public void theShippedModelReadsEachPlaceholderGlyphAsItsRank() {
        // Called before annModel is read at the end of the loop.
        SwordCardRecognizer.loadTemplates();
        for (int i = 1; i <= 13; i++) {
            Mat glyph = new Mat();
            SwordCardRecognizer2.loadAssetMat(glyph, "guang/mini_" + i + ".jpg");
            // cut as SwordCardDetector cuts my hand: rows 785-838 of the hand's slot, one crop a glyph
            Mat screen = new Mat(840, 60, CvType.CV_8UC3, new Scalar(255, 255, 255));
            // copyTo writes into the screen only if the glyph is exactly 36x38. With any other
            // size OpenCV reallocates the submat and the screen stays blank.
            glyph.copyTo(screen.submat(new Rect(10, 786, 36, 38)));
            // The crop region is rows 780 to 839 across the full 60 px width. Only the first crop
            // is used, so the single pasted glyph has to come out as crop 0.
            List<Mat> crops = SwordCardRecognizer.cropCardImages(screen, new Rect(0, 780, 60, 60));
            Mat input = new Mat();
            // OpenCV's Size takes width first, so the crop becomes 16 px wide and 32 px tall
            // before prediction.
            Imgproc.resize(crops.get(0), input, new Size(16, 32));
            // maxLoc.x is the column of the strongest output, so output i must win for mini_i.jpg.
            // Class 0 is never expected here.
            assertEquals(i, (int) AnnClassifier.predict(SwordCardRecognizer.annModel, input).maxLoc.x);
        }
    }
}
