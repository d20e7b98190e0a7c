package app.forms.compat.runtime.encoding.charsets.codepages;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.lib.core.system.text.CharCoder;
import lib.core.internal.platform.framework.system.text.encoding.CodePage;

/**
 * Coder that turns chars into one or two bytes each using CodePage.CP51932 (EUC-JP). The parameters,
 * in order, are char array, char index, char count, byte array, byte index and flush.
 */
final class MacRomanEncoder extends CharCoder {
    private CodePage codeTable;

    public MacRomanEncoder() {
        codeTable = CodePage.CP51932;
    }
    
    @Override
    public final int decode(char[] buff, int charIndex, int charCount, boolean flush) {
        // Counts bytes by doing a full encode into a throwaway buffer of two bytes per char plus
        // two, which is enough because each char yields at most two bytes.
        byte[] bytes = new byte[2*charCount + 2];
        return encode(buff, charIndex, charCount, bytes, 0, flush);
    }
    
    @Override
    public final int encode(char[] chars0, int int0, int int1, byte[] byte0, int int2, boolean bool0) {
        if (chars0 == null)
            throw new ArgumentNullException("chars");
        if (byte0 == null)
            throw new ArgumentNullException("bytes");
        if (int0 < 0 || int0 > chars0.length)
            throw new ArgumentOutOfRangeException2("charIndex");
        // Written as a subtraction so a large count cannot overflow int.
        if (int1 < 0 || int1 > chars0.length - int0)
            throw new ArgumentOutOfRangeException2("charCount");
        // Only the start of the output is checked. Whether the output array has room for all the
        // bytes is not checked, so a short array fails with an index exception partway through,
        // leaving earlier bytes already written.
        if (int2 < 0 || int2 > byte0.length)
            throw new ArgumentOutOfRangeException2("byteIndex");

        int num = int0 + int1;
        int num2 = int2;
        while (int0 < num) {
            char ch = chars0[int0];
            byte[] buffer ;
            // two table bytes per char; a zero high byte means a single-byte code
            byte byteHigh = this.codeTable.byteTable[2 * ch];
            // Each char indexes two entries, e.g. char 65 reads entries 130 and 131, so the table
            // must hold 2 * 65536 entries to cover every char value.
            byte byteLow = this.codeTable.byteTable[(2 * ch) + 1];
            if (byteHigh != 0) {
                buffer = new byte[] { byteHigh, byteLow };
            }
            else {
                buffer = new byte[] { byteLow };
            }
            for (byte num4 : buffer) {
                byte0[num2++] = num4;
            }
            int0++;
        }
        // Resets the coder only when asked to flush, so a non-flush call leaves any coder state in
        // place for the next call.
        if (bool0)
        {   
            this.reset();
        }
        // Returns the number of bytes written, not the end position in the output.
        return (num2 - int2);
    }
}
