/*
 * Holds typed references to the four views of the item_rename layout, and offers static factories
 * that either inflate that layout or wrap a view that is already inflated. The concrete subclass
 * fills the fields through the protected constructor. Every factory ends in a ViewDataBinding
 * inflate or bind helper keyed on R.layout.item_rename. The overloads without a component pass
 * DataBindingUtil's default component in its place.
 */
package com.ixrotra.camera45.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;
import com.viterbi.common.widget.view.MediumBoldTextView;

public abstract class ItemRenameBinding extends ViewDataBinding {
    @NonNull
    public final EditText etAlbumContent;

    @NonNull
    public final MediumBoldTextView sourceHanFontView;

    @NonNull
    public final ImageView tvCancel;

    @NonNull
    public final TextView tvRight;

    /**
     * Only a subclass can call this, passing views it has already located in the layout; the
     * fields stay fixed for the life of the binding.
     */
    protected ItemRenameBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etAlbumContent, MediumBoldTextView sourceHanFontView, ImageView tvCancel,
            TextView tvRight) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etAlbumContent = etAlbumContent;
        this.sourceHanFontView = sourceHanFontView;
        this.tvCancel = tvCancel;
        this.tvRight = tvRight;
    }

    @NonNull
    public static ItemRenameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component; when attachToRoot is
        // true the inflated layout is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemRenameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRenameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return ViewDataBinding.<ItemRenameBinding>inflateInternal(inflater, R.layout.item_rename, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static ItemRenameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // view hierarchy itself.
        return ViewDataBinding.<ItemRenameBinding>inflateInternal(inflater, R.layout.item_rename, null, false, component);
    }

    public static ItemRenameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRenameBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id is fixed to item_rename, so view should be the root of that layout.
        return (ItemRenameBinding)bind(component, view, R.layout.item_rename);
    }
}
