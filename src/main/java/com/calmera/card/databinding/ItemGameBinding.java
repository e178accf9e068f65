package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calmera.card.model.main.CardUserDuration;

import h.m0_2;
import h.o0_2;

import app.res.R;

import r1.a_2;
import r1.j_2;

/**
 * Binding for R.layout.item_game. tvGame and tvTime are filled from mModel, which changes only
 * through setModel.
 */
public abstract class ItemGameBinding extends ViewDataBinding {
  @m0_2
  public final TextView tvGame;

  @m0_2
  public final TextView tvTime;

  @a_2
  public CardUserDuration mModel;

  public ItemGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvGame, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGame = tvGame;
    this.tvTime = tvTime;
  }

  /**
   * Implementations mark the model dirty and request a rebind. Later changes inside the same
   * CardUserDuration are not observed.
   */
  public abstract void setModel(@o0_2 CardUserDuration model);

  @o0_2
  public CardUserDuration getModel() {
    return mModel;
  }

  @m0_2
  public static ItemGameBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form, using the component from j_2.i().
    return inflate(inflater, root, attachToRoot, j_2.i());
  }

  @Deprecated
  @m0_2
  public static ItemGameBinding inflate(@m0_2 LayoutInflater inflater, @o0_2 ViewGroup root,
      boolean attachToRoot, @o0_2 Object bindingComponent) {
    return ViewDataBinding.<ItemGameBinding>inflateInternal(inflater, R.layout.item_game, root, attachToRoot, bindingComponent);
  }

  @m0_2
  public static ItemGameBinding inflate(@m0_2 LayoutInflater inflater) {
    return inflate(inflater, j_2.i());
  }

  @Deprecated
  @m0_2
  public static ItemGameBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 Object bindingComponent) {
    // Inflates with no parent and never attaches.
    return ViewDataBinding.<ItemGameBinding>inflateInternal(inflater, R.layout.item_game, null, false, bindingComponent);
  }

  public static ItemGameBinding bind(@m0_2 View view) {
    return bind(view, j_2.i());
  }

  @Deprecated
  public static ItemGameBinding bind(@m0_2 View view, @o0_2 Object bindingComponent) {
    // The view must be the root of an inflated item_game.
    return (ItemGameBinding)bind(bindingComponent, view, R.layout.item_game);
  }
}
