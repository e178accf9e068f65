/*
 * Ties the login layout to one variable, a click listener. mapBindings walks the inflated tree
 * into a nine-slot array, the constructor casts each slot to its view field, and executeBindings
 * hands the listener to the four clickable views. setListener and setVariable only store the
 * listener and mark the binding dirty; the views get it on the rebind that requestRebind
 * schedules. A single boolean, read and written under the binding's own lock, records whether a
 * rebind is owed.
 */
package com.calmera.card.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

/**
 * Binding for activity_login: the phone form (number, code, send-code label, login button), the
 * WeChat button and the agreement check with its privacy link. The click listener goes to the
 * send-code label, both login buttons and the privacy link.
 */
public class ActivityLoginBinding extends ViewDataBinding {

    /**
     * Views found by id rather than by binding tag, each with its slot in the bindings array. Slot
     * 0 is the root and slots 1 to 4 are the tagged, bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_form, 5);
        sViewsWithIds.put(R.id.edit_phone, 6);
        sViewsWithIds.put(R.id.edi_code, 7);
        sViewsWithIds.put(R.id.checkbox, 8);
    }

    @NonNull
    public final LinearLayout layoutForm;
    @NonNull
    public final EditText editPhone;
    @NonNull
    public final EditText ediCode;
    @NonNull
    public final TextView tvCode;
    @NonNull
    public final TextView btnPhone;
    @NonNull
    public final TextView btnWechat;
    @NonNull
    public final CheckBox checkbox;
    @NonNull
    public final TextView tvPrivacy;
    @Nullable
    public View.OnClickListener mListener;
    private boolean mDirty;

    public ActivityLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        tvCode = (TextView) bindings[1];
        btnPhone = (TextView) bindings[2];
        btnWechat = (TextView) bindings[3];
        tvPrivacy = (TextView) bindings[4];
        layoutForm = (LinearLayout) bindings[5];
        editPhone = (EditText) bindings[6];
        ediCode = (EditText) bindings[7];
        checkbox = (CheckBox) bindings[8];
        // The tags mapBindings used to find the bound views are cleared before setRootTag attaches
        // this binding to the root.
        root.setTag(null);
        tvCode.setTag(null);
        btnPhone.setTag(null);
        btnWechat.setTag(null);
        tvPrivacy.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first rebind runs even before any listener is set, and
        // then passes null to the views.
        invalidateAll();
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.activity_login, null, false, DataBindingUtil.getDefaultComponent());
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
        // Id 1 is the listener variable. Other ids return false so the caller knows this layout
        // does not declare them.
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
        synchronized (this) {
            mDirty = false;
        }
        // One listener serves all four views, so it must tell the send-code label, the two login
        // buttons and the privacy link apart by view id.
        tvCode.setOnClickListener(mListener);
        btnPhone.setOnClickListener(mListener);
        btnWechat.setOnClickListener(mListener);
        tvPrivacy.setOnClickListener(mListener);
    }
}
