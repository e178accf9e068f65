/*
 * Fills a share-history row from an InviteLog, putting each value into its own text view. The
 * values are the phone, a bracketed duration, a version label chosen by the upgraded value, and
 * the creation time. setModel and invalidateAll set bits in mDirtyFlags under the lock and request
 * a rebind. executeBindings takes and clears the bits and, when the model or full-refresh bit is
 * set, reads the model and writes all four texts. The constructor's invalidateAll makes the first
 * pass fill every view.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemShareHistoryBindingImpl extends ItemShareHistoryBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    /**
     * Views 1 to 4 receive the texts in executeBindings; the root is kept only so its tag can be
     * cleared.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemShareHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots hold the root LinearLayout and four text views, all found by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemShareHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone is enough, since executeBindings tests the combined mask 0x3.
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
        // Only id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            setModel((com.calmera.card.model.invite.InviteLog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.calmera.card.model.invite.InviteLog Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is the model bit, and notifying id 2 matches the id setVariable maps to the
            // model.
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
            // Copying and zeroing under the lock keeps any change made during the pass for a
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer modelDuration = null;
        java.lang.String modelRechargerPhone = null;
        com.calmera.card.model.invite.InviteLog Model = mModel;
        java.lang.String modelDurationToString = null;
        java.lang.Integer modelUpgraded = null;
        java.lang.String ModelCreateTime = null;
        java.lang.String durationText = null;
        java.lang.String versionText = null;

        // Mask 0x3 is model or full refresh; with neither bit set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null model leaves every read value null, so the phone and time views are given
                // null text.
                if (Model != null) {
                    // read Model.duration
                    modelDuration = Model.getDuration();
                    // read Model.rechargerPhone
                    modelRechargerPhone = Model.getRechargerPhone();
                    // read Model.upgraded
                    modelUpgraded = Model.getUpgraded();
                    // read Model.createTime
                    ModelCreateTime = Model.getCreateTime();
                }

                // read Model.duration.toString()
                if (modelDuration != null) {
                    modelDurationToString = modelDuration.toString();
                }
                // a missing upgraded value counts as 0
                int safeUnboxModelUpgraded = safeUnbox(modelUpgraded);
                // read ("(" + Model.duration)
                durationText = "(" + modelDurationToString;
                // Worked case: upgraded 1 gives false and the second label, while upgraded 0 or
                // null gives true and the first label.
                boolean isNormalVersion = safeUnboxModelUpgraded == 0;
            // Bits 0x8 and 0x4 go into the local copy only, after mDirtyFlags was already cleared,
            // and nothing below reads them, so they never reach the next pass.
            if((dirtyFlags & 0x3L) != 0) {
                if(isNormalVersion) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read (Model.upgraded == 0) ? "普通版)" : "升级版)"
                versionText = isNormalVersion ? "普通版)" : "升级版)";
        }
        // All four texts are written together, so one model change refreshes the whole row.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, modelRechargerPhone);
            // The duration text starts with an opening bracket and each version label ends with a
            // closing one, so the two views read as one bracketed phrase.
            TextViewBindingAdapter.setText(this.mboundView2, durationText);
            TextViewBindingAdapter.setText(this.mboundView3, versionText);
            TextViewBindingAdapter.setText(this.mboundView4, ModelCreateTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): invalidateAll
        flag 2 (0x4L): upgraded version branch
        flag 3 (0x8L): normal version branch
    flag mapping end*/
}
