/*
 * Declares nine shared BitFlags constants valued 0 through 8, then registers the class with
 * initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet02 extends BitFlags<IndexSet02> {
    
    /**
     * Values follow declaration order, so a new constant would take 9. It belongs above the static
     * block, since static code runs top to bottom.
     */
    public final static IndexSet02 VALUE_0 = new IndexSet02(0);
    public final static IndexSet02 VALUE_1 = new IndexSet02(1);
    public final static IndexSet02 VALUE_2 = new IndexSet02(2);
    public final static IndexSet02 VALUE_3 = new IndexSet02(3);
    public final static IndexSet02 VALUE_4 = new IndexSet02(4);
    public final static IndexSet02 VALUE_5 = new IndexSet02(5);
    public final static IndexSet02 VALUE_6 = new IndexSet02(6);
    public final static IndexSet02 VALUE_7 = new IndexSet02(7);
    public final static IndexSet02 VALUE_8 = new IndexSet02(8);

    static { initLabels(IndexSet02.class); }
    
    protected IndexSet02() { }
    private IndexSet02(int value) { super(value); }
}
