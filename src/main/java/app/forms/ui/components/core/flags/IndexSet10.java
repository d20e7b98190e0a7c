/*
 * Six shared BitFlags constants, ZERO through FIVE, carry the values their names spell, then
 * initLabels receives the class.
 */
package app.forms.ui.components.core.flags;

import app.forms.core.common.lang.base.types.BitFlags;

public final class IndexSet10 extends BitFlags<IndexSet10> {
    
    public final static IndexSet10 ZERO = new IndexSet10(0);
    public final static IndexSet10 ONE = new IndexSet10(1);
    public final static IndexSet10 TWO = new IndexSet10(2);
    public final static IndexSet10 THREE = new IndexSet10(3);
    public final static IndexSet10 FOUR = new IndexSet10(4);
    public final static IndexSet10 FIVE = new IndexSet10(5);

    static { initLabels(IndexSet10.class); }
    
    /**
     * Public, so code outside the package can create instances holding whatever the BitFlags
     * no-argument constructor sets.
     */
    public IndexSet10() { }
    private IndexSet10(int value) { super(value); }
}
