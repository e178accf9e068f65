package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import app.card.R;

/**
 * Binding for activity_share_rule. It has no named views and no variables, only the root.
 */
public abstract class ActivityShareRuleBinding extends ViewDataBinding {

  /**
   * No child views are passed; the superclass keeps only the root.
   */
  public ActivityShareRuleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @annotations.CardAnnotation
  public static ActivityShareRuleBinding inflate(@annotations.CardAnnotation LayoutInflater inflater) {
    return inflate(inflater, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @annotations.CardAnnotation
  public static ActivityShareRuleBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @Deprecated
  @annotations.CardAnnotation
  public static ActivityShareRuleBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable ViewGroup root, boolean attachToRoot, @annotations.Nullable Object component) {
    // With attachToRoot true, the result is added to root.
    return ViewDataBinding.<ActivityShareRuleBinding>inflateInternal(inflater, R.layout.activity_share_rule, root, attachToRoot, component);
  }

  @Deprecated
  @annotations.CardAnnotation
  public static ActivityShareRuleBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable Object component) {
    // Inflated without a parent, so nothing is attached.
    return ViewDataBinding.<ActivityShareRuleBinding>inflateInternal(inflater, R.layout.activity_share_rule, null, false, component);
  }

  public static ActivityShareRuleBinding bind(@annotations.CardAnnotation View view) {
    return bind(view, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareRuleBinding bind(@annotations.CardAnnotation View view,
      @annotations.Nullable Object component) {
    // view must be the root of an activity_share_rule layout.
    return (ActivityShareRuleBinding)bind(component, view, R.layout.activity_share_rule);
  }
}
