/*
 * Encodes packed RGB pixels as three-byte YCbCr samples using a fixed-point lookup table built
 * once in the static initializer. Each component costs three table reads and two adds instead of
 * floating-point multiplies. The constructor only sets the delegate and the YCbCr output format.
 */
package app.forms.imaging.engine.core.encoders;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.internal.common.jpeg.AbstractEncoder;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;

public class YCbCrConverter extends AbstractEncoder {
    public YCbCrConverter(PixelConverter converter) {
        delegate = converter;
        settings = PixelFormat.getDefaultYCbCr();
    }
    /**
     * Turns a fraction into 16.16 fixed point by scaling it by 65536; 0.5 is added before
     * Conversions.doubleToInt.
     */
    private static int toFixed(double value) {return Conversions.doubleToInt((value * 0x10000) + 0.5);}

    @Override protected final byte[] encode(int[] pixels) {

        // Three output bytes per pixel: Y, Cb, Cr.
        byte[] p = new byte[pixels.length * 3];

        for (int i = 0, k = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;

            // Each sum reads one 256-entry slice per channel. Y uses offsets 0, 256 and 512, Cb
            // uses 1536, 1792 and 2048, and Cr uses 768, 1024 and 1280. The blue Cb slice and the
            // blue Cr slice carry the 128 chroma offset.
            int y = coefficients[red] + coefficients[green + 256] + coefficients[blue + 512];
            int cb = coefficients[red + 1536] + coefficients[green + 1792] + coefficients[blue + 2048];
            int cr = coefficients[red + 768] + coefficients[green + 1024] + coefficients[blue + 1280];

            // The shift drops the 16 fractional bits, and an arithmetic shift floors negatives,
            // which the clamp then lifts to 0. For a black pixel every product is zero, so y is 0
            // and cb and cr are 128 from the offset alone.
            y = (y >> 16);
            if (y < 0) y = 0;
            else if (y > 255) y = 255;

            cb = (cb >> 16);
            if (cb < 0) cb = 0;
            else if (cb > 255) cb = 255;

            cr = (cr >> 16);
            if (cr < 0) cr = 0;
            else if (cr > 255) cr = 255;

            p[k++] = (byte) y;
            p[k++] = (byte) cb;
            p[k++] = (byte) cr;
        }

        return p;
    }

    /* Fixed 16.16 constants for RGB to YCbCr conversion */
    public static final int coefficients[];

    static {
        // Y: 0.299, 0.587, 0.114; Cb: 0.169, 0.331, 0.5; Cr: 0.5, 0.419, 0.081
        coefficients = new int[(256 * 9)];
        // Nine slices of 256 entries cover indices 0..2303, and each entry is a constant times the
        // channel value i. The largest magnitudes stay near 255 << 16, well inside int range.
        for (int i = 0; i < 256; i++) {
            coefficients[i] = toFixed(0.299) * i;
            coefficients[i + 256] = toFixed(0.587) * i;
            coefficients[i + 512] = toFixed(0.114) * i;
            // Negative entries let the Cb and Cr sums subtract a channel's share without
            // branching.
            coefficients[i + 1536] = -toFixed(0.16873589164785552) * i;
            coefficients[i + 1792] = -toFixed(0.3312641083521444) * i;
            coefficients[i + 2048] = toFixed(0.5) * i + (128 << 16); // chroma offset of 128
            coefficients[i + 768] = toFixed(0.5) * i;
            coefficients[i + 1024] = -toFixed(0.41868758915834514) * i;
            coefficients[i + 1280] = -toFixed(0.08131241084165478) * i + (128 << 16); // chroma offset of 128
        }
    }
}
