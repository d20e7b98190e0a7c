/*
 * Accepts TIFF fields whose tag is either 258 or 277 and rejects every other tag; the loader
 * argument is not kept.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class TypeFilter258Or277 extends AbstractPixelFilter<TiffField> {
    TypeFilter258Or277(PixelLoader loader) {
    }

    @Override
    public final boolean accepts(Object object) {
        // An argument that is not a TiffField throws ClassCastException here instead of being
        // rejected.
        TiffField tiffField = (TiffField) object;
        return (tiffField.getTag() == 258 || tiffField.getTag() == 277);
    }
}
