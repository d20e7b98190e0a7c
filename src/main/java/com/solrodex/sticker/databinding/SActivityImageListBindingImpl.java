/*
 * Binds the image-list screen layout to its views and gives four of them one shared click
 * listener. The constructor maps view ids to slots in a bindings array and hands those views to
 * the superclass. setOnClickListener, or setVariable with the SECONDARY id, stores the listener,
 * sets dirty bit 0x1 and requests a rebind. executeBindings later reads and clears the dirty flags
 * under the object lock. If bit 0x1 or 0x2 was set, it assigns the listener to the home icon and
 * the tvClear, tvName and tvNext views. invalidateAll sets bit 0x2, so the first pass always runs.
 */
package com.solrodex.sticker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrodex.sticker.BindingConstants;
import com.solrodex.sticker.R;

public class SActivityImageListBindingImpl extends SActivityImageListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views found by id get slots here (5 to 11); slots 0 to 4 are filled during mapping
        // without an id entry, and slot 0 is the root layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.statusBarView2, 5);
        sViewsWithIds.put(R.id.constraintLayout2, 6);
        sViewsWithIds.put(R.id.recycler_image, 7);
        sViewsWithIds.put(R.id.constraintLayout, 8);
        sViewsWithIds.put(R.id.textView4, 9);
        sViewsWithIds.put(R.id.tv_size, 10);
        sViewsWithIds.put(R.id.recycler, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public SActivityImageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the length of the bindings array, covering slots 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private SActivityImageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange has nothing to
        // react to; each cast index must match the slot number given in the static block, or the
        // wrong view or a ClassCastException results.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.viterbi.common.widget.view.StatusBarView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            );
        // Tags on these views are used by the data-binding library to locate them while mapping
        // and are reset to null once the views are held in fields.
        this.icHome.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvClear.setTag(null);
        this.tvName.setTag(null);
        this.tvNext.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the listener, even a still-null one, is applied on the first
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any earlier bits with just 0x2, which still satisfies
                // the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the SECONDARY id is accepted; any other id returns false so the caller learns the
        // variable does not belong to this layout.
        if (BindingConstants.SECONDARY == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        // The listener field is written outside the lock, while the dirty bit that tells
        // executeBindings to read it is set inside.
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter that runs during
            // this pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener secondary = mOnClickListener;
        // Mask 0x3 covers both bits; for example, right after construction the flags are 0x2, and
        // 0x2 & 0x3 = 2, so all four views get the listener.
        if ((dirtyFlags & 0x3L) != 0) {

            this.icHome.setOnClickListener(secondary);
            this.tvClear.setOnClickListener(secondary);
            this.tvName.setOnClickListener(secondary);
            this.tvNext.setOnClickListener(secondary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): secondary
        flag 1 (0x2L): null
    flag mapping end*/
}
