/*
 * Declares the typed handle for the contact popup layout. It holds final references to the copy
 * button, the button that goes to WeChat and the WeChat text view, plus a bindable click listener.
 * The static bind and inflate overloads all end in ViewDataBinding calls for
 * R.layout.popup_connect_kefu, and the result is cast to this type. The concrete subclass passes
 * the views in and implements setListener.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class PopupConnectKefuBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnCopy;

  @NonNull
  public final ShadowLayout btnToWechat;

  @NonNull
  public final TextView tvWechat;

  /**
   * Written by the subclass's setListener and read back by getListener and by the subclass when it
   * applies bindings.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * The subclass passes 0 for _localFieldCount because it watches no observable fields.
   */
  public PopupConnectKefuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnCopy, ShadowLayout btnToWechat, TextView tvWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCopy = btnCopy;
    this.btnToWechat = btnToWechat;
    this.tvWechat = tvWechat;
  }

  /**
   * The subclass attaches this listener to the copy and WeChat buttons when it rebinds.
   */
  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    // Null until a listener has been set.
    return mListener;
  }

  public static PopupConnectKefuBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupConnectKefuBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated popup_connect_kefu view and narrows the result to this type.
    return (PopupConnectKefuBinding)ViewDataBinding.bind(component, view, R.layout.popup_connect_kefu);
  }

  @NonNull
  public static PopupConnectKefuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupConnectKefuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching; the caller adds the returned root where it is needed.
    return (PopupConnectKefuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_connect_kefu, null, false, component);
  }

  @NonNull
  public static PopupConnectKefuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupConnectKefuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to the given parent.
    return (PopupConnectKefuBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_connect_kefu, root, attachToRoot, component);
  }
}
