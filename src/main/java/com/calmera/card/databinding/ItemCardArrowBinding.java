package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import h.m0_2;
import h.o0_2;

import app.res.R;

import r1.j_2;

/**
 * Binding for R.layout.item_card_arrow. It declares no variables, so callers set the arrows and
 * tvValue directly.
 */
public abstract class ItemCardArrowBinding extends ViewDataBinding {
  @m0_2
  public final ImageView ivArrow;

  @m0_2
  public final ImageView ivArrowLeft;

  @m0_2
  public final TextView tvValue;

  public ItemCardArrowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivArrow, ImageView ivArrowLeft, TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivArrow = ivArrow;
    this.ivArrowLeft = ivArrowLeft;
    this.tvValue = tvValue;
  }

  @m0_2
  public static ItemCardArrowBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the component from j_2.i().
    return inflate(inflater, root, attachToRoot, j_2.i());
  }

  @Deprecated
  @m0_2
  public static ItemCardArrowBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup root, boolean attachToRoot, @o0_2 Object bindingComponent) {
    return ViewDataBinding.<ItemCardArrowBinding>inflateInternal(inflater, R.layout.item_card_arrow, root, attachToRoot, bindingComponent);
  }

  @m0_2
  public static ItemCardArrowBinding inflate(@m0_2 LayoutInflater inflater) {
    return inflate(inflater, j_2.i());
  }

  @Deprecated
  @m0_2
  public static ItemCardArrowBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 Object bindingComponent) {
    // Inflates with no parent and never attaches.
    return ViewDataBinding.<ItemCardArrowBinding>inflateInternal(inflater, R.layout.item_card_arrow, null, false, bindingComponent);
  }

  public static ItemCardArrowBinding bind(@m0_2 View view) {
    return bind(view, j_2.i());
  }

  @Deprecated
  public static ItemCardArrowBinding bind(@m0_2 View view, @o0_2 Object bindingComponent) {
    // The view must be the root of an inflated item_card_arrow.
    return (ItemCardArrowBinding)bind(bindingComponent, view, R.layout.item_card_arrow);
  }
}
