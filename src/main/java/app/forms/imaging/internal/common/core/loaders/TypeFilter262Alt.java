/*
 * Accepts only TIFF fields with tag 262; it applies the same test as TypeFilter262 but is built
 * from a PixelLoader.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class TypeFilter262Alt extends AbstractPixelFilter<TiffField> {
    TypeFilter262Alt(PixelLoader loader) {
    }

    @Override
    public final boolean accepts(Object object) {
        return (((TiffField) object).getTag() == 262);
    }
}
