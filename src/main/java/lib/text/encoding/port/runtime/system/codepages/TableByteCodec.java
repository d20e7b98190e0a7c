/*
 * Converts between single bytes and characters through a fixed 256-entry table, as a subclass of
 * SingleByteCodec3 that supplies encodeChar and decodeByte. A static initializer fills byteToChar
 * with exactly one entry for every byte value 0x00 to 0xff. It then derives charToByte as the
 * inverse, leaving out each entry whose character is '?' (0x3f). Decoding is a single lookup in
 * byteToChar. Encoding tries charToByte first, then maps full-width ASCII forms to the byte of
 * their plain counterpart, and sends everything else to 0x6f. Both maps are static, so all
 * instances share them, and both are filled during class initialization, before any instance
 * method can run.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state. Its behaviour comes entirely from the two static tables and the two
 * final overrides, so every instance encodes and decodes identically.
 */
public class TableByteCodec extends SingleByteCodec3 {

    /**
     * Keyed by the unsigned byte value 0..255, with the character code as the value. Every key is
     * present, so a lookup with a masked byte never returns null. Values can exceed 0xff (for
     * example, 0x47 maps to 0x10b), so a byte-sized value type could not hold them.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
    /**
     * The inverse of byteToChar, keyed by character code. It has no entry for 0x3f, so encoding
     * '?' always goes through the switch in encodeChar. Keys are Integer, so lookups must pass an
     * int, not a Character.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<>();

    static {

        // Each byte 0x00 through 0xff gets exactly one put, in ascending order. Dropping a row
        // would leave a gap that makes decodeByte throw on unboxing. Repeating a key would
        // silently replace the earlier value, because put overwrites.
        byteToChar.put(0x00, 0x00);
        byteToChar.put(0x01, 0x01);
        byteToChar.put(0x02, 0x02);
        byteToChar.put(0x03, 0x03);
        byteToChar.put(0x04, 0x9c);
        byteToChar.put(0x05, 0x09);
        byteToChar.put(0x06, 0x86);
        byteToChar.put(0x07, 0x7f);
        byteToChar.put(0x08, 0x97);
        byteToChar.put(0x09, 0x8d);
        byteToChar.put(0x0a, 0x8e);
        byteToChar.put(0x0b, 0x0b);
        byteToChar.put(0x0c, 0x0c);
        byteToChar.put(0x0d, 0x0d);
        byteToChar.put(0x0e, 0x0e);
        byteToChar.put(0x0f, 0x0f);

        byteToChar.put(0x10, 0x10);
        byteToChar.put(0x11, 0x11);
        byteToChar.put(0x12, 0x12);
        byteToChar.put(0x13, 0x13);
        byteToChar.put(0x14, 0x9d);
        byteToChar.put(0x15, 0x85);
        byteToChar.put(0x16, 0x08);
        byteToChar.put(0x17, 0x87);
        byteToChar.put(0x18, 0x18);
        byteToChar.put(0x19, 0x19);
        byteToChar.put(0x1a, 0x92);
        byteToChar.put(0x1b, 0x8f);
        byteToChar.put(0x1c, 0x1c);
        byteToChar.put(0x1d, 0x1d);
        byteToChar.put(0x1e, 0x1e);
        byteToChar.put(0x1f, 0x1f);

        byteToChar.put(0x20, 0x80);
        byteToChar.put(0x21, 0x81);
        byteToChar.put(0x22, 0x82);
        byteToChar.put(0x23, 0x83);
        byteToChar.put(0x24, 0x84);
        byteToChar.put(0x25, 0x0a);
        byteToChar.put(0x26, 0x17);
        byteToChar.put(0x27, 0x1b);
        byteToChar.put(0x28, 0x88);
        byteToChar.put(0x29, 0x89);
        byteToChar.put(0x2a, 0x8a);
        byteToChar.put(0x2b, 0x8b);
        byteToChar.put(0x2c, 0x8c);
        byteToChar.put(0x2d, 0x05);
        byteToChar.put(0x2e, 0x06);
        byteToChar.put(0x2f, 0x07);

        byteToChar.put(0x30, 0x90);
        byteToChar.put(0x31, 0x91);
        byteToChar.put(0x32, 0x16);
        byteToChar.put(0x33, 0x93);
        byteToChar.put(0x34, 0x94);
        byteToChar.put(0x35, 0x95);
        byteToChar.put(0x36, 0x96);
        byteToChar.put(0x37, 0x04);
        byteToChar.put(0x38, 0x98);
        byteToChar.put(0x39, 0x99);
        byteToChar.put(0x3a, 0x9a);
        byteToChar.put(0x3b, 0x9b);
        byteToChar.put(0x3c, 0x14);
        byteToChar.put(0x3d, 0x15);
        byteToChar.put(0x3e, 0x9e);
        byteToChar.put(0x3f, 0x1a);

        byteToChar.put(0x40, 0x20);
        byteToChar.put(0x41, 0xa0);
        byteToChar.put(0x42, 0xe2);
        byteToChar.put(0x43, 0xe4);
        byteToChar.put(0x44, 0xe0);
        byteToChar.put(0x45, 0xe1);
        // 0x46 is one of eight bytes that decode to 0x3f (0x46, 0x66, 0x6f, 0x70, 0x8e, 0x9e, 0xae
        // and 0xdf). encodeChar can produce only 0x6f among them, through its default branch.
        byteToChar.put(0x46, 0x3f);
        byteToChar.put(0x47, 0x10b);
        byteToChar.put(0x48, 0x7b);
        byteToChar.put(0x49, 0xf1);
        byteToChar.put(0x4a, 0xc7);
        byteToChar.put(0x4b, 0x2e);
        byteToChar.put(0x4c, 0x3c);
        byteToChar.put(0x4d, 0x28);
        byteToChar.put(0x4e, 0x2b);
        byteToChar.put(0x4f, 0x21);

        byteToChar.put(0x50, 0x26);
        byteToChar.put(0x51, 0xe9);
        byteToChar.put(0x52, 0xea);
        byteToChar.put(0x53, 0xeb);
        byteToChar.put(0x54, 0xe8);
        byteToChar.put(0x55, 0xed);
        byteToChar.put(0x56, 0xee);
        byteToChar.put(0x57, 0xef);
        byteToChar.put(0x58, 0xec);
        byteToChar.put(0x59, 0xdf);
        byteToChar.put(0x5a, 0x11e);
        byteToChar.put(0x5b, 0x130);
        byteToChar.put(0x5c, 0x2a);
        byteToChar.put(0x5d, 0x29);
        byteToChar.put(0x5e, 0x3b);
        byteToChar.put(0x5f, 0x5e);

        byteToChar.put(0x60, 0x2d);
        byteToChar.put(0x61, 0x2f);
        byteToChar.put(0x62, 0xc2);
        byteToChar.put(0x63, 0xc4);
        byteToChar.put(0x64, 0xc0);
        byteToChar.put(0x65, 0xc1);
        byteToChar.put(0x66, 0x3f);
        byteToChar.put(0x67, 0x10a);
        byteToChar.put(0x68, 0x5b);
        byteToChar.put(0x69, 0xd1);
        byteToChar.put(0x6a, 0x15f);
        byteToChar.put(0x6b, 0x2c);
        byteToChar.put(0x6c, 0x25);
        byteToChar.put(0x6d, 0x5f);
        byteToChar.put(0x6e, 0x3e);
        byteToChar.put(0x6f, 0x3f);

        byteToChar.put(0x70, 0x3f);
        byteToChar.put(0x71, 0xc9);
        byteToChar.put(0x72, 0xca);
        byteToChar.put(0x73, 0xcb);
        byteToChar.put(0x74, 0xc8);
        byteToChar.put(0x75, 0xcd);
        byteToChar.put(0x76, 0xce);
        byteToChar.put(0x77, 0xcf);
        byteToChar.put(0x78, 0xcc);
        byteToChar.put(0x79, 0x131);
        byteToChar.put(0x7a, 0x3a);
        byteToChar.put(0x7b, 0xd6);
        byteToChar.put(0x7c, 0x15e);
        byteToChar.put(0x7d, 0x27);
        byteToChar.put(0x7e, 0x3d);
        byteToChar.put(0x7f, 0xdc);

        // This block decodes several bytes to characters above 0xff, such as 0x80 to 0x2d8 and
        // 0x8a to 0x127. These characters can be encoded back only through charToByte, because the
        // switch in encodeChar has no case for them.
        byteToChar.put(0x80, 0x2d8);
        byteToChar.put(0x81, 0x61);
        byteToChar.put(0x82, 0x62);
        byteToChar.put(0x83, 0x63);
        byteToChar.put(0x84, 0x64);
        byteToChar.put(0x85, 0x65);
        byteToChar.put(0x86, 0x66);
        byteToChar.put(0x87, 0x67);
        byteToChar.put(0x88, 0x68);
        byteToChar.put(0x89, 0x69);
        byteToChar.put(0x8a, 0x127);
        byteToChar.put(0x8b, 0x109);
        byteToChar.put(0x8c, 0x15d);
        byteToChar.put(0x8d, 0x16d);
        byteToChar.put(0x8e, 0x3f);
        byteToChar.put(0x8f, 0x7c);

        byteToChar.put(0x90, 0xb0);
        byteToChar.put(0x91, 0x6a);
        byteToChar.put(0x92, 0x6b);
        byteToChar.put(0x93, 0x6c);
        byteToChar.put(0x94, 0x6d);
        byteToChar.put(0x95, 0x6e);
        byteToChar.put(0x96, 0x6f);
        byteToChar.put(0x97, 0x70);
        byteToChar.put(0x98, 0x71);
        byteToChar.put(0x99, 0x72);
        byteToChar.put(0x9a, 0x125);
        byteToChar.put(0x9b, 0x11d);
        byteToChar.put(0x9c, 0x135);
        byteToChar.put(0x9d, 0xb8);
        byteToChar.put(0x9e, 0x3f);
        byteToChar.put(0x9f, 0xa4);

        byteToChar.put(0xa0, 0xb5);
        byteToChar.put(0xa1, 0xf6);
        byteToChar.put(0xa2, 0x73);
        byteToChar.put(0xa3, 0x74);
        byteToChar.put(0xa4, 0x75);
        byteToChar.put(0xa5, 0x76);
        byteToChar.put(0xa6, 0x77);
        byteToChar.put(0xa7, 0x78);
        byteToChar.put(0xa8, 0x79);
        byteToChar.put(0xa9, 0x7a);
        byteToChar.put(0xaa, 0x126);
        byteToChar.put(0xab, 0x108);
        byteToChar.put(0xac, 0x15c);
        byteToChar.put(0xad, 0x16c);
        byteToChar.put(0xae, 0x3f);
        byteToChar.put(0xaf, 0x40);

        byteToChar.put(0xb0, 0x2d9);
        byteToChar.put(0xb1, 0xa3);
        byteToChar.put(0xb2, 0x17c);
        byteToChar.put(0xb3, 0x7d);
        byteToChar.put(0xb4, 0x17b);
        byteToChar.put(0xb5, 0xa7);
        byteToChar.put(0xb6, 0x5d);
        byteToChar.put(0xb7, 0xb7);
        byteToChar.put(0xb8, 0xbd);
        byteToChar.put(0xb9, 0x24);
        byteToChar.put(0xba, 0x124);
        byteToChar.put(0xbb, 0x11c);
        byteToChar.put(0xbc, 0x134);
        byteToChar.put(0xbd, 0xa8);
        byteToChar.put(0xbe, 0xb4);
        byteToChar.put(0xbf, 0xd7);

        // The plain letters sit at 0xc1-0xc9, 0xd1-0xd9 and 0xe2-0xe9, and the digits at
        // 0xf0-0xf9. The full-width cases in encodeChar return these same bytes.
        byteToChar.put(0xc0, 0xe7);
        byteToChar.put(0xc1, 0x41);
        byteToChar.put(0xc2, 0x42);
        byteToChar.put(0xc3, 0x43);
        byteToChar.put(0xc4, 0x44);
        byteToChar.put(0xc5, 0x45);
        byteToChar.put(0xc6, 0x46);
        byteToChar.put(0xc7, 0x47);
        byteToChar.put(0xc8, 0x48);
        byteToChar.put(0xc9, 0x49);
        byteToChar.put(0xca, 0xad);
        byteToChar.put(0xcb, 0xf4);
        byteToChar.put(0xcc, 0x7e);
        byteToChar.put(0xcd, 0xf2);
        byteToChar.put(0xce, 0xf3);
        byteToChar.put(0xcf, 0x121);
        byteToChar.put(0xd0, 0x11f);
        byteToChar.put(0xd1, 0x4a);
        byteToChar.put(0xd2, 0x4b);
        byteToChar.put(0xd3, 0x4c);
        byteToChar.put(0xd4, 0x4d);
        byteToChar.put(0xd5, 0x4e);
        byteToChar.put(0xd6, 0x4f);
        byteToChar.put(0xd7, 0x50);
        byteToChar.put(0xd8, 0x51);
        byteToChar.put(0xd9, 0x52);
        byteToChar.put(0xda, 0x60);
        byteToChar.put(0xdb, 0xfb);
        byteToChar.put(0xdc, 0x5c);
        byteToChar.put(0xdd, 0xf9);
        byteToChar.put(0xde, 0xfa);
        byteToChar.put(0xdf, 0x3f);

        byteToChar.put(0xe0, 0xfc);
        byteToChar.put(0xe1, 0xf7);
        byteToChar.put(0xe2, 0x53);
        byteToChar.put(0xe3, 0x54);
        byteToChar.put(0xe4, 0x55);
        byteToChar.put(0xe5, 0x56);
        byteToChar.put(0xe6, 0x57);
        byteToChar.put(0xe7, 0x58);
        byteToChar.put(0xe8, 0x59);
        byteToChar.put(0xe9, 0x5a);
        byteToChar.put(0xea, 0xb2);
        byteToChar.put(0xeb, 0xd4);
        byteToChar.put(0xec, 0x23);
        byteToChar.put(0xed, 0xd2);
        byteToChar.put(0xee, 0xd3);
        byteToChar.put(0xef, 0x120);
        byteToChar.put(0xf0, 0x30);
        byteToChar.put(0xf1, 0x31);
        byteToChar.put(0xf2, 0x32);
        byteToChar.put(0xf3, 0x33);
        byteToChar.put(0xf4, 0x34);
        byteToChar.put(0xf5, 0x35);
        byteToChar.put(0xf6, 0x36);
        byteToChar.put(0xf7, 0x37);
        byteToChar.put(0xf8, 0x38);
        byteToChar.put(0xf9, 0x39);
        byteToChar.put(0xfa, 0xb3);
        byteToChar.put(0xfb, 0xdb);
        byteToChar.put(0xfc, 0x22);
        byteToChar.put(0xfd, 0xd9);
        byteToChar.put(0xfe, 0xda);
        byteToChar.put(0xff, 0x9f);

        // '?' marks unmapped bytes, so it is left out of the reverse table
        for (Map.Entry<Integer, Integer> entry : byteToChar.entrySet()) {
            // The == compares an Integer with an int literal, so the Integer is unboxed and the
            // comparison is numeric, not by reference. Skipping 0x3f matters because put
            // overwrites. Without the skip, '?' would be bound to whichever of its eight bytes the
            // unspecified HashMap iteration visits last.
            if(entry.getValue() == 0x3f) continue;
            charToByte.put(entry.getValue(), entry.getKey());
        }

    }

    /**
     * Every instance passes the same constant, 20905, to the superclass constructor. Both
     * overrides below read only the shared static tables.
     */
    public TableByteCodec() {
        super(20905);
    }

    /**
     * Returns the byte for one UTF-16 char and never fails. Characters with no table entry and no
     * switch case, including lone surrogate halves, yield 0x6f. The result is a signed Java byte,
     * so a table value such as 0xf0 comes back as -16; decodeByte undoes this with & 0xff.
     */
    @Override
    protected final byte encodeChar(char ch) {
        // The int cast is required. containsKey(ch) would box ch to a Character, which never
        // equals an Integer key, so every lookup would miss and fall through to the switch.
        if (charToByte.containsKey((int) ch)) {
            // Example: 'A' (0x41) finds 0xc1, and byteValue narrows it to (byte) 0xc1, which is
            // -63 as a signed value.
            return charToByte.get((int) ch).byteValue();
        }
        // Full-width forms fall back to the byte of their ASCII counterpart; anything else becomes 0x6f
        byte b;
        // Plain '?' also reaches this switch, because charToByte omits it. Full-width '？' (U+FF1F)
        // has no case here, so both land in the default branch and encode as 0x6f.
        switch (ch) {
            // Example: '！' (U+FF01) gives 0x4f, and decodeByte(0x4f) returns 0x21. Encoding then
            // decoding therefore turns full-width forms into plain ASCII rather than back into
            // themselves.
            case '！':
                b = (byte) 0x4f;
                break;
            case '＂':
                b = (byte) 0xfc;
                break;
            case '＃':
                b = (byte) 0xec;
                break;
            case '＄':
                b = (byte) 0xb9;
                break;
            case '％':
                b = (byte) 0x6c;
                break;
            case '＆':
                b = (byte) 0x50;
                break;
            case '＇':
                b = (byte) 0x7d;
                break;
            case '（':
                b = (byte) 0x4d;
                break;
            case '）':
                b = (byte) 0x5d;
                break;
            case '＊':
                b = (byte) 0x5c;
                break;
            case '＋':
                b = (byte) 0x4e;
                break;
            case '，':
                b = (byte) 0x6b;
                break;
            case '－':
                b = (byte) 0x60;
                break;
            case '．':
                b = (byte) 0x4b;
                break;
            case '／':
                b = (byte) 0x61;
                break;
            // '０' through '９' give 0xf0 through 0xf9, which byteToChar decodes to 0x30 through
            // 0x39.
            case '０':
                b = (byte) 0xf0;
                break;
            case '１':
                b = (byte) 0xf1;
                break;
            case '２':
                b = (byte) 0xf2;
                break;
            case '３':
                b = (byte) 0xf3;
                break;
            case '４':
                b = (byte) 0xf4;
                break;
            case '５':
                b = (byte) 0xf5;
                break;
            case '６':
                b = (byte) 0xf6;
                break;
            case '７':
                b = (byte) 0xf7;
                break;
            case '８':
                b = (byte) 0xf8;
                break;
            case '９':
                b = (byte) 0xf9;
                break;
            case '：':
                b = (byte) 0x7a;
                break;
            case '；':
                b = (byte) 0x5e;
                break;
            case '＜':
                b = (byte) 0x4c;
                break;
            case '＝':
                b = (byte) 0x7e;
                break;
            case '＞':
                b = (byte) 0x6e;
                break;
            case '＠':
                b = (byte) 0xaf;
                break;
            // The upper-case letters are not contiguous bytes. 'Ｉ' gives 0xc9, but 'Ｊ' jumps to
            // 0xd1 and 'Ｓ' to 0xe2, matching where byteToChar places 'A' to 'Z'.
            case 'Ａ':
                b = (byte) 0xc1;
                break;
            case 'Ｂ':
                b = (byte) 0xc2;
                break;
            case 'Ｃ':
                b = (byte) 0xc3;
                break;
            case 'Ｄ':
                b = (byte) 0xc4;
                break;
            case 'Ｅ':
                b = (byte) 0xc5;
                break;
            case 'Ｆ':
                b = (byte) 0xc6;
                break;
            case 'Ｇ':
                b = (byte) 0xc7;
                break;
            case 'Ｈ':
                b = (byte) 0xc8;
                break;
            case 'Ｉ':
                b = (byte) 0xc9;
                break;
            case 'Ｊ':
                b = (byte) 0xd1;
                break;
            case 'Ｋ':
                b = (byte) 0xd2;
                break;
            case 'Ｌ':
                b = (byte) 0xd3;
                break;
            case 'Ｍ':
                b = (byte) 0xd4;
                break;
            case 'Ｎ':
                b = (byte) 0xd5;
                break;
            case 'Ｏ':
                b = (byte) 0xd6;
                break;
            case 'Ｐ':
                b = (byte) 0xd7;
                break;
            case 'Ｑ':
                b = (byte) 0xd8;
                break;
            case 'Ｒ':
                b = (byte) 0xd9;
                break;
            case 'Ｓ':
                b = (byte) 0xe2;
                break;
            case 'Ｔ':
                b = (byte) 0xe3;
                break;
            case 'Ｕ':
                b = (byte) 0xe4;
                break;
            case 'Ｖ':
                b = (byte) 0xe5;
                break;
            case 'Ｗ':
                b = (byte) 0xe6;
                break;
            case 'Ｘ':
                b = (byte) 0xe7;
                break;
            case 'Ｙ':
                b = (byte) 0xe8;
                break;
            case 'Ｚ':
                b = (byte) 0xe9;
                break;
            case '［':
                b = (byte) 0x68;
                break;
            case '＼':
                b = (byte) 0xdc;
                break;
            case '］':
                b = (byte) 0xb6;
                break;
            case '＾':
                b = (byte) 0x5f;
                break;
            case '＿':
                b = (byte) 0x6d;
                break;
            case '｀':
                b = (byte) 0xda;
                break;
            // The lower-case letters follow the same three runs: 0x81-0x89, 0x91-0x99 and
            // 0xa2-0xa9. For example, 'ｓ' gives 0xa2, which decodes to 0x73.
            case 'ａ':
                b = (byte) 0x81;
                break;
            case 'ｂ':
                b = (byte) 0x82;
                break;
            case 'ｃ':
                b = (byte) 0x83;
                break;
            case 'ｄ':
                b = (byte) 0x84;
                break;
            case 'ｅ':
                b = (byte) 0x85;
                break;
            case 'ｆ':
                b = (byte) 0x86;
                break;
            case 'ｇ':
                b = (byte) 0x87;
                break;
            case 'ｈ':
                b = (byte) 0x88;
                break;
            case 'ｉ':
                b = (byte) 0x89;
                break;
            case 'ｊ':
                b = (byte) 0x91;
                break;
            case 'ｋ':
                b = (byte) 0x92;
                break;
            case 'ｌ':
                b = (byte) 0x93;
                break;
            case 'ｍ':
                b = (byte) 0x94;
                break;
            case 'ｎ':
                b = (byte) 0x95;
                break;
            case 'ｏ':
                b = (byte) 0x96;
                break;
            case 'ｐ':
                b = (byte) 0x97;
                break;
            case 'ｑ':
                b = (byte) 0x98;
                break;
            case 'ｒ':
                b = (byte) 0x99;
                break;
            case 'ｓ':
                b = (byte) 0xa2;
                break;
            case 'ｔ':
                b = (byte) 0xa3;
                break;
            case 'ｕ':
                b = (byte) 0xa4;
                break;
            case 'ｖ':
                b = (byte) 0xa5;
                break;
            case 'ｗ':
                b = (byte) 0xa6;
                break;
            case 'ｘ':
                b = (byte) 0xa7;
                break;
            case 'ｙ':
                b = (byte) 0xa8;
                break;
            case 'ｚ':
                b = (byte) 0xa9;
                break;
            case '｛':
                b = (byte) 0x48;
                break;
            case '｜':
                b = (byte) 0x8f;
                break;
            case '｝':
                b = (byte) 0xb3;
                break;
            // '～' gives 0xcc, which decodes to 0x7e. This is the last full-width case; the default
            // handles anything after it.
            case '～':
                b = (byte) 0xcc;
                break;
            // 0x6f decodes to 0x3f, so any character without a mapping reads back as '?'. For
            // example, U+4E00 encodes to 0x6f and decodes to 0x3f.
            default:
                b = (byte) 0x6f;
                break;
        }
        return b;
    }

    /**
     * Defined for all 256 byte values, because byteToChar has every key, so no range check is
     * needed.
     */
    @Override
    protected final char decodeByte(byte b) {
        // The mask b & 0xff turns the signed byte into 0..255. Without it, (byte) 0xf0 would look
        // up -16, get null, and throw NullPointerException on unboxing. The Integer is then
        // unboxed and narrowed to char. Every stored value is at most 0x2d9, so the narrowing
        // truncates nothing.
        return (char) (int) byteToChar.get(b & 0xff);
    }

}
