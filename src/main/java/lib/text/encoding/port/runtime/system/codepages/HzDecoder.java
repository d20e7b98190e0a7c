/*
 * Turns a byte stream that mixes single bytes, tilde escapes and two-byte codes into chars.
 * getChars holds the one decoding loop: each byte is either written out at once or held as a
 * pending lead byte, and the next byte, possibly in a later call, completes it according to
 * whether GB mode is on. The mode flag and the pending byte persist across calls, so a stream
 * split over several buffers decodes like one buffer until a flush or reset clears them.
 * getCharCount runs the same loop on a scratch buffer and restores that state afterwards.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.ByteDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

final class HzDecoder extends ByteDecoder {
    private CodePageTable decodeTable = CodePageTable.codePage52936;

    /**
     * True between an accepted '~{' and a later '~}'; it survives across calls.
     */
    private boolean inGbMode = false;

    /**
     * Only index 0 is ever used, because pendingCount is 0 or 1: case 0 raises it to 1 and case 1
     * always resets it.
     */
    private byte[] pendingBytes = new byte[2];

    private char[] pendingChars = new char[2];

    private int pendingCount = 0;

    /**
     * Values below 0x80 other than 0x7e pass through, 0x80 becomes U+20AC, 0xff becomes U+F8F5,
     * and 0x7e and every other high byte become '?'; for example 0x41 gives 'A' and 0x9a gives
     * '?'.
     */
    private static char toChar(byte b) {
        int i = b & 0xff;
        if (i >= 0x80 || i == 0x7e) {
            if (i == 0x80) {
                return 0x20ac;
            } else if (i == 0xff) {
                return 0xf8f5;
            }
            return 0x3f;
        }
        return (char)i;
    }

    /**
     * Both bytes are masked to 0..255 before combining, so the index stays within 0..0xffff; lead
     * 0xb0 with trail 0xa1 reads entry 0xb0a1.
     */
    private char decodeDoubleByte(byte byte0, byte byte1) {
        return (char) this.decodeTable.byteToCharMap[((byte0 & 0xff) << 8) |
                                                     (byte1 & 0xff)];
    }

    private int pendingCharCount = 0;

    /**
     * Leaves inGbMode untouched, so finishing a pair never changes the mode.
     */
    private void resetPending() {
        this.pendingBytes[0] = 0;
        this.pendingBytes[1] = 0;
        this.pendingCount = 0;
        this.pendingChars[0] = 0;
        this.pendingChars[1] = 0;
        this.pendingCharCount = 0;
    }

    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount,
                              char[] chars, int charIndex) {
        return this.getChars(bytes,
                           byteIndex,
                           byteCount,
                           chars,
                           charIndex,
                           false);
    }

    @Override
    public final int getCharCount(byte[] bytes, int index, int count) {
        return this.getCharCount(bytes, index, count, false);
    }

    @Override
    public final int getCharCount(byte[] bytes, int index, int count,
                                  boolean flush) {
        // Validate parameters
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException("count");
        }

        // determine count by decoding into a scratch buffer
        char[] dummyChars = new char[count + 1];
        // Counting runs the real decoder, then puts the pending bytes and the mode back as they
        // were.
        boolean savedGbMode = this.inGbMode;
        byte[] savedBytes = this.pendingBytes.clone();
        char[] savedChars = this.pendingChars.clone();
        int savedCount = this.pendingCount;
        int savedCharCount = this.pendingCharCount;
        // Called without flush so it does not reset state. count + 1 slots suffice because only a
        // tilde held from an earlier call, completed by the first byte here, can add a char beyond
        // one per byte.
        int result = this.getChars(bytes, index, count, dummyChars, 0, false);
        // A flush would write the held '?' as one more char, so it is counted here without
        // touching state.
        if (flush && this.pendingCharCount > 0) {
            result++;
        }
        this.inGbMode = savedGbMode;
        this.pendingBytes = savedBytes;
        this.pendingChars = savedChars;
        this.pendingCount = savedCount;
        this.pendingCharCount = savedCharCount;
        return result;
    }

    /**
     * The caller must leave room for byteCount + 1 chars after charIndex.
     */
    @Override
    public final int getChars(byte[] bytes, int byteIndex, int byteCount,
                            char[] chars, int charIndex, boolean flush) {

        // Validate parameters
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }

        int di = charIndex;

        // '~{' switches to GB mode and '~}' back, '~~' is a literal tilde,
        // '~' followed by a newline is dropped; a lead byte waits in pendingBytes.
        int bCount = byteCount;
        int i = byteIndex;
        while (bCount-->0) {
            byte b = bytes[i++];
            switch (this.pendingCount) {
                case 0:
                    if (this.inGbMode) {
                        // In GB mode any byte from 0x20 up, tilde included, starts a pair, while
                        // control bytes such as a newline go out directly.
                        if ((b & 0xff) >= 0x20) {
                            this.pendingBytes[this.pendingCount++] = b;
                            this.pendingChars[this.pendingCharCount++] = (char)0x3f;
                        } else {
                            chars[di++] = toChar(b);
                        }
                    } else {
                        // Outside GB mode only a tilde is held, since its meaning depends on the
                        // next byte.
                        if (b == 0x7e) {
                            this.pendingBytes[this.pendingCount++] = b;
                            this.pendingChars[this.pendingCharCount++] = (char)0x3f;
                        } else {
                            chars[di++] = toChar(b);
                        }
                    }
                    break;
                case 1:
                    if (this.inGbMode) {
                        // Tilde lead in GB mode: '~}' leaves GB mode, '~{' and tilde-newline are
                        // dropped, and any other trail, '~~' included, is looked up as a pair.
                        if (this.pendingBytes[0] == 0x7e) {
                            if (b != 0x7b && b != 0xa) {
                                if (b == 0x7d) {
                                    this.inGbMode = false;
                                } else {
                                    chars[di++] = this.decodeDoubleByte(this.pendingBytes[0],
                                                                           b);
                                }
                            }
                        } else {
                            chars[di++] = this.decodeDoubleByte(this.pendingBytes[0],
                                                                   b);
                        }
                    } else {
                        // A newline or '}' is dropped along with the tilde, '{' enters GB mode,
                        // '~~' gives one '~', and any other byte gives '~' plus that byte, so '~'
                        // then 'A' yields "~A".
                        if (b != 0xa && b != 0x7d) {
                            if (b == 0x7b) {
                                this.inGbMode = true;
                            } else if( b == 0x7e) {
                                chars[di++] = '~';
                            } else {
                                chars[di++] = '~';
                                chars[di++] = toChar(b);
                            }
                        }
                    }
                    this.resetPending();
                    break;
            }
        }
        // A lead byte still held is written as its '?' placeholder, then reset clears pending
        // state and turns GB mode off.
        if (flush) {
            if (this.pendingCharCount > 0) {
                chars[di++] = this.pendingChars[0];
            }
            this.reset();
        }

        // Counts only the chars written by this call.
        return di - charIndex;
    }

    @Override
    public final void reset() {
        super.reset();
        this.resetPending();

        this.inGbMode = false;
    }
}
