/*
 * Declares the typed handle for the share pane layout. It holds the cancel text, the share
 * container and four ShareCardView targets (WeChat, friend, circle, download), plus a bindable
 * click listener. The static bind and inflate overloads resolve R.layout.popup_share_pane through
 * ViewDataBinding and cast the result. The concrete subclass passes the views in and decides which
 * of them get the listener.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calmera.card.component.ShareCardView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class PopupSharePaneBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final LinearLayout layoutShare;

  /**
   * The four ShareCardView fields are the views the subclass makes clickable through one shared
   * listener, along with btnCancel.
   */
  @NonNull
  public final ShareCardView shareCircle;

  @NonNull
  public final ShareCardView shareDownload;

  @NonNull
  public final ShareCardView shareFriend;

  @NonNull
  public final ShareCardView shareWechat;

  /**
   * Shared by all five clickable views; handlers can tell them apart by the view passed to
   * onClick.
   */
  @Bindable
  public View.OnClickListener mListener;

  /**
   * _localFieldCount is 0 from the subclass, since no observable fields are tracked.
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

  /**
   * The subclass stores the listener and schedules a rebind that attaches it.
   */
  public abstract void setListener(@Nullable View.OnClickListener Listener);

  @Nullable
  public View.OnClickListener getListener() {
    // Returns null until a listener has been set.
    return mListener;
  }

  public static PopupSharePaneBinding bind(@NonNull View view) {
    // Fills in DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupSharePaneBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing popup_share_pane view tree and casts the binding to this type.
    return (PopupSharePaneBinding)ViewDataBinding.bind(component, view, R.layout.popup_share_pane);
  }

  @NonNull
  public static PopupSharePaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupSharePaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is neither added anywhere nor given layout params
    // from a parent.
    return (PopupSharePaneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_share_pane, null, false, component);
  }

  @NonNull
  public static PopupSharePaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PopupSharePaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null, attachToRoot chooses whether the inflated view is added to it.
    return (PopupSharePaneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.popup_share_pane, root, attachToRoot, component);
  }
}
