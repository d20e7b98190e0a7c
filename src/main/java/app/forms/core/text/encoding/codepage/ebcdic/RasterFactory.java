/*
 * Converts between single bytes and chars using a fixed 256-entry table held in two static maps
 * that are built once when the class loads. Decoding masks the byte to an unsigned value and looks
 * it up in the byte-to-char map. Encoding first looks up the char in the reverse map, then tries a
 * switch of extra chars that have no table entry, and otherwise returns 0x6F. The two conversions
 * are supplied as overrides of hooks declared by the superclass TimeZoneOffset. The maps are
 * shared by every instance and are only filled in the static block.
 */
package app.forms.core.text.encoding.codepage.ebcdic;

import app.lib.text.encoding.port.runtime.codepages.TimeZoneOffset;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance state; every instance reads the same two static tables, so constructing
 * many instances costs no extra table building.
 */
public class RasterFactory extends TimeZoneOffset {

    /**
     * Keys are unsigned byte values 0x00 to 0xFF and values are char codes; the static block puts
     * every key exactly once, so a lookup of any masked byte finds an entry.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
    /**
     * Filled only by the reverse loop in the static block, mapping a char code back to its byte;
     * it holds one entry per distinct value of byteToCharMap.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<>();

    static {
        // Each put is written out by hand with its byte key in ascending order, so a missing or
        // repeated line is easy to spot; for example, byte 0x00 maps to char 0x00 and 0x01 to
        // 0x01.
        byteToCharMap.put(0x00, 0x00);
        byteToCharMap.put(0x01, 0x01);
        byteToCharMap.put(0x02, 0x02);
        byteToCharMap.put(0x03, 0x03);
        // Not every low byte maps to itself: 0x04 gives char 0x9C, while 0x05 gives 0x09, so the
        // table cannot be replaced by an identity range.
        byteToCharMap.put(0x04, 0x9C);
        byteToCharMap.put(0x05, 0x09);
        byteToCharMap.put(0x06, 0x86);
        byteToCharMap.put(0x07, 0x7F);
        byteToCharMap.put(0x08, 0x97);
        byteToCharMap.put(0x09, 0x8D);
        byteToCharMap.put(0x0A, 0x8E);

        byteToCharMap.put(0x0B, 0x0B);
        byteToCharMap.put(0x0C, 0x0C);
        byteToCharMap.put(0x0D, 0x0D);
        byteToCharMap.put(0x0E, 0x0E);
        byteToCharMap.put(0x0F, 0x0F);

        byteToCharMap.put(0x10, 0x10);
        byteToCharMap.put(0x11, 0x11);
        byteToCharMap.put(0x12, 0x12);
        byteToCharMap.put(0x13, 0x13);
        byteToCharMap.put(0x14, 0x9D);
        byteToCharMap.put(0x15, 0x85);
        byteToCharMap.put(0x16, 0x08);
        byteToCharMap.put(0x17, 0x87);
        byteToCharMap.put(0x18, 0x18);
        byteToCharMap.put(0x19, 0x19);
        byteToCharMap.put(0x1A, 0x92);
        byteToCharMap.put(0x1B, 0x8F);
        byteToCharMap.put(0x1C, 0x1C);
        byteToCharMap.put(0x1D, 0x1D);
        byteToCharMap.put(0x1E, 0x1E);
        byteToCharMap.put(0x1F, 0x1F);

        byteToCharMap.put(0x20, 0x80);
        byteToCharMap.put(0x21, 0x81);
        byteToCharMap.put(0x22, 0x82);
        byteToCharMap.put(0x23, 0x83);
        byteToCharMap.put(0x24, 0x84);
        byteToCharMap.put(0x25, 0x0A);
        byteToCharMap.put(0x26, 0x17);
        byteToCharMap.put(0x27, 0x1B);
        byteToCharMap.put(0x28, 0x88);
        byteToCharMap.put(0x29, 0x89);
        byteToCharMap.put(0x2A, 0x8A);
        byteToCharMap.put(0x2B, 0x8B);
        byteToCharMap.put(0x2C, 0x8C);
        byteToCharMap.put(0x2D, 0x05);
        byteToCharMap.put(0x2E, 0x06);
        byteToCharMap.put(0x2F, 0x07);

        byteToCharMap.put(0x30, 0x90);
        byteToCharMap.put(0x31, 0x91);
        byteToCharMap.put(0x32, 0x16);
        byteToCharMap.put(0x33, 0x93);
        byteToCharMap.put(0x34, 0x94);
        byteToCharMap.put(0x35, 0x95);
        byteToCharMap.put(0x36, 0x96);
        byteToCharMap.put(0x37, 0x04);
        byteToCharMap.put(0x38, 0x98);
        byteToCharMap.put(0x39, 0x99);
        byteToCharMap.put(0x3A, 0x9A);
        byteToCharMap.put(0x3B, 0x9B);
        byteToCharMap.put(0x3C, 0x14);
        byteToCharMap.put(0x3D, 0x15);
        byteToCharMap.put(0x3E, 0x9E);
        byteToCharMap.put(0x3F, 0x1A);

        // Byte 0x40 gives char 0x20, so encoding char 0x20 through the reverse map returns byte
        // 0x40.
        byteToCharMap.put(0x40, 0x20);
        byteToCharMap.put(0x41, 0xA0);
        byteToCharMap.put(0x42, 0xE2);
        byteToCharMap.put(0x43, 0x7B);
        byteToCharMap.put(0x44, 0xE0);
        byteToCharMap.put(0x45, 0xE1);
        byteToCharMap.put(0x46, 0xE3);
        byteToCharMap.put(0x47, 0xE5);
        byteToCharMap.put(0x48, 0xE7);
        byteToCharMap.put(0x49, 0xF1);
        byteToCharMap.put(0x4A, 0xC4);
        byteToCharMap.put(0x4B, 0x2E);
        byteToCharMap.put(0x4C, 0x3C);
        byteToCharMap.put(0x4D, 0x28);
        byteToCharMap.put(0x4E, 0x2B);
        byteToCharMap.put(0x4F, 0x21);
        byteToCharMap.put(0x50, 0x26);
        byteToCharMap.put(0x51, 0xE9);
        byteToCharMap.put(0x52, 0xEA);
        byteToCharMap.put(0x53, 0xEB);
        byteToCharMap.put(0x54, 0xE8);
        byteToCharMap.put(0x55, 0xED);
        byteToCharMap.put(0x56, 0xEE);
        byteToCharMap.put(0x57, 0xEF);
        byteToCharMap.put(0x58, 0xEC);
        byteToCharMap.put(0x59, 0x7E);
        byteToCharMap.put(0x5A, 0xDC);
        byteToCharMap.put(0x5B, 0x24);
        byteToCharMap.put(0x5C, 0x2A);
        byteToCharMap.put(0x5D, 0x29);
        byteToCharMap.put(0x5E, 0x3B);
        byteToCharMap.put(0x5F, 0x5E);

        byteToCharMap.put(0x60, 0x2D);
        byteToCharMap.put(0x61, 0x2F);
        byteToCharMap.put(0x62, 0xC2);
        byteToCharMap.put(0x63, 0x5B);
        byteToCharMap.put(0x64, 0xC0);
        byteToCharMap.put(0x65, 0xC1);
        byteToCharMap.put(0x66, 0xC3);
        byteToCharMap.put(0x67, 0xC5);
        byteToCharMap.put(0x68, 0xC7);
        byteToCharMap.put(0x69, 0xD1);
        byteToCharMap.put(0x6A, 0xF6);
        byteToCharMap.put(0x6B, 0x2C);
        byteToCharMap.put(0x6C, 0x25);
        byteToCharMap.put(0x6D, 0x5F);
        byteToCharMap.put(0x6E, 0x3E);
        byteToCharMap.put(0x6F, 0x3F);
        byteToCharMap.put(0x70, 0xF8);
        byteToCharMap.put(0x71, 0xC9);
        byteToCharMap.put(0x72, 0xCA);
        byteToCharMap.put(0x73, 0xCB);
        byteToCharMap.put(0x74, 0xC8);
        byteToCharMap.put(0x75, 0xCD);
        byteToCharMap.put(0x76, 0xCE);
        byteToCharMap.put(0x77, 0xCF);
        byteToCharMap.put(0x78, 0xCC);
        byteToCharMap.put(0x79, 0x60);
        byteToCharMap.put(0x7A, 0x3A);
        byteToCharMap.put(0x7B, 0x23);
        byteToCharMap.put(0x7C, 0xA7);
        byteToCharMap.put(0x7D, 0x27);
        byteToCharMap.put(0x7E, 0x3D);
        byteToCharMap.put(0x7F, 0x22);

        // Letters are split into runs with gaps between them: 0x81 to 0x89 give chars 0x61 to
        // 0x69, and the run resumes at 0x91, which gives 0x6A.
        byteToCharMap.put(0x80, 0xD8);
        byteToCharMap.put(0x81, 0x61);
        byteToCharMap.put(0x82, 0x62);
        byteToCharMap.put(0x83, 0x63);
        byteToCharMap.put(0x84, 0x64);
        byteToCharMap.put(0x85, 0x65);
        byteToCharMap.put(0x86, 0x66);
        byteToCharMap.put(0x87, 0x67);
        byteToCharMap.put(0x88, 0x68);
        byteToCharMap.put(0x89, 0x69);
        byteToCharMap.put(0x8A, 0xAB);
        byteToCharMap.put(0x8B, 0xBB);
        byteToCharMap.put(0x8C, 0xF0);
        byteToCharMap.put(0x8D, 0xFD);
        byteToCharMap.put(0x8E, 0xFE);
        byteToCharMap.put(0x8F, 0xB1);
        byteToCharMap.put(0x90, 0xB0);
        byteToCharMap.put(0x91, 0x6A);
        byteToCharMap.put(0x92, 0x6B);
        byteToCharMap.put(0x93, 0x6C);
        byteToCharMap.put(0x94, 0x6D);
        byteToCharMap.put(0x95, 0x6E);
        byteToCharMap.put(0x96, 0x6F);
        byteToCharMap.put(0x97, 0x70);
        byteToCharMap.put(0x98, 0x71);
        byteToCharMap.put(0x99, 0x72);
        byteToCharMap.put(0x9A, 0xAA);
        byteToCharMap.put(0x9B, 0xBA);
        byteToCharMap.put(0x9C, 0xE6);
        byteToCharMap.put(0x9D, 0xB8);
        byteToCharMap.put(0x9E, 0xC6);
        byteToCharMap.put(0x9F, 0xA4);

        byteToCharMap.put(0xA0, 0xB5);
        byteToCharMap.put(0xA1, 0xDF);
        byteToCharMap.put(0xA2, 0x73);
        byteToCharMap.put(0xA3, 0x74);
        byteToCharMap.put(0xA4, 0x75);
        byteToCharMap.put(0xA5, 0x76);
        byteToCharMap.put(0xA6, 0x77);
        byteToCharMap.put(0xA7, 0x78);
        byteToCharMap.put(0xA8, 0x79);
        byteToCharMap.put(0xA9, 0x7A);
        byteToCharMap.put(0xAA, 0xA1);
        byteToCharMap.put(0xAB, 0xBF);
        byteToCharMap.put(0xAC, 0xD0);
        byteToCharMap.put(0xAD, 0xDD);
        byteToCharMap.put(0xAE, 0xDE);
        byteToCharMap.put(0xAF, 0xAE);
        byteToCharMap.put(0xB0, 0xA2);
        byteToCharMap.put(0xB1, 0xA3);
        byteToCharMap.put(0xB2, 0xA5);
        byteToCharMap.put(0xB3, 0xB7);
        byteToCharMap.put(0xB4, 0xA9);
        byteToCharMap.put(0xB5, 0x40);
        byteToCharMap.put(0xB6, 0xB6);
        byteToCharMap.put(0xB7, 0xBC);
        byteToCharMap.put(0xB8, 0xBD);
        byteToCharMap.put(0xB9, 0xBE);
        byteToCharMap.put(0xBA, 0xAC);
        byteToCharMap.put(0xBB, 0x7C);
        byteToCharMap.put(0xBC, 0xAF);
        byteToCharMap.put(0xBD, 0xA8);
        byteToCharMap.put(0xBE, 0xB4);
        byteToCharMap.put(0xBF, 0xD7);

        byteToCharMap.put(0xC0, 0xE4);
        // Bytes 0xC1 to 0xC9 give chars 0x41 to 0x49; the reverse map then sends char 0x41 back to
        // byte 0xC1.
        byteToCharMap.put(0xC1, 0x41);
        byteToCharMap.put(0xC2, 0x42);
        byteToCharMap.put(0xC3, 0x43);
        byteToCharMap.put(0xC4, 0x44);
        byteToCharMap.put(0xC5, 0x45);
        byteToCharMap.put(0xC6, 0x46);
        byteToCharMap.put(0xC7, 0x47);
        byteToCharMap.put(0xC8, 0x48);
        byteToCharMap.put(0xC9, 0x49);
        byteToCharMap.put(0xCA, 0xAD);
        byteToCharMap.put(0xCB, 0xF4);
        byteToCharMap.put(0xCC, 0xA6);
        byteToCharMap.put(0xCD, 0xF2);
        byteToCharMap.put(0xCE, 0xF3);
        byteToCharMap.put(0xCF, 0xF5);
        byteToCharMap.put(0xD0, 0xFC);
        byteToCharMap.put(0xD1, 0x4A);
        byteToCharMap.put(0xD2, 0x4B);
        byteToCharMap.put(0xD3, 0x4C);
        byteToCharMap.put(0xD4, 0x4D);
        byteToCharMap.put(0xD5, 0x4E);
        byteToCharMap.put(0xD6, 0x4F);
        byteToCharMap.put(0xD7, 0x50);
        byteToCharMap.put(0xD8, 0x51);
        byteToCharMap.put(0xD9, 0x52);
        byteToCharMap.put(0xDA, 0xB9);
        byteToCharMap.put(0xDB, 0xFB);
        byteToCharMap.put(0xDC, 0x7D);
        byteToCharMap.put(0xDD, 0xF9);
        byteToCharMap.put(0xDE, 0xFA);
        byteToCharMap.put(0xDF, 0xFF);

        byteToCharMap.put(0xE0, 0xD6);
        byteToCharMap.put(0xE1, 0xF7);
        byteToCharMap.put(0xE2, 0x53);
        byteToCharMap.put(0xE3, 0x54);
        byteToCharMap.put(0xE4, 0x55);
        byteToCharMap.put(0xE5, 0x56);
        byteToCharMap.put(0xE6, 0x57);
        byteToCharMap.put(0xE7, 0x58);
        byteToCharMap.put(0xE8, 0x59);
        byteToCharMap.put(0xE9, 0x5A);
        byteToCharMap.put(0xEA, 0xB2);
        byteToCharMap.put(0xEB, 0xD4);
        byteToCharMap.put(0xEC, 0x5C);
        byteToCharMap.put(0xED, 0xD2);
        byteToCharMap.put(0xEE, 0xD3);
        byteToCharMap.put(0xEF, 0xD5);
        // Bytes 0xF0 to 0xF9 give chars 0x30 to 0x39, a straight offset of 0xC0 for this run only.
        byteToCharMap.put(0xF0, 0x30);
        byteToCharMap.put(0xF1, 0x31);
        byteToCharMap.put(0xF2, 0x32);
        byteToCharMap.put(0xF3, 0x33);
        byteToCharMap.put(0xF4, 0x34);
        byteToCharMap.put(0xF5, 0x35);
        byteToCharMap.put(0xF6, 0x36);
        byteToCharMap.put(0xF7, 0x37);
        byteToCharMap.put(0xF8, 0x38);
        byteToCharMap.put(0xF9, 0x39);
        byteToCharMap.put(0xFA, 0xB3);
        byteToCharMap.put(0xFB, 0xDB);
        byteToCharMap.put(0xFC, 0x5D);
        byteToCharMap.put(0xFD, 0xD9);
        byteToCharMap.put(0xFE, 0xDA);
        byteToCharMap.put(0xFF, 0x9F);

        // reverse table used for encoding
        for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet()) {
            // This loop must stay after every put above, since it copies only what the map holds
            // when it runs; entries added after it would decode but never encode. For example, the
            // entry 0x40 to 0x20 becomes 0x20 to 0x40.
            charToByteMap.put(entry.getValue(), entry.getKey());
        }

    }

    /**
     * The value 20273 is passed to the superclass constructor unchanged; this class does not read
     * it again.
     */
    public RasterFactory() {
        super(20273);
    }

    /**
     * Returns the byte for a char in three stages: a reverse-map lookup, then a switch of extra
     * chars, and finally the constant 0x6F. Every switch case is above 0xFF, while every table
     * value is at most 0xFF, so the map lookup never shadows a case and each case is reachable.
     */
    @Override
    protected final byte encodeChar(char character) {
        // The (int) cast matters because passing a bare char would box it to a Character, which
        // never equals the Integer keys, so every lookup would miss and fall through to the
        // switch.
        if (charToByteMap.containsKey((int) character)) {
            // byteValue keeps the low 8 bits, so a value above 0x7F comes back negative. For
            // example, char 0x41 finds 0xC1, which is returned as the byte -63.
            return charToByteMap.get((int) character).byteValue();
        }
        // characters outside the table, mostly full-width forms
        switch (character) {
            // Encoding through the switch does not round-trip: 0x0178 gives 0xE8, and decoding
            // 0xE8 yields 0x59, not 0x0178. Case 0xFF39 also returns 0xE8.
            case 0x0178:
                // A cast is needed whenever the returned constant is above 0x7F, because an int
                // literal such as 0xE8 (232) is outside the byte range of -128 to 127; constants
                // up to 0x7F, as in the 0xFF01 case, compile without one.
                return (byte) 0xE8;
            // Char 0x203E encodes to 0xBC, and byte 0xBC decodes to 0xAF, so this mapping is also
            // one-way.
            case 0x203E:
                return (byte) 0xBC;
            // From here on, a case returns the byte that the table gives for the char 0xFEE0
            // lower. For example, 0xFF01 minus 0xFEE0 is 0x21, and byte 0x4F decodes to 0x21.
            case 0xFF01:
                return 0x4F;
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
            // For example, 0xFF09 returns 0x5D, and byte 0x5D decodes to 0x29, which is 0xFF09
            // minus 0xFEE0.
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
            case 0xFF1F:
                return 0x6F;
            case 0xFF20:
                return (byte) 0xB5;
            // For example, 0xFF21 gives 0xC1, which decodes to 0x41 rather than 0xFF21, so
            // decode(encode(c)) differs from c for these cases.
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
            // Cases 0xFF3B to 0xFF40 return bytes spread across the table rather than a run. For
            // example, 0xFF3C gives 0xEC, and byte 0xEC decodes to 0x5C.
            case 0xFF3B:
                return 0x63;
            case 0xFF3C:
                return (byte) 0xEC;
            case 0xFF3D:
                return (byte) 0xFC;
            case 0xFF3E:
                return 0x5F;
            case 0xFF3F:
                return 0x6D;
            case 0xFF40:
                return 0x79;
            case 0xFF41:
                // Like the reverse-map bytes for chars 0x61 to 0x69, these cases jump from 0x89 to
                // 0x91 after 0xFF49, following the gap in the table.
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
                // For example, 0xFF5B returns 0x43, and byte 0x43 decodes to 0x7B, which is 0xFF5B
                // minus 0xFEE0.
                return 0x43;
            case 0xFF5C:
                return (byte) 0xBB;
            case 0xFF5D:
                return (byte) 0xDC;
            case 0xFF5E:
                return 0x59;
        }
        // Any char found neither in the map nor in the switch gets 0x6F; decoding that byte yields
        // 0x3F, so the original char cannot be recovered.
        return 0x6F;
    }

    /**
     * Converts a single byte with one map lookup. Because the table has a key for each of the 256
     * unsigned values, every byte finds a char.
     */
    @Override
    protected final char decodeByte(byte inputByte) {
        // The mask turns the signed byte into 0 to 255 before the lookup; for example, byte -63
        // becomes 193 (0xC1) and yields char 0x41. Without the mask, negative bytes would find no
        // key, get would return null, and intValue would throw a NullPointerException.
        return (char) byteToCharMap.get(inputByte & 0xFF).intValue();
    }
}
