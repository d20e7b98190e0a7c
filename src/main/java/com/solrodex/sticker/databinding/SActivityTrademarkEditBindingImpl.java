/*
 * Concrete binding of the trademark edit layout. The constructor maps the inflated tree into 28
 * slots and passes slots 1 to 27 to the parent's fields. It then detaches the root's layout tag
 * and invalidates everything so that the first pass binds. Setting the click listener stores it,
 * sets dirty bit 0x1, announces the SECONDARY property and requests a rebind. executeBindings then
 * takes and clears the bits under the lock and, if either bit is set, installs the listener on 20
 * of the 27 views.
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
 * Binding of layout s_activity_trademark_edit. Slot 0 is the root (tag "layout/s_activity_trademark_edit_0"); the other views are found
 * by id. The one variable, the click listener, goes to every clickable view.
 */
public class SActivityTrademarkEditBindingImpl extends SActivityTrademarkEditBinding {

    /**
     * Maps each view id to its slot in the bindings array. The slots run from 1 to 27 because slot
     * 0 is the tagged root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.hs_menu_02, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.iv_bg, 3);
        sViewsWithIds.put(R.id.iv_menu_01, 4);
        sViewsWithIds.put(R.id.iv_menu_02, 5);
        sViewsWithIds.put(R.id.iv_menu_03, 6);
        sViewsWithIds.put(R.id.iv_save, 7);
        sViewsWithIds.put(R.id.iv_view, 8);
        sViewsWithIds.put(R.id.ll_menu_01, 9);
        sViewsWithIds.put(R.id.ll_menu_03, 10);
        sViewsWithIds.put(R.id.recycler_bg, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
        sViewsWithIds.put(R.id.sticker, 13);
        sViewsWithIds.put(R.id.tv_bitmap_01, 14);
        sViewsWithIds.put(R.id.tv_bitmap_02, 15);
        sViewsWithIds.put(R.id.tv_bitmap_03, 16);
        sViewsWithIds.put(R.id.tv_bitmap_04, 17);
        sViewsWithIds.put(R.id.tv_bitmap_05, 18);
        sViewsWithIds.put(R.id.tv_text_01, 19);
        sViewsWithIds.put(R.id.tv_text_02, 20);
        sViewsWithIds.put(R.id.tv_text_03, 21);
        sViewsWithIds.put(R.id.tv_text_04, 22);
        sViewsWithIds.put(R.id.tv_text_05, 23);
        sViewsWithIds.put(R.id.tv_text_06, 24);
        sViewsWithIds.put(R.id.tv_text_07, 25);
        sViewsWithIds.put(R.id.tv_text_08, 26);
        sViewsWithIds.put(R.id.tv_text_09, 27);
    }

    /**
     * Bit 0x1 is a listener change and 0x2 a full invalidation. The constructor's invalidateAll
     * overwrites the all-ones start with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SActivityTrademarkEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 slots: the root plus 27 views mapped by id. The null argument means the layout has no
        // included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }

    private SActivityTrademarkEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.HorizontalScrollView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (androidx.recyclerview.widget.RecyclerView) bindings[11]
                , (androidx.recyclerview.widget.RecyclerView) bindings[12]
                , (com.xiaopo.flying.sticker.StickerView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[27]);
        root.setTag(null);
        // Links the root to this binding once its own tag has been cleared.
        setRootTag(root);
        // Sets bit 0x2 and requests a rebind, so the first executeBindings installs the listener
        // even if none was ever set, passing null.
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
            // True from construction or a listener change until executeBindings clears the bits.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The listener is the only variable. Unknown ids return false and leave the state
        // untouched, and a non-listener object passed under SECONDARY would fail the cast.
        if (BindingConstants.SECONDARY == variableId) {
            setOnClickListener((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // The field is written outside the lock; only the dirty bits are guarded, and
        // executeBindings reads the field after taking the bits.
        this.mOnClickListener = onClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingConstants.SECONDARY);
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
            // Reading and zeroing happen in one locked step. A listener set while bindings run
            // therefore raises a fresh bit and a fresh rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener listener = mOnClickListener;
        // For example, after only setOnClickListener the flags are 0x1, and 0x1 & 0x3 is non-zero,
        // so all 20 views are rewired; the other seven views are never touched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivBack.setOnClickListener(listener);
            this.ivMenu01.setOnClickListener(listener);
            this.ivMenu02.setOnClickListener(listener);
            this.ivMenu03.setOnClickListener(listener);
            this.ivSave.setOnClickListener(listener);
            this.ivView.setOnClickListener(listener);
            this.tvBitmap01.setOnClickListener(listener);
            this.tvBitmap02.setOnClickListener(listener);
            this.tvBitmap03.setOnClickListener(listener);
            this.tvBitmap04.setOnClickListener(listener);
            this.tvBitmap05.setOnClickListener(listener);
            this.tvText01.setOnClickListener(listener);
            this.tvText02.setOnClickListener(listener);
            this.tvText03.setOnClickListener(listener);
            this.tvText04.setOnClickListener(listener);
            this.tvText05.setOnClickListener(listener);
            this.tvText06.setOnClickListener(listener);
            this.tvText07.setOnClickListener(listener);
            this.tvText08.setOnClickListener(listener);
            this.tvText09.setOnClickListener(listener);
        }
    }
}
