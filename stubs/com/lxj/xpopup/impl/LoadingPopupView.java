/*
 * Builds a padded vertical layout in code, a spinner above a title, and setTitle hides the title
 * whenever it is empty.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Stand-in for XPopup's loading dialog (the library is not served): a spinner and a title.
 */
public class LoadingPopupView extends CenterPopupView {
    public final TextView titleView;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        titleView = new TextView(context);
        layout.addView(titleView);
        addView(layout);
        setTitle(title);
    }

    public LoadingPopupView setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }
}
