/*
 * Pulls signed bit fields out of 16-bit values, and builds font flags from the weight class of a
 * subset font's OS/2 table.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.MathUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;

public class BitExtractor {
    public static FontFlags readLookup(TrueTypeSubsetFont
                                               tableReadersubsetFont) {
        // Without an OS/2 table the flags are the default ones (embedding not known).
        Os2Table table = tableReadersubsetFont.getTables().getOs2();
        if (table == null) {
            return new FontFlags();
        }
        return new FontFlags(table.getWeightClass());
    }


    /**
     * Bits are numbered from the top of a 16-bit value, so start 0 is the most significant bit;
     * the field is shifted down by 16 - end and masked to length bits. For example number 0xF000,
     * start 0, length 4 gives end 4, a shift of 12 and bits 15.
     */
    public static byte extractBits(int number, int start, int length) {
        int end = start + length;
        int masked = Coercions.toIntSafe(MathUtil.pow(2.0, length) - 1.0, 14);
        if (end > 16) {
            throw new ArgumentOutOfRangeException(StringUtils2.format("incorrect arguments Offset={0}, Length = " +
                "{1} in bit extraction",
                Coercions.unwrap(Integer.valueOf(start)),
                Coercions.unwrap(Integer.valueOf(length))));
        }
        Integer boxed = number;
        byte bits = Coercions.toByteStrict((end < 16
            ? (int) Coercions.toByteStrict(Integer.valueOf(
                Coercions.toInt(boxed, 8) >> 16 - end), 9)
            : Coercions.toIntSafe(boxed, 8)) & masked, 9);
        // the highest extracted bit is the sign bit
        if ((Coercions.toIntSafe(Double.valueOf(MathUtil.pow(2.0,
            length - 1)), 14) & bits) == 0) {
            return bits;
        }

        // The top bit was set, so the field is read as two's complement within the mask: 15 in
        // four bits becomes -1.
        return Coercions.toByteStrict(-Coercions.toByteStrict(
                   Coercions.toByteStrict(~bits + 1, 9) & masked, 9), 9);
    }

}
