/*
 * Three shared BitFlags constants valued 0 to 2 are created, then the static block hands the class
 * to initLabels. Only this class can attach values.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet22 extends BitFlags<IndexSet22> {
    
    public final static IndexSet22 VALUE_0 = new IndexSet22(0);
    public final static IndexSet22 VALUE_1 = new IndexSet22(1);
    public final static IndexSet22 VALUE_2 = new IndexSet22(2);

    static { initLabels(IndexSet22.class); }
    
    protected IndexSet22() { }
    private IndexSet22(int value) { super(value); }
}
