/*
 * Declares twenty-four shared BitFlags constants, VALUE_0 through VALUE_23, each passing its own
 * suffix number to the BitFlags constructor. A static block then hands the class to initLabels,
 * and a public no-argument constructor lets any code create further instances.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet13 extends BitFlags<IndexSet13> {
    
    /**
     * The suffix always equals the value, so VALUE_12 holds 12. Keep that match when adding
     * VALUE_24 with 24.
     */
    public final static IndexSet13 VALUE_0 = new IndexSet13(0);
    public final static IndexSet13 VALUE_1 = new IndexSet13(1);
    public final static IndexSet13 VALUE_2 = new IndexSet13(2);
    public final static IndexSet13 VALUE_3 = new IndexSet13(3);
    public final static IndexSet13 VALUE_4 = new IndexSet13(4);
    public final static IndexSet13 VALUE_5 = new IndexSet13(5);
    public final static IndexSet13 VALUE_6 = new IndexSet13(6);
    public final static IndexSet13 VALUE_7 = new IndexSet13(7);
    public final static IndexSet13 VALUE_8 = new IndexSet13(8);
    public final static IndexSet13 VALUE_9 = new IndexSet13(9);
    public final static IndexSet13 VALUE_10 = new IndexSet13(10);
    public final static IndexSet13 VALUE_11 = new IndexSet13(11);
    public final static IndexSet13 VALUE_12 = new IndexSet13(12);
    public final static IndexSet13 VALUE_13 = new IndexSet13(13);
    public final static IndexSet13 VALUE_14 = new IndexSet13(14);
    public final static IndexSet13 VALUE_15 = new IndexSet13(15);
    public final static IndexSet13 VALUE_16 = new IndexSet13(16);
    public final static IndexSet13 VALUE_17 = new IndexSet13(17);
    public final static IndexSet13 VALUE_18 = new IndexSet13(18);
    public final static IndexSet13 VALUE_19 = new IndexSet13(19);
    public final static IndexSet13 VALUE_20 = new IndexSet13(20);
    public final static IndexSet13 VALUE_21 = new IndexSet13(21);
    public final static IndexSet13 VALUE_22 = new IndexSet13(22);
    /**
     * Any added constant must go above the static block, because static initializers run in
     * textual order and initLabels would otherwise run before that constant is assigned.
     */
    public final static IndexSet13 VALUE_23 = new IndexSet13(23);

    static { initLabels(IndexSet13.class); }
    
    public IndexSet13() { }
    private IndexSet13(int value) { super(value); }
}
