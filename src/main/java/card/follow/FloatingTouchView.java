/*
 * Provides a draggable floating window that switches between a collapsed handle and an expanded
 * scrollable panel whose content comes from a subclass layout. The constructor finds the shared
 * controls and wires raw touch handling on layoutShow. It wires click, long-click and scale
 * callbacks on the side handles, then inflates getLayoutId() into scrollView. The visibility of
 * scrollView is the collapsed/expanded state: toggleView reads it, collapse and expand flip it
 * together with Settings2.windowHidden, and updateLayout reads layoutShow to pick a height. Every
 * position or size change edits the shared layoutParams and pushes it through
 * windowManager.updateViewLayout.
 */
package card.follow;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.media.DebugLogger;

import com.lihang.ShadowLayout;
import com.calmera.card.base.App;
import com.calmera.card.component.floatview.DragLayout;

import androidx.annotation.LayoutRes;

import com.calmera.card.R;

import legal.Settings2;

import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.SizeUtils;
import storage.KeyValueStore;

import floatwindow.BaseFloatWindow;

/**
 * Lint's accessibility warning is suppressed because layoutShow's touch listener consumes taps
 * itself and never calls performClick.
 */
@SuppressLint("ClickableViewAccessibility")
public abstract class FloatingTouchView<T extends ViewDataBinding> extends BaseFloatWindow {
    //布局-绑定
    public T binding;
    //功能用控件
    public DragLayout shadowLeft, shadowRight;
    public TextView toggleRight;
    public ShadowLayout layoutShow;
    public ScrollView scrollView;
    /**
     * Set once from the constructor argument; the no-argument constructor passes false.
     */
    public final boolean startCollapsed;
    //判定触摸/点击是否有滑动的阈值
    public final int touchSlop;
    // 折叠时记录当前高度，展开时恢复
    public int savedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public FloatingTouchView() {
        this(false);
    }

    public FloatingTouchView(boolean startCollapsed) {
        super(App.getContext());
        this.startCollapsed = startCollapsed;

        Context context = App.getContext();
        windowMode = 3;
        // With top-left gravity, layoutParams.x and y are offsets from the screen's left and top
        // edges.
        gravity = Gravity.LEFT | Gravity.TOP;
        initialX = 0;
        initialY = 0;

        // 1.初始化布局
        setContentLayout(R.layout.follow_touch_vertical);
        // touchSlop is the platform's scaled distance, in pixels, that a finger may travel before
        // a gesture counts as movement; ACTION_UP compares against it to tell a tap from a drag.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        // 控件初始化
        shadowLeft = findView(R.id.shadow_left);
        shadowRight = findView(R.id.shadow_right);
        toggleRight = findView(R.id.tv_toggle_right);
        layoutShow = findView(R.id.layout_show);
        scrollView = findView(R.id.scrollView);

        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            // lastX/lastY follow the finger for incremental dragging, while downX/downY and
            // downTime keep the gesture's start for the tap and long-press checks.
            private float lastX, lastY;
            private long downTime;
            private float downX, downY;

            //事件处理
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used because the window moves under the finger while
                // dragging; view-relative coordinates would shift as the window moves.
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
                        // Deltas are taken from the previous event, not the down point, so each
                        // MOVE shifts the window by the finger's latest step; e.g. moving from
                        // rawX 200 to 215 adds 15 to layoutParams.x. The int cast drops fractions
                        // on each step.
                        float dx = x - lastX;
                        float dy = y - lastY;
                        // 拖动浮窗
                        layoutParams.x = (int) (layoutParams.x + dx);
                        layoutParams.y = (int) (layoutParams.y + dy);
                        //更新
                        windowManager.updateViewLayout(floatView, layoutParams);
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Displacement is measured from the down point, so a drag that returns
                        // near where it began still counts as a tap. E.g. down at (100, 200) and
                        // up at (103, 204) give distance 5, a tap if touchSlop is 8.
                        float moveX = x - downX;
                        float moveY = y - downY;
                        double distance = Math.sqrt(Math.pow(moveX, 2) + Math.pow(moveY, 2));
                        if (distance < touchSlop) {
                            //手指没有真正移动
                            long clickTime = System.currentTimeMillis() - downTime;
                            DebugLogger.log("onTouch: clickTime: " + clickTime);
                            // A still press held over 1200 ms hides the window; a shorter one
                            // toggles collapse/expand. Presses that moved past touchSlop do
                            // neither.
                            if (clickTime > 1200) {
                                //长按隐藏
                                handleLongClick(v);
                            } else {
                                //元素折叠/展开
                                toggleView(v);
                            }
                        }
                        break;
                }
                // Returning true for every action consumes the whole gesture, which is needed to
                // keep receiving MOVE and UP after DOWN.
                return true;
            }

        };

        // 折叠态：拖动与点击/长按
        layoutShow.setOnTouchListener(onTouchListener);
        // 点击切换折叠/展开
        shadowLeft.setOnClickListener(v -> toggleView(v));
        shadowRight.setOnClickListener(v -> toggleView(v));
        // 左右长按隐藏
        shadowRight.setOnLongClickListener(v -> handleLongClick(v));
        // Returning handleLongClick's true marks the long press as consumed, so releasing does not
        // also fire the click listeners above.
        shadowLeft.setOnLongClickListener(v -> handleLongClick(v));
        //缩放事件
        shadowRight.setOnScaledListener((dx, dy, event) -> onScaleUp(dx, dy, event));
        // Scale drags on shadowRight go to onScaleUp and those on shadowLeft go to onScaleDown.
        shadowLeft.setOnScaledListener((dx, dy, event) -> onScaleDown(dx, dy, event));
        // The orientation button re-runs updateLayout with a flag chosen from its current label.
        toggleRight.setOnClickListener(v -> onOrientationToggle(v));
        // 布局绑定
        binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), getLayoutId(), scrollView, true);
        //更新布局
        updateLayout(false);
    }

    /**
     * Called from this class's constructor before the subclass's field initializers have run, so
     * an implementation must return a value that does not depend on its own instance fields.
     */
    @LayoutRes
    public abstract int getLayoutId();


    /**
     * Hides the whole window for 5 seconds when the longHide preference (default true) is on;
     * returns true either way so the long press counts as handled.
     */
    public final boolean handleLongClick(View v) {
        // 开启长按隐藏时，隐藏浮窗 5 秒
        if (KeyValueStore.getInstance().getBoolean("longHide", true)) {
            // Settings2.windowHidden is also written by collapse, expand and restoreVisibility, so
            // whichever runs last decides its value.
            Settings2.windowHidden = true;
            floatView.setVisibility(View.GONE);
            // Each call queues its own restore, so repeated long presses within 5 s bring the
            // window back 5 s after the first one.
            floatView.postDelayed(() -> restoreVisibility(), 5000);
        }
        return true;
    }

    private void restoreVisibility() {
        // The restore runs 5 s later and does nothing if floatView is null by then.
        if (floatView != null) {
            Settings2.windowHidden = false;
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public final void toggleView(View v) {
        // The visibility of scrollView is the only record of collapsed versus expanded state.
        if (scrollView.getVisibility() == View.VISIBLE) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Shrinks the window to the layoutShow handle. Call it only while expanded: a second call
     * would overwrite savedHeight with WRAP_CONTENT.
     */
    public final void collapse() {
        Settings2.windowHidden = true;
        //收起
        layoutShow.setVisibility(View.VISIBLE);
        //隐藏展开内容
        scrollView.setVisibility(View.GONE);
        shadowRight.setVisibility(View.GONE);
        shadowLeft.setVisibility(View.GONE);
        // The current height is stored, and expand restores it in landscape.
        savedHeight = layoutParams.height;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // y is reset to 56dp, so the handle reappears at the same height wherever the panel was
        // dragged.
        layoutParams.y = SizeUtils.dp2px(56);
        //更新
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Shows the panel and side handles. The height from the last collapse is restored only in
     * landscape; in portrait the height stays WRAP_CONTENT, as collapse left it, until
     * updateLayout next sets it.
     */
    public final void expand() {
        Settings2.windowHidden = false;
        // 设置
        layoutShow.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        shadowRight.setVisibility(View.VISIBLE);
        shadowLeft.setVisibility(View.VISIBLE);

        if (isLandscape()) {
            layoutParams.height = savedHeight;
            //更新
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    /**
     * Handles shadowRight scale drags, moving the window's top or its height by half the
     * horizontal drag.
     */
    private void onScaleUp(float dx, float dy, MotionEvent event) {
        //缩放变大
        float amount = dx / 2;
        // amount is dx / 2. A negative amount with y above 0 first lifts the top, floored at 0.
        // For example, dx -30 with y 100 gives y 85. Otherwise the height changes, with a
        // minimum of 140dp.
        if (layoutParams.y > 0 && amount < 0) layoutParams.y = (int) Math.max(0, layoutParams.y + amount);
        else layoutParams.height = Math.max(SizeUtils.dp2px(140), layoutParams.height + (int) amount);
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Handles shadowLeft scale drags: one fifth of dx shrinks the height, floored at 132dp, and
     * pushes the top down by the same amount. E.g. dx 50 gives 10, so height 600 becomes 590 and y
     * 100 becomes 110; dx 7 gives 1.4, truncated to 1 for the height.
     */
    private void onScaleDown(float dx, float dy, MotionEvent event) {
        //缩放变小
        float amount = dx / 5;
        //最小高度 132dp
        layoutParams.height = Math.max(SizeUtils.dp2px(132), layoutParams.height - (int) amount);
        //缩小后顶部下移
        layoutParams.y = (int) (layoutParams.y + amount);
        //更新
        windowManager.updateViewLayout(floatView, layoutParams);
    }

    /**
     * Expands first so the turn shows the full panel, then rotates 90° about the Y axis in 200 ms
     * and, when that ends, back to 0° in another 200 ms.
     */
    public void flip() {
        expand();
        floatView.animate()
                .rotationY(90)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // As in FloatCardBase.flipCard: drop the listener, or the turn back restarts itself.
                        floatView.animate().setListener(null);
                        floatView.animate().rotationY(0).setDuration(200).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .setDuration(200)
                .start();
        // Runs right after start() while the rotation is still playing, not when it ends.
        updateLayout(isLandscape());
    }

    @Override
    public void onError(Exception e) {
    }

    /**
     * Passes true to updateLayout only when the trimmed toggle label equals 竖屏; any other label
     * passes false.
     */
    public final void onOrientationToggle(View view) {
        String currentOrientation = toggleRight.getText().toString().trim();
        if (currentOrientation.equals("竖屏")) {
            this.updateLayout(true);
        } else {
            this.updateLayout(false);
        }
    }

    /**
     * Derived from the display's current rotation: 90° or 270° counts as landscape, 0° and 180° as
     * portrait.
     */
    public final boolean isLandscape() {
        int rotation = windowManager.getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    /**
     * Docks the window to the left edge and sizes it from the collapsed state: WRAP_CONTENT while
     * layoutShow is visible, otherwise the screen's long side minus 20dp. E.g. a 1080×2400 screen
     * at density 3 gives 2400 − 60 = 2340 px tall.
     */
    public void updateLayout(boolean landscape) {
        if (layoutParams == null || windowManager == null) {
            return;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        //获取默认屏幕 - 分辨率
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // The long side is used so the expanded height comes out the same whichever way the screen
        // is turned.
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        //取屏幕长边
        int longSide = Math.max(screenHeight, screenWidth);

        //设置控件贴左（X 轴位置为 0 表示控件左侧贴屏幕左边缘）
        layoutParams.x = 0;
        //折叠状态下高度自适应，否则为长边减去 20dp
        if (layoutShow.getVisibility() == View.VISIBLE) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = longSide - SizeUtils.dp2px(20);
        }
        windowManager.updateViewLayout(floatView, layoutParams);
    }
}
