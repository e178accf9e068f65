/*
 * Wires the phone-binding popup by mapping ten slots from the inflated tree into the base class's
 * view fields, keeping the root LinearLayout privately. A dirty-flag word records what must be
 * reapplied: setListener sets bit 0x1 and invalidateAll sets 0x2. Either bit causes
 * executeBindings to attach the current listener to the back icon and the code text. Each change
 * calls requestRebind so that executeBindings runs later. The flags are read and cleared under the
 * object's lock, so a change made during a rebind is kept.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingComponent;

public class PopupBindPhoneBindingImpl extends PopupBindPhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views with no binding logic are listed, in slots 3 to 9; slots 0 to 2 hold the
        // root, back and tvCode, the views whose tags are cleared below.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.layout_setting, 5);
        sViewsWithIds.put(R.id.layout_form, 6);
        sViewsWithIds.put(R.id.edit_phone, 7);
        sViewsWithIds.put(R.id.edi_code, 8);
        sViewsWithIds.put(R.id.btn_confirm, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public PopupBindPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine view fields of the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PopupBindPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order, not slot order; for example
        // tvCode comes from slot 2 but is the last argument.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.lihang.ShadowLayout) bindings[9]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (com.lihang.ShadowLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.back.setTag(null);
        // The root has no public field in the base class, so the subclass keeps it itself.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCode.setTag(null);
        setRootTag(root);
        // Leaves bit 0x2 set, so the first executeBindings attaches mListener to both views even
        // if no listener was ever set, in which case it passes null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting rather than OR-ing is enough because 0x2 alone already forces every
                // update in executeBindings.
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
        if (1 == variableId) {
            // The cast throws ClassCastException if id 1 is passed something that is not an
            // OnClickListener.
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
            // Bit 0x1 marks the listener as changed; OR keeps any bit that is already pending.
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property callbacks that variable id 1 changed, then requestRebind
        // schedules executeBindings.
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
            // Snapshot and clear in one locked step: a setListener call that arrives after this
            // sets a new bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared, so the newest listener is the one applied.
        android.view.View.OnClickListener listener = mListener;

        // 0x3 covers both bits. After construction the flags are 0x2, and 0x2 & 0x3 = 2, so the
        // views are updated. After setListener they are 0x1, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {
            this.back.setOnClickListener(listener);
            this.tvCode.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
