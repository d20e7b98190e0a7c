/*
 * Seven shared BitFlags constants valued 0 to 6 are created, then initLabels receives the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet08 extends BitFlags<IndexSet08> {
    
    public final static IndexSet08 X_SLOW = new IndexSet08(0);
    public final static IndexSet08 SLOW = new IndexSet08(1);
    public final static IndexSet08 MEDIUM = new IndexSet08(2);
    public final static IndexSet08 FAST = new IndexSet08(3);
    public final static IndexSet08 X_FAST = new IndexSet08(4);
    /**
     * FASTER and SLOWER continue the count at 5 and 6 after X_FAST, so the numbers track
     * declaration order, not the names.
     */
    public final static IndexSet08 FASTER = new IndexSet08(5);
    public final static IndexSet08 SLOWER = new IndexSet08(6);

    static { initLabels(IndexSet08.class); }
    
    public IndexSet08() { }
    private IndexSet08(int value) { super(value); }
}
