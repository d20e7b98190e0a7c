/*
 * Converts between single bytes and UTF-16 chars through a fixed 256-entry table, and plugs both
 * directions into the superclass by overriding decodeByte and encodeChar. The static initializer
 * fills byteToCharMap with one entry for every byte value 0x00-0xFF. It then inverts that map into
 * charToByteMap, so both maps are complete before any instance exists, and every instance shares
 * them. Decoding is one lookup. Encoding tries the inverted map first, then falls back to a switch
 * that places fullwidth forms and a few other chars on existing bytes, and writes 111 for anything
 * else.
 */
package app.forms.core.text.encoding.internal.codepages;

import app.lib.text.encoding.port.runtime.codepages.TimeZoneOffset;

import java.util.HashMap;
import java.util.Map;

public class ByteMapEncoder extends TimeZoneOffset {
    /**
     * Keyed by the unsigned byte value 0-255 and valued by the char code that byte decodes to. It
     * is filled only in the static block below, so by the time decodeByte runs, every one of the
     * 256 keys is present.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<>();
    /**
     * Inverse of byteToCharMap, from char code to unsigned byte value, built by the loop at the
     * end of the static block. A char missing from this map is handled by the switch in
     * encodeChar.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<>();

    /**
     * Adds no instance state. Every instance reads the same two static maps, and the constructor
     * does nothing but pass 20924 to the TimeZoneOffset constructor.
     */
    public ByteMapEncoder() {
        super(20924);
    }

    static {
        // 0x1f-0x00
        byteToCharMap.put(0x00, 0x00);
        byteToCharMap.put(0x01, 0x01);
        byteToCharMap.put(0x02, 0x02);
        byteToCharMap.put(0x03, 0x03);
        // From here on, entries are not all the identity: 0x04 goes to 0x9c and 0x05 to 0x09. The
        // mapping therefore has to be a full table rather than arithmetic on the byte.
        byteToCharMap.put(0x04, 0x9c);
        byteToCharMap.put(0x05, 0x09);
        byteToCharMap.put(0x06, 0x86);
        byteToCharMap.put(0x07, 0x7f);
        byteToCharMap.put(0x08, 0x97);
        byteToCharMap.put(0x09, 0x8d);
        byteToCharMap.put(0x0a, 0x8e);
        byteToCharMap.put(0x0b, 0x0b);
        byteToCharMap.put(0x0c, 0x0c);
        byteToCharMap.put(0x0d, 0x0d);
        byteToCharMap.put(0x0e, 0x0e);
        byteToCharMap.put(0x0f, 0x0f);

        byteToCharMap.put(0x10, 0x10);
        byteToCharMap.put(0x11, 0x11);
        byteToCharMap.put(0x12, 0x12);
        byteToCharMap.put(0x13, 0x13);
        byteToCharMap.put(0x14, 0x9d);
        byteToCharMap.put(0x15, 0x0a);
        byteToCharMap.put(0x16, 0x08);
        byteToCharMap.put(0x17, 0x87);
        byteToCharMap.put(0x18, 0x18);
        byteToCharMap.put(0x19, 0x19);
        byteToCharMap.put(0x1a, 0x92);
        byteToCharMap.put(0x1b, 0x8f);
        byteToCharMap.put(0x1c, 0x1c);
        byteToCharMap.put(0x1d, 0x1d);
        byteToCharMap.put(0x1e, 0x1e);
        byteToCharMap.put(0x1f, 0x1f);
        // 0x3f-0x20
        byteToCharMap.put(0x20, 0x80);
        byteToCharMap.put(0x21, 0x81);
        byteToCharMap.put(0x22, 0x82);
        byteToCharMap.put(0x23, 0x83);
        byteToCharMap.put(0x24, 0x84);
        byteToCharMap.put(0x25, 0x85);
        byteToCharMap.put(0x26, 0x17);
        byteToCharMap.put(0x27, 0x1b);
        byteToCharMap.put(0x28, 0x88);
        byteToCharMap.put(0x29, 0x89);
        byteToCharMap.put(0x2a, 0x8a);
        byteToCharMap.put(0x2b, 0x8b);
        byteToCharMap.put(0x2c, 0x8c);
        byteToCharMap.put(0x2d, 0x05);
        byteToCharMap.put(0x2e, 0x06);
        byteToCharMap.put(0x2f, 0x07);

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
        byteToCharMap.put(0x3a, 0x9a);
        byteToCharMap.put(0x3b, 0x9b);
        byteToCharMap.put(0x3c, 0x14);
        byteToCharMap.put(0x3d, 0x15);
        byteToCharMap.put(0x3e, 0x9e);
        byteToCharMap.put(0x3f, 0x1a);
        // 0x5f-0x40
        byteToCharMap.put(0x40, 0x20);
        byteToCharMap.put(0x41, 0xa0);
        byteToCharMap.put(0x42, 0xe2);
        byteToCharMap.put(0x43, 0xe4);
        byteToCharMap.put(0x44, 0xe0);
        byteToCharMap.put(0x45, 0xe1);
        byteToCharMap.put(0x46, 0xe3);
        byteToCharMap.put(0x47, 0xe5);
        byteToCharMap.put(0x48, 0xe7);
        byteToCharMap.put(0x49, 0xf1);
        byteToCharMap.put(0x4a, 0xdd);
        byteToCharMap.put(0x4b, 0x2e);
        byteToCharMap.put(0x4c, 0x3c);
        byteToCharMap.put(0x4d, 0x28);
        byteToCharMap.put(0x4e, 0x2b);
        byteToCharMap.put(0x4f, 0x7c);

        byteToCharMap.put(0x50, 0x26);
        byteToCharMap.put(0x51, 0xe9);
        byteToCharMap.put(0x52, 0xea);
        byteToCharMap.put(0x53, 0xeb);
        byteToCharMap.put(0x54, 0xe8);
        byteToCharMap.put(0x55, 0xed);
        byteToCharMap.put(0x56, 0xee);
        byteToCharMap.put(0x57, 0xef);
        byteToCharMap.put(0x58, 0xec);
        byteToCharMap.put(0x59, 0xdf);
        byteToCharMap.put(0x5a, 0x21);
        byteToCharMap.put(0x5b, 0x24);
        byteToCharMap.put(0x5c, 0x2a);
        byteToCharMap.put(0x5d, 0x29);
        byteToCharMap.put(0x5e, 0x3b);
        byteToCharMap.put(0x5f, 0x5e);
        // 0x7f-0x60
        byteToCharMap.put(0x60, 0x2d);
        byteToCharMap.put(0x61, 0x2f);
        byteToCharMap.put(0x62, 0xc2);
        byteToCharMap.put(0x63, 0xc4);
        byteToCharMap.put(0x64, 0xc0);
        byteToCharMap.put(0x65, 0xc1);
        byteToCharMap.put(0x66, 0xc3);
        byteToCharMap.put(0x67, 0xc5);
        byteToCharMap.put(0x68, 0xc7);
        byteToCharMap.put(0x69, 0xd1);
        // Some entries decode above 0xFF, such as 0x6a to 0x160 and 0x9f to 0x20ac. That is why
        // the values are Integer rather than byte-sized, and why decodeByte narrows to char. The
        // largest value in the table is 0x20ac, so every value fits in a char.
        byteToCharMap.put(0x6a, 0x160);
        byteToCharMap.put(0x6b, 0x2c);
        byteToCharMap.put(0x6c, 0x25);
        byteToCharMap.put(0x6d, 0x5f);
        byteToCharMap.put(0x6e, 0x3e);
        byteToCharMap.put(0x6f, 0x3f);

        byteToCharMap.put(0x70, 0xf8);
        byteToCharMap.put(0x71, 0xc9);
        byteToCharMap.put(0x72, 0xca);
        byteToCharMap.put(0x73, 0xcb);
        byteToCharMap.put(0x74, 0xc8);
        byteToCharMap.put(0x75, 0xcd);
        byteToCharMap.put(0x76, 0xce);
        byteToCharMap.put(0x77, 0xcf);
        byteToCharMap.put(0x78, 0xcc);
        byteToCharMap.put(0x79, 0x60);
        byteToCharMap.put(0x7a, 0x3a);
        byteToCharMap.put(0x7b, 0x23);
        byteToCharMap.put(0x7c, 0x40);
        byteToCharMap.put(0x7d, 0x27);
        byteToCharMap.put(0x7e, 0x3d);
        byteToCharMap.put(0x7f, 0x22);
        // 0x9f-0x80
        byteToCharMap.put(0x80, 0xd8);
        byteToCharMap.put(0x81, 0x61);
        byteToCharMap.put(0x82, 0x62);
        byteToCharMap.put(0x83, 0x63);
        byteToCharMap.put(0x84, 0x64);
        byteToCharMap.put(0x85, 0x65);
        byteToCharMap.put(0x86, 0x66);
        byteToCharMap.put(0x87, 0x67);
        byteToCharMap.put(0x88, 0x68);
        byteToCharMap.put(0x89, 0x69);
        byteToCharMap.put(0x8a, 0xab);
        byteToCharMap.put(0x8b, 0xbb);
        byteToCharMap.put(0x8c, 0xf0);
        byteToCharMap.put(0x8d, 0xfd);
        byteToCharMap.put(0x8e, 0xfe);
        byteToCharMap.put(0x8f, 0xb1);

        byteToCharMap.put(0x90, 0xb0);
        byteToCharMap.put(0x91, 0x6a);
        byteToCharMap.put(0x92, 0x6b);
        byteToCharMap.put(0x93, 0x6c);
        byteToCharMap.put(0x94, 0x6d);
        byteToCharMap.put(0x95, 0x6e);
        byteToCharMap.put(0x96, 0x6f);
        byteToCharMap.put(0x97, 0x70);
        byteToCharMap.put(0x98, 0x71);
        byteToCharMap.put(0x99, 0x72);
        byteToCharMap.put(0x9a, 0xaa);
        byteToCharMap.put(0x9b, 0xba);
        byteToCharMap.put(0x9c, 0xe6);
        byteToCharMap.put(0x9d, 0x17e);
        byteToCharMap.put(0x9e, 0xc6);
        byteToCharMap.put(0x9f, 0x20ac);
        // 0xbf-0xa0
        byteToCharMap.put(0xa0, 0xb5);
        byteToCharMap.put(0xa1, 0x7e);
        byteToCharMap.put(0xa2, 0x73);
        byteToCharMap.put(0xa3, 0x74);
        byteToCharMap.put(0xa4, 0x75);
        byteToCharMap.put(0xa5, 0x76);
        byteToCharMap.put(0xa6, 0x77);
        byteToCharMap.put(0xa7, 0x78);
        byteToCharMap.put(0xa8, 0x79);
        byteToCharMap.put(0xa9, 0x7a);
        byteToCharMap.put(0xaa, 0xa1);
        byteToCharMap.put(0xab, 0xbf);
        byteToCharMap.put(0xac, 0xd0);
        byteToCharMap.put(0xad, 0x5b);
        byteToCharMap.put(0xae, 0xde);
        byteToCharMap.put(0xaf, 0xae);

        byteToCharMap.put(0xb0, 0xa2);
        byteToCharMap.put(0xb1, 0xa3);
        byteToCharMap.put(0xb2, 0xa5);
        byteToCharMap.put(0xb3, 0xb7);
        byteToCharMap.put(0xb4, 0xa9);
        byteToCharMap.put(0xb5, 0xa7);
        byteToCharMap.put(0xb6, 0xb6);
        byteToCharMap.put(0xb7, 0x152);
        byteToCharMap.put(0xb8, 0x153);
        // Byte 0xB9 decodes to 0x178. The reverse-map loop below skips the value 0x178, so
        // encoding that char does not return 0xB9 (185); it takes the explicit switch case in
        // encodeChar, which yields 232.
        byteToCharMap.put(0xb9, 0x178);
        byteToCharMap.put(0xba, 0xac);
        byteToCharMap.put(0xbb, 0x161);
        byteToCharMap.put(0xbc, 0xaf);
        byteToCharMap.put(0xbd, 0x5d);
        byteToCharMap.put(0xbe, 0x17d);
        byteToCharMap.put(0xbf, 0xd7);
        // 0xdf-0xc0
        byteToCharMap.put(0xc0, 0x7b);
        byteToCharMap.put(0xc1, 0x41);
        byteToCharMap.put(0xc2, 0x42);
        byteToCharMap.put(0xc3, 0x43);
        byteToCharMap.put(0xc4, 0x44);
        byteToCharMap.put(0xc5, 0x45);
        byteToCharMap.put(0xc6, 0x46);
        byteToCharMap.put(0xc7, 0x47);
        byteToCharMap.put(0xc8, 0x48);
        byteToCharMap.put(0xc9, 0x49);
        byteToCharMap.put(0xca, 0xad);
        byteToCharMap.put(0xcb, 0xf4);
        byteToCharMap.put(0xcc, 0xf6);
        byteToCharMap.put(0xcd, 0xf2);
        byteToCharMap.put(0xce, 0xf3);
        byteToCharMap.put(0xcf, 0xf5);

        byteToCharMap.put(0xd0, 0x7d);
        byteToCharMap.put(0xd1, 0x4a);
        byteToCharMap.put(0xd2, 0x4b);
        byteToCharMap.put(0xd3, 0x4c);
        byteToCharMap.put(0xd4, 0x4d);
        byteToCharMap.put(0xd5, 0x4e);
        byteToCharMap.put(0xd6, 0x4f);
        byteToCharMap.put(0xd7, 0x50);
        byteToCharMap.put(0xd8, 0x51);
        byteToCharMap.put(0xd9, 0x52);
        byteToCharMap.put(0xda, 0xb9);
        byteToCharMap.put(0xdb, 0xfb);
        byteToCharMap.put(0xdc, 0xfc);
        byteToCharMap.put(0xdd, 0xf9);
        byteToCharMap.put(0xde, 0xfa);
        byteToCharMap.put(0xdf, 0xff);
        // 0xff-0xe0
        byteToCharMap.put(0xe0, 0x5c);
        byteToCharMap.put(0xe1, 0xf7);
        byteToCharMap.put(0xe2, 0x53);
        byteToCharMap.put(0xe3, 0x54);
        byteToCharMap.put(0xe4, 0x55);
        byteToCharMap.put(0xe5, 0x56);
        byteToCharMap.put(0xe6, 0x57);
        byteToCharMap.put(0xe7, 0x58);
        byteToCharMap.put(0xe8, 0x59);
        byteToCharMap.put(0xe9, 0x5a);
        byteToCharMap.put(0xea, 0xb2);
        byteToCharMap.put(0xeb, 0xd4);
        byteToCharMap.put(0xec, 0xd6);
        byteToCharMap.put(0xed, 0xd2);
        byteToCharMap.put(0xee, 0xd3);
        byteToCharMap.put(0xef, 0xd5);

        byteToCharMap.put(0xf0, 0x30);
        byteToCharMap.put(0xf1, 0x31);
        byteToCharMap.put(0xf2, 0x32);
        byteToCharMap.put(0xf3, 0x33);
        byteToCharMap.put(0xf4, 0x34);
        byteToCharMap.put(0xf5, 0x35);
        byteToCharMap.put(0xf6, 0x36);
        byteToCharMap.put(0xf7, 0x37);
        byteToCharMap.put(0xf8, 0x38);
        byteToCharMap.put(0xf9, 0x39);
        byteToCharMap.put(0xfa, 0xb3);
        byteToCharMap.put(0xfb, 0xdb);
        byteToCharMap.put(0xfc, 0xdc);
        byteToCharMap.put(0xfd, 0xd9);
        byteToCharMap.put(0xfe, 0xda);
        byteToCharMap.put(0xff, 0x9f);

        // Must run after all 256 puts, because it reads the finished map. The raw Map.Entry
        // returns Object, so key and value are cast to int, which unboxes the Integer, before
        // being stored with their roles swapped. For example, entry 0xC1 -> 0x41 becomes 0x41 ->
        // 0xC1.
        for (Map.Entry entry : byteToCharMap.entrySet()) {
            // U+0178 is left out of the reverse map; encodeChar maps it explicitly
            if ((int)entry.getValue() != 0x178) {
                charToByteMap.put((int) entry.getValue(), (int) entry.getKey());
            }
        }
    }

    /**
     * Java bytes are signed, so the mask turns -128..-1 into 128..255 before the lookup; without
     * it, bytes 0x80-0xFF would miss the table. For example, byte -63 becomes 0xC1, which looks up
     * 0x41 and returns 'A'. Because all 256 keys are present, get never returns null here, so the
     * unboxing cannot fail.
     */
    @Override
    protected final char decodeByte(byte b) {
        return ((char) ((int) byteToCharMap.get((int) b & 0xFF)));
    }

    /**
     * Checks the reverse map first and narrows the stored 0-255 value to a signed byte: 0xC1 comes
     * back as -63, and decodeByte's mask turns that back into 0xC1. Only chars with no entry in
     * charToByteMap reach the switch. There, every char from U+FF01 to U+FF5E, plus U+0178 and
     * U+203E, gets a fixed byte. For example, U+FF21 gets 193 (0xC1), the byte decodeByte turns
     * into 0x41.
     */
    @Override
    protected final byte encodeChar(char ch) {
        // The containsKey test guards the get below. Without it, an absent char would make get
        // return null, and the (int) unboxing would throw NullPointerException.
        if (charToByteMap.containsKey((int) ch)) {
            return ((byte) ((int) charToByteMap.get((int) ch)));
        } else {
            // Values above 127 need the (byte) cast and wrap to negative bytes, so 193 becomes
            // -63. Constants of 127 or less, such as 90, fit a byte and are returned without a
            // cast.
            switch (ch) {      // Fullwidth ASCII variants
                case 0xFF21:
                    return (byte) 193;  // Ａ
                case 0xFF22:
                    return (byte) 194;  // Ｂ
                case 0xFF23:
                    return (byte) 195;  // Ｃ
                case 0xFF24:
                    return (byte) 196;  // Ｄ
                case 0xFF25:
                    return (byte) 197;  // Ｅ
                case 0xFF26:
                    return (byte) 198;  // Ｆ
                case 0xFF27:
                    return (byte) 199;  // Ｇ
                case 0xFF28:
                    return (byte) 200;  // Ｈ
                case 0xFF29:
                    return (byte) 201;  // Ｉ
                case 0xFF2A:
                    return (byte) 209;  // Ｊ
                case 0xFF2B:
                    return (byte) 210;  // Ｋ
                case 0xFF2C:
                    return (byte) 211;  // Ｌ
                case 0xFF2D:
                    return (byte) 212;  // Ｍ
                case 0xFF2E:
                    return (byte) 213;  // Ｎ
                case 0xFF2F:
                    return (byte) 214;  // Ｏ
                case 0xFF30:
                    return (byte) 215;  // Ｐ
                case 0xFF31:
                    return (byte) 216;  // Ｑ
                case 0xFF32:
                    return (byte) 217;  // Ｒ
                case 0xFF33:
                    return (byte) 226;  // Ｓ
                case 0xFF34:
                    return (byte) 227;  // Ｔ
                case 0xFF35:
                    return (byte) 228;  // Ｕ
                case 0xFF36:
                    return (byte) 229;  // Ｖ
                case 0xFF37:
                    return (byte) 230;  // Ｗ
                case 0xFF38:
                    return (byte) 231;  // Ｘ
                case 0xFF39:
                    return (byte) 232;  // Ｙ
                case 0xFF3A:
                    return (byte) 233;  // Ｚ
                case 0xFF41:
                    return (byte) 129;  // ａ
                case 0xFF42:
                    return (byte) 130;  // ｂ
                case 0xFF43:
                    return (byte) 131;  // ｃ
                case 0xFF44:
                    return (byte) 132;  // ｄ
                case 0xFF45:
                    return (byte) 133;  // ｅ
                case 0xFF46:
                    return (byte) 134;  // ｆ
                case 0xFF47:
                    return (byte) 135;  // ｇ
                case 0xFF48:
                    return (byte) 136;  // ｈ
                case 0xFF49:
                    return (byte) 137;  // ｉ
                case 0xFF4A:
                    return (byte) 145;  // ｊ
                case 0xFF4B:
                    return (byte) 146;  // ｋ
                case 0xFF4C:
                    return (byte) 147;  // ｌ
                case 0xFF4D:
                    return (byte) 148;  // ｍ
                case 0xFF4E:
                    return (byte) 149;  // ｎ
                case 0xFF4F:
                    return (byte) 150;  // ｏ
                case 0xFF50:
                    return (byte) 151;  // ｐ
                case 0xFF51:
                    return (byte) 152;  // ｑ
                case 0xFF52:
                    return (byte) 153;  // ｒ
                case 0xFF53:
                    return (byte) 162;  // ｓ
                case 0xFF54:
                    return (byte) 163;  // ｔ
                case 0xFF55:
                    return (byte) 164;  // ｕ
                case 0xFF56:
                    return (byte) 165;  // ｖ
                case 0xFF57:
                    return (byte) 166;  // ｗ
                case 0xFF58:
                    return (byte) 167;  // ｘ
                case 0xFF59:
                    return (byte) 168;  // ｙ
                case 0xFF5A:
                    return (byte) 169;  // ｚ
                case 0xFF10:
                    return (byte) 240;  // ０
                case 0xFF11:
                    return (byte) 241;  // １
                case 0xFF12:
                    return (byte) 242;  // ２
                case 0xFF13:
                    return (byte) 243;  // ３
                case 0xFF14:
                    return (byte) 244;  // ４
                case 0xFF15:
                    return (byte) 245;  // ５
                case 0xFF16:
                    return (byte) 246;  // ６
                case 0xFF17:
                    return (byte) 247;  // ７
                case 0xFF18:
                    return (byte) 248;  // ８
                case 0xFF19:
                    return (byte) 249;  // ９
                // 232 is 0xE8, the same byte returned for U+FF39 above, and decodeByte turns 0xE8
                // into 0x59.
                case 0x0178:
                    return (byte) 232;  // Ÿ
                // 188 is 0xBC, which decodeByte turns into 0xAF.
                case 0x203E:
                    return (byte) 188;  // ‾ -> OVERLINE
                // 90 is 0x5A, the byte that byteToCharMap decodes to 0x21. The cases from here to
                // the default return plain int constants, with a cast only where the value exceeds
                // 127.
                case 0xFF01:
                    return 90;  // ！
                case 0xFF02:
                    return 127;  // ＂
                case 0xFF03:
                    return 123;  // ＃
                case 0xFF04:
                    return 91;  // ＄
                case 0xFF05:
                    return 108;  // ％
                case 0xFF06:
                    return 80;  // ＆
                case 0xFF07:
                    return 125;  // ＇
                case 0xFF08:
                    return 77;  // （
                case 0xFF09:
                    return 93;  // ）
                case 0xFF0A:
                    return 92;  // ＊
                case 0xFF0B:
                    return 78;  // ＋
                case 0xFF0C:
                    return 107;  // ，
                case 0xFF0D:
                    return 96;  // －
                case 0xFF0E:
                    return 75;  // ．
                case 0xFF0F:
                    return 97;  // ／
                case 0xFF1A:
                    return 122;  // ：
                case 0xFF1B:
                    return 94;  // ；
                case 0xFF1C:
                    return 76;  // ＜
                case 0xFF1D:
                    return 126;  // ＝
                case 0xFF1E:
                    return 110;  // ＞
                case 0xFF1F:
                    return 111;  // ？
                case 0xFF20:
                    return 124;  // ＠
                case 0xFF3B:
                    return (byte) 173;  // ［
                case 0xFF3C:
                    return (byte) 224;  // ＼
                case 0xFF3D:
                    return (byte) 187;  // ］
                case 0xFF3E:
                    return 95;  // ＾
                case 0xFF3F:
                    return 109;  // ＿
                case 0xFF40:
                    return 121;  // ｀
                case 0xFF5B:
                    return (byte) 192;  // ｛
                case 0xFF5C:
                    return 79;  // ｜
                case 0xFF5D:
                    return (byte) 208;  // ｝
                case 0xFF5E:
                    return (byte) 161;  // ～
                // Any other char, including a lone surrogate half, is written as 111 (0x6F), the
                // byte that charToByteMap holds for 0x3F. As a result, this method returns a byte
                // for every char and never throws.
                default:
                    return 111;  // invalid character
            }
        }
    }

}
