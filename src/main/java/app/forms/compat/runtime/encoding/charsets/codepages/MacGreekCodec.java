package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-byte codec that maps each of the 256 byte values to one char through fixed tables.
 * Encoding is the exact inverse for every char in the table; any other char becomes '?'.
 */
public class MacGreekCodec extends ByteCharCoderBase {
    /**
     * Keyed by the unsigned byte value 0..255, never by a signed byte. Filled once in the static
     * block and only read afterwards. Class initialisation makes the filled map visible to every
     * thread without locking.
     */
    private static HashMap<Integer, Integer> unicodeByByte = new HashMap<Integer, Integer>();
    /**
     * Inverse of unicodeByByte, keyed by the UTF-16 code unit. Each code point appears only once
     * in the table, so this map also ends up with 256 entries and no entry overwrites another.
     */
    private static HashMap<Integer, Integer> byteByUnicode = new HashMap<Integer, Integer>();

    static {
        // Bytes 0x00-0x7f map to the same code point. ASCII text therefore passes through both
        // directions unchanged, including control characters.
        unicodeByByte.put((int) 0x00, (int) 0x0000);
        unicodeByByte.put((int) 0x01, (int) 0x0001);
        unicodeByByte.put((int) 0x02, (int) 0x0002);
        unicodeByByte.put((int) 0x03, (int) 0x0003);
        unicodeByByte.put((int) 0x04, (int) 0x0004);
        unicodeByByte.put((int) 0x05, (int) 0x0005);
        unicodeByByte.put((int) 0x06, (int) 0x0006);
        unicodeByByte.put((int) 0x07, (int) 0x0007);
        unicodeByByte.put((int) 0x08, (int) 0x0008);
        unicodeByByte.put((int) 0x09, (int) 0x0009);
        unicodeByByte.put((int) 0x0a, (int) 0x000a);
        unicodeByByte.put((int) 0x0b, (int) 0x000b);
        unicodeByByte.put((int) 0x0c, (int) 0x000c);
        unicodeByByte.put((int) 0x0d, (int) 0x000d);
        unicodeByByte.put((int) 0x0e, (int) 0x000e);
        unicodeByByte.put((int) 0x0f, (int) 0x000f);
        unicodeByByte.put((int) 0x10, (int) 0x0010);
        unicodeByByte.put((int) 0x11, (int) 0x0011);
        unicodeByByte.put((int) 0x12, (int) 0x0012);
        unicodeByByte.put((int) 0x13, (int) 0x0013);
        unicodeByByte.put((int) 0x14, (int) 0x0014);
        unicodeByByte.put((int) 0x15, (int) 0x0015);
        unicodeByByte.put((int) 0x16, (int) 0x0016);
        unicodeByByte.put((int) 0x17, (int) 0x0017);
        unicodeByByte.put((int) 0x18, (int) 0x0018);
        unicodeByByte.put((int) 0x19, (int) 0x0019);
        unicodeByByte.put((int) 0x1a, (int) 0x001a);
        unicodeByByte.put((int) 0x1b, (int) 0x001b);
        unicodeByByte.put((int) 0x1c, (int) 0x001c);
        unicodeByByte.put((int) 0x1d, (int) 0x001d);
        unicodeByByte.put((int) 0x1e, (int) 0x001e);
        unicodeByByte.put((int) 0x1f, (int) 0x001f);
        unicodeByByte.put((int) 0x20, (int) 0x0020);
        unicodeByByte.put((int) 0x21, (int) 0x0021);
        unicodeByByte.put((int) 0x22, (int) 0x0022);
        unicodeByByte.put((int) 0x23, (int) 0x0023);
        unicodeByByte.put((int) 0x24, (int) 0x0024);
        unicodeByByte.put((int) 0x25, (int) 0x0025);
        unicodeByByte.put((int) 0x26, (int) 0x0026);
        unicodeByByte.put((int) 0x27, (int) 0x0027);
        unicodeByByte.put((int) 0x28, (int) 0x0028);
        unicodeByByte.put((int) 0x29, (int) 0x0029);
        unicodeByByte.put((int) 0x2a, (int) 0x002a);
        unicodeByByte.put((int) 0x2b, (int) 0x002b);
        unicodeByByte.put((int) 0x2c, (int) 0x002c);
        unicodeByByte.put((int) 0x2d, (int) 0x002d);
        unicodeByByte.put((int) 0x2e, (int) 0x002e);
        unicodeByByte.put((int) 0x2f, (int) 0x002f);
        unicodeByByte.put((int) 0x30, (int) 0x0030);
        unicodeByByte.put((int) 0x31, (int) 0x0031);
        unicodeByByte.put((int) 0x32, (int) 0x0032);
        unicodeByByte.put((int) 0x33, (int) 0x0033);
        unicodeByByte.put((int) 0x34, (int) 0x0034);
        unicodeByByte.put((int) 0x35, (int) 0x0035);
        unicodeByByte.put((int) 0x36, (int) 0x0036);
        unicodeByByte.put((int) 0x37, (int) 0x0037);
        unicodeByByte.put((int) 0x38, (int) 0x0038);
        unicodeByByte.put((int) 0x39, (int) 0x0039);
        unicodeByByte.put((int) 0x3a, (int) 0x003a);
        unicodeByByte.put((int) 0x3b, (int) 0x003b);
        unicodeByByte.put((int) 0x3c, (int) 0x003c);
        unicodeByByte.put((int) 0x3d, (int) 0x003d);
        unicodeByByte.put((int) 0x3e, (int) 0x003e);
        unicodeByByte.put((int) 0x3f, (int) 0x003f);
        unicodeByByte.put((int) 0x40, (int) 0x0040);
        unicodeByByte.put((int) 0x41, (int) 0x0041);
        unicodeByByte.put((int) 0x42, (int) 0x0042);
        unicodeByByte.put((int) 0x43, (int) 0x0043);
        unicodeByByte.put((int) 0x44, (int) 0x0044);
        unicodeByByte.put((int) 0x45, (int) 0x0045);
        unicodeByByte.put((int) 0x46, (int) 0x0046);
        unicodeByByte.put((int) 0x47, (int) 0x0047);
        unicodeByByte.put((int) 0x48, (int) 0x0048);
        unicodeByByte.put((int) 0x49, (int) 0x0049);
        unicodeByByte.put((int) 0x4a, (int) 0x004a);
        unicodeByByte.put((int) 0x4b, (int) 0x004b);
        unicodeByByte.put((int) 0x4c, (int) 0x004c);
        unicodeByByte.put((int) 0x4d, (int) 0x004d);
        unicodeByByte.put((int) 0x4e, (int) 0x004e);
        unicodeByByte.put((int) 0x4f, (int) 0x004f);
        unicodeByByte.put((int) 0x50, (int) 0x0050);
        unicodeByByte.put((int) 0x51, (int) 0x0051);
        unicodeByByte.put((int) 0x52, (int) 0x0052);
        unicodeByByte.put((int) 0x53, (int) 0x0053);
        unicodeByByte.put((int) 0x54, (int) 0x0054);
        unicodeByByte.put((int) 0x55, (int) 0x0055);
        unicodeByByte.put((int) 0x56, (int) 0x0056);
        unicodeByByte.put((int) 0x57, (int) 0x0057);
        unicodeByByte.put((int) 0x58, (int) 0x0058);
        unicodeByByte.put((int) 0x59, (int) 0x0059);
        unicodeByByte.put((int) 0x5a, (int) 0x005a);
        unicodeByByte.put((int) 0x5b, (int) 0x005b);
        unicodeByByte.put((int) 0x5c, (int) 0x005c);
        unicodeByByte.put((int) 0x5d, (int) 0x005d);
        unicodeByByte.put((int) 0x5e, (int) 0x005e);
        unicodeByByte.put((int) 0x5f, (int) 0x005f);
        unicodeByByte.put((int) 0x60, (int) 0x0060);
        unicodeByByte.put((int) 0x61, (int) 0x0061);
        unicodeByByte.put((int) 0x62, (int) 0x0062);
        unicodeByByte.put((int) 0x63, (int) 0x0063);
        unicodeByByte.put((int) 0x64, (int) 0x0064);
        unicodeByByte.put((int) 0x65, (int) 0x0065);
        unicodeByByte.put((int) 0x66, (int) 0x0066);
        unicodeByByte.put((int) 0x67, (int) 0x0067);
        unicodeByByte.put((int) 0x68, (int) 0x0068);
        unicodeByByte.put((int) 0x69, (int) 0x0069);
        unicodeByByte.put((int) 0x6a, (int) 0x006a);
        unicodeByByte.put((int) 0x6b, (int) 0x006b);
        unicodeByByte.put((int) 0x6c, (int) 0x006c);
        unicodeByByte.put((int) 0x6d, (int) 0x006d);
        unicodeByByte.put((int) 0x6e, (int) 0x006e);
        unicodeByByte.put((int) 0x6f, (int) 0x006f);
        unicodeByByte.put((int) 0x70, (int) 0x0070);
        unicodeByByte.put((int) 0x71, (int) 0x0071);
        unicodeByByte.put((int) 0x72, (int) 0x0072);
        unicodeByByte.put((int) 0x73, (int) 0x0073);
        unicodeByByte.put((int) 0x74, (int) 0x0074);
        unicodeByByte.put((int) 0x75, (int) 0x0075);
        unicodeByByte.put((int) 0x76, (int) 0x0076);
        unicodeByByte.put((int) 0x77, (int) 0x0077);
        unicodeByByte.put((int) 0x78, (int) 0x0078);
        unicodeByByte.put((int) 0x79, (int) 0x0079);
        unicodeByByte.put((int) 0x7a, (int) 0x007a);
        unicodeByByte.put((int) 0x7b, (int) 0x007b);
        unicodeByByte.put((int) 0x7c, (int) 0x007c);
        unicodeByByte.put((int) 0x7d, (int) 0x007d);
        unicodeByByte.put((int) 0x7e, (int) 0x007e);
        unicodeByByte.put((int) 0x7f, (int) 0x007f);
        // Bytes 0x80-0xff map to code points of 0xa0 or higher. None of them collides with the
        // identity range above. Changing a value here also changes what encodeChar returns,
        // because the inverse map is built from this table.
        unicodeByByte.put((int) 0x80, (int) 0x00c4);
        unicodeByByte.put((int) 0x81, (int) 0x00b9);
        unicodeByByte.put((int) 0x82, (int) 0x00b2);
        unicodeByByte.put((int) 0x83, (int) 0x00c9);
        unicodeByByte.put((int) 0x84, (int) 0x00b3);
        unicodeByByte.put((int) 0x85, (int) 0x00d6);
        unicodeByByte.put((int) 0x86, (int) 0x00dc);
        unicodeByByte.put((int) 0x87, (int) 0x0385);
        unicodeByByte.put((int) 0x88, (int) 0x00e0);
        unicodeByByte.put((int) 0x89, (int) 0x00e2);
        unicodeByByte.put((int) 0x8a, (int) 0x00e4);
        unicodeByByte.put((int) 0x8b, (int) 0x0384);
        unicodeByByte.put((int) 0x8c, (int) 0x00a8);
        unicodeByByte.put((int) 0x8d, (int) 0x00e7);
        unicodeByByte.put((int) 0x8e, (int) 0x00e9);
        unicodeByByte.put((int) 0x8f, (int) 0x00e8);
        unicodeByByte.put((int) 0x90, (int) 0x00ea);
        unicodeByByte.put((int) 0x91, (int) 0x00eb);
        unicodeByByte.put((int) 0x92, (int) 0x00a3);
        unicodeByByte.put((int) 0x93, (int) 0x2122);
        unicodeByByte.put((int) 0x94, (int) 0x00ee);
        unicodeByByte.put((int) 0x95, (int) 0x00ef);
        unicodeByByte.put((int) 0x96, (int) 0x2022);
        unicodeByByte.put((int) 0x97, (int) 0x00bd);
        unicodeByByte.put((int) 0x98, (int) 0x2030);
        unicodeByByte.put((int) 0x99, (int) 0x00f4);
        unicodeByByte.put((int) 0x9a, (int) 0x00f6);
        unicodeByByte.put((int) 0x9b, (int) 0x00a6);
        unicodeByByte.put((int) 0x9c, (int) 0x00ad);
        unicodeByByte.put((int) 0x9d, (int) 0x00f9);
        unicodeByByte.put((int) 0x9e, (int) 0x00fb);
        unicodeByByte.put((int) 0x9f, (int) 0x00fc);
        unicodeByByte.put((int) 0xa0, (int) 0x2020);
        unicodeByByte.put((int) 0xa1, (int) 0x0393);
        unicodeByByte.put((int) 0xa2, (int) 0x0394);
        unicodeByByte.put((int) 0xa3, (int) 0x0398);
        unicodeByByte.put((int) 0xa4, (int) 0x039b);
        unicodeByByte.put((int) 0xa5, (int) 0x039e);
        unicodeByByte.put((int) 0xa6, (int) 0x03a0);
        unicodeByByte.put((int) 0xa7, (int) 0x00df);
        unicodeByByte.put((int) 0xa8, (int) 0x00ae);
        unicodeByByte.put((int) 0xa9, (int) 0x00a9);
        unicodeByByte.put((int) 0xaa, (int) 0x03a3);
        unicodeByByte.put((int) 0xab, (int) 0x03aa);
        unicodeByByte.put((int) 0xac, (int) 0x00a7);
        unicodeByByte.put((int) 0xad, (int) 0x2260);
        unicodeByByte.put((int) 0xae, (int) 0x00b0);
        unicodeByByte.put((int) 0xaf, (int) 0x0387);
        unicodeByByte.put((int) 0xb0, (int) 0x0391);
        unicodeByByte.put((int) 0xb1, (int) 0x00b1);
        unicodeByByte.put((int) 0xb2, (int) 0x2264);
        unicodeByByte.put((int) 0xb3, (int) 0x2265);
        unicodeByByte.put((int) 0xb4, (int) 0x00a5);
        unicodeByByte.put((int) 0xb5, (int) 0x0392);
        unicodeByByte.put((int) 0xb6, (int) 0x0395);
        unicodeByByte.put((int) 0xb7, (int) 0x0396);
        unicodeByByte.put((int) 0xb8, (int) 0x0397);
        unicodeByByte.put((int) 0xb9, (int) 0x0399);
        unicodeByByte.put((int) 0xba, (int) 0x039a);
        unicodeByByte.put((int) 0xbb, (int) 0x039c);
        unicodeByByte.put((int) 0xbc, (int) 0x03a6);
        unicodeByByte.put((int) 0xbd, (int) 0x03ab);
        unicodeByByte.put((int) 0xbe, (int) 0x03a8);
        unicodeByByte.put((int) 0xbf, (int) 0x03a9);
        unicodeByByte.put((int) 0xc0, (int) 0x03ac);
        unicodeByByte.put((int) 0xc1, (int) 0x039d);
        unicodeByByte.put((int) 0xc2, (int) 0x00ac);
        unicodeByByte.put((int) 0xc3, (int) 0x039f);
        unicodeByByte.put((int) 0xc4, (int) 0x03a1);
        unicodeByByte.put((int) 0xc5, (int) 0x2248);
        unicodeByByte.put((int) 0xc6, (int) 0x03a4);
        unicodeByByte.put((int) 0xc7, (int) 0x00ab);
        unicodeByByte.put((int) 0xc8, (int) 0x00bb);
        unicodeByByte.put((int) 0xc9, (int) 0x2026);
        unicodeByByte.put((int) 0xca, (int) 0x00a0);
        unicodeByByte.put((int) 0xcb, (int) 0x03a5);
        unicodeByByte.put((int) 0xcc, (int) 0x03a7);
        unicodeByByte.put((int) 0xcd, (int) 0x0386);
        unicodeByByte.put((int) 0xce, (int) 0x0388);
        unicodeByByte.put((int) 0xcf, (int) 0x0153);
        unicodeByByte.put((int) 0xd0, (int) 0x2013);
        unicodeByByte.put((int) 0xd1, (int) 0x2015);
        unicodeByByte.put((int) 0xd2, (int) 0x201c);
        unicodeByByte.put((int) 0xd3, (int) 0x201d);
        unicodeByByte.put((int) 0xd4, (int) 0x2018);
        unicodeByByte.put((int) 0xd5, (int) 0x2019);
        unicodeByByte.put((int) 0xd6, (int) 0x00f7);
        unicodeByByte.put((int) 0xd7, (int) 0x0389);
        unicodeByByte.put((int) 0xd8, (int) 0x038a);
        unicodeByByte.put((int) 0xd9, (int) 0x038c);
        unicodeByByte.put((int) 0xda, (int) 0x038e);
        unicodeByByte.put((int) 0xdb, (int) 0x03ad);
        unicodeByByte.put((int) 0xdc, (int) 0x03ae);
        unicodeByByte.put((int) 0xdd, (int) 0x03af);
        unicodeByByte.put((int) 0xde, (int) 0x03cc);
        unicodeByByte.put((int) 0xdf, (int) 0x038f);
        unicodeByByte.put((int) 0xe0, (int) 0x03cd);
        unicodeByByte.put((int) 0xe1, (int) 0x03b1);
        unicodeByByte.put((int) 0xe2, (int) 0x03b2);
        unicodeByByte.put((int) 0xe3, (int) 0x03c8);
        unicodeByByte.put((int) 0xe4, (int) 0x03b4);
        unicodeByByte.put((int) 0xe5, (int) 0x03b5);
        unicodeByByte.put((int) 0xe6, (int) 0x03c6);
        unicodeByByte.put((int) 0xe7, (int) 0x03b3);
        unicodeByByte.put((int) 0xe8, (int) 0x03b7);
        unicodeByByte.put((int) 0xe9, (int) 0x03b9);
        unicodeByByte.put((int) 0xea, (int) 0x03be);
        unicodeByByte.put((int) 0xeb, (int) 0x03ba);
        unicodeByByte.put((int) 0xec, (int) 0x03bb);
        unicodeByByte.put((int) 0xed, (int) 0x03bc);
        unicodeByByte.put((int) 0xee, (int) 0x03bd);
        unicodeByByte.put((int) 0xef, (int) 0x03bf);
        unicodeByByte.put((int) 0xf0, (int) 0x03c0);
        unicodeByByte.put((int) 0xf1, (int) 0x03ce);
        unicodeByByte.put((int) 0xf2, (int) 0x03c1);
        unicodeByByte.put((int) 0xf3, (int) 0x03c3);
        unicodeByByte.put((int) 0xf4, (int) 0x03c4);
        unicodeByByte.put((int) 0xf5, (int) 0x03b8);
        unicodeByByte.put((int) 0xf6, (int) 0x03c9);
        unicodeByByte.put((int) 0xf7, (int) 0x03c2);
        unicodeByByte.put((int) 0xf8, (int) 0x03c7);
        unicodeByByte.put((int) 0xf9, (int) 0x03c5);
        unicodeByByte.put((int) 0xfa, (int) 0x03b6);
        unicodeByByte.put((int) 0xfb, (int) 0x03ca);
        unicodeByByte.put((int) 0xfc, (int) 0x03cb);
        unicodeByByte.put((int) 0xfd, (int) 0x0390);
        unicodeByByte.put((int) 0xfe, (int) 0x03b0);
        // The last byte maps to a private-use code point, so all 256 byte values have an entry and
        // decodeByte never looks up a missing key.
        unicodeByByte.put((int) 0xff, (int) 0xf8a0);

        // This must run after every put above. An entry added later would decode but would never
        // encode, because the inverse map is built only here. If two bytes ever shared a value,
        // the byte kept would depend on HashMap iteration order.
        for (Map.Entry<Integer, Integer> entry : unicodeByByte.entrySet()) {
            byteByUnicode.put(entry.getValue(), entry.getKey());
        }
    }

    public MacGreekCodec() {
        super(10006);
    }

    @Override
    protected final char decodeByte(byte code) {
        // The mask turns the signed byte into 0..255 before the lookup. For example, (byte) 0x80
        // is -128, and -128 & 0xff = 128, which maps to 0x00c4. Without the mask, get(-128)
        // returns null and intValue() throws NullPointerException.
        return (char) unicodeByByte.get((int) code & 0xff).intValue();
    }

    @Override
    protected final byte encodeChar(char charCode) {
        // A table hit round-trips exactly. For example, 0x03c0 gives 0xf0, which byteValue()
        // returns as the signed value -16.
        if (byteByUnicode.containsKey((int) charCode)) {
            return byteByUnicode.get((int) charCode).byteValue();
        } else {
            switch (charCode) {
                case 0x03a5:    /*GREEK CAPITAL LETTER UPSILON*/
                    return (byte) 0xcb; /*GREEK CAPITAL LETTER UPSILON*/
                case 0xf8a0:    /*<private use>*/
                    return (byte) 0xff; /*<private use>*/
                // A char with no table entry encodes to 0x3f. Output bytes alone cannot tell it
                // apart from a real '?' in the input.
                default:
                    return (byte) '?';                  /*QUESTION MARK*/
            }
        }
    }
}
