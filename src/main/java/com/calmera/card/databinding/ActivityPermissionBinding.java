/*
 * Holds typed references to the views of the activity_permission layout and a bindable click
 * listener, and offers static factories that either inflate that layout or attach to a view tree
 * that already exists. Every factory ends in ViewDataBinding.inflateInternal or bind with the
 * layout id and casts the result, so callers get the concrete subclass the data binding runtime
 * maps to this layout. The subclass implements setListener, and getListener reads the same field
 * back.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class ActivityPermissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView kefuBtn;

  @NonNull
  public final LinearLayout layoutPowerLimit;

  @NonNull
  public final LinearLayout lockCell;

  @NonNull
  public final TextView showBtn;

  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvPowerLimit;

  @Bindable
  public View.OnClickListener mListener;

  /**
   * Views arrive already resolved from the inflated tree, and the fields are final, so they stay
   * fixed for the life of the binding; the local field count goes unchanged to the base class.
   */
  public ActivityPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView kefuBtn, LinearLayout layoutPowerLimit, LinearLayout lockCell, TextView showBtn,
      Switch switchBtn, TextView tvPower, TextView tvPowerLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.kefuBtn = kefuBtn;
    this.layoutPowerLimit = layoutPowerLimit;
    this.lockCell = lockCell;
    this.showBtn = showBtn;
    this.switchBtn = switchBtn;
    this.tvPower = tvPower;
    this.tvPowerLimit = tvPowerLimit;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the app-wide default component from DataBindingUtil, so the only difference
    // from the four-argument overload is who picks the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_permission, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the tree detached, so the caller must add
    // getRoot() to a parent or set it as content itself.
    return (ActivityPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_permission, null, false, component);
  }

  public static ActivityPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up a binding for a root view that was already inflated from activity_permission,
    // instead of inflating a new tree.
    return (ActivityPermissionBinding)bind(component, view, R.layout.activity_permission);
  }
}
