/*
 * Holds setCardEnabled, a static method whose body is empty.
 */
package card.follow;

public final class CardHelper {

    public static void setCardEnabled(CardCallback card, boolean enable) {
    }
}
