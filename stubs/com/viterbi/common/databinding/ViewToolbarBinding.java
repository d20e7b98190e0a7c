// Stand-in for com.viterbi.common.databinding.ViewToolbarBinding (the app maker's common kit,
// binding of its title bar layout view_toolbar): back arrow, title and right-hand text.
package com.viterbi.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.viterbi.common.R;

public abstract class ViewToolbarBinding extends ViewDataBinding {
    public final ImageView ivTitleBack;
    public final Toolbar toolbar;
    public final TextView tvTitle;
    public final TextView tvTitleRight;

    protected ViewToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivTitleBack, Toolbar toolbar, TextView tvTitle, TextView tvTitleRight) {
        super(bindingComponent, root, localFieldCount);
        this.ivTitleBack = ivTitleBack;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.tvTitleRight = tvTitleRight;
    }

    public static ViewToolbarBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewToolbarBinding>inflateInternal(inflater, R.layout.view_toolbar, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
