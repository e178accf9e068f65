/*
 * Base binding for the web-page layout. It holds the progress bar, the root FrameLayout and the
 * WebView as final fields and offers static inflate and bind entry points, with no variables. The
 * inflate overloads reach inflateInternal with R.layout.activity_web_url. The bind overloads pass
 * the same id to ViewDataBinding.bind and cast the result, falling back to DataBindingUtil's
 * default component.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

public abstract class ActivityWebUrlBinding extends ViewDataBinding {
  @androidx.annotation.NonNull
  public final ProgressBar progressBar;

  /**
   * rootLayout is the layout's top view itself, slot 0 in the subclass, not a child of it.
   */
  @androidx.annotation.NonNull
  public final FrameLayout rootLayout;

  @androidx.annotation.NonNull
  public final WebView webView;

  /**
   * Only assigns the three views; no listener or content is set here.
   */
  public ActivityWebUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, FrameLayout rootLayout, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.webView = webView;
  }

  @androidx.annotation.NonNull
  public static ActivityWebUrlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the root view to a
    // container if one is needed.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @androidx.annotation.NonNull
  public static ActivityWebUrlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityWebUrlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup root, boolean attachToRoot, @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ActivityWebUrlBinding>inflateInternal(inflater, R.layout.activity_web_url, root, attachToRoot, component);
  }

  @Deprecated
  @androidx.annotation.NonNull
  public static ActivityWebUrlBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable Object component) {
    return ViewDataBinding.<ActivityWebUrlBinding>inflateInternal(inflater, R.layout.activity_web_url, null, false, component);
  }

  public static ActivityWebUrlBinding bind(@androidx.annotation.NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWebUrlBinding bind(@androidx.annotation.NonNull View view,
      @androidx.annotation.Nullable Object component) {
    // The layout id tells ViewDataBinding which binding class to build for this existing view.
    return (ActivityWebUrlBinding)bind(component, view, R.layout.activity_web_url);
  }
}
