/*
 * Turns a byte stream into chars. Bytes 0x81 to 0xFE open a two-byte pair whose code indexes the
 * table's byteToCharMap, and every other byte maps straight to a char. The pending lead byte stays
 * in hasLead and leadByte between calls, so a pair split across two getChars calls still decodes.
 * Passing flush ends the stream: it writes '?' for a dangling lead and clears the state.
 * getCharCount does a full decode into a scratch array and then puts the lead state back, so
 * counting does not disturb a later real decode.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.ByteDecoder;

final class DoubleByteDecoder extends ByteDecoder {

    /**
     * First byte of an unfinished pair; it is read only while hasLead is true.
     */
    private byte leadByte;
    private CodePageTable table;
    // This can be used to handle 2 byte Decoder

    DoubleByteDecoder() {
        // Pair codes reach at most 0xFEFF, that is 65279, so byteToCharMap must have at least
        // 65280 entries.
        table = CodePageTable.codePage50227;
    }

    @Override
    public final int getChars(byte[] bytes, int byteIndex, int count, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, count, chars, charIndex, false);
    }

    @Override
    public final int getCharCount(byte[] bytes, int index, int count) {
        return getCharCount(bytes, index, count, false);
    }

    @Override
    public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (null == bytes) {
            throw new ArgumentNullException("bytes");
        }

        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (count < 0 || count > (bytes.length - index)) {
            throw new ArgumentOutOfRangeException("count");
        }

        // Sized at one char per input byte, since each byte writes at most one char.
        int charsRequired = count;
        char[] chars = new char[charsRequired];

        // The scratch array is discarded; only the count of chars produced is returned, and the
        // lead-byte state is restored afterwards.
        boolean savedHasLead = this.hasLead;
        byte savedLeadByte = this.leadByte;
        try {
            return getChars(bytes, index, count, chars, 0, flush);
        } finally {
            this.hasLead = savedHasLead;
            this.leadByte = savedLeadByte;
        }
    }

    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if (chars == null) {
            throw new ArgumentNullException("chars");
        }

        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }

        if (byteCount < 0 || ((byteIndex + byteCount) > bytes.length)) {
            throw new ArgumentOutOfRangeException("byteCount");
        }

        // Only the start position is checked. The caller must leave room for one char per byte
        // from charIndex, or the write throws ArrayIndexOutOfBoundsException.
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        int addr = charIndex;
        while (byteCount-- > 0) {
            byte b = bytes[byteIndex++];

            int uIndex;

            if (this.hasLead) {
                // A lead of 0x81 followed by 0x40 gives index 0x8140, that is 33088. Masking with
                // 0xFF keeps negative Java bytes from spreading sign bits into the index.
                uIndex = (((int)this.leadByte & 0xFF) << 8) | ((int)b & 0xFF);
                chars[addr++] = (char)this.table.byteToCharMap[uIndex];
                this.hasLead = false;
            } else {
                uIndex = (int)b & 0xFF;
                char ch;

                // A lead byte writes nothing now; its char appears when the next byte arrives,
                // which may be in a later call.
                if (uIndex > 0x80 && uIndex < 0xFF) {
                    this.hasLead = true;
                    this.leadByte = b;
                } else{
                    if (uIndex < 0x80) {
                        ch = (char)uIndex;
                    } else if (uIndex == 0x80) {
                        ch = '€';
                    } else if (uIndex == 0xFF) {
                        ch = (char)0xF8F5;
                    } else {
                        ch = '?';
                    }
                    chars[addr++] = ch;
                }
            }
        }
        if (flush) {
            if (this.hasLead) {
                chars[addr++] = '?';
            }
            reset();
        }
        // Number of chars written, which can be less than byteCount when a lead byte is held back
        // for the next call.
        return addr - charIndex;
    }

    @Override
    public final void reset() {
        super.reset();
        // leadByte keeps its old value but is ignored until hasLead is set again.
        this.hasLead = false;
    }

    private boolean hasLead = false;
}
