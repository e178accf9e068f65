/*
 * Holds typed references to the views of the fragment_main_mine layout. It also holds two bindable
 * variables: a User and one click listener. Their setters are abstract, so the concrete subclass
 * can mark them dirty and schedule a rebind. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_main_mine. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The getters
 * only return the stored fields, so they show the last value set even before the views have been
 * rebound.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.calmera.card.component.RoundButton;
import com.calmera.card.model.User;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class FragmentMainMineBinding extends ViewDataBinding {
  @NonNull
  public final RoundButton btnPay;

  @NonNull
  public final ImageFilterView ivAvatar;

  @NonNull
  public final ShadowLayout layoutKefu;

  @NonNull
  public final LinearLayout layoutMine;

  @NonNull
  public final ShadowLayout layoutSetting;

  @NonNull
  public final ShadowLayout layoutShare;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final TextView tvId;

  /**
   * Stores the value last passed to setUser. The subclass reads it in executeBindings, so views
   * change only after a rebind, not when this field is assigned.
   */
  @Bindable
  public User mUser;

  /**
   * One listener serves every clickable view in this layout. Whoever supplies it must tell the
   * views apart itself, for example by view id.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * Views are stored in the order the parameters appear. Three parameters share the ShadowLayout
   * type, so a caller that swaps two of them still compiles but wires the wrong view to the field.
   */
  public FragmentMainMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnPay, ImageFilterView ivAvatar, ShadowLayout layoutKefu,
      LinearLayout layoutMine, ShadowLayout layoutSetting, ShadowLayout layoutShare,
      RecyclerView rvView, TextView tvId) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPay = btnPay;
    this.ivAvatar = ivAvatar;
    this.layoutKefu = layoutKefu;
    this.layoutMine = layoutMine;
    this.layoutSetting = layoutSetting;
    this.layoutShare = layoutShare;
    this.rvView = rvView;
    this.tvId = tvId;
  }

  /**
   * Implementations must do more than assign mUser: they must also flag a rebind, or getUser would
   * change while the screen stays stale.
   */
  public abstract void setUser(@Nullable User user);

  @Nullable
  public User getUser() {
    return mUser;
  }

  public abstract void setListener(@Nullable View.OnClickListener listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The root is null and attachToRoot is false, so the result is detached, and the caller must
    // add binding.getRoot() to a parent.
    return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, null, false, bindingComponent);
  }

  public static FragmentMainMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainMineBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view came from fragment_main_mine; a view from another layout does not
    // yield this type.
    return (FragmentMainMineBinding)bind(bindingComponent, view, R.layout.fragment_main_mine);
  }
}
