package app.forms.imaging.jpeg2000.codec.model;

/**
 * Writes bits into a caller-supplied byte range, applying the stuffing rule after 0xFF bytes.
 */
public class ByteBitDecoder {

    private byte[] buffer;
    private long outPos;
    private long bitCount;
    private long outStart;
    private long bitBuffer;
    private long outEnd;


    /**
     * Starts a fresh byte; if that byte follows a 0xFF, its 7-bit slot is also flushed so output
     * resumes on a full 8-bit byte.
     */
    public static boolean resetAndFill(ByteBitDecoder decoder) {
        decoder.bitCount = 0L;
        if (!emitByte(decoder)) {
            return false;
        }
        if (decoder.bitCount == 7L) {
            decoder.bitCount = 0L;
            return emitByte(decoder);
        }
        return true;
    }


    // Writes the lowest bitsRemaining bits of val, most significant bit first.
    public static void writeBits(ByteBitDecoder byteBitDecoder, int val, int bitsRemaining) {
        // The bitIndex < bitsRemaining test also stops the loop when bitsRemaining is zero or
        // negative.
        for (int bitIndex = bitsRemaining - 1; bitIndex < bitsRemaining && bitIndex >= 0; --bitIndex) {
            int bitVal = (val >> bitIndex) & 1;
            if (byteBitDecoder.bitCount == 0L) {
                // A failed emit here is ignored, so bits past the end of the range are silently
                // dropped.
                emitByte(byteBitDecoder);
            }
            byteBitDecoder.bitBuffer |= (bitVal << (int) (--byteBitDecoder.bitCount)) & 0xFFFFFFFFL;
        }
    }


    /**
     * outEnd is inclusive and emitByte accepts pos == outEnd, so at most limit bytes are
     * written; e.g. val 10, limit 4 gives writes at 10..13.
     */
    public static void attachBuffer(ByteBitDecoder decoder, byte[] data, long val, long limit) {
        decoder.outStart = val;
        decoder.outEnd = (limit + val) - 1L;
        decoder.outPos = val;
        decoder.buffer = data;
        decoder.bitBuffer = 0L;
        decoder.bitCount = 8L;
    }

    // After a 0xFF byte only 7 bits are available for the next one (bit stuffing).
    private static boolean emitByte(ByteBitDecoder header) {
        header.bitBuffer = (header.bitBuffer << 8) & 0xFFFFL;
        // 65280 is 0xFF00, meaning the byte just shifted up was 0xFF.
        header.bitCount = (header.bitBuffer == 65280L ? 7 : 8) & 0xFFFFFFFFL;
        long pos = header.outPos;
        if (pos > header.outEnd) {
            return false;
        }
        header.outPos = 1L + pos;
        header.getBuffer()[(int) pos] = (byte) (header.bitBuffer >>> 8);
        return true;
    }


    public static long getBytesRead(ByteBitDecoder decoder) {
        return decoder.outPos - decoder.outStart;
    }


    public byte[] getBuffer() {
        return buffer;
    }
}
