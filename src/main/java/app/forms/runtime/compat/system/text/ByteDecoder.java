package app.forms.runtime.compat.system.text;

/**
 * Turns a sequence of encoded bytes into characters (the port's Decoder). A decoder may keep
 * state between calls, so a character split over two blocks of bytes still decodes; the forms
 * with flush say whether the block is the last one. The fallback decides what malformed bytes
 * become.
 */
public abstract class ByteDecoder {
    /**
     * Null until set; setDecoderFallback refuses null, so once set it stays non-null.
     */
    private EncodingRegistry decoderFallback;

    protected ByteDecoder() {
    }

    public EncodingRegistry getDecoderFallback() {
        return decoderFallback;
    }

    public void setDecoderFallback(EncodingRegistry value) {
        if (value == null) {
            // The message is the parameter's name.
            throw new IllegalArgumentException("value");
        }
        decoderFallback = value;
    }

    /**
     * How many characters getChars would produce for the bytes.
     */
    public abstract int getCharCount(byte[] bytes, int index, int count);

    /**
     * As the three-argument form; a decoder that keeps state overrides it to honour flush.
     */
    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        return getCharCount(bytes, index, count);
    }

    /**
     * Decodes the bytes into chars from charIndex on and returns how many characters it wrote.
     */
    public abstract int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex);

    /**
     * As the five-argument form; a decoder that keeps state overrides it to honour flush.
     */
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    /**
     * Drops any state kept from earlier calls; a decoder that keeps none has nothing to drop.
     */
    public void reset() {
    }
}
