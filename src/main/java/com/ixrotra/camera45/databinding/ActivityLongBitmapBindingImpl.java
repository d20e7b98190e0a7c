/*
 * Binds the long-image screen: mapBindings fills a seven-slot array with the root and six views
 * found by id, which the constructor casts into the base class in parameter order. A click
 * listener set through setVariable or setOnClickListener is recorded as bit 0x1, and a full
 * refresh as 0x2. executeBindings takes and clears the bits under the lock and attaches the
 * listener to ivBitmap01 and ivBitmap02 when either bit is set.
 */
package com.ixrotra.camera45.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import com.xiaopo.flying.sticker.StickerView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;

/**
 * Binds R.layout.activity_long_bitmap: the root is slot 0; the other views
 * are found by id. Binding variable 4 is the click listener.
 */
public class ActivityLongBitmapBindingImpl extends ActivityLongBitmapBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.con_bitmap, 1);
        sViewsWithIds.put(R.id.iv_bitmap_01, 2);
        sViewsWithIds.put(R.id.iv_bitmap_02, 3);
        sViewsWithIds.put(R.id.recycler, 4);
        sViewsWithIds.put(R.id.scroll, 5);
        sViewsWithIds.put(R.id.sticker, 6);
    }

    /** 0x1: listener changed; 0x2: everything. */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLongBitmapBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the highest id slot, 6 for sticker.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityLongBitmapBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (SwipeRecyclerView) bindings[4]
            , (NestedScrollView) bindings[5]
            , (StickerView) bindings[6]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass attaches the listener, which is null until
        // one is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other ids return false, so a caller trying several variables learns this one was not
        // taken.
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
        // Observers of the bindable listener are notified before the rebind is requested.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The copy and reset happen under the lock, so a listener set mid-pass keeps bit 0x1 for
        // the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        // Example: flags 0x1 from setOnClickListener or 0x2 after invalidateAll both give a
        // non-zero result with 0x3, so both text views receive the current listener, including a
        // null one.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivBitmap01.setOnClickListener(onClickListener);
            this.ivBitmap02.setOnClickListener(onClickListener);
        }
    }
}
