/*
 * Two shared BitFlags constants, ZERO at 0 and ONE at 1, exist before the static block hands the
 * class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet12 extends BitFlags<IndexSet12> {
    
    public final static IndexSet12 ZERO = new IndexSet12(0);
    public final static IndexSet12 ONE = new IndexSet12(1);

    static { initLabels(IndexSet12.class); }
    
    protected IndexSet12() { }
    private IndexSet12(int value) { super(value); }
}
