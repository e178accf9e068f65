package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for aspsine's SwipeToLoadLayout (not served). It holds a refresh header and a target
 * (the children with the ids swipe_refresh_header and swipe_target, found by their entry names).
 * Pulling the target down from its top past the header's height refreshes; pulling it up from its
 * bottom past the same distance loads more. setRefreshing / setLoadingMore start or end either
 * state from code, calling the listener when a state starts.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private final int touchSlop;
    private View header;
    private View target;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean dragging;
    private int offset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = child.getId() == NO_ID ? "" : getResources().getResourceEntryName(child.getId());
            if (name.equals("swipe_refresh_header")) {
                header = child;
            } else if (name.equals("swipe_target")) {
                target = child;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        moveTo(offset);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        moveTo(refreshing ? triggerDistance() : 0);
        if (header instanceof SwipeRefreshTrigger) {
            if (refreshing) {
                ((SwipeRefreshTrigger) header).onRefresh();
            } else {
                ((SwipeRefreshTrigger) header).onComplete();
            }
        }
        if (refreshing && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (this.loadingMore == loadingMore) {
            return;
        }
        this.loadingMore = loadingMore;
        // Loading more shows no footer here, and the target snaps back to its place at once; the
        // library keeps its swipe_load_more_footer in view until loading ends.
        moveTo(0);
        if (loadingMore && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private int triggerDistance() {
        return header == null || header.getHeight() == 0 ? touchSlop * 8 : header.getHeight();
    }

    /**
     * Both views jump straight to the new offset, both while dragging and after a release or
     * setRefreshing; the library scrolls them there with an animation instead.
     */
    private void moveTo(int offset) {
        this.offset = offset;
        if (target != null) {
            target.setTranslationY(offset);
        }
        if (header != null) {
            header.setTranslationY(Math.max(offset, 0) - header.getHeight());
            if (header instanceof SwipeRefreshTrigger && !refreshing && offset >= 0) {
                ((SwipeRefreshTrigger) header).onMove(offset, offset >= triggerDistance());
            }
        }
    }

    private boolean busy() {
        return refreshing || loadingMore || target == null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (busy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                dragging = dy > touchSlop && !target.canScrollVertically(-1)
                        || dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (busy()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo((int) (ev.getY() - downY) / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                int pulled = offset;
                moveTo(0);
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= triggerDistance()) {
                    setRefreshing(true);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -pulled >= triggerDistance() && loadMoreEnabled) {
                    setLoadingMore(true);
                }
                return true;
            default:
                return true;
        }
    }
}
