/*
 * Two shared BitFlags constants, VALUE_0 and VALUE_1, hold 0 and 1 and exist before initLabels
 * receives the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet17 extends BitFlags<IndexSet17> {
    
    public final static IndexSet17 VALUE_0 = new IndexSet17(0);
    public final static IndexSet17 VALUE_1 = new IndexSet17(1);

    static { initLabels(IndexSet17.class); }
    
    protected IndexSet17() { }
    private IndexSet17(int value) { super(value); }
}
