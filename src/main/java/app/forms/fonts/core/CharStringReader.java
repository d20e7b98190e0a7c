/*
 * Decodes charstring tokens from the source inherited from SourceCursor at its current position.
 * getOperandKind classifies the byte there, readNumber and readReal decode operands, and
 * getOperatorName maps operator bytes to names. The type field changes only how byte 255 is
 * classified. Multi-byte decoders leave position on the last byte they consumed, so the caller
 * steps past it. When too few bytes remain, they return 0 without moving.
 */
package app.forms.fonts.core;

final class CharStringReader extends SourceCursor {
    /**
     * 2 means a Type 2 program; any other value treats byte 255 like other number bytes.
     */
    private int type;

    public CharStringReader(BufferStack stack, int type) {
        super(stack);
        this.type = type;
    }

    /**
     * Gives 1 for an integer operand byte (28 or 32–254), 2 for byte 255 when type is 2, and 0 for
     * operator bytes 0–27 and 29–31; for example, byte 139 gives 1.
     */
    public final int getOperandKind() {
        int code = source.readByte(position) & 0xFF;

        if (code == 28 || (code >= 32 && code < 255))
            return 1;
        if (code == 255)
            return type == 2 ? 2 : 1;
        return 0;
    }

    public final int readNumber() {
        // Read signed; the compare with 28 still works, and the other branch masks it to 0–255.
        int b0 = source.readByte(position);
        if (b0 == 28) {
            // A 28 byte needs two more bytes before currentLimit.
            if (position + 2 < source.currentLimit()) {
                int n;

                b0 = source.readByte(++position);
                n = (b0 & 0xFF) << 8;

                b0 = source.readByte(++position);
                n |= b0 & 0xFF;

                // The short cast sign-extends a set high bit: bytes 0xFF 0xFE give -2, while 0x01
                // 0x00 gives 256.
                if ((n & 0x8000) > 0)
                    return (short) n;
                else
                    return n;
            }
        } else {
            b0 &= 0xFF;

            // One-byte form value b0 - 139: 139 gives 0 and 246 gives 107.
            if (b0 <= 246)
                return b0 - 139;

            if (b0 <= 250) {
                if (position + 1 < source.currentLimit()) {
                    int b1 = source.readByte(++position);
                    b1 &= 0xFF;
                    // Bytes 247–250 plus one more give 108 to 1131: 247,0 gives 108 and 250,255
                    // gives 1131.
                    return (b0 - 247) * 256 + b1 + 108;
                }
            } else if (b0 <= 254) {
                if (position + 1 < source.currentLimit()) {
                    int b1 = source.readByte(++position);
                    b1 &= 0xFF;
                    // Bytes 251–254 mirror the previous range: 251,0 gives -108 and 254,255 gives
                    // -1131.
                    return -(b0 - 251) * 256 - b1 - 108;
                }
            } else if (b0 == 0xFF) {
                if (position + 4 < source.currentLimit()) {
                    int n;

                    // Four following bytes form a big-endian 32-bit integer.
                    n = (source.readByte(++position) & 0xFF) << 24;
                    n |= (source.readByte(++position) & 0xFF) << 16;
                    n |= (source.readByte(++position) & 0xFF) << 8;
                    n |= source.readByte(++position) & 0xFF;

                    return n;
                }
            }
        }
        // Reached when the needed bytes run past currentLimit; position has not moved.
        return 0;
    }

    public final String getOperatorName() {
        int b0 = source.readByte(position);
        // Operator bytes are 0–31; a larger byte is an operand, so reaching it here is an error.
        if ((b0 & 0xFF) > 31)
            throw new CharStringException("Unexpected PS object type in PS program.");

        switch (b0) {
            case 1:
                return "hstem";
            case 3:
                return "vstem";
            case 4:
                return "vmoveto";
            case 5:
                return "rlineto";
            case 6:
                return "hlineto";
            case 7:
                return "vlineto";
            case 8:
                return "rrcurveto";
            case 10:
                return "callsubr";
            case 11:
                return "return";
            case 12: {
                // Two-byte escape operator
                if (position + 1 < source.currentLimit()) {
                    // Moving onto the second byte lets the caller's single step skip both bytes of
                    // the escape.
                    ++position;
                    switch (source.readByte(position) & 0xFF) {
                        // Type 1 escape operators (type 2 programs do not use these codes)
                        case 0:
                            return "dotsection";
                        case 1:
                            return "vstem3";
                        case 2:
                            return "hstem3";
                        case 6:
                            return "seac";
                        case 7:
                            return "sbw";
                        case 16:
                            return "callothersubr";
                        case 17:
                            return "pop";
                        case 33:
                            return "setcurrentpoint";
                        case 3:
                            return "and";
                        case 4:
                            return "or";
                        case 5:
                            return "not";
                        case 9:
                            return "abs";
                        case 10:
                            return "add";
                        case 11:
                            return "sub";
                        case 12:
                            return "div";
                        case 14:
                            return "neg";
                        case 15:
                            return "eq";
                        case 18:
                            return "drop";
                        case 20:
                            return "put";
                        case 21:
                            return "get";
                        case 22:
                            return "ifelse";
                        case 23:
                            return "random";
                        case 24:
                            return "mul";
                        case 26:
                            return "sqrt";
                        case 27:
                            return "dup";
                        case 28:
                            return "exch";
                        case 29:
                            return "index";
                        case 30:
                            return "roll";
                        case 34:
                            return "hflex";
                        case 35:
                            return "flex";
                        case 36:
                            return "hflex1";
                        case 37:
                            return "flex1";
                        // Unknown escape codes still leave position on the second byte.
                        default:
                            return "N/A";
                    }
                }
                break;
            }
            // Type 1 operators (type 2 programs do not use these codes)
            case 9:
                return "closepath";
            case 13:
                return "hsbw";
            case 14:
                return "endchar";
            case 18:
                return "hstemhm";
            case 19:
                return "hintmask";
            case 20:
                return "cntrmask";
            case 21:
                return "rmoveto";
            case 22:
                return "hmoveto";
            case 23:
                return "vstemhm";
            case 24:
                return "rcurveline";
            case 25:
                return "rlinecurve";
            case 26:
                return "vvcurveto";
            case 27:
                return "hhcurveto";
            case 29:
                return "callgsubr";
            case 30:
                return "vhcurveto";
            case 31:
                return "hvcurveto";
            default:
                return "N/A";
        }
        return "N/A";
    }

    // 16.16 fixed-point number: signed integer part plus a 1/65536 fraction
    public final double readReal() {
        // Decodes only when the byte is 255 and four bytes follow; otherwise returns 0.0 without
        // advancing.
        if ((source.readByte(position) & 0xFF) == 0xFF &&
                position + 4 < source.currentLimit()) {
            int x = source.readByte(++position) & 0xFF;
            int y = source.readByte(++position) & 0xFF;

            // The integer part is signed 16-bit through the short cast, while the fraction stays
            // unsigned.
            int value = (short) (x << 8 | y);

            x = source.readByte(++position) & 0xFF;
            y = source.readByte(++position) & 0xFF;

            int mantissa = x << 8 | y;
            // Example: bytes 0x00 0x01 0x80 0x00 give 1 + 32768/65536 = 1.5.
            return ((double) value) + ((double) mantissa / 0x10000);
        }
        return 0.0;
    }

    /**
     * Reads the current byte as 0–255 without advancing.
     */
    public final int peekByte() {
        return source.readByte(position) & 0xFF;
    }
}
