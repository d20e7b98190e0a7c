/*
 * Builds three shared BitFlags constants valued 0, 1 and 2, then hands the class to initLabels in
 * a static block that runs after they are assigned.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet01 extends BitFlags<IndexSet01> {
    
    public final static IndexSet01 WINDOW = new IndexSet01(0);
    public final static IndexSet01 TAB = new IndexSet01(1);
    public final static IndexSet01 NONE = new IndexSet01(2);

    static { initLabels(IndexSet01.class); }
    
    protected IndexSet01() { }
    private IndexSet01(int value) { super(value); }
}
