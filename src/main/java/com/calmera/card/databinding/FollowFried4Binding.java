/*
 * Wraps the follow_fried4 layout and exposes a TableRow and six TextViews, three labelled last and
 * three labelled result for the pre, center and next positions. Each static bind delegates to
 * ViewDataBinding.bind on an existing view, and each static inflate delegates to inflateInternal;
 * both use R.layout.follow_fried4. The overloads with no component fill in
 * DataBindingUtil.getDefaultComponent() and forward it to the @Deprecated overloads that accept
 * one. The seven fields are final and set once, by the constructor a subclass calls after finding
 * the views.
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

public abstract class FollowFried4Binding extends ViewDataBinding {
  @NonNull
  public final TableRow tableRow;
  @NonNull
  public final TextView tvCenterResult;
  @NonNull
  public final TextView tvLastCenter;
  @NonNull
  public final TextView tvLastNext;
  @NonNull
  public final TextView tvLastPre;
  @NonNull
  public final TextView tvNextResult;
  @NonNull
  public final TextView tvPreResult;

  /**
   * The view parameters are in alphabetical order of field name, which differs from the slot
   * numbering in FollowFried4BindingImpl, so a caller must match each argument by name.
   */
  public FollowFried4Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TableRow tableRow, TextView tvCenterResult, TextView tvLastCenter, TextView tvLastNext,
      TextView tvLastPre, TextView tvNextResult, TextView tvPreResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tableRow = tableRow;
    this.tvCenterResult = tvCenterResult;
    this.tvLastCenter = tvLastCenter;
    this.tvLastNext = tvLastNext;
    this.tvLastPre = tvLastPre;
    this.tvNextResult = tvNextResult;
    this.tvPreResult = tvPreResult;
  }

  public static FollowFried4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FollowFried4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowFried4Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast succeeds only when the base class yields a FollowFried4Binding for this view and
    // layout id.
    return (FollowFried4Binding)bind(component, view, R.layout.follow_fried4);
  }

  @Deprecated
  @NonNull
  public static FollowFried4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass unchanged to the inflate call inside the base class.
    return (FollowFried4Binding)inflateInternal(inflater, R.layout.follow_fried4, root, attachToRoot, component);
  }

  @NonNull
  public static FollowFried4Binding inflate(@NonNull LayoutInflater inflater) {
    // Chains through the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FollowFried4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false yields a detached root whose XML layout params are not resolved
    // against any container.
    return (FollowFried4Binding)inflateInternal(inflater, R.layout.follow_fried4, null, false, component);
  }
}
