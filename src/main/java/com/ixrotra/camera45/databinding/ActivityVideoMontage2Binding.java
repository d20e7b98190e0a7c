/*
 * Exposes typed references to the views of the activity_video_montage_2 layout, among them a list,
 * a rounded image, a video view with its progress bar and a nested toolbar binding, plus one
 * bindable click listener. The static factories inflate or bind through the data binding library.
 * The library creates the concrete subclass, whose constructor fills every final field once. The
 * listener is the only field here that can change later.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.remove.R;
import com.viterbi.common.databinding.ViewToolbarBinding;
import com.ixrotra.camera45.widget.view.VideoProgress;

public abstract class ActivityVideoMontage2Binding extends ViewDataBinding {
  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final FrameLayout icAdd;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final ViewToolbarBinding include6;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RoundedImageView roundImage;

  @NonNull
  public final VideoProgress videoProgress;

  @NonNull
  public final VideoView videoView;

  /**
   * Null until setOnClickListener stores a listener; getOnClickListener returns whatever is stored
   * at the time.
   */
  @Bindable
  protected View.OnClickListener mOnClickListener;

  /**
   * Each view argument must already come from the inflated hierarchy, since the fields are final
   * and cannot be set later; _localFieldCount goes straight to the base class.
   */
  protected ActivityVideoMontage2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView duration, LinearLayout footer, FrameLayout icAdd, ImageView icClose,
      ViewToolbarBinding include6, RecyclerView recycler, RoundedImageView roundImage,
      VideoProgress videoProgress, VideoView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.duration = duration;
    this.footer = footer;
    this.icAdd = icAdd;
    this.icClose = icClose;
    this.include6 = include6;
    this.recycler = recycler;
    this.roundImage = roundImage;
    this.videoProgress = videoProgress;
    this.videoView = videoView;
  }

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  @Nullable
  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @NonNull
  public static ActivityVideoMontage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default component; when attachToRoot is true, the inflated view is added
    // as a child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityVideoMontage2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place the returned root
    // view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityVideoMontage2Binding bind(@NonNull View view) {
    // Binds an existing view inflated from activity_video_montage_2 instead of creating a new
    // hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVideoMontage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end in inflateInternal with the activity_video_montage_2 resource; this
    // one passes root and attachToRoot through unchanged.
    return ViewDataBinding.<ActivityVideoMontage2Binding>inflateInternal(inflater, R.layout.activity_video_montage_2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityVideoMontage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoMontage2Binding>inflateInternal(inflater, R.layout.activity_video_montage_2, null, false, component);
  }

  @Deprecated
  public static ActivityVideoMontage2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoMontage2Binding)bind(component, view, R.layout.activity_video_montage_2);
  }
}
