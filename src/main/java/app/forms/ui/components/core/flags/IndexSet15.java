/*
 * Six shared BitFlags constants valued 0 to 5 are created before the static block passes the class
 * to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet15 extends BitFlags<IndexSet15> {
    
    public final static IndexSet15 MIXED = new IndexSet15(0);
    public final static IndexSet15 UPRIGHT = new IndexSet15(1);
    public final static IndexSet15 SIDEWAYS_RIGHT = new IndexSet15(2);
    public final static IndexSet15 SIDEWAYS_LEFT = new IndexSet15(3);
    /**
     * SIDEWAYS takes 4 after SIDEWAYS_LEFT at 3, because values come from declaration order, not
     * from shared name parts.
     */
    public final static IndexSet15 SIDEWAYS = new IndexSet15(4);
    public final static IndexSet15 USE_GLYPH_ORIENTATION = new IndexSet15(5);

    static { initLabels(IndexSet15.class); }
    
    protected IndexSet15() { }
    private IndexSet15(int value) { super(value); }
}
