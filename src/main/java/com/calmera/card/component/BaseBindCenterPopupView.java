package com.calmera.card.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centred popup whose layout is a binding layout: centerBinding is bound in onCreate, and the
 * layout's variable id 1 receives this popup as its click listener.
 */
public class BaseBindCenterPopupView<B extends ViewDataBinding> extends CenterPopupView implements View.OnClickListener {
    public final int layoutId;
    public B centerBinding;

    public BaseBindCenterPopupView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        centerBinding = DataBindingUtil.bind(getPopupImplView());
        centerBinding.setVariable(1, this);
    }

    @Override
    public void onClick(View v) {
    }
}
