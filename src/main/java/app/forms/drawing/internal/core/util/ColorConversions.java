/*
 * Converts packed pixel ints between 32-bit ARGB and 16-bit layouts with 5 or 6 bits per channel,
 * and maps a format code to its channel masks. Narrowing keeps the top bits of each channel by
 * shifting and masking. Widening shifts each field back up and refills its low bits from the
 * field's own high bits. Every method is static and keeps no state, so calls can come in any
 * order.
 */
package app.forms.drawing.internal.core.util;

public class ColorConversions {
    /**
     * Keeps the top 5 bits of red, green and blue, and only bit 31 of alpha, which becomes bit 15;
     * any alpha below 128 gives 0.
     */
    public static int argb8888ToArgb1555(int i) {
        return ((i >> 3) & 31) | (((i >> 16) & 32768) | ((i >> 9) & 31744) | ((i >> 6) & 992));
    }

    public static int rgb888ToRgb565(int i) {
        // Example: 0xFF8040 gives 31<<11 | 32<<5 | 8 = 64520; bits above 23 are dropped by the
        // masks.
        return ((i >> 3) & 31) | (((i >> 8) & 63488) | ((i >> 5) & 2016));
    }

    public static int rgb888ToRgb555(int i) {
        return ((i >> 3) & 31) | (((i >> 9) & 31744) | ((i >> 6) & 992));
    }

    public static int rgb555ToArgb8888(int i) {
        int i2 = (i >> 10) & 31;
        int i3 = (i >> 5) & 31;
        int i4 = i & 31;
        // Bit replication maps 0 to 0 and 31 to 255, so full intensity survives the round trip;
        // alpha is always set to 255.
        int i5 = (i4 << 3) | (i4 >> 2);
        return (((255 << 24) | (((i2 << 3) | (i2 >> 2)) << 16)) | (((i3 << 3) | (i3 >> 2)) << 8)) | i5;
    }

    public static int rgb565ToArgb8888(int i) {
        int i2 = (i >> 11) & 31;
        // Green has 6 bits here, so it widens with (v<<2)|(v>>4), turning 63 into 255.
        int i3 = (i >> 5) & 63;
        int i4 = i & 31;
        int i5 = (i4 << 3) | (i4 >> 2);
        return (((255 << 24) | (((i2 << 3) | (i2 >> 2)) << 16)) | (((i3 << 2) | (i3 >> 4)) << 8)) | i5;
    }

    public static int argb1555ToArgb8888(int i) {
        int i2 = (i >> 10) & 31;
        int i3 = (i >> 5) & 31;
        int i4 = i & 31;
        int i5 = (i4 << 3) | (i4 >> 2);
        // Alpha is all-or-nothing: 255 when bit 15 is set, otherwise 0.
        return (((i >> 15) & 1) == 1 ? 255 << 24 : 0) | ((((i2 << 3) | (i2 >> 2)) << 16) | (((i3 << 3) | (i3 >> 2)) << 8)) | i5;
    }

    // Returns the channel bit masks for the given pixel format code.
    public static int[] channelMasks(int i) {
        // Each call returns a new array, so callers may modify it; unlisted codes get the same
        // four masks as several listed ones.
        switch (i) {
            case 135173:
                return new int[]{31744, 992, 31};
            case 135174:
                return new int[]{63488, 2016, 31};
            case 137224:
                return new int[]{16711680, 65280, 255};
            case 139273:
                return new int[]{16711680, 65280, 255, -16777216};
            case 196865:
                return new int[]{1};
            case 197634:
                return new int[]{15};
            case 198659:
                return new int[]{255};
            case 397319:
                return new int[]{31744, 992, 31, 32768};
            case 925707:
                return new int[]{16711680, 65280, 255, -16777216};
            case 1052676:
                return new int[]{65535};
            case 2498570:
                return new int[]{16711680, 65280, 255, -16777216};
            default:
                return new int[]{16711680, 65280, 255, -16777216};
        }
    }
}
