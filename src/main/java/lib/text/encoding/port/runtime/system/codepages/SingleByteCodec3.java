/*
 * Converts arrays one char per byte and checks their arguments. The two counting methods check the
 * range and return the count as given. encodeInto and getChars first reject null arrays, a bad
 * source range and a destination without room, and then map each element through the subclass's
 * encodeChar or decodeByte. createEncoder wraps the codec in a stateless CharEncoder that forwards
 * to getByteCount and encodeInto, so the encoder gives the same bytes and throws the same
 * exceptions as the codec.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * Base of the single-byte code pages: every char is one byte and back. A subclass gives the
 * code page number and the two mappings, encodeChar and decodeByte.
 */
public abstract class SingleByteCodec3 extends Encoding {

    protected SingleByteCodec3(int codePage) {
        super(codePage);
    }

    /** The byte for ch in this code page (the replacement byte when it has none). */
    protected abstract byte encodeChar(char ch);

    /** The char for byte b in this code page. */
    protected abstract char decodeByte(byte b);

    /**
     * An index equal to length is allowed, as an empty range at the end. count is compared with
     * length - index rather than index + count with length, so a very large count cannot overflow
     * into a negative sum. Example: with length 5, index 5 and count 0 pass, while index 3 and
     * count 3 fail on count.
     */
    private static void checkRange(int length, int index, int count, String indexName, String countName) {
        if (index < 0 || index > length) {
            throw new ArgumentOutOfRangeException(indexName);
        }
        if (count < 0 || count > length - index) {
            throw new ArgumentOutOfRangeException(countName);
        }
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        checkRange(chars.length, index, count, "index", "count");
        // Each char is one byte, so the count is the answer. The range is still checked so that a
        // bad range throws here just as it would in encodeInto.
        return count;
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        checkRange(bytes.length, index, count, "index", "count");
        return count;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        checkRange(chars.length, charIndex, charCount, "charIndex", "charCount");
        // charCount bytes must fit from byteIndex, so byteIndex may be at most bytes.length -
        // charCount. With 4 bytes and 3 chars, byteIndex 0 or 1 passes and 2 fails. charCount is
        // already known to be non-negative from checkRange.
        if (byteIndex < 0 || byteIndex > bytes.length - charCount) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        for (int i = 0; i < charCount; i++) {
            bytes[byteIndex + i] = encodeChar(chars[charIndex + i]);
        }
        return charCount;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        checkRange(bytes.length, byteIndex, byteCount, "byteIndex", "byteCount");
        // Same room check for the chars, one per byte: with 2 chars and 2 bytes only charIndex 0
        // passes.
        if (charIndex < 0 || charIndex > chars.length - byteCount) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        for (int i = 0; i < byteCount; i++) {
            chars[charIndex + i] = decodeByte(bytes[byteIndex + i]);
        }
        return byteCount;
    }

    @Override
    public CharEncoder createEncoder() {
        return new SingleByteEncoder(this);
    }

    /** Stateless encoder: one byte per char through the owner's mapping. */
    private static final class SingleByteEncoder extends CharEncoder {
        private final SingleByteCodec3 owner;

        SingleByteEncoder(SingleByteCodec3 owner) {
            this.owner = owner;
        }

        @Override
        public int encodeChars(char[] chars, int index, int count, boolean flush) {
            // flush is ignored because nothing is buffered between calls.
            return owner.getByteCount(chars, index, count);
        }

        @Override
        public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
            return owner.encodeInto(chars, charIndex, charCount, bytes, byteIndex);
        }
    }
}
