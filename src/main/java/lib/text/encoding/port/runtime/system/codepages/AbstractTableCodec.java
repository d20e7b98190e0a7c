/*
 * Implements the array-based conversion methods of Encoding by checking arguments and handing the
 * work to a codec from createEncoder or createDecoder, fetched on every call and always given a
 * final flag of true. The allocating methods encodeToBytes and decode size a scratch array from a
 * maximum-length estimate and run the matching write method into it. They then copy only the
 * filled prefix into an exactly sized result. The class keeps no fields of its own; subclasses
 * provide the code page number and the codec objects.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.Encoding;

abstract class AbstractTableCodec extends Encoding {
    protected AbstractTableCodec(int codePage) {
        super(codePage);
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        // No range checks are done here, so any argument errors come from the decoder's own
        // getChars.
        return createDecoder().getChars(bytes, index, count, chars, charIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if (count < 0 || index + count > bytes.length)
            throw new ArgumentOutOfRangeException("count");
        // The codec is asked only for a count, so nothing is written; the result is how many chars
        // the range would decode to.
        return createDecoder().getCharCount(bytes, index, count, true);
    }

    @Override
    public int encodeInto(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
        return createEncoder().encodeInto(chars, index, count, bytes, byteIndex, true);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException("index");
        if (count < 0 || count > chars.length - index)
            throw new ArgumentOutOfRangeException("count");
        return createEncoder().encodeChars(chars, index, count, true);
    }

    @Override
    public byte[] encodeToBytes(char[] chars, int charIndex, int charCount) {
        if (chars == null)
            throw new ArgumentNullException("chars");

        // Range Checking.
        if ((charIndex < 0) || (charIndex > chars.length))
            throw new ArgumentOutOfRangeException("charIndex");
        if ((charCount < 0) || (charCount > chars.length - charIndex))
            throw new ArgumentOutOfRangeException("charCount");
        // The buffer is sized with getMaxEncodedBytes because the exact output length is known
        // only after encoding.
        byte[] Result = new byte[getMaxEncodedBytes(charCount)];
        int Count = encodeInto(
                chars, charIndex, charCount, Result, 0);
        // If encodeInto reports 3 bytes written into a larger buffer, Answer gets length 3 and the
        // unused tail of Result is dropped.
        byte[] Answer = new byte[Count];
        System.arraycopy(Result, 0, Answer, 0, Count);
        return Answer;
    }

    /**
     * Unlike encodeToBytes, byteIndex equal to bytes.length is rejected. An empty array therefore always
     * throws here, even with byteCount 0.
     */
    @Override
    public char[] decode(byte[] bytes, int byteIndex, int byteCount) {
        if (bytes == null)
            throw new ArgumentNullException("bytes");

        // Range Checking
        if ((byteIndex < 0) || (bytes.length <= byteIndex))
            throw new ArgumentOutOfRangeException("byteIndex");
        if ((byteCount < 0) || ((bytes.length < (byteIndex + byteCount))))
            throw new ArgumentOutOfRangeException("byteCount");
        // Compute the size of the output
        char[] Result = new char[getMaxByteCount(byteCount)];

        int Count = getChars(
                bytes, byteIndex, byteCount, Result, 0);

        char[] Answer = new char[Count];
        System.arraycopy(Result, 0, Answer, 0, Count);
        return Answer;
    }

    @Override
    public byte[] encodeChars(char[] chars) {
        if (chars == null)
            throw new ArgumentNullException("chars");
        // Index 0 and the full length always pass the range checks of encodeToBytes, including for
        // an empty array.
        return encodeToBytes(chars, 0, chars.length);
    }

}
