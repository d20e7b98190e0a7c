/*
 * Abstract holder for eleven views of the image-list layout and its click listener. A subclass
 * finds the views and passes them to the constructor, which keeps each in a final field for the
 * binding's life. The @Bindable listener field is written by the subclass's setter and read back
 * by getOnClickListener.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout s_activity_image_list: the picture grid, the chosen-pictures strip, the folder
 * name and the click listener shared by back, clear, folder name and next.
 */
public abstract class SActivityImageListBinding extends ViewDataBinding {
    /**
     * Two ConstraintLayout containers, told apart only by field name.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout2;
    /**
     * The only ImageView among the eleven views.
     */
    @NonNull
    public final android.widget.ImageView icHome;
    /**
     * recycler and recyclerImage are both RecyclerView; the layout ids decide which is which.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycler;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerImage;
    /**
     * Typed as StatusBarView from another package, so that class must be present when the binding
     * is built.
     */
    @NonNull
    public final com.viterbi.common.widget.view.StatusBarView statusBarView2;
    /**
     * tvClear, tvName, tvNext and tvSize are TextView like textView4; the field names come from
     * the layout ids.
     */
    @NonNull
    public final android.widget.TextView textView4;
    @NonNull
    public final android.widget.TextView tvClear;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.TextView tvSize;

    /**
     * Null until the subclass's setter stores one; getOnClickListener returns it as stored.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * Views are taken in the same order the fields are declared, and each is stored as given; the
     * local field count goes unchanged to ViewDataBinding.
     */
    protected SActivityImageListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout constraintLayout,
            androidx.constraintlayout.widget.ConstraintLayout constraintLayout2, android.widget.ImageView icHome,
            androidx.recyclerview.widget.RecyclerView recycler, androidx.recyclerview.widget.RecyclerView recyclerImage,
            com.viterbi.common.widget.view.StatusBarView statusBarView2, android.widget.TextView textView4,
            android.widget.TextView tvClear, android.widget.TextView tvName, android.widget.TextView tvNext,
            android.widget.TextView tvSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout = constraintLayout;
        this.constraintLayout2 = constraintLayout2;
        this.icHome = icHome;
        this.recycler = recycler;
        this.recyclerImage = recyclerImage;
        this.statusBarView2 = statusBarView2;
        this.textView4 = textView4;
        this.tvClear = tvClear;
        this.tvName = tvName;
        this.tvNext = tvNext;
        this.tvSize = tvSize;
    }

    /**
     * Abstract: the subclass decides how storing the listener marks the binding for a rebind.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
