package app.forms.core.imaging.filters;

import lib.pdf.engine.core.filters.Filter;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.runtime.core.system.IntFormatter;
import app.forms.runtime.core.system.SystemFailureException;
import app.forms.core.internal.platform.system.io.AbstractStream;
import pdf.core.document.CharClassifier;

/**
 * This class provides an implementation of the ASCIIHEX decode filter. White space characters
 * are skipped, decoding stops at the '>' end-of-data marker, and an odd trailing digit is padded
 * with a zero low nibble.
 */
public final class AsciiHexDecoder implements Filter {
    /**
     * Type designation for ASCIIHEX Decode filter.
     */
    @Override
    public final int getType() {
        return 3;
    }

    /**
     * Decodes stream using ASCIIHEX Decode filter. This filter requires no parameters.
     *
     * @param source Source stream to be decoded.
     * @param target Target stream for decoded data.
     * @param initialReferenceCount Not used by this decoder.
     * @param parameter No parameters used by decoder.
     */
    @Override
    public final void decode(final AbstractStream source, final AbstractStream target,
            final int initialReferenceCount, final Object... parameter) {
        /* PRE DEFINITIONS */
        int cc; // Current character code, then its hex digit value.
        int pcc = 0; // Digit value of the previous (high) nibble.
        int oddness = 1; // 1 while the next digit is the high nibble of a byte.

        /* PROCESSING THE SOURCE STREAM */
        source.seek(0L, 0); // Sets source position to beginning of the stream.
        target.seek(0L, 0); // Sets target position to beginning of the stream.
        // The loop bound is the source position after the seek above, so the bound depends on what
        // seek leaves as the position.
        for (int i = 0; i < source.getPosition(); i++) {
            // Masking with 0xff keeps the byte in 0..255 so it compares correctly with '>' and
            // character codes.
            cc = source.readByte() & 0xff; // Read a character from source stream.
            if (cc == '>') break; // EOD marker read, stream closed.
            if (!CharUnicodeInfo.isWhiteSpace((char) cc)) {
                // The result is the hex digit value 0..15, or -1 when the character is not a hex
                // digit.
                cc = IntFormatter.parse(String.valueOf((char) cc),
                        515); // Parse the character as a hex digit.
                if (cc == -1) {
                    // Any non-white, non-hex character other than '>' aborts decoding.
                    throw new SystemFailureException();
                }
                // Store the high nibble until the low nibble is read.
                if (oddness != 0) pcc = cc;
                else target.writeByte((byte) ((pcc << 4) + cc)); // Write decoded byte value.
                // Toggles between high and low nibble; e.g. "4A" gives pcc 4, then writes (4 << 4)
                // + 10 = 0x4A.
                oddness ^= 1; // Revert oddness status.
            }
        }
        // For "4A3>" the trailing 3 becomes 0x30, following the padding rule.
        if (oddness == 0) // Odd number of digits, the last one is padded with zero.
            target.writeByte((byte) (pcc << 4));
    }
}
