/*
 * Plane converter that returns its buffer as given and counts extraChannels + 3 bytes per pixel.
 */
package app.forms.imaging.fileformats.internal.subsampling;

import app.forms.core.shapes.TiffDirectory;

final class PassthroughConverter extends SubsamplingBase implements PlaneConverter {

    public PassthroughConverter(TiffDirectory directory) {
        super(directory);
    }

    @Override
    public final byte[] convert(byte[] buffer) {
        return buffer;
    }

    @Override
    public final int bytesPerPixel() {
        return (extraChannels + 1) + 2;
    }

    @Override
    public final long totalBytes() {
        // e.g. 10 by 10 pixels with one extra channel gives 100 × 4 = 400 bytes.
        return width * height * bytesPerPixel();
    }
}
