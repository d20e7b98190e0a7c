/*
 * Abstract binding for the save screen's layout. It holds four image views and two text views,
 * which the generated implementation casts out of the inflated layout, plus one click listener
 * variable. The implementation owns the setter; this class only keeps the listener field and
 * returns it from the getter.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
/**
 * Binding of layout s_activity_save: its views by id and the click listener variable shared by its
 * clickable views.
 */
public abstract class SActivitySaveBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView iv01;

    @NonNull
    public final android.widget.ImageView iv02;

    @NonNull
    public final android.widget.ImageView iv03;

    @NonNull
    public final android.widget.ImageView iv04;

    @NonNull
    public final android.widget.TextView tvSave01;

    @NonNull
    public final android.widget.TextView tvSave02;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected SActivitySaveBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView iv01, android.widget.ImageView iv02, android.widget.ImageView iv03, android.widget.ImageView iv04, android.widget.TextView tvSave01, android.widget.TextView tvSave02) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iv01 = iv01;
        this.iv02 = iv02;
        this.iv03 = iv03;
        this.iv04 = iv04;
        this.tvSave01 = tvSave01;
        this.tvSave02 = tvSave02;
    }

    /**
     * SActivitySaveBindingImpl stores the listener, raises a dirty bit and schedules a rebind, so
     * the views get it only when bindings next run.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
