/*
 * Holds typed references for activity_recharge: seven ShadowLayout containers, three RecyclerViews
 * and two TextViews, plus a bindable click listener. All the inflate and bind overloads end in
 * ViewDataBinding.inflateInternal or bind with the layout id and cast the result to this type, so
 * callers get the runtime's concrete subclass. getListener returns whatever setListener last
 * stored, and the implementing subclass decides which views receive that listener.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class ActivityRechargeBinding extends ViewDataBinding {
  @NonNull
  public final ShadowLayout btnAlipay;

  @NonNull
  public final ShadowLayout btnCdkey;

  @NonNull
  public final ShadowLayout btnSelectAll;

  @NonNull
  public final ShadowLayout btnSelectOnce;

  @NonNull
  public final ShadowLayout btnWechat;

  @NonNull
  public final ShadowLayout layoutSelect;

  @NonNull
  public final ShadowLayout layoutSelectLeft;

  @NonNull
  public final RecyclerView rvPrice;

  @NonNull
  public final RecyclerView rvViewLeft;

  @NonNull
  public final RecyclerView rvViewRight;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectOnce;

  /**
   * Set only through the subclass's setListener, which also marks it dirty. Writing the field
   * directly skips notification and rebinding.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * Parameter order must match the bindings-array slots the subclass passes in. The fields are
   * final, so a view reference can't be swapped after construction.
   */
  public ActivityRechargeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShadowLayout btnAlipay, ShadowLayout btnCdkey, ShadowLayout btnSelectAll,
      ShadowLayout btnSelectOnce, ShadowLayout btnWechat, ShadowLayout layoutSelect,
      ShadowLayout layoutSelectLeft, RecyclerView rvPrice, RecyclerView rvViewLeft,
      RecyclerView rvViewRight, TextView tvSelectAll, TextView tvSelectOnce) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAlipay = btnAlipay;
    this.btnCdkey = btnCdkey;
    this.btnSelectAll = btnSelectAll;
    this.btnSelectOnce = btnSelectOnce;
    this.btnWechat = btnWechat;
    this.layoutSelect = layoutSelect;
    this.layoutSelectLeft = layoutSelectLeft;
    this.rvPrice = rvPrice;
    this.rvViewLeft = rvViewLeft;
    this.rvViewRight = rvViewRight;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectOnce = tvSelectOnce;
  }

  /**
   * Implementations store the listener, notify observers and schedule a rebind, so a change shows
   * on the views only after the next binding pass.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    // Returns the last listener stored, which may be null before any call to setListener.
    return mListener;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil and otherwise behaves like the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_recharge under the given parent; the cast holds
    // because the runtime builds the binding class registered for that layout.
    return (ActivityRechargeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_recharge, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the tree comes back detached for the caller to place.
    return (ActivityRechargeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_recharge, null, false, component);
  }

  public static ActivityRechargeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRechargeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a tree already inflated from activity_recharge instead of inflating a new one.
    return (ActivityRechargeBinding)bind(component, view, R.layout.activity_recharge);
  }
}
