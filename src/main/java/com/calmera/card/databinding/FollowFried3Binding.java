package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import annotation.CardAnnotation;
import annotation.Nullable;

import app.res.R;

import binding.BindingUtil;

/**
 * Binding for follow_fried3: one row and four text views. Each field is set once in the
 * constructor.
 */
public abstract class FollowFried3Binding extends ViewDataBinding {
  @CardAnnotation
  public final TableRow tableRow;
  @CardAnnotation
  public final TextView tvLastNext;
  @CardAnnotation
  public final TextView tvLastPre;
  @CardAnnotation
  public final TextView tvNextResult;
  @CardAnnotation
  public final TextView tvPreResult;

  /**
   * Parameters follow alphabetical field order, not view slot order. Callers must pass views in
   * exactly this order, or a TextView lands in the wrong field.
   */
  public FollowFried3Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow tableRow, TextView tvLastNext, TextView tvLastPre, TextView tvNextResult,
      TextView tvPreResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRow = tableRow;
    this.tvLastNext = tvLastNext;
    this.tvLastPre = tvLastPre;
    this.tvNextResult = tvNextResult;
    this.tvPreResult = tvPreResult;
  }

  public static FollowFried3Binding bind(@CardAnnotation View view) {
    // Uses the default binding component. The view must come from a follow_fried3 layout for the
    // cast to hold.
    return bind(view, BindingUtil.getDefaultComponent());
  }

  @CardAnnotation
  public static FollowFried3Binding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, root only supplies layout params and the view
    // is not added to it.
    return inflate(inflater, root, attachToRoot, BindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowFried3Binding bind(@CardAnnotation View view,
      @Nullable Object component) {
    return (FollowFried3Binding)bind(component, view, R.layout.follow_fried3);
  }

  @Deprecated
  @CardAnnotation
  public static FollowFried3Binding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FollowFried3Binding)inflateInternal(inflater, R.layout.follow_fried3, root, attachToRoot, component);
  }

  @CardAnnotation
  public static FollowFried3Binding inflate(@CardAnnotation LayoutInflater inflater) {
    return inflate(inflater, BindingUtil.getDefaultComponent());
  }

  @Deprecated
  @CardAnnotation
  public static FollowFried3Binding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable Object component) {
    // Null root and no attach, so the returned view has no parent and no parent layout params.
    return (FollowFried3Binding)inflateInternal(inflater, R.layout.follow_fried3, null, false, component);
  }
}
