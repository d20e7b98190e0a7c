/*
 * Accepts only TIFF fields whose tag is 258, which TagReader uses to pick out the field it adds
 * after setting bits per sample.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class ChildTypeFilter extends AbstractPixelFilter<TiffField> {
    ChildTypeFilter(TagReader reader) {
    }

    @Override
    public final boolean accepts(Object object) {
        return (((TiffField) object).getTag() == 258);
    }
}
