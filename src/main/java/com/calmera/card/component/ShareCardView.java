/*
 * A TextView that only centres its content, so an icon set as its top compound drawable sits
 * centred above the name. The one- and two-argument constructors both end in the three-argument
 * one, which sets the gravity.
 */
package com.calmera.card.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One share target in the share pane: its icon (android:drawableTop) above its name, centred.
 */
public class ShareCardView extends AppCompatTextView {

    public ShareCardView(Context context) {
        this(context, null);
    }

    public ShareCardView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }
}
