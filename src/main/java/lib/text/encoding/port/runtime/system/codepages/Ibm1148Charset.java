/*
 * Converts between bytes and chars for a single-byte code page using a static table that maps each
 * of the 256 byte values to one Unicode code point, plus an inverse table built from it in the
 * same static block. decodeByte looks up the unsigned byte in the forward table. encodeChar
 * resolves a char in three stages: the inverse table, then a fixed switch that folds extra chars
 * onto bytes already in use, then a substitute byte. Both maps are private and static, are written
 * only while the class initializes, and are shared by every instance. The constructor therefore
 * adds no per-instance state.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class Ibm1148Charset extends SingleByteCodec3 {

    /**
     * Byte-to-code-point table, keyed by the unsigned byte value 0..255 as an Integer. decodeByte
     * relies on every byte value having an entry: a missing key would make get return null, and
     * intValue would then throw NullPointerException.
     */
    private static HashMap<Integer,Integer> toUnicode = new HashMap<>();
    /**
     * Code-point-to-byte table, derived from toUnicode at class initialization rather than written
     * by hand, so editing a toUnicode entry changes both directions at once. Its values are
     * Integers in 0..255 and become a byte only when encodeChar narrows them.
     */
    private static HashMap<Integer,Integer> fromUnicode = new HashMap<>();


    static {

        // One put per byte value, in byte order from 0x0 to 0xFF. The order of the puts doesn't
        // affect lookups, but a key put twice keeps only its last value, and the byte it was meant
        // for would lose its mapping.
        toUnicode.put(0x0, 0x0);
        toUnicode.put(0x1, 0x1);
        toUnicode.put(0x2, 0x2);
        toUnicode.put(0x3, 0x3);
        toUnicode.put(0x4, 0x9C);
        toUnicode.put(0x5, 0x9);
        toUnicode.put(0x6, 0x86);
        toUnicode.put(0x7, 0x7F);
        toUnicode.put(0x8, 0x97);
        toUnicode.put(0x9, 0x8D);
        toUnicode.put(0xA, 0x8E);
        toUnicode.put(0xB, 0xB);
        toUnicode.put(0xC, 0xC);
        toUnicode.put(0xD, 0xD);
        toUnicode.put(0xE, 0xE);
        toUnicode.put(0xF, 0xF);
        toUnicode.put(0x10, 0x10);
        toUnicode.put(0x11, 0x11);
        toUnicode.put(0x12, 0x12);
        toUnicode.put(0x13, 0x13);
        toUnicode.put(0x14, 0x9D);
        toUnicode.put(0x15, 0x85);
        toUnicode.put(0x16, 0x8);
        toUnicode.put(0x17, 0x87);
        toUnicode.put(0x18, 0x18);
        toUnicode.put(0x19, 0x19);
        toUnicode.put(0x1A, 0x92);
        toUnicode.put(0x1B, 0x8F);
        toUnicode.put(0x1C, 0x1C);
        toUnicode.put(0x1D, 0x1D);
        toUnicode.put(0x1E, 0x1E);
        toUnicode.put(0x1F, 0x1F);
        toUnicode.put(0x20, 0x80);
        toUnicode.put(0x21, 0x81);
        toUnicode.put(0x22, 0x82);
        toUnicode.put(0x23, 0x83);
        toUnicode.put(0x24, 0x84);
        toUnicode.put(0x25, 0xA);
        toUnicode.put(0x26, 0x17);
        toUnicode.put(0x27, 0x1B);
        toUnicode.put(0x28, 0x88);
        toUnicode.put(0x29, 0x89);
        toUnicode.put(0x2A, 0x8A);
        toUnicode.put(0x2B, 0x8B);
        toUnicode.put(0x2C, 0x8C);
        toUnicode.put(0x2D, 0x5);
        toUnicode.put(0x2E, 0x6);
        toUnicode.put(0x2F, 0x7);
        toUnicode.put(0x30, 0x90);
        toUnicode.put(0x31, 0x91);
        toUnicode.put(0x32, 0x16);
        toUnicode.put(0x33, 0x93);
        toUnicode.put(0x34, 0x94);
        toUnicode.put(0x35, 0x95);
        toUnicode.put(0x36, 0x96);
        toUnicode.put(0x37, 0x4);
        toUnicode.put(0x38, 0x98);
        toUnicode.put(0x39, 0x99);
        toUnicode.put(0x3A, 0x9A);
        toUnicode.put(0x3B, 0x9B);
        toUnicode.put(0x3C, 0x14);
        toUnicode.put(0x3D, 0x15);
        toUnicode.put(0x3E, 0x9E);
        toUnicode.put(0x3F, 0x1A);
        toUnicode.put(0x40, 0x20);
        toUnicode.put(0x41, 0xA0);
        toUnicode.put(0x42, 0xE2);
        toUnicode.put(0x43, 0xE4);
        toUnicode.put(0x44, 0xE0);
        toUnicode.put(0x45, 0xE1);
        toUnicode.put(0x46, 0xE3);
        toUnicode.put(0x47, 0xE5);
        toUnicode.put(0x48, 0xE7);
        toUnicode.put(0x49, 0xF1);
        toUnicode.put(0x4A, 0x5B);
        toUnicode.put(0x4B, 0x2E);
        toUnicode.put(0x4C, 0x3C);
        toUnicode.put(0x4D, 0x28);
        toUnicode.put(0x4E, 0x2B);
        toUnicode.put(0x4F, 0x21);
        toUnicode.put(0x50, 0x26);
        toUnicode.put(0x51, 0xE9);
        toUnicode.put(0x52, 0xEA);
        toUnicode.put(0x53, 0xEB);
        toUnicode.put(0x54, 0xE8);
        toUnicode.put(0x55, 0xED);
        toUnicode.put(0x56, 0xEE);
        toUnicode.put(0x57, 0xEF);
        toUnicode.put(0x58, 0xEC);
        toUnicode.put(0x59, 0xDF);
        toUnicode.put(0x5A, 0x5D);
        toUnicode.put(0x5B, 0x24);
        toUnicode.put(0x5C, 0x2A);
        toUnicode.put(0x5D, 0x29);
        toUnicode.put(0x5E, 0x3B);
        toUnicode.put(0x5F, 0x5E);
        toUnicode.put(0x60, 0x2D);
        toUnicode.put(0x61, 0x2F);
        toUnicode.put(0x62, 0xC2);
        toUnicode.put(0x63, 0xC4);
        toUnicode.put(0x64, 0xC0);
        toUnicode.put(0x65, 0xC1);
        toUnicode.put(0x66, 0xC3);
        toUnicode.put(0x67, 0xC5);
        toUnicode.put(0x68, 0xC7);
        toUnicode.put(0x69, 0xD1);
        toUnicode.put(0x6A, 0xA6);
        toUnicode.put(0x6B, 0x2C);
        toUnicode.put(0x6C, 0x25);
        toUnicode.put(0x6D, 0x5F);
        toUnicode.put(0x6E, 0x3E);
        toUnicode.put(0x6F, 0x3F);
        toUnicode.put(0x70, 0xF8);
        toUnicode.put(0x71, 0xC9);
        toUnicode.put(0x72, 0xCA);
        toUnicode.put(0x73, 0xCB);
        toUnicode.put(0x74, 0xC8);
        toUnicode.put(0x75, 0xCD);
        toUnicode.put(0x76, 0xCE);
        toUnicode.put(0x77, 0xCF);
        toUnicode.put(0x78, 0xCC);
        toUnicode.put(0x79, 0x60);
        toUnicode.put(0x7A, 0x3A);
        toUnicode.put(0x7B, 0x23);
        toUnicode.put(0x7C, 0x40);
        toUnicode.put(0x7D, 0x27);
        toUnicode.put(0x7E, 0x3D);
        toUnicode.put(0x7F, 0x22);
        toUnicode.put(0x80, 0xD8);
        toUnicode.put(0x81, 0x61);
        toUnicode.put(0x82, 0x62);
        toUnicode.put(0x83, 0x63);
        toUnicode.put(0x84, 0x64);
        toUnicode.put(0x85, 0x65);
        toUnicode.put(0x86, 0x66);
        toUnicode.put(0x87, 0x67);
        toUnicode.put(0x88, 0x68);
        toUnicode.put(0x89, 0x69);
        toUnicode.put(0x8A, 0xAB);
        toUnicode.put(0x8B, 0xBB);
        toUnicode.put(0x8C, 0xF0);
        toUnicode.put(0x8D, 0xFD);
        toUnicode.put(0x8E, 0xFE);
        toUnicode.put(0x8F, 0xB1);
        toUnicode.put(0x90, 0xB0);
        toUnicode.put(0x91, 0x6A);
        toUnicode.put(0x92, 0x6B);
        toUnicode.put(0x93, 0x6C);
        toUnicode.put(0x94, 0x6D);
        toUnicode.put(0x95, 0x6E);
        toUnicode.put(0x96, 0x6F);
        toUnicode.put(0x97, 0x70);
        toUnicode.put(0x98, 0x71);
        toUnicode.put(0x99, 0x72);
        toUnicode.put(0x9A, 0xAA);
        toUnicode.put(0x9B, 0xBA);
        toUnicode.put(0x9C, 0xE6);
        toUnicode.put(0x9D, 0xB8);
        toUnicode.put(0x9E, 0xC6);
        // The only code point in the table above 0xFF. It still fits a char, because every value
        // here is below 0x10000, so the char cast in decodeByte loses nothing.
        toUnicode.put(0x9F, 0x20AC);
        toUnicode.put(0xA0, 0xB5);
        toUnicode.put(0xA1, 0x7E);
        toUnicode.put(0xA2, 0x73);
        toUnicode.put(0xA3, 0x74);
        toUnicode.put(0xA4, 0x75);
        toUnicode.put(0xA5, 0x76);
        toUnicode.put(0xA6, 0x77);
        toUnicode.put(0xA7, 0x78);
        toUnicode.put(0xA8, 0x79);
        toUnicode.put(0xA9, 0x7A);
        toUnicode.put(0xAA, 0xA1);
        toUnicode.put(0xAB, 0xBF);
        toUnicode.put(0xAC, 0xD0);
        toUnicode.put(0xAD, 0xDD);
        toUnicode.put(0xAE, 0xDE);
        toUnicode.put(0xAF, 0xAE);
        toUnicode.put(0xB0, 0xA2);
        toUnicode.put(0xB1, 0xA3);
        toUnicode.put(0xB2, 0xA5);
        toUnicode.put(0xB3, 0xB7);
        toUnicode.put(0xB4, 0xA9);
        toUnicode.put(0xB5, 0xA7);
        toUnicode.put(0xB6, 0xB6);
        toUnicode.put(0xB7, 0xBC);
        toUnicode.put(0xB8, 0xBD);
        toUnicode.put(0xB9, 0xBE);
        toUnicode.put(0xBA, 0xAC);
        toUnicode.put(0xBB, 0x7C);
        toUnicode.put(0xBC, 0xAF);
        toUnicode.put(0xBD, 0xA8);
        toUnicode.put(0xBE, 0xB4);
        toUnicode.put(0xBF, 0xD7);
        toUnicode.put(0xC0, 0x7B);
        toUnicode.put(0xC1, 0x41);
        toUnicode.put(0xC2, 0x42);
        toUnicode.put(0xC3, 0x43);
        toUnicode.put(0xC4, 0x44);
        toUnicode.put(0xC5, 0x45);
        toUnicode.put(0xC6, 0x46);
        toUnicode.put(0xC7, 0x47);
        toUnicode.put(0xC8, 0x48);
        toUnicode.put(0xC9, 0x49);
        toUnicode.put(0xCA, 0xAD);
        toUnicode.put(0xCB, 0xF4);
        toUnicode.put(0xCC, 0xF6);
        toUnicode.put(0xCD, 0xF2);
        toUnicode.put(0xCE, 0xF3);
        toUnicode.put(0xCF, 0xF5);
        toUnicode.put(0xD0, 0x7D);
        toUnicode.put(0xD1, 0x4A);
        toUnicode.put(0xD2, 0x4B);
        toUnicode.put(0xD3, 0x4C);
        toUnicode.put(0xD4, 0x4D);
        toUnicode.put(0xD5, 0x4E);
        toUnicode.put(0xD6, 0x4F);
        toUnicode.put(0xD7, 0x50);
        toUnicode.put(0xD8, 0x51);
        toUnicode.put(0xD9, 0x52);
        toUnicode.put(0xDA, 0xB9);
        toUnicode.put(0xDB, 0xFB);
        toUnicode.put(0xDC, 0xFC);
        toUnicode.put(0xDD, 0xF9);
        toUnicode.put(0xDE, 0xFA);
        toUnicode.put(0xDF, 0xFF);
        toUnicode.put(0xE0, 0x5C);
        toUnicode.put(0xE1, 0xF7);
        toUnicode.put(0xE2, 0x53);
        toUnicode.put(0xE3, 0x54);
        toUnicode.put(0xE4, 0x55);
        toUnicode.put(0xE5, 0x56);
        toUnicode.put(0xE6, 0x57);
        toUnicode.put(0xE7, 0x58);
        toUnicode.put(0xE8, 0x59);
        toUnicode.put(0xE9, 0x5A);
        toUnicode.put(0xEA, 0xB2);
        toUnicode.put(0xEB, 0xD4);
        toUnicode.put(0xEC, 0xD6);
        toUnicode.put(0xED, 0xD2);
        toUnicode.put(0xEE, 0xD3);
        toUnicode.put(0xEF, 0xD5);
        toUnicode.put(0xF0, 0x30);
        toUnicode.put(0xF1, 0x31);
        toUnicode.put(0xF2, 0x32);
        toUnicode.put(0xF3, 0x33);
        toUnicode.put(0xF4, 0x34);
        toUnicode.put(0xF5, 0x35);
        toUnicode.put(0xF6, 0x36);
        toUnicode.put(0xF7, 0x37);
        toUnicode.put(0xF8, 0x38);
        toUnicode.put(0xF9, 0x39);
        toUnicode.put(0xFA, 0xB3);
        toUnicode.put(0xFB, 0xDB);
        toUnicode.put(0xFC, 0xDC);
        toUnicode.put(0xFD, 0xD9);
        toUnicode.put(0xFE, 0xDA);
        toUnicode.put(0xFF, 0x9F);

        // Construct FromUnicode map
        for(Map.Entry<Integer,Integer> e : toUnicode.entrySet()) {
            // Inverts each pair, so 0xC1 -> 0x41 becomes 0x41 -> 0xC1. HashMap iteration order is
            // unspecified, so if two bytes ever mapped to the same code point, the byte kept for
            // encoding would be arbitrary. Keeping toUnicode's values distinct keeps the two maps
            // exact inverses.
            fromUnicode.put(e.getValue(), e.getKey());
        }
    }
    /**
     * The instance carries no table of its own: every instance reads the same static maps and so
     * encodes and decodes identically.
     */
    public Ibm1148Charset() {
        super(1148);
    }

    /**
     * Every char gets some byte; this method never throws and never reports a char as unmappable.
     * The stages run in order, so an entry in fromUnicode always wins over a switch case for the
     * same char.
     */
    @Override
    protected final byte encodeChar(char ch) {
        //If we already have the byte value in the static fromUnicode map, let's return that
        if(fromUnicode.containsKey((int)ch)) {
            // byteValue keeps only the low 8 bits, so table values above 0x7F come back negative:
            // 0xC1 is returned as (byte) -63. A caller that needs the unsigned value must mask
            // with 0xff, as decodeByte does.
            return fromUnicode.get((int) ch).byteValue();
        }

        // Reached only for chars with no entry in fromUnicode. Each case returns a byte whose
        // toUnicode entry is a different char, so these chars don't survive a round trip: decoding
        // the result yields the table's char, not the original.
        switch (ch) {
            case '\u0178':
                return (byte) 0xe8;
            // 0xBC decodes to 0xAF through toUnicode, not back to this char.
            case '\u203e':
                return (byte) 0xbc;
            case '\uff01':
                return (byte) 0x4f;
            case '\uff02':
                return (byte) 0x7f;
            case '\uff03':
                return (byte) 0x7b;
            case '\uff04':
                return (byte) 0x5b;
            case '\uff05':
                return (byte) 0x6c;
            case '\uff06':
                return (byte) 0x50;
            case '\uff07':
                return (byte) 0x7d;
            case '\uff08':
                return (byte) 0x4d;
            case '\uff09':
                return (byte) 0x5d;
            case '\uff0a':
                return (byte) 0x5c;
            case '\uff0b':
                return (byte) 0x4e;
            case '\uff0c':
                return (byte) 0x6b;
            case '\uff0d':
                return (byte) 0x60;
            case '\uff0e':
                return (byte) 0x4b;
            case '\uff0f':
                return (byte) 0x61;
            case '\uff10':
                return (byte) 0xf0;
            case '\uff11':
                return (byte) 0xf1;
            case '\uff12':
                return (byte) 0xf2;
            case '\uff13':
                return (byte) 0xf3;
            case '\uff14':
                return (byte) 0xf4;
            case '\uff15':
                return (byte) 0xf5;
            case '\uff16':
                return (byte) 0xf6;
            case '\uff17':
                return (byte) 0xf7;
            case '\uff18':
                return (byte) 0xf8;
            case '\uff19':
                return (byte) 0xf9;
            case '\uff1a':
                return (byte) 0x7a;
            case '\uff1b':
                return (byte) 0x5e;
            case '\uff1c':
                return (byte) 0x4c;
            case '\uff1d':
                return (byte) 0x7e;
            case '\uff1e':
                return (byte) 0x6e;
            case '\uff1f':
                return (byte) 0x6f;
            case '\uff20':
                return (byte) 0x7c;
            case '\uff21':
                return (byte) 0xc1;
            case '\uff22':
                return (byte) 0xc2;
            case '\uff23':
                return (byte) 0xc3;
            case '\uff24':
                return (byte) 0xc4;
            case '\uff25':
                return (byte) 0xc5;
            case '\uff26':
                return (byte) 0xc6;
            case '\uff27':
                return (byte) 0xc7;
            case '\uff28':
                return (byte) 0xc8;
            case '\uff29':
                return (byte) 0xc9;
            case '\uff2a':
                return (byte) 0xd1;
            case '\uff2b':
                return (byte) 0xd2;
            case '\uff2c':
                return (byte) 0xd3;
            case '\uff2d':
                return (byte) 0xd4;
            case '\uff2e':
                return (byte) 0xd5;
            case '\uff2f':
                return (byte) 0xd6;
            case '\uff30':
                return (byte) 0xd7;
            case '\uff31':
                return (byte) 0xd8;
            case '\uff32':
                return (byte) 0xd9;
            case '\uff33':
                return (byte) 0xe2;
            case '\uff34':
                return (byte) 0xe3;
            case '\uff35':
                return (byte) 0xe4;
            case '\uff36':
                return (byte) 0xe5;
            case '\uff37':
                return (byte) 0xe6;
            case '\uff38':
                return (byte) 0xe7;
            case '\uff39':
                return (byte) 0xe8;
            case '\uff3a':
                return (byte) 0xe9;
            case '\uff3b':
                return (byte) 0x4a;
            case '\uff3c':
                return (byte) 0xe0;
            case '\uff3d':
                return (byte) 0x5a;
            case '\uff3e':
                return (byte) 0x5f;
            case '\uff3f':
                return (byte) 0x6d;
            case '\uff40':
                return (byte) 0x79;
            case '\uff41':
                return (byte) 0x81;
            case '\uff42':
                return (byte) 0x82;
            case '\uff43':
                return (byte) 0x83;
            case '\uff44':
                return (byte) 0x84;
            case '\uff45':
                return (byte) 0x85;
            case '\uff46':
                return (byte) 0x86;
            case '\uff47':
                return (byte) 0x87;
            case '\uff48':
                return (byte) 0x88;
            case '\uff49':
                return (byte) 0x89;
            case '\uff4a':
                return (byte) 0x91;
            case '\uff4b':
                return (byte) 0x92;
            case '\uff4c':
                return (byte) 0x93;
            case '\uff4d':
                return (byte) 0x94;
            case '\uff4e':
                return (byte) 0x95;
            case '\uff4f':
                return (byte) 0x96;
            case '\uff50':
                return (byte) 0x97;
            case '\uff51':
                return (byte) 0x98;
            case '\uff52':
                return (byte) 0x99;
            case '\uff53':
                return (byte) 0xa2;
            case '\uff54':
                return (byte) 0xa3;
            case '\uff55':
                return (byte) 0xa4;
            case '\uff56':
                return (byte) 0xa5;
            case '\uff57':
                return (byte) 0xa6;
            case '\uff58':
                return (byte) 0xa7;
            case '\uff59':
                return (byte) 0xa8;
            case '\uff5a':
                return (byte) 0xa9;
            case '\uff5b':
                return (byte) 0xc0;
            case '\uff5c':
                return (byte) 0xbb;
            case '\uff5d':
                return (byte) 0xd0;
            case '\uff5e':
                return (byte) 0xa1;
            // characters without a mapping are encoded as '?'
            default:
                return (byte) 0x6f;
        }

    }

    /**
     * The lookup always finds an entry, because toUnicode holds all 256 unsigned byte values.
     * Decoding therefore never fails and never substitutes a char.
     */
    @Override
    protected final char decodeByte(byte b) {
        // Example: byte 0x9F arrives as -97, becomes 159 after the mask, and decodes to 0x20AC,
        // the only result wider than 8 bits.
        return (char) toUnicode.get(b & 0xff).intValue(); // B is -1, & 0xff -> 255 as arg (note, without this Map wont retrieve the correct key)
    }
}
