/*
 * Two shared BitFlags constants, valued 0 and 1, are built by the private constructor before
 * initLabels receives the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet03 extends BitFlags<IndexSet03> {
    
    public final static IndexSet03 ZERO = new IndexSet03(0);
    public final static IndexSet03 ONE = new IndexSet03(1);

    static { initLabels(IndexSet03.class); }
    
    protected IndexSet03() { }
    private IndexSet03(int value) { super(value); }
}
