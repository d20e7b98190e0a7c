/*
 * Unpacks fra_main_01 into ten slots: six clickable text views found by their binding tags and
 * three views found by id. It routes one click listener to all six clickable views. Setting the
 * listener sets bit 0x1, notifies observers of property 4 and schedules a pass; invalidateAll sets
 * 0x2. Each pass copies and clears the bits under the instance lock and, when either bit is set,
 * attaches the same listener to every clickable view, so the listener has to tell the views apart
 * itself.
 */
package com.ixrotra.camera45.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ning.remove.R;

public class FraMain01BindingImpl extends FraMain01Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1..6 are the clickable views, tagged binding_1..binding_6 in the layout; the
        // views found by id follow.
        sViewsWithIds = new SparseIntArray();
        // The views found by id take slots 7, 8 and 9, after the six tagged slots.
        sViewsWithIds.put(R.id.recycler, 7);
        sViewsWithIds.put(R.id.cl_delete, 8);
        sViewsWithIds.put(R.id.container5, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public FraMain01BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FraMain01BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the base constructor's order, not in sequence: clDelete is slot 8,
        // container5 is slot 9, and tvSptz is slot 1 although it is passed last.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[8]
            , (FrameLayout) bindings[9]
            , (RecyclerView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the root and the six tagged views have their tags cleared; clDelete, container5 and
        // recycler were found by id and are left as they are.
        this.tvDelete.setTag(null);
        this.tvGl.setTag(null);
        this.tvSpbs.setTag(null);
        this.tvSpdf.setTag(null);
        this.tvSppj.setTag(null);
        this.tvSptz.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops a pending 0x1, which does no harm since 0x2 makes the
                // pass attach the listener anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is BR.onClickListener
        if (4 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClickListener = mOnClickListener;
        // Example: after setOnClickListener alone the flags are 0x1, and 0x1 & 0x3 = 0x1, so all
        // six views get the listener; a pass with no change sees 0 and touches nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvDelete.setOnClickListener(onClickListener);
            this.tvGl.setOnClickListener(onClickListener);
            this.tvSpbs.setOnClickListener(onClickListener);
            this.tvSpdf.setOnClickListener(onClickListener);
            this.tvSppj.setOnClickListener(onClickListener);
            this.tvSptz.setOnClickListener(onClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
