package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
/**
 * Binding of layout s_activity_cropping: its views by id and the click listener variable shared by its
 * clickable views.
 */
public abstract class SActivityCroppingBinding extends ViewDataBinding {
    /**
     * Written only by the subclass setter. Read by getOnClickListener and by the binding pass.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected SActivityCroppingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    /**
     * Returns the last listener set. It is null before any is set or after null is passed.
     */
    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
