package com.ixrotra.camera45.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.xiaopo.flying.sticker.StickerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.activity_image_sticker: the image with the sticker layer over it and the sticker choice.
 */
public abstract class ActivityImageStickerBinding extends ViewDataBinding {
    /**
     * Frame that holds the image and the sticker layer.
     */
    @NonNull
    public final FrameLayout flCanvas;

    @NonNull
    public final ImageView ivImg;

    @NonNull
    public final RecyclerView recyclerSt;

    @NonNull
    public final StickerView stickersLayout;

    /**
     * Change it through setOnClickListener. Writing the field directly sets no dirty bit and asks
     * for no rebind.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The local field count is 0 here, so the binding watches no observable fields.
     */
    protected ActivityImageStickerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout flCanvas, ImageView ivImg, RecyclerView recyclerSt, StickerView stickersLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flCanvas = flCanvas;
        this.ivImg = ivImg;
        this.recyclerSt = recyclerSt;
        this.stickersLayout = stickersLayout;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        // Null until a listener is set. It returns the last value given, even before a pass has
        // applied it.
        return mOnClickListener;
    }
}
