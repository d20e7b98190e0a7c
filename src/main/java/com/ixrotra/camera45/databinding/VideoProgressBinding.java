/*
 * Binding for a playback control row: play and pause icons, a seek bar, two text views (spend and
 * duration), and a bindable click listener. The getter reads the protected listener field, while
 * the setter is left abstract for the subclass. The static factories inflate video_progress or
 * wrap an existing view, using DataBindingUtil's default component unless one is given.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;

public abstract class VideoProgressBinding extends ViewDataBinding {
    @NonNull
    public final TextView duration;

    @NonNull
    public final ImageView icPause;

    @NonNull
    public final ImageView icPlay;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView spend;

    /**
     * Set through the subclass's setOnClickListener, or through setVariable with id 4; it stays
     * null until then.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Only subclasses construct this, passing views already located in the layout; the fields
     * never change afterwards.
     */
    protected VideoProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView duration, ImageView icPause, ImageView icPlay, SeekBar seekBar,
            TextView spend) {
        super(_bindingComponent, _root, _localFieldCount);
        this.duration = duration;
        this.icPause = icPause;
        this.icPlay = icPlay;
        this.seekBar = seekBar;
        this.spend = spend;
    }

    /**
     * Whether the stored listener reaches any view depends on the subclass's binding pass.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @NonNull
    public static VideoProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component overload; when attachToRoot is true the inflated row is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static VideoProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static VideoProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<VideoProgressBinding>inflateInternal(inflater, R.layout.video_progress, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static VideoProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached from any parent, so the caller must add getRoot() to its hierarchy.
        return ViewDataBinding.<VideoProgressBinding>inflateInternal(inflater, R.layout.video_progress, null, false, component);
    }

    public static VideoProgressBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VideoProgressBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id passed is fixed, so view should be the root of video_progress.
        return (VideoProgressBinding)bind(component, view, R.layout.video_progress);
    }
}
