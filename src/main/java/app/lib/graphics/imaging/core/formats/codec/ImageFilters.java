package app.lib.graphics.imaging.core.formats.codec;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * Pixel helpers shared by the image codecs.
 */
public final class ImageFilters {
    private ImageFilters() {
    }

    /**
     * Copies the part of an image inside the given rectangle (clipped to the image) into a new
     * image of the same type, so the result shares no pixels with the source.
     */
    public static BufferedImage crop(BufferedImage source, int x, int y, int width, int height) {
        // Offsets left of or above the image are clipped to its edge, so crop(img, -10, -10, 30,
        // 30) keeps the 20 by 20 corner.
        int left = Math.max(0, x);
        int top = Math.max(0, y);
        int right = Math.min(source.getWidth(), x + width);
        int bottom = Math.min(source.getHeight(), y + height);
        if (right <= left || bottom <= top) {
            throw new IllegalArgumentException("The crop rectangle lies outside the image");
        }
        // getSubimage shares the source's pixel data, so it is copied into a fresh raster of the
        // same size to detach the result.
        BufferedImage part = source.getSubimage(left, top, right - left, bottom - top);
        WritableRaster raster = part.copyData(part.getRaster().createCompatibleWritableRaster());
        return new BufferedImage(source.getColorModel(), raster, source.isAlphaPremultiplied(), null);
    }

    /** Full scale of the 13-bit linear samples of 48 and 64 bpp pixels. */
    private static final int LINEAR_SCALE = 8192;

    /** The gamma between 8-bit (sRGB) samples and the linear 13-bit samples. */
    private static final double GAMMA = 2.2;

    /**
     * An 8-bit sample as a linear 13-bit sample (0 to 8192) of a 48 or 64 bpp pixel: 255 gives
     * 8192, 128 gives 1789.
     */
    public static int expandByte(byte value) {
        return (int) Math.round(Math.pow((value & 255) / 255.0, GAMMA) * LINEAR_SCALE);
    }

    /**
     * A linear 13-bit sample of a 48 or 64 bpp pixel as an 8-bit sample; values above 8192 count
     * as full scale, so the result is 0 to 255.
     */
    public static int scaleToByte(int value) {
        // Negative values count as 0.
        int linear = Math.max(0, Math.min(LINEAR_SCALE, value));
        return (int) Math.round(Math.pow(linear / (double) LINEAR_SCALE, 1 / GAMMA) * 255);
    }

    /**
     * A premultiplied 64 bpp channel, packed as the 16-bit alpha above the 16-bit channel, as the
     * straight 8-bit channel in the low byte and the 8-bit alpha (the 13-bit alpha shifted down by
     * 5) in the next byte. A zero alpha, or a channel above its alpha, cannot be divided out:
     * that throws IllegalStateException.
     */
    public static int extractByte(long packed) {
        int alpha = (int) (packed >>> 16 & 0xFFFF);
        int channel = (int) (packed & 0xFFFF);
        if (alpha == 0 || channel > alpha) {
            throw new IllegalStateException("The channel cannot be divided by its alpha");
        }
        // channel is at most alpha here, so straight is 0 to 8192. Alpha 4096 with channel 2048
        // gives 4096, and the method returns 128 << 8 | 186.
        int straight = (int) ((long) channel * LINEAR_SCALE / alpha);
        return Math.min(255, alpha >> 5) << 8 | scaleToByte(straight);
    }

    private static int[] blockTable;

    /**
     * The premultiplied linear 13-bit samples of 64 bpp pixels, indexed by the 8-bit channel in
     * the high byte and the 8-bit alpha in the low byte: the channel expanded as by expandByte,
     * times the 13-bit alpha (alpha shifted up by 5) over 8192. Built on first use.
     */
    public static synchronized int[] blockTable() {
        // The table is filled in a local array and stored only once complete. Every caller gets
        // the same array.
        if (blockTable == null) {
            int[] table = new int[65536];
            for (int value = 0; value < 256; value++) {
                int linear = expandByte((byte) value);
                for (int alpha = 0; alpha < 256; alpha++) {
                    // Alpha 255 scales by 8160, not 8192, so channel 255 at alpha 255 gives 8192 *
                    // 8160 / 8192 = 8160. The product is at most 8192 * 8160, which fits in an
                    // int, and the division truncates.
                    table[value << 8 | alpha] = linear * (alpha << 5) / LINEAR_SCALE;
                }
            }
            blockTable = table;
        }
        return blockTable;
    }
}
