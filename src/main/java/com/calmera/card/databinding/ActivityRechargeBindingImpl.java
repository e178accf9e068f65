/*
 * Concrete binding for activity_recharge, built from a thirteen-slot array that mapBindings fills
 * from the inflated tree. Slots 0 to 5 come from views the layout tags for binding, and slots 6 to
 * 12 come from the id table. One long of dirty flags records a listener change (bit 0) and a full
 * invalidation (bit 1). setListener and invalidateAll set these bits and request a rebind.
 * executeBindings clears the flags under the object lock and, if either bit was set, installs the
 * current listener on the five ShadowLayout buttons in slots 1 to 5.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingComponent;

public class ActivityRechargeBindingImpl extends ActivityRechargeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids map to the slots 6 to 12, which hold the views found by id alone; every other view
        // stays out of the array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_select_all, 6);
        sViewsWithIds.put(R.id.tv_select_once, 7);
        sViewsWithIds.put(R.id.layout_select_left, 8);
        sViewsWithIds.put(R.id.rv_view_left, 9);
        sViewsWithIds.put(R.id.layout_select, 10);
        sViewsWithIds.put(R.id.rv_view_right, 11);
        sViewsWithIds.put(R.id.rv_price, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRechargeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots, indices 0 to 12; the highest index used, 12 for rvPrice, must fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityRechargeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order does not follow parameter order: the first parameter takes slot 4 and the
        // sixth takes slot 10, so each index must match the table and the tags in the layout.
        super(bindingComponent, root, 0
            , (com.lihang.ShadowLayout) bindings[4]
            , (com.lihang.ShadowLayout) bindings[3]
            , (com.lihang.ShadowLayout) bindings[1]
            , (com.lihang.ShadowLayout) bindings[2]
            , (com.lihang.ShadowLayout) bindings[5]
            , (com.lihang.ShadowLayout) bindings[10]
            , (com.lihang.ShadowLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the binding tags on the five button containers and the root, which mapBindings
        // needed only to locate them.
        this.btnAlipay.setTag(null);
        this.btnCdkey.setTag(null);
        this.btnSelectAll.setTag(null);
        this.btnSelectOnce.setTag(null);
        this.btnWechat.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root so bind() on the same view finds it again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 and replaces any pending bit; 0x2 alone is enough for
                // executeBindings to reinstall the listener.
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
        // Variable id 1 is the listener, the same id sent with notifyPropertyChanged; other ids
        // return false and change nothing.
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
        // The field is written before the dirty bit, so the pass the bit triggers reads the new
        // listener.
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified first, and then a pass is scheduled to push the listener onto the
        // buttons.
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
            // Copying and zeroing under the lock means a listener set during this pass raises a
            // new bit and another pass, so no update is dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener Listener = mListener;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 is nonzero, so all five
        // buttons get the current listener, even a null one.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnAlipay.setOnClickListener(Listener);
            this.btnCdkey.setOnClickListener(Listener);
            this.btnSelectAll.setOnClickListener(Listener);
            this.btnSelectOnce.setOnClickListener(Listener);
            this.btnWechat.setOnClickListener(Listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Listener
        flag 1 (0x2L): null
    flag mapping end*/
}
