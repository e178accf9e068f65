/*
 * Tests FollowCynedexCard's reading of a 3-player Doudizhu game by painting whole tables into the
 * captured frames and waiting on the window's text. It also checks two CynedexCardRecognizer
 * helpers on small synthetic inputs. table() composes one screen from cards(), and left() reads
 * the remaining count per rank, joined by commas with no trailing one. The main test follows a
 * hand through a growing play, a second seat's play, and an end dialog that starts a new deal.
 */
package app.cardscan;

import static com.calmera.card.service.Capture.asset;
import static com.calmera.card.service.Capture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.blankj.utilcode.util.SizeUtils;
import com.calmera.card.service.Capture;
import com.calmera.card.service.MediaRecordService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.cynedex.CynedexCardRecognizer;
import card.follow.FollowCynedexCard;
import legal.RoomType;

/**
 * 3-player Doudizhu through the capture: screenshots built from the ggfc/ddz placeholders at the
 * places DoudizhuRecognizer scans (round marker, landlord mark, own hand, the two seats' plays, end
 * dialog) -> the broadcast -> FollowCynedexCard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = com.calmera.card.service.ShadowFrameReader.class)
public class DoudizhuRecognizerTest {
    private static final String MOBILE = "13700000011";
    /** Card width and height on the screen; cards stand 6 px apart. */
    private static final int W = 60, H = 84;

    @Rule
    public final Capture.Room room = new Capture.Room(MOBILE);
    /**
     * Shared by cards() and table(); table() sets it white before anything is drawn.
     */
    private final Paint white = new Paint();

    /** Cards by template index (0 王, 1 A, 2..10, 11 J, 12 Q, 13 K) in a row from (x, y). */
    private void cards(Canvas canvas, int x, int y, int extend, int... values) {
        for (int value : values) {
            canvas.drawBitmap(asset("ggfc/ddz/" + value + ".png"), null, new Rect(x, y, x + W, y + H), null);
            // A positive extend paints a white band of that height under each card; for the hand
            // this band reaches the screen bottom.
            if (extend > 0) canvas.drawRect(x, y + H, x + W, y + H + extend, white);
            // Cards step W + 6 = 66 px, so the third card starts 132 px after the first.
            x += W + 6;
        }
    }

    /**
     * The table: the round marker, the landlord mark on the left at markY (up to 2/9 of the height:
     * the previous seat; below: this player), the hand at the bottom (the part the hint bar covers
     * goes below the cards), the previous seat's play on the left and the next seat's on the right.
     */
    private void table(Canvas canvas, int markY, int[] hand, int[] previous, int[] next) {
        white.setColor(Color.WHITE);
        int width = canvas.getWidth(), height = canvas.getHeight();
        canvas.drawColor(0xFF1E5A32);
        canvas.drawBitmap(asset("ggfc/ddz/ju_shu.jpg"), width / 2f - 45, 40, null);
        canvas.drawBitmap(asset("ggfc/ddz/dz.jpg"), 60, markY, null);
        // The hint bar is 40 dp tall, so the hand's cards end that far above the screen bottom.
        int hint = SizeUtils.dp2px(40);
        cards(canvas, 40, height - hint - H, hint, hand);
        cards(canvas, width / 9 + 100, height / 6 + 80, 0, previous);
        cards(canvas, width / 9 * 8 - 200, height / 6 + 80, 0, next);
    }

    /** Cards left per rank, in the window's order (王 2 A K Q J 10 9 8 7 6 5 4 3). */
    private static String left(FollowCynedexCard window) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < FollowCynedexCard.ARROW_COUNT; i++) values.add(window.arrowBindings[i].tvValue.getText().toString());
        return String.join(",", values);
    }

    @Test
    public void handAndPlaysReachTheWindowOnceAndTheEndDialogStartsANewHand() throws Exception {
        MediaRecordService service = room.start(RoomType.FC_DOU_DI_ZHU3, false);
        FollowCynedexCard window = (FollowCynedexCard) service.recognizer;

        // the previous seat is landlord; my 17 cards; it plays a pair of 4s, first seen with one 4 hidden
        int[] hand = {0, 2, 2, 1, 13, 13, 13, 12, 11, 10, 10, 9, 8, 7, 6, 5, 3};
        // A single 4 comes first, as if its partner were hidden, and then the pair: the 4s must
        // drop by two in all, not by three.
        Capture.frame(service, canvas -> table(canvas, 60, hand, new int[]{4}, new int[0]));
        Capture.await(() -> text(window.binding.tvPreResult).equals(" 4"));
        Capture.frame(service, canvas -> table(canvas, 60, hand, new int[]{4, 4}, new int[0]));
        Capture.await(() -> text(window.binding.tvPreResult).equals(" 44"));
        // One deck of 54 leaves 王 1, 2 2, K 1, 10 2, 4 2 after the pair, and 3 of every rank held
        // once.
        assertEquals("1,2,3,1,3,3,2,3,3,3,3,3,2,3", left(window));
        // The landlord starts with 20 cards and has played 2, which leaves 18; the next seat still
        // has 17.
        assertEquals("18", text(window.binding.tvLastPre));
        assertEquals("17", text(window.binding.tvLastNext));

        // the same pair still on the table, now the next seat plays a 3: the pair is not counted again
        Capture.frame(service, canvas -> table(canvas, 60, hand, new int[]{4, 4}, new int[]{3}));
        Capture.await(() -> text(window.binding.tvNextResult).equals(" 3"));
        assertEquals(" 44", text(window.binding.tvPreResult));
        // Only the 3 is new: its count falls from 3 to 2 and the next seat's cards from 17 to 16,
        // while the 4s stay at 2.
        assertEquals("1,2,3,1,3,3,2,3,3,3,3,3,2,2", left(window));
        assertEquals("18", text(window.binding.tvLastPre));
        assertEquals("16", text(window.binding.tvLastNext));

        // the end dialog; the next hand: I am landlord with 20 cards, nothing played yet
        int[] landlord = {0, 0, 2, 2, 2, 2, 1, 1, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 3};
        Capture.frame(service, canvas -> {
            // markY 500 puts the landlord mark on this player, and the end dialog is drawn over
            // the table.
            table(canvas, 500, landlord, new int[0], new int[0]);
            canvas.drawBitmap(asset("ggfc/ddz/over_i.jpg"), canvas.getWidth() / 2f - 24, 120, null);
        });
        Capture.await(() -> text(window.binding.tvPreResult).isEmpty());
        // The hand holds both jokers and all four 2s, so those counts are zero and show as empty
        // text; A and 3 are held twice, which leaves 2 of each.
        assertEquals(",,2,3,3,3,3,3,3,3,3,3,3,2", left(window));
        assertEquals("", text(window.binding.tvNextResult));
        // Both other seats are farmers with 17 cards.
        assertEquals("17", text(window.binding.tvLastPre));
        assertEquals("17", text(window.binding.tvLastNext));
    }

    @Test
    public void aRunReadAgainWithOneCardInsertedIsAPartialMatch() {
        // the shorter run's shared start and end overlap in the longer one
        assertTrue(CynedexCardRecognizer.isPartialMatch("3445", "34445"));
        // 3445 against 34445 shares the start 344 and the end 445, which overlap; 5555 against
        // 55555 works the same way.
        assertTrue(CynedexCardRecognizer.isPartialMatch("5555", "55555"));
        // Here only the start 3 and the end 45 are shared, three cards of four, so the two parts
        // do not meet.
        assertFalse(CynedexCardRecognizer.isPartialMatch("3445", "35545"));
    }

    @Test
    public void matchPositionFindsTheCopyOfTheTemplateNotItsInverse() {
        // a 2x2 checker, a copy of it low on the left and its inverse high on the right of a grey strip
        Mat template = new Mat(20, 20, CvType.CV_8UC3, new Scalar(0, 0, 0));
        template.submat(new org.opencv.core.Rect(10, 0, 10, 10)).setTo(new Scalar(255, 255, 255));
        template.submat(new org.opencv.core.Rect(0, 10, 10, 10)).setTo(new Scalar(255, 255, 255));
        Mat inverse = new Mat();
        Core.bitwise_not(template, inverse);
        // Grey 128 fills the rest of the 200 x 60 strip; the copy sits at x 20, y 40 and the
        // inverse at x 140, y 0.
        Mat strip = new Mat(60, 200, CvType.CV_8UC3, new Scalar(128, 128, 128));
        template.copyTo(strip.submat(new org.opencv.core.Rect(20, 40, 20, 20)));
        inverse.copyTo(strip.submat(new org.opencv.core.Rect(140, 0, 20, 20)));
        // With threshold 0.9, the asserted 3 must come from the copy at x 20, not from the inverse
        // at the strip's top right.
        assertEquals(3, CynedexCardRecognizer.matchPosition(strip, template, 0.9));
    }
}
