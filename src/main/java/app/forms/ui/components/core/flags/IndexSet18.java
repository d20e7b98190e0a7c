/*
 * Four shared BitFlags constants, VALUE_0 to VALUE_3, each pass their suffix number to BitFlags
 * before the static block calls initLabels with the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet18 extends BitFlags<IndexSet18> {
    
    public final static IndexSet18 VALUE_0 = new IndexSet18(0);
    public final static IndexSet18 VALUE_1 = new IndexSet18(1);
    public final static IndexSet18 VALUE_2 = new IndexSet18(2);
    public final static IndexSet18 VALUE_3 = new IndexSet18(3);

    static { initLabels(IndexSet18.class); }
    
    protected IndexSet18() { }
    private IndexSet18(int value) { super(value); }
}
