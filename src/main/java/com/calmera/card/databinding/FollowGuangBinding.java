/*
 * Wraps the follow_guang layout and exposes its TableRow and two result TextViews as typed fields.
 * The static bind overloads call ViewDataBinding.bind on a view that already exists, and the
 * static inflate overloads call inflateInternal to build a new one; all use R.layout.follow_guang.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() on to the @Deprecated
 * overloads that accept one.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

public abstract class FollowGuangBinding extends ViewDataBinding {
  @NonNull
  public final TableRow tableRow;
  @NonNull
  public final TextView tvNextResult;
  @NonNull
  public final TextView tvPreResult;

  /**
   * tvNextResult precedes tvPreResult because the parameters follow field-name order, not the slot
   * order used in FollowGuangBindingImpl.
   */
  public FollowGuangBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow tableRow, TextView tvNextResult, TextView tvPreResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRow = tableRow;
    this.tvNextResult = tvNextResult;
    this.tvPreResult = tvPreResult;
  }

  public static FollowGuangBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FollowGuangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowGuangBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the base class yields a FollowGuangBinding for this view and
    // layout id.
    return (FollowGuangBinding)bind(component, view, R.layout.follow_guang);
  }

  @Deprecated
  @NonNull
  public static FollowGuangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass unchanged to the inflate call inside the base class.
    return (FollowGuangBinding)inflateInternal(inflater, R.layout.follow_guang, root, attachToRoot, component);
  }

  @NonNull
  public static FollowGuangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FollowGuangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root comes back detached, and its XML layout params are not
    // resolved against a container.
    return (FollowGuangBinding)inflateInternal(inflater, R.layout.follow_guang, null, false, component);
  }
}
