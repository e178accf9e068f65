/*
 * Pushes User data and one click listener into the views of fragment_main_mine. It finds the views
 * in an 11-slot array and tracks three dirty bits: user, listener and full refresh. Each setter
 * stores its value, sets its bit under the object's lock, notifies property observers and requests
 * a rebind. executeBindings takes the bits and clears them in one locked step, then rebinds only
 * the view groups whose bits were set. Whether the user's token is null decides which of two text
 * views gets the visible flag.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

import ui.binding.BindingAdapters;

public class FragmentMainMineBindingImpl extends FragmentMainMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only rv_view is found by id, at slot 10. mapBindings fills slots 0 to 9 from the indexed
        // tags in the layout, and the private constructor reads the views from those slots.
        sViewsWithIds.put(R.id.rv_view, 10);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView5;

    public FragmentMainMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 11 gives one slot to each index from 0 to 10, the highest being rv_view's 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMainMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are watched, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (com.calmera.card.component.RoundButton) bindings[6]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (com.lihang.ShadowLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (com.lihang.ShadowLayout) bindings[9]
            , (com.lihang.ShadowLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Tags used only to locate views are cleared. rvView was found by id, so its tag is left
        // alone.
        this.btnPay.setTag(null);
        this.ivAvatar.setTag(null);
        this.layoutKefu.setTag(null);
        this.layoutMine.setTag(null);
        this.layoutSetting.setTag(null);
        this.layoutShare.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvId.setTag(null);
        setRootTag(root);
        // Setting the full-refresh bit here means the first executeBindings fills every view, even
        // if setUser or setListener is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value 0x4 falls inside both masks, 0x5 and 0x6, so a full refresh rebinds
                // the user views and the listeners.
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
        // Ids 3 and 1 match the ids that the setters pass to notifyPropertyChanged. Any other id
        // returns false, which tells the caller this layout has no such variable.
        if (3 == variableId) {
            setUser((com.calmera.card.model.User) variable);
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
    public void setUser(@Nullable com.calmera.card.model.User User) {
        // The field is written before the bit is set, so a rebind that sees 0x1 also sees the new
        // user.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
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
            // The flags are copied and zeroed under the lock. A setter that runs during this pass
            // then sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calmera.card.model.User user = mUser;
        android.view.View.OnClickListener listener = mListener;
        boolean userTokenIsNull = false;
        java.lang.String idText = null;
        boolean userTokenNotNull = false;
        java.lang.String userAvatarString = null;
        java.lang.String showId = null;
        java.lang.String userToken = null;
        java.lang.String userUsername = null;

        // 0x5 means the user bit or a full refresh. For example, setListener alone leaves only
        // 0x2, and 0x2 & 0x5 is 0, so this block and the view updates below are skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null user every string stays null. The token then counts as null, and the
                // ID text becomes "ID:null" through string concatenation. A showId of "123" gives
                // "ID:123".
                if (user != null) {
                    // read user.username
                    userUsername = user.getUsername();
                    // read user.token
                    userToken = user.getToken();
                    // read user.avatar
                    userAvatarString = user.getAvatar();
                    // read user.showId
                    showId = user.getShowId();
                }


                // read user.token != null
                userTokenNotNull = (userToken) != (null);
                // read user.token == null
                userTokenIsNull = (userToken) == (null);
                // read "ID:" + user.showId
                idText = ("ID:") + (showId);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All six views get the same listener, and a null listener passes null to each.
            this.btnPay.setOnClickListener(listener);
            this.ivAvatar.setOnClickListener(listener);
            this.layoutKefu.setOnClickListener(listener);
            this.layoutMine.setOnClickListener(listener);
            this.layoutSetting.setOnClickListener(listener);
            this.layoutShare.setOnClickListener(listener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            BindingAdapters.loadAvatar(this.ivAvatar, userAvatarString);
            // mboundView3 and tvId get the non-null-token flag and mboundView5 gets the opposite
            // flag, so the two sides never receive the same value.
            BindingAdapters.setViewVisible(this.mboundView3, userTokenNotNull);
            TextViewBindingAdapter.setText(this.mboundView3, userUsername);
            BindingAdapters.setViewVisible(this.mboundView5, userTokenIsNull);
            BindingAdapters.setViewVisible(this.tvId, userTokenNotNull);
            TextViewBindingAdapter.setText(this.tvId, idText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): listener
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
