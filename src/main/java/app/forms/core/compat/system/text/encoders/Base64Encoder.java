/*
 * Encodes chars into 7-bit bytes. A char from the allowed set is written as itself. Any other char
 * goes into a run that opens with '+', carries the char's 16 bits as base-64 digits from the
 * alphabet, and closes with '-'. bitBuffer and bitCount carry an open run and its leftover bits
 * from one call to the next, so a run stays open until a directly written char or a call with
 * flush closes it. Symbol chars join the allowed set only when allowSymbols is true.
 */
package app.forms.core.compat.system.text.encoders;

import app.forms.runtime.compat.system.text.ComposableFont;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public class Base64Encoder extends AbstractEncoder {

    private byte[] alphabet;

    private boolean[] allowedChars;

    private boolean allowSymbols;

    /**
     * Holds the pending bits of the current run in its low bitCount bits; higher bits are stale
     * and masked off when read.
     */
    public int bitBuffer;

    /**
     * -1 means no run is open; 0 or more is the number of bits in bitBuffer not yet written.
     */
    public int bitCount;

    public Base64Encoder(boolean allowSymbols, ComposableFont fontProfile) {
        super(fontProfile);
        this.bitBuffer = 0;
        this.bitCount = -1;
        this.allowSymbols = allowSymbols;
        this.alphabet = new byte[64];
        for (int i = 0; i < 64; i++) {
            this.alphabet[i] = (byte)"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(i);
        }
        this.allowedChars = new boolean[128];
        for (int i = 0; i < 75; i++) {
            this.allowedChars["\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(i)] = true;
        }
        if (this.allowSymbols) {
            for (int i = 0; i < 20; i++) {
                this.allowedChars["!\"#$%&*;<=>@[]^_`{|}".charAt(i)] = true;
            }
        }
    }

    /**
     * Pads the leftover bits with zeros on the right to make one full digit, then closes the run;
     * with 4 bits 1001 left the digit is 100100, index 36, which is 'k'.
     */
    private void flushBits(OutputBuffer buffer) {
        if (this.bitCount > 0) {
            buffer.writeByte(this.alphabet[(this.bitBuffer << (6 - this.bitCount)) & 0x3F]);
            this.bitCount = 0;
        }
        this.endRun(buffer);
    }

    private void startRun(OutputBuffer buffer) {
        buffer.writeByte((byte)'+');
        this.bitCount = 0;
    }

    private void endRun(OutputBuffer buffer) {
        buffer.writeByte((byte)'-');
        this.bitCount = -1;
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, boolean flush) {
        byte[] bytes = new byte[this.maxBytes(charCount)];
        // Counting encodes for real, so the pending bits and run state are put back afterwards.
        int savedBitBuffer = this.bitBuffer;
        int savedBitCount = this.bitCount;
        try {
            return this.encodeInto(chars, charIndex, charCount, bytes, 0, flush);
        } finally {
            this.bitBuffer = savedBitBuffer;
            this.bitCount = savedBitCount;
        }
    }

    @Override
    public int maxBytes(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        }
        // Per char the worst output is three bytes (a run's '+' and two digits, three digits
        // inside a run, or a pad digit, '-' and the char itself), plus two for the pad digit and
        // '-' that finish writes.
        return charCount * 3 + 2;
    }

    @Override
    protected final void finish(OutputBuffer buffer) {
        // A run is closed only at end of input; otherwise it stays open for the next call.
        if (this.bitCount >= 0 && buffer.endOfInput) {
            this.flushBits(buffer);
            this.bitBuffer = 0;
        }
    }

    @Override
    protected final void encodeChar(OutputBuffer buffer) {
        char c = buffer.chars[buffer.charPos++];
        // Chars from 0x80 up are never written directly, and the range test also keeps the index
        // inside allowedChars.
        if (c < '\u0080' && this.allowedChars[c]) {
            if (this.bitCount >= 0) {
                this.flushBits(buffer);
            }
            buffer.writeByte((byte)c);
            return;
        }
        if (this.bitCount < 0) {
            // a literal '+' is written as "+-"
            if (c == '+') {
                this.startRun(buffer);
                this.endRun(buffer);
                return;
            }
            this.startRun(buffer);
        }
        // Each char adds 16 bits to at most 4 leftover bits, so no bit in use is shifted out of
        // the int. Example: 0x00E9 with bitCount 0 writes digits 0 ('A') and 14 ('O') and leaves 4
        // bits, which finish turns into 'k', giving +AOk-.
        this.bitBuffer = (this.bitBuffer << 16) | c;
        this.bitCount += 16;
        while (this.bitCount >= 6) {
            int shift = this.bitCount - 6;
            this.bitCount = shift;
            buffer.writeByte(this.alphabet[(this.bitBuffer >> shift) & 0x3F]);
        }
    }
}
