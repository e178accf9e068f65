/*
 * Wires the contact popup from a four-slot bindings array, keeping the root ShadowLayout
 * privately. setListener stores the listener, sets dirty bit 0x1 and requests a rebind.
 * invalidateAll sets bit 0x2. executeBindings takes and clears the flags under the object's lock,
 * then, if either bit was set, puts the current listener on the copy and WeChat buttons.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingComponent;

public class PopupConnectKefuBindingImpl extends PopupConnectKefuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the WeChat text view is found by id, in slot 3; slots 1 and 2 are the buttons that
        // receive the listener.
        sViewsWithIds.put(R.id.tv_wechat, 3);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;

    public PopupConnectKefuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the two buttons and the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PopupConnectKefuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is btnCopy, slot 2 is btnToWechat and slot 3 is tvWechat, in the base
        // constructor's order.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (com.lihang.ShadowLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.btnCopy.setTag(null);
        this.btnToWechat.setTag(null);
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The 0x2 bit set here makes the first rebind attach mListener, which is null until
        // setListener is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough since executeBindings treats 0x1 and 0x2 alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable; other ids return false and change nothing.
        if (1 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Marks the listener as changed under the same lock executeBindings uses to read the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks for id 1, then schedules the rebind that applies the
        // listener.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then zero, so a setListener arriving mid-rebind sets a new bit and gets its own
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;

        // For example, flags 0x1 after setListener give 0x1 & 0x3 = 1, so both buttons get the
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnCopy.setOnClickListener(listener);
            this.btnToWechat.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
