/*
 * Decodes a CFF DICT byte stream into a table keyed by operator code. parse reads the bytes once,
 * collecting numeric operands into a pending list until an operator byte arrives. It then stores
 * that list under the operator's key and starts a fresh one. The read offset and pending list are
 * fields shared with readByte, so the whole stream is consumed by a single parse call.
 */
package app.forms.document.text.fonts.opentype;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.lib.core.system.text.TextBuilder;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.core.internal.base.fonts.NumberParser;
import app.forms.core.collections.ResizableList;

/// Responsible for reading a DICT from CFF font data.

public class CffDictParser {

    public CffDictParser(byte[] data) {
        this.data = data;
        this.dict = new Hashtable2();
    }

    public final Hashtable2 parse() {

        while (offset < data.length) {

            byte[] b = new byte[5];
            b[0] = readByte();

            // Bytes 0 to 21 are operators. Byte 12 is an escape whose next byte picks a second
            // operator, stored as 1200 plus that byte, so 12 then 7 gives key 1207.
            if (((int) b[0] & 0xFF) >= 0 && ((int) b[0] & 0xFF) <= 21) {

                if (((int) b[0] & 0xFF) == 12) {
                    dict.set(1200 + (readByte() & 0xFF), operands);
                }
                else {
                    dict.set((int) b[0] & 0xFF, operands);
                }
                // A fresh list is needed because the table keeps the old one by reference, and
                // later operands must not change earlier entries.
                operands = new ResizableList<Double>();

            }
            else if (((int) b[0] & 0xFF) == 30) {

                ResizableList<Double> list = operands;
                TextBuilder sb = new TextBuilder();
                boolean done = false;

                // Byte 30 starts a real number packed two nibbles per byte, high nibble first. For
                // example, bytes 0x1E 0xE2 0xA2 0x5F build the text "-2.25".
                while (!done) {

                    int i = readByte() & 0xFF;
                    int[] nib = {(i & 0xF0) >> 4, i & 0xF};

                    for (int ix = 0; ix < 2; ix++) {

                        String res = "";

                        if (nib[ix] >= 0 && nib[ix] <= 9) {
                            res = NumberParser.formatInt(nib[ix]);
                        }
                        else {

                            switch (nib[ix]) {

                                case 10:
                                    res = ".";
                                    break;
                                case 11:
                                    res = "E";
                                    break;
                                case 12:
                                    res = "E-";
                                    break;
                                case 13:
                                    throw new ArgumentException("Reserved nibble value.");
                                case 14:
                                    res = "-";
                                    break;
                                case 15: {
                                    done = true;
                                }
                                // Nibble 15 ends the number; continue skips appending any text for
                                // it.
                                continue;
                            } //switch

                        } // if
                        sb.appendString(res);
                    } // for
                } // while
                list.addItem(NumberParser.parseFiniteDouble(sb.toString()));
            } // if
            else if (((int) b[0] & 0xFF) >= 32 && ((int) b[0] & 0xFF) <= 246) {
                // Single-byte integers subtract 139, covering -107 to 107, so 139 gives 0.
                operands.addItem((( double )(((int) b[0] & 0xFF) - 139)));
            }
            else {
                b[1] = readByte();

                if (((int) b[0] & 0xFF) >= 247 && ((int) b[0] & 0xFF) <= 250) {
                    // (b0 - 247) * 256 + b1 + 108 covers 108 to 1131, so 247 then 0 gives 108.
                    operands.addItem(( double )(((((int) b[0] & 0xFF) - 247) << 8) + ((int) b[1] & 0xFF) + 108));
                }
                else if (((int) b[0] & 0xFF) >= 251 && ((int) b[0] & 0xFF) <= 254) {
                    // This mirrors the previous case negatively, so 251 then 0 gives -108 and 252
                    // then 0 gives -364.
                    operands.addItem(( double )((((((int) b[0] & 0xFF) - 251) * -1) << 8) - ((int) b[1] & 0xFF) - 108));
                }
                else {
                    b[2] = readByte();

                    if (((int) b[0] & 0xFF) == 28) {
                        // The short cast makes two big-endian bytes signed, so 0xFF 0xFF gives -1.
                        operands.addItem(( double )(short) ((((int) b[1] & 0xFF) << 8) | ((int) b[2] & 0xFF)));
                    }
                    else {
                        b[3] = readByte();
                        b[4] = readByte();

                        if (((int) b[0] & 0xFF) == 29) {
                            // Byte 29 is followed by a big-endian 32-bit signed integer.
                            operands.addItem(( double )((((int) b[1] & 0xFF) << 24) | (((int) b[2] & 0xFF) << 16) | (((int) b[3] & 0xFF) << 8) | ((int) b[4] & 0xFF)));
                        }
                        else {
                            throw new ArgumentException("DICT operand does not fall in either of acceptable values.");
                        } // if
                    } // if
                } // if
            } // if
        } // while

        return dict;
    }

    /**
     * Advances the shared offset. A truncated operand makes this index past the end and throw
     * ArrayIndexOutOfBoundsException.
     */
    private byte readByte() {
        return data[offset++];
    }

    private final byte[] data;
    private int offset;
    private final Hashtable2 dict;
    private ResizableList<Double> operands = new ResizableList<Double>();
}
