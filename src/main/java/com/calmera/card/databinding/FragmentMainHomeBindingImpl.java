/*
 * Resolves the fragment_main_home views and keeps their click listeners in step with the listener
 * variable. Two dirty bits drive updates: 0x1 means the listener changed and 0x2 means a full
 * rebind. setListener sets 0x1 and requests a rebind. executeBindings then takes and clears the
 * flags under the lock, and if either bit is set it assigns the current listener to all six
 * clickable views. setVariable is the untyped entry point that maps variable id 1 to setListener.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

public class FragmentMainHomeBindingImpl extends FragmentMainHomeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only views without a binding expression are listed by id. The six clickable views fill
        // slots 1 to 6 through mapBindings from their tags, so the two text views start at 7 and
        // the array size is 9.
        sViewsWithIds.put(R.id.tv_select_result, 7);
        sViewsWithIds.put(R.id.tv_setup, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMainHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMainHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts match each view's slot. For example, btnUse is bindings[1] and btnSetup is
        // bindings[6], even though the argument order differs from the slot order.
        super(bindingComponent, root, 0
            , (com.calmera.card.component.RoundButton) bindings[3]
            , (com.calmera.card.component.RoundButton) bindings[2]
            , (com.calmera.card.component.RoundButton) bindings[4]
            , (com.lihang.ShadowLayout) bindings[6]
            , (com.calmera.card.component.RoundButton) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags that located these views during mapping, so the tags cannot be mistaken
        // for later data.
        this.btnErrorClose.setTag(null);
        this.btnErrorOpen.setTag(null);
        this.btnMore.setTag(null);
        this.btnSetup.setTag(null);
        this.btnUse.setTag(null);
        this.layoutSelect.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with the root. The following invalidateAll makes the first
        // executeBindings apply the listener, which may still be null.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces a full rebind that refreshes every expression, here the listener on
                // the six clickable views.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            // binding variable id of the listener
            if (1 == variableId) {
                setListener((android.view.View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setListener(@Nullable android.view.View.OnClickListener Listener) {
        // The field is written before the flag is set, so a rebind running afterwards sees the new
        // value.
        this.mListener = Listener;
        synchronized(this) {
            // Marks only the listener bit; it is merged with any bits already pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1, the same id setVariable uses for the listener.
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
            // Copies and clears the flags in one locked step, so a setListener racing with this
            // pass sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so all six views receive the same listener even if it changes
        // during this pass.
        android.view.View.OnClickListener Listener = mListener;
        // 0x3 covers both bits. After construction the flags are 0x2, and after setListener they
        // are at least 0x1; either gives a nonzero result. With 0 the views keep their current
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener is passed through as is, removing the click handler.
            this.btnErrorClose.setOnClickListener(Listener);
            this.btnErrorOpen.setOnClickListener(Listener);
            this.btnMore.setOnClickListener(Listener);
            this.btnSetup.setOnClickListener(Listener);
            this.btnUse.setOnClickListener(Listener);
            this.layoutSelect.setOnClickListener(Listener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
