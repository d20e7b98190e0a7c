package app.forms.imaging.engine.core.encoders;

import app.forms.core.imaging.internal.common.jpeg.AbstractEncoder;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;

/**
 * <p>Encodes image data as 24-bit RGB, three bytes per pixel.</p>
 * <p>It doesn't perform any data transformations or filtering - just returns the binary
 * data as RGB-image.</p>
 *
 * @see AbstractEncoder
 */
public class RgbPacker extends AbstractEncoder {


    /**
     * Initialization constructor.
     *
     * @param delegate
     *            the {@link PixelConverter} to be delegated
     */
    public RgbPacker(PixelConverter delegate) {

        // The output settings are fixed to 24-bit RGB whatever the delegate gives.
        this.delegate = delegate;
        this.settings = PixelFormat.getRgb24Alt();

    }

    /** {@inheritDoc} */
    @Override
    protected final byte[] encode(int[] source) {

        // Three bytes per input pixel; alpha in the top byte is dropped. Example: 0x11223344
        // becomes 22 33 44.
        byte[] packedData = new byte[(source.length * 3)];
        int dataIndex = 0;

        for (int i = 0; i < source.length; i++) {

            int rgb = source[i];
            packedData[dataIndex++] = (byte)((rgb >> 16) & 0xff);
            packedData[dataIndex++] = (byte)((rgb >> 8) & 0xff);
            packedData[dataIndex++] = (byte)(rgb & 0xff);

        }

        return packedData;

    }

}
