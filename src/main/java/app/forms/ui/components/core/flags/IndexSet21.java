/*
 * Two shared BitFlags constants, SCROLL at 0 and FIXED at 1, are set up before initLabels receives
 * the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet21 extends BitFlags {
    
    public final static IndexSet21 SCROLL = new IndexSet21(0);
    public final static IndexSet21 FIXED = new IndexSet21(1);

    static { initLabels(IndexSet21.class); }
    
    public IndexSet21() { }
    private IndexSet21(int value) { super(value); }
}
