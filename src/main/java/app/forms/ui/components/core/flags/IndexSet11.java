/*
 * Three shared BitFlags constants valued 0 to 2 are created in declaration order, after which the
 * static block passes the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet11 extends BitFlags<IndexSet11> {
    
    public final static IndexSet11 COLLAPSE = new IndexSet11(0);
    public final static IndexSet11 PRESERVE = new IndexSet11(1);
    public final static IndexSet11 PRESERVE_BREAKS = new IndexSet11(2);

    static { initLabels(IndexSet11.class); }
    
    protected IndexSet11() { }
    private IndexSet11(int value) { super(value); }
}
