/*
 * Fills one order row from an Order. The edition-and-days text and the payment time go through
 * TextViewBindingAdapter.setText, and the amount goes through BindingAdapters.setPriceTextYuan.
 * tvStatus is mapped by id only and never written here, so whoever holds the binding must set it
 * on every bind, or a reused row can keep the previous order's status.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calmera.card.R;
import com.calmera.card.model.order.Order;

import ui.binding.BindingAdapters;

/**
 * Binding for item_order: one order (edition and days, amount, payment time) from an Order; the
 * order fills in tvStatus itself.
 */
public class ItemOrderBinding extends ViewDataBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 4 comes after the three tagged text views in slots 1 to 3.
        sViewsWithIds.put(R.id.tv_status, 4);
    }

    @NonNull
    public final TextView tvGame;
    @NonNull
    public final TextView tvMoney;
    @NonNull
    public final TextView tvPayTime;
    @NonNull
    public final TextView tvStatus;
    @Nullable
    public Order mModel;
    private boolean mDirty;

    public ItemOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the three bound text views and tvStatus.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ItemOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tvGame = (TextView) bindings[1];
        tvMoney = (TextView) bindings[2];
        tvPayTime = (TextView) bindings[3];
        tvStatus = (TextView) bindings[4];
        root.setTag(null);
        tvGame.setTag(null);
        tvMoney.setTag(null);
        tvPayTime.setTag(null);
        // tvStatus is absent here because it was never tagged for binding.
        setRootTag(root);
        invalidateAll();
    }

    public void setModel(@Nullable Order model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 2, the model, is declared. This layout has no listener variable, so id 1 returns
        // false.
        if (variableId == 2) {
            setModel((Order) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        // A single read of the field keeps the three views on one order. With no model, null goes
        // to each adapter.
        Order model = mModel;
        TextViewBindingAdapter.setText(tvGame, model == null ? null : model.getGameText());
        BindingAdapters.setPriceTextYuan(tvMoney, model == null ? null : model.getMoney());
        TextViewBindingAdapter.setText(tvPayTime, model == null ? null : model.getPayTime());
    }
}
