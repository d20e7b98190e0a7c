/*
 * Declares the views of the activity_emoji_2 layout as final fields, plus one bindable click
 * listener, and offers factory methods that inflate the layout or bind an existing view. Every
 * factory ends in ViewDataBinding's inflateInternal or bind with R.layout.activity_emoji_2. The
 * short overloads only fill in DataBindingUtil's default component, and inflate(inflater) also
 * uses a null parent without attaching. The subclass ActivityEmoji2BindingImpl fills the fields
 * from its mapped views and implements setOnClickListener.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;
import com.viterbi.common.databinding.ViewToolbarBinding;
import com.ixrotra.camera45.widget.view.VideoTextureView;

/**
 * Binding for the activity_emoji_2 layout (video sticker screen).
 */
public abstract class ActivityEmoji2Binding extends ViewDataBinding {
  @NonNull
  public final TextView duration;

  @NonNull
  public final VideoTextureView glsurfaceview;

  @NonNull
  public final ImageView icPause;

  @NonNull
  public final ImageView icPlay;

  /**
   * This is the included toolbar's own binding, not a View; the subclass forwards its lifecycle
   * owner to it and runs its bindings in each pass.
   */
  @NonNull
  public final ViewToolbarBinding include;

  @NonNull
  public final RelativeLayout layoutSurfaceView;

  @NonNull
  public final RelativeLayout llSt;

  @NonNull
  public final RelativeLayout rlTuya;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView spend;

  @NonNull
  public final TextView tvHintDelete;

  /**
   * The subclass's setOnClickListener writes this field and also sets a dirty bit; a direct write
   * skips that bit, so the buttons only see the value after a later pass that has a listener or
   * full-refresh bit set.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  protected ActivityEmoji2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView duration, VideoTextureView glsurfaceview, ImageView icPause, ImageView icPlay,
      ViewToolbarBinding include, RelativeLayout layoutSurfaceView, RelativeLayout llSt,
      RelativeLayout rlTuya, SeekBar seekBar, TextView spend, TextView tvHintDelete) {
    // The local field count tells the base class how many observed fields to track; the subclass
    // passes 1, for the included toolbar.
    super(_bindingComponent, _root, _localFieldCount);
    this.duration = duration;
    this.glsurfaceview = glsurfaceview;
    this.icPause = icPause;
    this.icPlay = icPlay;
    this.include = include;
    this.layoutSurfaceView = layoutSurfaceView;
    this.llSt = llSt;
    this.rlTuya = rlTuya;
    this.seekBar = seekBar;
    this.spend = spend;
    this.tvHintDelete = tvHintDelete;
  }

  /** Sets the listener of the play and pause buttons. */
  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityEmoji2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component; with attachToRoot false the caller adds the
    // returned root itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEmoji2Binding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, which inflates with no parent and without
    // attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityEmoji2Binding bind(@NonNull View view) {
    // Binds a view that was already inflated from activity_emoji_2, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEmoji2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding object created for it, cast to
    // this type.
    return ViewDataBinding.<ActivityEmoji2Binding>inflateInternal(inflater, R.layout.activity_emoji_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityEmoji2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEmoji2Binding>inflateInternal(inflater, R.layout.activity_emoji_2, null, false, component);
  }

  @Deprecated
  public static ActivityEmoji2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view coming from activity_emoji_2, because the binding is looked up
    // by that layout id.
    return (ActivityEmoji2Binding)bind(component, view, R.layout.activity_emoji_2);
  }
}
