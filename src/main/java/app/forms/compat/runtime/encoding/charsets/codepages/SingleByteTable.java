/*
 * Converts between bytes and chars through two static lookup tables built once when the class
 * loads. byteToChar holds an entry for every byte value from 0 to 255, and charToByte is its
 * inverse, derived from it by a loop. Bytes 0 to 127 map to the same code points, while 128 to 255
 * map to accented Latin letters and symbols listed in the table. decodeByte and encodeChar
 * override the per-unit hooks of ByteCharCoderBase; decoding always finds an entry, while encoding
 * falls back to '?' for any char the table lacks.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

public class SingleByteTable extends ByteCharCoderBase {
    /**
     * Keyed by the unsigned byte value 0 to 255. All 256 keys are present, and decodeByte relies
     * on that, since a missing key would make get return null and the unboxing throw
     * NullPointerException.
     */
    private static HashMap<Integer, Integer> byteToChar;
    /**
     * Keyed by char code point. Both maps are only written in the static block, so every instance
     * shares them unchanged.
     */
    private static HashMap<Integer, Integer> charToByte;

    static {
        byteToChar = new HashMap<Integer, Integer>();
        // Bytes 0x00 to 0x7F decode to the identical code point, so ASCII text passes through
        // unchanged in both directions.
        byteToChar.put(0x0, 0x0);
        byteToChar.put(0x1, 0x1);
        byteToChar.put(0x2, 0x2);
        byteToChar.put(0x3, 0x3);
        byteToChar.put(0x4, 0x4);
        byteToChar.put(0x5, 0x5);
        byteToChar.put(0x6, 0x6);
        byteToChar.put(0x7, 0x7);
        byteToChar.put(0x8, 0x8);
        byteToChar.put(0x9, 0x9);
        byteToChar.put(0xa, 0xa);
        byteToChar.put(0xb, 0xb);
        byteToChar.put(0xc, 0xc);
        byteToChar.put(0xd, 0xd);
        byteToChar.put(0xe, 0xe);
        byteToChar.put(0xf, 0xf);
        byteToChar.put(0x10, 0x10);
        byteToChar.put(0x11, 0x11);
        byteToChar.put(0x12, 0x12);
        byteToChar.put(0x13, 0x13);
        byteToChar.put(0x14, 0x14);
        byteToChar.put(0x15, 0x15);
        byteToChar.put(0x16, 0x16);
        byteToChar.put(0x17, 0x17);
        byteToChar.put(0x18, 0x18);
        byteToChar.put(0x19, 0x19);
        byteToChar.put(0x1a, 0x1a);
        byteToChar.put(0x1b, 0x1b);
        byteToChar.put(0x1c, 0x1c);
        byteToChar.put(0x1d, 0x1d);
        byteToChar.put(0x1e, 0x1e);
        byteToChar.put(0x1f, 0x1f);
        byteToChar.put(0x20, 0x20);
        byteToChar.put(0x21, 0x21);
        byteToChar.put(0x22, 0x22);
        byteToChar.put(0x23, 0x23);
        byteToChar.put(0x24, 0x24);
        byteToChar.put(0x25, 0x25);
        byteToChar.put(0x26, 0x26);
        byteToChar.put(0x27, 0x27);
        byteToChar.put(0x28, 0x28);
        byteToChar.put(0x29, 0x29);
        byteToChar.put(0x2a, 0x2a);
        byteToChar.put(0x2b, 0x2b);
        byteToChar.put(0x2c, 0x2c);
        byteToChar.put(0x2d, 0x2d);
        byteToChar.put(0x2e, 0x2e);
        byteToChar.put(0x2f, 0x2f);
        byteToChar.put(0x30, 0x30);
        byteToChar.put(0x31, 0x31);
        byteToChar.put(0x32, 0x32);
        byteToChar.put(0x33, 0x33);
        byteToChar.put(0x34, 0x34);
        byteToChar.put(0x35, 0x35);
        byteToChar.put(0x36, 0x36);
        byteToChar.put(0x37, 0x37);
        byteToChar.put(0x38, 0x38);
        byteToChar.put(0x39, 0x39);
        byteToChar.put(0x3a, 0x3a);
        byteToChar.put(0x3b, 0x3b);
        byteToChar.put(0x3c, 0x3c);
        byteToChar.put(0x3d, 0x3d);
        byteToChar.put(0x3e, 0x3e);
        byteToChar.put(0x3f, 0x3f);
        byteToChar.put(0x40, 0x40);
        byteToChar.put(0x41, 0x41);
        byteToChar.put(0x42, 0x42);
        byteToChar.put(0x43, 0x43);
        byteToChar.put(0x44, 0x44);
        byteToChar.put(0x45, 0x45);
        byteToChar.put(0x46, 0x46);
        byteToChar.put(0x47, 0x47);
        byteToChar.put(0x48, 0x48);
        byteToChar.put(0x49, 0x49);
        byteToChar.put(0x4a, 0x4a);
        byteToChar.put(0x4b, 0x4b);
        byteToChar.put(0x4c, 0x4c);
        byteToChar.put(0x4d, 0x4d);
        byteToChar.put(0x4e, 0x4e);
        byteToChar.put(0x4f, 0x4f);
        byteToChar.put(0x50, 0x50);
        byteToChar.put(0x51, 0x51);
        byteToChar.put(0x52, 0x52);
        byteToChar.put(0x53, 0x53);
        byteToChar.put(0x54, 0x54);
        byteToChar.put(0x55, 0x55);
        byteToChar.put(0x56, 0x56);
        byteToChar.put(0x57, 0x57);
        byteToChar.put(0x58, 0x58);
        byteToChar.put(0x59, 0x59);
        byteToChar.put(0x5a, 0x5a);
        byteToChar.put(0x5b, 0x5b);
        byteToChar.put(0x5c, 0x5c);
        byteToChar.put(0x5d, 0x5d);
        byteToChar.put(0x5e, 0x5e);
        byteToChar.put(0x5f, 0x5f);
        byteToChar.put(0x60, 0x60);
        byteToChar.put(0x61, 0x61);
        byteToChar.put(0x62, 0x62);
        byteToChar.put(0x63, 0x63);
        byteToChar.put(0x64, 0x64);
        byteToChar.put(0x65, 0x65);
        byteToChar.put(0x66, 0x66);
        byteToChar.put(0x67, 0x67);
        byteToChar.put(0x68, 0x68);
        byteToChar.put(0x69, 0x69);
        byteToChar.put(0x6a, 0x6a);
        byteToChar.put(0x6b, 0x6b);
        byteToChar.put(0x6c, 0x6c);
        byteToChar.put(0x6d, 0x6d);
        byteToChar.put(0x6e, 0x6e);
        byteToChar.put(0x6f, 0x6f);
        byteToChar.put(0x70, 0x70);
        byteToChar.put(0x71, 0x71);
        byteToChar.put(0x72, 0x72);
        byteToChar.put(0x73, 0x73);
        byteToChar.put(0x74, 0x74);
        byteToChar.put(0x75, 0x75);
        byteToChar.put(0x76, 0x76);
        byteToChar.put(0x77, 0x77);
        byteToChar.put(0x78, 0x78);
        byteToChar.put(0x79, 0x79);
        byteToChar.put(0x7a, 0x7a);
        byteToChar.put(0x7b, 0x7b);
        byteToChar.put(0x7c, 0x7c);
        byteToChar.put(0x7d, 0x7d);
        byteToChar.put(0x7e, 0x7e);
        byteToChar.put(0x7f, 0x7f);
        // From 0x80 on the entries are not identity: 0x80 decodes to U+00C4 (Ä) and 0x81 to
        // U+0100. Every value in this half is at least 0xA0, so none collides with the ASCII half
        // in the reverse map.
        byteToChar.put(0x80, 0xc4);
        byteToChar.put(0x81, 0x100);
        byteToChar.put(0x82, 0x101);
        byteToChar.put(0x83, 0xc9);
        byteToChar.put(0x84, 0x104);
        byteToChar.put(0x85, 0xd6);
        byteToChar.put(0x86, 0xdc);
        byteToChar.put(0x87, 0xe1);
        byteToChar.put(0x88, 0x105);
        byteToChar.put(0x89, 0x10c);
        byteToChar.put(0x8a, 0xe4);
        byteToChar.put(0x8b, 0x10d);
        byteToChar.put(0x8c, 0x106);
        byteToChar.put(0x8d, 0x107);
        byteToChar.put(0x8e, 0xe9);
        byteToChar.put(0x8f, 0x179);
        byteToChar.put(0x90, 0x17a);
        byteToChar.put(0x91, 0x10e);
        byteToChar.put(0x92, 0xed);
        byteToChar.put(0x93, 0x10f);
        byteToChar.put(0x94, 0x112);
        byteToChar.put(0x95, 0x113);
        byteToChar.put(0x96, 0x116);
        byteToChar.put(0x97, 0xf3);
        byteToChar.put(0x98, 0x117);
        byteToChar.put(0x99, 0xf4);
        byteToChar.put(0x9a, 0xf6);
        byteToChar.put(0x9b, 0xf5);
        byteToChar.put(0x9c, 0xfa);
        byteToChar.put(0x9d, 0x11a);
        byteToChar.put(0x9e, 0x11b);
        byteToChar.put(0x9f, 0xfc);
        byteToChar.put(0xa0, 0x2020);
        byteToChar.put(0xa1, 0xb0);
        byteToChar.put(0xa2, 0x118);
        byteToChar.put(0xa3, 0xa3);
        byteToChar.put(0xa4, 0xa7);
        byteToChar.put(0xa5, 0x2022);
        byteToChar.put(0xa6, 0xb6);
        byteToChar.put(0xa7, 0xdf);
        byteToChar.put(0xa8, 0xae);
        byteToChar.put(0xa9, 0xa9);
        byteToChar.put(0xaa, 0x2122);
        byteToChar.put(0xab, 0x119);
        byteToChar.put(0xac, 0xa8);
        byteToChar.put(0xad, 0x2260);
        byteToChar.put(0xae, 0x123);
        byteToChar.put(0xaf, 0x12e);
        byteToChar.put(0xb0, 0x12f);
        byteToChar.put(0xb1, 0x12a);
        byteToChar.put(0xb2, 0x2264);
        byteToChar.put(0xb3, 0x2265);
        byteToChar.put(0xb4, 0x12b);
        byteToChar.put(0xb5, 0x136);
        byteToChar.put(0xb6, 0x2202);
        byteToChar.put(0xb7, 0x2211);
        byteToChar.put(0xb8, 0x142);
        byteToChar.put(0xb9, 0x13b);
        byteToChar.put(0xba, 0x13c);
        byteToChar.put(0xbb, 0x13d);
        byteToChar.put(0xbc, 0x13e);
        byteToChar.put(0xbd, 0x139);
        byteToChar.put(0xbe, 0x13a);
        byteToChar.put(0xbf, 0x145);
        byteToChar.put(0xc0, 0x146);
        byteToChar.put(0xc1, 0x143);
        byteToChar.put(0xc2, 0xac);
        byteToChar.put(0xc3, 0x221a);
        byteToChar.put(0xc4, 0x144);
        byteToChar.put(0xc5, 0x147);
        byteToChar.put(0xc6, 0x2206);
        byteToChar.put(0xc7, 0xab);
        byteToChar.put(0xc8, 0xbb);
        byteToChar.put(0xc9, 0x2026);
        byteToChar.put(0xca, 0xa0);
        byteToChar.put(0xcb, 0x148);
        byteToChar.put(0xcc, 0x150);
        byteToChar.put(0xcd, 0xd5);
        byteToChar.put(0xce, 0x151);
        byteToChar.put(0xcf, 0x14c);
        byteToChar.put(0xd0, 0x2013);
        byteToChar.put(0xd1, 0x2014);
        byteToChar.put(0xd2, 0x201c);
        byteToChar.put(0xd3, 0x201d);
        byteToChar.put(0xd4, 0x2018);
        byteToChar.put(0xd5, 0x2019);
        byteToChar.put(0xd6, 0xf7);
        // 0x25CA is the largest value in the table and still fits in a char, so the cast in
        // decodeByte loses nothing.
        byteToChar.put(0xd7, 0x25ca);
        byteToChar.put(0xd8, 0x14d);
        byteToChar.put(0xd9, 0x154);
        byteToChar.put(0xda, 0x155);
        byteToChar.put(0xdb, 0x158);
        byteToChar.put(0xdc, 0x2039);
        byteToChar.put(0xdd, 0x203a);
        byteToChar.put(0xde, 0x159);
        byteToChar.put(0xdf, 0x156);
        byteToChar.put(0xe0, 0x157);
        byteToChar.put(0xe1, 0x160);
        byteToChar.put(0xe2, 0x201a);
        byteToChar.put(0xe3, 0x201e);
        byteToChar.put(0xe4, 0x161);
        byteToChar.put(0xe5, 0x15a);
        byteToChar.put(0xe6, 0x15b);
        byteToChar.put(0xe7, 0xc1);
        byteToChar.put(0xe8, 0x164);
        byteToChar.put(0xe9, 0x165);
        byteToChar.put(0xea, 0xcd);
        byteToChar.put(0xeb, 0x17d);
        byteToChar.put(0xec, 0x17e);
        byteToChar.put(0xed, 0x16a);
        byteToChar.put(0xee, 0xd3);
        byteToChar.put(0xef, 0xd4);
        byteToChar.put(0xf0, 0x16b);
        byteToChar.put(0xf1, 0x16e);
        byteToChar.put(0xf2, 0xda);
        byteToChar.put(0xf3, 0x16f);
        byteToChar.put(0xf4, 0x170);
        byteToChar.put(0xf5, 0x171);
        byteToChar.put(0xf6, 0x172);
        byteToChar.put(0xf7, 0x173);
        byteToChar.put(0xf8, 0xdd);
        byteToChar.put(0xf9, 0xfd);
        byteToChar.put(0xfa, 0x137);
        byteToChar.put(0xfb, 0x17b);
        byteToChar.put(0xfc, 0x141);
        byteToChar.put(0xfd, 0x17c);
        byteToChar.put(0xfe, 0x122);
        byteToChar.put(0xff, 0x2c7);

        // reverse lookup for encoding
        charToByte = new HashMap<Integer, Integer>();
        // Builds the inverse by swapping each pair, which relies on the char values being
        // distinct. If two bytes ever mapped to one char, put would keep whichever entry HashMap
        // iteration reached last, and that order is not defined.
        for(Map.Entry<Integer, Integer> i: byteToChar.entrySet()) {
            charToByte.put(i.getValue(), i.getKey());
        }

    }

    /**
     * Passes the fixed value 10029 to ByteCharCoderBase; the tables above do not depend on it.
     */
    public SingleByteTable() {
        super(10029);
    }

    @Override
    protected final char decodeByte(byte data) {
        // Masking undoes sign extension. The byte 0x80 is -128 as a Java byte, and -128 & 0xFF
        // gives 128, the key the table uses.
        int c = (data & 0xFF);

        // Continuing the example, key 128 yields 0xC4 and the cast returns 'Ä'. Because every key
        // from 0 to 255 is present, this lookup never misses.
        return (char) byteToChar.get(c).intValue();
    }

    @Override
    protected final byte encodeChar(char data) {
        // The char widens to its code point for the lookup. For 'Ä' (0xC4) the stored key 0x80
        // comes back, and byteValue turns it into -128, the same bit pattern decodeByte accepts.
        if(charToByte.containsKey((int)data)) {
            return charToByte.get((int)data).byteValue();
        }

        // Any char absent from the table, such as U+00E0 or a char from another script, becomes
        // '?' (0x3F) with no error. After encoding, a real '?' and a replaced char can't be told
        // apart.
        return (byte) '?';
    }
}
