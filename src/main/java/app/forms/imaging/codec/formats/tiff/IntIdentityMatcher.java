/*
 * Predicate that holds when an Integer's value equals expected[0].
 */
package app.forms.imaging.codec.formats.tiff;

import app.forms.common.runtime.interop.system.core.ObjectPredicate;

final class IntIdentityMatcher
        extends ObjectPredicate<Integer> {
    private int[] expected;

    IntIdentityMatcher(TiffPixelLoader.PlanarStripLoader planarStripLoader, int[] expected) {
        this.expected = expected;
    }

    @Override
    public final boolean matches(Object o) {
        // Unboxing against an int compares values, not object identity.
        return (Integer) o == this.expected[0];
    }
}
