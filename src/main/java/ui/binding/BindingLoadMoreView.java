/*
 * Abstract LoadMoreView for binding-based adapters: the inherited layout and state view ids all
 * return 0, subclasses supply getItemLayoutId, and initUI and onClickItem are empty hooks to
 * override.
 */
package ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import androidx.annotation.NonNull;

public abstract class BindingLoadMoreView<V extends ViewDataBinding> extends LoadMoreView {

    /**
     * Transient, so the binding is left out of Java serialization.
     */
    public transient V mLayoutBinding;

    @Override
    public int getLayoutId() {
        return 0;
    }

    public abstract int getItemLayoutId();

    public void initUI(BaseQuickAdapter<?, ?> adapter, int position) {

    }

    @Override
    public int getLoadingViewId() {
        return 0;
    }

    @Override
    public int getLoadFailViewId() {
        return 0;
    }

    @Override
    public int getLoadEndViewId() {
        return 0;
    }

    public void onClickItem(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View
            view, int position) {

    }
}
