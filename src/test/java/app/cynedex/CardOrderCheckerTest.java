/*
 * Checks CardOrderChecker.isOrdered against lists of SwordCardResult whose only field set is the
 * order. The flag chooses the direction: true accepts a non-decreasing run and false a
 * non-increasing one.
 */
package app.cynedex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calmera.card.model.card.sword.SwordCardResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CardOrderCheckerTest {

    /**
     * Every other field of each result is left at its default, so isOrdered can only be judging by
     * order here.
     */
    private static List<SwordCardResult> orders(int... orders) {
        List<SwordCardResult> cards = new ArrayList<>();
        for (int order : orders) {
            SwordCardResult card = new SwordCardResult();
            card.setOrder(order);
            cards.add(card);
        }
        return cards;
    }

    @Test
    public void leftSeatRunsUpAndOtherSeatsRunDown() {
        // The repeated 5 passes in both directions, so equal neighbours count as ordered.
        assertTrue(CardOrderChecker.isOrdered(orders(3, 5, 5, 14, 16), true));
        assertTrue(CardOrderChecker.isOrdered(orders(16, 14, 5, 5, 3), false));
    }

    @Test
    public void aCardOutOfOrderFails() {
        // Each list has a single step against the direction, 7 to 5 going up and 5 to 7 going
        // down, and one such step is enough to fail.
        assertFalse(CardOrderChecker.isOrdered(orders(3, 7, 5), true));
        assertFalse(CardOrderChecker.isOrdered(orders(3, 5, 7), false));
    }
}
