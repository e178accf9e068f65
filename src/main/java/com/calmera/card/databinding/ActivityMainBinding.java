/*
 * Binds the main layout's click listener to the notice text and the lock icon. The red dot, pager
 * and tab bar are only exposed as fields for the activity to drive. mapBindings fills nine slots,
 * 1 and 2 from binding tags and 3 to 8 from the id map, and the constructor casts them to fields.
 * Each setListener marks the binding dirty, so the next scheduled rebind reapplies the listener to
 * both views.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.calmera.card.R;

/**
 * Binding for activity_main: the notice bar with the lock icon and its red dot, the tab pager and
 * the tab bar. The click listener goes to the notice and the lock icon.
 */
public class ActivityMainBinding extends ViewDataBinding {

    /**
     * Slots of the views that carry no binding expression and are found only by id. Their numbers
     * must match the casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.lock_red_view, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.radio_group, 5);
        sViewsWithIds.put(R.id.radio_help, 6);
        sViewsWithIds.put(R.id.radio_home, 7);
        sViewsWithIds.put(R.id.radio_mine, 8);
    }

    @NonNull
    public final TextView tvNotice;
    @NonNull
    public final ImageView lockView;
    @NonNull
    public final View lockRedView;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton radioHelp;
    @NonNull
    public final RadioButton radioHome;
    @NonNull
    public final RadioButton radioMine;
    @Nullable
    public View.OnClickListener mListener;
    private boolean mDirty;

    public ActivityMainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tvNotice = (TextView) bindings[1];
        lockView = (ImageView) bindings[2];
        lockRedView = (View) bindings[3];
        viewPager = (ViewPager) bindings[4];
        radioGroup = (RadioGroup) bindings[5];
        radioHelp = (RadioButton) bindings[6];
        radioHome = (RadioButton) bindings[7];
        radioMine = (RadioButton) bindings[8];
        // Tags are cleared only on the root and on the two views with binding expressions; the
        // id-only views were found without tags.
        root.setTag(null);
        tvNotice.setTag(null);
        lockView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.activity_main, null, false, DataBindingUtil.getDefaultComponent());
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
        // Id 1 is the listener and anything else returns false. A non-listener object passed under
        // id 1 fails the cast.
        if (variableId == 1) {
            setListener((View.OnClickListener) variable);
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
        // Cleared under the same lock that invalidateAll takes, so hasPendingBindings sees a
        // consistent flag from any thread.
        synchronized (this) {
            mDirty = false;
        }
        tvNotice.setOnClickListener(mListener);
        // The lock icon and the notice share one listener, so the handler has to branch on the
        // clicked view's id.
        lockView.setOnClickListener(mListener);
    }
}
