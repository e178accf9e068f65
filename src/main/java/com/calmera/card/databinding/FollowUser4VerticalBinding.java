/*
 * Gives typed access to the views of the follow_user4_vertical layout. It holds the same rows,
 * containers and result text views as the plain follow_user4 binding, plus the enclosing
 * TableLayout. inflate builds the hierarchy and bind wraps an existing one. All overloads reach
 * ViewDataBinding with R.layout.follow_user4_vertical, and the component-free overloads pass the
 * default component. The references are final and are set once in the constructor.
 */
package com.calmera.card.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calmera.card.R;

public abstract class FollowUser4VerticalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout resultContainer;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final TableRow tableRow1;

  @NonNull
  public final TableRow tableRow2;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final TextView tvResult1;

  @NonNull
  public final TextView tvResult2;

  @NonNull
  public final TextView tvResult3;

  /**
   * tableLayout comes second in the argument list, so subclasses must supply views in exactly this
   * order: resultContainer, tableLayout, then the two rows.
   */
  public FollowUser4VerticalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout resultContainer, TableLayout tableLayout, TableRow tableRow1, TableRow tableRow2,
      LinearLayout titleContainer, TextView tvResult1, TextView tvResult2, TextView tvResult3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultContainer = resultContainer;
    this.tableLayout = tableLayout;
    this.tableRow1 = tableRow1;
    this.tableRow2 = tableRow2;
    this.titleContainer = titleContainer;
    this.tvResult1 = tvResult1;
    this.tvResult2 = tvResult2;
    this.tvResult3 = tvResult3;
  }

  /**
   * Wraps a view already inflated from follow_user4_vertical, so no new views are created.
   */
  public static FollowUser4VerticalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root only becomes the parent when attachToRoot is true; otherwise it may be null.
   */
  @NonNull
  public static FollowUser4VerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FollowUser4VerticalBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FollowUser4VerticalBinding)bind(component, view, R.layout.follow_user4_vertical);
  }

  @Deprecated
  @NonNull
  public static FollowUser4VerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast holds because the layout requested is follow_user4_vertical, the one this type
    // binds.
    return (FollowUser4VerticalBinding)inflateInternal(inflater, R.layout.follow_user4_vertical, root, attachToRoot, component);
  }

  @NonNull
  public static FollowUser4VerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FollowUser4VerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attachment, so the caller must insert the returned root view
    // itself.
    return (FollowUser4VerticalBinding)inflateInternal(inflater, R.layout.follow_user4_vertical, null, false, component);
  }
}
