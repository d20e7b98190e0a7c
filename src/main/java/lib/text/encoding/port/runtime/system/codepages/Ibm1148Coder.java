/*
 * Implements the Encoding conversions for a code page by routing each one through Java NIO.
 * Decoding runs the base class's replacing CharsetDecoder over a wrapped byte range. Encoding
 * turns this object into a Charset with Encoding.toCharset and calls Charset.encode. Byte and char
 * counts come from running the full conversion and measuring its output, not from arithmetic on
 * the input length.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import app.forms.runtime.compat.system.text.CharEncoder;
import app.forms.runtime.compat.system.text.DctTransform;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.core.system.ArrayUtils;

public class Ibm1148Coder extends Encoding {
    public Ibm1148Coder(int codePage) {
        this(DctTransform.forCodePage(codePage));
    }

    /**
     * Every descriptive field is copied once (by Encoding's constructor) from the code page's
     * table entry; later changes to the entry are not reflected.
     */
    public Ibm1148Coder(DctTransform codePageData) {
        super(codePageData.codePage());
        // Kept so that clone can rebuild a copy from the same table entry.
        this.codePageData = codePageData;
    }

    /**
     * Decodes bytes [origIndex, origIndex + origCount) into charBuffer. Afterwards the buffer is
     * flipped: its limit marks the end of the written chars and its position is 0. Returns bytes
     * consumed, not chars written.
     */
    private int decodeBytes(byte[] byteBuffer, int origIndex, int origCount, CharBuffer charBuffer) {
        ByteBuffer bb = ByteBuffer.wrap(byteBuffer, origIndex, origCount);

        CharsetDecoder decoder = this.createReplacingDecoder();
        decoder.reset();
        // endOfInput is true, so a trailing incomplete sequence is handled as input the decoder
        // can't map rather than being held back for more.
        decoder.decode(bb, charBuffer, true);
        ((Buffer) charBuffer).flip();


        // wrap starts the position at origIndex, so this is the count consumed. Example: origIndex
        // 4 with 10 bytes all read leaves position 14, giving 10.
        return bb.position() - origIndex;
    }

    /* (non-Javadoc)
     * @see Encoding#getChars(byte[], int, int, char[], int)
     */
    @Override
    public int getChars(byte[] byteBuffer, int origIndex, int bytesCount, char[] charBuffer, int charIndex) {
        CharBuffer buffer = CharBuffer.wrap(charBuffer, charIndex, charBuffer.length - charIndex);
        return this.decodeBytes(byteBuffer, origIndex, bytesCount, buffer);
    }

    /* (non-Javadoc)
     * @see Encoding#getCharCount(byte[], int, int)
     */
    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        ArrayUtils.validateRange(bytes, index, count);
        char[] charBuffer;
        if (count == 0)
            return 0;
        // After decodeBytes flips the buffer, its limit is the number of chars decoded. That
        // number, not count, is what this method returns.
        CharBuffer buffer = CharBuffer.allocate(count);
        this.decodeBytes(bytes, index, count, buffer);
        int pos = buffer.limit();
        charBuffer = new char[pos];
        buffer.get(charBuffer);
        return pos;
    }

    /* (non-Javadoc)
     * @see Encoding#encodeInto(char[], int, int, byte[], int)
     */
    @Override
    public int encodeInto(char[] artArray, int ichStart, int cch, byte[] rgbResult, int ibFillAt) {
        CharBuffer charBuffer = CharBuffer.wrap(artArray, ichStart, cch);
        // Charset.encode replaces unmappable input rather than throwing, and returns a buffer
        // positioned at 0. remaining() is therefore the byte count, and get throws
        // IndexOutOfBoundsException if rgbResult lacks room from ibFillAt.
        ByteBuffer byteBuffer = Encoding.toCharset(this).encode(charBuffer);
        int written = byteBuffer.remaining();
        byteBuffer.get(rgbResult, ibFillAt, written);
        return written;
    }

    /* (non-Javadoc)
     * @see Encoding#getByteCount(char[], int, int)
     */
    @Override
    public int getByteCount(char[] chars, int index, int count) {
        CharBuffer charBuffer = CharBuffer.wrap(chars, index, count);
        ByteBuffer byteBuffer = Encoding.toCharset(this).encode(charBuffer);
        byte[] array = byteBuffer.array();
        int pos = byteBuffer.remaining();
        byte[] bytes = array;
        // The backing array can be larger than the encoded output. Only remaining() bytes count,
        // so a 12-byte array holding 10 bytes yields 10.
        if (pos != array.length) {
            bytes = new byte[pos];
            System.arraycopy(array, 0, bytes, 0, pos);
        }
        return bytes.length;
    }

    /** Stateless encoder that writes through this encoding's charset. */
    @Override
    public CharEncoder createEncoder() {
        final Ibm1148Coder owner = this;
        return new CharEncoder() {
            @Override
            public int encodeChars(char[] chars, int index, int count, boolean flush) {
                // The flush flag is ignored: nothing is buffered between calls, and each call is a
                // full one-shot count.
                return owner.getByteCount(chars, index, count);
            }

            @Override
            public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
                return owner.encodeInto(chars, charIndex, charCount, bytes, byteIndex);
            }
        };
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Builds a new instance from the same code page data, then copies the fields that may
        // have been changed since construction.
        Ibm1148Coder encoding = new Ibm1148Coder(this.codePageData);
        encoding.codePage = this.codePage;
        encoding.windowsCodePage = this.windowsCodePage;
        encoding.charset = this.charset;

        // The copy shares the codePageData and charset references with this instance; neither
        // object is duplicated.
        return encoding;
    }
}
