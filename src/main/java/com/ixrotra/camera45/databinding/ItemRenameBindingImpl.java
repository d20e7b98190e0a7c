/*
 * Concrete binding for item_rename that locates the root and four id-bearing views once, then
 * hands them to the parent constructor. It tracks a dirty mask that invalidateAll sets and
 * executeBindings clears. The layout declares no bindable values, so a binding pass only resets
 * that mask.
 */
package com.ixrotra.camera45.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ning.remove.R;
import com.viterbi.common.widget.view.MediumBoldTextView;

public class ItemRenameBindingImpl extends ItemRenameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is taken by the root, which
        // is why mapBindings is asked for 5 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sourceHanFontView, 1);
        sViewsWithIds.put(R.id.et_album_content, 2);
        sViewsWithIds.put(R.id.tv_cancel, 3);
        sViewsWithIds.put(R.id.tv_right, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemRenameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order comes from sViewsWithIds, not from the parent constructor's parameter order:
     * bindings[2] is the EditText and bindings[1] the bold text view.
     */
    private ItemRenameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (MediumBoldTextView) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the root's tag now that its views are mapped; setRootTag then links the root back
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses; any nonzero mask makes hasPendingBindings
                // report true until the next executeBindings.
                mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x1 before
     * a binding pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
