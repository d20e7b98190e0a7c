/*
 * Gives typed access to the fra_main_my layout's title view and its click-listener variable.
 * Callers create it with inflate or attach it to an existing view with bind, and both paths reach
 * the concrete subclass through the data-binding library's layout lookup. The subclass stores the
 * listener and applies it to the title on the next binding pass.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;

/**
 * Data-binding base for R.layout.fra_main_my: a page with its title, whose click listener is the
 * one bindable variable.
 */
public abstract class FraMainMyBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvMyTitle;

    /**
     * Marked Bindable so notifyPropertyChanged can report changes to it; set it only through
     * setOnClickListener, which also schedules the change for binding.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    protected FraMainMyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvMyTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvMyTitle = tvMyTitle;
    }

    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    @NonNull
    public static FraMainMyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The short forms pass the default binding component, so the deprecated overloads are only
        // needed for a custom component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FraMainMyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FraMainMyBinding>inflateInternal(inflater, R.layout.fra_main_my, root, attachToRoot, component);
    }

    public static FraMainMyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FraMainMyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FraMainMyBinding)bind(component, view, R.layout.fra_main_my);
    }
}
