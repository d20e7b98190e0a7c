package app.forms.imaging.core.internal.tiff;

import static app.forms.imaging.codec.core.util.PixelUtils.cast;
import static app.forms.imaging.codec.core.util.PixelUtils.doubleToInt;
import static app.forms.imaging.codec.core.util.PixelUtils.floatToInt;

import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.drawing.Rect2;

public abstract class ImageDecoderBase implements RasterInfo {
    protected boolean flagged;
    protected int bitsPerSample2;
    private int bgGreen;
    private JpegDecoder colorModel;
    static final class Rgba16ToArgbPredictor2 extends RowDecoder {
        public Rgba16ToArgbPredictor2(final int bpp, final int w, final int h, final Rect2 offsets, final int tag) {
            super(bpp, w, h, offsets);
            // Bytes per pixel. Reads assume 8 bytes per pixel (four 16-bit samples), so bpp is
            // expected to be 64.
            pixelStride = bpp / 8;
            // 0x4949 is the "II" (little-endian) byte-order mark
            littleEndian = tag == 0x4949;
        }
        @Override
        protected final void isTiledLayout() {
            // Clears the running sums so differencing starts from zero; it must run before each
            // new row, or one row's last pixel would leak into the next.
            alphaSum = 0x0;
            redSum = 0x0;
            greenSum = 0x0;
            blueSum = 0x0;
        }
        @Override
        protected final void fillRow(final Object target, final int[] elements, final byte[] pixels, int offset, final int length, final int pixelCount) {
            final int[] pixelData = cast(target, int[].class);
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            final boolean littleEndian = this.littleEndian;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    // Little-endian: the low byte comes first. Each 16-bit sample is built from
                    // two bytes masked to avoid sign extension.
                    red = (pixels[offset   ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8);
                    green = (pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8);
                    blue = (pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8);
                    alpha = (pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8);
                } else {
                    // Big-endian ("MM"): the high byte comes first.
                    red = ((pixels[offset   ] & 0xff) << 8) | (pixels[offset + 1] & 0xff);
                    green = ((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff);
                    blue = ((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff);
                    alpha = ((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff);
                }
                // Horizontal differencing: each stored sample is a delta from the previous pixel,
                // so the running sum rebuilds the real value, kept mod 65536. With a previous red
                // of 65530 and a delta of 10, the sum wraps to 4.
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                final int r, g, b;
                if (accumAlpha != 0x0) {
                    // Un-premultiplies colour by alpha. With red 16384 and alpha 32768, red
                    // becomes 16384 * 65535 / 32768 + 0.5, truncated to 32768.
                    final float scale = 65535.0f / accumAlpha;
                    r = doubleToInt(accumRed * scale + 0.5D);
                    g = doubleToInt(accumGreen * scale + 0.5D);
                    b = doubleToInt(accumBlue * scale + 0.5D);
                } else {
                    r = accumRed;
                    g = accumGreen;
                    b = accumBlue;
                }
                // scale 16-bit samples down to 8 bits (1/257)
                final int R = floatToInt(r * 0.0038910506F + 0.5f);
                final int G = floatToInt(g * 0.0038910506F + 0.5f);
                final int B = floatToInt(b * 0.0038910506F + 0.5f);
                final int A = floatToInt(accumAlpha * 0.0038910506F + 0.5f);
                // Un-premultiplying can push a channel above full scale when colour exceeds alpha,
                // so the 8-bit result is clamped to 255.
                final int rgba = R < 0x100 ? R : 0xFF, rgbb = G < 0x100 ? G : 0xFF;
                final int rgbc = B < 0x100 ? B : 0xFF, rgbd = A < 0x100 ? A : 0xFF;
                // Packs as 0xAARRGGBB, alpha in the top byte.
                final int rgb0 = (rgbd << 24) | (rgba << 16);
                final int rgb1 = rgb0 | (rgbb << 8);
                final int rgb = rgb1 | rgbc;
                // elements[0] is a shared write cursor into the target, advanced one int per pixel
                // so the next row continues where this one stopped.
                pixelData[elements[0]++] = rgb;
                offset += pixelStride;
            }
            // Sums are written back so the next call on the same row continues the differencing
            // from the last pixel.
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        @Override
        protected final void onRowBuffered(final byte[] pixels, int offset, final int length, final int pixelCount) {
            final boolean littleEndian = this.littleEndian;
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    red = (pixels[offset    ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8);
                    green = (pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8);
                    blue = (pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8);
                    alpha = (pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8);
                } else {
                    red = ((pixels[offset    ] & 0xff) << 8) | (pixels[offset + 1] & 0xff);
                    green = ((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff);
                    blue = ((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff);
                    alpha = ((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff);
                }
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                offset += pixelStride;
            }
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        private int blueSum;
        private int redSum;
        private int greenSum;
        private int alphaSum;
        private final int pixelStride;
        private final boolean littleEndian;
    }
    /**
     * Same differencing and un-premultiplying as Rgba16ToArgbPredictor2, but keeps full 16-bit
     * precision and packs into a long.
     */
    static final class Rgba16ToLongPredictor extends RowDecoder {
        public Rgba16ToLongPredictor(final int bpp, final int w, final int h, final Rect2 offsets, final int tag) {
            super(bpp, w, h, offsets);
            pixelStride = bpp / 8;
            // 0x4949 is the "II" (little-endian) byte-order mark
            littleEndian = tag == 0x4949;
        }
        @Override
        protected final void isTiledLayout() {
            alphaSum = 0x0;
            redSum = 0x0;
            greenSum = 0x0;
            blueSum = 0x0;
        }
        @Override
        protected final void fillRow(final Object target, final int[] elements, final byte[] pixels, int offset, final int length, final int pixelCount) {
            final long[] pixelData = cast(target, long[].class);
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            final boolean littleEndian = this.littleEndian;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    red = (pixels[offset   ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8);
                    green = (pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8);
                    blue = (pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8);
                    alpha = (pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8);
                } else {
                    red = ((pixels[offset   ] & 0xff) << 8) | (pixels[offset + 1] & 0xff);
                    green = ((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff);
                    blue = ((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff);
                    alpha = ((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff);
                }
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                final int r, g, b;
                if (accumAlpha != 0x0) {
                    final float scale = 65535.0f / accumAlpha;
                    r = doubleToInt(accumRed * scale + 0.5D);
                    g = doubleToInt(accumGreen * scale + 0.5D);
                    b = doubleToInt(accumBlue * scale + 0.5D);
                } else {
                    r = accumRed;
                    g = accumGreen;
                    b = accumBlue;
                }
                // Clamped to 0xFFFF so each channel fits its 16-bit slot and cannot spill into the
                // neighbouring channel.
                final int R = r < 0x10000 ? r : 0xFFFF, G = g < 0x10000 ? g : 0xFFFF;
                final int B = b < 0x10000 ? b : 0xFFFF;
                // Packs as 0xAAAARRRRGGGGBBBB; alpha needs no clamp because the mask above keeps
                // it at 0xFFFF or below.
                final long rgba = ((long)accumAlpha) << 48;
                final long rgb0 = rgba | (((long)R) << 32);
                final long rgb1 = rgb0 | (((long)G) << 16);
                final long rgb = rgb1 | B;
                pixelData[elements[0]++] = rgb;
                offset += pixelStride;
            }
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        @Override
        protected final void onRowBuffered(final byte[] pixels, int offset, final int length, final int pixelCount) {
            final boolean littleEndian = this.littleEndian;
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                // Cast to short makes a negative value for samples of 0x8000 and above, but the &
                // 0xFFFF in the sum brings the result back into the same range as fillRow.
                final short red, green, blue, alpha;
                if (littleEndian) {
                    red = (short)((pixels[offset    ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8));
                    green = (short)((pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8));
                    blue = (short)((pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8));
                    alpha = (short)((pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8));
                } else {
                    red = (short)(((pixels[offset    ] & 0xff) << 8) | (pixels[offset + 1] & 0xff));
                    green = (short)(((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff));
                    blue = (short)(((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff));
                    alpha = (short)(((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff));
                }
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                offset += pixelStride;
            }
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        private int blueSum;
        private int redSum;
        private int greenSum;
        private int alphaSum;
        private final int pixelStride;
        private final boolean littleEndian;
    }
    /**
     * 8-bit RGBA variant of the differencing predictor; the sums wrap mod 256.
     */
    static final class Rgba8Predictor extends PixelRowDecoder {
        public Rgba8Predictor(final int bpp, final int w, final int h, final Rect2 offsets) {
            super(bpp, w, h, offsets);
        }
        @Override
        protected final void isTiledLayout() {
            alphaSum = 0x0;
            redSum = 0x0;
            greenSum = 0x0;
            blueSum = 0x0;
        }
        @Override
        protected final void fillRow(final Object target, final int[] elements, final byte[] pixels, final int offset, final int length, final int pixelCount) {
            final int[] pixelData = cast(target, int[].class);
            // The sums are stored as signed bytes, so they are masked back to 0..255 before use.
            int accumRed = redSum & 0xff, accumGreen = greenSum & 0xff, accumBlue = blueSum & 0xff;
            int accumAlpha = alphaSum & 0xff;
            for (int sample = 0, basePos = offset; sample < pixelCount ; ++sample, basePos += pixelStride) {
                final int red = pixels[basePos    ] & 0xff;
                final int green = pixels[basePos + 1] & 0xff;
                final int blue = pixels[basePos + 2] & 0xff;
                final int alpha = pixels[basePos + 3] & 0xff;
                accumRed = accumRed + red  & 0xff;
                accumGreen = accumGreen + green & 0xff;
                accumBlue = accumBlue + blue & 0xff;
                accumAlpha = accumAlpha + alpha & 0xff;
                // Unlike the 16-bit variants, zero alpha gives a scale of 0 here, so every colour
                // channel becomes 0 rather than being passed through.
                final double scale = (accumAlpha != 0x0) ? 255.0d / accumAlpha : 0.0d;
                // With red 64 and alpha 128, this gives 64 * 255 / 128 + 0.5, truncated to 128.
                int r = doubleToInt(accumRed * scale + 0.5D);
                int g = doubleToInt(accumGreen * scale + 0.5D);
                int b = doubleToInt(accumBlue * scale + 0.5D);
                // Colour larger than alpha would otherwise exceed 255 and corrupt the neighbouring
                // byte of the packed int.
                if (r > 0xFF) {
                    r = 0xFF;
                }
                if (g > 0xFF) {
                    g = 0xFF;
                }
                if (b > 0xFF) {
                    b = 0xFF;
                }
                // Alpha is already 0..255 from the mask, so it needs no clamp.
                final int rgba = accumAlpha << 24;
                final int rgb0 = rgba | (r << 16);
                final int rgb1 = rgb0 | (g << 8);
                final int rgb = rgb1 | b;
                pixelData[elements[0]++] = rgb;
            }
            // Narrowing to byte keeps the low 8 bits; the & 0xff on the next read restores the
            // unsigned value.
            redSum = (byte)accumRed;
            greenSum = (byte)accumGreen;
            blueSum = (byte)accumBlue;
            alphaSum = (byte)accumAlpha;
        }
        @Override
        protected final void onRowBuffered(final byte[] pixels, int offset, final int length, final int pixelCount) {
            // Advances the sums over pixels that are not written, keeping later pixels decoded
            // correctly.
            int accumRed = redSum & 0xff, accumGreen = greenSum & 0xff, accumBlue = blueSum & 0xff;
            int accumAlpha = alphaSum & 0xff;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red = pixels[offset    ] & 0xff;
                final int green = pixels[offset + 1] & 0xff;
                final int blue = pixels[offset + 2] & 0xff;
                final int alpha = pixels[offset + 3] & 0xff;
                accumRed = accumRed + red  & 0xff;
                accumGreen = accumGreen + green & 0xff;
                accumBlue = accumBlue + blue & 0xff;
                accumAlpha = accumAlpha + alpha & 0xff;
                offset += pixelStride;
            }
            redSum = (byte)accumRed;
            greenSum = (byte)accumGreen;
            blueSum = (byte)accumBlue;
            alphaSum = (byte)accumAlpha;
        }
        private byte alphaSum, greenSum, blueSum, redSum;
    }
    /**
     * No differencing: each pixel is decoded on its own, so it keeps no state between calls and
     * has no reset.
     */
    static final class Rgba16ToLongNormalizer extends RowDecoder {
        public Rgba16ToLongNormalizer(final int bpp, final int w, final int h, final Rect2 offsets, final int tag) {
            super(bpp, w, h, offsets);
            pixelStride = bpp / 8;
            // 0x4949 is the "II" (little-endian) byte-order mark
            littleEndian = tag == 0x4949;
        }
        @Override
        protected final void fillRow(final Object target, final int[] elements, final byte[] pixels, final int offset, final int length, final int pixelCount) {
            // Plain cast, so a target that is not a long[] fails with ClassCastException.
            final long[] pixelData = (long[])target;
            final boolean littleEndian = this.littleEndian;
            for (int sample = 0, basePos = offset ; sample < pixelCount ; ++sample, basePos += pixelStride) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    red = (pixels[basePos    ] & 0xff) | ((pixels[basePos + 1] & 0xff) << 8);
                    green = (pixels[basePos + 2] & 0xff) | ((pixels[basePos + 3] & 0xff) << 8);
                    blue = (pixels[basePos + 4] & 0xff) | ((pixels[basePos + 5] & 0xff) << 8);
                    alpha = (pixels[basePos + 6] & 0xff) | ((pixels[basePos + 7] & 0xff) << 8);
                } else {
                    red = ((pixels[basePos    ] & 0xff) << 8) | (pixels[basePos + 1] & 0xff);
                    green = ((pixels[basePos + 2] & 0xff) << 8) | (pixels[basePos + 3] & 0xff);
                    blue = ((pixels[basePos + 4] & 0xff) << 8) | (pixels[basePos + 5] & 0xff);
                    alpha = ((pixels[basePos + 6] & 0xff) << 8) | (pixels[basePos + 7] & 0xff);
                }
                final int r, g, b;
                // Un-premultiplies this pixel alone. With green 1000 and alpha 65535, the scale is
                // 1 and green stays 1000.
                if (alpha != 0x0) {
                    final float scale = 65535.0f / alpha;
                    r = doubleToInt(red * scale + 0.5D);
                    g = doubleToInt(green * scale + 0.5D);
                    b = doubleToInt(blue * scale + 0.5D);
                } else {
                    r = red;
                    g = green;
                    b = blue;
                }
                // Clamped so each channel stays inside its 16-bit field of the packed long.
                final int R = r < 0x10000 ? r : 0xFFFF, G = g < 0x10000 ? g : 0xFFFF;
                final int B = b < 0x10000 ? b : 0xFFFF;
                // Layout is 0xAAAARRRRGGGGBBBB, the same as Rgba16ToLongPredictor.
                final long rgba = ((long)alpha) << 48;
                final long rgb0 = rgba | (((long)R) << 32);
                final long rgb1 = rgb0 | (((long)G) << 16);
                final long rgb = rgb1 | B;
                pixelData[elements[0]++] = rgb;
            }
        }
        private final int pixelStride;
        private final boolean littleEndian;
    }
}
