/*
 * Predicate that matches ImageMetadata entries whose flags field is nonzero. The constructor
 * ignores its reader argument.
 */
package app.forms.imaging.codec.formats.tiff;

final class NonZeroStatusFilter extends app.forms.common.runtime.interop.system.core.ObjectPredicate<imaging.sdk.core.framework.internal.shared.processing.ImageMetadata> {
    NonZeroStatusFilter(app.forms.imaging.codec.formats.tiff.StripReader.SubsampledStripReader interpolator) {
    }

    @Override
    public final boolean matches(Object e0) {
        // Any argument that is not an ImageMetadata fails the cast with a ClassCastException.
        return ((imaging.sdk.core.framework.internal.shared.processing.ImageMetadata) e0).flags != 0;
    }
}
