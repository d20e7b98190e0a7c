/*
 * Converts between single bytes and 16-bit chars through two static lookup tables that are filled
 * once, when the class loads. The static block writes one code point for each of the 256 byte
 * values, then inverts that table so encoding can look a char up by its value. decodeByte widens
 * the signed byte to 0–255 and reads the forward table. encodeChar reads the reverse table, tries
 * a small switch when the char is absent, and otherwise falls back to the question-mark byte.
 * Every instance shares both tables, and the code below only reads them after the static block has
 * finished.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold no fields of their own, so every conversion result comes from the two static
 * tables declared below.
 */
public class MacGreekCodec extends ByteCharCoderBase {
    /**
     * Maps a byte value, held as an int from 0x00 to 0xff, to a code point; it has exactly 256
     * consecutive keys, so any masked byte finds an entry.
     */
    private static HashMap<Integer, Integer> unicodeByByte = new HashMap<Integer, Integer>();
    /**
     * Reverse of unicodeByByte, built from it at the end of the static block; if two bytes ever
     * carried the same code point, this map would keep whichever byte the HashMap iteration
     * visited last.
     */
    private static HashMap<Integer, Integer> byteByUnicode = new HashMap<Integer, Integer>();

    static {
        // Bytes 0x00 through 0x7f map to the same numeric value, so ASCII text passes through
        // unchanged in both directions, e.g. 0x41 decodes to 0x0041 and 0x0041 encodes back to
        // 0x41.
        unicodeByByte.put(0x00, 0x0000);
        unicodeByByte.put(0x01, 0x0001);
        unicodeByByte.put(0x02, 0x0002);
        unicodeByByte.put(0x03, 0x0003);
        unicodeByByte.put(0x04, 0x0004);
        unicodeByByte.put(0x05, 0x0005);
        unicodeByByte.put(0x06, 0x0006);
        unicodeByByte.put(0x07, 0x0007);
        unicodeByByte.put(0x08, 0x0008);
        unicodeByByte.put(0x09, 0x0009);
        unicodeByByte.put(0x0a, 0x000a);
        unicodeByByte.put(0x0b, 0x000b);
        unicodeByByte.put(0x0c, 0x000c);
        unicodeByByte.put(0x0d, 0x000d);
        unicodeByByte.put(0x0e, 0x000e);
        unicodeByByte.put(0x0f, 0x000f);
        unicodeByByte.put(0x10, 0x0010);
        unicodeByByte.put(0x11, 0x0011);
        unicodeByByte.put(0x12, 0x0012);
        unicodeByByte.put(0x13, 0x0013);
        unicodeByByte.put(0x14, 0x0014);
        unicodeByByte.put(0x15, 0x0015);
        unicodeByByte.put(0x16, 0x0016);
        unicodeByByte.put(0x17, 0x0017);
        unicodeByByte.put(0x18, 0x0018);
        unicodeByByte.put(0x19, 0x0019);
        unicodeByByte.put(0x1a, 0x001a);
        unicodeByByte.put(0x1b, 0x001b);
        unicodeByByte.put(0x1c, 0x001c);
        unicodeByByte.put(0x1d, 0x001d);
        unicodeByByte.put(0x1e, 0x001e);
        unicodeByByte.put(0x1f, 0x001f);
        unicodeByByte.put(0x20, 0x0020);
        unicodeByByte.put(0x21, 0x0021);
        unicodeByByte.put(0x22, 0x0022);
        unicodeByByte.put(0x23, 0x0023);
        unicodeByByte.put(0x24, 0x0024);
        unicodeByByte.put(0x25, 0x0025);
        unicodeByByte.put(0x26, 0x0026);
        unicodeByByte.put(0x27, 0x0027);
        unicodeByByte.put(0x28, 0x0028);
        unicodeByByte.put(0x29, 0x0029);
        unicodeByByte.put(0x2a, 0x002a);
        unicodeByByte.put(0x2b, 0x002b);
        unicodeByByte.put(0x2c, 0x002c);
        unicodeByByte.put(0x2d, 0x002d);
        unicodeByByte.put(0x2e, 0x002e);
        unicodeByByte.put(0x2f, 0x002f);
        unicodeByByte.put(0x30, 0x0030);
        unicodeByByte.put(0x31, 0x0031);
        unicodeByByte.put(0x32, 0x0032);
        unicodeByByte.put(0x33, 0x0033);
        unicodeByByte.put(0x34, 0x0034);
        unicodeByByte.put(0x35, 0x0035);
        unicodeByByte.put(0x36, 0x0036);
        unicodeByByte.put(0x37, 0x0037);
        unicodeByByte.put(0x38, 0x0038);
        unicodeByByte.put(0x39, 0x0039);
        unicodeByByte.put(0x3a, 0x003a);
        unicodeByByte.put(0x3b, 0x003b);
        unicodeByByte.put(0x3c, 0x003c);
        unicodeByByte.put(0x3d, 0x003d);
        unicodeByByte.put(0x3e, 0x003e);
        unicodeByByte.put(0x3f, 0x003f);
        unicodeByByte.put(0x40, 0x0040);
        unicodeByByte.put(0x41, 0x0041);
        unicodeByByte.put(0x42, 0x0042);
        unicodeByByte.put(0x43, 0x0043);
        unicodeByByte.put(0x44, 0x0044);
        unicodeByByte.put(0x45, 0x0045);
        unicodeByByte.put(0x46, 0x0046);
        unicodeByByte.put(0x47, 0x0047);
        unicodeByByte.put(0x48, 0x0048);
        unicodeByByte.put(0x49, 0x0049);
        unicodeByByte.put(0x4a, 0x004a);
        unicodeByByte.put(0x4b, 0x004b);
        unicodeByByte.put(0x4c, 0x004c);
        unicodeByByte.put(0x4d, 0x004d);
        unicodeByByte.put(0x4e, 0x004e);
        unicodeByByte.put(0x4f, 0x004f);
        unicodeByByte.put(0x50, 0x0050);
        unicodeByByte.put(0x51, 0x0051);
        unicodeByByte.put(0x52, 0x0052);
        unicodeByByte.put(0x53, 0x0053);
        unicodeByByte.put(0x54, 0x0054);
        unicodeByByte.put(0x55, 0x0055);
        unicodeByByte.put(0x56, 0x0056);
        unicodeByByte.put(0x57, 0x0057);
        unicodeByByte.put(0x58, 0x0058);
        unicodeByByte.put(0x59, 0x0059);
        unicodeByByte.put(0x5a, 0x005a);
        unicodeByByte.put(0x5b, 0x005b);
        unicodeByByte.put(0x5c, 0x005c);
        unicodeByByte.put(0x5d, 0x005d);
        unicodeByByte.put(0x5e, 0x005e);
        unicodeByByte.put(0x5f, 0x005f);
        unicodeByByte.put(0x60, 0x0060);
        unicodeByByte.put(0x61, 0x0061);
        unicodeByByte.put(0x62, 0x0062);
        unicodeByByte.put(0x63, 0x0063);
        unicodeByByte.put(0x64, 0x0064);
        unicodeByByte.put(0x65, 0x0065);
        unicodeByByte.put(0x66, 0x0066);
        unicodeByByte.put(0x67, 0x0067);
        unicodeByByte.put(0x68, 0x0068);
        unicodeByByte.put(0x69, 0x0069);
        unicodeByByte.put(0x6a, 0x006a);
        unicodeByByte.put(0x6b, 0x006b);
        unicodeByByte.put(0x6c, 0x006c);
        unicodeByByte.put(0x6d, 0x006d);
        unicodeByByte.put(0x6e, 0x006e);
        unicodeByByte.put(0x6f, 0x006f);
        unicodeByByte.put(0x70, 0x0070);
        unicodeByByte.put(0x71, 0x0071);
        unicodeByByte.put(0x72, 0x0072);
        unicodeByByte.put(0x73, 0x0073);
        unicodeByByte.put(0x74, 0x0074);
        unicodeByByte.put(0x75, 0x0075);
        unicodeByByte.put(0x76, 0x0076);
        unicodeByByte.put(0x77, 0x0077);
        unicodeByByte.put(0x78, 0x0078);
        unicodeByByte.put(0x79, 0x0079);
        unicodeByByte.put(0x7a, 0x007a);
        unicodeByByte.put(0x7b, 0x007b);
        unicodeByByte.put(0x7c, 0x007c);
        unicodeByByte.put(0x7d, 0x007d);
        unicodeByByte.put(0x7e, 0x007e);
        unicodeByByte.put(0x7f, 0x007f);
        // From 0x80 upward the byte and the code point differ, and these entries are the only
        // place the upper half is defined; editing one changes decoding directly and, through the
        // inversion loop below, encoding as well.
        unicodeByByte.put(0x80, 0x00c4);
        unicodeByByte.put(0x81, 0x00b9);
        unicodeByByte.put(0x82, 0x00b2);
        unicodeByByte.put(0x83, 0x00c9);
        unicodeByByte.put(0x84, 0x00b3);
        unicodeByByte.put(0x85, 0x00d6);
        unicodeByByte.put(0x86, 0x00dc);
        unicodeByByte.put(0x87, 0x0385);
        unicodeByByte.put(0x88, 0x00e0);
        unicodeByByte.put(0x89, 0x00e2);
        unicodeByByte.put(0x8a, 0x00e4);
        unicodeByByte.put(0x8b, 0x0384);
        unicodeByByte.put(0x8c, 0x00a8);
        unicodeByByte.put(0x8d, 0x00e7);
        unicodeByByte.put(0x8e, 0x00e9);
        unicodeByByte.put(0x8f, 0x00e8);
        unicodeByByte.put(0x90, 0x00ea);
        unicodeByByte.put(0x91, 0x00eb);
        unicodeByByte.put(0x92, 0x00a3);
        unicodeByByte.put(0x93, 0x2122);
        unicodeByByte.put(0x94, 0x00ee);
        unicodeByByte.put(0x95, 0x00ef);
        unicodeByByte.put(0x96, 0x2022);
        unicodeByByte.put(0x97, 0x00bd);
        unicodeByByte.put(0x98, 0x2030);
        unicodeByByte.put(0x99, 0x00f4);
        unicodeByByte.put(0x9a, 0x00f6);
        unicodeByByte.put(0x9b, 0x00a6);
        unicodeByByte.put(0x9c, 0x00ad);
        unicodeByByte.put(0x9d, 0x00f9);
        unicodeByByte.put(0x9e, 0x00fb);
        unicodeByByte.put(0x9f, 0x00fc);
        unicodeByByte.put(0xa0, 0x2020);
        unicodeByByte.put(0xa1, 0x0393);
        unicodeByByte.put(0xa2, 0x0394);
        unicodeByByte.put(0xa3, 0x0398);
        unicodeByByte.put(0xa4, 0x039b);
        unicodeByByte.put(0xa5, 0x039e);
        unicodeByByte.put(0xa6, 0x03a0);
        unicodeByByte.put(0xa7, 0x00df);
        unicodeByByte.put(0xa8, 0x00ae);
        unicodeByByte.put(0xa9, 0x00a9);
        unicodeByByte.put(0xaa, 0x03a3);
        unicodeByByte.put(0xab, 0x03aa);
        unicodeByByte.put(0xac, 0x00a7);
        unicodeByByte.put(0xad, 0x2260);
        unicodeByByte.put(0xae, 0x00b0);
        unicodeByByte.put(0xaf, 0x0387);
        unicodeByByte.put(0xb0, 0x0391);
        unicodeByByte.put(0xb1, 0x00b1);
        unicodeByByte.put(0xb2, 0x2264);
        unicodeByByte.put(0xb3, 0x2265);
        unicodeByByte.put(0xb4, 0x00a5);
        unicodeByByte.put(0xb5, 0x0392);
        unicodeByByte.put(0xb6, 0x0395);
        unicodeByByte.put(0xb7, 0x0396);
        unicodeByByte.put(0xb8, 0x0397);
        unicodeByByte.put(0xb9, 0x0399);
        unicodeByByte.put(0xba, 0x039a);
        unicodeByByte.put(0xbb, 0x039c);
        unicodeByByte.put(0xbc, 0x03a6);
        unicodeByByte.put(0xbd, 0x03ab);
        unicodeByByte.put(0xbe, 0x03a8);
        unicodeByByte.put(0xbf, 0x03a9);
        unicodeByByte.put(0xc0, 0x03ac);
        unicodeByByte.put(0xc1, 0x039d);
        unicodeByByte.put(0xc2, 0x00ac);
        unicodeByByte.put(0xc3, 0x039f);
        unicodeByByte.put(0xc4, 0x03a1);
        unicodeByByte.put(0xc5, 0x2248);
        unicodeByByte.put(0xc6, 0x03a4);
        unicodeByByte.put(0xc7, 0x00ab);
        unicodeByByte.put(0xc8, 0x00bb);
        unicodeByByte.put(0xc9, 0x2026);
        unicodeByByte.put(0xca, 0x00a0);
        unicodeByByte.put(0xcb, 0x03a5);
        unicodeByByte.put(0xcc, 0x03a7);
        unicodeByByte.put(0xcd, 0x0386);
        unicodeByByte.put(0xce, 0x0388);
        unicodeByByte.put(0xcf, 0x0153);
        unicodeByByte.put(0xd0, 0x2013);
        unicodeByByte.put(0xd1, 0x2015);
        unicodeByByte.put(0xd2, 0x201c);
        unicodeByByte.put(0xd3, 0x201d);
        unicodeByByte.put(0xd4, 0x2018);
        unicodeByByte.put(0xd5, 0x2019);
        unicodeByByte.put(0xd6, 0x00f7);
        unicodeByByte.put(0xd7, 0x0389);
        unicodeByByte.put(0xd8, 0x038a);
        unicodeByByte.put(0xd9, 0x038c);
        unicodeByByte.put(0xda, 0x038e);
        unicodeByByte.put(0xdb, 0x03ad);
        unicodeByByte.put(0xdc, 0x03ae);
        unicodeByByte.put(0xdd, 0x03af);
        unicodeByByte.put(0xde, 0x03cc);
        unicodeByByte.put(0xdf, 0x038f);
        unicodeByByte.put(0xe0, 0x03cd);
        unicodeByByte.put(0xe1, 0x03b1);
        unicodeByByte.put(0xe2, 0x03b2);
        unicodeByByte.put(0xe3, 0x03c8);
        unicodeByByte.put(0xe4, 0x03b4);
        unicodeByByte.put(0xe5, 0x03b5);
        unicodeByByte.put(0xe6, 0x03c6);
        unicodeByByte.put(0xe7, 0x03b3);
        unicodeByByte.put(0xe8, 0x03b7);
        unicodeByByte.put(0xe9, 0x03b9);
        unicodeByByte.put(0xea, 0x03be);
        unicodeByByte.put(0xeb, 0x03ba);
        unicodeByByte.put(0xec, 0x03bb);
        unicodeByByte.put(0xed, 0x03bc);
        unicodeByByte.put(0xee, 0x03bd);
        unicodeByByte.put(0xef, 0x03bf);
        unicodeByByte.put(0xf0, 0x03c0);
        unicodeByByte.put(0xf1, 0x03ce);
        unicodeByByte.put(0xf2, 0x03c1);
        unicodeByByte.put(0xf3, 0x03c3);
        unicodeByByte.put(0xf4, 0x03c4);
        unicodeByByte.put(0xf5, 0x03b8);
        unicodeByByte.put(0xf6, 0x03c9);
        unicodeByByte.put(0xf7, 0x03c2);
        unicodeByByte.put(0xf8, 0x03c7);
        unicodeByByte.put(0xf9, 0x03c5);
        unicodeByByte.put(0xfa, 0x03b6);
        unicodeByByte.put(0xfb, 0x03ca);
        unicodeByByte.put(0xfc, 0x03cb);
        unicodeByByte.put(0xfd, 0x0390);
        unicodeByByte.put(0xfe, 0x03b0);
        // Last of the 256 keys; decodeByte depends on this run having no gaps, since a missing key
        // would make its lookup return null.
        unicodeByByte.put(0xff, 0xf8a0);

        // Must run after every put above, because it copies the finished forward table; an entry
        // added after this loop would decode but would never be found when encoding.
        for (Map.Entry<Integer, Integer> entry : unicodeByByte.entrySet()) {
            byteByUnicode.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Needs no per-instance setup, because the static block has already filled both tables before
     * any constructor can run.
     */
    public MacGreekCodec() {
        super(10006);
    }

    /**
     * Decodes one byte; the & 0xff turns the signed Java byte into an unsigned key, e.g. byte -128
     * becomes 128 (0x80), which the table maps to 0x00c4.
     */
    @Override
    protected final char decodeByte(byte code) {
        // intValue unboxes the stored Integer, and the cast to char loses nothing because every
        // stored value, the largest being 0xf8a0, fits in 16 bits.
        return (char) unicodeByByte.get((int) code & 0xff).intValue();
    }

    /**
     * Encodes one char; a char with no table entry is replaced rather than rejected, so this
     * method returns a byte for any input.
     */
    @Override
    protected final byte encodeChar(char charCode) {
        // containsKey is checked first because get on a missing key returns null, and unboxing
        // that null on the next line would throw.
        if (byteByUnicode.containsKey((int) charCode)) {
            // byteValue keeps only the low 8 bits, so a stored value such as 0xcb comes back as
            // the byte -53, which has the same bit pattern.
            return byteByUnicode.get((int) charCode).byteValue();
        } else {
            // Reached only when the reverse table has no entry for charCode.
            switch (charCode) {
                case 0x03a5:    /*GREEK CAPITAL LETTER UPSILON*/
                    return (byte) 0xcb; /*GREEK CAPITAL LETTER UPSILON*/
                case 0xf8a0:    /*<private use>*/
                    return (byte) 0xff; /*<private use>*/
                default:
                    // Any other unmapped char, e.g. 0x4e00, becomes 0x3f, so decoding the result
                    // yields '?' and the original char is lost.
                    return (byte) '?';                  /*QUESTION MARK*/
            }
        }
    }
}
