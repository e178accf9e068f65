/*
 * Shows a one-line, centred prompt for a SwipeToLoadLayout refresh. The layout calls onMove while
 * the header is dragged, onRefresh when the refresh starts and onComplete when it ends, and each
 * call only replaces the text.
 */
package com.calmera.card.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;

/**
 * The pull-to-refresh header of a SwipeToLoadLayout: it says what a release will do and when a
 * refresh runs.
 */
public class RefreshHeaderView extends AppCompatTextView implements SwipeRefreshTrigger {

    public RefreshHeaderView(Context context) {
        this(context, null);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onMove(int distance, boolean past) {
        // The distance is ignored. Only past, whether the pull is beyond the trigger point, picks
        // between the release prompt and the pull prompt.
        setText(past ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void onRefresh() {
        setText("正在刷新");
    }

    @Override
    public void onComplete() {
        setText("刷新完成");
    }
}
