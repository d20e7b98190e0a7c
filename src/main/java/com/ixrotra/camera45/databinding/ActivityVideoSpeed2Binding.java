/*
 * Holds typed references to the views of the activity_video_speed_2 layout: a footer, an indicator
 * seek bar, a video view with its progress bar and a nested toolbar binding, plus one bindable
 * click listener. The static factories create or attach the concrete subclass through the data
 * binding library's default component. That subclass's constructor sets each final field once.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;
import com.viterbi.common.databinding.ViewToolbarBinding;
import com.warkiz.widget.IndicatorSeekBar;
import com.ixrotra.camera45.widget.view.VideoProgress;

public abstract class ActivityVideoSpeed2Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ViewToolbarBinding include6;

  @NonNull
  public final IndicatorSeekBar seekBar;

  @NonNull
  public final VideoProgress videoProgress;

  @NonNull
  public final VideoView videoView;

  /**
   * Bindable click listener slot; it is null until a subclass's setOnClickListener stores one.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Receives views already resolved from the inflated hierarchy; they are final, so this is the
   * only place they are set.
   */
  protected ActivityVideoSpeed2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout footer, ViewToolbarBinding include6, IndicatorSeekBar seekBar,
      VideoProgress videoProgress, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footer = footer;
    this.include6 = include6;
    this.seekBar = seekBar;
    this.videoProgress = videoProgress;
    this.videoView = videoView;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityVideoSpeed2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; with attachToRoot true, the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoSpeed2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller places the returned root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVideoSpeed2Binding bind(@NonNull View view) {
    // Attaches to a view already inflated from activity_video_speed_2.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoSpeed2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoSpeed2Binding>inflateInternal(inflater, R.layout.activity_video_speed_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVideoSpeed2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoSpeed2Binding>inflateInternal(inflater, R.layout.activity_video_speed_2, null, false, component);
  }

  @Deprecated
  public static ActivityVideoSpeed2Binding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type because the base bind returns a general ViewDataBinding.
    return (ActivityVideoSpeed2Binding)bind(component, view, R.layout.activity_video_speed_2);
  }
}
