/*
 * Decodes tokens from a byte source at the inherited position. readTokenType classifies the byte
 * at the cursor, readInt decodes compact integer forms, readReal decodes nibble-packed real
 * numbers, and readOperatorName maps operator bytes to dictionary key names. Each method leaves
 * position on the last byte it used, so callers must step past it.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.DoubleBits;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.lib.core.system.text.TextBuilder;

final class ScriptTokenReader extends SourceCursor {
    public ScriptTokenReader(BufferStack bq) {
        super(bq);
    }

    /**
     * Peeks without moving position. Bytes 28, 29 and 32–254 give ITERATE (1), 30 gives GROUP (2),
     * and every other byte, such as 0–27, 31 and 255, gives TREE (0).
     */
    public final int readTokenType() {
        byte xv = source.readByte(position);
        int cl = xv & 0xff;
        if (cl >= 28 && cl <= 29 || cl >= 32 && cl <= 254)
            return ITERATE;
        if (xv == 30)
            return GROUP;
        else
            return TREE;
    }

    private final static int ITERATE = 1;
    private final static int GROUP = 2;
    private final static int TREE = 0;

    public final int readInt() {
        byte xv = source.readByte(position);
        int cl = xv & 0xff;
        // Byte 28: the next two bytes form a signed 16-bit value, e.g. FF 38 gives -200.
        if (cl == 28) {
            if (position + 2 < source.currentLimit()) {
                return ((short) (((source.readByte(++position) & 0xff) << 8) | (source.readByte(++position) & 0xff)));
            }
        } else if (cl == 29) {
            // Byte 29: the next four bytes form a big-endian 32-bit int.
            if (position + 4 < source.currentLimit()) {
                return ((source.readByte(++position) & 0xff) << 24) | ((source.readByte(++position) & 0xff) << 16) | (
                        (source.readByte(++position) & 0xff) << 8) | (source.readByte(++position) & 0xff);
            }
        } else if (cl <= 246) {
            // One-byte form: 139 gives 0 and 32 gives -107. Bytes below 32 other than 28 and 29
            // also land here.
            return cl - 139;
        } else if (cl <= 250) {
            // Bytes 247–250 give 108 to 1131: byte 248 followed by 10 gives 256 + 10 + 108 = 374.
            if (position + 1 < source.currentLimit()) {
                int cr = (source.readByte(++position) & 0xff);
                return ((cl - 247) << 8) + cr + 108;
            }
        } else if (cl <= 254) {
            if (position + 1 < source.currentLimit()) {
                int cr = (source.readByte(++position) & 0xff);
                // Subtraction binds tighter than the shift, so this is -((cl - 251) * 256) - b -
                // 108, giving -108 down to -1131.
                return -(cl - 251 << 8) - cr - 108;
            }
        }
        // Reached for byte 255, or when the bytes a form needs do not lie before currentLimit().
        // In both cases position is unchanged.
        return 0;
    }

    /**
     * Bytes above 31 throw CharStringException. Unknown one-byte codes return N/A without moving
     * position.
     */
    public final String readOperatorName() {
        byte xv = source.readByte(position);
        if ((xv & 0xff) > 31) {
            throw new CharStringException("Unexpected PS object type in PS program.");
        }
        switch (xv) {
            case 0:
                return "version";
            case 1:
                return "Notice";
            case 2:
                return "FullName";
            case 3:
                return "FamilyName";
            case 4:
                return "Weight";
            case 5:
                return "FontBBox";
            case 13:
                return "UniqueID";
            case 14:
                return "XUID";
            case 15:
                return "charset";
            case 16:
                return "Encoding";
            case 17:
                return "CharStrings";

            case 18:
                return "Private";
            case 12:
                // two-byte operator: the second byte selects the name
                if (position + 1 < source.currentLimit()) {
                    xv = source.readByte(++position);
                    switch (xv & 0xff) {
                        case 0:
                            return "Copyright";
                        case 1:
                            return "isFixedPitch";
                        case 2:
                            return "ItalicAngle";
                        case 3:
                            return "UnderlinePosition";
                        case 4:
                            return "UnderlineThickness";
                        case 5:
                            return "PaintType";
                        case 6:
                            return "CharstringType";
                        case 7:
                            return "FontMatrix";
                        case 8:
                            return "StrokeWidth";
                        case 20:
                            return "SyntheticBase";
                        case 21:
                            return "PostScript";
                        case 22:
                            return "BaseFontName";
                        case 23:
                            return "BaseFontBlend";
                        case 30:
                            return "ROS";
                        case 31:
                            return "CIDFontVersion";
                        case 32:
                            return "CIDFontRevision";
                        case 33:
                            return "CIDFontType";
                        case 34:
                            return "CIDCount";
                        case 35:
                            return "UIDBase";
                        case 36:
                            return "FDArray";
                        case 37:
                            return "FDSelect";
                        case 38:
                            return "FontName";
                        default:
                            break;
                    }
                }
            // An unknown second byte, or no second byte before the limit, falls through to N/A.
            // Position has moved onto the second byte only in the first case.
            default:
                break;
        }
        return "N/A";
    }

    /**
     * Starts one byte past position, which skips the prefix byte. Reads the high nibble before the
     * low one and loads a new byte after every low nibble.
     */
    public final double readReal() {
        byte xv = source.readByte(++position);
        TextBuilder tb = new TextBuilder();
        boolean done = false;
        boolean nibble = true;
        while (!done) {
            byte v1 = nibble ? (byte) ((xv & 0xff) >> 4) : (byte) (xv & 0xf);
            switch (v1 & 0xff) {
                // The separator comes from the same locale used for parsing at the end, so the
                // built text matches what the parser expects.
                case 10:
                    tb.appendString(app.forms.lib.clr.system.globalization.FormatSymbols.fromResolver(Asn1Object.getLocale())
                            .decimalSeparator());
                    break;
                case 11:
                    tb.appendString("E");
                    break;
                case 12:
                    tb.appendString("E-");
                    break;
                case 14:
                    tb.appendString("-");
                    break;
                case 15:
                    done = true;
                    break;
                // Nibble 13 matches no case and adds nothing.
                default:
                    if (v1 >= 0 && v1 <= 9)
                        tb.appendByte(v1);
                    break;
            }
            // Example: the bytes 2A 5F after the prefix build 2, separator, 5, then stop, giving
            // 2.5, with position left on the 5F byte.
            if (done)
                break;
            nibble = !nibble;
            if (nibble)
                xv = source.readByte(++position);
        }
        return DoubleBits.parseDouble(tb.toString(), Asn1Object.getLocale());
    }
}
