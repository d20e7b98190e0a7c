package com.ixrotra.camera45.databinding;

import android.view.View;
import android.widget.LinearLayout;
import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.activity_image_cropping: the image, the crop frame over it and the ratio buttons.
 */
public abstract class ActivityImageCroppingBinding extends ViewDataBinding {
    @NonNull
    public final CropImageView cropPanel;

    @NonNull
    public final ImageViewTouch mainImage;

    @NonNull
    public final LinearLayout ratioListGroup;

    /**
     * Only the abstract setter updates the views; assigning this field alone does not.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The views arrive in this order from the binding implementation; changes to the layout must
     * update both.
     */
    protected ActivityImageCroppingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CropImageView cropPanel, ImageViewTouch mainImage, LinearLayout ratioListGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cropPanel = cropPanel;
        this.mainImage = mainImage;
        this.ratioListGroup = ratioListGroup;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        // The last listener set, possibly not yet applied to the views.
        return mOnClickListener;
    }
}
