/*
 * Runs each of the three fried rooms through the service with a drawn table and checks the cells
 * of its window. table and pile paint the screenshot, start picks the room and the edition, and
 * each test awaits the seat results before asserting the derived counts. Fried2 blanks the cells
 * of seen cards. Fried3 counts what is left of each card and of each seat's total, and must not
 * count a pile again when the same screen comes back. Fried4 adds the opposite seat and shows no
 * arrows without the upgraded edition.
 */
package com.calmera.card.service;

import static com.calmera.card.service.Capture.await;
import static com.calmera.card.service.Capture.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.calmera.card.ui.activity.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import card.follow.Fried2Card;
import card.follow.Fried3Card;
import card.follow.Fried4Card;
import legal.RoomType;

/**
 * The three fried rooms, reached by the service's cardType extra: a screenshot drawn from the fried2/
 * placeholders goes through ImageListener and the room's detector to the room's window. On screen: the
 * own hand along the bottom (each card's glyph at y 790, its count above it at y 754), and the piles of
 * small cards the other seats have played (one glyph per card), the side seats' at y 132 (left of the
 * middle the previous seat, right of it the next), the one opposite at y 194.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowFrameReader.class)
public class FriedRoomsTest {
    private static final String MOBILE = "13700000015";
    /**
     * Asset names are built from these numbers, for example big_13 for a king and big_0 for a
     * joker; RED_JOKER has no file of its own and is drawn as big_0 in red.
     */
    private static final int KING = 13, QUEEN = 12, NINE = 9, SEVEN = 7, FIVE = 5, THREE = 3, ACE = 1, JOKER = 0, RED_JOKER = -1;
    /** Draws a placeholder's black in red: the big joker. */
    private static final Paint RED = new Paint();

    static {
        // Multiplying by 0x00FFFF zeroes red and adding 0xFF0000 raises it to full, with green and
        // blue kept: black (0,0,0) comes out (255,0,0) and white stays white.
        RED.setColorFilter(new LightingColorFilter(0x00FFFF, 0xFF0000));
    }

    @Rule
    public final Capture.Room room = new Capture.Room(MOBILE);
    private MediaRecordService service;

    /** The service started for the room type; upgraded, with a day of the upgraded edition paid as well. */
    private void start(RoomType type, boolean upgraded) {
        // Room's before already paid a day of the normal edition; this adds an upgraded day on
        // top, before the service is started.
        if (upgraded) Backend.backend.addPaidDays(MOBILE, 1, true);
        service = room.start(type, upgraded);
    }

    private static Bitmap asset(String name) {
        return Capture.asset("fried2/" + name + ".jpg");
    }

    /** The table, and the own hand from x 500: pairs of big template index (or RED_JOKER) and count, counts falling (recognizeCards reads each count no higher than the one before). */
    private void table(Canvas canvas, int... hand) {
        canvas.drawColor(0xFF50A064);
        Paint white = new Paint();
        white.setColor(0xFFFFFFFF);
        // The white strip widens 100 px per pair: with three pairs it runs from x 500 to 840 and
        // covers cards at 520, 620 and 720.
        canvas.drawRect(500, 720, 540 + 100 * hand.length / 2f, 1000, white);
        for (int k = 0; k < hand.length; k += 2) {
            int x = 520 + 50 * k;
            // Math.max maps RED_JOKER (−1) onto big_0, and only that value gets the RED paint.
            canvas.drawBitmap(asset("big_" + Math.max(JOKER, hand[k])), x, 790, hand[k] == RED_JOKER ? RED : null);
            canvas.drawBitmap(asset("count_" + hand[k + 1]), x, 754, null);
        }
    }

    /** A pile of n small cards of one value, its top left at x, y. */
    private void pile(Canvas canvas, int x, int y, int card, int n, Paint paint) {
        Paint white = new Paint();
        white.setColor(0xFFFFFFFF);
        // The white back is 40 px wide for one card and 32 px more for each further card, for
        // example 104 px for three; glyphs start 4 px in and 6 px down.
        canvas.drawRect(x, y, x + 40 + 32 * (n - 1), y + 60, white);
        for (int k = 0; k < n; k++) {
            canvas.drawBitmap(asset("mini_" + card), x + 4 + 32 * k, y + 6, paint);
        }
    }

    @Test
    public void fried2BlanksTheCellOfEachCardSeen() throws Exception {
        start(RoomType.FC_FIRED2, false);
        Fried2Card window = (Fried2Card) service.recognizer;
        // Seen here are both jokers and the 3 from the hand and the queens from the opposite pile;
        // in the awaited cells, counted from 0, cells 0, 1 and 5 and the last are blank, and every
        // other cell reads n.
        Capture.frame(service, canvas -> {
            table(canvas, RED_JOKER, 2, JOKER, 1, THREE, 1);
            pile(canvas, 700, 194, QUEEN, 2, null);
        });

        // 大王 (red), 小王, Q and 3 seen, the others not
        await(() -> cells(window.tableCells).equals("[, , n, n, n, , n, n, n, n, n, n, n, n, ]"));
    }

    private static String cells(TextView[] views) {
        String[] texts = new String[views.length];
        for (int i = 0; i < views.length; i++) texts[i] = text(views[i]);
        return Arrays.toString(texts);
    }

    @Test
    public void fried3CountsLeftPerCardAndSeatPlaysOnce() throws Exception {
        start(RoomType.FC_FIRED3, true);
        Fried3Card window = (Fried3Card) service.recognizer;
        Capture.frame(service, canvas -> {
            table(canvas, KING, 3, FIVE, 2);
            pile(canvas, 200, 132, ACE, 2, null);
            pile(canvas, canvas.getWidth() - 400, 132, SEVEN, 3, null);
        });

        await(() -> text(window.binding.tvNextResult).equals("777 ") && text(window.binding.tvPreResult).equals("AA "));
        // left of 20: K 20-3, 5 20-2, A 20-2, 7 20-3; the seats' totals of 90
        assertEquals("17 18 18 17", text(window.arrowBindings[4].tvValue) + " " + text(window.arrowBindings[12].tvValue)
                + " " + text(window.arrowBindings[3].tvValue) + " " + text(window.arrowBindings[10].tvValue));
        // Each seat starts at 90 and loses what it played: 90 − 2 aces = 88 and 90 − 3 sevens =
        // 87.
        assertEquals("88 87", text(window.binding.tvLastPre) + " " + text(window.binding.tvLastNext));
        // upgraded: an arrow where one seat alone has played the card (the next seat's on the left, the previous seat's on the right)
        assertEquals(View.VISIBLE, window.arrowBindings[3].ivArrow.getVisibility());
        assertEquals(View.VISIBLE, window.arrowBindings[10].ivArrowLeft.getVisibility());
        // The king is only in the own hand and no seat played it, so it gets no arrow.
        assertEquals(View.GONE, window.arrowBindings[4].ivArrow.getVisibility());

        // the same screen again, and a 9 the next seat has played since: only the 9 is new
        Capture.frame(service, canvas -> {
            table(canvas, KING, 3, FIVE, 2);
            pile(canvas, 200, 132, ACE, 2, null);
            pile(canvas, canvas.getWidth() - 400, 132, SEVEN, 3, null);
            // The 9 is drawn below the sevens at y 362 on the right, so it belongs to the next
            // seat.
            pile(canvas, canvas.getWidth() - 400, 362, NINE, 1, null);
        });
        await(() -> text(window.binding.tvNextResult).equals("777 9 "));
        // The aces are still on screen, and the previous seat's result staying "AA " shows that a
        // pile already counted is not added again.
        assertEquals("AA ", text(window.binding.tvPreResult));
        // The next seat's total falls only by the single 9 (87 − 1 = 86), while the king stays at
        // 17.
        assertEquals("88 86 17", text(window.binding.tvLastPre) + " " + text(window.binding.tvLastNext)
                + " " + text(window.arrowBindings[4].tvValue));
    }

    @Test
    public void fried4AddsTheSeatOppositeAndHidesArrowsUnlessUpgraded() throws Exception {
        start(RoomType.FC_FIRED4, false);
        Fried4Card window = (Fried4Card) service.recognizer;
        Capture.frame(service, canvas -> {
            table(canvas, KING, 3);
            pile(canvas, 200, 132, ACE, 2, null);
            pile(canvas, canvas.getWidth() - 400, 132, SEVEN, 3, null);
            pile(canvas, 700, 194, JOKER, 2, RED);
        });

        await(() -> text(window.binding.tvCenterResult).equals("大王大王 ") && text(window.binding.tvNextResult).equals("777 "));
        // left of 6 jokers and 24 others; the seats' totals of 81
        assertEquals("4 21 22", text(window.arrowBindings[0].tvValue) + " " + text(window.arrowBindings[4].tvValue)
                + " " + text(window.arrowBindings[3].tvValue));
        // Left counts are 6 − 2 = 4 for jokers, 24 − 3 = 21 for the king and 24 − 2 = 22 for the
        // ace; the totals are 81 − 2 for the opposite and previous seats and 81 − 3 for the next.
        assertEquals("79 79 78", text(window.binding.tvLastCenter) + " " + text(window.binding.tvLastPre)
                + " " + text(window.binding.tvLastNext));
        // Only the previous seat played aces, which the upgraded fried3 marks with an arrow;
        // without the upgraded edition this stays gone.
        assertEquals(View.GONE, window.arrowBindings[3].ivArrow.getVisibility());
    }
}
