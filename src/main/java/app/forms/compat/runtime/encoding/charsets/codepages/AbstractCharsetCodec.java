/*
 * Checks the arguments for char and byte conversions of a code page and passes the real work to
 * two helpers: getData() for the char side and a new createStreamDecoder() on each call for the
 * byte side. The array-returning methods run encodeInto or decodeInto into a scratch buffer. That
 * buffer is sized by getMaxByteCount or getMaxCharCount, and the result is then trimmed to the
 * length actually written. The whole-array overloads supply index 0 and the full length and go
 * through the ranged methods, so each direction keeps its range checks in one place.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CodePage;

abstract class AbstractCharsetCodec extends CodePage {

    /**
     * The constructor only forwards the code page number to CodePage.
     */
    protected AbstractCharsetCodec(int codePage) {
        super(codePage);
    }

    @Override
    public int getByteCount(final char[] chars, final int index, final int count) {
        // index may equal chars.length, so an empty range at the very end is accepted; count is
        // tested as count > length - index, a form that cannot overflow.
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        else if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        else if (count < 0 || count > chars.length - index) {
            throw new ArgumentOutOfRangeException2("count");
        }
        // The count comes from getData()'s decode over the same range, with true as the last
        // argument; no output array is involved.
        return this.getData().decode(chars, index, count, true);
    }

    @Override
    public int encodeInto(final char[] chars, final int index, final int count, final byte[] bytes, final int iResult) {
        // No checks happen here; encodeToBytes validates first, and the return value is the number
        // of bytes written from iResult on.
        return this.getData().encode(chars, index, count, bytes, iResult, true);
    }

    @Override
    public int getCharCount(final byte[] bytes, final int index, final int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        else if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        else if (count < 0 || index + count > bytes.length) {
            throw new ArgumentOutOfRangeException2("count");
        }
        // A new decoder is built on each call, so no decoder state carries over from an earlier
        // call.
        return this.createStreamDecoder().decode(bytes, index, count, true);
    }

    @Override
    public int decodeInto(final byte[] bytes, final int index, final int count, final char[] chars, final int iResult) {
        // Like encodeInto, this relies on the caller to check its arguments and returns the number
        // of chars written from iResult.
        return this.createStreamDecoder().encode(bytes, index, count, chars, iResult, true);
    }

    @Override
    public byte[] encodeToBytes(final char[] chars, final int index, final int count) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        else if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        else if (count < 0 || count > chars.length - index) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        // Example: for count 3, if getMaxByteCount(3) is 6 and encodeInto writes 4 bytes, the
        // returned array has length 4.
        final byte[] tmp = new byte[this.getMaxByteCount(count)];
        final int n = this.encodeInto(chars, index, count, tmp, 0);
        byte[] result = new byte[n];
        System.arraycopy(tmp, 0, result, 0, n);
        return result;
    }

    @Override
    public byte[] encodeChars(final char[] chars) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        // Null is rejected before chars.length is read; the full range 0 to length is then
        // encoded.
        return this.encodeToBytes(chars, 0, chars.length);
    }

    @Override
    public char[] decodeChars(final byte[] bytes, final int index, final int count) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        else if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        else if (count < 0 || bytes.length < index + count) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        // getMaxCharCount(count) must bound what decodeInto can write, or the scratch buffer would
        // be too short.
        final char[] tmp = new char[this.getMaxCharCount(count)];
        final int n = this.decodeInto(bytes, index, count, tmp, 0);
        char[] result = new char[n];
        System.arraycopy(tmp, 0, result, 0, n);
        return result;
    }

    @Override
    public char[] decodeToChars(final byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // Null is rejected before bytes.length is read; the whole array is then decoded through
        // the ranged checks.
        return this.decodeChars(bytes, 0, bytes.length);
    }
}
