/*
 * Turns a CardUserDuration into two TextViews: one gets a version label chosen by whether upgraded
 * is 0, and the other gets the expiration date. The views come from tags into a 3-slot array.
 * Dirty bits track the model and a full refresh, and setModel sets its bit under the object's lock
 * before requesting a rebind. executeBindings copies and clears the bits, then recomputes both
 * texts whenever either bit is set.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemGameBindingImpl extends ItemGameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all three views are found by tag: the root in slot 0, tvGame in slot 1
        // and tvTime in slot 2.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemGameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // All three tags were used only for lookup, so each is cleared.
        this.tvGame.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so a full refresh recomputes both texts even with
                // no model set.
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
        // Id 2 matches the id passed to notifyPropertyChanged in setModel. Other ids return false.
        if (2 == variableId) {
            setModel((com.calmera.card.model.main.CardUserDuration) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.calmera.card.model.main.CardUserDuration Model) {
        // The field is written before bit 0x1 is set, so a rebind that sees the bit reads the new
        // model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock means a setModel during this pass sets a new bit
            // and leads to another pass.
            mDirtyFlags = 0;
        }
        com.calmera.card.model.main.CardUserDuration model = mModel;
        java.lang.Integer modelUpgraded = null;
        int safeUnboxModelUpgraded = 0;
        boolean isNormalVersion = false;
        java.lang.String versionText = null;
        java.lang.String modelExpirationDate = null;

        // 0x3 means the model bit or the full-refresh bit. No other bit exists in mDirtyFlags.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null model or a null upgraded unboxes to 0. So isNormalVersion is true for
                // null and 0, and false for any other value such as 1 or -1.
                if (model != null) {
                    // read model.upgraded
                    modelUpgraded = model.getUpgraded();
                    // read model.expirationDate
                    modelExpirationDate = model.getExpirationDate();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(model.upgraded)
                safeUnboxModelUpgraded = androidx.databinding.ViewDataBinding.safeUnbox(modelUpgraded);


                // read androidx.databinding.ViewDataBinding.safeUnbox(model.upgraded)==0
                isNormalVersion = (safeUnboxModelUpgraded) == (0);
            // This marks only the local copy of the flags. For example, upgraded 0 or null adds
            // 0x8 and upgraded 2 adds 0x4, and mDirtyFlags is unchanged.
            if((dirtyFlags & 0x3L) != 0) {
                if(isNormalVersion) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // pick the label for safeUnbox(model.upgraded)==0 or !=0
                versionText = ((isNormalVersion) ? ("\u666e\u901a\u7248") : ("\u5347\u7ea7\u7248"));
        }
        // A null model still writes here: tvGame gets the first of the two fixed labels, because
        // null unboxes to 0, and tvTime gets null.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvGame, versionText);
            TextViewBindingAdapter.setText(this.tvTime, modelExpirationDate);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): invalidateAll
        flag 2 (0x4L): safeUnbox(model.upgraded) != 0
        flag 3 (0x8L): safeUnbox(model.upgraded) == 0
    flag mapping end*/
}
