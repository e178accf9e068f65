/*
 * Binds a recharge price row: a CardPrice model fills three text views, and a click listener goes
 * on the root layout. Setters and invalidateAll record changes as bits in mDirtyFlags under the
 * object's lock and then ask for a rebind. executeBindings later takes and clears those bits,
 * reads the model once, and updates only the views whose bits are set. The constructor sets the
 * full-refresh bit, so the first pass fills every view.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ui.binding.BindingAdapters;

public class ItemRechargePriceBindingImpl extends ItemRechargePriceBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemRechargePriceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root and the three text views; with no includes and no id map,
        // every slot is filled from view tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemRechargePriceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The tags are cleared once the views have been mapped into the base class fields.
        this.rootLayout.setTag(null);
        this.tvDay.setTag(null);
        this.tvPrice.setTag(null);
        this.tvReferenceMoney.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x4 alone already matches both masks
                // tested in executeBindings.
                mDirtyFlags = 0x4L;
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
        // Id 2 routes to the model and id 1 to the listener; any other id returns false, telling
        // the caller the variable was not used here.
        if (2 == variableId) {
            setModel((com.calmera.card.model.recharge.CardPrice) variable);
        }
        else if (1 == variableId) {
            setListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.calmera.card.model.recharge.CardPrice Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks only the three texts as stale; the click listener is left alone on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 marks only the root's click listener as stale.
            mDirtyFlags |= 0x2L;
        }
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
            // Taking and clearing the flags in one locked step means a setter running during the
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.math.BigDecimal ModelMoney = null;
        java.lang.String durationText = null;
        com.calmera.card.model.recharge.CardPrice Model = mModel;
        java.lang.Integer modelDuration = null;
        java.math.BigDecimal ModelReferenceMoney = null;
        android.view.View.OnClickListener Listener = mListener;

        // Mask 0x5 is model or full refresh. For example, after only setListener the flags are
        // 0x2, and 0x2 & 0x5 is 0, so the model is not read and the texts keep their values.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null model, all three values stay null, and the views are given those
                // null values.
                if (Model != null) {
                    // read Model.money
                    ModelMoney = Model.getMoney();
                    // read Model.duration
                    modelDuration = Model.getDuration();
                    // read Model.referenceMoney
                    ModelReferenceMoney = Model.getReferenceMoney();
                }

                // read (Model.duration) + ("天")
                durationText = (modelDuration) + ("天");
        }
        // Mask 0x6 is listener or full refresh; a null listener is passed straight to the view.
        if ((dirtyFlags & 0x6L) != 0) {

            this.rootLayout.setOnClickListener(Listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvDay, durationText);
            // Both amounts go through the shared price adapter, so their formatting is decided
            // there rather than here.
            BindingAdapters.setPriceText(this.tvPrice, ModelMoney);
            BindingAdapters.setPriceText(this.tvReferenceMoney, ModelReferenceMoney);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Model
        flag 1 (0x2L): Listener
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
