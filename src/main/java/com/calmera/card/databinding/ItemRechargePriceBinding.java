/*
 * Declares the views and the two bindable variables of a price row but leaves setModel and
 * setListener abstract, so an instance always comes from a concrete subclass. The views are handed
 * to the constructor already found instead of being cast out of a slot array.
 */
package com.calmera.card.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.calmera.card.model.recharge.CardPrice;

/**
 * Binding for item_recharge_price: one price row (days, price, reference price) filled from a
 * CardPrice, with the click listener on the whole row.
 */
public abstract class ItemRechargePriceBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView tvDay;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvReferenceMoney;
    @Bindable
    public CardPrice mModel;
    @Bindable
    public View.OnClickListener mListener;

    public ItemRechargePriceBinding(Object bindingComponent, View root, int localFieldCount,
            ConstraintLayout rootLayout, TextView tvDay, TextView tvPrice, TextView tvReferenceMoney) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.tvDay = tvDay;
        this.tvPrice = tvPrice;
        this.tvReferenceMoney = tvReferenceMoney;
    }

    public abstract void setModel(@Nullable CardPrice model);

    public abstract void setListener(@Nullable View.OnClickListener listener);
}
