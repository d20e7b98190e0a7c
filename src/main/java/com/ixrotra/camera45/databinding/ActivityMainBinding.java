/*
 * Holds typed references to the main screen's fragment container, its tab group and three tab
 * buttons, plus the tab group's change listener. It offers static factories that inflate
 * activity_main or attach to a view already inflated from it. Each factory without a component
 * argument passes DataBindingUtil's default component to its deprecated twin, so every inflation
 * ends in inflateInternal and every attach ends in the inherited bind.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;

/**
 * Data-binding base for R.layout.activity_main: the fragment container above a row of three tab
 * buttons, with one bindable variable, the tab row's change listener.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final RadioButton rbOne;

    @NonNull
    public final RadioButton rbThree;

    @NonNull
    public final RadioButton rbTwo;

    @NonNull
    public final RadioGroup rgMain;

    @Bindable
    protected RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;

    /**
     * The arguments come in the order rbOne, rbThree, rbTwo, not in tab order, so a subclass must
     * pass each button in that position or the fields end up swapped.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, RadioButton rbOne, RadioButton rbThree, RadioButton rbTwo,
            RadioGroup rgMain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.rbOne = rbOne;
        this.rbThree = rbThree;
        this.rbTwo = rbTwo;
        this.rgMain = rgMain;
    }

    /**
     * The subclass stores the listener and schedules a rebind; the group receives it only when
     * bindings next execute.
     */
    public abstract void setOnCheckedChangeListener(@Nullable RadioGroup.OnCheckedChangeListener onCheckedChangeListener);

    @Nullable
    public RadioGroup.OnCheckedChangeListener getOnCheckedChangeListener() {
        // Returns the last value set, which may not yet be on the group.
        return mOnCheckedChangeListener;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller must add the returned root to a container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
    }
}
