/*
 * Accepts TIFF fields whose tag equals the first entry of the id array supplied at construction.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class IdSetFilter extends AbstractPixelFilter<TiffField> {
    private int[] ids;


    IdSetFilter(PixelLoaderBase loader, int[] ids) {
        this.ids = ids;
    }

    @Override
    public final boolean accepts(Object object) {
        // Entries after the first are ignored, and an empty array throws here.
        return ((TiffField) object).getTag() == this.ids[0];
    }
}
