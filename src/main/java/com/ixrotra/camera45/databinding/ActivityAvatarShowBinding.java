/*
 * Abstract base of a data-binding class for the avatar screen. It holds one final reference per
 * view of the layout, each set once in the constructor, plus a bindable click listener. A concrete
 * subclass implements setOnClickListener.
 */
package com.ixrotra.camera45.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.activity_avatar_show: one avatar large, its save button and more avatars.
 */
public abstract class ActivityAvatarShowBinding extends ViewDataBinding {
    /**
     * The included title bar appears as its own binding object rather than a plain view, so its
     * views are reached through this object.
     */
    @NonNull
    public final LayoutTitleBarBinding include;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView icSave;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView tvMore;

    /**
     * This is protected and read by getOnClickListener; it stays null until something assigns it.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected ActivityAvatarShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LayoutTitleBarBinding include, FrameLayout container, TextView icSave, ImageView ivAvatar, RecyclerView recycler, TextView tvMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.container = container;
        this.icSave = icSave;
        this.ivAvatar = ivAvatar;
        this.recycler = recycler;
        this.tvMore = tvMore;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
