/*
 * Converts primitive numbers to and from byte arrays in either byte order, and renders byte arrays
 * as hex or decimal text, optionally inside a source-code array template. Every read and write
 * method funnels into readBits or writeBits with a byte count of 2, 4 or 8. Float and double go
 * through their raw IEEE bit patterns. Offsets given to those methods are bit offsets, so a caller
 * holding a byte index must multiply it by eight. The toBytes methods allocate a fresh array and
 * write at offset 0.
 */
package app.forms.lib.port.compat.system.util;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

@Deprecated
public final class ByteConverter {

    private static final String[] ZERO_PADS = {"", "0", "00", "000", "0000", "00000", "000000", "0000000", "00000000", "000000000", "0000000000", "0000 0000000", "000000000000", "0000000000000", "00000000000000", "00000000000000", "0000000000000000"};

    /**
     * Instances carry no data. toFormattedString tells the formats apart by reference comparison,
     * so only these four constants select a format.
     */
    public static final class ByteFormat {
        public static final ByteFormat PLAIN = new ByteFormat();
        public static final ByteFormat PREFIXED = new ByteFormat();
        public static final ByteFormat CAST = new ByteFormat();
        public static final ByteFormat DECIMAL = new ByteFormat();

        private ByteFormat() {
        }
    }

    public static final class ArrayTemplate {
        private String template;

        private ArrayTemplate(final String template) {
            this.template = template;
        }

        public final String getTemplate() {
            return template;
        }

        /**
         * A null template makes toFormattedString return just the formatted bytes.
         */
        public static final ArrayTemplate TEMPLATE_NONE = new ArrayTemplate(null);

        /**
         * ${0} becomes the byte count, ${1} the bit count and ${2} the formatted array. Every
         * occurrence is replaced, including both ${0} in the C# template.
         */
        public static final ArrayTemplate TEMPLATE_JAVA = new ArrayTemplate("/**\n * ${0} bytes (${1} bits)\n */\nprivate static final byte[] byteArray = ${2};");

        public static final ArrayTemplate TEMPLATE_CSHARP = new ArrayTemplate("//<summary>\n// ${0} bytes (${1} bits)\n//</summary>\nprivate static readonly byte[] byteArray = new byte[${0}] ${2};");
    }

    public enum Separator {
        NONE(""), SPACE(" "), DOT("."), COMMA(","), HYPHEN("-");
        private String value;

        Separator(final String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Returns the number of bytes written, here 4. The offset is in bits, so an offset of 16
     * starts writing at target[2].
     */
    public static int writeInt(final int value, final byte[] target, final int offset, final boolean littleEndian) {
        return writeBits(value, target, offset, 4, littleEndian);
    }

    public static int writeDouble(final double value, final byte[] target, final int offset, final boolean littleEndian) {
        return writeBits(Double.doubleToLongBits(value), target, offset, 8, littleEndian);
    }

    public static byte[] toBytesInt(final int value, final boolean littleEndian) {
        final byte[] output = new byte[4];
        writeInt(value, output, 0, littleEndian);
        return output;
    }

    public static int writeFloat(final float value, final byte[] target, final int offset, final boolean littleEndian) {
        return writeBits(Float.floatToIntBits(value), target, offset, 4, littleEndian);
    }

    public static int readInt(final byte[] source, final int offset, final boolean littleEndian) {
        return (int) readBits(source, offset, 4, littleEndian);
    }

    public static int writeLong(final long value, final byte[] target, final int offset, final boolean littleEndian) {
        return writeBits(value, target, offset, 8, littleEndian);
    }

    /**
     * Offset is in bits. When littleEndian is true the bytes are written least significant first
     * and only byte-aligned offsets work. When it is false they are written most significant
     * first.
     */
    private static int writeBits(final long value, final byte[] target, final int offset, final int length, final boolean littleEndian) {
        // Shifted right eight bits after each byte, so the next byte written is always the low
        // byte of this copy.
        long value0 = value;
        final int legacyOffsetB = offset / 8;
        final int legacyOffsetb = offset % 8;
        if (littleEndian) {
            if (legacyOffsetb != 0)
                throw new NotImplementedException();
            for (int i = 0; i < length; i++) {
                target[legacyOffsetB + i] = (byte) (value0 & 0xFF);
                value0 >>>= 8;
            }
        } else {
            // Aligned big-endian: filling from the last index backwards puts the least significant
            // byte at the highest index.
            if (legacyOffsetb == 0) {
                for (int i = length - 1; i >= 0; i--) {
                    target[legacyOffsetB + i] = (byte) (value0 & 0xFF);
                    value0 >>>= 8;
                }
            } else {
                // With an unaligned offset, each value byte spans two target bytes, so length+1
                // bytes from legacyOffsetB are touched and the target must reach that far.
                // Example: offset 12 gives byte 1 and bit 4, so rShift is 4. maskM 0xF0 keeps the
                // high nibble of the first byte touched, and maskm 0x0F keeps the low nibble of
                // the next byte.
                final int rShift = 8 - legacyOffsetb;
                final byte maskM = (byte) (0xFF << rShift);
                final byte maskm = (byte) (0xFF >>> legacyOffsetb);
                // The backward order matters. Each step rewrites target[i+1] and keeps its low 8-b
                // bits, which the step before had filled with the top bits of the following value
                // byte, so those bits survive.
                for (int i = length - 1; i >= 0; i--) {
                    final byte m = target[legacyOffsetB + i + 1];      // Preserved source
                    final byte M = target[legacyOffsetB + i];        // Preserved source
                    final byte v = (byte) (value0 & 0xFF);   // Value
                    target[legacyOffsetB + i + 1] = (byte) ((v << rShift) | (byte) (m & maskm)); // New m
                    target[legacyOffsetB + i] = (byte) ((byte) (M & maskM) | (byte) ((v & 0xFF) >> legacyOffsetb)); // New M
                    value0 >>>= 8;
                }
            }
        }
        return length;
    }

    public static short readShort(final byte[] source, final int offset, final boolean littleEndian) {
        return (short) readBits(source, offset, 2, littleEndian);
    }

    public static float readFloat(final byte[] source, final int offset, final boolean littleEndian) {
        return Float.intBitsToFloat(readInt(source, offset, littleEndian));
    }

    /**
     * Inverse of writeBits, with the same bit-offset rules. Little-endian reads also accept only
     * byte-aligned offsets and otherwise throw NotImplementedException. The bytes come back
     * unsigned in the low length*8 bits, and callers narrow them by casting.
     */
    private static long readBits(final byte[] source, final int offset, final int length, final boolean littleEndian) {
        long value = 0;
        final int legacyOffsetB = offset / 8;
        final int legacyOffsetb = offset % 8;
        if (littleEndian) {
            if (legacyOffsetb != 0)
                throw new NotImplementedException();
            for (int i = length - 1; i >= 0; i--) {
                value <<= 8;
                value |= source[legacyOffsetB + i] & 0xFF;
            }
        } else {
            if (legacyOffsetb == 0) {
                for (int i = 0; i < length; i++) {
                    value <<= 8;
                    value |= source[legacyOffsetB + i] & 0xFF;
                }
            } else {
                // An unaligned read touches length+1 bytes. Each output byte joins the low 8-b
                // bits of one byte, moved up, with the top b bits of the next. With offset 3, vH
                // holds a byte's low 5 bits shifted left 3, and vL holds the next byte's top 3
                // bits.
                final int rShift = 8 - legacyOffsetb;
                for (int i = 0; i < length; i++) {
                    value <<= 8;
                    final int vH = (byte) (source[legacyOffsetB + i] << legacyOffsetb) & 0xFF;       // Value
                    final int vL = (byte) ((source[legacyOffsetB + i + 1] & 0xFF) >> rShift) & 0xFF; // Value from next Byte
                    value |= vH | vL;
                }
            }
        }
        return value;
    }

    public static byte[] toBytesLong(final long value, final boolean littleEndian) {
        final byte[] output = new byte[8];
        writeLong(value, output, 0, littleEndian);
        return output;
    }

    public static byte[] toBytesDouble(final double value, final boolean littleEndian) {
        final byte[] output = new byte[8];
        writeDouble(value, output, 0, littleEndian);
        return output;
    }

    /**
     * Returns "<NULL>" for a null array. arrayTemplate is dereferenced, so it must not be null;
     * TEMPLATE_NONE gives the bare text.
     */
    public static String toFormattedString(final byte[] bytes, final ByteFormat byteFormat, final Separator separator, final boolean curlyBraces, final ArrayTemplate arrayTemplate) {
        if (bytes == null)
            return "<NULL>";
        final StringBuffer buffer = new StringBuffer();
        // The Java and C# templates add braces even when curlyBraces is false, so ${2} becomes an
        // array initializer.
        final boolean embedded = curlyBraces || arrayTemplate == ArrayTemplate.TEMPLATE_JAVA || arrayTemplate == ArrayTemplate.TEMPLATE_CSHARP;
        if (embedded)
            buffer.append("{ ");
        for (int i = 0; i < bytes.length; i++) {
            byte by = bytes[i];
            // The separator goes only between bytes, never before the first or after the last.
            if (i != 0)
                buffer.append(separator.getValue());
            // Hex formats pad a single digit with one zero and use upper case, so 10 becomes 0A,
            // 0x0A or (byte)0x0A. A format that is none of the constants appends only separators.
            if (ByteFormat.PLAIN == byteFormat) {
                final String byteString = Integer.toHexString(by & 0xFF);
                if (byteString.length() < 2) {
                    buffer.append("0");
                }
                buffer.append(byteString.toUpperCase());
            } else if (ByteFormat.PREFIXED == byteFormat) {
                buffer.append("0x");
                final String byteString = Integer.toHexString(by & 0xFF);
                if (byteString.length() < 2) {
                    buffer.append("0");
                }
                buffer.append(byteString.toUpperCase());
            } else if (ByteFormat.CAST == byteFormat) {
                buffer.append("(byte)0x");
                final String byteString = Integer.toHexString(by & 0xFF);
                if (byteString.length() < 2) {
                    buffer.append("0");
                }
                buffer.append(byteString.toUpperCase());
            } else if (ByteFormat.DECIMAL == byteFormat) {
                // Decimal prints the signed value, so 0xFF appears as -1.
                buffer.append(Long.toString(by));
            }
        }
        if (embedded)
            buffer.append(" }");
        final String template = arrayTemplate.getTemplate();
        if (template == null || "".equals(template))
            return buffer.toString();
        // Example: 3 bytes with TEMPLATE_JAVA give "3 bytes (24 bits)", with the braced list after
        // "byteArray =".
        return template
                .replace("${0}", "" + bytes.length)
                .replace("${1}", "" + bytes.length * 8)
                .replace("${2}", buffer.toString());
    }

    public static byte[] toBytesShort(final short value, final boolean littleEndian) {
        final byte[] output = new byte[2];
        writeShort(value, output, 0, littleEndian);
        return output;
    }

    public static double readDouble(final byte[] source, final int offset, final boolean littleEndian) {
        return Double.longBitsToDouble(readLong(source, offset, littleEndian));
    }

    public static long readLong(final byte[] source, final int offset, final boolean littleEndian) {
        return readBits(source, offset, 8, littleEndian);
    }

    /**
     * The short is sign-extended into a long, but only its low 16 bits are written.
     */
    public static int writeShort(final short value, final byte[] target, final int offset, final boolean littleEndian) {
        return writeBits(value, target, offset, 2, littleEndian);
    }

    public static byte[] toBytesFloat(final float value, final boolean littleEndian) {
        final byte[] output = new byte[4];
        writeFloat(value, output, 0, littleEndian);
        return output;
    }
}
