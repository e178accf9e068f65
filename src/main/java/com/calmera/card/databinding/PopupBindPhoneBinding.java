/*
 * Declares the typed handle for the phone-binding popup layout. It holds final references to nine
 * of its views, among them the back icon, the two text inputs, the confirm button and the code
 * text, plus a bindable click listener. The static bind and inflate overloads resolve
 * R.layout.popup_bind_phone through ViewDataBinding and cast the result to this type. The concrete
 * subclass supplies the views in its constructor and implements setListener to decide which views
 * receive the listener.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class PopupBindPhoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ShadowLayout btnConfirm;

  @NonNull
  public final EditText ediCode;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final LinearLayout layoutForm;

  @NonNull
  public final ShadowLayout layoutSetting;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvCode;

  /**
   * Bindable, so a change can be announced through notifyPropertyChanged; the subclass writes it
   * in setListener and getListener reads it back.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the subclass
   * passes 0. The view arguments arrive already cast from the subclass's bindings array.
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

  /**
   * Implemented by the subclass, which stores the listener, marks it dirty and attaches it to its
   * clickable views on the next rebind.
   */
  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    // Returns the listener as last stored, or null before any setListener call.
    return mListener;
  }

  /**
   * Convenience overload that fills in DataBindingUtil's default component.
   */
  public static PopupBindPhoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupBindPhoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding registered for popup_bind_phone on an already inflated view and narrows
    // it to this type.
    return (PopupBindPhoneBinding)ViewDataBinding.bind(component, view, R.layout.popup_bind_phone);
  }

  @NonNull
  public static PopupBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the new root is not added to any view
    // group and the caller places it.
    return (PopupBindPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_bind_phone, null, false, component);
  }

  @NonNull
  public static PopupBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, keeping the parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent given, LayoutInflater uses it for the root's layout params and adds the root
    // to it only when attachToRoot is true.
    return (PopupBindPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_bind_phone, root, attachToRoot, component);
  }
}
