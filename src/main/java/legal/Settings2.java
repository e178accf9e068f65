package legal;

/**
 * Process-wide switches that the screens set and the recognizers and floating windows read.
 */
public class Settings2 {

    /** Floating window at the top (true) or the bottom; the setting "showPosition". */
    public static boolean showAtTop;

    /** Set while the floating window is hidden or collapsed. */
    public static boolean windowHidden;

    /** Recognizers use their alternative thresholds. */
    public static boolean altThresholds;

    /** The game shows its mini-program layout. */
    public static boolean miniProgram;

    /** The layout is fixed by the game, so it is not detected from the frames. */
    public static boolean layoutFixed;
}
