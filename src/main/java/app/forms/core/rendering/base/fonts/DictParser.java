/*
 * Decodes a CFF-style DICT byte stream into a table that maps each operator key to the operands
 * that came before it. parse walks the array once from offset and pushes each decoded operand as a
 * Double into the operands list. When an operator byte arrives, that list is stored under the
 * operator's key and a fresh list starts. Operands left after the last operator are never stored.
 * A second call on the same instance returns the same result without reading anything, since
 * offset is already at the end.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.lib.core.system.text.TextBuilder;
final class DictParser {
    private final byte[] arrData;
    private int offset;
    private final lib.runtime.core.internal.compat.system.collections.Hashtable2 result;
    /**
     * Holds the operands collected since the last operator; the list is replaced rather than
     * cleared after each operator, so the list already stored in result is left intact.
     */
    private app.forms.core.collections.ResizableList<Double> operands = new app.forms.core.collections.ResizableList<>();

    DictParser(byte[] bytes) {
        this.arrData = bytes;
        this.result = new lib.runtime.core.internal.compat.system.collections.Hashtable2();
    }

    /**
     * Reads the byte at offset and advances; reading past the end throws
     * ArrayIndexOutOfBoundsException, so a truncated operand fails instead of being padded.
     */
    private byte nextByte() {
        byte[] bArr = this.arrData;
        int i = this.offset;
        this.offset = i + 1;
        return bArr[i];
    }

    final lib.runtime.core.internal.compat.system.collections.Hashtable2 parse() {
        while (this.offset < this.arrData.length) {
            byte[] bytes = new byte[5];
            bytes[0] = nextByte();
            // Bytes 0 to 21 are operators; every branch tests the unsigned value b & 255 because
            // Java bytes are signed.
            if ((bytes[0] & 255) >= 0 && (bytes[0] & 255) <= 21) {
                // 12 is the escape byte of two-byte operators
                if ((bytes[0] & 255) == 12) {
                    // Example: bytes 12, 7 store the pending operands under key 1207.
                    this.result.set(((nextByte() & 255) + 1200) | 0, this.operands);
                } else {
                    this.result.set(bytes[0], this.operands);
                }
                this.operands = new app.forms.core.collections.ResizableList<>();
            } else if ((bytes[0] & 255) == 30) {
                // real number operand, encoded as nibbles
                app.forms.core.collections.ResizableList<Double> resizableList = this.operands;
                app.forms.lib.core.system.text.TextBuilder builder = new app.forms.lib.core.system.text.TextBuilder();
                boolean isEndOfFractional = false;
                // Each byte holds two nibbles, high nibble first. Both nibbles are handled even
                // when the first is the 15 terminator. Example: 1E E2 A5 FF builds "-2.5".
                while (!isEndOfFractional) {
                    int b = nextByte() & 255;
                    int[] arrArr = {(b & 240) >> 4, b & 15};
                    for (int i = 0; i < 2; i++) {
                        switch (arrArr[i]) {
                            case 0:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(0));
                                break;
                            case 1:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(1));
                                break;
                            case 2:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(2));
                                break;
                            case 3:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(3));
                                break;
                            case 4:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(4));
                                break;
                            case 5:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(5));
                                break;
                            case 6:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(6));
                                break;
                            case 7:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(7));
                                break;
                            case 8:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(8));
                                break;
                            case 9:
                                builder.appendObject(app.forms.core.internal.base.fonts.NumberParser.formatInt(9));
                                break;
                            case 10:
                                builder.appendObject(".");
                                break;
                            case 11:
                                builder.appendObject("E");
                                break;
                            case 12:
                                builder.appendObject("E-");
                                break;
                            case 13:
                                // Nibble 13 has no meaning and aborts the whole parse.
                                throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("Reserved nibble value.");
                            case 14:
                                builder.appendObject("-");
                                break;
                            case 15:
                                isEndOfFractional = true;
                                break;
                        }
                    }
                }
                // Text such as "1.5E-3", built from digits and the E- nibble, is turned into a
                // double by NumberParser.
                resizableList.add(app.forms.core.internal.base.fonts.NumberParser.parseDouble(builder.toString()));
            } else if ((bytes[0] & 255) < 32 || (bytes[0] & 255) > 246) {
                // Every remaining byte below 32, or equal to 255, starts a multi-byte operand, so
                // the second byte is read before the type is known.
                bytes[1] = nextByte();
                if ((bytes[0] & 255) >= 247 && (bytes[0] & 255) <= 250) {
                    // Bytes 247 to 250 encode 108 to 1131 as (b0 - 247) * 256 + b1 + 108: 247, 0
                    // gives 108 and 250, 255 gives 1131.
                    this.operands.add((((((bytes[0] & 255) - 247) * 256.0) + (bytes[1] & 255)) + 108.0));
                } else if ((bytes[0] & 255) >= 251 && (bytes[0] & 255) <= 254) {
                    // Bytes 251 to 254 give the negatives in the same way: 251, 0 gives -108 and
                    // 254, 255 gives -1131.
                    this.operands.add((((((bytes[0] & 255) - 251) * (-1.0)) * 256.0) - (bytes[1] & 255)) - 108.0);
                } else {
                    bytes[2] = nextByte();
                    if ((bytes[0] & 255) == 28) {
                        // Byte 28 starts a big-endian 16-bit value; the short cast sign-extends
                        // it, so 28, FF, FF gives -1.
                        this.operands.add((double) ((short) ((bytes[1] & 255) << 8 | (bytes[2] & 255))));
                    } else {
                        bytes[3] = nextByte();
                        bytes[4] = nextByte();
                        // Byte 29 starts a big-endian 32-bit int. Any other byte that reaches here
                        // (22 to 27, 31 or 255) has already used up four more bytes when this
                        // throws.
                        if ((bytes[0] & 255) != 29) {
                            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("DICT operand does not fall in either of acceptable values.");
                        }
                        this.operands.add((double) (((bytes[1] & 255) << 24) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 8) | (bytes[4] & 255)));
                    }
                }
            } else {
                // Bytes 32 to 246 are single-byte operands b - 139, which covers -107 to 107; byte
                // 139 gives 0.
                this.operands.add((bytes[0] & 255) - 139.0);
            }
        }
        return this.result;
    }
}
