/*
 * Wires the share pane from a seven-slot bindings array and keeps the root ShadowLayout privately.
 * One listener is shared by the cancel text and the four share cards. setListener sets dirty bit
 * 0x1, invalidateAll sets 0x2, and both request a rebind. executeBindings takes and clears the
 * flags under the object's lock, then reattaches the current listener to all five views if either
 * bit was set.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingComponent;

public class PopupSharePaneBindingImpl extends PopupSharePaneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the share container is found by id, in slot 6; slots 1 to 5 are the clickable views
        // whose tags are cleared below.
        sViewsWithIds.put(R.id.layout_share, 6);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;

    public PopupSharePaneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root, five clickable views and the share container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PopupSharePaneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: shareWechat is slot 1, shareCircle 2,
        // shareFriend 3, shareDownload 4 and btnCancel 5.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.calmera.card.component.ShareCardView) bindings[2]
            , (com.calmera.card.component.ShareCardView) bindings[4]
            , (com.calmera.card.component.ShareCardView) bindings[3]
            , (com.calmera.card.component.ShareCardView) bindings[1]
            );
        this.btnCancel.setTag(null);
        // The root has no public field, so it is held here.
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareCircle.setTag(null);
        this.shareDownload.setTag(null);
        this.shareFriend.setTag(null);
        this.shareWechat.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set so the first rebind attaches mListener (possibly null) to every
        // clickable view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 is enough because it triggers the same full update as any other
                // bit.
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
        // Variable id 1 is the listener; false tells the caller that any other id was ignored.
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
            // Bit 0x1 records the listener change; OR keeps a pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks for id 1, then asks for executeBindings to run.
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
            // Read and reset together under the lock, so a listener set during the update sets a
            // new bit and triggers a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;

        // With flags 0x2 after construction, 0x2 & 0x3 = 2, so all five views get the listener
        // even before one was set.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnCancel.setOnClickListener(listener);
            this.shareCircle.setOnClickListener(listener);
            this.shareDownload.setOnClickListener(listener);
            this.shareFriend.setOnClickListener(listener);
            this.shareWechat.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
