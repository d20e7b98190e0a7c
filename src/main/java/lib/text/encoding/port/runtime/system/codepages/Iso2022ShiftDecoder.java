/*
 * Decodes bytes into chars under a shift state: while shiftOut is true, bytes below 0x80 map to
 * themselves; after 0x0E, byte pairs are looked up in the table; 0x0F returns to single bytes. ESC
 * (0x1B) and lead bytes are held in pendingBytes, and pendingChars holds the chars to write if
 * they turn out not to start a sequence. Each byte of getChars first settles a full run of three
 * held bytes, then extends a shorter run, then handles shift bytes or starts afresh. Held state
 * carries across calls until flush or reset, and getCharCount runs the same decode and then
 * restores the fields.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * A sequence split across two input buffers still decodes as one, because the shift state and the
 * held bytes persist between calls.
 */
final class Iso2022ShiftDecoder extends ByteDecoder {

    // Translates into this encoding.
    private CodePageTable table = CodePageTable.codePage50225;

    // Current shift state.
    private boolean shiftOut = true;

    /**
     * Holds at most three bytes; the fourth byte of a run decides what they were.
     */
    private byte[] pendingBytes = new byte[3];
    private int pendingByteCount = 0;
    /**
     * Fallback chars for the held bytes, written as they are when no sequence forms; shift bytes
     * get no entry, so pendingCharCount can be lower than pendingByteCount.
     */
    private char[] pendingChars = new char[3];
    private int pendingCharCount = 0;

    /**
     * Masking with 0xFF keeps a byte such as 0xB0 at 176 rather than -80, so bytes 0x30 0x21 read
     * entry 0x3021, which is 12321.
     */
    private char decodeDoubleByte(byte byte1, byte byte2) {
        int pos = ((int) byte1 & 0xFF) << 8
                | ((int) byte2 & 0xFF);
        return (char) table.byteToCharMap[pos];
    }

    /**
     * Only 7-bit values pass through: 0x41 gives 'A', while 0xC1 is 193, which is 0x80 or above
     * and so gives '?'.
     */
    private static char decodeSingleByte(byte byteValue) {
        int iByteValue = (int) byteValue & 0xFF;
        if (iByteValue < 0x80)
            return (char) iByteValue;
        else
            return '?'; // Decoding error character.
    }

    @Override
    public final void reset() {
        // shiftOut returns to true so the next byte is read in the single-byte state, and the base
        // decoder is reset after the fields.
        pendingBytes = new byte[3];
        pendingByteCount = 0;
        pendingCharCount = 0;
        shiftOut = true;
        pendingChars = new char[3];
        super.reset();
    }

    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // Flush is false, so bytes still held stay held for the next call and are not written out.
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public final int getCharCount(byte[] bytes, int index, int count) {
        // Counts as if not flushing, so chars for held bytes are left out of the count.
        return getCharCount(bytes, index, count, false);
    }

    @Override
    public final int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) throw new ArgumentNullException("bytes");
        // index may equal bytes.length when count is 0, which is an empty range.
        if (index < 0 || index > bytes.length) throw new ArgumentOutOfRangeException("index");
        if (count < 0 || count > bytes.length - index) throw new ArgumentOutOfRangeException("count");

        // Counting runs the real decode into a scratch buffer of count chars plus the pending
        // chars; the pending bytes and the shift state are left as they were.
        char[] chars = new char[count + pendingChars.length];
        // Copies are needed because the decode writes into pendingBytes and pendingChars in place,
        // so keeping only the references would restore the changed arrays.
        byte[] savedBytes = pendingBytes.clone();
        char[] savedChars = pendingChars.clone();
        int savedByteCount = pendingByteCount;
        int savedCharCount = pendingCharCount;
        boolean savedShiftOut = shiftOut;
        try {
            // The finally block puts the fields back even if the decode throws; for count 5 the
            // scratch buffer holds 8 chars.
            return getChars(bytes, index, count, chars, 0, flush);
        } finally {
            pendingBytes = savedBytes;
            pendingChars = savedChars;
            pendingByteCount = savedByteCount;
            pendingCharCount = savedCharCount;
            shiftOut = savedShiftOut;
        }
    }

    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) throw new ArgumentNullException("bytes");
        if (chars == null) throw new ArgumentNullException("chars");
        if (byteIndex < 0 || byteIndex > bytes.length) throw new ArgumentOutOfRangeException("byteIndex");
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) throw new ArgumentOutOfRangeException("byteCount");
        if (charIndex < 0 || charIndex > chars.length) throw new ArgumentOutOfRangeException("charIndex");

        // outIndex moves past each char written, and the method returns how far it moved from
        // charIndex.
        int outIndex = charIndex;
        int i;
        // A step that shrinks the held run lets the same byte fall through into the next step, so
        // one byte can pass through several of the blocks below.
        while (byteCount-- > 0) {
            byte ch = bytes[byteIndex++];

            /* Resolve a full three-byte pending sequence; the current byte is then processed further below */
            if (pendingByteCount == 3) {
                if (shiftOut) {
                    // The four bytes ESC $ ) C are consumed whole: they write no char and leave
                    // the shift state unchanged.
                    if (pendingBytes[0] == 0x1B && pendingBytes[1] == (byte) '$' && pendingBytes[2] == (byte) ')' && ch == (byte) 'C') {
                        // Switching to KS C 5601
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        continue;
                    }

                    // Any other fourth byte means the first held byte did not start a sequence, so
                    // its fallback char is written.
                    chars[outIndex++] = pendingChars[0];

                    // A second ESC keeps two bytes held so it can still start a sequence; with ESC
                    // ESC $ held, the first ESC's char is written and ESC $ goes on to the
                    // two-byte step with the current byte.
                    if (pendingBytes[1] == 0x1B) {
                        // Drop the first pending entry and keep the rest.
                        byte[] newPending = new byte[3];
                        System.arraycopy(pendingBytes, 1, newPending, 0, pendingByteCount - 1);
                        char[] newPendingChars = new char[3];
                        System.arraycopy(pendingChars, 1, newPendingChars, 0, pendingCharCount - 1);
                        pendingBytes = newPending;
                        pendingChars = newPendingChars;
                        pendingByteCount--;
                        pendingCharCount--;
                    }
                    else if (pendingBytes[2] != 0x1B) {
                        // No ESC remains in the run, so the rest of its chars are written and the
                        // current byte is then read afresh at the bottom.
                        for (i = 1; i < pendingCharCount; i++) {
                            chars[outIndex++] = pendingChars[i];
                        }
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else if (pendingBytes[1] != 0x0E && pendingBytes[1] != 0x0F) {
                        // Double byte.
                        chars[outIndex++] = pendingChars[1];
                        // The trailing ESC is kept alone with its own char, so the one-byte step
                        // then reads the current byte.
                        byte[] newPending = new byte[3];
                        newPending[0] = pendingBytes[2];
                        char[] newPendingChars = new char[3];
                        newPendingChars[0] = pendingChars[2];
                        pendingBytes = newPending;
                        pendingChars = newPendingChars;
                        pendingByteCount = 1;
                        pendingCharCount = 1;
                    }
                    else {
                        // Single byte.
                        byte[] newPending = new byte[3];
                        // The middle shift byte has no char, so the trailing ESC's char sits at
                        // index 1: after ESC SI ESC the chars are 0x1B 0x1B.
                        newPending[0] = pendingBytes[2];
                        char[] newPendingChars = new char[3];
                        newPendingChars[0] = pendingChars[1];
                        pendingBytes = newPending;
                        pendingChars = newPendingChars;
                        pendingByteCount = 1;
                        pendingCharCount = 1;
                    }
                }
                else if (pendingBytes[2] != 0x0E) {
                    if (pendingBytes[1] == 0x0E) {
                        chars[outIndex++] = pendingChars[0];

                        // After ESC and 0x0E, a tab, line feed or space in third place is decoded
                        // on its own.
                        if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A || pendingBytes[2] == 0x20) {
                            // Single byte.
                            chars[outIndex++] = decodeSingleByte(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                        else if (ch != 0x1B) {
                            // The third byte and the current byte form a pair, so the current byte
                            // is used up and the loop moves on.
                            if (pendingBytes[2] != 0x1B) {
                                // Double byte.
                                chars[outIndex++] = decodeDoubleByte(pendingBytes[2], ch);
                                pendingBytes = new byte[3];
                                pendingChars = new char[3];
                                pendingByteCount = 0;
                                pendingCharCount = 0;
                                continue;
                            }
                            // A trailing ESC followed by another byte restarts as a lone ESC with
                            // '?', which the one-byte step then replaces with the table entry for
                            // ESC and the current byte.
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                            pendingBytes[pendingByteCount++] = 0x1B;
                            pendingChars[pendingCharCount++] = '?';
                        }
                        else if (pendingBytes[2] == 0x1B) {
                            // ESCESC
                            pendingChars = new char[3];
                            // The held ESC and the current ESC stay held as two bytes with chars
                            // 0x1B and '?', and the current byte needs no more handling.
                            pendingCharCount = 0;
                            pendingChars[pendingCharCount++] = (char) 0x1B;
                            pendingChars[pendingCharCount++] = '?';
                            pendingBytes = new byte[3];
                            pendingByteCount = 0;
                            pendingBytes[pendingByteCount++] = 0x1B;
                            pendingBytes[pendingByteCount++] = 0x1B;
                            continue;
                        }
                        else {
                            // The current byte is ESC but the third byte is not, so the third byte
                            // is written singly, as '?' if it is 0x80 or above, and the ESC then
                            // opens a new run at the bottom.
                            chars[outIndex++] = decodeSingleByte(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                    }
                    else if (ch != 0x1B) {
                        chars[outIndex++] = pendingChars[0];

                        // As in the single-byte state, a middle ESC stays held with the byte after
                        // it.
                        if (pendingBytes[1] == 0x1B) {
                            // Drop the first pending entry and keep the rest.
                            byte[] newPending = new byte[3];
                            System.arraycopy(pendingBytes, 1, newPending, 0, pendingByteCount - 1);
                            char[] newPendingChars = new char[3];
                            System.arraycopy(pendingChars, 1, newPendingChars, 0, pendingCharCount - 1);
                            pendingBytes = newPending;
                            pendingChars = newPendingChars;
                            pendingByteCount--;
                            pendingCharCount--;
                        }
                        else if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A || pendingBytes[2] == 0x20) {
                            // Single byte.
                            chars[outIndex++] = decodeSingleByte(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                        else {
                            // The third byte stays held with the char at index 1 and is then read
                            // by the one-byte step.
                            pendingBytes = new byte[]{ pendingBytes[2], 0, 0 };
                            pendingChars = new char[]{ pendingChars[1], '\0', '\0' };
                            pendingByteCount = 1;
                            pendingCharCount = 1;
                        }
                    }
                    else {
                        // A run followed by ESC writes its first char, then the third byte as
                        // itself when it is a tab, line feed or space and as '?' otherwise; the
                        // ESC then opens a new run at the bottom.
                        chars[outIndex++] = pendingChars[0];
                        if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0A || pendingBytes[2] == 0x20) {
                            chars[outIndex++] = decodeSingleByte(pendingBytes[2]);
                        }
                        else {
                            chars[outIndex++] = '?';
                        }
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                }
                else {
                    chars[outIndex++] = pendingChars[0];

                    // Without a middle ESC every held char is written; with one, ESC and 0x0E stay
                    // held as two bytes with only the ESC's char.
                    if (pendingBytes[1] != 0x1B) {
                        for (i = 1; i < pendingCharCount; i++) {
                            chars[outIndex++] = pendingChars[i];
                        }
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else {
                        // Keep the escape and shift bytes pending.
                        byte[] newPending = new byte[3];
                        newPending[0] = pendingBytes[1];
                        newPending[1] = pendingBytes[2];
                        char[] newPendingChars = new char[3];
                        newPendingChars[0] = pendingChars[1];
                        pendingBytes = newPending;
                        pendingChars = newPendingChars;
                        pendingByteCount = 2;
                        pendingCharCount = 1;
                    }
                }
            }

            // Two held bytes: the current byte becomes the third, and the run waits for a fourth
            // before it is settled.
            if (pendingByteCount == 2) {
                if (shiftOut) {
                    // A plain byte gets its 7-bit char; a shift byte is held with no char and then
                    // switches the state at the bottom.
                    if (ch != 0x0E && ch != 0x0F) {
                        pendingBytes[pendingByteCount++] = ch;
                        pendingChars[pendingCharCount++] = decodeSingleByte(ch);
                        continue;
                    }
                    // Shift.
                    pendingBytes[pendingByteCount++] = ch;
                }
                else if (pendingBytes[pendingByteCount - 1] == 0x1B) {
                    // After a held ESC in the double-byte state, the ESC's char becomes the table
                    // entry for ESC and this byte, or 0x1B plus '?' when this byte is a second
                    // ESC.
                    if (ch == 0x1B) {
                        // ESCESC
                        pendingChars[pendingCharCount - 1] = (char) 0x1B;
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else {
                        pendingChars[pendingCharCount - 1] = decodeDoubleByte(pendingBytes[pendingByteCount - 1], ch);
                    }
                    pendingBytes[pendingByteCount++] = ch;
                }
                else {
                    // Tab, line feed and space keep their own char, shift bytes add none, and
                    // every other byte adds '?'.
                    if (ch == 0x1B) {
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else if (ch == 0x09 || ch == 0x0A || ch == 0x20) {
                        pendingChars[pendingCharCount++] = decodeSingleByte(ch);
                    }
                    else if (ch != 0x0E && ch != 0x0F) {
                        pendingChars[pendingCharCount++] = '?';
                    }
                    pendingBytes[pendingByteCount++] = ch;
                }
            }

            if (pendingByteCount == 1) {
                if (!shiftOut) {
                    // In the double-byte state a held lead byte pairs with this byte at once, so
                    // 0x0E 0x30 0x21 writes table entry 0x3021; a held ESC instead gets its char
                    // replaced and stays held.
                    if (pendingBytes[0] == 0x1B) {
                        if (ch == 0x1B) {
                            // ESCESC
                            pendingChars[pendingCharCount - 1] = (char) 0x1B;
                            pendingChars[pendingCharCount++] = '?';
                            pendingBytes[pendingByteCount++] = ch;
                            continue;
                        }
                        pendingChars[pendingCharCount - 1] = decodeDoubleByte(pendingBytes[0], ch);
                        pendingBytes[pendingByteCount++] = ch;
                        continue;
                    }
                    // Double byte.
                    chars[outIndex++] = decodeDoubleByte(pendingBytes[0], ch);
                    pendingBytes = new byte[3];
                    pendingByteCount = 0;
                    pendingCharCount = 0;
                    pendingChars = new char[3];
                    continue;
                }
                // In the single-byte state only a held ESC grows, taking the current byte's char
                // unless it is a shift byte.
                if (pendingBytes[0] == 0x1B) {
                    // Single byte.
                    if (ch != 0x0E && ch != 0x0F) {
                        pendingChars[pendingCharCount++] = decodeSingleByte(ch);
                    }
                    pendingBytes[pendingByteCount++] = ch;
                }
            }

            // A shift byte that reaches this point switches the state even while a run is held.
            if (ch == 0x0E) {
                // Shift out.
                shiftOut = false;
            }
            else if (ch == 0x0F) {
                // Shift in.
                shiftOut = true;
            }
            else if (pendingByteCount == 0) {
                // With nothing held, the single-byte state writes a non-ESC byte at once; the
                // double-byte state writes only tab, line feed and space, and holds any other byte
                // as a lead byte with '?'.
                if (ch != 0x1B) {
                    if (shiftOut) {
                        // Single byte.
                        chars[outIndex++] = decodeSingleByte(ch);
                        continue;
                    }
                    if (ch == 0x09 || ch == 0x0A || ch == 0x20) {
                        // Single byte.
                        chars[outIndex++] = decodeSingleByte(ch);
                        continue;
                    }
                    // Start of double byte.
                    pendingBytes[pendingByteCount++] = ch;
                    pendingChars[pendingCharCount++] = '?';
                }
                else {
                    // An ESC is held with 0x1B as its char in the single-byte state and with '?'
                    // in the double-byte state.
                    pendingBytes[pendingByteCount++] = ch;
                    if (shiftOut) {
                        pendingChars[pendingCharCount++] = decodeSingleByte(ch);
                    }
                    else {
                        pendingChars[pendingCharCount++] = '?';
                    }
                }
            }
        }

        // Flushing writes the fallback chars of any held bytes, for example '?' for a lone lead
        // byte; reset then returns to the single-byte state.
        if (flush) {
            for (i = 0; i < pendingCharCount; i++) {
                chars[outIndex++] = pendingChars[i];
            }
            reset();
        }

        return outIndex - charIndex;
    }
}
