/*
 * Encoding subclass constructed with 51932 whose conversion methods check their arguments and then
 * hand the work to a newly created StreamingEncoder or StreamingDecoder, so no encoder or decoder
 * state carries from one call to the next. The array-returning methods encodeToBytes and decode
 * size a scratch buffer from getMaxEncodedBytes or getMaxByteCount, convert into it, and copy out
 * only the filled prefix.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.forms.runtime.compat.system.text.CharEncoder;
import app.forms.runtime.compat.system.text.Encoding;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class MultiByteCodec extends Encoding
{
    public MultiByteCodec()
    {
        super(51932);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
    {
        // Because a new decoder is made on every call, a byte sequence split across two getChars
        // calls is decoded as two unrelated inputs.
        return this.createDecoder().getChars(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count)
    {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (count < 0 || index + count > bytes.length) {
            throw new ArgumentOutOfRangeException("count");
        }
        return this.createDecoder().getCharCount(bytes, index, count, true);
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
    {
        return this.createEncoder().encodeInto(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int getMaxByteCount(int charCount)
    {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        // decode uses this as its char buffer size, allowing one more char than bytes; for example
        // 5 bytes get room for 6 chars.
        return charCount + 1;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count)
    {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException("index");
        }
        // Comparing against chars.length - index instead of adding index + count keeps a count
        // near Integer.MAX_VALUE from overflowing the sum and passing the check.
        if (count < 0 || count > chars.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }
        return this.createEncoder().encodeChars(chars, index, count, true);
    }

    @Override
    public CharEncoder createEncoder()
    {
        return new StreamingEncoder();
    }

    @Override
    public int getMaxEncodedBytes(int charCount)
    {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        // Allows two bytes per char plus two spare bytes; for 3 chars this gives (3 << 1) + 2 = 8.
        return (charCount << 1) + 2;
    }

    @Override
    public byte[] encodeToBytes(char[] chars, int index, int count)
    {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if (count < 0 || count > chars.length - index) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        byte[] result, result_;
        // The buffer is sized for the worst case and filled by encodeInto, and then only the first
        // length bytes go into an exactly sized array; 3 chars that encode to 4 bytes use an
        // 8-byte buffer and return a 4-byte array.
        result_ = result = (new byte[this.getMaxEncodedBytes(count)]);
        int length = encodeInto(chars, index, count, result, 0);
        result = new byte[length];
        System.arraycopy(result_, 0, result, 0, length);
        return result;
    }

    @Override
    public char[] decode(byte[] bytes, int index, int count)
    {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // As in getCharCount, an index equal to bytes.length is accepted, so decoding an
        // empty array or zero bytes at the end returns an empty result.
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (count < 0 || bytes.length < (index + count)) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        char[] result, result_;
        // Uses the same oversize-then-trim steps: 5 bytes get a 6-char buffer, and if getChars
        // writes 3 chars, the returned array has length 3.
        result_ = result = (new char[this.getMaxByteCount(count)]);
        int length = getChars(bytes, index, count, result, 0);
        result = new char[length];
        System.arraycopy(result_, 0, result, 0, length);
        return result;
    }

    @Override
    public byte[] encodeChars(char[] chars)
    {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        return this.encodeToBytes(chars, 0, chars.length);
    }

    @Override
    public ByteDecoder createDecoder()
    {
        return new StreamingDecoder();
    }
}
