/*
 * Converts between chars and bytes by checking arguments and then handing the work to a
 * MixedByteDecoder or a DoubleByteEncoder. createDecoder and createEncoder build a new one on
 * every call. The methods that return arrays, encodeToBytes and decode, size a scratch buffer from
 * getMaxEncodedBytes or getMaxByteCount, convert into it through encodeInto or getChars, and copy
 * only the filled part into a result of exact length. encodeChars sends the whole array through
 * encodeToBytes.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;
import app.forms.runtime.compat.system.text.Encoding;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class DoubleByteCharset extends Encoding
{
    public DoubleByteCharset()
    {
        super(51936);
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex)
    {
        // Each call uses a fresh decoder, so nothing from earlier input carries into this result.
        // No arguments are checked here; decode checks them before it calls this method.
        return createDecoder().getChars(bytes, index, count, chars, charIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count)
    {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        // index may equal bytes.length; with count 0 that is a valid empty range.
        if (index < 0 || index > bytes.length)
            throw new ArgumentOutOfRangeException("index");
        if (count < 0 || index + count > bytes.length)
            throw new ArgumentOutOfRangeException("count");
        return createDecoder().getCharCount(bytes, index, count, true);
    }

    @Override
    public int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
    {
        return createEncoder().encodeInto(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int getMaxByteCount(int charCount)
    {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("byteCount");
        // decode uses this to size its char buffer from a byte count, allowing one char per byte
        // plus one spare. For example, 4 bytes give a 5-char buffer.
        return charCount + 1;
    }

    @Override
    public int getByteCount(char[] chars, int index, int count)
    {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException("index");
        // The range is checked against what remains after index. For example, with length 10 and
        // index 7, count may be at most 3.
        if (count < 0 || count > chars.length - index)
            throw new ArgumentOutOfRangeException("count");
        return createEncoder().encodeChars(chars, index, count, true);
    }

    @Override
    public CharEncoder createEncoder()
    {
        return new DoubleByteEncoder();
    }

    @Override
    public int getMaxEncodedBytes(int charCount)
    {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount");
        // The worst case is two bytes per char plus two spare bytes, so 3 chars give 8.
        // encodeToBytes depends on this bound being large enough for anything encodeInto can
        // write.
        return (charCount << 1) + 2;
    }

    @Override
    public byte[] encodeToBytes(char[] chars, int index, int count)
    {
        if (chars == null)
            throw new ArgumentNullException("chars");
        if (index < 0 || index > chars.length)
            throw new ArgumentOutOfRangeException("charIndex");
        if (count < 0 || count > chars.length - index)
            throw new ArgumentOutOfRangeException("charCount");
        // encodeInto returns the number of bytes it wrote. Only that prefix is copied out, so the
        // result carries no unused trailing bytes from the scratch buffer.
        byte[] temp = new byte[getMaxEncodedBytes(count)];
        int bytesWritten = encodeInto(chars, index, count, temp, 0);
        byte[] buf = new byte[bytesWritten];
        System.arraycopy(temp, 0, buf, 0, bytesWritten);
        return buf;
    }

    @Override
    public char[] decode(byte[] bytes, int index, int count)
    {
        if (bytes == null)
            throw new ArgumentNullException("bytes");
        if (index < 0 || bytes.length < index)
            throw new ArgumentOutOfRangeException("byteIndex");
        if (count < 0 || bytes.length < index + count)
            throw new ArgumentOutOfRangeException("byteCount");
        // The scratch buffer holds count + 1 chars. getChars reports how many it filled, and the
        // copy below trims the array to that length.
        char[] temp = new char[getMaxByteCount(count)];
        int charsWritten = getChars(bytes, index, count, temp, 0);
        char[] chars = new char[charsWritten];
        System.arraycopy(temp, 0, chars, 0, charsWritten);
        return chars;
    }

    @Override
    public byte[] encodeChars(char[] chars)
    {
        if (chars == null)
            throw new ArgumentNullException("chars");
        return encodeToBytes(chars, 0, chars.length);
    }

    @Override
    public app.forms.runtime.compat.system.text.ByteDecoder createDecoder()
    {
        // Both getChars and getCharCount obtain their decoder here, each time as a new instance.
        return new MixedByteDecoder();
    }
}
