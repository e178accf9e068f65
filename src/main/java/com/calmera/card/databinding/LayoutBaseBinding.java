/*
 * Describes the shared page header layout: seven views exposed as final fields, plus two bindable
 * values, a String model and a click listener. Subclasses implement the two setters. The static
 * inflate and bind methods create or attach a binding for layout_base, using DataBindingUtil's
 * default component when none is passed.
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

public abstract class LayoutBaseBinding extends ViewDataBinding {

    /**
     * One listener serves several header views; LayoutBaseBindingImpl attaches it to back, menu
     * and menuText.
     */
    @Bindable
    public View.OnClickListener mListener;
    @Bindable
    public String mModel;
    @NonNull
    public final android.widget.ImageView back;
    @NonNull
    public final android.widget.LinearLayout bg;
    @NonNull
    public final android.widget.ImageView menu;
    @NonNull
    public final android.widget.TextView menuText;
    @NonNull
    public final android.view.View statusBar;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.RelativeLayout toolbar;

    /**
     * The fields are assigned exactly as passed; this constructor does no lookup or checks of its
     * own.
     */
    public LayoutBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView back, android.widget.LinearLayout bg,
        android.widget.ImageView menu, android.widget.TextView menuText,
        android.view.View statusBar, android.widget.TextView title,
        android.widget.RelativeLayout toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.bg = bg;
        this.menu = menu;
        this.menuText = menuText;
        this.statusBar = statusBar;
        this.title = title;
        this.toolbar = toolbar;
    }
    /**
     * Abstract, so the concrete binding decides whether a change is tracked and rebound.
     */
    public abstract void setModel(@Nullable String Model);
    @Nullable
    public String getModel() {
        return mModel;
    }
    public abstract void setListener(@Nullable android.view.View.OnClickListener Listener);
    @Nullable
    public android.view.View.OnClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static LayoutBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // A null parent with attach false inflates a detached header that the caller must place.
        return (LayoutBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_base, null, false, _bindingComponent);
    }
    @NonNull
    public static LayoutBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object _bindingComponent) {
        // With a parent, the parent's layout params apply, and attachToRoot decides whether the
        // header is added to it.
        return (LayoutBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_base, root, attachToRoot, _bindingComponent);
    }
    public static LayoutBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutBaseBinding bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // Returns the binding for an already inflated view of this layout, cast to this type.
        return (LayoutBaseBinding)bind(_bindingComponent, view, R.layout.layout_base);
    }
}
