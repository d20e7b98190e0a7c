/*
 * Builds the drawing-board binding: the constructor has mapBindings find the root and fourteen
 * child views by id, casts each slot to its field's type, tags the root with this binding and
 * marks it dirty. setVariable and setOnClickListener store the listener and set dirty bit 0x1;
 * invalidateAll sets 0x2. After requestRebind, executeBindings takes and clears the flags and,
 * when either bit is set, gives the current listener to eleven views.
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
 * Binding of layout s_activity_drawing_board. Slot 0 is the root (tag "layout/s_activity_drawing_board_0"); the other views are found
 * by id. The one variable, the click listener, goes to every clickable view.
 */
public class SActivityDrawingBoardBindingImpl extends SActivityDrawingBoardBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.con_root, 1);
        sViewsWithIds.put(R.id.drawBoardView, 2);
        sViewsWithIds.put(R.id.iv_01, 3);
        sViewsWithIds.put(R.id.iv_02, 4);
        sViewsWithIds.put(R.id.iv_03, 5);
        sViewsWithIds.put(R.id.iv_04, 6);
        sViewsWithIds.put(R.id.iv_back, 7);
        sViewsWithIds.put(R.id.iv_clear, 8);
        sViewsWithIds.put(R.id.iv_eraser, 9);
        sViewsWithIds.put(R.id.iv_left, 10);
        sViewsWithIds.put(R.id.iv_pen, 11);
        sViewsWithIds.put(R.id.iv_right, 12);
        sViewsWithIds.put(R.id.iv_save, 13);
        sViewsWithIds.put(R.id.ll_pen, 14);
    }

    /**
     * Starts with every bit set; the constructor's call to invalidateAll replaces this with 0x2
     * before any binding runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SActivityDrawingBoardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: 0 for the root and 1 to 14 from the id table, e.g. R.id.iv_save lands in
        // slot 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private SActivityDrawingBoardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast matches the view type the layout gives that id; a mismatch throws
        // ClassCastException while the binding is built.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (com.solrodex.sticker.widget.view.DrawBoardView) bindings[2]
                , (com.ixrotra.camera45.widget.view.CicleView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.LinearLayout) bindings[14]);
        // Clears the root's layout tag, then setRootTag stores this binding on the root so the
        // view leads back to it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 becomes 0x2; the 0x3 mask in
            // executeBindings still sees it.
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
            // Set under the lock that executeBindings takes, so the bit cannot be lost between its
            // read and its clear.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener listener = mOnClickListener;
        // Either bit passes: after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so all
        // eleven views get the listener, even a null one. conRoot, drawBoardView and llPen are
        // left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            this.iv01.setOnClickListener(listener);
            this.iv02.setOnClickListener(listener);
            this.iv03.setOnClickListener(listener);
            this.iv04.setOnClickListener(listener);
            this.ivBack.setOnClickListener(listener);
            this.ivClear.setOnClickListener(listener);
            this.ivEraser.setOnClickListener(listener);
            this.ivLeft.setOnClickListener(listener);
            this.ivPen.setOnClickListener(listener);
            this.ivRight.setOnClickListener(listener);
            this.ivSave.setOnClickListener(listener);
        }
    }
}
