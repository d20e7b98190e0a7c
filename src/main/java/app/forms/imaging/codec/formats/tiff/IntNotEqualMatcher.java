/*
 * Predicate that holds when an Integer's value differs from expected[0].
 */
package app.forms.imaging.codec.formats.tiff;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

final class IntNotEqualMatcher
        extends ObjectPredicate<Integer> {
    private int[] expected;

    /**
     * Only the array reference is kept, so later writes to expected[0] change the result.
     */
    IntNotEqualMatcher(TiffPixelLoader.PlanarStripLoader planarStripLoader, int[] expected) {
        this.expected = expected;
    }

    @Override
    public final boolean matches(Object o) {
        return (Integer) o != this.expected[0];
    }
}
