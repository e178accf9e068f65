/*
 * Gives typed access to the activity_privacy layout: one TextView and no bindable variables.
 * Static factories either inflate the layout or bind a tree that already exists. Each one goes to
 * ViewDataBinding.inflateInternal or bind with the layout id and casts the result, so callers
 * receive the concrete subclass the runtime registers for this layout.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

public abstract class ActivityPrivacyBinding extends ViewDataBinding {
  @NonNull
  public final TextView textview;

  /**
   * The view is resolved from the inflated tree before this runs, and the local field count goes
   * unchanged to the base class.
   */
  public ActivityPrivacyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textview = textview;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, with the default component from DataBindingUtil filled
    // in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityPrivacyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_privacy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned tree is detached and the caller must
    // place getRoot() itself.
    return (ActivityPrivacyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_privacy, null, false, component);
  }

  public static ActivityPrivacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPrivacyBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up a binding for a view that was already inflated from activity_privacy, so no new
    // tree is created.
    return (ActivityPrivacyBinding)bind(component, view, R.layout.activity_privacy);
  }
}
