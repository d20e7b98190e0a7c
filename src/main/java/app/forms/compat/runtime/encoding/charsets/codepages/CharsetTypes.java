package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.ByteCoder;

/**
 * ISO-2022-JP stream decoder (code pages 50220 to 50222). Escape sequences are recognized by
 * matchEscape, one byte at a time: ASCII and JIS X 0201 Roman give one char a byte, JIS X 0201
 * katakana (ESC ( I, or SO ... SI) gives the half-width katakana U+FF61..U+FF9F for 0x21..0x5F,
 * and JIS X 0208 (ESC $ B) reads byte pairs through the table of code page 50220. An escape
 * prefix that stops matching is written out as its bytes. The state carries over between calls
 * until flush.
 */
abstract class CharsetTypes extends ByteCoder {
    /** The character sets an ISO-2022-JP escape sequence can designate. */
    enum CharsetKind {
        ASCII,
        JIS_X_0201,
        JIS_X_0208
    }

    /**
     * matchEscape must finish or reject a sequence by its fourth byte, since a fifth accepted byte
     * would overrun this buffer.
     */
    private final byte[] escape = new byte[4];
    private int escapeLength;
    private CharsetKind current = CharsetKind.ASCII;
    /** Set between SO (0x0E) and SI (0x0F): bytes are JIS X 0201 katakana. */
    private boolean shiftOut;
    /**
     * Holds -1 when no JIS X 0208 lead byte is waiting for its trail byte.
     */
    private int leadByte = -1;

    /**
     * Whether the escape bytes [0, length) followed by next still start a known sequence; when
     * the sequence is complete, complete[0] is set and kinds[0] names the set it selects.
     */
    protected abstract boolean matchEscape(byte[] escape, int length, byte next, boolean[] complete, CharsetKind[] kinds);

    /**
     * The count comes from a real decode, so the escape, shift and lead-byte state moves on just
     * as if the bytes were decoded.
     */
    @Override
    public int decode(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        // Written as a subtraction so that index + count cannot overflow.
        if (index < 0 || count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException2("count");
        }
        // Decoded into scratch room (escape bytes written out can add up to three chars).
        return this.encode(bytes, index, count, new char[count + 4], 0, flush);
    }

    @Override
    public int decodeInto(byte[] bytes, int index, int count) {
        return this.decode(bytes, index, count, false);
    }

    @Override
    public int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return this.encode(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int encode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (byteIndex < 0 || byteCount < 0 || byteCount > bytes.length - byteIndex) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        // Only charIndex is checked, so chars needs room for about one char a byte plus held
        // escape bytes, or the write throws.
        int out = charIndex;
        boolean[] complete = new boolean[1];
        CharsetKind[] kinds = new CharsetKind[1];
        for (int i = byteIndex; i < byteIndex + byteCount; i++) {
            byte b = bytes[i];
            // While a prefix is held, every byte, even one from a later call, goes to matchEscape
            // first.
            if (this.escapeLength > 0 || b == 0x1B) {
                if (this.matchEscape(this.escape, this.escapeLength, b, complete, kinds)) {
                    this.escape[this.escapeLength++] = b;
                    if (complete[0]) {
                        this.current = kinds[0];
                        this.escapeLength = 0;
                        // Changing set drops a half-read JIS X 0208 pair, while shiftOut is kept.
                        this.leadByte = -1;
                    }
                    continue;
                }
                // Not an escape after all: its bytes are text.
                for (int j = 0; j < this.escapeLength; j++) {
                    chars[out++] = (char) (this.escape[j] & 0xFF);
                }
                this.escapeLength = 0;
                // A rejected ESC starts a new prefix instead of becoming text.
                if (b == 0x1B) {
                    this.escape[this.escapeLength++] = b;
                    continue;
                }
            }
            // This is also reached for the byte that broke a prefix: if 'x' is rejected after ESC,
            // the output is ESC, then 'x' in the current set.
            out = this.decodeByte(b & 0xFF, chars, out);
        }
        // A held prefix comes out as text and a lone lead byte as one '?', and then all state
        // returns to ASCII.
        if (flush) {
            for (int j = 0; j < this.escapeLength; j++) {
                chars[out++] = (char) (this.escape[j] & 0xFF);
            }
            if (this.leadByte >= 0) {
                chars[out++] = '?';
            }
            this.flush();
        }
        return out - charIndex;
    }

    private int decodeByte(int b, char[] chars, int out) {
        // SO and SI give no char and leave current and leadByte unchanged.
        if (b == 0x0E) {
            this.shiftOut = true;
            return out;
        }
        if (b == 0x0F) {
            this.shiftOut = false;
            return out;
        }
        if (b < 0x21 || b == 0x7F) {
            // Controls and space stand for themselves in every set.
            this.leadByte = -1;
            chars[out++] = (char) b;
        } else if (this.shiftOut || this.current == CharsetKind.JIS_X_0201) {
            // 0x21 + 0xFF40 gives U+FF61 and 0x5F gives U+FF9F, while 0x60 and above, bytes from
            // 0x80 included, give '?'.
            chars[out++] = b < 0x60 ? (char) (b + 0xFF40) : '?';
        } else if (this.current == CharsetKind.JIS_X_0208) {
            if (this.leadByte < 0) {
                this.leadByte = b;
            } else {
                int[] table = CodePage.CP50220.charTable;
                // A lead of 0x30 and a trail of 0x21 give index 0x3021; a zero entry, an index
                // past the end or a missing table gives '?'.
                int index = (this.leadByte << 8) | b;
                int c = table != null && index < table.length ? table[index] : 0;
                chars[out++] = c != 0 ? (char) c : '?';
                this.leadByte = -1;
            }
        } else {
            chars[out++] = (char) b;
        }
        return out;
    }

    @Override
    public void flush() {
        super.flush();
        this.escapeLength = 0;
        this.leadByte = -1;
        this.shiftOut = false;
        this.current = CharsetKind.ASCII;
    }
}
