/*
 * Gives typed access to the fragment_main_help layout: one RecyclerView, plus a bindable click
 * listener variable. A caller inflates or binds the layout, then supplies the listener through
 * setListener; getListener returns the same value. All factory overloads pass
 * R.layout.fragment_main_help to the ViewDataBinding helpers, and those without a component use
 * the default one.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calmera.card.R;

public abstract class FragmentMainHelpBinding extends ViewDataBinding {
  @Bindable
  public View.OnClickListener mListener;

  @NonNull
  public final RecyclerView rvView;

  /**
   * Only the RecyclerView is held by reference; the listener starts out null.
   */
  public FragmentMainHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvView = rvView;
  }

  @Nullable
  public View.OnClickListener getListener() {
    // Returns the last value given to setListener, or null if none was given.
    return mListener;
  }

  /**
   * Implemented by the concrete binding, which decides whether a change triggers a rebind.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  public static FragmentMainHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainHelpBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMainHelpBinding)bind(component, view, R.layout.fragment_main_help);
  }

  @Deprecated
  @NonNull
  public static FragmentMainHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (FragmentMainHelpBinding)inflateInternal(inflater, R.layout.fragment_main_help, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the returned root still needs to be added to
    // a container.
    return (FragmentMainHelpBinding)inflateInternal(inflater, R.layout.fragment_main_help, null, false, component);
  }
}
