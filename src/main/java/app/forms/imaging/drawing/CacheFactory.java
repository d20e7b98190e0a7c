package app.forms.imaging.drawing;

import app.forms.imaging.internal.common.quantization.PaletteQuantizer;

/**
 * Default palettes handed to indexed image writers before their own colour map (if any) is put in.
 */
public final class CacheFactory {

    /**
     * Only static factories; never instantiated.
     */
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

    /**
     * A palette of exactly count entries chosen from the image's own pixels (the bucket quantizer,
     * squared ARGB distance); entries the quantizer leaves unused are opaque black.
     */
    public static Segmented createPalette(RasterImage image, int count) {
        Rect2 bounds = image.createCanvas();
        int[] pixels = image.readIntRegion(bounds);
        Segmented quantized = PaletteQuantizer.quantizeImage(pixels, bounds, count, 1, 0);
        int[] entries = new int[count];
        // Slots the quantizer does not fill stay opaque black, so the palette always has exactly
        // count entries; a negative count throws NegativeArraySizeException.
        java.util.Arrays.fill(entries, 0xFF000000);
        if (quantized != null) {
            int[] found = quantized.getOffsets();
            // Math.min keeps a longer quantizer result from overrunning entries.
            System.arraycopy(found, 0, entries, 0, Math.min(count, found.length));
        }
        return new ArgbPalette(entries);
    }

    /**
     * The 256-colour palette for a colour image that brings none: 8 levels of red and of green and
     * 4 of blue (3, 3 and 2 bits of the index), all opaque.
     */
    public static Segmented createDefaultPalette() {
        int[] entries = new int[256];
        for (int i = 0; i < 256; i++) {
            // For example i = 37 (binary 001 001 01) gives r = 36, g = 36, b = 85; i = 255 gives
            // white.
            int r = (i >> 5) * 255 / 7;
            int g = ((i >> 2) & 7) * 255 / 7;
            int b = (i & 3) * 255 / 3;
            entries[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return new ArgbPalette(entries);
    }

    private static Segmented grayscale(int count) {
        return grayscale(count, false);
    }

    private static Segmented grayscale(int count, boolean inverted) {
        int[] entries = new int[count];
        for (int i = 0; i < count; i++) {
            // count must be at least 2, as count - 1 is the divisor. With count 16, index 1 gives
            // 17 and index 15 gives 255; inverted, index 0 gives 255.
            int v = (inverted ? count - 1 - i : i) * 255 / (count - 1);
            entries[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        return new ArgbPalette(entries, true);
    }
}
