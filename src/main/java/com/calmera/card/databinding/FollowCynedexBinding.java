package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.card.R;

/**
 * Base binding for follow_cynedex: a table row and seven text views.
 */
public abstract class FollowCynedexBinding extends ViewDataBinding {
  @annotations.CardAnnotation
  public final TableRow tableRow;

  @annotations.CardAnnotation
  public final TextView tvCenterResult;

  @annotations.CardAnnotation
  public final TextView tvFace;

  @annotations.CardAnnotation
  public final TextView tvLastCenter;

  @annotations.CardAnnotation
  public final TextView tvLastNext;

  @annotations.CardAnnotation
  public final TextView tvLastPre;

  @annotations.CardAnnotation
  public final TextView tvNextResult;

  @annotations.CardAnnotation
  public final TextView tvPreResult;

  /**
   * Views are passed in this parameter order, which differs from their slot order in the
   * implementation.
   */
  public FollowCynedexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow tableRow, TextView tvCenterResult, TextView tvFace, TextView tvLastCenter,
      TextView tvLastNext, TextView tvLastPre, TextView tvNextResult, TextView tvPreResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRow = tableRow;
    this.tvCenterResult = tvCenterResult;
    this.tvFace = tvFace;
    this.tvLastCenter = tvLastCenter;
    this.tvLastNext = tvLastNext;
    this.tvLastPre = tvLastPre;
    this.tvNextResult = tvNextResult;
    this.tvPreResult = tvPreResult;
  }

  @annotations.CardAnnotation
  public static FollowCynedexBinding inflate(@annotations.CardAnnotation LayoutInflater inflater) {
    return inflate(inflater, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @annotations.CardAnnotation
  public static FollowCynedexBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @Deprecated
  @annotations.CardAnnotation
  public static FollowCynedexBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable ViewGroup root, boolean attachToRoot, @annotations.Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root.
    return ViewDataBinding.<FollowCynedexBinding>inflateInternal(inflater, R.layout.follow_cynedex, root, attachToRoot, component);
  }

  @Deprecated
  @annotations.CardAnnotation
  public static FollowCynedexBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable Object component) {
    // Inflated without a parent, so nothing is attached.
    return ViewDataBinding.<FollowCynedexBinding>inflateInternal(inflater, R.layout.follow_cynedex, null, false, component);
  }

  public static FollowCynedexBinding bind(@annotations.CardAnnotation View view) {
    return bind(view, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @Deprecated
  public static FollowCynedexBinding bind(@annotations.CardAnnotation View view,
      @annotations.Nullable Object component) {
    // view must be the root of a follow_cynedex layout.
    return (FollowCynedexBinding)bind(component, view, R.layout.follow_cynedex);
  }
}
