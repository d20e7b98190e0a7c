/*
 * A RawFilter predicate that leaves each accept decision to the outer PixelStreamWrapper, passing
 * along the flag fixed at construction.
 */
package app.forms.core.runtime.system.net;

final class OuterFlagFilter extends RawFilterPredicate {
    private PixelStreamWrapper outer;
    private boolean flag;

    OuterFlagFilter(PixelStreamWrapper outer, boolean flag) {
        this.outer = outer;
        this.flag = flag;
    }

    @Override
    public final boolean accept(RawFilter child) {
        return PixelStreamWrapper.access$8600(this.outer, child, this.flag);
    }
}
