package app.forms.lib.imaging.formats.webp.lossy;

/**
 * The WebP encoder's dithering noise: Knuth's difference-based pseudo-random generator over a
 * table of 55 31-bit values (the table and scheme of libwebp's VP8Random), scaled by an amplitude
 * in 8-bit fixed point. The same strength always gives the same sequence.
 */
public final class Dither {
    private static final int FIX = 8;
    private static final int TABLE_SIZE = 55;
    private static final int[] TABLE = {
        0x0de15230, 0x03b31886, 0x775faccb, 0x1c88626a, 0x68385c55, 0x14b3b828,
        0x4a85fef8, 0x49ddb84b, 0x64fcf397, 0x5c550289, 0x4a290000, 0x0d7ec1da,
        0x5940b7ab, 0x5492577d, 0x4e19ca72, 0x38d38c69, 0x0c01ee65, 0x32a1755f,
        0x5437f652, 0x5abb2c32, 0x0faa57b1, 0x73f533e7, 0x685feeda, 0x7563cce2,
        0x6e990e83, 0x4730a7ed, 0x4fc0d9c6, 0x496b153c, 0x4f1403fa, 0x541afb0c,
        0x73990b32, 0x26d7cb1c, 0x6fcc3706, 0x2cbb77d8, 0x75762f2a, 0x6425ccdd,
        0x24b35461, 0x0a7d8715, 0x220414a8, 0x141ebf67, 0x56b41583, 0x73e502e3,
        0x44cab16f, 0x28264d42, 0x73baaefb, 0x0a50ebed, 0x1d6ab6fb, 0x0d3ad40b,
        0x35db3b68, 0x2b081e83, 0x77ce6b95, 0x5181e5f0, 0x78853bbc, 0x009f9494,
        0x27e5ed3c
    };

    /**
     * Each instance works on its own copy, so the shared table never changes and every new Dither
     * starts the same sequence.
     */
    private final int[] tab = TABLE.clone();
    private int index1 = 0;
    private int index2 = 31;
    private final int amp;

    /** strength runs from 0 (no noise) to 1 (full noise); values outside are clamped. */
    public Dither(float strength) {
        // amp runs from 0 to 256; strength 0.5 gives 128.
        amp = strength < 0 ? 0 : strength > 1 ? (1 << FIX) : (int) ((1 << FIX) * strength);
    }

    /**
     * A rounding bias for a right shift by numBits: half of 1 &lt;&lt; numBits, moved by noise of
     * up to that amplitude scaled by the strength.
     */
    public int nextBias(int numBits) {
        int diff = tab[index1] - tab[index2];
        if (diff < 0) {
            // Both entries are below 2^31, so a negative difference wraps back into 0 to 2^31-1,
            // keeping every entry 31 bits.
            diff += 1 << 31;
        }
        tab[index1] = diff;
        // The two indices advance together and always stay 31 entries apart, modulo 55.
        if (++index1 == TABLE_SIZE) {
            index1 = 0;
        }
        if (++index2 == TABLE_SIZE) {
            index2 = 0;
        }
        // Sign-extends the 31-bit value and centres it on 0 before scaling.
        diff = (diff << 1) >> numBits;
        diff = (diff * amp) >> FIX;
        // numBits must be at least 1 for this half step.
        diff += 1 << (numBits - 1);
        return diff;
    }
}
