/*
 * Seven shared BitFlags constants valued 0 to 6 are built through the private constructor, then
 * initLabels receives the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet14 extends BitFlags<IndexSet14> {
    
    /**
     * AUTO takes 0, the first value, and the rest count up by one in declaration order to JUSTIFY
     * at 6.
     */
    public final static IndexSet14 AUTO = new IndexSet14(0);
    public final static IndexSet14 START = new IndexSet14(1);
    public final static IndexSet14 END = new IndexSet14(2);
    public final static IndexSet14 LEFT = new IndexSet14(3);
    public final static IndexSet14 RIGHT = new IndexSet14(4);
    public final static IndexSet14 CENTER = new IndexSet14(5);
    public final static IndexSet14 JUSTIFY = new IndexSet14(6);

    static { initLabels(IndexSet14.class); }
    
    protected IndexSet14() { }
    private IndexSet14(int value) { super(value); }
}
