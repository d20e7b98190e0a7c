/*
 * Eight shared BitFlags constants valued 0 to 7, starting with NONE, are assigned before the
 * static block passes the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet20 extends BitFlags<IndexSet20> {
    
    public final static IndexSet20 NONE = new IndexSet20(0);
    public final static IndexSet20 FILLED = new IndexSet20(1);
    public final static IndexSet20 OPEN = new IndexSet20(2);
    public final static IndexSet20 DOT = new IndexSet20(3);
    public final static IndexSet20 CIRCLE = new IndexSet20(4);
    public final static IndexSet20 DOUBLE_CIRCLE = new IndexSet20(5);
    public final static IndexSet20 TRIANGLE = new IndexSet20(6);
    public final static IndexSet20 SESAME = new IndexSet20(7);

    static { initLabels(IndexSet20.class); }
    
    /**
     * Public, unlike the private valued constructor, so any caller can make instances that are
     * none of the eight constants.
     */
    public IndexSet20() { }
    private IndexSet20(int value) { super(value); }
}
