/*
 * Exposes the views of follow_cynedex as public final fields and provides the static inflate and
 * bind entry points. Every inflate overload ends at inflateInternal with R.layout.follow_cynedex,
 * and every bind overload casts the result of ViewDataBinding.bind for the same id. Without a
 * component argument, DataBindingUtil's default component is supplied. There are no bindable
 * variables, so the binding itself never changes the views after construction.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

/**
 * Base binding for follow_cynedex: a table row and seven text views.
 */
public abstract class FollowCynedexBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final TableRow tableRow;

  @androidx.annotation.NonNull
  public final TextView tvCenterResult;

  @androidx.annotation.NonNull
  public final TextView tvFace;

  @androidx.annotation.NonNull
  public final TextView tvLastCenter;

  @androidx.annotation.NonNull
  public final TextView tvLastNext;

  @androidx.annotation.NonNull
  public final TextView tvLastPre;

  @androidx.annotation.NonNull
  public final TextView tvNextResult;

  @androidx.annotation.NonNull
  public final TextView tvPreResult;

  /**
   * Parameters arrive in alphabetical field order, which the subclass's casts must match. For
   * example, tvCenterResult is slot 7 but is the second view argument.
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

  @androidx.annotation.NonNull
  public static FollowCynedexBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached. The default component is filled in by the next
    // overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static FollowCynedexBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FollowCynedexBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    // When attachToRoot is true, the inflated root is added to root.
    return ViewDataBinding.<FollowCynedexBinding>inflateInternal(inflater, R.layout.follow_cynedex, root, attachToRoot, component);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static FollowCynedexBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<FollowCynedexBinding>inflateInternal(inflater, R.layout.follow_cynedex, null, false, component);
  }

  public static FollowCynedexBinding bind(@androidx.annotation.NonNull View view) {
    // Delegates to the two-argument form with DataBindingUtil's default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowCynedexBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // view must be the root of a follow_cynedex layout.
    return (FollowCynedexBinding)bind(component, view, R.layout.follow_cynedex);
  }
}
