/*
 * Supplies a binding type for the layout_empty_transparent layout, which has no bindable variables
 * or view fields. Its static inflate and bind methods only create or attach the layout, using
 * DataBindingUtil's default component when none is given.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

public abstract class LayoutEmptyTransparentBinding extends ViewDataBinding {

    /**
     * LayoutEmptyTransparentBindingImpl passes a count of 0, so no observable fields are tracked.
     */
    public LayoutEmptyTransparentBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LayoutEmptyTransparentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutEmptyTransparentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // A null parent with attach false gives a detached view tree.
        return (LayoutEmptyTransparentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_empty_transparent, null, false, _bindingComponent);
    }
    @NonNull
    public static LayoutEmptyTransparentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutEmptyTransparentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // With a parent, its layout params apply, and attachToRoot decides whether the view is
        // added to it.
        return (LayoutEmptyTransparentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_empty_transparent, root, attachToRoot, _bindingComponent);
    }
    public static LayoutEmptyTransparentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutEmptyTransparentBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // Casts the binding the library returns for this view and layout id.
        return (LayoutEmptyTransparentBinding)bind(_bindingComponent, view, R.layout.layout_empty_transparent);
    }
}
