/*
 * Converts between single bytes and chars using a fixed 256-entry byte-to-char table, plus its
 * inverse built by walking that table, both built once at class load. Decoding masks the byte to
 * 0..255 and looks it up directly, so every byte yields a char. Encoding first tries the inverse
 * table, then a switch of extra chars mapped onto existing bytes, and finally falls back to 0x6F,
 * the byte that '?' also encodes to. Many bytes decode to 0x3F, but 0x3F encodes only to 0x6F, so
 * a decode-then-encode round trip does not always return the original bytes.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the per-byte hooks encodeChar and decodeByte; all conversion data lives in the two
 * static maps, so instances differ in nothing.
 */
public class SingleByteTableCharset extends SingleByteCodec3 {
    /**
     * Decode table keyed by unsigned byte value 0x00 to 0xFF. Its values are UTF-16 code units,
     * some above 0xFF such as 0x5D0 and 0x2017, so it is not a byte-to-byte map.
     */
    private static HashMap<Integer, Integer> byteToChar;
    /**
     * Encode table, the inverse of byteToChar keyed by char value; it is filled only by the loop
     * in the static initializer, only read afterwards, and shared by every instance.
     */
    private static HashMap<Integer, Integer> charToByte;
    static {
        // The JVM runs this static block once before the class is first used, so both tables are
        // complete before any encodeChar or decodeByte call.
        byteToChar = new HashMap<Integer, Integer>();
        charToByte = new HashMap<Integer, Integer>();

        // Each key from 0x00 to 0xFF is put once, in ascending order. decodeByte depends on that
        // completeness: for a missing key, get would return null and the unboxing cast would
        // throw.
        byteToChar.put(0x00, 0x00);
        byteToChar.put(0x01, 0x01);
        byteToChar.put(0x02, 0x02);
        byteToChar.put(0x03, 0x03);
        byteToChar.put(0x04, 0x9C);
        byteToChar.put(0x05, 0x09);
        byteToChar.put(0x06, 0x86);
        byteToChar.put(0x07, 0x7F);
        byteToChar.put(0x08, 0x97);
        byteToChar.put(0x09, 0x8D);
        byteToChar.put(0x0A, 0x8E);
        byteToChar.put(0x0B, 0x0B);
        byteToChar.put(0x0C, 0x0C);
        byteToChar.put(0x0D, 0x0D);
        byteToChar.put(0x0E, 0x0E);
        byteToChar.put(0x0F, 0x0F);
        byteToChar.put(0x10, 0x10);
        byteToChar.put(0x11, 0x11);
        byteToChar.put(0x12, 0x12);
        byteToChar.put(0x13, 0x13);
        byteToChar.put(0x14, 0x9D);
        byteToChar.put(0x15, 0x85);
        byteToChar.put(0x16, 0x08);
        byteToChar.put(0x17, 0x87);
        byteToChar.put(0x18, 0x18);
        byteToChar.put(0x19, 0x19);
        byteToChar.put(0x1A, 0x92);
        byteToChar.put(0x1B, 0x8F);
        byteToChar.put(0x1C, 0x1C);
        byteToChar.put(0x1D, 0x1D);
        byteToChar.put(0x1E, 0x1E);
        byteToChar.put(0x1F, 0x1F);
        byteToChar.put(0x20, 0x80);
        byteToChar.put(0x21, 0x81);
        byteToChar.put(0x22, 0x82);
        byteToChar.put(0x23, 0x83);
        byteToChar.put(0x24, 0x84);
        byteToChar.put(0x25, 0x0A);
        byteToChar.put(0x26, 0x17);
        byteToChar.put(0x27, 0x1B);
        byteToChar.put(0x28, 0x88);
        byteToChar.put(0x29, 0x89);
        byteToChar.put(0x2A, 0x8A);
        byteToChar.put(0x2B, 0x8B);
        byteToChar.put(0x2C, 0x8C);
        byteToChar.put(0x2D, 0x05);
        byteToChar.put(0x2E, 0x06);
        byteToChar.put(0x2F, 0x07);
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
        byteToChar.put(0x3A, 0x9A);
        byteToChar.put(0x3B, 0x9B);
        byteToChar.put(0x3C, 0x14);
        byteToChar.put(0x3D, 0x15);
        byteToChar.put(0x3E, 0x9E);
        byteToChar.put(0x3F, 0x1A);
        byteToChar.put(0x40, 0x20);
        byteToChar.put(0x41, 0x5D0);
        byteToChar.put(0x42, 0x5D1);
        byteToChar.put(0x43, 0x5D2);
        byteToChar.put(0x44, 0x5D3);
        byteToChar.put(0x45, 0x5D4);
        byteToChar.put(0x46, 0x5D5);
        byteToChar.put(0x47, 0x5D6);
        byteToChar.put(0x48, 0x5D7);
        byteToChar.put(0x49, 0x5D8);
        byteToChar.put(0x4A, 0xA2);
        byteToChar.put(0x4B, 0x2E);
        byteToChar.put(0x4C, 0x3C);
        byteToChar.put(0x4D, 0x28);
        byteToChar.put(0x4E, 0x2B);
        byteToChar.put(0x4F, 0x7C);
        byteToChar.put(0x50, 0x26);
        byteToChar.put(0x51, 0x5D9);
        byteToChar.put(0x52, 0x5DA);
        byteToChar.put(0x53, 0x5DB);
        byteToChar.put(0x54, 0x5DC);
        byteToChar.put(0x55, 0x5DD);
        byteToChar.put(0x56, 0x5DE);
        byteToChar.put(0x57, 0x5DF);
        byteToChar.put(0x58, 0x5E0);
        byteToChar.put(0x59, 0x5E1);
        byteToChar.put(0x5A, 0x21);
        byteToChar.put(0x5B, 0x24);
        byteToChar.put(0x5C, 0x2A);
        byteToChar.put(0x5D, 0x29);
        byteToChar.put(0x5E, 0x3B);
        byteToChar.put(0x5F, 0xAC);
        byteToChar.put(0x60, 0x2D);
        byteToChar.put(0x61, 0x2F);
        byteToChar.put(0x62, 0x5E2);
        byteToChar.put(0x63, 0x5E3);
        byteToChar.put(0x64, 0x5E4);
        byteToChar.put(0x65, 0x5E5);
        byteToChar.put(0x66, 0x5E6);
        byteToChar.put(0x67, 0x5E7);
        byteToChar.put(0x68, 0x5E8);
        byteToChar.put(0x69, 0x5E9);
        byteToChar.put(0x6A, 0xA6);
        byteToChar.put(0x6B, 0x2C);
        byteToChar.put(0x6C, 0x25);
        byteToChar.put(0x6D, 0x5F);
        byteToChar.put(0x6E, 0x3E);
        // This is the one byte the inverse table keeps for 0x3F, enforced by the else branch of
        // the loop below.
        byteToChar.put(0x6F, 0x3F);
        // Bytes such as 0x70, 0x72 and 0x80 also decode to 0x3F, so decoding loses information:
        // byte 0x70 decodes to '?', which then encodes to 0x6F.
        byteToChar.put(0x70, 0x3F);
        byteToChar.put(0x71, 0x5EA);
        byteToChar.put(0x72, 0x3F);
        byteToChar.put(0x73, 0x3F);
        byteToChar.put(0x74, 0xA0);
        byteToChar.put(0x75, 0x3F);
        byteToChar.put(0x76, 0x3F);
        byteToChar.put(0x77, 0x3F);
        // All values stay below 0xFFFF, so the (char) cast in decodeByte keeps them intact; 0x2017
        // decodes as a single char.
        byteToChar.put(0x78, 0x2017);
        byteToChar.put(0x79, 0x60);
        byteToChar.put(0x7A, 0x3A);
        byteToChar.put(0x7B, 0x23);
        byteToChar.put(0x7C, 0x40);
        byteToChar.put(0x7D, 0x27);
        byteToChar.put(0x7E, 0x3D);
        byteToChar.put(0x7F, 0x22);
        byteToChar.put(0x80, 0x3F);
        byteToChar.put(0x81, 0x61);
        byteToChar.put(0x82, 0x62);
        byteToChar.put(0x83, 0x63);
        byteToChar.put(0x84, 0x64);
        byteToChar.put(0x85, 0x65);
        byteToChar.put(0x86, 0x66);
        byteToChar.put(0x87, 0x67);
        byteToChar.put(0x88, 0x68);
        byteToChar.put(0x89, 0x69);
        byteToChar.put(0x8A, 0xAB);
        byteToChar.put(0x8B, 0xBB);
        byteToChar.put(0x8C, 0x3F);
        byteToChar.put(0x8D, 0x3F);
        byteToChar.put(0x8E, 0x3F);
        byteToChar.put(0x8F, 0xB1);
        byteToChar.put(0x90, 0xB0);
        byteToChar.put(0x91, 0x6A);
        byteToChar.put(0x92, 0x6B);
        byteToChar.put(0x93, 0x6C);
        byteToChar.put(0x94, 0x6D);
        byteToChar.put(0x95, 0x6E);
        byteToChar.put(0x96, 0x6F);
        byteToChar.put(0x97, 0x70);
        byteToChar.put(0x98, 0x71);
        byteToChar.put(0x99, 0x72);
        byteToChar.put(0x9A, 0x3F);
        byteToChar.put(0x9B, 0x3F);
        byteToChar.put(0x9C, 0x3F);
        byteToChar.put(0x9D, 0xB8);
        byteToChar.put(0x9E, 0x3F);
        byteToChar.put(0x9F, 0xA4);
        byteToChar.put(0xA0, 0xB5);
        byteToChar.put(0xA1, 0x7E);
        byteToChar.put(0xA2, 0x73);
        byteToChar.put(0xA3, 0x74);
        byteToChar.put(0xA4, 0x75);
        byteToChar.put(0xA5, 0x76);
        byteToChar.put(0xA6, 0x77);
        byteToChar.put(0xA7, 0x78);
        byteToChar.put(0xA8, 0x79);
        byteToChar.put(0xA9, 0x7A);
        byteToChar.put(0xAA, 0x3F);
        byteToChar.put(0xAB, 0x3F);
        byteToChar.put(0xAC, 0x3F);
        byteToChar.put(0xAD, 0x3F);
        byteToChar.put(0xAE, 0x3F);
        byteToChar.put(0xAF, 0xAE);
        byteToChar.put(0xB0, 0x5E);
        byteToChar.put(0xB1, 0xA3);
        byteToChar.put(0xB2, 0xA5);
        byteToChar.put(0xB3, 0x2022);
        byteToChar.put(0xB4, 0xA9);
        byteToChar.put(0xB5, 0xA7);
        byteToChar.put(0xB6, 0xB6);
        byteToChar.put(0xB7, 0xBC);
        byteToChar.put(0xB8, 0xBD);
        byteToChar.put(0xB9, 0xBE);
        byteToChar.put(0xBA, 0x5B);
        byteToChar.put(0xBB, 0x5D);
        byteToChar.put(0xBC, 0x203E);
        byteToChar.put(0xBD, 0xA8);
        byteToChar.put(0xBE, 0xB4);
        byteToChar.put(0xBF, 0xD7);
        byteToChar.put(0xC0, 0x7B);
        byteToChar.put(0xC1, 0x41);
        byteToChar.put(0xC2, 0x42);
        byteToChar.put(0xC3, 0x43);
        byteToChar.put(0xC4, 0x44);
        byteToChar.put(0xC5, 0x45);
        byteToChar.put(0xC6, 0x46);
        byteToChar.put(0xC7, 0x47);
        byteToChar.put(0xC8, 0x48);
        byteToChar.put(0xC9, 0x49);
        byteToChar.put(0xCA, 0xAD);
        byteToChar.put(0xCB, 0x3F);
        byteToChar.put(0xCC, 0x3F);
        byteToChar.put(0xCD, 0x3F);
        byteToChar.put(0xCE, 0x3F);
        byteToChar.put(0xCF, 0x3F);
        byteToChar.put(0xD0, 0x7D);
        byteToChar.put(0xD1, 0x4A);
        byteToChar.put(0xD2, 0x4B);
        byteToChar.put(0xD3, 0x4C);
        byteToChar.put(0xD4, 0x4D);
        byteToChar.put(0xD5, 0x4E);
        byteToChar.put(0xD6, 0x4F);
        byteToChar.put(0xD7, 0x50);
        byteToChar.put(0xD8, 0x51);
        byteToChar.put(0xD9, 0x52);
        byteToChar.put(0xDA, 0xB9);
        byteToChar.put(0xDB, 0x3F);
        byteToChar.put(0xDC, 0x3F);
        byteToChar.put(0xDD, 0x3F);
        byteToChar.put(0xDE, 0x3F);
        byteToChar.put(0xDF, 0x3F);
        byteToChar.put(0xE0, 0x5C);
        byteToChar.put(0xE1, 0xF7);
        byteToChar.put(0xE2, 0x53);
        byteToChar.put(0xE3, 0x54);
        byteToChar.put(0xE4, 0x55);
        byteToChar.put(0xE5, 0x56);
        byteToChar.put(0xE6, 0x57);
        byteToChar.put(0xE7, 0x58);
        byteToChar.put(0xE8, 0x59);
        byteToChar.put(0xE9, 0x5A);
        byteToChar.put(0xEA, 0xB2);
        byteToChar.put(0xEB, 0x3F);
        byteToChar.put(0xEC, 0x3F);
        byteToChar.put(0xED, 0x3F);
        byteToChar.put(0xEE, 0x3F);
        byteToChar.put(0xEF, 0x3F);
        byteToChar.put(0xF0, 0x30);
        byteToChar.put(0xF1, 0x31);
        byteToChar.put(0xF2, 0x32);
        byteToChar.put(0xF3, 0x33);
        byteToChar.put(0xF4, 0x34);
        byteToChar.put(0xF5, 0x35);
        byteToChar.put(0xF6, 0x36);
        byteToChar.put(0xF7, 0x37);
        byteToChar.put(0xF8, 0x38);
        byteToChar.put(0xF9, 0x39);
        byteToChar.put(0xFA, 0xB3);
        byteToChar.put(0xFB, 0x3F);
        byteToChar.put(0xFC, 0x3F);
        byteToChar.put(0xFD, 0x3F);
        byteToChar.put(0xFE, 0x3F);
        // This is the last of the 256 entries. Byte 0xFF decodes to 0x9F, and the inverse table
        // maps 0x9F back to 0xFF.
        byteToChar.put(0xFF, 0x9F);

        // Several bytes decode to '?', so '?' itself encodes back to 0x6F.
        for (Map.Entry<Integer, Integer> e : byteToChar.entrySet()) {
            // The Integer from getValue is unboxed against the int literal, so this compares
            // numerically rather than by reference. Other values are inverted as they stand: the
            // entry 0x4B to 0x2E gives charToByte 0x2E to 0x4B.
            if (e.getValue() != 0x3F)
                charToByte.put(e.getValue(), e.getKey());
            else
                charToByte.put(0x3F, 0x6F);
        }
    }

    public SingleByteTableCharset() {
        // The number is handed unchanged to the SingleByteCodec3 constructor.
        super(20424);
    }

    @Override
    protected final byte encodeChar(char character) {
        // The (int) cast matters: a plain char would box to Character, which never equals the
        // Integer keys, so every lookup would miss and fall through to the switch.
        if (charToByte.containsKey((int) character))
            return (byte) (int) charToByte.get((int) character);

        // Fullwidth forms map onto their ASCII counterparts.
        switch (character) {
            // These cases run only for chars absent from charToByte, and they encode one way only:
            // '！' gives 0x5A, but byteToChar maps 0x5A back to 0x21, not to '！'.
            case '！':
                return 0x5A;
            case '＂':
                return 0x7F;
            case '＃':
                return 0x7B;
            case '＄':
                return 0x5B;
            case '％':
                return 0x6C;
            case '＆':
                return 0x50;
            case '＇':
                return 0x7D;
            case '（':
                return 0x4D;
            case '）':
                return 0x5D;
            case '＊':
                return 0x5C;
            case '＋':
                return 0x4E;
            case '，':
                return 0x6B;
            case '－':
                return 0x60;
            case '．':
                return 0x4B;
            case '／':
                return 0x61;
            case '０':
                // Byte constants above 0x7F need the explicit (byte) cast to compile, and 0xF0 is
                // stored as -16. Constants up to 0x7F, such as 0x5A above, fit without one.
                return (byte) 0xF0;
            case '１':
                return (byte) 0xF1;
            case '２':
                return (byte) 0xF2;
            case '３':
                return (byte) 0xF3;
            case '４':
                return (byte) 0xF4;
            case '５':
                return (byte) 0xF5;
            case '６':
                return (byte) 0xF6;
            case '７':
                return (byte) 0xF7;
            case '８':
                return (byte) 0xF8;
            case '９':
                return (byte) 0xF9;
            case '：':
                return 0x7A;
            case '；':
                return 0x5E;
            case '＜':
                return 0x4C;
            case '＝':
                return 0x7E;
            case '＞':
                return 0x6E;
            case '＠':
                return 0x7C;
            case 'Ａ':
                return (byte) 0xC1;
            case 'Ｂ':
                return (byte) 0xC2;
            case 'Ｃ':
                return (byte) 0xC3;
            case 'Ｄ':
                return (byte) 0xC4;
            case 'Ｅ':
                return (byte) 0xC5;
            case 'Ｆ':
                return (byte) 0xC6;
            case 'Ｇ':
                return (byte) 0xC7;
            case 'Ｈ':
                return (byte) 0xC8;
            case 'Ｉ':
                return (byte) 0xC9;
            case 'Ｊ':
                return (byte) 0xD1;
            case 'Ｋ':
                return (byte) 0xD2;
            case 'Ｌ':
                return (byte) 0xD3;
            case 'Ｍ':
                return (byte) 0xD4;
            case 'Ｎ':
                return (byte) 0xD5;
            case 'Ｏ':
                return (byte) 0xD6;
            case 'Ｐ':
                return (byte) 0xD7;
            case 'Ｑ':
                return (byte) 0xD8;
            case 'Ｒ':
                return (byte) 0xD9;
            case 'Ｓ':
                return (byte) 0xE2;
            case 'Ｔ':
                return (byte) 0xE3;
            case 'Ｕ':
                return (byte) 0xE4;
            case 'Ｖ':
                return (byte) 0xE5;
            case 'Ｗ':
                return (byte) 0xE6;
            case 'Ｘ':
                return (byte) 0xE7;
            case 'Ｙ':
                return (byte) 0xE8;
            case 'Ｚ':
                return (byte) 0xE9;
            case '［':
                return (byte) 0xBA;
            case '＼':
                return (byte) 0xE0;
            case '］':
                return (byte) 0xBB;
            case '＾':
                return (byte) 0xB0;
            case '＿':
                return 0x6D;
            case '｀':
                return 0x79;
            case 'ａ':
                return (byte) 0x81;
            case 'ｂ':
                return (byte) 0x82;
            case 'ｃ':
                return (byte) 0x83;
            case 'ｄ':
                return (byte) 0x84;
            case 'ｅ':
                return (byte) 0x85;
            case 'ｆ':
                return (byte) 0x86;
            case 'ｇ':
                return (byte) 0x87;
            case 'ｈ':
                return (byte) 0x88;
            case 'ｉ':
                return (byte) 0x89;
            case 'ｊ':
                return (byte) 0x91;
            case 'ｋ':
                return (byte) 0x92;
            case 'ｌ':
                return (byte) 0x93;
            case 'ｍ':
                return (byte) 0x94;
            case 'ｎ':
                return (byte) 0x95;
            case 'ｏ':
                return (byte) 0x96;
            case 'ｐ':
                return (byte) 0x97;
            case 'ｑ':
                return (byte) 0x98;
            case 'ｒ':
                return (byte) 0x99;
            case 'ｓ':
                return (byte) 0xA2;
            case 'ｔ':
                return (byte) 0xA3;
            case 'ｕ':
                return (byte) 0xA4;
            case 'ｖ':
                return (byte) 0xA5;
            case 'ｗ':
                return (byte) 0xA6;
            case 'ｘ':
                return (byte) 0xA7;
            case 'ｙ':
                return (byte) 0xA8;
            case 'ｚ':
                return (byte) 0xA9;
            case '｛':
                return (byte) 0xC0;
            case '｜':
                return 0x4F;
            case '｝':
                return (byte) 0xD0;
            case '～':
                return (byte) 0xA1;
            default:
                // Any char found neither in the inverse table nor in the cases above ends here and
                // shares 0x6F with '?'. In the output an unmapped char therefore looks the same as
                // a real question mark.
                return 0x6F;
        }
    }

    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xFF turns the signed byte back into 0..255 to match the table keys. For
        // example, (byte) 0xC1 is -63, and -63 & 0xFF is 193, which is 0xC1 and decodes to 0x41.
        // Without the mask, the key -63 would be absent and unboxing the null result would throw.
        return (char) (int) byteToChar.get(b & 0x000000FF);
    }

}
