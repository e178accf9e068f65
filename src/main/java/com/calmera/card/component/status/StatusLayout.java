/*
 * Provides a frame that lazily inflates a status panel with an animation, a hint text and a retry
 * button, and switches that panel between visible and invisible. show inflates the panel on first
 * use and reveals it, showing the retry button only while a retry listener is set. hide only
 * changes visibility, so the panel stays attached and is reused. The icon and hint setters do
 * nothing until the panel exists, which show or a direct inflateLayout call creates.
 */
package com.calmera.card.component.status;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import com.calmera.card.R;

public final class StatusLayout extends FrameLayout {
    public ViewGroup rootView;

    public LottieAnimationView animationView;

    public TextView hintView;

    public TextView retryView;

    public RetryListener retryListener;

    /**
     * 重试按钮点击事件
     */
    public final View.OnClickListener retryClickListener = new View.OnClickListener() {
         @Override
        public void onClick(View v) {
            if (retryListener == null) {
                return;
            }
            retryListener.onRetry(StatusLayout.this);
        }
    };

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context,
                        @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(@NonNull Context context,
                        @Nullable AttributeSet attrs,
                            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 显示布局
     */
    public void show() {
        // Inflation happens once; later calls reuse the same panel.
        if (this.rootView == null) {
            // 填充布局
            inflateLayout();
        }

        // An already visible panel is left untouched here; setOnRetryListener keeps the retry
        // button in sync while the panel is showing.
        if (isShowing()) {
            return;
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        retryView.setVisibility(retryListener == null ? View.INVISIBLE : View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏布局
     */
    public void hide() {
        if (rootView != null && isShowing()) {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否正在显示
     */
    public boolean isShowing() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置提示图标
     */
    public void setAnimResource(@RawRes int id) {
        if (animationView == null) {
            return;
        }
        animationView.setAnimation(id);
        if (!animationView.isAnimating()) {
            animationView.playAnimation();
        }
    }

    /**
     * 设置提示图标
     */
    public void setIcon(@DrawableRes int id) {
        setIcon(ContextCompat.getDrawable(getContext(), id));
    }

    public void setIcon(Drawable drawable) {
        if (animationView == null) {
            return;
        }
        // Any running animation is cancelled before a static drawable replaces it.
        if (animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
        animationView.setImageDrawable(drawable);
    }

    /**
     * 设置提示文字
     */
    public void setHint(@StringRes int id) {
        setHint(getResources().getString(id));
    }

    public void setHint(CharSequence text) {
        if (hintView == null) {
            return;
        }
        // Null becomes an empty string, which clears the hint.
        hintView.setText(text == null ? "" : text);
    }

    /**
     * 设置重试监听
     */
    public void setOnRetryListener(RetryListener listener) {
        this.retryListener = listener;
        // Only a visible panel is updated here; a hidden one gets the matching retry visibility on
        // its next show.
        if (isShowing()) {
            this.retryView.setVisibility(retryListener == null ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public final void inflateLayout() {
        rootView = (ViewGroup)
                LayoutInflater.from(getContext()).inflate(R.layout.layout_status, this, false);
        animationView = rootView.findViewById(R.id.iv_status_icon);
        hintView = rootView.findViewById(R.id.iv_status_text);
        retryView = rootView.findViewById(R.id.iv_status_retry);

        // A panel without its own background takes the theme's window background and becomes
        // clickable, so it hides the content beneath and consumes touches meant for that content.
        if (rootView.getBackground() == null) {
            TypedArray array = getContext().obtainStyledAttributes(new int[]{
                    android.R.attr.windowBackground});
            rootView.setBackground(array.getDrawable(0));
            rootView.setClickable(true);
            array.recycle();
        }

        retryView.setOnClickListener(retryClickListener);
        addView(rootView);
    }

    /**
     * 重试监听器
     */
    public interface RetryListener {

        /**
         * 当需要重试的时候回调
         */
        void onRetry(StatusLayout layout);
    }
}
