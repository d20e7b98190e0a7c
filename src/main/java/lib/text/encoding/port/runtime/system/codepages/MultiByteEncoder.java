package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;

/**
 * Encoder that writes each char as the byte sequence toJisBytes gives for it (at most
 * maxByteCount bytes); a char it rejects is written as '?'.
 */
abstract class MultiByteEncoder extends CharEncoder {
    /** The character set the encoder is writing in. */
    enum Mode {
        ASCII,
        JIS_X_0201,
        JIS_X_0208
    }

    protected abstract int maxByteCount();

    /** The bytes of ch, or null (or an exception) when this encoder has none for it. */
    protected abstract byte[] toJisBytes(char ch);

    /**
     * A null result or any RuntimeException from toJisBytes becomes the one byte '?'. That keeps
     * encodeChars and encodeInto agreeing on every char's length.
     */
    private byte[] bytesOf(char ch) {
        try {
            byte[] b = toJisBytes(ch);
            return b != null ? b : new byte[] {(byte) '?'};
        } catch (RuntimeException e) {
            return new byte[] {(byte) '?'};
        }
    }

    /**
     * Counts through the same bytesOf as encodeInto, so the sum is exactly the room encodeInto
     * will fill. flush is ignored.
     */
    @Override
    public int encodeChars(char[] chars, int index, int count, boolean flush) {
        int n = 0;
        for (int i = index; i < index + count; i++) {
            n += bytesOf(chars[i]).length;
        }
        return n;
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        int pos = byteIndex;
        for (int i = charIndex; i < charIndex + charCount; i++) {
            byte[] b = bytesOf(chars[i]);
            // Nothing checks room here: bytes needs the count encodeChars gave from byteIndex on,
            // or arraycopy throws part way through.
            System.arraycopy(b, 0, bytes, pos, b.length);
            pos += b.length;
        }
        return pos - byteIndex;
    }
}
