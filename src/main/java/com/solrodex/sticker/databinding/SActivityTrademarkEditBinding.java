/*
 * Abstract binding for the trademark edit layout, exposing its 27 views as final fields plus one
 * click listener variable. The generated implementation inflates the layout and casts each mapped
 * view into the constructor in the order declared there. When bindings run, it wires the listener
 * onto the clickable views. The getter returns whatever the implementation's setter last stored,
 * or null before any set.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
/**
 * Binding of layout s_activity_trademark_edit: its views by id and the click listener variable shared by its
 * clickable views.
 */
public abstract class SActivityTrademarkEditBinding extends ViewDataBinding {
    /**
     * The implementation never sets the click listener on this view, nor on ivBg, llMenu01,
     * llMenu03, recyclerBg, recyclerView or sticker.
     */
    @NonNull
    public final android.widget.HorizontalScrollView hsMenu02;

    /**
     * Typed as TextView, like ivSave and ivView. The implementation casts slot 2 to TextView, so a
     * different widget under this id would fail that cast at inflation.
     */
    @NonNull
    public final android.widget.TextView ivBack;

    @NonNull
    public final android.widget.ImageView ivBg;

    @NonNull
    public final android.widget.ImageView ivMenu01;

    @NonNull
    public final android.widget.ImageView ivMenu02;

    @NonNull
    public final android.widget.ImageView ivMenu03;

    @NonNull
    public final android.widget.TextView ivSave;

    @NonNull
    public final android.widget.TextView ivView;

    @NonNull
    public final android.widget.LinearLayout llMenu01;

    @NonNull
    public final android.widget.LinearLayout llMenu03;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerBg;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * The only third-party view type in this binding; slot 13 is cast to it.
     */
    @NonNull
    public final com.xiaopo.flying.sticker.StickerView sticker;

    /**
     * tvBitmap01 to tvBitmap05 each receive the same shared click listener, so one handler has to
     * tell them apart by view id.
     */
    @NonNull
    public final android.widget.TextView tvBitmap01;

    @NonNull
    public final android.widget.TextView tvBitmap02;

    @NonNull
    public final android.widget.TextView tvBitmap03;

    @NonNull
    public final android.widget.TextView tvBitmap04;

    @NonNull
    public final android.widget.TextView tvBitmap05;

    /**
     * tvText01 to tvText09 likewise all receive that same listener instance.
     */
    @NonNull
    public final android.widget.TextView tvText01;

    @NonNull
    public final android.widget.TextView tvText02;

    @NonNull
    public final android.widget.TextView tvText03;

    @NonNull
    public final android.widget.TextView tvText04;

    @NonNull
    public final android.widget.TextView tvText05;

    @NonNull
    public final android.widget.TextView tvText06;

    @NonNull
    public final android.widget.TextView tvText07;

    @NonNull
    public final android.widget.TextView tvText08;

    @NonNull
    public final android.widget.TextView tvText09;

    /**
     * Written only by the implementation's setter, which announces the change under the SECONDARY
     * id.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The argument order must match the casts in SActivityTrademarkEditBindingImpl, which pass
     * slots 1 to 27 in this order. A swapped pair of views of the same type would compile but bind
     * the wrong widget.
     */
    protected SActivityTrademarkEditBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.HorizontalScrollView hsMenu02, android.widget.TextView ivBack, android.widget.ImageView ivBg, android.widget.ImageView ivMenu01, android.widget.ImageView ivMenu02, android.widget.ImageView ivMenu03, android.widget.TextView ivSave, android.widget.TextView ivView, android.widget.LinearLayout llMenu01, android.widget.LinearLayout llMenu03, androidx.recyclerview.widget.RecyclerView recyclerBg, androidx.recyclerview.widget.RecyclerView recyclerView, com.xiaopo.flying.sticker.StickerView sticker, android.widget.TextView tvBitmap01, android.widget.TextView tvBitmap02, android.widget.TextView tvBitmap03, android.widget.TextView tvBitmap04, android.widget.TextView tvBitmap05, android.widget.TextView tvText01, android.widget.TextView tvText02, android.widget.TextView tvText03, android.widget.TextView tvText04, android.widget.TextView tvText05, android.widget.TextView tvText06, android.widget.TextView tvText07, android.widget.TextView tvText08, android.widget.TextView tvText09) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hsMenu02 = hsMenu02;
        this.ivBack = ivBack;
        this.ivBg = ivBg;
        this.ivMenu01 = ivMenu01;
        this.ivMenu02 = ivMenu02;
        this.ivMenu03 = ivMenu03;
        this.ivSave = ivSave;
        this.ivView = ivView;
        this.llMenu01 = llMenu01;
        this.llMenu03 = llMenu03;
        this.recyclerBg = recyclerBg;
        this.recyclerView = recyclerView;
        this.sticker = sticker;
        this.tvBitmap01 = tvBitmap01;
        this.tvBitmap02 = tvBitmap02;
        this.tvBitmap03 = tvBitmap03;
        this.tvBitmap04 = tvBitmap04;
        this.tvBitmap05 = tvBitmap05;
        this.tvText01 = tvText01;
        this.tvText02 = tvText02;
        this.tvText03 = tvText03;
        this.tvText04 = tvText04;
        this.tvText05 = tvText05;
        this.tvText06 = tvText06;
        this.tvText07 = tvText07;
        this.tvText08 = tvText08;
        this.tvText09 = tvText09;
    }

    /**
     * The implementation stores the listener, raises dirty bit 0x1 and requests a rebind, so the
     * views get it on the next executeBindings.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
