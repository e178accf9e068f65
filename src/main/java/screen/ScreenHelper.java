/*
 * Toggles FLAG_KEEP_SCREEN_ON on one activity's window.
 */
package screen;

import android.app.Activity;
import android.view.WindowManager;

public class ScreenHelper {

    /**
     * Keeps the screen from turning off while the activity's window is shown, or lets it again.
     */
    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        // The flag belongs to the window, so it lapses when this activity's window goes and
        // affects no other activity.
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
