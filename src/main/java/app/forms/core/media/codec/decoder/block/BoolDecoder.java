package app.forms.core.media.codec.decoder.block;

/**
 * The VP8 boolean entropy decoder (RFC 6386, section 7) over one partition's bytes: each call
 * decodes one bit whose probability of being 0 is prob/256. Reads past the end supply zero bytes.
 */
final class BoolDecoder {
    private byte[] input;
    private int pos;
    private int value;
    private int range;
    private int bitCount;

    BoolDecoder(byte[] data) {
        this.input = data;
        // Two bytes are preloaded, so value carries 16 bits and is compared against split << 8.
        this.value = (nextByte() << 8) | nextByte();
        this.range = 255;
        this.bitCount = 0;
    }

    private int nextByte() {
        // Past the end it supplies zero bytes instead of throwing, so a truncated partition still
        // decodes.
        return pos < input.length ? input[pos++] & 0xFF : 0;
    }

    /** Decodes one bit with the given probability (0..255) of a 0; returns 0 or 1. */
    int decodeBool(int prob) {
        // split stays in 1..range - 1; for example, range 255 with prob 128 gives 1 + (254 * 128
        // >> 8) = 128.
        int split = 1 + (((range - 1) * prob) >> 8);
        int bigSplit = split << 8;
        int bit;
        if (value >= bigSplit) {
            bit = 1;
            range -= split;
            value -= bigSplit;
        } else {
            bit = 0;
            range = split;
        }
        // Renormalising keeps range in 128..255, and a fresh byte enters the low bits after every
        // eighth shift.
        while (range < 128) {
            value <<= 1;
            range <<= 1;
            if (++bitCount == 8) {
                bitCount = 0;
                value |= nextByte();
            }
        }
        return bit;
    }

    /** decodeBool as a byte, for callers that store the bit directly. */
    byte decodeByte(int prob) {
        return (byte) decodeBool(prob);
    }

    /** One bit at even probability (a header flag). */
    byte readFlag() {
        return (byte) decodeBool(128);
    }

    /** An unsigned value of the given bit count, most significant bit first. */
    int readUnsigned(int bits) {
        int v = 0;
        while (bits-- > 0) {
            v = (v << 1) | decodeBool(128);
        }
        return v;
    }

    /**
     * An optional signed header value: a presence flag (absent reads 0), the magnitude in the
     * given bit count, then a sign flag.
     */
    int readLiteral(int bits) {
        if (decodeBool(128) == 0) {
            return 0;
        }
        int v = readUnsigned(bits);
        // The sign flag is read after the magnitude, and a magnitude of 0 gives 0 either way.
        return decodeBool(128) != 0 ? -v : v;
    }

    /**
     * Walks a token tree: each node holds two entries, a positive entry is the next node and
     * zero or a negative entry is the negated leaf value; node i is decoded with probs[i].
     */
    int decodeTree(byte[][] tree, byte[] probs) {
        int i = 0;
        do {
            i = tree[i][decodeBool(probs[i] & 0xFF)];
        } while (i > 0);
        return -i;
    }

    /**
     * The extra bits of a large coefficient, most significant first, one probability per bit;
     * the list ends at its end or at a zero probability.
     */
    int decodeExtra(byte[] probs) {
        int v = 0;
        for (int k = 0; k < probs.length && probs[k] != 0; k++) {
            v = (v << 1) | decodeBool(probs[k] & 0xFF);
        }
        return v;
    }

    /** Drops the partition bytes. */
    void dispose() {
        // Later reads see an empty array and decode from zero bytes.
        input = new byte[0];
        pos = 0;
    }
}
