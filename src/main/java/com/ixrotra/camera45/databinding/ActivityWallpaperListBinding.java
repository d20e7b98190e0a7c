package com.ixrotra.camera45.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.activity_wallpaper_list: the grid of all avatars under a title bar.
 */
public abstract class ActivityWallpaperListBinding extends ViewDataBinding {
    /**
     * This is the included title bar's binding, not a view.
     */
    @NonNull
    public final LayoutTitleBarBinding include;

    @NonNull
    public final RecyclerView recycler;

    /**
     * The listener is passed on to the title bar's binding on each pass.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected ActivityWallpaperListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LayoutTitleBarBinding include, RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.include = include;
        this.recycler = recycler;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    /**
     * Null until set. It is the stored value, which the title bar may not have yet.
     */
    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
