/*
 * Decodes a byte stream that switches between 7-bit ASCII and double-byte characters read from the
 * CP949 table, using SO (0x0e) and SI (0x0f) shift bytes, and drops the ESC $ ) C designator. Up
 * to three undecided bytes are held in bBuf with provisional characters in cBuf, together with the
 * shift mode, so a sequence split across calls is resolved on a later call. encode does the
 * decoding and returns the number of characters written. decode and decodeInto only count, by
 * running encode on a scratch array and restoring all state afterwards; encodeInto continues the
 * stream, and flush returns it to its initial state.
 */
package app.forms.compat.system.encodings.legacy.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.lib.core.system.text.ByteCoder;
import lib.core.internal.platform.framework.system.text.encoding.CodePage;

// Stateful decoder for SO/SI shifted double-byte text with ESC sequences
final class Iso2022KrDecoder extends ByteCoder {
    /**
     * Table read by decodeSingle for every completed double-byte pair.
     */
    private CodePage cp = CodePage.CP949;
    /**
     * Starts true and becomes false after SO; SI or flush sets it back to true.
     */
    private boolean ASCIIMode = true;
    /**
     * Bytes of a sequence that is not yet resolved; bIndex counts them, from 0 to 3.
     */
    private byte[] bBuf = new byte[3];
    /**
     * Provisional characters for the held bytes. These are emitted if the sequence turns out to be
     * plain text. cIndex can be lower than bIndex, because a held shift byte stores no character.
     */
    private char[] cBuf = new char[3];
    private int bIndex = 0;
    private int cIndex = 0;

    /**
     * Masking to 0..255 makes negative Java bytes unsigned. So 0x41 gives 'A', and 0xB0 (-80 as a
     * byte) gives '?'.
     */
    private static char asciiChar(byte b) {
        int i = ((int)b) & 0xff;
        if(i < 0x80) return (char)i;
        else return '?';
    }

    /**
     * The row byte is the high half of the table index and the cell byte the low half, each with
     * its high bit set, so row 0xB0 with cell 0xA1 reads charTable[0xB0A1].
     */
    private char decodeSingle(byte row, byte cell) {
        // OR-ing 0x80 also maps 7-bit bytes onto the same entry, so 0x30 0x21 reads
        // charTable[0xB0A1] just like 0xB0 0xA1.
        return (char)cp.charTable[((((int)row & 0xff) | 0x80) << 8) | (((int)cell & 0xff) | 0x80)];
    }

    @Override
    public final int decode(byte[] buf, int offset, int length, boolean flush) {
        if(buf == null) throw new ArgumentNullException("bytes");
        if(offset < 0 || offset > buf.length) throw new ArgumentOutOfRangeException("index");
        if(length < 0 || length > buf.length - offset) throw new ArgumentOutOfRangeException("count");
        // Output is sized to length plus the pending buffer because each input byte yields at most
        // one character in the common paths, and the result is the count written, not the text.
        // The buffered bytes and the shift mode are left as they were.
        char[] cBuf = new char[length + this.cBuf.length];
        // encode changes the held bytes, the indices and the mode. Restoring them in the finally
        // block, even if encode throws, means the next real decoding call sees the stream exactly
        // where it was.
        byte[] savedBBuf = bBuf.clone();
        char[] savedCBuf = this.cBuf.clone();
        int savedBIndex = bIndex;
        int savedCIndex = cIndex;
        boolean savedMode = ASCIIMode;
        try {
            // With flush true, the pending characters are counted and flush() clears the state,
            // which the finally block then undoes.
            return encode(buf, offset, length, cBuf, 0, flush);
        } finally {
            bBuf = savedBBuf;
            this.cBuf = savedCBuf;
            bIndex = savedBIndex;
            cIndex = savedCIndex;
            ASCIIMode = savedMode;
        }
    }

    @Override
    public final int decodeInto(byte[] buf, int offset, int length) {
        // Counting without flushing leaves out characters still held for an unfinished sequence.
        return decode(buf, offset, length, false);
    }

    /**
     * Writes decoded characters into chars from charIndex and returns how many were written. chars
     * is not checked for capacity beyond charIndex, so a short array raises
     * ArrayIndexOutOfBoundsException partway through.
     */
    @Override
    public final int encode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if(bytes == null) throw new ArgumentNullException("bytes");
        if(chars == null) throw new ArgumentNullException("chars");
        if((byteIndex < 0) || (byteIndex > bytes.length)) throw new ArgumentOutOfRangeException("byteIndex");
        if((byteCount < 0) || ((byteIndex + byteCount) > (bytes.length))) throw new ArgumentOutOfRangeException("byteCount");
        if((charIndex < 0) || (charIndex > (chars.length))) throw new ArgumentOutOfRangeException("charIndex");

        int pos = charIndex;

        // The three depth checks below run in the order 3, 2, 1, then the shift and empty-buffer
        // step, on the same byte. A branch that shrinks the buffer without continue lets the
        // current byte be processed again at the lower depth.
        while(byteCount-- > 0) {
            byte b = bytes[byteIndex++];
            // Buffer full: the current byte decides whether the held three are a designator, text
            // or the start of something new.
            if(bIndex == 3) {
                if(ASCIIMode) {
                    // Example: ESC, '$' and ')' were held with provisional chars ESC, '$', ')'.
                    // The byte 'C' completes the designator, and all four bytes are dropped with
                    // no output.
                    if(bBuf[0] == 0x1b && bBuf[1] == 0x24 && bBuf[2] == 0x29 && b == 0x43) { // ESC $ ) C designator
                        bBuf = new byte[3];
                        cBuf = new char[3];
                        bIndex = 0;
                        cIndex = 0;
                        continue;
                    } else {
                        // For ESC 'A' 'B' 'C', the ESC char is written here, and 'A' and 'B' are
                        // written below. The buffer is then emptied, and 'C' reaches the
                        // empty-buffer step and is written too.
                        chars[pos++] = cBuf[0];
                        if(bBuf[1] == 0x1b) { // ESC starts a new sequence
                            byte[] newBBuf = new byte[3];
                            // Drops the first byte and keeps the held ESC and what follows as a
                            // new sequence.
                            System.arraycopy(bBuf, 1, newBBuf, 0, --bIndex);
                            char[] newCBuf = new char[3];
                            System.arraycopy(cBuf, 1, newCBuf, 0, --cIndex);
                            bBuf = newBBuf;
                            cBuf = newCBuf;
                        } else if(bBuf[2] == 0x1b) { // ISO-2022 ESC sequence
                            // When the middle byte is a shift that stored no character, cBuf[1] is
                            // the provisional character of the trailing ESC, which is kept alone.
                            if(bBuf[1] == 0x0e || bBuf[1] == 0x0f) { // Bad SI--SO locking shift
                                byte[] newBBuf = new byte[3];
                                newBBuf[0] = bBuf[2];
                                char[] newCBuf = new char[3];
                                newCBuf[0] = cBuf[1];
                                bBuf = newBBuf;
                                cBuf = newCBuf;
                                bIndex = 1;
                                cIndex = 1;
                            } else {
                                chars[pos++] = cBuf[1];
                                byte[] newBBuf = new byte[3];
                                newBBuf[0] = bBuf[2];
                                char[] newCBuf = new char[3];
                                newCBuf[0] = cBuf[2];
                                bBuf = newBBuf;
                                cBuf = newCBuf;
                                bIndex = 1;
                                cIndex = 1;
                            }
                        } else {
                            // Neither later byte starts an escape, so every provisional character
                            // is emitted as text.
                            for(int i = 1; i < cIndex; i++) chars[pos++] = cBuf[i];
                            bBuf = new byte[3];
                            cBuf = new char[3];
                            bIndex = 0;
                            cIndex = 0;
                        }
                    }
                } else {
                    // Double-byte mode with SO as the last held byte.
                    if(bBuf[2] == 0x0e) { // SO locking shift
                        chars[pos++] = cBuf[0];
                        if(bBuf[1] == 0x1b) { // ISO-2022
                            byte[] newBBuf = new byte[3];
                            newBBuf[0] = bBuf[1];
                            newBBuf[1] = bBuf[2];
                            char[] newCBuf = new char[3];
                            newCBuf[0] = cBuf[1];
                            bBuf = newBBuf;
                            cBuf = newCBuf;
                            // Keeping ESC and SO at depth 2 lets the current byte be examined by
                            // the depth-2 step in this same iteration.
                            bIndex = 2;
                            cIndex = 1;
                        } else {
                            for(int i = 1; i < cIndex; i++) chars[pos++] = cBuf[i];
                            bBuf = new byte[3];
                            cBuf = new char[3];
                            bIndex = 0;
                            cIndex = 0;
                        }
                    } else {
                        if(bBuf[1] == 0x0e) { // SO locking shift
                            chars[pos++] = cBuf[0];
                            // After a held SO, whitespace is passed through as ASCII and does not
                            // start a pair.
                            if(bBuf[2] == 0x09 || bBuf[2] == 0x0a || bBuf[2] == 0x20) { // Tab, newline, or space
                                chars[pos++] = asciiChar(bBuf[2]);
                                bBuf = new byte[3];
                                cBuf = new char[3];
                                bIndex = 0;
                                cIndex = 0;
                            } else if(b == 0x1b) {
                                // A held ESC followed by another ESC: the buffer restarts as ESC
                                // ESC with chars ESC and '?', and the current byte is absorbed.
                                if(bBuf[2] == 0x1b) { // Two ESC bytes in a row
                                    bBuf = new byte[3];
                                    cBuf = new char[3];
                                    bIndex = 0;
                                    cIndex = 0;
                                    cBuf[cIndex++] = '\u001b';
                                    cBuf[cIndex++] = '?';
                                    bBuf[bIndex++] = 0x1b;
                                    bBuf[bIndex++] = 0x1b;
                                    continue;
                                }
                                // The held single byte is written as ASCII, or '?' if high. The
                                // current ESC then starts fresh at depth 0.
                                chars[pos++] = asciiChar(bBuf[2]);
                                bBuf = new byte[3];
                                cBuf = new char[3];
                                bIndex = 0;
                                cIndex = 0;
                            } else if(bBuf[2] == 0x1b) { // ISO-2022
                                bBuf = new byte[3];
                                cBuf = new char[3];
                                bIndex = 0;
                                cIndex = 0;
                                // The held ESC restarts the buffer at depth 1, so the depth-1 step
                                // pairs the current byte with it.
                                bBuf[bIndex++] = 0x1b;
                                cBuf[cIndex++] = '?';
                            } else {
                                // The held byte and the current byte form one character, for
                                // example 0xB0 then 0xA1 gives charTable[0xB0A1].
                                chars[pos++] = decodeSingle(bBuf[2], b);
                                bBuf = new byte[3];
                                cBuf = new char[3];
                                bIndex = 0;
                                cIndex = 0;
                                continue;
                            }
                        } else if(b != 0x1b) { // INVALID
                            chars[pos++] = cBuf[0];
                            if(bBuf[1] == 0x1b) { // ISO-2022
                                byte[] newBBuf = new byte[3];
                                // The middle byte is an ESC, so the first byte is dropped and the
                                // current byte is examined at depth 2.
                                System.arraycopy(bBuf, 1, newBBuf, 0, --bIndex);
                                char[] newCBuf = new char[3];
                                System.arraycopy(cBuf, 1, newCBuf, 0, --cIndex);
                                bBuf = newBBuf;
                                cBuf = newCBuf;
                            } else {
                                if(bBuf[2] == 0x09 || bBuf[2] == 0x0a || bBuf[2] == 0x20) { // Tab, newline, or space
                                    chars[pos++] = asciiChar(bBuf[2]);
                                    bBuf = new byte[3];
                                    cBuf = new char[3];
                                    bIndex = 0;
                                    cIndex = 0;
                                } else {
                                    // The last held byte is carried forward as a lead byte at
                                    // depth 1, where the current byte can complete the pair.
                                    bBuf = new byte[] {bBuf[2], 0, 0};
                                    cBuf = new char[] {cBuf[1], '\0', '\0'};
                                    bIndex = 1;
                                    cIndex = 1;
                                }
                            }
                        } else {
                            // The current byte is an ESC, so the held tail is flushed as
                            // whitespace or '?' and the ESC starts a fresh sequence.
                            chars[pos++] = cBuf[0];
                            if(bBuf[2] == 0x09 || bBuf[2] == 0x0a || bBuf[2] == 0x20) { // Tab, newline, or space
                                chars[pos++] = asciiChar(bBuf[2]);
                            } else {
                                chars[pos++] = '?';
                            }
                            bBuf = new byte[3];
                            cBuf = new char[3];
                            bIndex = 0;
                            cIndex = 0;
                        }
                    }
                }
            }
            // Depth 2: the current byte becomes the third held byte, with a provisional character
            // chosen by mode.
            if(bIndex == 2) {
                if(ASCIIMode) {
                    // Shift bytes are stored without a character. The shift step below still
                    // changes the mode.
                    if(b == 0x0e || b == 0x0f) {
                        bBuf[bIndex++] = b;
                    } else {
                        cBuf[cIndex++] = asciiChar(b);
                        bBuf[bIndex++] = b;
                    }
                } else {
                    if(bBuf[1] == 0x1b) {
                        if(b == 0x1b) { // Invalid ISO-2022 escape sequence--git rid off ESC.
                            cBuf[cIndex - 1] = '\u001b';
                            cBuf[cIndex++] = '?';
                        } else {
                            // The ESC placeholder is replaced by the pair it forms with this byte.
                            cBuf[cIndex - 1] = decodeSingle(bBuf[1], b);
                        }
                        bBuf[bIndex++] = b;
                    } else {
                        if(b == 0x1b) { // Invalid ISO-2022 escape sequence--git rid off ESC.
                            cBuf[cIndex++] = '?';
                        } else if(b == 0x09 || b == 0x0a || b == 0x20) { // Tab, newline, or space
                            cBuf[cIndex++] = asciiChar(b);
                        } else if(b != 0x0e && b != 0x0f) {
                            cBuf[cIndex++] = '?';
                        }
                        bBuf[bIndex++] = b;
                    }
                }
            }
            // Depth 1: in ASCII mode only an ESC-led buffer grows. Otherwise the byte reaches only
            // the shift checks below.
            if(bIndex == 1) {
                if(ASCIIMode) {
                    if(bBuf[0] == 0x1b) {
                        if(b != 0x0e && b != 0x0f) cBuf[cIndex++] = asciiChar(b);
                        bBuf[bIndex++] = b;
                    }
                } else {
                    if(bBuf[0] == 0x1b) {
                        if(b == 0x1b) { // Invalid ISO-2022 escape sequence--git rid off ESC.
                            cBuf[cIndex - 1] = '\u001b';
                            cBuf[cIndex++] = '?';
                            bBuf[bIndex++] = b;
                        } else {
                            // ESC as a lead byte pairs like any other, so ESC then 0xA1 becomes
                            // charTable[0x9BA1], while both bytes stay held.
                            cBuf[cIndex - 1] = decodeSingle(bBuf[0], b);
                            bBuf[bIndex++] = b;
                        }
                        continue;
                    } else {
                        // A held lead byte plus this byte gives one character, and the buffer
                        // empties.
                        chars[pos++] = decodeSingle(bBuf[0], b);
                        bBuf = new byte[3];
                        cBuf = new char[3];
                        bIndex = 0;
                        cIndex = 0;
                        continue;
                    }
                }
            }
            // Shift bytes change the mode at any depth, including when they were just buffered
            // above.
            if(b == 0x0e) {
                ASCIIMode = false;
            } else if(b == 0x0f) {
                ASCIIMode = true;
            } else if(bIndex == 0) {
                // An ESC is held so that a designator can be recognised. Its provisional character
                // is ESC in ASCII mode and '?' otherwise.
                if(b == 0x1b) {
                    bBuf[bIndex++] = b;
                    if(ASCIIMode)
                        cBuf[cIndex++] = asciiChar(b);
                    else
                        cBuf[cIndex++] = '?';
                } else {
                    if(ASCIIMode) {
                        chars[pos++] = asciiChar(b);
                    } else if(b == 0x09 || b == 0x0a || b == 0x20) { // Tab, newline, or space
                        chars[pos++] = asciiChar(b);
                    } else {
                        // A lead byte waits for its partner. If the stream is flushed first, its
                        // '?' placeholder is what gets written.
                        bBuf[bIndex++] = b;
                        cBuf[cIndex++] = '?';
                    }
                }
            }
        }

        // Flushing writes every pending provisional character, so a lone lead byte at the end
        // becomes '?', before state is reset.
        if(flush) {
            int i = 0;
            while(i < cIndex) chars[pos++] = cBuf[i++];
            flush();
        }

        // The return value is the count written, not the end position.
        return pos - charIndex;
    }

    @Override
    public final int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        // Without flushing, held bytes carry over, so a pair split between two buffers is joined
        // on the next call.
        return encode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public final void flush() {
        // Held bytes are discarded without output. encode writes them before calling this when its
        // flush argument is true.
        bBuf = new byte[3];
        bIndex = 0;
        cIndex = 0;
        ASCIIMode = true;
        cBuf = new char[3];
        super.flush();
    }
}
