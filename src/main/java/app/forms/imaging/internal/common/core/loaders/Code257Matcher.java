/*
 * Accepts only a TiffField whose tag is 257; PixelLoader.applyImageLength uses it to pick that
 * field out of its working directory.
 */
package app.forms.imaging.internal.common.core.loaders;

import imaging.sdk.core.framework.internal.shared.processing.AbstractPixelFilter;
import app.forms.imaging.tiff.TiffField;

final class Code257Matcher extends AbstractPixelFilter<TiffField> {

    Code257Matcher(PixelLoader aThis) {
        
    }

    @Override
    public final boolean accepts(Object obj) {
        return (((TiffField) obj).getTag() == 257);
    }
}
