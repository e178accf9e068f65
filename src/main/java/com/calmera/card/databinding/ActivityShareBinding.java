/*
 * Base binding for the share screen layout. It exposes six views as final fields and one bindable
 * click listener whose setter the subclass implements. The inflate overloads funnel into
 * inflateInternal with R.layout.activity_share, and the bind overloads cast the binding that
 * ViewDataBinding.bind builds for an existing view. Overloads without a component argument supply
 * DataBindingUtil's default component.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calmera.card.R;
import androidx.databinding.Bindable;

public abstract class ActivityShareBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final com.lihang.ShadowLayout btnShare;

  @androidx.annotation.NonNull
  public final ImageView image1;

  @androidx.annotation.NonNull
  public final LinearLayout layout1;

  @androidx.annotation.NonNull
  public final com.lihang.ShadowLayout layout2;

  @androidx.annotation.NonNull
  public final RecyclerView rvView;

  @androidx.annotation.NonNull
  public final TextView tvShare;

  /**
   * Holds the last value that the shown subclass's setListener stored, and stays null until then.
   * getListener returns it unchanged.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * Only stores the six views. _localFieldCount is the number of observed fields, which the
   * subclass passes as 0.
   */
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

  /**
   * The shown implementation stores the value in mListener, sets dirty bit 0x1, and requests a
   * rebind so btnShare picks it up.
   */
  public abstract void setListener(@androidx.annotation.Nullable View.OnClickListener listener);

  @androidx.annotation.Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  @androidx.annotation.NonNull
  public static ActivityShareBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller gets a detached root view.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static ActivityShareBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated view is added to root. Either way, the default
    // component is filled in before delegating.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityShareBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, root, attachToRoot, component);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityShareBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ActivityShareBinding>inflateInternal(inflater, R.layout.activity_share, null, false, component);
  }

  public static ActivityShareBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShareBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build over this already-inflated
    // view.
    return (ActivityShareBinding)bind(component, view, R.layout.activity_share);
  }
}
