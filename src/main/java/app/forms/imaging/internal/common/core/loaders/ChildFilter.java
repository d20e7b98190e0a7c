/*
 * Accepts only TIFF fields whose tag is 320; the loader given to the constructor is not kept.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class ChildFilter extends AbstractPixelFilter<TiffField> {
    ChildFilter(ChannelCommand loader) {
    }

    @Override
    public final boolean accepts(Object object) {
        return (((TiffField) object).getTag() == 320);
    }
}
