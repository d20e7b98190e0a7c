/*
 * Abstract holder for the look-over layout's one list view, kept in a final field, and for a click
 * listener its subclass sets and getOnClickListener reads back.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
/**
 * Binding of layout s_activity_look_over: its views by id and the click listener variable shared by its
 * clickable views.
 */
public abstract class SActivityLookOverBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;

    /**
     * Null until the subclass's setter stores one.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The one view comes from slot 1 of the subclass's id table.
     */
    protected SActivityLookOverBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView recycler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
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
