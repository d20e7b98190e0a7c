/*
 * Encodes chars into a stream that mixes single-byte and double-byte codes, taking each char's
 * code pair from CodePageTable.codePage50225 and switching modes with shift bytes. Two fields
 * carry state between calls: singleMode tracks the current output mode, and needsHeader records
 * whether the designator must precede the next Shift Out. encodeInto does the work and updates
 * that state. encodeChars runs encodeInto on a scratch buffer and then restores the state, so it
 * only counts. A flush ends in single-byte mode and rearms the header.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

final class SoSiEncoder extends CharEncoder {
    private CodePageTable table = CodePageTable.codePage50225;
    private boolean singleMode = true;
    private boolean needsHeader = true;

    @Override // app.forms.runtime.compat.system.text.CharEncoder
    public final int encodeChars(char[] chars, int charIndex, int charCount, boolean flush) {
        boolean savedSingleMode = this.singleMode;
        boolean savedNeedsHeader = this.needsHeader;
        try {
            // Three bytes per char cover the worst case of a Shift Out plus a double-byte code for
            // every char, and 8 more cover the 4-byte designator and a final Shift In; for 2 chars
            // the buffer is 14 bytes.
            return encodeInto(chars, charIndex, charCount, new byte[(charCount * 3) + 8], 0, flush);
        } finally {
            this.singleMode = savedSingleMode;
            this.needsHeader = savedNeedsHeader;
        }
    }

    @Override // app.forms.runtime.compat.system.text.CharEncoder
    public final int encodeInto(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        // bytes must hold the whole output from byteIndex on, because only byteIndex itself is
        // range-checked. A short array fails partway with ArrayIndexOutOfBoundsException after
        // some bytes and state have already changed.
        int outIndex = byteIndex;
        int endCharIndex = charIndex + charCount;
        for (int i = charIndex; i < endCharIndex; i++) {
            char c = chars[i];
            // Each char owns two slots, at c*2 and c*2+1. A zero high byte marks a single-byte
            // code, so only the low byte is written.
            byte hiByte = this.table.charToByteMap[c * 2];
            byte loByte = this.table.charToByteMap[(c * 2) + 1];
            byte[] chunk = hiByte != 0 ? new byte[]{hiByte, loByte} : new byte[]{loByte};
            if (chunk.length == 2) {
                if (this.singleMode) {
                    if (this.needsHeader) {
                        // Designator sequence ESC $ ) C, written once until the next flush.
                        int dollarIndex = outIndex + 1;
                        bytes[outIndex] = 27;
                        int parenIndex = dollarIndex + 1;
                        bytes[dollarIndex] = 36;
                        int designatorIndex = parenIndex + 1;
                        bytes[parenIndex] = 41;
                        outIndex = designatorIndex + 1;
                        bytes[designatorIndex] = 67;
                        this.needsHeader = false;
                    }
                    // Shift Out into double-byte mode.
                    int nextIndex = outIndex + 1;
                    bytes[outIndex] = 14;
                    this.singleMode = false;
                    outIndex = nextIndex;
                }
                int secondIndex = outIndex + 1;
                bytes[outIndex] = chunk[0];
                outIndex = secondIndex + 1;
                bytes[secondIndex] = chunk[1];
            } else {
                if (!this.singleMode) {
                    // Shift In back to single-byte mode.
                    int nextIndex = outIndex + 1;
                    bytes[outIndex] = 15;
                    this.singleMode = true;
                    outIndex = nextIndex;
                }
                int nextIndex = outIndex + 1;
                bytes[outIndex] = chunk[0];
                outIndex = nextIndex;
            }
        }
        // Example from a fresh encoder with flush true, given one double-byte char then one
        // single-byte char: 4 header + 1 SO + 2 + 1 SI + 1 = 9 returned.
        if (flush) {
            this.needsHeader = true;
            if (!this.singleMode) {
                int nextIndex = outIndex + 1;
                bytes[outIndex] = 15;
                this.singleMode = true;
                outIndex = nextIndex;
            }
        }
        return outIndex - byteIndex;
    }
}
