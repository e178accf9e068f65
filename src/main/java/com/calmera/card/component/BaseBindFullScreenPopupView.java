package com.calmera.card.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lxj.xpopup.impl.FullScreenPopupView;

/**
 * Full-screen popup whose layout is a binding layout: fullScreenBinding is bound in onCreate, and the
 * layout's variable id 1 receives this popup as its click listener.
 */
public class BaseBindFullScreenPopupView<B extends ViewDataBinding> extends FullScreenPopupView implements View.OnClickListener {
    public final int layoutId;
    public B fullScreenBinding;

    public BaseBindFullScreenPopupView(@NonNull Context context, @LayoutRes int layoutId) {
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
        fullScreenBinding = DataBindingUtil.bind(getPopupImplView());
        fullScreenBinding.setVariable(1, this);
    }

    @Override
    public void onClick(View v) {
    }
}
