/*
 * Converts packed RGB pixels into four bytes per pixel, written as 255 times one minus each C, M,
 * Y and K component, for the CMYK32 format set in the constructor. When both profile streams are
 * given, the constructor builds a ColorTransform from them. A stream that throws ChunkException is
 * replaced by the bundled sRGB (source) or SWOP (target) profile. Without both streams the
 * transform stays null, and encode falls back to a direct arithmetic RGB-to-CMYK formula.
 */
package app.forms.imaging.engine.core.encoders;

import app.forms.imaging.core.internal.exceptions.ChunkException;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import app.forms.core.imaging.internal.common.jpeg.AbstractEncoder;
import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.media.color.icc.transform.ColorTransform;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;

/**
 * The Class ColorProfileConverter.
 */
public class ColorProfileConverter extends AbstractEncoder {

    /** The color transform. */
    private final ColorTransform colorTransform;

    /**
     * Instantiates a new color profile converter.
     *
     * @param pixelconverter
     *            the pixelconverter
     * @param abstractstream
     *            the source profile stream
     * @param abstractstream1
     *            the target profile stream
     */
    public ColorProfileConverter(PixelConverter pixelconverter, AbstractStream abstractstream,
            AbstractStream abstractstream1) {

        this.delegate = pixelconverter;
        this.settings = PixelFormat.getCmyk32();

        ColorTransform colortransform = null;
        // A null for either stream skips the transform entirely, so both the source and the target
        // profile are needed for the profile path.
        if(abstractstream != null && abstractstream1 != null) {
            colortransform = new ColorTransform();
            try {
                // The source profile is added before the target, and each fallback keeps that
                // order, so a bad stream is replaced rather than dropped.
                colortransform.addProfile(abstractstream);
            } catch(ChunkException ifdroottraversalexception) {
                colortransform.addProfile(ColorProfiles.loadSrgbProfile().getStream());
            }
            try {
                colortransform.addProfile(abstractstream1);
            } catch(ChunkException ifdroottraversalexception) {
                colortransform.addProfile(ColorProfiles.loadSwopProfile().getStream());
            }
        }
        colorTransform = colortransform;

    }

    /**
     * A NaN value passes through unchanged, because both comparisons are false.
     */
    private static double clamp(double value, double min, double max) {
        if (value < min)
            return min;
        if (value > max)
            return max;
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final byte[] encode(int[] source) {

        if (colorTransform == null) {

            byte[] packedData = new byte[(source.length << 2)];
            int dataIndex = 0;

            for (int i = 0; i < source.length; i++) {
                int rgb = source[i];
                // Only bits 16 to 23, 8 to 15 and 0 to 7 are read, so any alpha byte is ignored.
                double r = (rgb >> 16) & 0xff;
                double g = (rgb >> 8) & 0xff;
                double b = rgb & 0xff;

                r /= 255.0;
                g /= 255.0;
                b /= 255.0;

                // K is one minus the brightest channel. For example, RGB (255,128,0) gives k=0,
                // c=0, m≈0.498, y=1, so the values written before byte conversion are about 255,
                // 128, 0, 255.
                double k = 1 - MathUtils.maxDouble(b, MathUtils.maxDouble(r, g));
                double c,m,y;
                // Channels are multiples of 1/255, so only pure black (0,0,0) falls within this
                // tolerance. This branch avoids dividing by zero in 1-k, and black packs as
                // 255,255,255,0.
                if (MathUtils.absDouble(k - 1.0) < 0.001) {
                    c = m = y = 0;
                } else {
                    c = (1 - r - k) / (1 - k);
                    m = (1 - g - k) / (1 - k);
                    y = (1 - b - k) / (1 - k);
                }

                // Clamping to 0..255 runs before the byte conversion, so rounding error cannot
                // push a value out of range.
                packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - c) * 255.0, 0, 255));
                packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - m) * 255.0, 0, 255));
                packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - y) * 255.0, 0, 255));
                packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - k) * 255.0, 0, 255));
            }

            return packedData;
        }

        byte[] packedData = new byte[(source.length << 2)];
        int dataIndex = 0;

        // These buffers are reused for every pixel. The input holds normalized RGB, and the output
        // is read back as C, M, Y, K.
        double[] inputPixel = new double[3];
        double[] outputPixel = new double[4];

        for (int i = 0; i < source.length; i++) {
            int rgb = source[i];

            inputPixel[0] = ((rgb >> 16) & 0xff) / 255.0;
            inputPixel[1] = ((rgb >> 8) & 0xff) / 255.0;
            inputPixel[2] = (rgb & 0xff) / 255.0;

            // The clamp below bounds whatever the transform returns, so out-of-range results still
            // pack into 0..255.
            colorTransform.convertPixelDouble(inputPixel, outputPixel);

            double c = outputPixel[0];
            double m = outputPixel[1];
            double y = outputPixel[2];
            double k = outputPixel[3];

            // This uses the same inverted packing as the formula path, so both paths give the same
            // byte layout.
            packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - c) * 255.0, 0, 255));
            packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - m) * 255.0, 0, 255));
            packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - y) * 255.0, 0, 255));
            packedData[dataIndex++] = Conversions.doubleToByteSafe(clamp((1.0 - k) * 255.0, 0, 255));
        }

        return packedData;
    }
}
