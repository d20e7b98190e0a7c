/*
 * Wires the avatar screen's views to one click listener through Android data binding. The
 * constructor lets mapBindings collect the root, the included title bar and five views found by id
 * into a seven-slot array. It casts them into the base class fields and marks everything dirty.
 * setOnClickListener stores the listener and sets a dirty bit. The next executeBindings pass reads
 * and clears the bits under the lock, hands the listener to icSave, tvMore and the title bar
 * include, and then runs the include's own bindings.
 */
package com.ixrotra.camera45.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;

/**
 * Binds R.layout.activity_avatar_show: the root is slot 0, the title bar include slot 1; the other views
 * are found by id. Binding variable 4 is the click listener.
 */
public class ActivityAvatarShowBindingImpl extends ActivityAvatarShowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include hangs under slot 0 (the root), is tagged layout_title_bar and lands in slot
        // 1 of the bindings array.
        sIncludes.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{1},
                new int[]{R.layout.layout_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.ic_save, 3);
        sViewsWithIds.put(R.id.iv_avatar, 4);
        sViewsWithIds.put(R.id.recycler, 5);
        sViewsWithIds.put(R.id.tv_more, 6);
    }

    /** 0x1: listener changed; 0x2: everything. */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityAvatarShowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 must exceed the highest slot used in the tables, 6 for tv_more; with a
        // smaller count the array would have no room for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityAvatarShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LayoutTitleBarBinding) bindings[1]
            , (FrameLayout) bindings[2]
            , (TextView) bindings[3]
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[5]
            , (TextView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        // Links the title bar include to this binding, so its rebind requests go through this one
        // and both bind in the same pass.
        setContainedBinding(this.include);
        setRootTag(root);
        // Sets the full-refresh bit 0x2, so the first pass hands out the listener, which is still
        // null until a caller provides one.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The include is invalidated too, so a full refresh also rebinds the title bar.
        include.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title bar include also counts as pending for this binding.
        return include.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared inside the lock, so a setter that runs during binding
            // sets a fresh bit for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        // Mask 0x3 matches either a new listener (0x1) or a full refresh (0x2); for example, right
        // after construction the flags are 0x2, so all three targets get the current listener even
        // while it is null.
        if ((dirtyFlags & 0x3L) != 0) {
            this.icSave.setOnClickListener(onClickListener);
            this.tvMore.setOnClickListener(onClickListener);
            this.include.setOnClickListener(onClickListener);
        }
        // Runs after the include has received the listener, so the include applies it in this same
        // pass.
        executeBindingsOn(include);
    }
}
