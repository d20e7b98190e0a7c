/*
 * Predicate over ImageMetadata that holds when its flags field is nonzero.
 */
package app.forms.imaging.codec.formats.tiff;

import imaging.sdk.core.framework.internal.shared.processing.ImageMetadata;
import app.forms.common.runtime.interop.system.core.ObjectPredicate;

final class NonZeroMatcher
        extends ObjectPredicate<ImageMetadata> {
    NonZeroMatcher(StripReader.SubsampledStripReader subsampledStripReader) {
    }

    @Override
    public final boolean matches(Object o) {
        // The argument must be an ImageMetadata, or the cast fails.
        return ((ImageMetadata) o).flags != 0;
    }
}
