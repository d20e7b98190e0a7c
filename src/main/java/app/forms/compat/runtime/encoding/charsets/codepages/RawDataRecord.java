/*
 * Turns bytes into chars, where a byte flagged in leadFlags starts a two-byte unit and any other
 * byte stands alone, indexing table.charTable by the 16-bit value lead << 8 | trail. decode only
 * counts the chars a run would produce, while encode writes them. Each keeps its own pending flag
 * across calls, so a lead byte at the end of one buffer pairs with the first byte of the next
 * until a flush clears it.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;

final class RawDataRecord extends ByteCoder {
    private boolean skipNext = false;
    private boolean leadPending = false;
    private byte leadByte;
    private CodePage table;
    private boolean[] leadFlags;

    public RawDataRecord(CodePage table, boolean[] leadFlags) {
        this.table = table;
        this.leadFlags = leadFlags;
    }

    /**
     * Masks both bytes before shifting so sign extension cannot leak in: (byte) 0x81 and 0x40 give
     * 0x8100 | 0x40 = 0x8140.
     */
    private static int combineBytes(byte b1, byte b2) {
        return (b1 & 0xff) << 8 | b2 & 0xff;
    }

    @Override
    public final int decode(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException2("count");
        }
        int result = 0;
        for (int i = index; i < index + count; i++) {
            if (skipNext) {
                skipNext = false;
            } else {
                byte b = bytes[i];
                if (leadFlags[b & 0xff]) { // IsLeadByte
                    skipNext = true;
                    continue;
                }
            }
            result++;
        }
        if (flush) {
            // A lead byte left without its trail still counts as one char, matching what encode
            // emits when it flushes.
            if (skipNext) {
                result++;
            }
            skipNext = false;
        }
        return result;
    }

    @Override
    public final int decodeInto(byte[] bytes, int index, int count) {
        return decode(bytes, index, count, false);
    }

    @Override
    public final int encode(byte[] bytes, int index, int count, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (count < 0 || count + index > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        int result = 0;
        int sourceStart = index;
        int limit = index + count;
        for (int i = sourceStart; i < limit; i++) {
            if (leadPending) {
                byte b = bytes[i];
                int word = combineBytes(leadByte, b);
                chars[charIndex++] = (char) table.charTable[word];
                result++;
                leadPending = false;
            } else {
                byte b = bytes[i];
                if (leadFlags[b & 0xff]) {
                    leadPending = true;
                    leadByte = b;
                    continue;
                }
                // A lone byte indexes the table as 0x00XX.
                int word = combineBytes((byte) 0, b);
                chars[charIndex++] = (char) table.charTable[word];
                result++;
            }
        }
        if (flush) {
            if (leadPending) {
                // A dangling lead byte is emitted on its own as a single-byte word rather than
                // dropped.
                int word = combineBytes((byte) 0, leadByte);
                chars[charIndex] = (char) table.charTable[word];
                result++;
            }
            skipNext = false;
            leadPending = false;
        }
        return result;
    }

    @Override
    public final int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return encode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public final void flush() {
        skipNext = false;
        leadPending = false;
    }
}
