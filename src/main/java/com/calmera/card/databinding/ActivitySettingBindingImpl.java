/*
 * Connects the settings screen layout to one click-listener variable. The constructor maps sixteen
 * view slots through mapBindings, hands fifteen of them to the base class, keeps slot 0 as the
 * NestedScrollView root, and then marks the binding dirty. setListener or setVariable store the
 * listener and set a dirty bit, and requestRebind schedules executeBindings. executeBindings
 * clears the flags and attaches that same listener to the eight clickable rows and buttons.
 * mDirtyFlags is the shared state, and every method that reads or writes it does so inside
 * synchronized(this).
 */
package com.calmera.card.databinding;

import android.view.View;

public class ActivitySettingBindingImpl extends ActivitySettingBinding  {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. These seven views, slots 9 to 15,
        // are located by id. Slots 0 to 8 are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.calmera.card.R.id.tv_username, 9);
        sViewsWithIds.put(com.calmera.card.R.id.tv_phone, 10);
        sViewsWithIds.put(com.calmera.card.R.id.tv_wechat, 11);
        sViewsWithIds.put(com.calmera.card.R.id.btn_set_long, 12);
        sViewsWithIds.put(com.calmera.card.R.id.switch_set_long, 13);
        sViewsWithIds.put(com.calmera.card.R.id.tv_show_position, 14);
        sViewsWithIds.put(com.calmera.card.R.id.tv_version, 15);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;

    public ActivitySettingBindingImpl(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 16 is the array length and must stay one more than the highest slot used, 15; otherwise
        // the bindings[15] cast below would index past the end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange returns false.
        // The casts follow the base constructor's parameter order, not slot order: slot 8 comes
        // first because it becomes btnLogout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            );
        // These tags served only as slot markers for mapBindings to find the views, so they are
        // cleared once the views are captured.
        this.btnLogout.setTag(null);
        this.btnSetLayout.setTag(null);
        this.cellPhone.setTag(null);
        this.cellPrivacy.setTag(null);
        this.cellUpdate.setTag(null);
        this.cellUsername.setTag(null);
        this.cellWechat.setTag(null);
        this.layoutOrder.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can look it up again from that
        // view.
        setRootTag(root);
        // Leaves the 0x2 flag set, so the first executeBindings pass assigns the listener to all
        // eight views even if setListener is never called, in which case the value is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits. 0x2 alone is enough because
                // executeBindings tests the mask 0x3.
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
            // A value that is not an OnClickListener throws ClassCastException here. Any other id
            // leaves variableSet false, reporting the id as unknown to this layout.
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
            // ORing in bit 0 keeps a pending 0x2 refresh bit from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 1, the same id that setVariable maps to the listener.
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
            // Snapshot and reset happen in one locked step. A setListener that lands during the
            // pass sets bit 0 again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener listener = mListener;
        // True when bit 0 (listener) or bit 1 (full refresh) is set. For example, after
        // invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2, so all eight views receive the
        // current listener.
        if ((dirtyFlags & 0x3L) != 0) {

            this.btnLogout.setOnClickListener(listener);
            this.btnSetLayout.setOnClickListener(listener);
            this.cellPhone.setOnClickListener(listener);
            this.cellPrivacy.setOnClickListener(listener);
            this.cellUpdate.setOnClickListener(listener);
            this.cellUsername.setOnClickListener(listener);
            this.cellWechat.setOnClickListener(listener);
            this.layoutOrder.setOnClickListener(listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
