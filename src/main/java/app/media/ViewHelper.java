package app.media;

import android.view.View;

import ui.binding.BindingAdapters;

public class ViewHelper {

    /**
     * Shows the view, or takes it out of the layout (GONE), as the view_show binding does.
     */
    public static void setVisible(View view, boolean visible) {
        BindingAdapters.setViewVisible(view, visible);
    }
}
