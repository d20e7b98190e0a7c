/*
 * Converts packed RGB pixels into four-byte YCCK samples. Each pixel is scaled to 0..1 and run
 * through a colour transform built from two profiles in the constructor. The CMYK result is
 * inverted, mapped to YCbCr and inverted again, and K is stored inverted. The constructor must
 * have built the transform before encode uses it.
 */
package app.forms.imaging.engine.core.encoders;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import app.forms.core.imaging.internal.common.jpeg.AbstractEncoder;
import app.lib.core.media.color.icc.transform.ColorTransform;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;

public class CmykConverter extends AbstractEncoder {
    /**
     * The settings advertise the YCCK pixel format that encode writes, four bytes per pixel.
     */
    public CmykConverter(PixelConverter converter, AbstractStream defaultToCmykProfile, AbstractStream cmykToRgbProfile) {
        delegate = converter;
        settings = PixelFormat.getYcck();

        reader = new ColorTransform();

        // Profiles are added in order, so this one is first in the chain; if reading the given
        // stream throws ChunkException, the sRGB profile takes its place.
        try {
            reader.addProfile(defaultToCmykProfile);
        } catch (ChunkException ignored) {
            reader.addProfile(ColorProfiles.loadSrgbProfile().getStream());
        }

        // The second profile follows the first; on ChunkException the SWOP profile is used
        // instead.
        try {
            reader.addProfile(cmykToRgbProfile);
        } catch (ChunkException ignored) {
            reader.addProfile(ColorProfiles.loadSwopProfile().getStream());
        }
    }

    /**
     * Shared by every encode call; it holds the profile chain that the constructor built.
     */
    private final ColorTransform reader;

    /**
     * Returns 0 for negatives, 255 for values above 255, and the value itself otherwise; for
     * example 300 gives 255 and -3 gives 0.
     */
    private static double clamp(double value, double mn, double mx) {
        if (value < 0) return 0;
        else if (value > 255.0) return 255.0;
        else return value;
    }


    @Override protected final byte[] encode(int[] pixels) {

        // Four output bytes per input pixel, so 10 pixels give a 40-byte array, and k advances by
        // four per pixel.
        byte[] p = new byte[pixels.length << 2];

        // Allocated once and overwritten for each pixel; convertPixelDouble reads three channels
        // and writes four into result.
        double[] color = new double[3];
        double[] result = new double[4];

        for (int i = 0, k = 0; i < pixels.length; i++) {
            int col = pixels[i];
            // Channels come from bits 16..23, 8..15 and 0..7, each scaled to 0..1; the top byte is
            // ignored.
            color[0] = ((col >> 16) & 255) / 255.0;
            color[1] = ((col >> 8) & 255) / 255.0;
            color[2] = (col & 255) / 255.0;

            reader.convertPixelDouble(color, result);

            // The transform output is taken as 0..1 and scaled back to 0..255 before clamping.
            double C = result[0] * 255;
            double M = result[1] * 255;
            double Y = result[2] * 255;
            double K = result[3] * 255;

            // For example, if the transform gives C=M=Y=K=0, then c=m=y=255 and the luma is 255,
            // written as 0. Cb and Cr each come to 128, because the other two chroma weights sum
            // to 0.5, and are written as 127. K is written as 255.
            double c = 255 - clamp(C, 0, 255);
            double m = 255 - clamp(M, 0, 255);
            double y = 255 - clamp(Y, 0, 255);

            // inverted CMY is converted to YCbCr and inverted again; K is stored inverted
            p[k++] = Conversions.doubleToByteSafe(255 - clamp((0.299 * c + 0.587 * m + 0.114 * y), 0, 255));
            p[k++] = Conversions.doubleToByteSafe(255 - clamp((128 - 0.16874 * c - 0.33126 * m + y * 0.5), 0, 255));
            p[k++] = Conversions.doubleToByteSafe(255 - clamp((c * 0.5 + 128 - m * 0.41869 - y * 0.08131), 0, 255));
            p[k++] = Conversions.doubleToByteSafe(255 - clamp(K, 0, 255));

        }

        return p;
    }
}
