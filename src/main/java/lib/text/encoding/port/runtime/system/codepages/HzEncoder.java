/*
 * Encodes chars through a code page table that holds two bytes per char, and wraps each run of
 * chars with a nonzero lead byte between the shift bytes "~{" and "~}". Whether a "~{" is still
 * open is kept between calls, so input split over several encodeInto calls stays in the right
 * mode. A flushing call closes an open run and then resets.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.forms.runtime.compat.system.text.CharEncoder;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

final class HzEncoder extends CharEncoder {

    /**
     * Table read for every char; only its charToByteMap is used here.
     */
    private CodePageTable state = CodePageTable.codePage52936;

    // true between an emitted "~{" and the matching "~}"
    private boolean inDoubleByteMode = false;


    @Override
    public final void reset() {
        super.reset();
        this.inDoubleByteMode = false;
    }


    @Override
    public final int encodeChars(char[] charData, int charIndex, int charCount,
                                 boolean flush) {
        // Counting runs the real encoder into a scratch buffer, which moves the shift flag, so the
        // flag is saved and put back afterwards and a later encodeInto sees the same mode. The
        // scratch buffer holds four bytes per char plus six, so 3 chars give 18 bytes.
        boolean savedMode = this.inDoubleByteMode;
        int count = encodeInto(charData, charIndex, charCount, new byte[(charCount << 2) + 6],
                0, flush);
        this.inDoubleByteMode = savedMode;
        return count;
    }


    @Override
    public final int encodeInto(char[] charData, int charIndex, int charCount, byte[] byteData,
                                int byteIndex, boolean flush) {

        byte[] b;
        char c;
        if (charData == null)
            throw new ArgumentNullException("chars");
        if (byteData == null)
            throw new ArgumentNullException("bytes");
        if ((charIndex < 0) || (charIndex > charData.length))
            throw new ArgumentOutOfRangeException("charIndex");
        if ((charCount < 0) || (charCount > charData.length - charIndex))
            throw new ArgumentOutOfRangeException("charCount");
        if ((byteIndex < 0) || (byteIndex > byteData.length))
            throw new ArgumentOutOfRangeException("byteIndex");

        int i = byteIndex;

        byte[] charToByteMap;
        int index;

        for (int i0 = charIndex, intEnd = charCount + i0;
             i0 < intEnd; i0++) {

            c = charData[i0];
            charToByteMap = this.state.charToByteMap;
            // Each char has two slots, lead then trail, so char 0x41 reads slots 130 and 131.
            index = c << 1;
            byte b0 = charToByteMap[index];
            byte b1 = charToByteMap[index + 1];


            // A zero lead byte marks a single-byte char, and only the trail byte is emitted.
            if (b0 != 0)
                b = new byte[]{b0, b1};
            else
                b = new byte[]{b1};

            if (2 == b.length) {

                // A two-byte '~' is written outside any run: an open run is closed first, and no
                // "~{" is opened for it.
                if (c == '~') {

                    if (this.inDoubleByteMode) {
                        byteData[i++] = (byte) '~';
                        byteData[i++] = (byte) '}';
                        this.inDoubleByteMode = false;
                    }

                    for (int i1 = 0, intEnd2 = b.length;
                         i1 < intEnd2; i1++) {
                        byteData[i++] = b[i1];
                    }

                } else {

                    // A run is opened only at its first two-byte char, so "A" followed by two
                    // two-byte chars gives 'A', '~', '{' and then four bytes.
                    if (!this.inDoubleByteMode) {
                        byteData[i++] = (byte) '~';
                        byteData[i++] = (byte) '{';
                        this.inDoubleByteMode = true;
                    }

                    for (int i1 = 0, intEnd2 = b.length;
                         i1 < intEnd2; i1++) {
                        byteData[i++] = b[i1];
                    }

                }

            } else {

                // A single-byte char ends an open run before its own byte is written.
                if (this.inDoubleByteMode) {
                    byteData[i++] = (byte) '~';
                    byteData[i++] = (byte) '}';
                    this.inDoubleByteMode = false;
                }

                for (int i1 = 0, intEnd2 = b.length;
                     i1 < intEnd2; i1++) {
                    byteData[i++] = b[i1];
                }

            }

        }

        // Flushing closes an open run so the output ends outside one, then reset clears the flag
        // for the next message.
        if (flush) {

            if (this.inDoubleByteMode) {
                byteData[i++] = (byte) '~';
                byteData[i++] = (byte) '}';
            }

            reset();

        }

        // Number of bytes written, shift bytes included.
        return i - byteIndex;

    }

}
