/*
 * Accepts only a TiffField whose tag is 282; PixelLoader.applyXResolution uses it to pick that
 * field out of its working directory.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class Code282Matcher extends AbstractPixelFilter<TiffField> {

    Code282Matcher(PixelLoader aThis) {
        
    }

    @Override
    public final boolean accepts(Object obj) {
        return (((TiffField) obj).getTag() == 282);
    }
}
