/*
 * Converts between chars and bytes for code page 51936 on top of CodePage. Char-to-byte work goes
 * through the CharCoder from getData, and byte-to-char work goes through a DbcsStreamDecoder from
 * createStreamDecoder. A fresh coder is built on each call, so calls share no state. The
 * array-returning methods check their arguments, fill a buffer sized by getMaxByteCount or
 * getMaxCharCount, and then copy only the used part into an array of exact length.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;
import app.forms.lib.core.system.text.CharCoder;
import app.forms.lib.core.system.text.CodePage;

public class Utf16Codec extends CodePage {
    public Utf16Codec() {
            // code page 51936
            super(51936);
    }

    @Override
    public CharCoder getData() {
            // A new coder is built per call, so encodeInto and getByteCount never reuse one.
            return new Cp1047Encoder();
    }

    @Override
    public byte[] encodeChars(char[] chars) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        return encodeToBytes(chars, 0, chars.length);
    }

    @Override
    public int decodeInto(byte[] bytes, int i, int i2, char[] chars, int i3) {
        // No checks happen here; decodeChars validates the range before calling in.
        return createStreamDecoder().encode(bytes, i, i2, chars, i3, true);
    }

    @Override
    public int getByteCount(char[] chars, int i, int i2) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        // The index may equal the length, which allows an empty range at the end.
        if (i < 0 || i > chars.length)

            throw new ArgumentOutOfRangeException2("index");
        // Testing against chars.length - i keeps the check within int range; for length 10 and
        // index 4, the count may be at most 6.
        if (i2 < 0 || i2 > chars.length - i)
            throw new ArgumentOutOfRangeException2("count");
        return getData().decode(chars, i, i2, true);
    }

    @Override
    public int encodeInto(char[] cArr, int i, int i2, byte[] bArr, int i3) {
        return getData().encode(cArr, i, i2, bArr, i3, true);
    }

    @Override
    public char[] decodeToChars(byte[] bytes) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        return decodeChars(bytes, 0, bytes.length);
    }

    @Override
    public byte[] encodeToBytes(char[] cArr, int i, int i2) {
        if (cArr == null)
            throw new ArgumentNullException("chars");
        if (i < 0 || i > cArr.length)
            throw new ArgumentOutOfRangeException2("charIndex");
        if (i2 < 0 || i2 > cArr.length - i)
            throw new ArgumentOutOfRangeException2("charCount");
        // For example, 3 chars give an 8-byte buffer; if 5 bytes are written, a 5-byte copy is
        // returned.
        byte[] bArr = new byte[getMaxByteCount(i2)];
        int encodeInto = encodeInto(cArr, i, i2, bArr, 0);
        byte[] bArr2 = new byte[encodeInto];
        System.arraycopy(bArr, 0, bArr2, 0, encodeInto);
        return bArr2;
    }

    @Override
    public int getMaxByteCount(int i) {
        if (i < 0)
                    throw new ArgumentOutOfRangeException2("charCount");
        // up to two bytes per char, plus two
        return (i << 1) + 2;
    }



    @Override
    public ByteCoder createStreamDecoder() {
            return new DbcsStreamDecoder(lib.core.internal.platform.framework.system.text.encoding.CodePage.CP51936);
    }
    @Override
    public int getCharCount(byte[] bytes, int i, int i2) {
        if (bytes == null)
                    throw new ArgumentNullException("bytes");
        if (i >= 0 && i <= bytes.length) {
                        // The count must keep the range inside the array; for length 8 and index
                        // 8, only 0 passes.
                        if (i2 < 0 || i + i2 > bytes.length)
                                throw new ArgumentOutOfRangeException2("count");
                        return createStreamDecoder().decode(bytes, i, i2, true);
        }
            throw new ArgumentOutOfRangeException2("index");

    }
    @Override
    public int getMaxCharCount(int i) {
        if (i < 0)
                    throw new ArgumentOutOfRangeException2("byteCount");
        // For example, 4 bytes allow up to 5 chars.
        return i + 1;
    }
    @Override
    public char[] decodeChars(byte[] bArr, int i, int i2) {
        if (bArr == null)
            throw new ArgumentNullException("bytes");
        if (i < 0 || bArr.length < i)
            throw new ArgumentOutOfRangeException2("byteIndex");
        if (i2 < 0 || bArr.length < i + i2)
            throw new ArgumentOutOfRangeException2("byteCount");
        // The buffer is trimmed to the count that decodeInto reports.
        char[] cArr = new char[getMaxCharCount(i2)];
        int decodeInto = decodeInto(bArr, i, i2, cArr, 0);
        char[] cArr2 = new char[decodeInto];
        System.arraycopy(cArr, 0, cArr2, 0, decodeInto);
        return cArr2;
    }
}
