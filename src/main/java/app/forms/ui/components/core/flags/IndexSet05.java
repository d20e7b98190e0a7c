/*
 * Two BitFlags constants valued 0 and 1. Unlike the private valued constructor, the public
 * no-argument one lets any code instantiate the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet05 extends BitFlags<IndexSet05> {
    
    public final static IndexSet05 ZERO = new IndexSet05(0);
    public final static IndexSet05 ONE = new IndexSet05(1);

    static { initLabels(IndexSet05.class); }
    
    public IndexSet05() { }
    private IndexSet05(int value) { super(value); }
}
