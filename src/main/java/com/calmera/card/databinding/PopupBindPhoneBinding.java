package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;

import annotation.CardAnnotation;
import annotation.Nullable;

import app.resources.R;

import binding.Bindable;
import binding.BindingInflater;

/**
 * Exposes the views of the bind-phone popup as final fields, plus the click listener as a bindable
 * variable. The subclass decides which views receive the listener.
 */
public abstract class PopupBindPhoneBinding extends ViewDataBinding {
  @CardAnnotation
  public final ImageView back;

  @CardAnnotation
  public final ShadowLayout btnConfirm;

  @CardAnnotation
  public final EditText ediCode;

  @CardAnnotation
  public final EditText editPhone;

  @CardAnnotation
  public final LinearLayout layoutForm;

  @CardAnnotation
  public final ShadowLayout layoutSetting;

  @CardAnnotation
  public final TextView title;

  @CardAnnotation
  public final RelativeLayout toolbar;

  @CardAnnotation
  public final TextView tvCode;

  /**
   * Public so the subclass can write it. getListener returns this same field, so reading it
   * directly skips nothing.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * Arguments are in field order, not slot order. The subclass picks each one out of its bindings
   * array.
   */
  public PopupBindPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ShadowLayout btnConfirm, EditText ediCode, EditText editPhone,
      LinearLayout layoutForm, ShadowLayout layoutSetting, TextView title, RelativeLayout toolbar,
      TextView tvCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.btnConfirm = btnConfirm;
    this.ediCode = ediCode;
    this.editPhone = editPhone;
    this.layoutForm = layoutForm;
    this.layoutSetting = layoutSetting;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCode = tvCode;
  }

  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  /**
   * Uses the default component. The view must be the root of popup_bind_phone.
   */
  public static PopupBindPhoneBinding bind(@CardAnnotation View view) {
    return bind(view, BindingInflater.defaultComponent());
  }

  @Deprecated
  public static PopupBindPhoneBinding bind(@CardAnnotation View view, @Nullable Object component) {
    return (PopupBindPhoneBinding)ViewDataBinding.bind(component, view, R.layout.popup_bind_phone);
  }

  @CardAnnotation
  public static PopupBindPhoneBinding inflate(@CardAnnotation LayoutInflater inflater) {
    return inflate(inflater, BindingInflater.defaultComponent());
  }

  @Deprecated
  @CardAnnotation
  public static PopupBindPhoneBinding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable Object component) {
    // Null root with attachToRoot false leaves the inflated view detached, and its layout params
    // are not resolved against a parent.
    return (PopupBindPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_bind_phone, null, false, component);
  }

  @CardAnnotation
  public static PopupBindPhoneBinding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, BindingInflater.defaultComponent());
  }

  @Deprecated
  @CardAnnotation
  public static PopupBindPhoneBinding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PopupBindPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_bind_phone, root, attachToRoot, component);
  }
}
