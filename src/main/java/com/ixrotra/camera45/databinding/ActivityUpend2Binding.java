/*
 * Holds typed references to the views of the activity_upend_2 layout, including a nested toolbar
 * binding, plus one bindable click-listener variable. The static inflate and bind methods go
 * through the data binding library with its default component. The library builds the concrete
 * subclass, whose constructor fills these final fields once. Callers read the view fields directly
 * and pass the listener in through setOnClickListener.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;
import com.viterbi.common.databinding.ViewToolbarBinding;
import com.ixrotra.camera45.widget.view.VideoProgress;

public abstract class ActivityUpend2Binding extends ViewDataBinding {
  @NonNull
  public final ViewToolbarBinding include;

  @NonNull
  public final ConstraintLayout linearLayout5;

  @NonNull
  public final RadioButton rbBdf;

  @NonNull
  public final RadioButton rbDf;

  @NonNull
  public final RadioGroup rgDf;

  @NonNull
  public final VideoProgress videoProgress;

  @NonNull
  public final VideoView videoView;

  /**
   * Bindable slot for the click listener; it stays null until a subclass's setOnClickListener
   * stores a value.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * The view arguments arrive already resolved from the inflated hierarchy, and _localFieldCount
   * tells the base class how many observable local fields to track.
   */
  protected ActivityUpend2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewToolbarBinding include, ConstraintLayout linearLayout5, RadioButton rbBdf,
      RadioButton rbDf, RadioGroup rgDf, VideoProgress videoProgress, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.include = include;
    this.linearLayout5 = linearLayout5;
    this.rbBdf = rbBdf;
    this.rbDf = rbDf;
    this.rgDf = rgDf;
    this.videoProgress = videoProgress;
    this.videoView = videoView;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityUpend2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default component; when attachToRoot is true, the inflated view
    // becomes a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityUpend2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityUpend2Binding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_upend_2 instead of creating a new hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityUpend2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpend2Binding>inflateInternal(inflater, R.layout.activity_upend_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityUpend2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUpend2Binding>inflateInternal(inflater, R.layout.activity_upend_2, null, false, component);
  }

  @Deprecated
  public static ActivityUpend2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUpend2Binding)bind(component, view, R.layout.activity_upend_2);
  }
}
