/*
 * Exposes the list page layout as four view fields: a status container, a swipe-to-load wrapper,
 * its refresh header and the RecyclerView target. It also holds a bindable click listener. The
 * listener setter is left to a concrete subclass. The static inflate and bind methods create or
 * attach layout_list, using DataBindingUtil's default component when none is given.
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

import com.calmera.card.R;

public abstract class LayoutListBinding extends ViewDataBinding {

    /**
     * Read through getListener; writing the field directly bypasses any change tracking that a
     * concrete setListener adds.
     */
    @Bindable
    public View.OnClickListener mListener;
    @NonNull
    public final com.calmera.card.component.status.StatusLayout statusLayout;
    @NonNull
    public final com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipeLayout;
    @NonNull
    public final com.calmera.card.component.RefreshHeaderView swipeRefreshHeader;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView swipeTarget;

    /**
     * The views are stored exactly as passed in; the base constructor receives only the component,
     * root and field count.
     */
    public LayoutListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.calmera.card.component.status.StatusLayout statusLayout,
        com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipeLayout,
        com.calmera.card.component.RefreshHeaderView swipeRefreshHeader,
        androidx.recyclerview.widget.RecyclerView swipeTarget) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusLayout = statusLayout;
        this.swipeLayout = swipeLayout;
        this.swipeRefreshHeader = swipeRefreshHeader;
        this.swipeTarget = swipeTarget;
    }
    /**
     * Abstract, so the concrete binding decides how a new listener is tracked and applied.
     */
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);
    @Nullable
    public android.view.View.OnClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static LayoutListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // A null parent with attach false returns a detached tree that the caller adds to a
        // parent.
        return (LayoutListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_list, null, false, _bindingComponent);
    }
    @NonNull
    public static LayoutListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // With a parent, its layout params apply, and attachToRoot decides whether the view is
        // added to it.
        return (LayoutListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_list, root, attachToRoot, _bindingComponent);
    }
    public static LayoutListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutListBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // Casts the binding the library finds for this view and layout id.
        return (LayoutListBinding)bind(_bindingComponent, view, R.layout.layout_list);
    }
}
