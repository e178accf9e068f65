/*
 * Holds fifteen view references from the activity_setting layout, made up of eight LinearLayout
 * rows, one SwitchCompat and six TextViews, together with a bindable click listener. Static
 * inflate and bind factories delegate to ViewDataBinding with that layout id and cast the result,
 * so callers get the concrete class the runtime registers for the layout. setListener is abstract
 * here, and the implementing subclass decides which of these views the listener reaches.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final LinearLayout btnSetLayout;

  @NonNull
  public final LinearLayout btnSetLong;

  @NonNull
  public final LinearLayout cellPhone;

  @NonNull
  public final LinearLayout cellPrivacy;

  @NonNull
  public final LinearLayout cellUpdate;

  @NonNull
  public final LinearLayout cellUsername;

  @NonNull
  public final LinearLayout cellWechat;

  @NonNull
  public final LinearLayout layoutOrder;

  @NonNull
  public final SwitchCompat switchSetLong;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvShowPosition;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWechat;

  @Bindable
  public View.OnClickListener mListener;

  /**
   * The order of these parameters must match the order in which the subclass passes its resolved
   * views. Each field is final and fixed once the binding is built.
   */
  public ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnLogout, LinearLayout btnSetLayout, LinearLayout btnSetLong, LinearLayout cellPhone,
      LinearLayout cellPrivacy, LinearLayout cellUpdate, LinearLayout cellUsername,
      LinearLayout cellWechat, LinearLayout layoutOrder, SwitchCompat switchSetLong,
      TextView tvPhone, TextView tvShowPosition, TextView tvUsername, TextView tvVersion,
      TextView tvWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLogout = btnLogout;
    this.btnSetLayout = btnSetLayout;
    this.btnSetLong = btnSetLong;
    this.cellPhone = cellPhone;
    this.cellPrivacy = cellPrivacy;
    this.cellUpdate = cellUpdate;
    this.cellUsername = cellUsername;
    this.cellWechat = cellWechat;
    this.layoutOrder = layoutOrder;
    this.switchSetLong = switchSetLong;
    this.tvPhone = tvPhone;
    this.tvShowPosition = tvShowPosition;
    this.tvUsername = tvUsername;
    this.tvVersion = tvVersion;
    this.tvWechat = tvWechat;
  }

  /**
   * A subclass that stores the value must also schedule a rebind for the change to reach the
   * views.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    // Returns the last value stored by setListener, or null if none was set.
    return mListener;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil; otherwise it is the same as the
    // four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_setting under the given parent, and the cast holds for the
    // binding class registered for that layout.
    return (ActivitySettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached tree: there is no parent and attachToRoot is false.
    return (ActivitySettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_setting instead of inflating a new tree.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
