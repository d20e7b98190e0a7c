package app.forms.engine.imaging.formats.core.huffman;

/**
 * One token of a run-length coded list of Huffman code lengths: a length 0..15, or a repeat code
 * 16 (previous length 3..6 times), 17 (zeros 3..10) or 18 (zeros 11..138) with its extra bits.
 */
public final class BlockCommand {

    private byte code;
    /**
     * For codes 16, 17 and 18, this is the extra bit value (the run length minus 3 or 11). It is 0
     * for a plain length.
     */
    private byte extraBits;

    public byte getCode() {
        return code;
    }

    public byte getExtraBits() {
        return extraBits;
    }

    /**
     * The values always fit a byte: codes reach 18 and extra bits at most 127.
     */
    void set(int code, int extraBits) {
        this.code = (byte) code;
        this.extraBits = (byte) extraBits;
    }
}
