/*
 * Three shared BitFlags constants valued 0 to 2. The private int constructor keeps valued
 * instances to these, while the no-argument constructor stays reachable within the package.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet07 extends BitFlags<IndexSet07> {
    
    public final static IndexSet07 VALUE_0 = new IndexSet07(0);
    public final static IndexSet07 VALUE_1 = new IndexSet07(1);
    public final static IndexSet07 VALUE_2 = new IndexSet07(2);

    static { initLabels(IndexSet07.class); }
    
    protected IndexSet07() { }
    private IndexSet07(int value) { super(value); }
}
