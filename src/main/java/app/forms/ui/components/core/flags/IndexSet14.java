package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

/**
 * The only instances are the seven constants below, numbered 0 to 6 with no gaps. The int
 * constructor is private, so no other values can be made.
 */
public final class IndexSet14 extends BitFlags<IndexSet14> {
    
    public final static IndexSet14 VALUE_0 = new IndexSet14(0);
    public final static IndexSet14 VALUE_1 = new IndexSet14(1);
    public final static IndexSet14 VALUE_2 = new IndexSet14(2);
    public final static IndexSet14 VALUE_3 = new IndexSet14(3);
    public final static IndexSet14 VALUE_4 = new IndexSet14(4);
    public final static IndexSet14 VALUE_5 = new IndexSet14(5);
    public final static IndexSet14 VALUE_6 = new IndexSet14(6);

    static { initLabels(IndexSet14.class); }
    
    protected IndexSet14() { }
    private IndexSet14(int value) { super(value); }
}
