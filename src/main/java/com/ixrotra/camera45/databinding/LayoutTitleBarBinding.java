/*
 * Title-bar binding that exposes a toolbar, back and right icons, and title and right-text views.
 * It also holds three bindable values: a click listener, a title colour string and a title string.
 * Getters read the protected fields directly, while the setters are abstract so the subclass can
 * record which values changed and schedule a rebind. The static factories inflate layout_title_bar
 * or wrap an existing view, using DataBindingUtil's default component unless one is given.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;
import com.viterbi.common.widget.view.MediumBoldTextView;

public abstract class LayoutTitleBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTitleBack;

    @NonNull
    public final ImageView ivTitleRight;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final MediumBoldTextView tvTitle;

    @NonNull
    public final MediumBoldTextView tvTitleRight;

    /**
     * Written by the subclass setter and read both by getOnClickListener and by the subclass when
     * it applies bindings to the views.
     */
    @Bindable
    protected View.OnClickListener mOnClickListener;

    @Bindable
    protected String mTitleColor;

    @Bindable
    protected String mTitleStr;

    /**
     * Only subclasses construct this, passing the five views they have already located in the
     * layout.
     */
    protected LayoutTitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivTitleBack, ImageView ivTitleRight, Toolbar toolbar,
            MediumBoldTextView tvTitle, MediumBoldTextView tvTitleRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTitleBack = ivTitleBack;
        this.ivTitleRight = ivTitleRight;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.tvTitleRight = tvTitleRight;
    }

    /**
     * The implementation stores the listener and requests a rebind, so the views receive it on the
     * next binding pass rather than at once.
     */
    public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

    @Nullable
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public abstract void setTitleColor(@Nullable String titleColor);

    @Nullable
    public String getTitleColor() {
        return mTitleColor;
    }

    /**
     * The implementation stores the string and schedules a rebind that writes it into tvTitle.
     */
    public abstract void setTitleStr(@Nullable String titleStr);

    @Nullable
    public String getTitleStr() {
        return mTitleStr;
    }

    @NonNull
    public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component overload; when attachToRoot is true the inflated bar is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutTitleBarBinding>inflateInternal(inflater, R.layout.layout_title_bar, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates detached from any parent; the caller must add getRoot() to its hierarchy.
        return ViewDataBinding.<LayoutTitleBarBinding>inflateInternal(inflater, R.layout.layout_title_bar, null, false, component);
    }

    public static LayoutTitleBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutTitleBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id passed is fixed, so view should be the root of layout_title_bar.
        return (LayoutTitleBarBinding)bind(component, view, R.layout.layout_title_bar);
    }
}
