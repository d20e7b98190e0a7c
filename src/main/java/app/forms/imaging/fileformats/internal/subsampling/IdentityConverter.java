/*
 * Pixel converter that hands back the very array it receives, with no copy and no change.
 */
package app.forms.imaging.fileformats.internal.subsampling;

import app.forms.core.shapes.TiffDirectory;

final class IdentityConverter extends SubsamplingBase implements PixelConverter {

    public IdentityConverter(TiffDirectory options) {
        super(options);
    }

    @Override
    public final byte[] convert(byte[] array) {
        return array;
    }
}
