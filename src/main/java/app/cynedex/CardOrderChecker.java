package app.cynedex;

import com.calmera.card.model.card.sword.SwordCardResult;

import java.util.List;

/**
 * Tells whether a seat's cards, as read from right to left, run in rank order (getOrder(), 3..16).
 * Each side seat lays its cards out from its own edge of the table, so the direction differs.
 */
public class CardOrderChecker {

    /**
     * For the left seat the orders may not fall along the list, for the other seats they may not
     * rise; equal neighbours (pairs) keep the order. An empty or single-card list is ordered.
     */
    public static boolean isOrdered(List<SwordCardResult> cards, boolean leftSeat) {
        for (int i = 1; i < cards.size(); i++) {
            int step = cards.get(i).getOrder() - cards.get(i - 1).getOrder();
            if (leftSeat ? step < 0 : step > 0) {
                return false;
            }
        }
        return true;
    }
}
