/*
 * Maps an inflated activity_video_montage_2 hierarchy into ten slots, casts each slot to the
 * parent's field type and links the nested toolbar binding. A long of dirty bits records pending
 * work and is read and written while synchronized on the instance. invalidateAll and toolbar
 * changes set bits, hasPendingBindings tests them, and executeBindings clears them before running
 * the toolbar's bindings.
 */
package com.ixrotra.camera45.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ning.remove.R;
import com.viterbi.common.databinding.ViewToolbarBinding;
import com.ixrotra.camera45.widget.view.VideoProgress;

public class ActivityVideoMontage2BindingImpl extends ActivityVideoMontage2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 for the root, 1 for the included view_toolbar, and 2 to 9 for the ids
        // listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"view_toolbar"},
            new int[] {1},
            new int[] {R.layout.view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 2);
        sViewsWithIds.put(R.id.footer, 3);
        sViewsWithIds.put(R.id.video_progress, 4);
        sViewsWithIds.put(R.id.recycler, 5);
        sViewsWithIds.put(R.id.ic_add, 6);
        sViewsWithIds.put(R.id.round_image, 7);
        sViewsWithIds.put(R.id.duration, 8);
        sViewsWithIds.put(R.id.ic_close, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityVideoMontage2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings places each view in the slot its id maps to; duration goes to slot 8, which
        // the next constructor casts to TextView for the duration field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityVideoMontage2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[8]
            , (LinearLayout) bindings[3]
            , (FrameLayout) bindings[6]
            , (ImageView) bindings[9]
            , (ViewToolbarBinding) bindings[1]
            , (RecyclerView) bindings[5]
            , (RoundedImageView) bindings[7]
            , (VideoProgress) bindings[4]
            , (VideoView) bindings[2]
            );
        // The toolbar binding gets this binding as its container, so rebinds it requests go
        // through here.
        setContainedBinding(this.include6);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value, or any earlier bits, with 0x4, which
                // hasPendingBindings reports until executeBindings clears it.
                mDirtyFlags = 0x4L;
        }
        include6.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (include6.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted and is stored as the click listener; other ids
        // return false, and a wrongly typed value throws ClassCastException.
        if (1 == variableId) {
            setOnClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener OnClickListener) {
        // No dirty bit is set and no rebind is requested when the listener changes.
        this.mOnClickListener = OnClickListener;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        include6.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other id returns false, so the base class does not
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeInclude6((ViewToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInclude6(ViewToolbarBinding Include6, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x1 is OR-ed in so bits already pending, such as 0x4, survive.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the bits inside the lock before executing means changes made during
            // execution set new bits and are not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(include6);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
