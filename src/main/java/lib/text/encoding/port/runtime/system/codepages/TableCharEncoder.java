package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * Charset encoder that works with simple mapping tables.
 */
final class TableCharEncoder extends CharEncoder {
    /**
     * Each instance starts with this table, and every call reads its charToByteMap.
     */
    private CodePageTable table = CodePageTable.codePage50227;

    @Override
    public final int encodeChars(char[] chars, int index, int count, boolean flush) {
        // Each char produces at most two bytes, so count 5 needs at most 12 bytes. Only the byte
        // count is returned and the buffer is dropped.
        byte[] bytes = new byte[(count << 1) + 2];        // allocate output space
        return encodeInto(chars, index, count, bytes, 0, flush);
    }

    @Override
    public final int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        // Check the inputs.
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if ((charIndex < 0) || (charIndex > chars.length)) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if ((charCount < 0) || (charCount > chars.length - charIndex)) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if ((byteIndex < 0) || (byteIndex > bytes.length)) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        // Encode the characters into the output array.
        int einx = charIndex + charCount;
        int startIndex = byteIndex;
        for (; charIndex < einx; charIndex++) {
            // Encode the character; a zero high byte means a single-byte result.
            char c = chars[charIndex];
            // The map keeps two bytes per char, high byte first. For c = 0x41 they sit at indices
            // 130 and 131, so the map needs a pair for every char value passed in.
            byte hobyte = table.charToByteMap[c << 1];
            byte lobyte = table.charToByteMap[(c << 1) + 1];
            // Because a zero high byte is read as a single-byte result, a mapping can never
            // produce a two-byte sequence whose first byte is zero.
            byte[] bytes2 = (hobyte != 0) ? new byte[]{hobyte, lobyte} : new byte[]{lobyte};

            // Advance to the next input and output character positions.
            int len = bytes2.length;
            // Only byteIndex is checked on entry, so the caller must leave room for up to two
            // bytes per char after it.
            for (int i = 0; i < len; i++) {
                bytes[byteIndex++] = bytes2[i];
            }
        }

        // Reset the encoder state when flushing.
        if (flush) {
            // The encoder state is reset only after this call's bytes are written.
            reset();
        }

        // Return the number of output bytes.
        return byteIndex - startIndex;
    }

}
