package app.media;

import android.view.View;

/**
 * Shows and hides a progress indicator, such as the web page's loading bar.
 */
public class ProgressUtils {

    public static void show(View progress) {
        progress.setVisibility(View.VISIBLE);
    }

    public static void hide(View progress) {
        progress.setVisibility(View.GONE);
    }
}
