/*
 * Builds the follow_cynedex binding by mapping nine slots: the LinearLayout root at 0, and the
 * table row and text views at 1 to 8, all of which are located by id. The constructor passes eight
 * of them to the base class and keeps the root privately. With no variables, the dirty-flag cycle
 * only marks the binding pending after construction and clears it on the next executeBindings.
 */
package com.calmera.card.databinding;

import android.view.View;

/**
 * Binding for follow_cynedex. It holds views only and has no variables or expressions.
 */
public class FollowCynedexBindingImpl extends FollowCynedexBinding  {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every child slot comes from its id. Only the root, slot 0, is taken by tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.calmera.card.R.id.tableRow, 1);
        sViewsWithIds.put(com.calmera.card.R.id.tv_face, 2);
        sViewsWithIds.put(com.calmera.card.R.id.tv_last_pre, 3);
        sViewsWithIds.put(com.calmera.card.R.id.tv_last_center, 4);
        sViewsWithIds.put(com.calmera.card.R.id.tv_last_next, 5);
        sViewsWithIds.put(com.calmera.card.R.id.tv_pre_result, 6);
        sViewsWithIds.put(com.calmera.card.R.id.tv_center_result, 7);
        sViewsWithIds.put(com.calmera.card.R.id.tv_next_result, 8);
    }
    // views
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout mboundView0;

    public FollowCynedexBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 9 is one past the highest slot used, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FollowCynedexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's alphabetical parameters: tvCenterResult (slot 7)
        // is second, and tvPreResult (slot 6) is last.
        super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the root's tag is cleared, since no other view is located by tag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves bit 0 set, so the binding reports pending work until the first pass.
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Returns true for any id even though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, given the local field count of 0 passed to the base class.
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no views to update, so the pass only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
