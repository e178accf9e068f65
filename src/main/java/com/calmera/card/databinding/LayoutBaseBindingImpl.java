/*
 * Wires the header's single click listener onto its back, menu and menu-text views. Views with
 * binding tags fill slots 0 to 3, three plain views are found by id into slots 4 to 6, and all
 * seven are passed up to the base fields. Only the listener is tracked: setListener sets a dirty
 * bit and requests a rebind. executeBindings applies the listener when that bit or the
 * full-refresh bit is set.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.calmera.card.R;

public class LayoutBaseBindingImpl extends LayoutBaseBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views are located by id rather than by tag; the number after each id is its
        // slot in the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.title, 6);
    }

    public LayoutBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the four tagged views plus the three id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: bg is slot 0, back 1, menu 2, menuText 3,
        // statusBar 4, toolbar 5 and title 6.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            );
        // Only the four tagged views have their tags cleared; the id-mapped ones were not found by
        // tag.
        this.back.setTag(null);
        this.bg.setTag(null);
        this.menu.setTag(null);
        this.menuText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-refresh bit, which mask 0x6 in executeBindings accepts.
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
        if (2 == variableId) {
            setModel((java.lang.String) variable);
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
    public void setModel(@Nullable java.lang.String Model) {
        // Stores the value only: there is no dirty bit, notification or rebind, and
        // executeBindings never reads it, so it reaches no view; getModel returns it.
        this.mModel = Model;
    }
    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener Listener = mListener;
        // For example, after setListener the flags are 0x2, and 0x2 & 0x6 is nonzero, so all three
        // views get the new listener, even a null one.
        if ((dirtyFlags & 0x6L) != 0) {

            this.back.setOnClickListener(Listener);
            this.menu.setOnClickListener(Listener);
            this.menuText.setOnClickListener(Listener);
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
