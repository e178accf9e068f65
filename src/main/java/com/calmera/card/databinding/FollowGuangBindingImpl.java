/*
 * Concrete binding for follow_guang that finds its three views once and has no variables to push
 * into them. mapBindings fills a four-slot array, slot 0 holding the root LinearLayout and slots 1
 * to 3 the ids listed in sViewsWithIds. The private constructor hands those slots to
 * FollowGuangBinding in the parent's parameter order. mDirtyFlags is the only state the methods
 * share, under the instance lock: invalidateAll sets it and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reads it.
 */
package com.calmera.card.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingComponent;

public class FollowGuangBindingImpl extends FollowGuangBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // With slot 0 reserved for the root, these three ids take slots 1 to 3 and mapBindings is
        // asked for 4.
        sViewsWithIds.put(R.id.tableRow, 1);
        sViewsWithIds.put(R.id.tv_pre_result, 2);
        sViewsWithIds.put(R.id.tv_next_result, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FollowGuangBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FollowGuangBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // tvNextResult takes slot 3 (tv_next_result) and tvPreResult takes slot 2, so the
        // arguments run 1, 3, 2 to match the parent's parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag is cleared before setRootTag records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers have run by this point, so mDirtyFlags goes from all ones to 0x1 and
        // a first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // The id is ignored, so each call reports true without storing anything.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the entire pass, and hasPendingBindings then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
