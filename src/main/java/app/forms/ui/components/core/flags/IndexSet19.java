/*
 * Eight shared BitFlags constants valued 0 to 7 are created in declaration order, then the static
 * block passes the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet19 extends BitFlags<IndexSet19> {
    
    public final static IndexSet19 CENTRAL = new IndexSet19(0);
    public final static IndexSet19 MIDDLE = new IndexSet19(1);
    public final static IndexSet19 AFTER_EDGE = new IndexSet19(2);
    public final static IndexSet19 TEXT_AFTER_EDGE = new IndexSet19(3);
    public final static IndexSet19 IDEOGRAPHIC = new IndexSet19(4);
    public final static IndexSet19 ALPHABETIC = new IndexSet19(5);
    public final static IndexSet19 HANGING = new IndexSet19(6);
    public final static IndexSet19 MATHEMATICAL = new IndexSet19(7);

    static { initLabels(IndexSet19.class); }
    
    /**
     * Public, so instances can be created from any package, holding whatever the BitFlags
     * no-argument constructor sets up.
     */
    public IndexSet19() { }
    private IndexSet19(int value) { super(value); }
}
