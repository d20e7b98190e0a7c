package com.ixrotra.camera45.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.fra_main_03: the image tools tab, one button per tool.
 */
public abstract class FraMain03Binding extends ViewDataBinding {
    /**
     * Set once by the constructor from slots 1 to 5 of FraMain03BindingImpl.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final TextView tvCj;

    @NonNull
    public final TextView tvLj;

    @NonNull
    public final TextView tvPt;

    @NonNull
    public final TextView tvTz;

    /**
     * Bindable: the setter reports it as property 4 to observers of this binding.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The implementation passes 0 for _localFieldCount, as the layout observes no fields.
     */
    protected FraMain03Binding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, TextView tvCj, TextView tvLj, TextView tvPt, TextView tvTz) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tvCj = tvCj;
        this.tvLj = tvLj;
        this.tvPt = tvPt;
        this.tvTz = tvTz;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
