/*
 * Reads operands and operators from CFF-style DICT bytes at the source and position it shares with
 * SourceCursor. Callers first ask operandKind what sits at position, then call readNumber,
 * readReal or readOperatorName. Each of these leaves position on the last byte it consumed, so the
 * caller must step past it before the next call.
 */
package app.forms.fonts.core;

import app.forms.runtime.core.system.DoubleBits;
import app.forms.core.net.compat.system.globalization.Asn1Object;
import app.forms.lib.core.system.text.TextBuilder;

final class DictOperandReader extends SourceCursor {
    public DictOperandReader(BufferStack buffer) {
        super(buffer);
    }

    /**
     * Peeks without moving position: 1 for an integer prefix (28, 29, 32 to 254), 2 for the real
     * prefix 30, and 0 for anything else, including operator bytes.
     */
    public final int operandKind() {    
        
        byte value = source.readByte(position);
        int b0 = value & 0xff;
        if ((b0 >= 28 && b0 <= 29) || (b0 >= 32 && b0 <= 254)) {
            return 1;
        } else if (value == 30) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Decodes one integer whose first byte sets its length; when the bytes it needs run past
     * currentLimit it returns 0 without moving position.
     */
    public final int readNumber() {
        byte b0 = source.readByte(position);

        if (b0 == 28) {
            if (position + 2 < source.currentLimit()) {
                byte b1 = source.readByte(++position);
                byte b2 = source.readByte(++position);

                // Two bytes as a signed 16-bit value: 1C 01 00 gives 256 and 1C FF FF gives -1.
                return (short) ((b1 & 0xff) << 8 | (b2 & 0xff));
            }
        } else if (b0 == 29) {
            if (position + 4 < source.currentLimit()) {
                byte b1 = source.readByte(++position);
                byte b2 = source.readByte(++position);
                byte b3 = source.readByte(++position);
                byte b4 = source.readByte(++position);

                return ( b1 & 0xff) << 24 |( b2 & 0xff) << 16 | ( b3 & 0xff ) << 8 | (b4 & 0xff);
            }
        } else if ((b0 & 0xff) <= 246) {
            // One-byte form: 139 yields 0, 32 yields -107 and 246 yields 107.
            return (b0 & 0xff) - 139;
        } else if ((b0 & 0xff) <= 250) {
            if (position + 1 < source.currentLimit()) {
                byte b1 = source.readByte(++position);

                // Covers 108 to 1131: F7 00 gives 108 and FA FF gives 3*256+255+108 = 1131.
                return ((b0 & 0xff) - 247) * 256 + (b1 & 0xff) + 108;
            }
        } else if ((b0 & 0xff) <= 254) {
            if (position + 1 < source.currentLimit()) {
                byte b1 = source.readByte(++position);

                // Mirror of the positive form, -108 to -1131: FB 00 gives -108.
                return -((b0 & 0xff) - 251) * 256 - (b1 & 0xff) - 108;
            }
        }

        return 0;
    }

    /**
     * Maps the operator byte at position to a Private DICT key name, or N/A for codes it does not
     * know; bytes above 31 are operands, so they raise PostScriptException.
     */
    public final String readOperatorName() {

        byte op = source.readByte(position);



        // Validate the operator   
        if (((op & 0xff) > 31)) {
            throw new PostScriptException("Unexpected PS object type in PS program.");
        }
        

        switch (op) {

            case 0x13: //19
                return "Subrs";

            case 0x6: //6
                return "BlueValues";

            case 0x7: //7:
                return "OtherBlues";

            case 0x8: //8
                return "FamilyBlues";

            case 0x9: //9
                return "FamilyOtherBlues";

            case 0xa: //10
                return "StdHW";

            case 0xb: //11
                return "StdVW";

            case 0xc: //12
                // Escape 12 takes its meaning from the next byte, which moves position forward;
                // with no byte left the result is N/A.
                if (position + 1 < source.currentLimit()) {

                    byte flex = source.readByte(++position);

                  switch ((flex & 0xff)) {
                        case 0x9:
                            return "BlueScale";
                        case 0xa:
                            return "BlueShift";
                        case 0xb:
                            return "BlueFuzz";
                        case 0xc:
                            return "StemSnapH";
                        case 0xd:
                            return "StemSnapV";
                        case 0xe:
                            return "ForceBold";
                        case 0x11:
                            return "LanguageGroup";
                        case 0x12:
                            return "ExpansionFactor";
                        case 0x13:
                            return "initialRandomSeed";
                        default:
                            return "N/A";
                    }
                } else {

                    return "N/A";
                }
            case 0x14: //20
                return "defaultWidthX";

            case 0x15: //21
                return "nominalWidthX";

            default:
                return "N/A";
        }
    }
    

    /**
     * Expects position on the 30 prefix and reads nibbles high then low, building text that is
     * parsed with the same culture that supplied the decimal separator. For 1E 2A 5F the nibbles
     * 2, A, 5, F give 2, separator, 5, end, so the result is 2.5 with position on the 5F byte.
     */
    public final double readReal() {        

        boolean done = false;
        
        byte value = source.readByte(++position);

        boolean high = true;
        TextBuilder sb = new TextBuilder();
  
        while (!done) {

            int nipple = high ? ((value & 0xff) >> 4) : (value & 0xf);

            switch (nipple) {
                case 15:
                    done = true;
                    break;
                case 14:
                    sb.appendString("-");
                    break;
                case 13:
                    break;
                case 12:
                    sb.appendString("E-");
                    break;
                case 11:
                    sb.appendString("E");
                    break;
                case 10:
                    sb.appendString(app.forms.lib.clr.system.globalization.FormatSymbols.fromResolver(Asn1Object.getInstance()).decimalSeparator());
                    break;
                default:
                    sb.appendByte((byte)nipple);
                    break;
            }

            if (done) {
                break;
            }

            high = !high;

            // A new byte is read only after both nibbles of the current one are used.
            if (high) {

                value = source.readByte(++position);
            }

        }
        
       return DoubleBits. parseDouble(sb.toString(), Asn1Object.getInstance());
    }
}
