/*
 * Two shared BitFlags constants, VISIBLE at 0 and HIDDEN at 1, are assigned before initLabels
 * receives the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet06 extends BitFlags<IndexSet06> {
    
    public final static IndexSet06 VISIBLE = new IndexSet06(0);
    public final static IndexSet06 HIDDEN = new IndexSet06(1);

    static { initLabels(IndexSet06.class); }
    
    protected IndexSet06() { }
    private IndexSet06(int value) { super(value); }
}
