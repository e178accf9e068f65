package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.card.R;
import bindingsupport.Bindable;

/**
 * Base binding for activity_share. It exposes the layout's views and the listener variable, and
 * the subclass does the binding work.
 */
public abstract class ActivityShareBinding extends ViewDataBinding {
  @annotations.CardAnnotation
  public final com.lihang.ShadowLayout btnShare;

  @annotations.CardAnnotation
  public final ImageView image1;

  @annotations.CardAnnotation
  public final LinearLayout layout1;

  @annotations.CardAnnotation
  public final com.lihang.ShadowLayout layout2;

  @annotations.CardAnnotation
  public final RecyclerView rvView;

  @annotations.CardAnnotation
  public final TextView tvShare;

  /**
   * Change this only through setListener. Assigning the field directly marks nothing dirty and
   * schedules no rebind.
   */
  @Bindable
  public View.OnClickListener mListener;

  public ActivityShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.lihang.ShadowLayout btnShare, ImageView image1, LinearLayout layout1,
      com.lihang.ShadowLayout layout2, RecyclerView rvView, TextView tvShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnShare = btnShare;
    this.image1 = image1;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.rvView = rvView;
    this.tvShare = tvShare;
  }

  public abstract void setListener(@annotations.Nullable View.OnClickListener listener);

  @annotations.Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @annotations.CardAnnotation
  public static ActivityShareBinding inflate(@annotations.CardAnnotation LayoutInflater inflater) {
    // Uses the default binding component.
    return inflate(inflater, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @annotations.CardAnnotation
  public static ActivityShareBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @Deprecated
  @annotations.CardAnnotation
  public static ActivityShareBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable ViewGroup root, boolean attachToRoot, @annotations.Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. Otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, root, attachToRoot, component);
  }

  @Deprecated
  @annotations.CardAnnotation
  public static ActivityShareBinding inflate(@annotations.CardAnnotation LayoutInflater inflater,
      @annotations.Nullable Object component) {
    // No parent is given, so no layout parameters from a parent are applied and nothing is
    // attached.
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, null, false, component);
  }

  public static ActivityShareBinding bind(@annotations.CardAnnotation View view) {
    return bind(view, bindingsupport.BindingInflater.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareBinding bind(@annotations.CardAnnotation View view,
      @annotations.Nullable Object component) {
    // view must be the root of an activity_share layout.
    return (ActivityShareBinding)bind(component, view, R.layout.activity_share);
  }
}
