package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.databinding.ViewDataBinding;

import annotation.CardAnnotation;
import annotation.Nullable;

import app.res.R;

import binding.BindingUtil;

/**
 * Binding for layout follow_fried2, exposing its one row view. The field is set once in the
 * constructor and never reassigned.
 */
public abstract class FollowFried2Binding extends ViewDataBinding {
  @CardAnnotation
  public final TableRow tableRow;

  public FollowFried2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow tableRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRow = tableRow;
  }

  /**
   * Uses the default binding component. The view must come from a follow_fried2 layout for the
   * cast to hold.
   */
  public static FollowFried2Binding bind(@CardAnnotation View view) {
    return bind(view, BindingUtil.getDefaultComponent());
  }

  @CardAnnotation
  public static FollowFried2Binding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, root only supplies layout params and the view
    // is not added to it.
    return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowFried2Binding bind(@CardAnnotation View view,
      @Nullable Object component) {
    return (FollowFried2Binding)bind(component, view, R.layout.follow_fried2);
  }

  @Deprecated
  @CardAnnotation
  public static FollowFried2Binding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FollowFried2Binding)inflateInternal(inflater, R.layout.follow_fried2, root, attachToRoot, component);
  }

  @CardAnnotation
  public static FollowFried2Binding inflate(@CardAnnotation LayoutInflater inflater) {
    return inflate(inflater, BindingUtil.getDefaultComponent());
  }

  @Deprecated
  @CardAnnotation
  public static FollowFried2Binding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and no attach, so the returned view has no parent and no parent layout params.
    return (FollowFried2Binding)inflateInternal(inflater, R.layout.follow_fried2, null, false, component);
  }
}
