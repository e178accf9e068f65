/*
 * Fills one help row from a HelpItem and a click listener. The title and answer go through
 * TextViewBindingAdapter.setText, the more link's visibility goes through
 * BindingAdapters.setViewVisible with the item's getCheckPermission value, and the listener goes
 * to the more link alone. Both setters store their value and flag the binding dirty, so a row
 * given a new item shows it only after the scheduled rebind.
 */
package com.calmera.card.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.calmera.card.model.main.HelpItem;

import ui.binding.BindingAdapters;

/**
 * Binding for item_help: one help entry (title and answer) from a HelpItem, with a "more" link
 * that shows only for entries about permissions and gets the click listener.
 */
public class ItemHelpBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView btnMore;
    @Nullable
    public HelpItem mModel;
    @Nullable
    public View.OnClickListener mListener;
    private boolean mDirty;

    public ItemHelpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private ItemHelpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tvTitle = (TextView) bindings[1];
        tvContent = (TextView) bindings[2];
        btnMore = (TextView) bindings[3];
        root.setTag(null);
        tvTitle.setTag(null);
        tvContent.setTag(null);
        btnMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setModel(@Nullable HelpItem model) {
        mModel = model;
        invalidateAll();
    }

    public void setListener(@Nullable View.OnClickListener listener) {
        mListener = listener;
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
        // Id 2 is the model and id 1 the listener. Id 1 means the listener in every binding of
        // this package, so setVariable(1, listener) works on any of them.
        if (variableId == 2) {
            setModel((HelpItem) variable);
        } else if (variableId == 1) {
            setListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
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
        // Read once into a local so all three views come from the same item even if setModel runs
        // during the pass. A null model sends null to every adapter.
        HelpItem model = mModel;
        TextViewBindingAdapter.setText(tvTitle, model == null ? null : model.getTitle());
        TextViewBindingAdapter.setText(tvContent, model == null ? null : model.getContent());
        BindingAdapters.setViewVisible(btnMore, model == null ? null : model.getCheckPermission());
        // The listener is attached whether or not the link is currently visible.
        btnMore.setOnClickListener(mListener);
    }
}
