/*
 * Binds the share screen layout to a single listener variable. The constructor fills seven slots,
 * passes six to the base class, keeps the NestedScrollView root, and requests a full refresh.
 * setListener stores the listener and sets a dirty bit. executeBindings clears the flags under the
 * lock and attaches the listener to btnShare only, leaving the other views untouched.
 */
package com.calmera.card.databinding;

import android.view.View;

public class ActivityShareBindingImpl extends ActivityShareBinding  {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 6 are located by id. Slot 1, btnShare, and slot 0, the root, are located by
        // binding tags, which is why only those two get setTag(null).
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.calmera.card.R.id.image1, 2);
        sViewsWithIds.put(com.calmera.card.R.id.layout1, 3);
        sViewsWithIds.put(com.calmera.card.R.id.layout2, 4);
        sViewsWithIds.put(com.calmera.card.R.id.tv_share, 5);
        sViewsWithIds.put(com.calmera.card.R.id.rv_view, 6);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public ActivityShareBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 7 is one more than the highest slot used, 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // rvView is slot 6 and tvShare is slot 5. The casts follow the base constructor's
        // parameter order, not slot order.
        super(bindingComponent, root, 0
            , (com.lihang.ShadowLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (com.lihang.ShadowLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        this.btnShare.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2, so the first pass hooks btnShare even if no listener is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the listener
        if (1 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@androidx.annotation.Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // ORing keeps a pending 0x2 refresh bit from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since the local field count is 0, so there is
        // nothing to react to.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and zero happen in one locked step. A later setListener sets bit 0 again
            // and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;
        // Runs when either bit is set, 0x1 from setListener or 0x2 from invalidateAll. For
        // example, flags 0x1 give 0x1 & 0x3 = 1, so the button is rebound.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnShare.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
