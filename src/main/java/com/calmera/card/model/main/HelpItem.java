/*
 * A help list entry with a title, content and a permission flag, shown with the item_help layout.
 * A tap on its more button opens PermissionActivity.
 */
package com.calmera.card.model.main;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calmera.card.databinding.ItemHelpBinding;
import com.calmera.card.ui.activity.permission.PermissionActivity;

import androidx.annotation.NonNull;

import com.calmera.card.R;

import lombok.Data;

import ui.binding.BindingLoadMoreView;

@Data
public class HelpItem extends BindingLoadMoreView<ItemHelpBinding> {
    private String title, content;
    private Boolean checkPermission;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_help;
    }

    @Override
    public void onClickItem(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        super.onClickItem(adapter, view, position);
        // Compares view ids so only a tap on btnMore starts the permission screen. A tap on any
        // other view gets only the base handling.
        if (view.getId() == mLayoutBinding.btnMore.getId()) {
            view.getContext().startActivity(new Intent(view.getContext(), PermissionActivity.class));
        }
    }
}
