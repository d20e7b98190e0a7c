/*
 * Four shared BitFlags constants valued 0 to 3, with VISIBLE first and AUTO last, are assigned
 * before the static block hands the class to initLabels.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet16 extends BitFlags<IndexSet16> {
    
    public final static IndexSet16 VISIBLE = new IndexSet16(0);
    public final static IndexSet16 HIDDEN = new IndexSet16(1);
    public final static IndexSet16 SCROLL = new IndexSet16(2);
    public final static IndexSet16 AUTO = new IndexSet16(3);

    static { initLabels(IndexSet16.class); }
    
    protected IndexSet16() { }
    private IndexSet16(int value) { super(value); }
}
