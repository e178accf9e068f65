package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import h.m0_2;
import h.o0_2;

import app.res.R;

import r1.j_2;

/**
 * Binding for R.layout.item_card, with one value text and no variables. Callers set tvValue
 * directly.
 */
public abstract class ItemCardBinding extends ViewDataBinding {
  @m0_2
  public final TextView tvValue;

  public ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvValue = tvValue;
  }

  @m0_2
  public static ItemCardBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form, using the component from j_2.i().
    return inflate(inflater, root, attachToRoot, j_2.i());
  }

  @Deprecated
  @m0_2
  public static ItemCardBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 ViewGroup root,
      boolean attachToRoot, @o0_2 Object bindingComponent) {
    return ViewDataBinding.<ItemCardBinding>inflateInternal(inflater, R.layout.item_card, root, attachToRoot, bindingComponent);
  }

  @m0_2
  public static ItemCardBinding inflate(@m0_2 LayoutInflater inflater) {
    return inflate(inflater, j_2.i());
  }

  @Deprecated
  @m0_2
  public static ItemCardBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 Object bindingComponent) {
    // Inflates with no parent and never attaches.
    return ViewDataBinding.<ItemCardBinding>inflateInternal(inflater, R.layout.item_card, null, false, bindingComponent);
  }

  public static ItemCardBinding bind(@m0_2 View view) {
    return bind(view, j_2.i());
  }

  @Deprecated
  public static ItemCardBinding bind(@m0_2 View view, @o0_2 Object bindingComponent) {
    // The view must be the root of an inflated item_card.
    return (ItemCardBinding)bind(bindingComponent, view, R.layout.item_card);
  }
}
