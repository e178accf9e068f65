package app.media;

import android.view.View;

import ui.binding.BindingAdapters;

/**
 * Shows and hides a progress indicator, such as the web page's loading bar.
 */
public class ProgressUtils {

    public static void show(View progress) {
        BindingAdapters.setViewVisible(progress, true);
    }

    public static void hide(View progress) {
        BindingAdapters.setViewVisible(progress, false);
    }
}
