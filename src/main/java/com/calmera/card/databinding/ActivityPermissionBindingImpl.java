/*
 * Concrete binding for activity_permission. The constructor maps the inflated tree into an
 * eight-slot array, passes the named views to the base class and schedules a first binding pass.
 * One long of dirty flags records pending work: bit 0 when the listener changes and bit 1 for a
 * full invalidation. executeBindings takes and clears those flags under the object lock, then
 * installs the current listener on layoutPowerLimit, showBtn and tvPower if either bit was set.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingComponent;

public class ActivityPermissionBindingImpl extends ActivityPermissionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array: slots 4 to 7 are found by id, and slots 0
        // to 3 come from the views the layout tags for binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switchBtn, 4);
        sViewsWithIds.put(R.id.lock_cell, 5);
        sViewsWithIds.put(R.id.tv_power_limit, 6);
        sViewsWithIds.put(R.id.kefu_btn, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public ActivityPermissionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count, indices 0 to 7, and must cover the highest index used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityPermissionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange always returning false: no observable
        // fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Switch) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to find these views, which frees the tag
        // slot for other use.
        this.layoutPowerLimit.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.showBtn.setTag(null);
        this.tvPower.setTag(null);
        // Stores this binding on the root view so a later bind() on the same view returns it
        // instead of creating another.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x2 alone already passes the 0x3 mask in
                // executeBindings, so any pending listener bit adds nothing.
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
        // Id 1 is the listener, the same id sent through notifyPropertyChanged; any other id is
        // ignored and reported with false.
        if (1 == variableId) {
            // The cast throws ClassCastException if the value is not a View.OnClickListener; null
            // passes through.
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
            mDirtyFlags |= 0x1L;
        }
        // Observers are told of the change first, then a binding pass is scheduled to push the new
        // listener onto the views.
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
            // Reading and clearing inside one lock means a setListener during this pass sets a
            // fresh bit and schedules another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener Listener = mListener;

        // The mask covers both bits: after only setListener the flags are 0x1, and 0x1 & 0x3 is
        // nonzero, so all three views get the listener, passed as is even when it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.layoutPowerLimit.setOnClickListener(Listener);
            this.showBtn.setOnClickListener(Listener);
            this.tvPower.setOnClickListener(Listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Listener
        flag 1 (0x2L): null
    flag mapping end*/
}
