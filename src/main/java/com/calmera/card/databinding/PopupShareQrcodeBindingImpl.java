/*
 * Wires one click listener into a popup layout's card view and cover view and nests the included
 * share-pane binding. A long of dirty flags records what changed: 0x1 the included pane, 0x2 the
 * listener, 0x4 a full refresh. Setters and the pane's change callback set bits under the object's
 * lock and request a rebind. executeBindings takes and clears the bits, applies the listener when
 * 0x2 or 0x4 is set, then runs the pane's own bindings. Invalidation and the lifecycle owner are
 * passed on to the pane.
 */
package com.calmera.card.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.DataBindingComponent;

public class PopupShareQrcodeBindingImpl extends PopupShareQrcodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five view slots, matching the constructor's casts: 0 root, 1 cover, 2 card, 3 included
        // pane, 4 QR image; slot 3 is the popup_share_pane layout included under root index 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[] {"popup_share_pane"},
            new int[] {3}, new int[] {com.calmera.card.R.layout.popup_share_pane});
        sViewsWithIds = new android.util.SparseIntArray();
        // The QR image is captured by id only; no binding sets it, so executeBindings never
        // touches it.
        sViewsWithIds.put(com.calmera.card.R.id.iv_qrcode, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public PopupShareQrcodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills the 5-slot array that the private
        // constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PopupShareQrcodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; only the pane, local id 0 in
        // onFieldChange, is observed.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (View) bindings[1]
            , (com.calmera.card.databinding.PopupSharePaneBinding) bindings[3]
            );
        this.cardView.setTag(null);
        this.layoutCover.setTag(null);
        // Registers the pane as a child so its changes arrive in onFieldChange.
        setContainedBinding(this.layoutShare);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves flag 0x4 set, so the first executeBindings applies the listener even if
        // setListener was never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: any pending bits are replaced by the full-refresh bit,
                // which the 0x6 mask also covers.
                mDirtyFlags = 0x4L;
        }
        layoutShare.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent with a dirty pane still reports pending work.
        if (layoutShare.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the listener; any other id returns false, telling the caller this
        // layout has no such variable.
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
            mDirtyFlags |= 0x2L;
        }
        // Tells observers that property id 1, the listener, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutShare.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutShare((com.calmera.card.databinding.PopupSharePaneBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLayoutShare(com.calmera.card.databinding.PopupSharePaneBinding LayoutShare, int fieldId) {
        // Bit 0x1 lies outside the 0x6 mask, so it only marks the binding pending; the pane itself
        // is rebound by executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under one lock, so bits set by a setter during the pass are kept
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;

        // Example: flags 0x2 give 0x2 & 0x6 = 0x2, so the listener is applied; flags 0x1 alone
        // give 0 and skip it.
        if ((dirtyFlags & 0x6L) != 0) {

            // Card and cover share one listener; a null listener removes their click handlers.
            this.cardView.setOnClickListener(listener);
            this.layoutCover.setOnClickListener(listener);
        }
        executeBindingsOn(layoutShare);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutShare
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
