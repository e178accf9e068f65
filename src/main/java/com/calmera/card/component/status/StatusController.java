package com.calmera.card.component.status;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;

/**
 * Contract for screens that own a StatusLayout and switch its states through these calls.
 */
public interface StatusController {

    /**
     * Returns the layout the other calls act on.
     */
    StatusLayout getStatusLayout();

    /**
     * 展示错误提示
     *
     * @param iconId                 错误图标
     * @param text                  错误提示
     * @param listener              重试监听
     */
    void showError(@DrawableRes int iconId,String text, StatusLayout.RetryListener listener);

    /**
     * 展示自定义
     *
     * @param icon                  错误图标
     * @param text                  错误提示
     * @param listener              重试监听
     */
    void showCustom(Drawable icon, CharSequence text, StatusLayout.RetryListener listener);


    /**
     * 展示加载中
     */
    void showLoading();

    /**
     * 展示为空
     */
    void showEmpty();


    /**
     * 隐藏布局
     */
    void hide();

    /**
     * 设置重试监听
     */
    void setOnRetryListener(StatusLayout.RetryListener listener);

    /**
     * 设置动画
     */
    void setAnimResource(@RawRes int id);
}
