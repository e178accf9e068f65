/*
 * BaseQuickAdapter that inflates item layouts through data binding and binds each
 * BindingLoadMoreView item to its layout. getItemView inflates a binding and stores it as the root
 * view's tag. convert reads the tag back, gives the item the binding and its index, sets the item
 * and a click listener as layout variables, and flushes the bindings. Clicks return to the item
 * through onClickItem.
 */
package com.calmera.card.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

import ui.binding.BindingLoadMoreView;

public class BindRecyclerViewAdapter<V extends ViewDataBinding, T extends BindingLoadMoreView> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BindRecyclerViewAdapter(int layoutResId) {
        super(layoutResId);
    }


    private void onItemClick(BindingLoadMoreView item, View view){
        // The index is looked up at click time, so it reflects moves; indexOf uses equals, so
        // equal items yield the first match and a removed item yields -1.
        item.onClickItem(BindRecyclerViewAdapter.this,view,mData.indexOf(item));
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        ViewDataBinding binding = (ViewDataBinding) helper.itemView.getTag();
        item.mLayoutBinding = binding;
        item.initUI(BindRecyclerViewAdapter.this,mData.indexOf(item));
        binding.setVariable(2,item);
        binding.setVariable(1,(View.OnClickListener)(v) -> {
            onItemClick(item,v);
        });
        // Applies the variables at once, so a recycled row does not show the previous item's
        // values for a frame.
        binding.executePendingBindings();
    }

    @Override
    public View getItemView(int layoutResId, ViewGroup parent) {
        // The load-more view is inflated by the base class without a binding.
        if (R.layout.brvah_quick_view_load_more == layoutResId) {
            return super.getItemView(layoutResId, parent);
        }
        ViewDataBinding binding;
        binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),layoutResId,parent,false);
        View view=binding.getRoot();
        // This tag is what convert casts back to the binding.
        view.setTag(binding);
        return view;
    }
}
