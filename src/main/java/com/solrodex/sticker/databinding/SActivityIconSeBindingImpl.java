/*
 * Builds the icon layout's binding: mapBindings finds the root and four child views, the
 * constructor casts them into the parent's fields, tags the root and marks everything dirty.
 * Setting the listener raises bit 0x1 and invalidateAll sets 0x2; executeBindings, run after
 * requestRebind, clears both and, when either was set, gives the listener to ivBack.
 */
package com.solrodex.sticker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.solrodex.sticker.BindingConstants;
import com.solrodex.sticker.R;

/**
 * Binding of layout s_activity_icon_se. Slot 0 is the root (tag "layout/s_activity_icon_se_0"); the other views are found
 * by id. The one variable, the click listener, goes to every clickable view.
 */
public class SActivityIconSeBindingImpl extends SActivityIconSeBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.recycler, 2);
        sViewsWithIds.put(R.id.recycler_title, 3);
        sViewsWithIds.put(R.id.tv_title, 4);
    }

    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x2
     * before any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SActivityIconSeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 for the root and 1 to 4 from the id table, e.g. R.id.recycler_title lands
        // in slot 3 and is cast to RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SActivityIconSeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.TextView) bindings[4]);
        // Clears the root's layout tag, then setRootTag stores this binding on the root so the
        // view leads back to it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 becomes 0x2; the 0x3 mask still sees it.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the SECONDARY id is handled; a value of another type throws ClassCastException at
        // the cast, and false tells the caller the id is unknown.
        if (BindingConstants.SECONDARY == variableId) {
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
        notifyPropertyChanged(BindingConstants.SECONDARY);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given zero observed fields, so no field change can call for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Read and cleared together under the lock, so a flag set during binding waits for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener listener = mOnClickListener;
        // After construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so ivBack gets the listener,
        // even a null one; the two lists and tvTitle get none.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivBack.setOnClickListener(listener);
        }
    }
}
