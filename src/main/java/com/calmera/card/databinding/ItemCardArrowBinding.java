/*
 * Holds typed references to three views of the item_card_arrow layout: two ImageViews and one
 * TextView. It declares no bindable variables, so callers set images and text on the fields
 * directly. The inflate overloads go through ViewDataBinding.inflateInternal with
 * R.layout.item_card_arrow, and the bind overloads go through ViewDataBinding.bind. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.DataBindingUtil;

public abstract class ItemCardArrowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrowLeft;

  @NonNull
  public final TextView tvValue;

  /**
   * ivArrow and ivArrowLeft are both ImageView, so swapped arguments still compile but put each
   * view in the other's field.
   */
  public ItemCardArrowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, ImageView ivArrowLeft, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.ivArrowLeft = ivArrowLeft;
    this.tvValue = tvValue;
  }

  @NonNull
  public static ItemCardArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCardArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemCardArrowBinding>inflateInternal(inflater, R.layout.item_card_arrow, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemCardArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCardArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // This passes a null root and attachToRoot false, so the caller must attach the returned root
    // itself.
    return ViewDataBinding.<ItemCardArrowBinding>inflateInternal(inflater, R.layout.item_card_arrow, null, false, bindingComponent);
  }

  public static ItemCardArrowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCardArrowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_card_arrow.
    return (ItemCardArrowBinding)bind(bindingComponent, view, R.layout.item_card_arrow);
  }
}
