/*
 * Abstract holder for the drawing-board layout's fourteen views and its click listener. A subclass
 * finds each view and passes it to the constructor, which stores it in a final field, so the views
 * stay fixed for the binding's life. The listener sits in a @Bindable field written by the
 * subclass's setter and read back by getOnClickListener.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
/**
 * Binding of layout s_activity_drawing_board: its views by id and the click listener variable shared by its
 * clickable views.
 */
public abstract class SActivityDrawingBoardBinding extends ViewDataBinding {
    /**
     * Slot 1 in the Impl's id table; the Impl gives it no click listener.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout conRoot;

    /**
     * Slot 2; like conRoot and llPen, it gets no click listener from the Impl.
     */
    @NonNull
    public final com.solrodex.sticker.widget.view.DrawBoardView drawBoardView;

    /**
     * Typed as CicleView from another package, unlike the ImageView fields iv02 to iv04; the Impl
     * still gives it the shared listener.
     */
    @NonNull
    public final com.ixrotra.camera45.widget.view.CicleView iv01;

    @NonNull
    public final android.widget.ImageView iv02;

    @NonNull
    public final android.widget.ImageView iv03;

    @NonNull
    public final android.widget.ImageView iv04;

    /**
     * ivBack through ivSave are all TextView, in slots 7 to 13, and each gets the shared listener.
     */
    @NonNull
    public final android.widget.TextView ivBack;

    @NonNull
    public final android.widget.TextView ivClear;

    @NonNull
    public final android.widget.TextView ivEraser;

    @NonNull
    public final android.widget.TextView ivLeft;

    @NonNull
    public final android.widget.TextView ivPen;

    @NonNull
    public final android.widget.TextView ivRight;

    @NonNull
    public final android.widget.TextView ivSave;

    /**
     * Slot 14, the last; it gets no click listener from the Impl.
     */
    @NonNull
    public final android.widget.LinearLayout llPen;

    /**
     * Null until a setter stores one; the Impl hands it to eleven of the fourteen views.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * The view arguments come in the order of slots 1 to 14 of the Impl's table, conRoot first and
     * llPen last; the local field count goes unchanged to ViewDataBinding.
     */
    protected SActivityDrawingBoardBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout conRoot, com.solrodex.sticker.widget.view.DrawBoardView drawBoardView, com.ixrotra.camera45.widget.view.CicleView iv01, android.widget.ImageView iv02, android.widget.ImageView iv03, android.widget.ImageView iv04, android.widget.TextView ivBack, android.widget.TextView ivClear, android.widget.TextView ivEraser, android.widget.TextView ivLeft, android.widget.TextView ivPen, android.widget.TextView ivRight, android.widget.TextView ivSave, android.widget.LinearLayout llPen) {
        super(_bindingComponent, _root, _localFieldCount);
        this.conRoot = conRoot;
        this.drawBoardView = drawBoardView;
        this.iv01 = iv01;
        this.iv02 = iv02;
        this.iv03 = iv03;
        this.iv04 = iv04;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ivEraser = ivEraser;
        this.ivLeft = ivLeft;
        this.ivPen = ivPen;
        this.ivRight = ivRight;
        this.ivSave = ivSave;
        this.llPen = llPen;
    }

    /**
     * Abstract so the subclass can mark the listener dirty and request a rebind after storing it.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
