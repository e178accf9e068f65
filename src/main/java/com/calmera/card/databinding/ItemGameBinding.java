/*
 * Holds typed references to the two TextViews of the item_game layout and one bindable
 * CardUserDuration model. setModel is abstract, so the subclass can mark the model dirty and
 * schedule a rebind. The inflate overloads go through ViewDataBinding.inflateInternal with
 * R.layout.item_game, and the bind overloads go through ViewDataBinding.bind. The overloads
 * without a component use DataBindingUtil.getDefaultComponent().
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.calmera.card.model.main.CardUserDuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmera.card.R;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

public abstract class ItemGameBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvGame;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores the model last passed to setModel. The views change only when the subclass runs
   * executeBindings.
   */
  @Bindable
  public CardUserDuration mModel;

  /**
   * tvGame and tvTime share the TextView type, so swapped arguments compile silently.
   */
  public ItemGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvGame, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvGame = tvGame;
    this.tvTime = tvTime;
  }

  /**
   * Implementations must flag a rebind as well as store the model, or getModel and the views would
   * disagree.
   */
  public abstract void setModel(@Nullable CardUserDuration model);

  @Nullable
  public CardUserDuration getModel() {
    return mModel;
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Same as the four-argument form, using DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemGameBinding>inflateInternal(inflater, R.layout.item_game, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // This returns a detached view tree that the caller must attach itself.
    return ViewDataBinding.<ItemGameBinding>inflateInternal(inflater, R.layout.item_game, null, false, bindingComponent);
  }

  public static ItemGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGameBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_game.
    return (ItemGameBinding)bind(bindingComponent, view, R.layout.item_game);
  }
}
