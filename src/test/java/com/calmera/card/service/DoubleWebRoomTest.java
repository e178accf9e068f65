/*
 * Drives the web two-deck room through the capture chain with drawn screenshots and reads what its
 * floating window shows. The first frame holds the own hand and three seats' plays; the test then
 * checks the count per rank, the low-count colour, and each seat's plays and cards left. After the
 * window is collapsed, a second frame with a different hand checks that counting restarts from
 * that hand alone, the plays are cleared and the table shows again.
 */
package com.calmera.card.service;

import static com.calmera.card.service.Capture.await;
import static com.calmera.card.service.Capture.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmera.card.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import card.follow.CardCallback;
import card.follow.CommonFloatView;
import legal.RoomType;

/**
 * The web two-deck room as the app joins it: MediaRecordService -> ImageListener -> RecognizerType's
 * SoltavelHandler over ScratchCardOcr -> CommonFloatView. The screenshot is drawn from the
 * template/fcsj placeholders where ScratchCardOcr looks: the own 27-card hand low on the screen, each
 * seat's plays (rank glyph with its suit below) above it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFrameReader.class)
public class DoubleWebRoomTest {
    private static final String MOBILE = "13700000013";

    @Rule
    public final Capture.Room room = new Capture.Room(MOBILE);

    @Test
    public void theWindowShowsTheDecksLessWhatWasSeenAndANewHandStartsOver() throws Exception {
        MediaRecordService service = room.start(RoomType.FC_DOUBLE_WEB, false);
        CommonFloatView window = (CommonFloatView) service.recognizer;
        assertTrue(shown(window));
        // 大 小 2 A K Q J 10 9 8 7 6 5 4 3: two decks
        assertEquals("2 2 8 8 8 8 8 8 8 8 8 8 8 8 8", counts(window));

        Capture.frame(service, canvas -> {
            canvas.drawColor(0xFF282828);
            int w = canvas.getWidth();
            // 27 cards, one seat's share of two decks: both jokers, a pair of each rank from 2
            // down to 4, and one 3.
            hand(canvas, "W G 2 2 A A K K Q Q J J 10 10 9 9 8 8 7 7 6 6 5 5 4 4 3");
            play(canvas, 260, 352, "3 3");          // the previous seat, on the left
            play(canvas, w / 2 - 40, 232, "K");     // the opposite seat, at the top
            play(canvas, w - 330, 352, "7 6 5");    // the next seat, on the right
        });
        // Traced: K is 8 − 2 in hand − 1 played opposite = 5; 7, 6 and 5 each lose 2 in hand and 1
        // played on the right, leaving 5; 3 loses 1 in hand and 2 played on the left, leaving 5;
        // each joker drops from 2 to 1.
        await(() -> counts(window).equals("1 1 6 6 5 6 6 6 6 6 5 5 5 6 5"));
        // fewer than 4 left shows in the low colour
        assertEquals(CardCallback.lowColor, ((TextView) window.binding.tableRow2.getChildAt(0).findViewById(R.id.tv_value)).getCurrentTextColor());
        // each seat's plays and what it has left of 27 (the opposite's slot is written, though hidden)
        assertEquals("[上 25, 对 26, 下 24]", texts(window.binding.titleContainer).toString());
        // Cards left: the left seat played 2 of its 27 (25), the opposite 1 (26), the right 3
        // (24); each seat's plays are joined without spaces.
        assertEquals("[33, K, 765]", texts(window.binding.resultContainer).toString());

        // a new hand: the count starts over from it alone, the plays are dropped, the card flips open
        window.collapse();
        Capture.frame(service, canvas -> {
            canvas.drawColor(0xFF282828);
            hand(canvas, "2 2 A A K K Q Q J J 10 10 9 9 8 8 7 7 6 6 5 5 4 4 3 3 3");
        });
        // The new hand has three 3s and no jokers, so 3 falls to 8 − 3 = 5, each paired rank to 6,
        // and both jokers stay at 2.
        await(() -> counts(window).equals("2 2 6 6 6 6 6 6 6 6 6 6 6 6 5"));
        assertEquals("[, , ]", texts(window.binding.resultContainer).toString());
        assertEquals(View.VISIBLE, window.tableScroll.getVisibility());
    }

    /**
     * Reads the tv_value text of every cell in the count row, left to right, joined by single
     * spaces, in the rank order the first assertion shows.
     */
    private static String counts(CommonFloatView window) {
        List<String> counts = new ArrayList<>();
        ViewGroup row = window.binding.tableRow2;
        for (int i = 0; i < row.getChildCount(); i++) {
            counts.add(((TextView) row.getChildAt(i).findViewById(R.id.tv_value)).getText().toString());
        }
        return String.join(" ", counts);
    }

    /**
     * Every child of group must be a TextView; any other child fails the cast.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static Bitmap glyph(String name) {
        return Capture.asset("template/fcsj/" + name + ".jpg");
    }

    /** The own hand in a row from the left; the jokers small (G's glyph), the big one in colour. */
    private static void hand(Canvas canvas, String cards) {
        // MULTIPLY with 0xFFFFFF00 keeps red and green and zeroes blue, so the big joker is the
        // small joker's glyph tinted yellow.
        Paint colour = new Paint();
        colour.setColorFilter(new PorterDuffColorFilter(0xFFFFFF00, PorterDuff.Mode.MULTIPLY));
        // Cards start at x 118 and step 50 px along y 800, so the 27th lands at 118 + 26 × 50 =
        // 1418; jokers are drawn smaller (12 × 14) than ranks (22 × 30).
        int x = 118;
        for (String card : cards.split(" ")) {
            boolean joker = card.equals("W") || card.equals("G");
            canvas.drawBitmap(glyph(joker ? "G" : card), null,
                    new Rect(x, 800, x + (joker ? 12 : 22), 800 + (joker ? 14 : 30)), card.equals("W") ? colour : null);
            x += 50;
        }
    }

    /** One seat's play: big rank glyphs 45 px apart, each with a suit glyph under it. */
    private static void play(Canvas canvas, int x, int y, String cards) {
        // % binds before string concatenation, so suits cycle c0, c1, c2, c3, c0 across a play;
        // suit is local, so each play starts again at c0.
        int suit = 0;
        for (String card : cards.split(" ")) {
            // Each rank glyph fills 30 × 62 at (x, y); its suit glyph sits 4 px below it, 18 × 18,
            // inset 6 px.
            canvas.drawBitmap(glyph(card), null, new Rect(x, y, x + 30, y + 62), null);
            canvas.drawBitmap(glyph("c" + suit++ % 4), null, new Rect(x + 6, y + 66, x + 24, y + 84), null);
            x += 45;
        }
    }
}
