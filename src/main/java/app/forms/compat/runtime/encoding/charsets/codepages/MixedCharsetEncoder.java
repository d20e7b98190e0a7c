/*
 * Encodes chars into a stateful byte stream that moves between numbered shift states by writing
 * three-byte escape sequences or the single bytes 14 and 15. encode walks the chars once. Chars
 * outside 65377 to 65439 are looked up in the CP50220 byte table, while chars inside that range go
 * to the subclass through encodeChar and then getKanaMode. The fields state and lastMode carry the
 * shift state across calls, so a call without flush leaves the next call in the same state, while
 * flush returns to state 1. decode only counts bytes: it runs encode on a scratch buffer and then
 * restores both fields.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import lib.core.internal.platform.framework.system.text.encoding.CodePage;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CharCoder;

/**
 * Encoder per charset misti (es. ISO-2022-JP).
 */
abstract class MixedCharsetEncoder extends CharCoder {

    /**
     * Supplies the byteTable for chars outside 65377 to 65439; each char owns two entries, high
     * byte first and then low byte.
     */
    private CodePage currentMode = CodePage.CP50220;
    /**
     * Written whenever the encoder returns to state 1, either for a one-byte result or on flush.
     */
    private byte[] asciiSeq = {0x1b, 0x28, 0x42};
    /**
     * Written only when the ordinal map selects case 1 for a requested mode change.
     */
    private byte[] kanaSeq = {0x1b, 0x28, 0x49};
    /**
     * Written on entering state 3 for a two-byte result, and by case 2 of the mode switch.
     */
    private byte[] kanjiSeq = {0x1b, 0x24, 0x42};
    // Stato di shift: 1 = ASCII, 3 = JIS X 0208, 4 = katakana tramite SO/SI
    private int state = 1;
    /**
     * State to resume after byte 15 ends state 4. It is saved only when entering 4 from another
     * state, so a run of state-4 chars keeps the original value.
     */
    private int lastMode = 1;

    @Override
    public int decode(char[] chars, int charIndex, int charCount, boolean flush) {
        // Only the byte count is returned; the output goes to a scratch buffer sized like
        // getMaxByteCount, e.g. 10 chars give 10 * 5 + 8 = 58 bytes. The shift state is restored
        // afterwards, so a later encode starts from the same state.
        int savedState = this.state;
        int savedLastMode = this.lastMode;
        try {
            return encode(chars, charIndex, charCount, new byte[charCount * 5 + 8], 0, flush);
        } finally {
            this.state = savedState;
            this.lastMode = savedLastMode;
        }
    }

    @Override
    public int encode(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        byte[] encoded;
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        int end = charCount + charIndex;
        int pos = byteIndex;
        while (charIndex < end) {
            char c = chars[charIndex];
            int kanaMode = this.state;
            // For table chars kanaMode stays equal to state, so this path never takes the
            // mode-change branch below.
            if (c <= 65376 || c >= 65440) {
                byte[] table = this.currentMode.byteTable;
                // Each char has two table bytes, so for c = 0x41 the entries are at 130 and 131; a
                // zero high byte gives a one-byte result.
                int tableIndex = c << 1;
                byte high = table[tableIndex];
                byte low = table[tableIndex + 1];
                if (high != 0) {
                    encoded = new byte[]{high, low};
                } else {
                    encoded = new byte[]{low};
                }
            } else {
                // getKanaMode is read after encodeChar; when it reports 4 while another state is
                // active, that state is first recorded in lastMode.
                encoded = encodeChar(c);
                kanaMode = getKanaMode();
                if (kanaMode == 4) {
                    int previous = this.state;
                    if (previous != 4) {
                        this.lastMode = previous;
                    }
                }
            }
            int current = this.state;
            // A mode change requested by the subclass ends state 4 with byte 15 if needed, then
            // writes the lead-in chosen by the ordinal map, then the encoded bytes.
            if (kanaMode != current) {
                if (current == 4) {
                    bytes[pos] = 15;
                    pos++;
                }
                // kanaMode is used one-based here, so the map entry at kanaMode - 1 picks the
                // case.
                switch (OrdinalMapHolder.ordinalSwitchMap[kanaMode - 1]) {
                    case 1:
                        int kanaPos = pos;
                        for (int j = 0; j < this.kanaSeq.length; j++) {
                            bytes[kanaPos] = this.kanaSeq[j];
                            kanaPos++;
                        }
                        this.state = kanaMode;
                        pos = kanaPos;
                        break;
                    case 2:
                        int kanjiPos = pos;
                        for (int j = 0; j < this.kanjiSeq.length; j++) {
                            bytes[kanjiPos] = this.kanjiSeq[j];
                            kanjiPos++;
                        }
                        this.state = kanaMode;
                        pos = kanjiPos;
                        break;
                    case 3:
                        bytes[pos] = 14;
                        this.state = kanaMode;
                        pos++;
                        break;
                }
                int copyPos = pos;
                for (int j = 0; j < encoded.length; j++) {
                    bytes[copyPos] = encoded[j];
                    copyPos++;
                }
                pos = copyPos;
            } else if (encoded.length != 2) {
                if (encoded.length == 1) {
                    boolean keepKana = false;
                    if (current == 4) {
                        if (c <= 65376 || c >= 65440) {
                            int next = pos + 1;
                            bytes[pos] = 15;
                            this.state = this.lastMode;
                            pos = next;
                        } else {
                            // il katakana resta nello stato SO, senza sequenze di escape
                            keepKana = true;
                        }
                    }
                    // For example, in state 3 a one-byte result writes the three asciiSeq bytes
                    // and then the byte, four bytes in all, and leaves state 1.
                    if (!keepKana && this.state != 1) {
                        for (int j = 0; j < this.asciiSeq.length; j++) {
                            bytes[pos] = this.asciiSeq[j];
                            pos++;
                        }
                        this.state = 1;
                    }
                    int next = pos + 1;
                    bytes[pos] = encoded[0];
                    pos = next;
                }
            } else {
                // A two-byte result ends state 4 if it is active, then enters state 3 once, so
                // consecutive two-byte chars share a single kanjiSeq.
                if (current == 4) {
                    bytes[pos] = 15;
                    this.state = this.lastMode;
                    pos++;
                }
                if (this.state != 3) {
                    for (int j = 0; j < this.kanjiSeq.length; j++) {
                        bytes[pos] = this.kanjiSeq[j];
                        pos++;
                    }
                    this.state = 3;
                }
                for (int j = 0; j < encoded.length; j++) {
                    bytes[pos] = encoded[j];
                    pos++;
                }
            }
            charIndex++;
        }
        // Flush closes state 4 and then writes asciiSeq unless already in state 1, so every
        // flushed call ends in state 1. From state 4 with lastMode 3 it writes byte 15 and then
        // the three asciiSeq bytes.
        if (flush) {
            if (this.state == 4) {
                bytes[pos] = 15;
                this.state = this.lastMode;
                pos++;
            }
            if (this.state != 1) {
                for (int j = 0; j < this.asciiSeq.length; j++) {
                    bytes[pos] = this.asciiSeq[j];
                    pos++;
                }
                this.state = 1;
            }
        }
        // The count covers every byte written from byteIndex, escape and shift bytes included.
        return pos - byteIndex;
    }

    /**
     * Holds the four mode numbers 1 to 4; copyModes returns a clone, so callers cannot alter the
     * shared array.
     */
    static final class ShiftMode {
        private static final int[] MODES = {1, 2, 3, 4};

        public static int[] copyModes() {
            return MODES.clone();
        }

        protected ShiftMode() {
        }
    }

    /**
     * Gives the bytes for a char in 65377 to 65439; when no mode change is needed, a result of
     * length 1 or 2 selects the one-byte or two-byte path.
     */
    protected abstract byte[] encodeChar(char c);

    /**
     * Mode number for the char just passed to encodeChar, read right after it; a result of 4
     * causes the current state to be saved in lastMode.
     */
    protected abstract int getKanaMode();
}
