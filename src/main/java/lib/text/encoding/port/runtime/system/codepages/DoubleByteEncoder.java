/*
 * Encodes chars to bytes with no state carried between calls. The pair of bytes for each char is
 * read from the table's charToByteMap, and a zero first byte is dropped, so each char costs one or
 * two bytes. encodeChars only measures that length, by encoding into a throwaway buffer.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.CharEncoder;

/*
    encodes the chars into bytes....
 */

final class DoubleByteEncoder extends CharEncoder {

    /**
     * Holds two bytes per char, at 2*ch and 2*ch+1, so the map needs 131072 entries to cover every
     * char value.
     */
    private CodePageTable table;

    DoubleByteEncoder() {
        table = CodePageTable.codePage51936;
    }

    @Override
    public final int encodeChars(char[] chars, int charIndex, int charCount, boolean flush) {
        // Two bytes per char is the most any char can produce, so the scratch buffer always fits;
        // the return value is a byte count, not the bytes.
        int byteCount = (2 * charCount) + 2;
        byte[] bytes = new byte[byteCount];
        return encodeInto(chars, charIndex, charCount, bytes, 0, flush);
    }

    @Override
    public final int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex,
            boolean flush) {
        if (null == chars) {
            throw new ArgumentNullException("chars");
        }

        if (null == bytes) {
            throw new ArgumentNullException("bytes");
        }

        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }

        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        int len = charIndex + charCount;
        char ch;
        byte first, second;
        byte[] byteArray;
        int addr = byteIndex;
        for (int i = charIndex; i < len; i++) {
            ch = chars[i];
            first = table.charToByteMap[2*ch];
            second = table.charToByteMap[(2*ch)+1];
            // For example, stored bytes 0x00, 0x41 write just 0x41, while 0x88, 0x41 write both
            // bytes in that order.
            if (first != 0x00) {
                byteArray = new byte[]{first, second};
            } else {
                byteArray = new byte[]{ second };
            }

            // Capacity is not checked, so bytes needs up to two places per char from byteIndex.
            for (byte bt : byteArray) {
                bytes[addr++] = bt;
            }
        }

        if (flush) {
            this.reset();
        }
        return addr - byteIndex;
    }
}
