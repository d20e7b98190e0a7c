/*
 * Converts between chars and a one- or two-byte encoding using lookup tables from getTable().
 * byteTable gives a lead and a trail byte for every char, and charTable maps a single byte or a
 * lead-trail pair back to a char. Subclasses supply the table and leadByteFlags(), which marks the
 * byte values that start a pair. A zero lead byte means only the trail is written, and
 * getByteCount and encodeInto use the same test, so their counts agree. While decoding, a lead
 * byte is kept pending until its trail byte arrives.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import lib.core.internal.platform.framework.system.text.encoding.CodePage;

abstract class AbstractJisCodec extends app.forms.lib.core.system.text.CodePage {

    public AbstractJisCodec(int codePage) {
        super(codePage);
    }

    /**
     * byteTable holds two entries per char, at 2*ch and 2*ch+1, so a table that covers every char
     * needs 131072 entries.
     */
    abstract CodePage getTable();

    /**
     * Indexed by the unsigned byte value 0 to 255; true means the byte is held back as the first
     * byte of a pair.
     */
    abstract boolean[] leadByteFlags();

    @Override
    public int getByteCount(final char[] chars, int index, int count) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        else if (index < 0 || index > chars.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        else if (count < 0 || index + count > chars.length) {
            throw new ArgumentOutOfRangeException2("count");
        }
        int result = 0;
        CodePage table = this.getTable();
        // Example: if byteTable at 2*'A' is zero, 'A' costs one byte; any nonzero lead costs two,
        // which matches what encodeInto writes.
        while (count-- > 0) {
            final char ch = chars[index++];
            // a zero lead byte means the character is encoded as a single byte
            if (table.byteTable[ch << 1] == (byte) 0x00) {
                result++;
            }
            else {
                result += 2;
            }
        }
        return result;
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
        return this.createStreamDecoder().decode(bytes, index, count, true);
    }

    @Override
    public int encodeInto(char[] chars, int index, int count, byte[] bytes, int byteIndex) {
        // No argument checks here; bytes must have room for up to 2*count entries starting at
        // byteIndex, the bound getMaxByteCount gives.
        final int limit = index + count;
        CodePage table = this.getTable();
        int iResult = byteIndex;
        for (; index < limit; index++) {
            byte b1, b2;
            {
                final char ch = chars[index];
                b1 = table.byteTable[ch << 1];
                b2 = table.byteTable[(ch << 1) | 1];
            }
            if (b1 != (byte) 0x0) {
                bytes[iResult++] = b1;
            }
            // The trail byte is always written, so a char whose two entries are both zero still
            // produces one zero byte.
            bytes[iResult++] = b2;
        }
        return iResult - byteIndex;
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        // Each char yields at most a lead and a trail byte.
        return charCount << 1;
    }

    @Override
    public int decodeInto(final byte[] bytes, int index, int count, final char[] chars, int iResult) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        else if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        else if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        else if (count < 0 || count + index > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        else if (iResult < 0 || iResult > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        // counter tracks the chars written, because every branch that stores a char advances both
        // iResult and counter.
        int counter = 0;
        boolean leadByte = false;
        byte lead = (byte) 0x0;
        final int limit = index + count;
        for (; index < limit; index++) {
            // Masking gives 0 to 255, so bytes above 0x7F index the tables as positive values.
            final int b = bytes[index] & 0xFF;
            if (leadByte) {
                // Example: lead 0x88 and trail 0x9F combine to index 0x889F in charTable.
                final int codePoint = (lead & 0xFF) << 8 | b;
                chars[iResult++] = (char) this.getTable().charTable[codePoint];
                counter++;
                leadByte = false;
            }
            else if (this.leadByteFlags()[b]) {
                lead = bytes[index];
                leadByte = true;
            }
            else {
                chars[iResult++] = (char) this.getTable().charTable[b];
                counter++;
            }
        }
        // a lead byte left without its trail byte is decoded on its own
        if (leadByte) {
            chars[iResult++] = (char) this.getTable().charTable[lead & 0xFF];
            counter++;
        }
        return counter;
    }

    @Override
    public int getMaxCharCount(final int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        // Each byte produces at most one char, so byteCount is an upper bound.
        return byteCount;
    }
}
