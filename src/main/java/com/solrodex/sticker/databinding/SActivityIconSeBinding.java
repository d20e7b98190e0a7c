/*
 * Abstract holder for four views of the s_activity_icon_se layout and its click listener; a
 * subclass passes the views to the constructor, which keeps them in final fields for the binding's
 * life.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
/**
 * Binding of layout s_activity_icon_se: its views by id and the click listener variable shared by its
 * clickable views.
 */
public abstract class SActivityIconSeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView ivBack;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerTitle;

    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Null until the subclass's setter stores one; of the four views the Impl gives it only to
     * ivBack.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Views come in slot order: ivBack 1, recycler 2, recyclerTitle 3, tvTitle 4.
     */
    protected SActivityIconSeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView ivBack, androidx.recyclerview.widget.RecyclerView recycler, androidx.recyclerview.widget.RecyclerView recyclerTitle, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.recycler = recycler;
        this.recyclerTitle = recyclerTitle;
        this.tvTitle = tvTitle;
    }

    /**
     * Abstract so the subclass can mark the listener dirty and request a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
