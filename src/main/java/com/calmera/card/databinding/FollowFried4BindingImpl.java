/*
 * Concrete binding for follow_fried4 that locates its views once and applies no variables
 * afterwards. mapBindings fills an eight-slot array, slot 0 for the root LinearLayout and slots 1
 * to 7 for the ids registered in sViewsWithIds. The private constructor then reorders those slots
 * into the parent's alphabetical parameter list. The methods share only mDirtyFlags, under the
 * instance lock: invalidateAll sets it and requests a rebind, executeBindings resets it to zero,
 * and hasPendingBindings reports whether it is non-zero.
 */
package com.calmera.card.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingComponent;

public class FollowFried4BindingImpl extends FollowFried4Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The root keeps slot 0, so these seven ids fill slots 1 to 7 and mapBindings is called
        // with 8; adding an id needs a new slot and a larger count.
        sViewsWithIds.put(R.id.tableRow, 1);
        sViewsWithIds.put(R.id.tv_last_pre, 2);
        sViewsWithIds.put(R.id.tv_last_center, 3);
        sViewsWithIds.put(R.id.tv_last_next, 4);
        sViewsWithIds.put(R.id.tv_pre_result, 5);
        sViewsWithIds.put(R.id.tv_center_result, 6);
        sViewsWithIds.put(R.id.tv_next_result, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FollowFried4BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FollowFried4BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is picked by id, not by position: tvCenterResult comes first in the
        // parent's list but sits at slot 6, and tvLastCenter is at slot 3, so the arguments read
        // 1, 6, 3, 4, 2, 7, 5.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so mDirtyFlags moves from all ones to 0x1 and a first
        // rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The flag is written under the lock, but requestRebind is called after the lock is
        // released.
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
        // variableId is never read, so any id is reported as accepted and nothing is kept.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no views to update, clearing the flag completes the pass, and
            // hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
