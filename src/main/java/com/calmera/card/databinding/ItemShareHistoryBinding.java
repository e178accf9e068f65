/*
 * Declares the bindable InviteLog model for the share-history row layout, along with the static
 * ways to get a binding for it. It can inflate item_share_history or bind an already inflated
 * view. The concrete setter lives in a subclass, and every factory here ends in
 * ViewDataBinding.inflateInternal or bind with that one layout id.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calmera.card.model.invite.InviteLog;

import com.calmera.card.R;

public abstract class ItemShareHistoryBinding extends ViewDataBinding {

    /**
     * Read by getModel. Writing this field directly skips the dirty-bit tracking that
     * ItemShareHistoryBindingImpl.setModel performs.
     */
    @Bindable
    public InviteLog mModel;

    public ItemShareHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    public abstract void setModel(@Nullable InviteLog Model);
    @Nullable
    public InviteLog getModel() {
        return mModel;
    }

    @NonNull
    public static ItemShareHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component, with a null parent and no attach.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemShareHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        return (ItemShareHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_share_history, null, false, _bindingComponent);
    }
    /**
     * With a parent, the parent's layout params apply, and attachToRoot decides whether the row is
     * added to it.
     */
    @NonNull
    public static ItemShareHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemShareHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (ItemShareHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_share_history, root, attachToRoot, _bindingComponent);
    }
    public static ItemShareHistoryBinding bind(@NonNull View view) {
        // Casts whatever binding the library returns for this view and layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemShareHistoryBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        return (ItemShareHistoryBinding)bind(_bindingComponent, view, R.layout.item_share_history);
    }
}
