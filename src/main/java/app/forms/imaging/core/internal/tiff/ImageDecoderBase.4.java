package app.forms.imaging.core.internal.tiff;

import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.graphics.image.color.AlphaBlender;
import app.forms.imaging.internal.core.streams.ByteTransform;
import app.forms.common.runtime.interop.system.core.MathUtils;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.platform.io.ByteArraySource;

public abstract class ImageDecoderBase implements RasterInfo {

    protected int bitsPerSample2;
    private int backgroundColor;
    private int bgGreen;
    private JpegDecoder colorModel;
    protected boolean ready;
    private int position;

    /**
     * Lab decoder whose three bands are delta-coded against the previous pixel of the row.
     */
    static final class DeltaRgbDecoder2
            extends LabDecoder {
        private byte prevB;
        private byte prevG;
        private byte prevR;

        public DeltaRgbDecoder2(int bitsPerPixel, int width, int height, Rect2 layout) {
            super(bitsPerPixel, width, height, layout);
        }

        @Override
        protected final void isTiledLayout() {
            prevR = 0;
            prevG = 0;
            prevB = 0;
        }

        @Override
        protected final void decodeRows(Object output, int[] outIndex,
                                        byte[] data, int offset,
                                        int dataIdx, int pixelCount) {
            // Each band is a running sum modulo 256 that continues from the last pixel of the
            // previous call, so rows must arrive in order. For example, a stored red of 250 plus a
            // delta of 10 gives 4.
            int[] pixels = Conversions.cast(output, int[].class);
            int deltaRed = prevR & 255;
            byte curB = prevG;
            byte curA = prevB;
            for (int i = 0; i < pixelCount; i++) {
                deltaRed = (byte) ((data[offset] & 255) + deltaRed) & 255;
                // L is rescaled from 0..255 to 0..100 and rounded by adding 0.5. For example, 128
                // gives 50.2 + 0.5 = 50.7 before conversion. The unscaled sum stays in deltaRed,
                // so the next delta builds on raw bytes.
                byte redByte = Conversions.doubleToByteSafe(((double) deltaRed * 100.0D / 255.0D) + 0.5D);
                // The a and b sums stay as bytes and reach labToArgb as signed values in
                // -128..127.
                curB = (byte) ((data[offset + 1] & 255) + (curB & 255));
                curA = (byte) ((data[offset + 2] & 255) + (curA & 255));
                int argb = super.labToArgb(redByte, (double) curB, (double) curA);
                offset += bytesPerPixel;
                pixels[outIndex[0]++] = argb;
            }
            // The last pixel's sums are saved here so the next row or chunk continues the same
            // delta chain.
            prevR = (byte) deltaRed;
            prevG = curB;
            prevB = curA;
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int dataIdx, int pixelCount) {
            int accR = prevR & 255;
            int accG = prevG & 255;
            int accB = prevB & 255;
            for (int i = 0; i < pixelCount; i++) {
                accR = (data[offset] & 255) + accR & 255;
                accG = (data[offset + 1] & 255) + accG & 255;
                accB = (data[offset + 2] & 255) + accB & 255;
                offset += bytesPerPixel;
            }
            prevR = (byte) accR;
            prevG = (byte) accG;
            prevB = (byte) accB;
        }
    }

    /**
     * Turns 8-bit L*a*b* pixels into opaque ARGB ints. bytesPerPixel is taken from bitsPerPixel,
     * so any extra bytes per pixel are skipped.
     */
    static class LabDecoder
            extends PixelRowDecoder {
        private double[] labValues;
        protected final int bytesPerPixel;

        // --- L*a*b / Delta 系列 ---

        public LabDecoder(int bitsPerPixel, int width, int height, Rect2 layout) {
            super(bitsPerPixel, width, height, layout);
            bytesPerPixel = bitsPerPixel / 8;
        }

        @Override
        protected void decodeRows(Object output, int[] outIndex,
                                  byte[] data, int offset,
                                  int dataIdx, int pixelCount) {
            // outIndex is a one-element cursor shared with the caller and advanced once per pixel
            // written.
            int[] pixels = Conversions.cast(output, int[].class);
            for (int i = 0; i < pixelCount; i++) {
                // The scaled L is written back into the input buffer, so the same bytes must not
                // be decoded twice. For example, 255 becomes 100.5 before conversion.
                data[offset] = Conversions.doubleToByteSafe(((double) (data[offset] & 255) * 100.0D / 255.0D) + 0.5D);
                byte[] labSlice = new byte[3];
                System.arraycopy(data, offset, labSlice, 0, 3);
                // a and b are passed as signed bytes.
                int argb = labToArgb(labSlice[0], labSlice[1], labSlice[2]);
                offset += bytesPerPixel;
                pixels[outIndex[0]++] = argb;
            }
        }

        /**
         * Converts L*a*b* through XYZ to sRGB and returns an opaque ARGB int. Channels are clamped
         * to 0..255, and alpha is always 0xFF.
         */
        protected final int labToArgb(double lightness, double aStar, double bStar) {
            double var_Y = (lightness + 16) / 116;
            double var_X = aStar / 500 + var_Y;
            double var_Z = var_Y - bStar / 200;

            double var_scaled_Y = AlphaBlender.linearize(var_Y);
            if (!(var_scaled_Y > 0.008856)) {
                double var_scaled_Y2 = (var_Y - 16.0d / 116);
                var_scaled_Y = var_scaled_Y2 / 7.787;
            }

            double var_scaled_Z = AlphaBlender.linearize(var_Z);
            if (!(var_scaled_Z > 0.008856)) {
                var_scaled_Z = (var_Z - 16.0d / 116);
                var_scaled_Z = var_scaled_Z / 7.787;
            }

            double var_scaled_X = AlphaBlender.linearize(var_X);
            if (!(var_scaled_X > 0.008856)) {
                double var_X2 = (var_X - 16 / 116.0d);
                var_scaled_X = var_X2 / 7.787;
            }

            // The reference white is D65, scaled so that Y = 100.
            double refX = 95.047;
            double refY = 100.000;
            double refZ = 108.883;
            double[] xyz = new double[3];
            xyz[0] = var_scaled_X * refX;
            xyz[1] = var_scaled_Y * refY;
            xyz[2] = var_scaled_Z * refZ;
            this.labValues = xyz;
            double X = labValues[0];
            double Y = labValues[1];
            double Z = labValues[2];
            X = X / 100;
            Y = Y / 100;
            Z = Z / 100;
            // This is the standard linear-RGB matrix from XYZ to sRGB, applied after dividing XYZ
            // by 100.
            double r = X * 3.2406 + -1.5372 * Y + -0.4986 * Z;
            double g = X * -0.9689 + 1.8758 * Y + 0.0415 * Z;
            double b = X * 0.0557 + Y * -0.204 + Z * 1.057;
            // This is the sRGB transfer curve: exponent 1/2.4 above 0.0031308 and linear 12.92
            // below it.
            r = (r > 0.0031308) ? 1.055 * (MathUtils.power(r, 0.41666666666666666629)) - 0.055 : 12.92 * r;
            g = (g > 0.0031308) ? 1.055 * (MathUtils.power(g, 0.41666666666666666629)) - 0.055 : 12.92 * g;
            b = (b > 0.0031308) ? 1.055 * (MathUtils.power(b, 0.41666666666666666629)) - 0.055 : 12.92 * b;
            double var_R = r * 255;
            double var_G = g * 255;
            double var_B = b * 255;
            double red;
            red = var_R;
            double greed;
            double blue;
            greed = var_G;
            blue = var_B;

            // Out-of-gamut values fall outside 0..255 and are clamped before packing, so
            // neighbouring channels are not corrupted by overflow.
            if (red >= 0xFF) {
                red = 0xFF;
            }
            if (greed >= 0xFF) {
                greed = 0xFF;
            }
            if (blue >= 0xFF) {
                blue = 0xFF;
            }
            if (red < 0.0) {
                red = 0.0;
            }
            if (greed < 0.0) {
                greed = 0.0;
            }
            if (blue < 0.0) {
                blue = 0.0;
            }
            return 0xFF000000 | (Conversions.doubleToInt(red) << 16)
                    | (Conversions.doubleToInt(greed) << 8)
                    | Conversions.doubleToInt(blue);
        }
    }

    /**
     * This is the L*a*b* decoding for data that first passes through a ByteTransform. The filter
     * owns its own state and also decides how far each pixel advances.
     */
    static final class FilteredLabDecoder
            extends PixelRowDecoder {
        private final ByteTransform filter;
        private double[] labValues;

        public FilteredLabDecoder(int bitsPerPixel, int width, int height, Rect2 layout,
                                  ByteTransform filter) {
            super(bitsPerPixel, width, height, layout);
            this.filter = filter;
        }

        @Override
        protected final void isTiledLayout() {
            // The filter's state must be cleared at the same points where the delta decoders clear
            // theirs.
            filter.reset();
        }

        @Override
        protected final void decodeRows(Object output, int[] outIndex,
                                        byte[] data, int offset,
                                        int dataIdx, int pixelCount) {
            int[] pixels = Conversions.cast(output, int[].class);
            for (int i = 0; i < pixelCount; i++) {
                // The offset is passed in a one-element array, so that filter.decode can report
                // how many input bytes it consumed. The next pixel starts from that value.
                int[] wrapped = new int[]{offset};
                byte[] transformed = filter.decode(data, wrapped);
                offset = wrapped[0];
                double l = (double) (transformed[0] & 255) * 100.0D;
                // This is the same 0..255 to 0..100 scaling of L as in LabDecoder, applied to the
                // filter's output rather than to the input buffer.
                transformed[0] = Conversions.doubleToByteSafe((l / 255.0D) + 0.5D);

                // L*a*b* -> XYZ -> sRGB, done inline for each filtered pixel.
                double var_Y = (transformed[0] + 16) / 116.0;
                double var_X = transformed[1] / 500.0 + var_Y;
                double var_Z = var_Y - transformed[2] / 200.0;

                double var_scaled_Y = AlphaBlender.linearize(var_Y);
                if (!(var_scaled_Y > 0.008856)) {
                    var_scaled_Y = (var_Y - 16.0 / 116) / 7.787;
                }
                double var_scaled_Z = AlphaBlender.linearize(var_Z);
                if (!(var_scaled_Z > 0.008856)) {
                    var_scaled_Z = (var_Z - 16.0 / 116) / 7.787;
                }
                double var_scaled_X = AlphaBlender.linearize(var_X);
                if (!(var_scaled_X > 0.008856)) {
                    var_scaled_X = (var_X - 16.0 / 116) / 7.787;
                }

                double refX = 95.047, refY = 100.000, refZ = 108.883;
                double[] xyz = new double[3];
                xyz[0] = var_scaled_X * refX;
                xyz[1] = var_scaled_Y * refY;
                xyz[2] = var_scaled_Z * refZ;
                labValues = xyz;

                double X = xyz[0] / 100.0;
                double Y = xyz[1] / 100.0;
                double Z = xyz[2] / 100.0;
                double r = X * 3.2406 + -1.5372 * Y + -0.4986 * Z;
                double g = X * -0.9689 + 1.8758 * Y + 0.0415 * Z;
                double b = X * 0.0557 + Y * -0.204 + Z * 1.057;
                r = (r > 0.0031308) ? 1.055 * (MathUtils.power(r, 0.41666666666666666629)) - 0.055 : 12.92 * r;
                g = (g > 0.0031308) ? 1.055 * (MathUtils.power(g, 0.41666666666666666629)) - 0.055 : 12.92 * g;
                b = (b > 0.0031308) ? 1.055 * (MathUtils.power(b, 0.41666666666666666629)) - 0.055 : 12.92 * b;
                double red = r * 255;
                double greed = g * 255;
                double blue = b * 255;
                if (red >= 0xFF) red = 0xFF;
                if (greed >= 0xFF) greed = 0xFF;
                if (blue >= 0xFF) blue = 0xFF;
                if (red < 0) red = 0;
                if (greed < 0) greed = 0;
                if (blue < 0) blue = 0;
                pixels[outIndex[0]++] = 0xFF000000 | (Conversions.doubleToInt(red) << 16)
                        | (Conversions.doubleToInt(greed) << 8)
                        | Conversions.doubleToInt(blue);
            }
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int dataIdx, int pixelCount) {
            // Lets the filter consume pixels that are not decoded, so that its state stays in step
            // with the data.
            filter.fill(data, offset, dataIdx, pixelCount);
        }
    }

    /**
     * Reads five bytes per pixel, with byte 4 acting as alpha, so bytesPerPixel must be at least
     * 5.
     */
    static class PremultipliedDecoder
            extends PixelRowDecoder {
        protected final int bytesPerPixel;
        // When set, the four bands are packed as they are; otherwise they are
        // inverted, scaled by the fifth band and packed with it as alpha.
        private ByteArraySource alphaMode = null;

        // --- Premultiplied / ARGB 系列 ---

        public PremultipliedDecoder(ByteArraySource alphaMode, int bitsPerPixel, int width, int height, Rect2 layout) {
            super(bitsPerPixel, width, height, layout);
            bytesPerPixel = bitsPerPixel / 8;
            this.alphaMode = alphaMode;
        }

        @Override
        protected void decodeRows(Object output, int[] outIndex,
                                  byte[] data, int offset,
                                  int dataIdx, int pixelCount) {
            int[] pixels = (int[]) output;
            if (alphaMode != null) {
                for (int i = 0; i < pixelCount; i++) {
                    // When the fifth byte is zero, the stored value is the constant 0xFF.
                    // Otherwise the four leading bytes are packed from high to low.
                    if ((data[offset + 4] & 0xFF) == 0) {
                        pixels[outIndex[0]++] = 0xFF;
                    } else {
                        int r = (data[offset] & 0xFF) << 24
                                | (data[offset + 1] & 0xFF) << 16
                                | (data[offset + 2] & 0xFF) << 8
                                | data[offset + 3] & 0xFF;
                        pixels[outIndex[0]++] = r;
                    }
                    offset += bytesPerPixel;
                }
            } else {
                for (int i = 0; i < pixelCount; i++) {
                    int alpha = data[offset + 4] & 0xFF;
                    int argb;
                    // Zero alpha yields a fully transparent black pixel and avoids dividing by
                    // zero.
                    if (alpha == 0) {
                        argb = 0;
                    } else {
                        int red = data[offset] & 0xFF;
                        int green = data[offset + 1] & 0xFF;
                        int blue = data[offset + 2] & 0xFF;
                        // The fourth band is inverted and used as a shared factor. Each colour
                        // band is inverted, multiplied by that factor and divided by alpha. For
                        // example, red 55, fourth band 55 and alpha 200 give 200 * 200 / 200 =
                        // 200.
                        int na = 255 - (data[offset + 3] & 0xFF);
                        int prg = (255 - red) * na / alpha;
                        int prgr = (255 - green) * na / alpha;
                        int prb = (255 - blue) * na / alpha;
                        // Dividing by a small alpha can push values above 255, so each channel is
                        // capped before packing.
                        if (prg > 0xFF) {
                            prg = 0xFF;
                        }
                        if (prgr > 0xFF) {
                            prgr = 0xFF;
                        }
                        if (prb > 0xFF) {
                            prb = 0xFF;
                        }
                        // Alpha goes in the top byte. Here red is reused to hold the packed
                        // result.
                        red = alpha << 24 | prg << 16 | prgr << 8 | prb;
                        argb = red;
                    }
                    pixels[outIndex[0]++] = argb;
                    offset += bytesPerPixel;
                }
            }
        }
    }

    /**
     * Delta-coded variant of {@link PremultipliedDecoder}: each band accumulates onto
     * the previous pixel's value.
     */
    static final class DeltaArgbDecoder
            extends PremultipliedDecoder {
        private byte prevA;
        private byte prevB;
        private byte prevR;
        private byte prevG;
        private byte prevFourth;
        private ByteArraySource alphaMode2;

        public DeltaArgbDecoder(ByteArraySource alphaMode, int bitsPerPixel, int width, int height, Rect2 layout) {
            super(alphaMode, bitsPerPixel, width, height, layout);
            alphaMode2 = alphaMode;
        }

        @Override
        protected final void isTiledLayout() {
            prevFourth = 0;
            prevR = 0;
            prevG = 0;
            prevB = 0;
            prevA = 0;
        }

        @Override
        protected final void decodeRows(Object output, int[] outIndex,
                                        byte[] data, int offset,
                                        int dataIdx, int pixelCount) {
            int[] pixels = (int[]) output;
            int accR = prevR & 255;
            int accG = prevG & 255;
            int accB = prevB & 255;
            // All sums wrap modulo 256, matching the byte-wide state fields.
            int accFourth = prevFourth & 255;
            if (alphaMode2 != null) {
                for (int ii = 0; ii < pixelCount; ii++) {
                    accR = (data[offset] & 255) + accR & 255;
                    accG = (data[offset + 1] & 255) + accG & 255;
                    accB = (data[offset + 2] & 255) + accB & 255;
                    accFourth = (data[offset + 3] & 255) + accFourth & 255;
                    // In this branch the four accumulated bands are packed directly, and the fifth
                    // byte is not read.
                    pixels[outIndex[0]++] = accR << 24 | accG << 16 | accB << 8 | accFourth;
                    offset += bytesPerPixel;
                }
            } else {
                // The alpha sum is loaded only in this branch, and its state is saved at the end
                // of this branch.
                int accA = prevA & 255;
                for (int i = 0; i < pixelCount; i++) {
                    accR = (data[offset] & 255) + accR & 255;
                    accG = (data[offset + 1] & 255) + accG & 255;
                    accB = (data[offset + 2] & 255) + accB & 255;
                    accFourth = (data[offset + 3] & 255) + accFourth & 255;
                    accA = (data[offset + 4] & 255) + accA & 255;
                    // A zero accumulated alpha gives a transparent zero pixel, which also guards
                    // the divisions below.
                    if (accA == 0) {
                        pixels[outIndex[0]++] = 0;
                    } else {
                        // This uses the same inversion and division as PremultipliedDecoder, but
                        // applied to the running sums. For example, R 0, fourth band 0 and alpha
                        // 255 give 255 * 255 / 255 = 255.
                        int na = 255 - accFourth;
                        int prr = (255 - accR) * na / accA;
                        int prg = (255 - accG) * na / accA;
                        int prb = (255 - accB) * na / accA;
                        if (prr > 255) {
                            prr = 255;
                        }
                        if (prg > 255) {
                            prg = 255;
                        }
                        if (prb > 255) {
                            prb = 255;
                        }
                        int target = accA << 24 | prr << 16 | prg << 8 | prb;
                        pixels[outIndex[0]++] = target;
                    }
                    offset += bytesPerPixel;
                }
                prevA = (byte) accA;
            }
            // The colour and fourth-band sums are saved in both branches, so the next call
            // continues from this pixel.
            prevR = (byte) accR;
            prevG = (byte) accG;
            prevB = (byte) accB;
            prevFourth = (byte) accFourth;
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int dataIdx, int pixelCount) {
            int accR = prevR & 255;
            int accG = prevG & 255;
            int accB = prevB & 255;
            int accFourth = prevFourth & 255;
            int accA = prevA & 255;
            for (int i = 0; i < pixelCount; i++) {
                accR = (data[offset] & 255) + accR & 255;
                accG = (data[offset + 1] & 255) + accG & 255;
                accB = (data[offset + 2] & 255) + accB & 255;
                accFourth = (data[offset + 3] & 255) + accFourth & 255;
                accA = (data[offset + 4] & 255) + accA & 255;
                offset += bytesPerPixel;
            }
            prevR = (byte) accR;
            prevG = (byte) accG;
            prevB = (byte) accB;
            prevFourth = (byte) accFourth;
            prevA = (byte) accA;
        }
    }
}
