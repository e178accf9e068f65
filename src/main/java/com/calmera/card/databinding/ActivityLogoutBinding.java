/*
 * Binds one click listener to the account-deletion button of the logout layout. The constructor
 * takes the button from slot 1 of a two-slot array, with the root in slot 0, and executeBindings
 * sets the stored listener on it. setListener only records the listener and flags the binding
 * dirty under its lock before requesting a rebind, so the button receives the listener on the
 * scheduled pass, not during the call.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

/**
 * Binding for activity_logout: the account-deletion notice and its button, which gets the click
 * listener.
 */
public class ActivityLogoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnLogout;
    @Nullable
    public View.OnClickListener mListener;
    private boolean mDirty;

    public ActivityLogoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are no id-only views here, so no id map is passed; the button gets its slot from
        // its binding tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private ActivityLogoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        btnLogout = (TextView) bindings[1];
        root.setTag(null);
        btnLogout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityLogoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.activity_logout, null, false, DataBindingUtil.getDefaultComponent());
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        mListener = listener;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 1) {
            setListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the view is touched. A setListener that lands during this
            // pass therefore leaves the flag set and gets its own rebind.
            mDirty = false;
        }
        btnLogout.setOnClickListener(mListener);
    }
}
