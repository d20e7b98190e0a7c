package app.forms.imaging.engine.core.encoders;

import app.forms.core.imaging.internal.common.jpeg.AbstractEncoder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;

/**
 * <p>Converts RGB pixels into 8-bit grayscale (luma) bytes.</p>
 * <p>Uses a 16.16 fixed-point lookup table of the YCbCr coefficients; only the luma
 * part of the table is used for encoding.</p>
 */
public class YuvLookupConverter extends AbstractEncoder {

    public static final int[] LUT;

    static {
        // Eight 256-entry blocks: luma R, G, B, then two Cb and two more coefficient blocks;
        // encode reads only the first three.
        LUT = new int[2048];

        for (int i = 0; i <= 255; i++) {

            LUT[i] = toFixed(0.299) * i;
            LUT[i + 256] = toFixed(0.587) * i;
            // The 32768 here is one half in 16.16, so the luma sum rounds to nearest when shifted
            // right by 16.
            LUT[i + 512] = toFixed(0.114) * i + 32768;

            LUT[i + 768] = -toFixed(0.16874) * i;
            LUT[i + 1024] = -toFixed(0.33126) * i;
            LUT[i + 1280] = toFixed(0.5) * i + 8388608 + 32768 - 1;

            LUT[i + 1536] = -toFixed(0.41869) * i;
            LUT[i + 1792] = -toFixed(0.08131) * i;

        }
    }

    /**
     * Instantiates a new grayscale converter.
     *
     * @param delegate
     *            the {@link PixelConverter} to be delegated
     */
    public YuvLookupConverter(PixelConverter delegate) {
        this.delegate = delegate;
        this.settings = PixelFormat.getGrayscale();
    }

    private static int toFixed(double v) {
        // Adding 0.5 rounds to nearest; 0.299 gives 19595.
        return Conversions.doubleToInt(v * 65536 + 0.5);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final byte[] encode(int[] source) {
        byte[] packedData = new byte[(source.length)];
        int dataIndex = 0;

        for (int i = 0; i < source.length; i++) {
            int rgb = source[i];

            // Example: white gives 19595*255 + 38470*255 + 7471*255 + 32768, about 255.5 in 16.16,
            // so 255 after the shift.
            packedData[dataIndex++] = (byte) ((LUT[((rgb >> 16) & 0xff)]
                    + LUT[256 + ((rgb >> 8) & 0xff)]
                    + LUT[512 + (rgb & 0xff)])
                    >> 16);

        }

        return packedData;

    }

}
