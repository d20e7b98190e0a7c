/*
 * Five shared BitFlags constants valued 0 to 4, followed by a static block that passes the class
 * to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet09 extends BitFlags<IndexSet09> {
    
    public final static IndexSet09 VALUE_0 = new IndexSet09(0);
    public final static IndexSet09 VALUE_1 = new IndexSet09(1);
    public final static IndexSet09 VALUE_2 = new IndexSet09(2);
    public final static IndexSet09 VALUE_3 = new IndexSet09(3);
    public final static IndexSet09 VALUE_4 = new IndexSet09(4);

    static { initLabels(IndexSet09.class); }
    
    protected IndexSet09() { }
    /**
     * Only this class can attach a value, so the five constants are the only valued instances made
     * here.
     */
    private IndexSet09(int value) { super(value); }
}
