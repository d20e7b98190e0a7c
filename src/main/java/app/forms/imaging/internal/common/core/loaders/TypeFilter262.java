/*
 * Accepts only TIFF fields with tag 262; it applies the same test as TypeFilter262Alt but is built
 * from a SizeCommand.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class TypeFilter262 extends AbstractPixelFilter<TiffField> {
    TypeFilter262(SizeCommand loader) {
    }

    @Override
    public final boolean accepts(Object object) {
        return (((TiffField) object).getTag() == 262);
    }
}
