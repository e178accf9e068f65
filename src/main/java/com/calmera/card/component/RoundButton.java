/*
 * Replaces a plain colour background with a GradientDrawable of the same colour, and keeps that
 * drawable's corner radius at half the view's height so both ends stay semicircles at any size.
 */
package com.calmera.card.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text button whose background colour (android:background, a colour) is drawn with fully
 * rounded ends.
 */
public class RoundButton extends AppCompatTextView {

    private final GradientDrawable shape = new GradientDrawable();

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Only a ColorDrawable is converted. Any other background, or none, stays as it is, and
        // the radius set later never shows.
        if (getBackground() instanceof ColorDrawable) {
            shape.setColor(((ColorDrawable) getBackground()).getColor());
            setBackground(shape);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recomputed on every resize. At h = 96 px the radius is 48 px, which fully rounds the two
        // short sides.
        shape.setCornerRadius(h / 2f);
    }
}
