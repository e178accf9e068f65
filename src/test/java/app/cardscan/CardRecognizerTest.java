/*
 * Each test starts an FC_DOUBLE room through the Capture rule, paints synthetic frames and waits
 * until the FollowSwordCard window shows the expected state. counts() reads the remaining number
 * per rank from the window, while the result and last-card fields show each seat's play and the
 * cards it has left. One test checks that a full deal is posted to the backend exactly once. The
 * last test calls SwordCardRecognizer2.splitDigits directly.
 */
package app.cardscan;

import static com.calmera.card.service.Capture.await;
import static com.calmera.card.service.Capture.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.calmera.card.service.Capture;
import com.calmera.card.service.MediaRecordService;
import com.calmera.card.service.ShadowFrameReader;
import com.calmera.card.ui.activity.Backend;
import com.calmera.card.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.cynedex.SwordCardRecognizer2;
import card.follow.FollowSwordCard;
import legal.RoomType;

/**
 * FC_DOUBLE as the app joins it: the service's capture -> ImageListener -> CardRecognizer -> broadcast ->
 * FollowSwordCard, and the card log -> MainActivity's receiver -> library/create. The screenshots are
 * drawn from the sword/ placeholders at the places CardRecognizer reads (a 2400x1080 landscape screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFrameReader.class, qualifiers = "w800dp-h360dp-xxhdpi")
public class CardRecognizerTest {
    /**
     * The key for the Capture rule and for the backend's library entries in the card-log test.
     */
    private static final String MOBILE = "13700000012";
    /** Card values (0 joker, 1 A, 2 .. 10, 11 J, 12 Q, 13 K), the own hand left to right: high to low, as dealt. */
    private static final int[] HAND = {0, 2, 2, 1, 1, 13, 13, 12, 12, 11, 11, 10, 10, 9, 9, 8, 8, 7, 7, 6, 6, 5, 5, 4, 4, 3, 3};
    /**
     * The hand's white strip spans x 300 to 2000; the 27 cards step 58 px from x 314, so the last
     * one starts at 1822.
     */
    private static final int HAND_X = 300, HAND_WIDTH = 1700;
    private static final int[] NONE = {};

    @Rule
    public final Capture.Room room = new Capture.Room(MOBILE);
    private MediaRecordService service;

    private FollowSwordCard start() {
        service = room.start(RoomType.FC_DOUBLE, false);
        // The service's recognizer is the FollowSwordCard window itself, so the tests read its
        // views directly.
        return (FollowSwordCard) service.recognizer;
    }

    /**
     * The screen keeps showing the table, the own hand and each seat's last play (its cards right to left, as
     * CardRecognizer reads them), and what over adds, until the condition holds.
     */
    @SafeVarargs
    private void show(int[] hand, int[] left, int[] opposite, int[] right, BooleanSupplier until, Consumer<Canvas>... over)
            throws InterruptedException {
        Capture.frame(service, canvas -> {
            // Dark green background first, then the hand, then the three plays; the over painters
            // run last, so they draw on top of the cards.
            canvas.drawColor(0xFF1E6446);
            Paint white = new Paint();
            white.setColor(0xFFFFFFFF);
            canvas.drawRect(HAND_X, 760, HAND_X + HAND_WIDTH, 900, white);
            for (int k = 0; k < hand.length; k++) canvas.drawBitmap(Capture.asset("sword/big_" + hand[k] + ".jpg"), HAND_X + 14 + 58 * k, 762, null);
            play(canvas, white, left, 440, 100);
            play(canvas, white, opposite, 292, HAND_X + HAND_WIDTH / 2 - width(opposite) / 2);
            // The opposite play is centred on the hand strip's middle at x 1150, and the right
            // seat's play ends 100 px from the right edge, at x 2300.
            play(canvas, white, right, 373, canvas.getWidth() - 100 - width(right));
            for (Consumer<Canvas> paint : over) paint.accept(canvas);
        });
        await(until);
    }

    /**
     * A seat's play: the rightmost card whole (92 px), the others showing 34 px (33 from the 9th to the 14th), each
     * card's mark 2 px in from its edge (the recognizer finds the white band 2 px right of where it starts).
     */
    private static int width(int[] cards) {
        int width = 92;
        // Worked: two cards take 92 + 34 = 126 px; 27 cards take 92 + 8 x 34 + 6 x 33 + 12 x 34 =
        // 970 px.
        for (int k = 1; k < cards.length; k++) width += k > 8 && k < 15 ? 33 : 34;
        return width;
    }

    private void play(Canvas canvas, Paint white, int[] cards, int y, int x) {
        if (cards.length == 0) return;
        int right = x + width(cards);
        canvas.drawRect(x, y, right, y + 46, white);
        // Card 0 is drawn rightmost and each later card one step to the left, using the same step
        // width() adds for that index, so the last card starts exactly at x.
        int cardX = right - 92;
        for (int k = 0; k < cards.length; k++) {
            canvas.drawBitmap(Capture.asset("sword/mini_" + cards[k] + ".jpg"), cardX + 2, y + 1, null);
            cardX -= k + 1 > 8 && k + 1 < 15 ? 33 : 34;
        }
    }

    private static String counts(FollowSwordCard window) {
        StringBuilder counts = new StringBuilder();
        // Every rank's text is followed by a comma, so the expected strings end in one, and
        // startsWith("3,") waits until the joker count shows.
        for (int i = 0; i < FollowSwordCard.ranks.length; i++) counts.append(window.arrowBindings[i].tvValue.getText()).append(',');
        return counts.toString();
    }

    @Test
    public void theHandAndThePlaysReachTheWindowAndANewHandResetsIt() throws Exception {
        FollowSwordCard window = start();
        show(HAND, NONE, NONE, NONE, () -> counts(window).startsWith("3,"));
        // ranks 王 2 A K Q J 10 9 .. 3: the own hand holds one joker and two of every rank
        assertEquals("3,6,6,6,6,6,6,6,6,6,6,6,6,6,", counts(window));

        // the left seat (next) plays 3 3, the opposite 10 10, the right seat (previous) 2 and a joker
        show(HAND, new int[]{3, 3}, new int[]{10, 10}, new int[]{0, 2}, () -> window.binding.tvLastPre.getText().toString().equals("25"));
        // Two decks leave 3 jokers and 6 of every other rank after the own hand; the plays then
        // drop the jokers to 2, the 2s to 5, and the 10s and 3s to 4.
        assertEquals("2,5,6,6,6,6,4,6,6,6,6,6,6,4,", counts(window));
        // Each result lists the seat's cards as they lie from left to right, so the right seat's
        // joker, drawn rightmost, comes after its 2.
        assertEquals(" 33", window.binding.tvNextResult.getText().toString());
        assertEquals(" 1010", window.binding.tvCenterResult.getText().toString());
        assertEquals(" 2王", window.binding.tvPreResult.getText().toString());
        // Each other seat starts with 27 cards and has played two, so all three show 25.
        assertEquals("25", window.binding.tvLastNext.getText().toString());
        assertEquals("25", window.binding.tvLastCenter.getText().toString());

        // a new deal: the counts start again from the new hand, the histories clear and the folded window turns open
        window.collapse();
        // Replacing the joker with a third 2 makes the new hand differ from the old one: no joker
        // held, three 2s.
        int[] next = HAND.clone();
        next[0] = 2;
        show(next, NONE, NONE, NONE, () -> counts(window).startsWith("4,"));
        // With no joker in hand all 4 jokers remain, and 8 - 3 = 5 twos remain; nothing played yet
        // is counted.
        assertEquals("4,5,6,6,6,6,6,6,6,6,6,6,6,6,", counts(window));
        assertEquals("", window.binding.tvPreResult.getText().toString());
        assertEquals("27", window.binding.tvLastPre.getText().toString());
        assertEquals(View.VISIBLE, window.tableScroll.getVisibility());
    }

    @Test
    public void misreadSeatPlaysAreCorrectedAndKept() throws Exception {
        FollowSwordCard window = start();
        show(HAND, NONE, NONE, NONE, () -> counts(window).startsWith("3,"));
        // the previous seat's K Q 6, read K first, is taken for K 10 6 (the Q for a 10): its K stays a K
        show(HAND, new int[]{7}, NONE, new int[]{13, 12, 6},
                () -> text(window.binding.tvPreResult).equals(" 610K") && text(window.binding.tvNextResult).equals(" 7"));
        // the next seat's 7 grows to a pair, read behind a weak 7 (a blot in its first mark) that is dropped:
        // the pair replaces the 7
        show(HAND, new int[]{7, 7, 7}, NONE, new int[]{13, 12, 6}, () -> text(window.binding.tvNextResult).equals(" 77"),
                canvas -> {
                    // A 5 x 5 white blot at x 178-183, y 449-454 lands inside the rightmost 7,
                    // which starts at x 170, y 441, because the three-card play runs from x 100 to
                    // 260.
                    Paint white = new Paint();
                    white.setColor(0xFFFFFFFF);
                    canvas.drawRect(178, 449, 183, 454, white);
                });
        // The misread 10 is what gets counted (K 5, Q 6, 10 5, 6 5), and the 7s fall by two, not
        // three, because the pair replaces the single 7.
        assertEquals("3,6,6,5,6,6,5,6,6,4,5,6,6,6,", counts(window));
    }

    @Test
    public void threeSeatsOfTwentySevenCardsReachTheCardLog() throws Exception {
        // MainActivity, which started the capture and lies behind the game, posts the card log it receives;
        // one that was left before (and destroyed) posts nothing
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        Robolectric.buildActivity(MainActivity.class).create();
        FollowSwordCard window = start();
        show(HAND, NONE, NONE, NONE, () -> counts(window).startsWith("3,"));

        int[] left = {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 7, 7, 7};
        int[] right = {0, 0, 0, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 13, 13, 13, 13, 13, 13, 12, 12, 12, 12, 12, 12};
        // With 27 cards each, the left play runs from x 100 to 1070 and the right one from 1330 to
        // 2300, so the two do not overlap.
        show(HAND, left, NONE, right, () -> !Backend.backend.libraryEntries(MOBILE).isEmpty());

        List<Integer> own = new ArrayList<>(), rest = new ArrayList<>(), leftList = new ArrayList<>(), rightList = new ArrayList<>();
        // The own hand is posted from low to high, the reverse of HAND's order.
        for (int k = HAND.length - 1; k >= 0; k--) own.add(HAND[k]);
        for (int k = 0; k < 27; k++) {
            leftList.add(left[k]);
            rightList.add(right[k]);
        }
        // the opposite seat gets what the other three do not hold
        for (int value : new int[]{7, 7, 7}) rest.add(value);
        // Each rank has 8 cards: the own hand holds 2 of each and the left seat 3 sevens, which
        // leaves 3 sevens and 6 each of 8 to J, 27 in all for the opposite seat.
        for (int value = 8; value <= 11; value++) rest.addAll(Arrays.asList(value, value, value, value, value, value));
        assertEquals(JSON.toJSONString(Arrays.asList(own, leftList, rest, rightList)),
                Backend.backend.libraryEntries(MOBILE).get(0).toJSONString());
        // Exactly one entry, so the deal was posted only once and the destroyed MainActivity
        // posted nothing.
        assertEquals(1, Backend.backend.libraryEntries(MOBILE).size());
    }

    @Test
    public void aStripWiderThanTallSplitsIntoItsInkedRun() {
        // one black digit at x 30-49, y 10-29 on a white strip 120 wide and 40 high
        Mat strip = new Mat(40, 120, CvType.CV_8UC1, new Scalar(255));
        strip.submat(new Rect(30, 10, 20, 20)).setTo(new Scalar(0));
        // The expected box is not the 20 x 20 ink square: it starts a row higher, at y 9, and is
        // 19 wide and 21 high, so any change to splitDigits' margins breaks this.
        assertEquals(Arrays.asList(new Rect(30, 9, 19, 21)), SwordCardRecognizer2.splitDigits(strip));
    }
}
