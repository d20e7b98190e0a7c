package app.core.media.video.render.pipeline.image;

/**
 * Reciprocals of the summed alpha of a 2x2 block (0..4 * 255) in 19-bit fixed point, so a
 * weighted sum is divided by the alpha with one multiply and a shift: values[a] is (1 << 19) / a,
 * and values[0] is 0.
 */
final class InverseAlphaTable {
    static final int[] values = new int[4 * 255 + 1];

    static {
        for (int a = 1; a < values.length; a++) {
            // For a = 4 this gives 131072, so (sum * values[4]) >> 19 equals sum / 4.
            values[a] = (1 << 19) / a;
        }
    }

    private InverseAlphaTable() {
    }
}
