/*
 * Holds typed references to the avatar tab's container, three category lists and three text
 * buttons, plus the click listener that a subclass attaches during its binding pass.
 */
package com.ixrotra.camera45.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding of R.layout.fra_main_02: the avatar tab, three category grids with their "more" buttons.
 */
public abstract class FraMain02Binding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final RecyclerView recyclerCouple;

    @NonNull
    public final RecyclerView recyclerFemale;

    @NonNull
    public final RecyclerView recyclerMale;

    @NonNull
    public final TextView tvMore1;

    @NonNull
    public final TextView tvMore2;

    @NonNull
    public final TextView tvMore3;

    @Bindable
    protected View.OnClickListener mOnClickListener;

    /**
     * A subclass must follow this parameter order when unpacking its slots: the container, then
     * the couple, female and male lists, then the three buttons. No view is checked here.
     */
    protected FraMain02Binding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, RecyclerView recyclerCouple, RecyclerView recyclerFemale, RecyclerView recyclerMale, TextView tvMore1, TextView tvMore2, TextView tvMore3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.recyclerCouple = recyclerCouple;
        this.recyclerFemale = recyclerFemale;
        this.recyclerMale = recyclerMale;
        this.tvMore1 = tvMore1;
        this.tvMore2 = tvMore2;
        this.tvMore3 = tvMore3;
    }

    /** One listener for every clickable view of the layout; it tells them apart by id. */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        // May be null, and may not yet be on the buttons while a pass is pending.
        return mOnClickListener;
    }
}
