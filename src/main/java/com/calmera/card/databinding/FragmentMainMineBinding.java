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

import h.m0_2;
import h.o0_2;

import app.res.R;

import r1.a_2;
import r1.j_2;

/**
 * Base binding for R.layout.fragment_main_mine. View fields are fixed at construction. mUser and
 * mListener change only through the setters the subclass implements.
 */
public abstract class FragmentMainMineBinding extends ViewDataBinding {
  @m0_2
  public final RoundButton btnPay;

  @m0_2
  public final ImageFilterView ivAvatar;

  @m0_2
  public final ShadowLayout layoutKefu;

  @m0_2
  public final LinearLayout layoutMine;

  @m0_2
  public final ShadowLayout layoutSetting;

  @m0_2
  public final ShadowLayout layoutShare;

  @m0_2
  public final RecyclerView rvView;

  @m0_2
  public final TextView tvId;

  @a_2
  public User mUser;

  @a_2
  public View.OnClickListener mListener;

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
   * Implementations mark the user dirty and request a rebind, so assigning mUser directly does not
   * refresh the views.
   */
  public abstract void setUser(@o0_2 User user);

  @o0_2
  public User getUser() {
    return mUser;
  }

  public abstract void setListener(@o0_2 View.OnClickListener listener);

  @o0_2
  public View.OnClickListener getListener() {
    return mListener;
  }

  @m0_2
  public static FragmentMainMineBinding inflate(@m0_2 LayoutInflater inflater, @o0_2
      ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the component from j_2.i().
    return inflate(inflater, root, attachToRoot, j_2.i());
  }

  @Deprecated
  @m0_2
  public static FragmentMainMineBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot, @o0_2 Object bindingComponent) {
    return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, root, attachToRoot, bindingComponent);
  }

  @m0_2
  public static FragmentMainMineBinding inflate(@m0_2 LayoutInflater inflater) {
    return inflate(inflater, j_2.i());
  }

  @Deprecated
  @m0_2
  public static FragmentMainMineBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 Object bindingComponent) {
    // Inflates with no parent and never attaches, so the root gets no parent layout params.
    return ViewDataBinding.<FragmentMainMineBinding>inflateInternal(inflater, R.layout.fragment_main_mine, null, false, bindingComponent);
  }

  public static FragmentMainMineBinding bind(@m0_2 View view) {
    return bind(view, j_2.i());
  }

  @Deprecated
  public static FragmentMainMineBinding bind(@m0_2 View view, @o0_2 Object bindingComponent) {
    // The view must be the root of an inflated fragment_main_mine, because the cast assumes that
    // layout.
    return (FragmentMainMineBinding)bind(bindingComponent, view, R.layout.fragment_main_mine);
  }
}
