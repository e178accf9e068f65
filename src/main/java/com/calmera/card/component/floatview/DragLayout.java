/*
 * Makes a shadowed container that claims every touch gesture for itself, reports finger movement
 * to an optional listener, and turns short gestures into clicks or long clicks on its own. A down
 * event records the press position in both view and screen coordinates, plus the press time. Move
 * events report the offset from that press point to the listener. The up event compares the
 * straight-line screen distance against the system touch slop and the elapsed time against a fixed
 * 1200 ms threshold.
 */
package com.calmera.card.component.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lihang.ShadowLayout;

import card.follow.TouchListener;

public class DragLayout extends ShadowLayout {
    public float downX = 0;
    public float downY = 0;
    public float downRawX, downRawY;
    public float lastRawX, lastRawY;
    public long downTime;
    /**
     * Platform touch slop scaled for screen density, in pixels; an up event that moved less than
     * this from the press counts as a tap.
     */
    public final int touchSlop;
    public TouchListener scaleListener;

    public DragLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return super.onTouchEvent(null);
        }
        if (getParent() != null) {
            // Requested on every event, so an enclosing scrolling parent cannot take over the
            // gesture partway through a drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // These locals hold screen coordinates; the fields downX and downY keep the view-relative
        // down point.
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                downRawX = rawX;
                downRawY = rawY;
                lastRawX = rawX;
                lastRawY = rawY;
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawX = rawX;
                lastRawY = rawY;
                TouchListener curScaleListener = this.scaleListener;
                if (curScaleListener != null) {
                    // Offsets are view-local and relative to the press point, e.g. a press at
                    // (10,20) and a finger now at (40,25) reports (30,5).
                    curScaleListener.onTouch(ev.getX() - this.downX, ev.getY() - this.downY, ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                float dx = rawX - downRawX;
                float dy = rawY - downRawY;
                // Measured in screen coordinates, so it is unaffected if the view itself moves; dx
                // 3 and dy 4 give a distance of 5.
                double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                if (distance < touchSlop) {
                    long time = System.currentTimeMillis() - downTime;
                    // A press held longer than 1200 ms within the slop becomes a long click; a
                    // gesture that went beyond the slop fires neither kind of click.
                    if (time > 1200) {
                        performLongClick();
                    } else {
                        performClick();
                    }
                }
                break;
        }
        // Every event is consumed, including actions the switch does not handle.
        return true;
    }

    public void setOnScaledListener(TouchListener listener) {
        this.scaleListener = listener;
    }
}
