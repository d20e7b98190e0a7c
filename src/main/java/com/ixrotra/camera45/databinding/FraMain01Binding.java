/*
 * Exposes the first tab's views as typed fields and a bindable click listener, with static
 * factories that inflate fra_main_01 or attach to a view already inflated from it. Factories
 * without a component argument pass DataBindingUtil's default component to their deprecated
 * overloads. As a result, every inflation ends in inflateInternal and every attach ends in the
 * inherited bind. The stored listener reaches the views only through the subclass's binding pass.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ning.remove.R;

/**
 * Binding for the fra_main_01 layout (tab 1: the four video tools and the saved-video list).
 */
public abstract class FraMain01Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout clDelete;

  @NonNull
  public final FrameLayout container5;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvGl;

  @NonNull
  public final TextView tvSpbs;

  @NonNull
  public final TextView tvSpdf;

  @NonNull
  public final TextView tvSppj;

  @NonNull
  public final TextView tvSptz;

  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Views arrive in this parameter order, clDelete first and tvSptz last, which a subclass must
   * follow when unpacking its slot array.
   */
  protected FraMain01Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout clDelete, FrameLayout container5, RecyclerView recycler, TextView tvDelete,
      TextView tvGl, TextView tvSpbs, TextView tvSpdf, TextView tvSppj, TextView tvSptz) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clDelete = clDelete;
    this.container5 = container5;
    this.recycler = recycler;
    this.tvDelete = tvDelete;
    this.tvGl = tvGl;
    this.tvSpbs = tvSpbs;
    this.tvSpdf = tvSpdf;
    this.tvSppj = tvSppj;
    this.tvSptz = tvSptz;
  }

  /** Sets the listener of the four tool buttons, the manage button and the delete button. */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    // Returns the stored listener, even before a pending pass has attached it.
    return mOnClickListener;
  }

  @NonNull
  public static FraMain01Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FraMain01Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses the two-argument deprecated overload, which passes a null parent and false, so the
    // returned root has no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static FraMain01Binding bind(@NonNull View view) {
    // The view must come from fra_main_01; the layout id selects the binding class built for it.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FraMain01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FraMain01Binding>inflateInternal(inflater, R.layout.fra_main_01, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FraMain01Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument overload with no parent and no attaching.
    return ViewDataBinding.<FraMain01Binding>inflateInternal(inflater, R.layout.fra_main_01, null, false, component);
  }

  @Deprecated
  public static FraMain01Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on fra_main_01 mapping to a FraMain01Binding subclass.
    return (FraMain01Binding)bind(component, view, R.layout.fra_main_01);
  }
}
