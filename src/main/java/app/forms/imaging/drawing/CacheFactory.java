package app.forms.imaging.drawing;

/**
 * Default palettes handed to indexed image writers before their own colour map (if any) is put in.
 */
public final class CacheFactory {

    private CacheFactory() {
    }

    /** 256 grey levels, for 8 bits per sample. */
    public static Segmented forByteSamples() {
        return grayscale(256);
    }

    /** 16 grey levels, for the other (4-bit) indexed layouts. */
    public static Segmented forWideSamples() {
        return grayscale(16);
    }

    /** 256 grey levels; inverted runs from white (index 0) to black (TIFF WhiteIsZero). */
    public static Segmented createGrayscale8(boolean inverted) {
        return grayscale(256, inverted);
    }

    /** 16 grey levels; inverted runs from white (index 0) to black (TIFF WhiteIsZero). */
    public static Segmented createGrayscale4(boolean inverted) {
        return grayscale(16, inverted);
    }

    private static Segmented grayscale(int count) {
        return grayscale(count, false);
    }

    private static Segmented grayscale(int count, boolean inverted) {
        int[] entries = new int[count];
        for (int i = 0; i < count; i++) {
            int v = (inverted ? count - 1 - i : i) * 255 / (count - 1);
            entries[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        return new ArgbPalette(entries, true);
    }
}
