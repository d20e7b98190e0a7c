package com.ixrotra.camera45.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.activity_picture_filter_02: the filtered image and the row of filter previews.
 */
public abstract class ActivityPictureFilter02Binding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImg;

    /**
     * The row of filter previews.
     */
    @NonNull
    public final RecyclerView rv;

    /**
     * Change it through setOnClickListener so the flag and rebind follow.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected ActivityPictureFilter02Binding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivImg, RecyclerView rv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImg = ivImg;
        this.rv = rv;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        // Null until a listener is set.
        return mOnClickListener;
    }
}
