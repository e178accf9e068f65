/*
 * Wraps the follow_fried2 layout so callers reach its TableRow through a typed field instead of a
 * view lookup. Every static entry point ends in one of two base-class calls, both keyed by
 * R.layout.follow_fried2: ViewDataBinding.bind for a view that already exists, or inflateInternal
 * to inflate a new one. The overloads that take no component supply
 * DataBindingUtil.getDefaultComponent() and delegate to the @Deprecated overloads that take one.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

public abstract class FollowFried2Binding extends ViewDataBinding {
  @NonNull
  public final TableRow tableRow;

  /**
   * _localFieldCount is passed through to ViewDataBinding unchanged; FollowFried2BindingImpl
   * passes 0.
   */
  public FollowFried2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow tableRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRow = tableRow;
  }

  public static FollowFried2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FollowFried2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowFried2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the base class yields a FollowFried2Binding for this view and
    // layout id.
    return (FollowFried2Binding)bind(component, view, R.layout.follow_fried2);
  }

  @Deprecated
  @NonNull
  public static FollowFried2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FollowFried2Binding)inflateInternal(inflater, R.layout.follow_fried2, root, attachToRoot, component);
  }

  @NonNull
  public static FollowFried2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FollowFried2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root whose XML layout params are
    // not resolved against any container.
    return (FollowFried2Binding)inflateInternal(inflater, R.layout.follow_fried2, null, false, component);
  }
}
