/*
 * Builds a floating card window with a compact face and an expanded state that shows a
 * horizontally scrolling table from the subclass's layout, with a drag handle on each side.
 * Touches on the face drag the window sideways, and a press is sorted into a click or a long
 * click. A click toggles between collapsed and expanded, and a long click may hide the card for
 * five seconds. The handles and the placement code resize the window by writing the inherited
 * layout params back through the window manager. collapse and expand share savedWidth, so an
 * expanded landscape width survives a collapse.
 */
package card.follow;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.calmera.card.base.App;
import com.calmera.card.component.floatview.DragLayout;

import androidx.annotation.LayoutRes;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

import app.media.DebugLogger;

import storage.KeyValueStore;
import com.blankj.utilcode.util.SizeUtils;

import legal.Settings2;

import floatwindow.BaseFloatWindow;

@SuppressLint("ClickableViewAccessibility")
public abstract class FloatCardBase<T extends ViewDataBinding> extends BaseFloatWindow {
    /**
     * Set in the constructor, so subclass constructors can use it after super() returns.
     */
    public T binding;
    public final int touchSlop;
    public DragLayout leftShadow;
    public DragLayout rightShadow;
    public ShadowLayout showLayout;

    public HorizontalScrollView tableScroll;
    /**
     * Width saved by collapse and restored by expand in landscape.
     */
    public int savedWidth = ViewGroup.LayoutParams.WRAP_CONTENT;

    public FloatCardBase() {
        super(App.getContext());
        Context srcContext = App.getContext();
        spanX = 3;
        spanY = 3;
        minWidth = SizeUtils.dp2px(100);
        minHeight = SizeUtils.dp2px(100);

        // Must run before the findView calls below, which look up views inside this content
        // layout.
        setContentLayout(R.layout.follow_touch);
        ViewConfiguration configuration = ViewConfiguration.get(srcContext);
        touchSlop = configuration.getScaledTouchSlop();

        leftShadow = findView(R.id.shadow_left);
        rightShadow = findView(R.id.shadow_right);

        showLayout = findView(R.id.layout_show);
        tableScroll = findView(R.id.scrollView);
        // Moves the window only along x, by the raw pointer delta since the last event; the y
        // position is tracked but never applied. Raw coordinates are used because the view itself
        // moves with the window: with lastX 300 and x 312, the window shifts 12 px right.
        final View.OnTouchListener touchListener = new View.OnTouchListener() {
            public float downX;
            public float downY;
            public float lastX;
            public float lastY;
            public long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        lastX = x;
                        lastY = y;
                        downTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float xMoved = x - lastX;
                        WindowManager.LayoutParams panelParams = layoutParams;
                        panelParams.x = (int) (panelParams.x + xMoved);
                        windowManager.updateViewLayout(floatView, layoutParams);
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        float xMoveDistance = x - downX;
                        float yMoveDistance = y - downY;
                        // Tap test on the straight-line distance from the down point. For example,
                        // 3 px across and 4 px down gives 5, which is a tap when touchSlop is 8; a
                        // longer path is a drag and fires no click.
                        double offset = Math.sqrt(Math.pow(xMoveDistance, 2) + Math.pow(yMoveDistance, 2));
                        if (offset < touchSlop) {
                            long clickTime = System.currentTimeMillis() - downTime;
                            DebugLogger.log("onTouch: clickTime: " + clickTime);
                            // held longer than 1.2 s counts as a long click
                            if (clickTime > 1200) {
                                onCardLongClick(v);
                            } else {
                                onCardClick(v);
                            }
                        }
                        break;
                }
                // Consuming every event, DOWN included, keeps MOVE and UP arriving at this
                // listener.
                return true;
            }
        };
        showLayout.setOnTouchListener(touchListener);

        rightShadow.setOnClickListener(v -> onCardClick(v));
        leftShadow.setOnClickListener(v -> onCardClick(v));

        rightShadow.setOnLongClickListener(v -> onCardLongClick(v));
        leftShadow.setOnLongClickListener(v -> onCardLongClick(v));

        // The right handle's scaled callback drives resizeLeft, and the left handle's drives
        // resizeRight.
        rightShadow.setOnScaledListener((dx, dy, motionEvent) -> resizeLeft(dx, dy, motionEvent));
        leftShadow.setOnScaledListener((dx, dy, motionEvent) -> resizeRight(dx, dy, motionEvent));

        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayoutId() runs here during super construction, before subclass fields are assigned;
        // the shown overrides return a constant R.layout id.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), tableScroll, true);

        updateLayout(false);
    }

    private void showFloatView() {
        View floatView = this.floatView;
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Halves the delta. While x is above 0, a leftward drag slides the window left, clamped at 0,
     * with no width change; otherwise the width changes by the delta, with a floor of 140 dp. For
     * example, dx -30 becomes -15, and x 10 becomes max(0, -5) = 0.
     */
    private void resizeLeft(float dx, float dy, MotionEvent motionEvent) {
        dx /= 2;
        if (layoutParams.x > 0 && dx < 0) {
            layoutParams.x = (int) Math.max(0, dx + layoutParams.x);
        } else {
            layoutParams.width = Math.max(SizeUtils.dp2px(140), layoutParams.width + (int) dx);
        }
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Takes a fifth of the delta and changes width by the opposite amount, so the right edge stays
     * put. For example, dx -50 gives -10, width 600 becomes 610 and x 100 becomes 90. Once the 132
     * dp floor holds the width, x still moves, so the whole window slides.
     */
    private void resizeRight(float dx, float dy, MotionEvent motionEvent) {
        dx /= 5;
        layoutParams.width = Math.max(SizeUtils.dp2px(132), layoutParams.width - (int) dx);
        layoutParams.x = (int) (layoutParams.x + dx);
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Expands first, then turns the view edge-on over 200 ms. updateLayout runs as soon as the
     * turn starts, not when it ends, using the current rotation.
     */
    public void flipCard() {
        expand();
        floatView.animate().rotationX(90).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view keeps one animator and its listener: without this the turn back ends
                // here again and starts itself anew, over and over.
                floatView.animate().setListener(null);
                floatView.animate().rotationX(0).setDuration(200).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).setDuration(200).start();
        updateLayout(this.isLandscape());
    }

    /**
     * Table visible means expanded, so a click collapses; otherwise it expands.
     */
    public final void onCardClick(View view) {
        if (tableScroll.getVisibility() == View.VISIBLE) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * The longHide flag counts as true when unset. Returns true in every case, so the long click
     * is consumed.
     */
    public final boolean onCardLongClick(View view) {
        if (KeyValueStore.getInstance().getBoolean("longHide", true)) {
            //让卡片消失
            floatView.setVisibility(View.GONE);
            //延时显示卡片
            floatView.postDelayed(() -> showFloatView(), 5000);
        }
        return true;
    }

    /**
     * Collapsing twice in a row saves the wrapped width, and a later landscape expand then
     * restores that.
     */
    public final void collapse() {
        showLayout.setVisibility(View.VISIBLE);
        tableScroll.setVisibility(View.GONE);
        rightShadow.setVisibility(View.GONE);
        leftShadow.setVisibility(View.GONE);

        WindowManager.LayoutParams params = layoutParams;
        savedWidth = params.width;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.updateViewLayout(floatView, params);
    }

    /**
     * Uses the display rotation, not the screen size: 90 or 270 degrees counts as landscape.
     */
    public final boolean isLandscape() {
        int rotation = windowManager.getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    public final void expand() {
        showLayout.setVisibility(View.GONE);
        tableScroll.setVisibility(View.VISIBLE);
        rightShadow.setVisibility(View.VISIBLE);
        leftShadow.setVisibility(View.VISIBLE);

        // In portrait the window keeps the wrapped width that collapse set.
        if (isLandscape()) {
            WindowManager.LayoutParams params = layoutParams;
            params.width = savedWidth;
            windowManager.updateViewLayout(floatView, params);

        }
    }

    /**
     * With landscape false, the window goes to y 0 with a wrapped width. With landscape true, the
     * longer screen side is used regardless of rotation: the expanded width is that side less 20
     * dp, e.g. 2400 px at density 3 → 2340 px. A collapsed card stays wrapped.
     */
    public void updateLayout(boolean landscape) {
        // Also called from the constructor, where the inherited params or window manager may still
        // be null.
        if (this.layoutParams == null || windowManager == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int max = Math.max(height, width);
        int min = Math.min(height, width);
        boolean showAtTop = Settings2.showAtTop;
        //满宽，且位于底部
        if (landscape) {
            if (showAtTop) {
                // With showAtTop set, y is minus the shorter screen side. Otherwise y is the
                // longer side less the view's current height; for example, 2400 less 200 gives
                // 2200.
                this.layoutParams.y = -min;
            } else {
                this.layoutParams.y = max - floatView.getHeight();
            }
            if (showLayout.getVisibility() == View.VISIBLE) {
                this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                this.layoutParams.width = max - SizeUtils.dp2px(20);
            }

        } else {
            this.layoutParams.y = 0;
            this.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        windowManager.updateViewLayout(floatView, this.layoutParams);
    }


    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Errors passed to this callback are dropped.
     */
    @Override
    public void onError(Exception e) {
    }
}
