/*
 * Holds the long-image screen's six views as final fields, plus one bindable click listener for
 * the subclass to attach. The subclass supplies the views in constructor order from its mapped
 * slots 1 to 6 and implements setOnClickListener. getOnClickListener only reads the stored field.
 */
package com.ixrotra.camera45.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.xiaopo.flying.sticker.StickerView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.activity_long_bitmap: the joined images in a scroll view, a sticker layer and the bottom bar.
 */
public abstract class ActivityLongBitmapBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout conBitmap;

    @NonNull
    public final TextView ivBitmap01;

    @NonNull
    public final TextView ivBitmap02;

    @NonNull
    public final SwipeRecyclerView recycler;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final StickerView sticker;

    /**
     * Written by the subclass's setOnClickListener, which passes it to ivBitmap01 and ivBitmap02
     * during binding.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected ActivityLongBitmapBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout conBitmap, TextView ivBitmap01, TextView ivBitmap02, SwipeRecyclerView recycler, NestedScrollView scroll, StickerView sticker) {
        // The subclass passes 0 local fields because nothing in this layout is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.conBitmap = conBitmap;
        this.ivBitmap01 = ivBitmap01;
        this.ivBitmap02 = ivBitmap02;
        this.recycler = recycler;
        this.scroll = scroll;
        this.sticker = sticker;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
