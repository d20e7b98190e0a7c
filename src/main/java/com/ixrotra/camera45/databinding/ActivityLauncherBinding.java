/*
 * Holds the launcher screen's app-name text view and provides the static ways to get the binding:
 * inflating R.layout.activity_launcher or binding an already inflated view. The overloads without
 * a component fill in DataBindingUtil's default one, and the one-argument inflate uses no parent
 * and does not attach. There is no bindable state, so the subclass only has to map the view.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;

/**
 * Data-binding base for R.layout.activity_launcher: the start screen with the app's name. It has
 * no bindable variables.
 */
public abstract class ActivityLauncherBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAppName;

    protected ActivityLauncherBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvAppName) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass passes the view from slot 1 of its mapped array.
        this.tvAppName = tvAppName;
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the caller places the returned root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates activity_launcher and returns the binding created for that
        // layout, cast to this type.
        return ViewDataBinding.<ActivityLauncherBinding>inflateInternal(inflater, R.layout.activity_launcher, root, attachToRoot, component);
    }

    public static ActivityLauncherBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLauncherBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding is looked up by the activity_launcher id, so the view must come from that
        // layout.
        return (ActivityLauncherBinding)bind(component, view, R.layout.activity_launcher);
    }
}
