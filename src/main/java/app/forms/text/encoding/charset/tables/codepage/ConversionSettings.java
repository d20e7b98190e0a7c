/*
 * Converts between single bytes and chars through one fixed table that gives a char for each of
 * the 256 byte values. A static initializer fills decodeTable and then builds encodeTable by
 * inverting it. It leaves out the two chars that several bytes decode to. The tables are static,
 * so all instances share them after class initialization. decodeByte is a plain lookup. encodeChar
 * tries the inverted table first. It then falls back to a switch for fullwidth forms, for the two
 * chars left out, and for a default substitute byte. Both methods override hooks of
 * ByteCharCoderBase.
 */
package app.forms.text.encoding.charset.tables.codepage;

import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; each method reads only the two static tables, which the shown code
 * fills in the static block and never changes afterwards.
 */
public class ConversionSettings extends ByteCharCoderBase {
    /**
     * Keys are unsigned byte values 0 to 255 with no gaps, so any masked byte finds an entry.
     * Values are Unicode code points, some above 0xFF, stored as Integer so one map type serves
     * both directions.
     */
    private static HashMap<Integer, Integer> decodeTable = new HashMap<Integer, Integer>();

    /**
     * Built entirely from decodeTable in the static block below, so changing a decode entry
     * changes encoding too. Keys are code points and values are unsigned byte values 0 to 255.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap<Integer, Integer>();

    static {
        // Each put binds one byte value to one code point. Entries appear in ascending key order
        // only for readability, since a HashMap does not depend on insertion order for lookups.
        decodeTable.put(0, 0);
        decodeTable.put(1, 1);
        decodeTable.put(2, 2);
        decodeTable.put(3, 3);
        decodeTable.put(4, 156);
        decodeTable.put(5, 9);
        decodeTable.put(6, 134);
        decodeTable.put(7, 127);
        decodeTable.put(8, 151);
        decodeTable.put(9, 141);
        decodeTable.put(0xA, 142);
        decodeTable.put(0xB, 0xB);
        decodeTable.put(0xC, 0xC);
        decodeTable.put(0xD, 0xD);
        decodeTable.put(0xE, 0xE);
        decodeTable.put(0xF, 0xF);
        decodeTable.put(0x10, 0x10);
        decodeTable.put(0x11, 0x11);
        decodeTable.put(0x12, 0x12);
        decodeTable.put(0x13, 0x13);
        decodeTable.put(0x14, 0x9D);
        decodeTable.put(0x15, 0x85);
        decodeTable.put(0x16, 8);
        decodeTable.put(0x17, 0x87);
        decodeTable.put(0x18, 0x18);
        decodeTable.put(0x19, 0x19);
        decodeTable.put(0x1A, 0x92);
        decodeTable.put(0x1B, 0x8F);
        decodeTable.put(0x1C, 0x1C);
        decodeTable.put(0x1D, 0x1D);
        decodeTable.put(0x1E, 0x1E);
        decodeTable.put(0x1F, 0x1F);
        decodeTable.put(0x20, 0x80);
        decodeTable.put(0x21, 0x81);
        decodeTable.put(0x22, 130);
        decodeTable.put(0x23, 0x83);
        decodeTable.put(0x24, 0x84);
        decodeTable.put(0x25, 10);
        decodeTable.put(0x26, 0x17);
        decodeTable.put(0x27, 0x1B);
        decodeTable.put(40, 0x88);
        decodeTable.put(0x29, 0x89);
        decodeTable.put(0x2A, 0x8A);
        decodeTable.put(0x2B, 0x8B);
        decodeTable.put(0x2C, 140);
        decodeTable.put(0x2D, 5);
        decodeTable.put(0x2E, 6);
        decodeTable.put(0x2F, 7);
        decodeTable.put(0x30, 0x90);
        decodeTable.put(0x31, 0x91);
        decodeTable.put(50, 0x16);
        decodeTable.put(0x33, 0x93);
        decodeTable.put(0x34, 0x94);
        decodeTable.put(0x35, 0x95);
        decodeTable.put(0x36, 150);
        decodeTable.put(0x37, 4);
        decodeTable.put(0x38, 0x98);
        decodeTable.put(0x39, 0x99);
        decodeTable.put(0x3A, 0x9A);
        decodeTable.put(0x3B, 0x9B);
        decodeTable.put(60, 20);
        decodeTable.put(0x3D, 0x15);
        decodeTable.put(0x3E, 0x9E);
        decodeTable.put(0x3F, 0x1A);
        decodeTable.put(0x40, 0x20);
        decodeTable.put(0x41, 160);
        // From here some values lie in the U+0E00 range, above what a byte can hold. This is why
        // decodeByte casts the looked-up int to char rather than treating it as Latin-1.
        decodeTable.put(0x42, 0xE01);
        decodeTable.put(0x43, 0xE02);
        decodeTable.put(0x44, 0xE03);
        decodeTable.put(0x45, 0xE04);
        decodeTable.put(70, 0xE05);
        decodeTable.put(0x47, 0xE06);
        decodeTable.put(0x48, 0xE07);
        decodeTable.put(0x49, 0x5B);
        decodeTable.put(0x4A, 0xA2);
        decodeTable.put(0x4B, 0x2E);
        decodeTable.put(0x4C, 0x3C);
        decodeTable.put(0x4D, 40);
        decodeTable.put(0x4E, 0x2B);
        decodeTable.put(0x4F, 0x7C);
        decodeTable.put(80, 0x26);
        decodeTable.put(0x51, 0xE48);
        decodeTable.put(0x52, 0xE08);
        decodeTable.put(0x53, 0xE09);
        decodeTable.put(0x54, 0xE0A);
        decodeTable.put(0x55, 0xE0B);
        decodeTable.put(0x56, 0xE0C);
        decodeTable.put(0x57, 0xE0D);
        decodeTable.put(0x58, 0xE0E);
        decodeTable.put(0x59, 0x5D);
        decodeTable.put(90, 0x21);
        decodeTable.put(0x5B, 0x24);
        decodeTable.put(0x5C, 0x2A);
        decodeTable.put(0x5D, 0x29);
        decodeTable.put(0x5E, 0x3B);
        decodeTable.put(0x5F, 0xAC);
        decodeTable.put(0x60, 0x2D);
        decodeTable.put(0x61, 0x2F);
        decodeTable.put(0x62, 0xE0F);
        decodeTable.put(0x63, 0xE10);
        decodeTable.put(100, 0xE11);
        decodeTable.put(0x65, 0xE12);
        decodeTable.put(0x66, 0xE13);
        decodeTable.put(0x67, 0xE14);
        decodeTable.put(0x68, 0xE15);
        decodeTable.put(0x69, 0x5E);
        decodeTable.put(0x6A, 0xA6);
        decodeTable.put(0x6B, 0x2C);
        decodeTable.put(0x6C, 0x25);
        decodeTable.put(0x6D, 0x5F);
        decodeTable.put(110, 0x3E);
        decodeTable.put(0x6F, 0x3F);
        decodeTable.put(0x70, 0xE3F);
        decodeTable.put(0x71, 0xE4E);
        decodeTable.put(0x72, 0xE16);
        decodeTable.put(0x73, 0xE17);
        decodeTable.put(0x74, 0xE18);
        decodeTable.put(0x75, 0xE19);
        decodeTable.put(0x76, 0xE1A);
        decodeTable.put(0x77, 0xE1B);
        decodeTable.put(120, 0xE1C);
        decodeTable.put(0x79, 0x60);
        decodeTable.put(0x7A, 0x3A);
        decodeTable.put(0x7B, 0x23);
        decodeTable.put(0x7C, 0x40);
        decodeTable.put(0x7D, 0x27);
        decodeTable.put(0x7E, 0x3D);
        decodeTable.put(0x7F, 0x22);
        decodeTable.put(0x80, 0xE4F);
        decodeTable.put(0x81, 0x61);
        decodeTable.put(130, 0x62);
        decodeTable.put(0x83, 0x63);
        decodeTable.put(0x84, 100);
        decodeTable.put(0x85, 0x65);
        decodeTable.put(0x86, 0x66);
        decodeTable.put(0x87, 0x67);
        decodeTable.put(0x88, 0x68);
        decodeTable.put(0x89, 0x69);
        decodeTable.put(0x8A, 0xE1D);
        decodeTable.put(0x8B, 0xE1E);
        decodeTable.put(140, 0xE1F);
        decodeTable.put(0x8D, 0xE20);
        decodeTable.put(0x8E, 0xE21);
        decodeTable.put(0x8F, 0xE22);
        decodeTable.put(0x90, 0xE5A);
        decodeTable.put(0x91, 0x6A);
        decodeTable.put(0x92, 0x6B);
        decodeTable.put(0x93, 0x6C);
        decodeTable.put(0x94, 0x6D);
        decodeTable.put(0x95, 110);
        decodeTable.put(0x96, 0x6F);
        decodeTable.put(0x97, 0x70);
        decodeTable.put(0x98, 0x71);
        decodeTable.put(0x99, 0x72);
        decodeTable.put(0x9A, 0xE23);
        decodeTable.put(0x9B, 0xE24);
        decodeTable.put(0x9C, 0xE25);
        decodeTable.put(0x9D, 0xE26);
        decodeTable.put(0x9E, 0xE27);
        decodeTable.put(0x9F, 0xE28);
        decodeTable.put(160, 0xE5B);
        decodeTable.put(0xA1, 0x7E);
        decodeTable.put(0xA2, 0x73);
        decodeTable.put(0xA3, 0x74);
        decodeTable.put(0xA4, 0x75);
        decodeTable.put(0xA5, 0x76);
        decodeTable.put(0xA6, 0x77);
        decodeTable.put(0xA7, 120);
        decodeTable.put(0xA8, 0x79);
        decodeTable.put(0xA9, 0x7A);
        decodeTable.put(170, 0xE29);
        decodeTable.put(0xAB, 0xE2A);
        decodeTable.put(0xAC, 0xE2B);
        decodeTable.put(0xAD, 0xE2C);
        decodeTable.put(0xAE, 0xE2D);
        decodeTable.put(0xAF, 0xE2E);
        decodeTable.put(0xB0, 0xE50);
        decodeTable.put(0xB1, 0xE51);
        decodeTable.put(0xB2, 0xE52);
        decodeTable.put(0xB3, 0xE53);
        decodeTable.put(180, 0xE54);
        decodeTable.put(0xB5, 0xE55);
        decodeTable.put(0xB6, 0xE56);
        decodeTable.put(0xB7, 0xE57);
        decodeTable.put(0xB8, 0xE58);
        decodeTable.put(0xB9, 0xE59);
        decodeTable.put(0xBA, 0xE2F);
        decodeTable.put(0xBB, 0xE30);
        decodeTable.put(0xBC, 0xE31);
        decodeTable.put(0xBD, 0xE32);
        decodeTable.put(190, 0xE33);
        decodeTable.put(0xBF, 0xE34);
        decodeTable.put(0xC0, 0x7B);
        decodeTable.put(0xC1, 0x41);
        decodeTable.put(0xC2, 0x42);
        decodeTable.put(0xC3, 0x43);
        decodeTable.put(0xC4, 0x44);
        decodeTable.put(0xC5, 0x45);
        decodeTable.put(0xC6, 70);
        decodeTable.put(0xC7, 0x47);
        decodeTable.put(200, 0x48);
        decodeTable.put(0xC9, 0x49);
        decodeTable.put(0xCA, 0xE49);
        decodeTable.put(0xCB, 0xE35);
        decodeTable.put(0xCC, 0xE36);
        decodeTable.put(0xCD, 0xE37);
        decodeTable.put(0xCE, 0xE38);
        decodeTable.put(0xCF, 0xE39);
        decodeTable.put(0xD0, 0x7D);
        decodeTable.put(0xD1, 0x4A);
        decodeTable.put(210, 0x4B);
        decodeTable.put(0xD3, 0x4C);
        decodeTable.put(0xD4, 0x4D);
        decodeTable.put(0xD5, 0x4E);
        decodeTable.put(0xD6, 0x4F);
        decodeTable.put(0xD7, 80);
        decodeTable.put(0xD8, 0x51);
        decodeTable.put(0xD9, 0x52);
        decodeTable.put(0xDA, 0xE3A);
        decodeTable.put(0xDB, 0xE40);
        decodeTable.put(220, 0xE41);
        decodeTable.put(0xDD, 0xE42);
        decodeTable.put(0xDE, 0xE43);
        decodeTable.put(0xDF, 0xE44);
        decodeTable.put(0xE0, 0x5C);
        decodeTable.put(0xE1, 0xE4A);
        decodeTable.put(0xE2, 0x53);
        decodeTable.put(0xE3, 0x54);
        decodeTable.put(0xE4, 0x55);
        decodeTable.put(0xE5, 0x56);
        decodeTable.put(230, 0x57);
        decodeTable.put(0xE7, 0x58);
        decodeTable.put(0xE8, 0x59);
        decodeTable.put(0xE9, 90);
        decodeTable.put(0xEA, 0xE45);
        decodeTable.put(0xEB, 0xE46);
        decodeTable.put(0xEC, 0xE47);
        decodeTable.put(0xED, 0xE48);
        decodeTable.put(0xEE, 0xE49);
        decodeTable.put(0xEF, 0xE4A);
        decodeTable.put(240, 0x30);
        decodeTable.put(0xF1, 0x31);
        decodeTable.put(0xF2, 50);
        decodeTable.put(0xF3, 0x33);
        decodeTable.put(0xF4, 0x34);
        decodeTable.put(0xF5, 0x35);
        decodeTable.put(0xF6, 0x36);
        decodeTable.put(0xF7, 0x37);
        decodeTable.put(0xF8, 0x38);
        decodeTable.put(0xF9, 0x39);
        decodeTable.put(250, 0xE4B);
        decodeTable.put(0xFB, 0xE4C);
        decodeTable.put(0xFC, 0xE4D);
        decodeTable.put(0xFD, 0x3F);
        // Together with key 0x6F, these give three bytes that decode to '?'. They are why '?'
        // cannot take part in the plain inversion below: whichever key is visited last would win.
        decodeTable.put(0xFE, 0x3F);
        decodeTable.put(0xFF, 0x9F);

        // Reverse mapping; '?' and U+0E4A come from several bytes and are resolved in encodeChar
        for (Map.Entry<Integer, Integer> i : decodeTable.entrySet()) {
            // One side of each comparison is a primitive char or int literal, so the Integer value
            // is unboxed and compared numerically, not by reference. Key 0x6F maps to 0x3F, for
            // example, so it is skipped here and handled by the '?' case in encodeChar.
            if (i.getValue() != '?' && i.getValue() != 0xE4A) {
                // If two kept entries share a value, a later put replaces the earlier key. Only
                // the first mapping per code point is not guaranteed; the last one visited is what
                // encodeChar sees.
                encodeTable.put(i.getValue(), i.getKey());
            }
        }
    }

    /**
     * Construction does no table work because the static block has already run. Each instance is
     * therefore cheap and reads the same shared maps.
     */
    public ConversionSettings() {
        // Passes the fixed value 20838 to the ByteCharCoderBase constructor. Its meaning lives in
        // the base class.
        super(20838);
    }

    /**
     * Looks up a single byte and returns the mapped char. For example, byte 0xC1 yields 0x41 'A',
     * and byte 0x41 yields 160.
     */
    @Override
    protected final char decodeByte(byte b) {
        // A Java byte is signed, so 0xF0 arrives as -16. Masking with 0xff restores 240, which
        // maps to 0x30 '0'. Without the mask, bytes 0x80 to 0xFF would look up negative keys, get
        // would return null, and intValue would throw. The char cast keeps the whole code point,
        // for example 0xE01 from key 0x42.
        return (char) decodeTable.get(0xff & b).intValue();
    }

    /**
     * Resolves a char in three steps. A direct hit in encodeTable is tried first. A fixed switch
     * handles the fullwidth forms and the two chars left out of the inversion. Any other char
     * becomes byte 0x6F, which decodes back to '?', so unmappable input degrades to a question
     * mark instead of failing.
     */
    @Override
    protected final byte encodeChar(char c) {
        // The cast widens the char to an int so it matches the Integer keys; a boxed Character key
        // would never equal an Integer key.
        if (encodeTable.containsKey((int) c)) {
            // byteValue keeps the low eight bits, so a stored 0xC1 returns as -63 with the same
            // bit pattern. For example, encodeChar('A') gives 0xC1, and decodeByte of that byte
            // gives 'A' again.
            return encodeTable.get((int) c).byteValue();
        } else {
            // Fullwidth forms fall back to the bytes of their ASCII counterparts
            switch (c) {
                // Each fullwidth char takes the byte that the table assigns to the char 0xFEE0
                // below it. For example, U+FF01 becomes 0x5A, which decodeTable turns into 0x21
                // '!'. Decoding such a byte therefore gives the narrow char, not the fullwidth
                // one.
                case 0xFF01:
                    return 0x5A;
                case 0xFF02:
                    return 0x7F;
                case 0xFF03:
                    return 0x7B;
                case 0xFF04:
                    return 0x5B;
                case 0xFF05:
                    return 0x6C;
                case 0xFF06:
                    return 0x50;
                case 0xFF07:
                    return 0x7D;
                case 0xFF08:
                    return 0x4D;
                case 0xFF09:
                    return 0x5D;
                case 0xFF0A:
                    return 0x5C;
                case 0xFF0B:
                    return 0x4E;
                case 0xFF0C:
                    return 0x6B;
                case 0xFF0D:
                    return 0x60;
                case 0xFF0E:
                    return 0x4B;
                case 0xFF0F:
                    return 0x61;
                case 0xFF10:
                    // Values above 0x7F need an explicit cast because a byte return only accepts
                    // int constants from -128 to 127. (byte) 0xF0 is -16, which decodeByte masks
                    // back to 240 and the digit '0'.
                    return (byte) 0xF0;
                case 0xFF11:
                    return (byte) 0xF1;
                case 0xFF12:
                    return (byte) 0xF2;
                case 0xFF13:
                    return (byte) 0xF3;
                case 0xFF14:
                    return (byte) 0xF4;
                case 0xFF15:
                    return (byte) 0xF5;
                case 0xFF16:
                    return (byte) 0xF6;
                case 0xFF17:
                    return (byte) 0xF7;
                case 0xFF18:
                    return (byte) 0xF8;
                case 0xFF19:
                    return (byte) 0xF9;
                case 0xFF1A:
                    return 0x7A;
                case 0xFF1B:
                    return 0x5E;
                case 0xFF1C:
                    return 0x4C;
                case 0xFF1D:
                    return 0x7E;
                case 0xFF1E:
                    return 0x6E;
                // Reached only because the inversion skipped this char. Of its two source bytes,
                // 0xE1 and 0xEF, 0xEF is the one chosen, so byte 0xE1 does not survive a decode
                // then encode round trip.
                case 0x0E4A:
                    return (byte) 0xEF;
                // Likewise reached only because '?' was skipped. Of the three bytes that decode to
                // '?', namely 0x6F, 0xFD and 0xFE, only 0x6F is produced. This is the same byte as
                // the default branch, so a real '?' and an unmappable char encode alike.
                case '?':
                    return 0x6F;
                // The switch has no case of its own for U+FF1F, the fullwidth question mark. It
                // reaches the default instead, whose 0x6F still decodes to '?', so the fullwidth
                // pattern holds for it too.
                case 0xFF20:
                    return 0x7C;
                case 0xFF21:
                    return (byte) 0xC1;
                case 0xFF22:
                    return (byte) 0xC2;
                case 0xFF23:
                    return (byte) 0xC3;
                case 0xFF24:
                    return (byte) 0xC4;
                case 0xFF25:
                    return (byte) 0xC5;
                case 0xFF26:
                    return (byte) 0xC6;
                case 0xFF27:
                    return (byte) 0xC7;
                case 0xFF28:
                    return (byte) 0xC8;
                case 0xFF29:
                    return (byte) 0xC9;
                case 0xFF2A:
                    return (byte) 0xD1;
                case 0xFF2B:
                    return (byte) 0xD2;
                case 0xFF2C:
                    return (byte) 0xD3;
                case 0xFF2D:
                    return (byte) 0xD4;
                case 0xFF2E:
                    return (byte) 0xD5;
                case 0xFF2F:
                    return (byte) 0xD6;
                case 0xFF30:
                    return (byte) 0xD7;
                case 0xFF31:
                    return (byte) 0xD8;
                case 0xFF32:
                    return (byte) 0xD9;
                case 0xFF33:
                    return (byte) 0xE2;
                case 0xFF34:
                    return (byte) 0xE3;
                case 0xFF35:
                    return (byte) 0xE4;
                case 0xFF36:
                    return (byte) 0xE5;
                case 0xFF37:
                    return (byte) 0xE6;
                case 0xFF38:
                    return (byte) 0xE7;
                case 0xFF39:
                    return (byte) 0xE8;
                case 0xFF3A:
                    return (byte) 0xE9;
                case 0xFF3B:
                    // Brackets and similar symbols keep the byte of their narrow form even where
                    // it is not adjacent to neighbouring cases. For example, U+FF3B becomes 0x49,
                    // the key that decodeTable maps to 0x5B '['.
                    return 0x49;
                case 0xFF3C:
                    return (byte) 0xE0;
                case 0xFF3D:
                    return 0x59;
                case 0xFF3E:
                    return 0x69;
                case 0xFF3F:
                    // Written in decimal: 109 is 0x6D, which decodes to 0x5F '_', the narrow form
                    // of U+FF3F.
                    return 109;
                case 0xFF40:
                    return 0x79;
                case 0xFF41:
                    return (byte) 0x81;
                case 0xFF42:
                    return (byte) 0x82;
                case 0xFF43:
                    return (byte) 0x83;
                case 0xFF44:
                    return (byte) 0x84;
                case 0xFF45:
                    return (byte) 0x85;
                case 0xFF46:
                    return (byte) 0x86;
                case 0xFF47:
                    return (byte) 0x87;
                case 0xFF48:
                    return (byte) 0x88;
                case 0xFF49:
                    return (byte) 0x89;
                case 0xFF4A:
                    return (byte) 0x91;
                case 0xFF4B:
                    return (byte) 0x92;
                case 0xFF4C:
                    return (byte) 0x93;
                case 0xFF4D:
                    return (byte) 0x94;
                case 0xFF4E:
                    return (byte) 0x95;
                case 0xFF4F:
                    return (byte) 0x96;
                case 0xFF50:
                    return (byte) 0x97;
                case 0xFF51:
                    return (byte) 0x98;
                case 0xFF52:
                    return (byte) 0x99;
                case 0xFF53:
                    return (byte) 0xA2;
                case 0xFF54:
                    return (byte) 0xA3;
                case 0xFF55:
                    return (byte) 0xA4;
                case 0xFF56:
                    return (byte) 0xA5;
                case 0xFF57:
                    return (byte) 0xA6;
                case 0xFF58:
                    return (byte) 0xA7;
                case 0xFF59:
                    return (byte) 0xA8;
                case 0xFF5A:
                    return (byte) 0xA9;
                case 0xFF5B:
                    return (byte) 0xC0;
                case 0xFF5C:
                    return 0x4F;
                case 0xFF5D:
                    return (byte) 0xD0;
                case 0xFF5E:
                    return (byte) 0xA1;
                // Covers every char with neither a table entry nor a case, for example U+4E00. The
                // substitute 0x6F decodes to '?', so output is never left without a byte and no
                // exception is raised for unmappable input.
                default:
                    return 0x6F;
            }
        }
    }
}
