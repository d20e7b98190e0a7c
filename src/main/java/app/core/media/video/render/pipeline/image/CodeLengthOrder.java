package app.core.media.video.render.pipeline.image;

/**
 * Fixed tables of the WebP lossless format (RFC 9649): the order in which code length code lengths
 * are stored, a byte bit-reversal table for reading Huffman codes, and the 2D offsets of the first
 * 120 distance codes.
 */
public final class CodeLengthOrder {
    private CodeLengthOrder() {
    }

    /** Storage order of the 19 code length code lengths. */
    public static final int[] order = {17, 18, 0, 1, 2, 3, 4, 5, 16, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /** Each byte value with its 8 bits in reverse order. */
    public static final byte[] bitReverse = new byte[256];

    /**
     * Distance code 1..120 (index 0..119) to {dx, dy}: the pixel dy rows up and dx columns to the
     * left, so the linear distance is dx + dy * width.
     */
    public static final short[][] distanceMap = new short[120][];

    /** Step sizes of the encoder's cross-color search, halving from 32 down to 1. */
    public static final byte[] STEP_SIZES = {32, 16, 8, 4, 2, 1};

    /** The eight {dx, dy} neighbour directions the cross-color search tries at each step. */
    public static final int[][] DIRECTIONS = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}, {-1, -1}, {-1, 1}, {1, -1}, {1, 1}};

    // Packed as (dy << 4) | (8 - dx).
    private static final int[] CODE_TO_PLANE = {
        0x18, 0x07, 0x17, 0x19, 0x28, 0x06, 0x27, 0x29, 0x16, 0x1a,
        0x26, 0x2a, 0x38, 0x05, 0x37, 0x39, 0x15, 0x1b, 0x36, 0x3a,
        0x25, 0x2b, 0x48, 0x04, 0x47, 0x49, 0x14, 0x1c, 0x35, 0x3b,
        0x46, 0x4a, 0x24, 0x2c, 0x58, 0x45, 0x4b, 0x34, 0x3c, 0x03,
        0x57, 0x59, 0x13, 0x1d, 0x56, 0x5a, 0x23, 0x2d, 0x44, 0x4c,
        0x55, 0x5b, 0x33, 0x3d, 0x68, 0x02, 0x67, 0x69, 0x12, 0x1e,
        0x66, 0x6a, 0x22, 0x2e, 0x54, 0x5c, 0x43, 0x4d, 0x65, 0x6b,
        0x32, 0x3e, 0x78, 0x01, 0x77, 0x79, 0x53, 0x5d, 0x11, 0x1f,
        0x64, 0x6c, 0x42, 0x4e, 0x76, 0x7a, 0x21, 0x2f, 0x75, 0x7b,
        0x31, 0x3f, 0x63, 0x6d, 0x52, 0x5e, 0x00, 0x74, 0x7c, 0x41,
        0x4f, 0x10, 0x20, 0x62, 0x6e, 0x30, 0x73, 0x7d, 0x51, 0x5f,
        0x40, 0x72, 0x7e, 0x61, 0x6f, 0x50, 0x71, 0x7f, 0x60, 0x70};

    static {
        for (int i = 0; i < 256; i++) {
            // Integer.reverse moves bit 0 to bit 31, so the top byte holds the reversed 8 bits: 1
            // gives 0x80.
            bitReverse[i] = (byte) (Integer.reverse(i) >>> 24);
        }
        // One entry for each of the 120 distance codes, in code order.
        for (int i = 0; i < CODE_TO_PLANE.length; i++) {
            int code = CODE_TO_PLANE[i];
            // dx is 8 minus the low nibble and dy the high nibble: 0x18 gives {0, 1}, the pixel
            // just above. Nibbles 0..15 give dx 8 down to -7, and a negative dx lies to the right.
            distanceMap[i] = new short[]{(short) (8 - (code & 0xf)), (short) (code >> 4)};
        }
    }
}
