package card.follow;

/**
 * A floating card window as MediaRecordService and ImageListener drive it: start() shows it,
 * onResult gets what the room's recognizer read, reset starts a new game ("restart"), onPause
 * takes the window away when the service stops.
 */
public interface CardCallback {
    /**
     * The cards of the fried rooms, in the order of their table cells: the jokers, then 2, A, K
     * down to 3 (FriedCardRecognizer's values).
     */
    String[] CARDS = {"大王", "小王", "2", "A", "K", "Q", "J", "10", "9", "8", "7", "6", "5", "4", "3"};

    /** A count as it normally shows. */
    int COLOR_NORMAL = 0xFF333333;
    /** A count of fewer than 4 left. */
    int COLOR_LOW = 0xFFE53935;
    int COLOR_HIGH = COLOR_NORMAL;
    int NORMAL_COLOR = COLOR_NORMAL;
    int HIGHLIGHT_COLOR = COLOR_LOW;
    int highColor = COLOR_NORMAL;
    int lowColor = COLOR_LOW;

    void onResult(Object result);

    void reset();

    void onPause();

    void start();

    void onOrientationChanged(boolean landscape);
}
