/*
 * Gives typed access to the fragment_main_home layout: four RoundButtons, a clickable
 * ShadowLayout, a selection row and two text views. It also holds a bindable click listener that
 * the subclass applies to the clickable views. Callers inflate or bind the layout, then call
 * setListener; one listener instance receives clicks from all six clickable views, so it must tell
 * them apart by the clicked view. The factory overloads all pass R.layout.fragment_main_home, and
 * the component-free ones use the default component.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.calmera.card.component.RoundButton;

import com.calmera.card.R;

public abstract class FragmentMainHomeBinding extends ViewDataBinding {
  @NonNull
  public final RoundButton btnErrorClose;

  @NonNull
  public final RoundButton btnErrorOpen;

  @NonNull
  public final RoundButton btnMore;

  /**
   * Typed as ShadowLayout rather than a button, yet it receives the same click listener as the
   * RoundButtons.
   */
  @NonNull
  public final ShadowLayout btnSetup;

  @NonNull
  public final RoundButton btnUse;

  /**
   * Clickable container that also receives the shared listener.
   */
  @NonNull
  public final LinearLayout layoutSelect;

  @NonNull
  public final TextView tvSelectResult;

  @NonNull
  public final TextView tvSetup;

  @Bindable
  public View.OnClickListener mListener;

  /**
   * Argument order is fixed: the subclass must pass views in this exact sequence, from
   * btnErrorClose through tvSetup.
   */
  public FragmentMainHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnErrorClose, RoundButton btnErrorOpen, RoundButton btnMore,
      ShadowLayout btnSetup, RoundButton btnUse, LinearLayout layoutSelect,
      TextView tvSelectResult, TextView tvSetup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnErrorClose = btnErrorClose;
    this.btnErrorOpen = btnErrorOpen;
    this.btnMore = btnMore;
    this.btnSetup = btnSetup;
    this.btnUse = btnUse;
    this.layoutSelect = layoutSelect;
    this.tvSelectResult = tvSelectResult;
    this.tvSetup = tvSetup;
  }

  @Nullable
  public View.OnClickListener getListener() {
    // Returns the last listener given to setListener; it is null until one is set.
    return mListener;
  }

  /**
   * The concrete binding stores the listener and schedules it onto the clickable views.
   */
  public abstract void setListener(@Nullable View.OnClickListener listener);

  public static FragmentMainHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainHomeBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentMainHomeBinding)bind(component, view, R.layout.fragment_main_home);
  }

  @Deprecated
  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (FragmentMainHomeBinding)inflateInternal(inflater, R.layout.fragment_main_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The caller must attach the returned root, since no parent is given here.
    return (FragmentMainHomeBinding)inflateInternal(inflater, R.layout.fragment_main_home, null, false, component);
  }
}
