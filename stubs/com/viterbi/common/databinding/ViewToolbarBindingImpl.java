// Stand-in for com.viterbi.common.databinding.ViewToolbarBindingImpl (the app maker's common
// kit, generated binding of view_toolbar): binds the toolbar at the layout's root; no
// variables.
package com.viterbi.common.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

/**
 * invalidateAll sets one dirty bit, and executeBindings clears it without setting anything, as the
 * layout has no variables; setVariable and onFieldChange always return false.
 */
public class ViewToolbarBindingImpl extends ViewToolbarBinding {
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ViewToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ViewToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[0]);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
