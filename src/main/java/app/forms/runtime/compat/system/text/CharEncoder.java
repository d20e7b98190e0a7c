package app.forms.runtime.compat.system.text;

/**
 * Turns chars into bytes for one encoding, possibly across several calls: a stateful encoder
 * keeps what a call left unfinished until a call with flush set.
 */
public abstract class CharEncoder {

    protected CharEncoder() {
    }

    /** The number of bytes that encoding chars[index, index + count) would produce. */
    public abstract int encodeChars(char[] chars, int index, int count, boolean flush);

    /** Encodes chars[charIndex, charIndex + charCount) into bytes from byteIndex; returns the bytes written. */
    public abstract int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush);

    /** Drops any state kept between calls; a stateless encoder has none. */
    public void reset() {
    }
}
