package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's view holder (the library is not served).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds only the item view; the library's holder also offers helpers such as getView and
     * setText.
     */
    public BaseViewHolder(View view) {
        super(view);
    }
}
