/*
 * Base binding for the share-rule layout, which exposes no view fields and no variables, only
 * inflate and bind entry points. Each inflate overload ends in inflateInternal with
 * R.layout.activity_share_rule. Each bind overload ends in ViewDataBinding.bind with the same id.
 * DataBindingUtil's default component is used whenever none is given.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

public abstract class ActivityShareRuleBinding extends ViewDataBinding {

  /**
   * Passes straight through to ViewDataBinding. The shown subclass gives 0 observed fields.
   */
  public ActivityShareRuleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @androidx.annotation.NonNull
  public static ActivityShareRuleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the two-argument component overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static ActivityShareRuleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityShareRuleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ActivityShareRuleBinding>inflateInternal(inflater, R.layout.activity_share_rule, root, attachToRoot, component);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityShareRuleBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ActivityShareRuleBinding>inflateInternal(inflater, R.layout.activity_share_rule, null, false, component);
  }

  public static ActivityShareRuleBinding bind(@androidx.annotation.NonNull View view) {
    // Builds the binding over a view already inflated from this layout, using the default
    // component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareRuleBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    return (ActivityShareRuleBinding)bind(component, view, R.layout.activity_share_rule);
  }
}
