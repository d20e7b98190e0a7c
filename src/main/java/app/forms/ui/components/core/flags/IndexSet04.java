/*
 * Five shared BitFlags constants valued 0 to 4, each matching its spelled-out name, are created
 * before the static block passes the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet04 extends BitFlags<IndexSet04> {
    
    public final static IndexSet04 ZERO = new IndexSet04(0);
    public final static IndexSet04 ONE = new IndexSet04(1);
    public final static IndexSet04 TWO = new IndexSet04(2);
    public final static IndexSet04 THREE = new IndexSet04(3);
    public final static IndexSet04 FOUR = new IndexSet04(4);

    static { initLabels(IndexSet04.class); }
    
    protected IndexSet04() { }
    private IndexSet04(int value) { super(value); }
}
