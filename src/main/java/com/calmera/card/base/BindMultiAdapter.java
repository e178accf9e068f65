/*
 * Adapter where each data item supplies its own layout. A data row's index in mData serves as its
 * view type, and onCreateDefViewHolder turns that type back into the item's layout id. Header and
 * footer positions keep the base types, and the constructor passes 0 because layouts come from the
 * items.
 */
package com.calmera.card.base;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;

import ui.binding.BindingLoadMoreView;

public class BindMultiAdapter<T extends BindingLoadMoreView> extends BindRecyclerViewAdapter<ViewDataBinding,T> {

    public BindMultiAdapter(){
        super(0);
    }


    @Override
    public int getItemViewType(int position) {
        int headerSize = getHeaderLayoutCount();
        if (headerSize>position){
            return super.getItemViewType(position);
        }else{
            if (mData.size()>position-headerSize){
                // Example: with 1 header, position 3 gets type 2, later resolved through
                // mData.get(2); every data row gets its own type.
                return position-headerSize;
            }else{
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A type below the data size is read as a data index.
        if (mData.size()>viewType){
            return createBaseViewHolder(parent,mData.get(viewType).getItemLayoutId());
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
