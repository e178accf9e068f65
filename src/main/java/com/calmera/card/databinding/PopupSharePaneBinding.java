package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calmera.card.component.ShareCardView;

import annotation.CardAnnotation;
import annotation.Nullable;

import app.resources.R;

import binding.Bindable;
import binding.BindingInflater;

/**
 * Views of the share pane layout. The same listener goes to the cancel button and all four share
 * cards. This binding also appears as the included layoutShare inside PopupShareQrcodeBinding.
 */
public abstract class PopupSharePaneBinding extends ViewDataBinding {
  @CardAnnotation
  public final TextView btnCancel;

  @CardAnnotation
  public final LinearLayout layoutShare;

  @CardAnnotation
  public final ShareCardView shareCircle;

  @CardAnnotation
  public final ShareCardView shareDownload;

  @CardAnnotation
  public final ShareCardView shareFriend;

  @CardAnnotation
  public final ShareCardView shareWechat;

  /**
   * Public and bindable. getListener returns this field directly.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * Arguments are in field order. layoutShare is the only exposed view without a binding
   * expression.
   */
  public PopupSharePaneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, LinearLayout layoutShare, ShareCardView shareCircle,
      ShareCardView shareDownload, ShareCardView shareFriend, ShareCardView shareWechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.layoutShare = layoutShare;
    this.shareCircle = shareCircle;
    this.shareDownload = shareDownload;
    this.shareFriend = shareFriend;
    this.shareWechat = shareWechat;
  }

  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    return mListener;
  }

  public static PopupSharePaneBinding bind(@CardAnnotation View view) {
    return bind(view, BindingInflater.defaultComponent());
  }

  @Deprecated
  public static PopupSharePaneBinding bind(@CardAnnotation View view, @Nullable Object component) {
    return (PopupSharePaneBinding)ViewDataBinding.bind(component, view, R.layout.popup_share_pane);
  }

  @CardAnnotation
  public static PopupSharePaneBinding inflate(@CardAnnotation LayoutInflater inflater) {
    return inflate(inflater, BindingInflater.defaultComponent());
  }

  @Deprecated
  @CardAnnotation
  public static PopupSharePaneBinding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with a null root and attachToRoot false.
    return (PopupSharePaneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_share_pane, null, false, component);
  }

  @CardAnnotation
  public static PopupSharePaneBinding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, BindingInflater.defaultComponent());
  }

  @Deprecated
  @CardAnnotation
  public static PopupSharePaneBinding inflate(@CardAnnotation LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PopupSharePaneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_share_pane, root, attachToRoot, component);
  }
}
