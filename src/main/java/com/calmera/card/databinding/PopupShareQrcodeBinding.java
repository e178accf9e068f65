/*
 * Declares the typed handle for the QR-code share popup layout. It holds the card container, the
 * QR image, a cover view, the nested share pane binding and a bindable click listener. The static
 * bind and inflate overloads resolve R.layout.popup_share_qrcode through ViewDataBinding and cast
 * the result to this type. setListener is left abstract, so the concrete subclass decides where
 * the listener goes.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class PopupShareQrcodeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final View layoutCover;

  /**
   * Holds a whole PopupSharePaneBinding for the nested pane, so its views and listener are reached
   * through this field rather than as direct fields here.
   */
  @NonNull
  public final PopupSharePaneBinding layoutShare;

  /**
   * Read by getListener; written through the subclass's setListener.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * The layoutShare argument is already a binding object, not a view.
   */
  public PopupShareQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cardView, ImageView ivQrcode, View layoutCover, PopupSharePaneBinding layoutShare) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.ivQrcode = ivQrcode;
    this.layoutCover = layoutCover;
    this.layoutShare = layoutShare;
  }

  /**
   * Implemented by the subclass, which decides which views, possibly inside the nested share pane,
   * receive the listener.
   */
  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    // Null until setListener has stored a listener.
    return mListener;
  }

  public static PopupShareQrcodeBinding bind(@NonNull View view) {
    // Uses DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupShareQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated popup_share_qrcode view and casts the binding to this type.
    return (PopupShareQrcodeBinding)ViewDataBinding.bind(component, view, R.layout.popup_share_qrcode);
  }

  @NonNull
  public static PopupShareQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupShareQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached: there is no parent and the root is not attached.
    return (PopupShareQrcodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_share_qrcode, null, false, component);
  }

  @NonNull
  public static PopupShareQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupShareQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a parent, the root is added to it only if attachToRoot is true.
    return (PopupShareQrcodeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_share_qrcode, root, attachToRoot, component);
  }
}
