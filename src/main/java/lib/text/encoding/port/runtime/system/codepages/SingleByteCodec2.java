/*
 * Implements a single-byte character mapping: a static table sends each of the 256 byte values to
 * one Unicode code point, and an inverse table built from it sends characters back to bytes.
 * decodeByte reads the forward table, while encodeChar reads the inverse table, then a small
 * switch, and finally falls back to '?' for characters with no entry. The static initializer fills
 * both tables once when the class is initialised, and every instance shares them; the constructor
 * only passes 10006 to SingleByteCodec3.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class SingleByteCodec2 extends SingleByteCodec3 {
    /**
     * Forward table keyed by the unsigned byte value 0 to 255 and holding the code point as an
     * Integer; it has one entry for every key, so a lookup with a masked byte always finds a
     * value.
     */
    private static HashMap<Integer,Integer> toUnicode = new HashMap<>();
    /**
     * Inverse table keyed by code point; both its keys and values are Integer, so a lookup must
     * pass an int, not a char, to find a match.
     */
    private static HashMap<Integer,Integer> fromUnicode = new HashMap<>();

    static {
        // The first 128 bytes map to the same code point, so text limited to 0x00–0x7f decodes and
        // encodes unchanged; byte 0x41 becomes U+0041 'A', and 'A' encodes back to 0x41.
        toUnicode.put(0x00, 0x0000);
        toUnicode.put(0x01, 0x0001);
        toUnicode.put(0x02, 0x0002);
        toUnicode.put(0x03, 0x0003);
        toUnicode.put(0x04, 0x0004);
        toUnicode.put(0x05, 0x0005);
        toUnicode.put(0x06, 0x0006);
        toUnicode.put(0x07, 0x0007);
        toUnicode.put(0x08, 0x0008);
        toUnicode.put(0x09, 0x0009);
        toUnicode.put(0x0a, 0x000a);
        toUnicode.put(0x0b, 0x000b);
        toUnicode.put(0x0c, 0x000c);
        toUnicode.put(0x0d, 0x000d);
        toUnicode.put(0x0e, 0x000e);
        toUnicode.put(0x0f, 0x000f);
        toUnicode.put(0x10, 0x0010);
        toUnicode.put(0x11, 0x0011);
        toUnicode.put(0x12, 0x0012);
        toUnicode.put(0x13, 0x0013);
        toUnicode.put(0x14, 0x0014);
        toUnicode.put(0x15, 0x0015);
        toUnicode.put(0x16, 0x0016);
        toUnicode.put(0x17, 0x0017);
        toUnicode.put(0x18, 0x0018);
        toUnicode.put(0x19, 0x0019);
        toUnicode.put(0x1a, 0x001a);
        toUnicode.put(0x1b, 0x001b);
        toUnicode.put(0x1c, 0x001c);
        toUnicode.put(0x1d, 0x001d);
        toUnicode.put(0x1e, 0x001e);
        toUnicode.put(0x1f, 0x001f);
        toUnicode.put(0x20, 0x0020);
        toUnicode.put(0x21, 0x0021);
        toUnicode.put(0x22, 0x0022);
        toUnicode.put(0x23, 0x0023);
        toUnicode.put(0x24, 0x0024);
        toUnicode.put(0x25, 0x0025);
        toUnicode.put(0x26, 0x0026);
        toUnicode.put(0x27, 0x0027);
        toUnicode.put(0x28, 0x0028);
        toUnicode.put(0x29, 0x0029);
        toUnicode.put(0x2a, 0x002a);
        toUnicode.put(0x2b, 0x002b);
        toUnicode.put(0x2c, 0x002c);
        toUnicode.put(0x2d, 0x002d);
        toUnicode.put(0x2e, 0x002e);
        toUnicode.put(0x2f, 0x002f);
        toUnicode.put(0x30, 0x0030);
        toUnicode.put(0x31, 0x0031);
        toUnicode.put(0x32, 0x0032);
        toUnicode.put(0x33, 0x0033);
        toUnicode.put(0x34, 0x0034);
        toUnicode.put(0x35, 0x0035);
        toUnicode.put(0x36, 0x0036);
        toUnicode.put(0x37, 0x0037);
        toUnicode.put(0x38, 0x0038);
        toUnicode.put(0x39, 0x0039);
        toUnicode.put(0x3a, 0x003a);
        toUnicode.put(0x3b, 0x003b);
        toUnicode.put(0x3c, 0x003c);
        toUnicode.put(0x3d, 0x003d);
        toUnicode.put(0x3e, 0x003e);
        toUnicode.put(0x3f, 0x003f);
        toUnicode.put(0x40, 0x0040);
        toUnicode.put(0x41, 0x0041);
        toUnicode.put(0x42, 0x0042);
        toUnicode.put(0x43, 0x0043);
        toUnicode.put(0x44, 0x0044);
        toUnicode.put(0x45, 0x0045);
        toUnicode.put(0x46, 0x0046);
        toUnicode.put(0x47, 0x0047);
        toUnicode.put(0x48, 0x0048);
        toUnicode.put(0x49, 0x0049);
        toUnicode.put(0x4a, 0x004a);
        toUnicode.put(0x4b, 0x004b);
        toUnicode.put(0x4c, 0x004c);
        toUnicode.put(0x4d, 0x004d);
        toUnicode.put(0x4e, 0x004e);
        toUnicode.put(0x4f, 0x004f);
        toUnicode.put(0x50, 0x0050);
        toUnicode.put(0x51, 0x0051);
        toUnicode.put(0x52, 0x0052);
        toUnicode.put(0x53, 0x0053);
        toUnicode.put(0x54, 0x0054);
        toUnicode.put(0x55, 0x0055);
        toUnicode.put(0x56, 0x0056);
        toUnicode.put(0x57, 0x0057);
        toUnicode.put(0x58, 0x0058);
        toUnicode.put(0x59, 0x0059);
        toUnicode.put(0x5a, 0x005a);
        toUnicode.put(0x5b, 0x005b);
        toUnicode.put(0x5c, 0x005c);
        toUnicode.put(0x5d, 0x005d);
        toUnicode.put(0x5e, 0x005e);
        toUnicode.put(0x5f, 0x005f);
        toUnicode.put(0x60, 0x0060);
        toUnicode.put(0x61, 0x0061);
        toUnicode.put(0x62, 0x0062);
        toUnicode.put(0x63, 0x0063);
        toUnicode.put(0x64, 0x0064);
        toUnicode.put(0x65, 0x0065);
        toUnicode.put(0x66, 0x0066);
        toUnicode.put(0x67, 0x0067);
        toUnicode.put(0x68, 0x0068);
        toUnicode.put(0x69, 0x0069);
        toUnicode.put(0x6a, 0x006a);
        toUnicode.put(0x6b, 0x006b);
        toUnicode.put(0x6c, 0x006c);
        toUnicode.put(0x6d, 0x006d);
        toUnicode.put(0x6e, 0x006e);
        toUnicode.put(0x6f, 0x006f);
        toUnicode.put(0x70, 0x0070);
        toUnicode.put(0x71, 0x0071);
        toUnicode.put(0x72, 0x0072);
        toUnicode.put(0x73, 0x0073);
        toUnicode.put(0x74, 0x0074);
        toUnicode.put(0x75, 0x0075);
        toUnicode.put(0x76, 0x0076);
        toUnicode.put(0x77, 0x0077);
        toUnicode.put(0x78, 0x0078);
        toUnicode.put(0x79, 0x0079);
        toUnicode.put(0x7a, 0x007a);
        toUnicode.put(0x7b, 0x007b);
        toUnicode.put(0x7c, 0x007c);
        toUnicode.put(0x7d, 0x007d);
        toUnicode.put(0x7e, 0x007e);
        toUnicode.put(0x7f, 0x007f);
        // From 0x80 upward, accented Latin letters, typographic symbols and Greek letters from the
        // U+0384–U+03CE range are spread over the high bytes in no numeric order, so a high byte
        // can only be converted through this table and not by arithmetic.
        toUnicode.put(0x80, 0x00c4);  // LATIN CAPITAL LETTER A WITH DIAERESIS
        toUnicode.put(0x81, 0x00b9);  // SUPERSCRIPT ONE
        toUnicode.put(0x82, 0x00b2);  // SUPERSCRIPT TWO
        toUnicode.put(0x83, 0x00c9);  // LATIN CAPITAL LETTER E WITH ACUTE
        toUnicode.put(0x84, 0x00b3);  // SUPERSCRIPT THREE
        toUnicode.put(0x85, 0x00d6);  // LATIN CAPITAL LETTER O WITH DIAERESIS
        toUnicode.put(0x86, 0x00dc);  // LATIN CAPITAL LETTER U WITH DIAERESIS
        toUnicode.put(0x87, 0x0385);
        toUnicode.put(0x88, 0x00e0);  // LATIN SMALL LETTER A WITH GRAVE
        toUnicode.put(0x89, 0x00e2);  // LATIN SMALL LETTER A WITH CIRCUMFLEX
        toUnicode.put(0x8a, 0x00e4);  // LATIN SMALL LETTER A WITH DIAERESIS
        toUnicode.put(0x8b, 0x0384);
        toUnicode.put(0x8c, 0x00a8);  // DIAERESIS
        toUnicode.put(0x8d, 0x00e7);  // LATIN SMALL LETTER C WITH CEDILLA
        toUnicode.put(0x8e, 0x00e9);  // LATIN SMALL LETTER E WITH ACUTE
        toUnicode.put(0x8f, 0x00e8);  // LATIN SMALL LETTER E WITH GRAVE
        toUnicode.put(0x90, 0x00ea);  // LATIN SMALL LETTER E WITH CIRCUMFLEX
        toUnicode.put(0x91, 0x00eb);  // LATIN SMALL LETTER E WITH DIAERESIS
        toUnicode.put(0x92, 0x00a3);  // POUND SIGN
        toUnicode.put(0x93, 0x2122);  // TRADE MARK SIGN
        toUnicode.put(0x94, 0x00ee);  // LATIN SMALL LETTER I WITH CIRCUMFLEX
        toUnicode.put(0x95, 0x00ef);  // LATIN SMALL LETTER I WITH DIAERESIS
        toUnicode.put(0x96, 0x2022);  // BULLET
        toUnicode.put(0x97, 0x00bd);  // VULGAR FRACTION ONE HALF
        toUnicode.put(0x98, 0x2030);  // PER MILLE SIGN
        toUnicode.put(0x99, 0x00f4);  // LATIN SMALL LETTER O WITH CIRCUMFLEX
        toUnicode.put(0x9a, 0x00f6);  // LATIN SMALL LETTER O WITH DIAERESIS
        toUnicode.put(0x9b, 0x00a6);  // BROKEN BAR
        toUnicode.put(0x9c, 0x00ad);  // SOFT HYPHEN
        toUnicode.put(0x9d, 0x00f9);  // LATIN SMALL LETTER U WITH GRAVE
        toUnicode.put(0x9e, 0x00fb);  // LATIN SMALL LETTER U WITH CIRCUMFLEX
        toUnicode.put(0x9f, 0x00fc);  // LATIN SMALL LETTER U WITH DIAERESIS
        toUnicode.put(0xa0, 0x2020);  // DAGGER
        toUnicode.put(0xa1, 0x0393);
        toUnicode.put(0xa2, 0x0394);
        toUnicode.put(0xa3, 0x0398);
        toUnicode.put(0xa4, 0x039b);
        toUnicode.put(0xa5, 0x039e);
        toUnicode.put(0xa6, 0x03a0);
        toUnicode.put(0xa7, 0x00df);  // LATIN SMALL LETTER SHARP S
        toUnicode.put(0xa8, 0x00ae);  // REGISTERED SIGN
        toUnicode.put(0xa9, 0x00a9);  // COPYRIGHT SIGN
        toUnicode.put(0xaa, 0x03a3);
        toUnicode.put(0xab, 0x03aa);
        toUnicode.put(0xac, 0x00a7);  // SECTION SIGN
        toUnicode.put(0xad, 0x2260);  // NOT EQUAL TO
        toUnicode.put(0xae, 0x00b0);  // DEGREE SIGN
        toUnicode.put(0xaf, 0x0387);
        toUnicode.put(0xb0, 0x0391);
        toUnicode.put(0xb1, 0x00b1);  // PLUS-MINUS SIGN
        toUnicode.put(0xb2, 0x2264);  // LESS-THAN OR EQUAL TO
        toUnicode.put(0xb3, 0x2265);  // GREATER-THAN OR EQUAL TO
        toUnicode.put(0xb4, 0x00a5);  // YEN SIGN
        toUnicode.put(0xb5, 0x0392);
        toUnicode.put(0xb6, 0x0395);
        toUnicode.put(0xb7, 0x0396);
        toUnicode.put(0xb8, 0x0397);
        toUnicode.put(0xb9, 0x0399);
        toUnicode.put(0xba, 0x039a);
        toUnicode.put(0xbb, 0x039c);
        toUnicode.put(0xbc, 0x03a6);
        toUnicode.put(0xbd, 0x03ab);
        toUnicode.put(0xbe, 0x03a8);
        toUnicode.put(0xbf, 0x03a9);
        toUnicode.put(0xc0, 0x03ac);
        toUnicode.put(0xc1, 0x039d);
        toUnicode.put(0xc2, 0x00ac);  // NOT SIGN
        toUnicode.put(0xc3, 0x039f);
        toUnicode.put(0xc4, 0x03a1);
        toUnicode.put(0xc5, 0x2248);  // ALMOST EQUAL TO
        toUnicode.put(0xc6, 0x03a4);
        toUnicode.put(0xc7, 0x00ab);  // LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
        toUnicode.put(0xc8, 0x00bb);  // RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
        toUnicode.put(0xc9, 0x2026);  // HORIZONTAL ELLIPSIS
        toUnicode.put(0xca, 0x00a0);  // NO-BREAK SPACE
        toUnicode.put(0xcb, 0x03a5);
        toUnicode.put(0xcc, 0x03a7);
        toUnicode.put(0xcd, 0x0386);
        toUnicode.put(0xce, 0x0388);
        toUnicode.put(0xcf, 0x0153);  // LATIN SMALL LIGATURE OE
        toUnicode.put(0xd0, 0x2013);  // EN DASH
        toUnicode.put(0xd1, 0x2015);  // HORIZONTAL BAR
        toUnicode.put(0xd2, 0x201c);  // LEFT DOUBLE QUOTATION MARK
        toUnicode.put(0xd3, 0x201d);  // RIGHT DOUBLE QUOTATION MARK
        toUnicode.put(0xd4, 0x2018);  // LEFT SINGLE QUOTATION MARK
        toUnicode.put(0xd5, 0x2019);  // RIGHT SINGLE QUOTATION MARK
        toUnicode.put(0xd6, 0x00f7);  // DIVISION SIGN
        toUnicode.put(0xd7, 0x0389);
        toUnicode.put(0xd8, 0x038a);
        toUnicode.put(0xd9, 0x038c);
        toUnicode.put(0xda, 0x038e);
        toUnicode.put(0xdb, 0x03ad);
        toUnicode.put(0xdc, 0x03ae);
        toUnicode.put(0xdd, 0x03af);
        toUnicode.put(0xde, 0x03cc);
        toUnicode.put(0xdf, 0x038f);
        toUnicode.put(0xe0, 0x03cd);
        toUnicode.put(0xe1, 0x03b1);
        toUnicode.put(0xe2, 0x03b2);
        toUnicode.put(0xe3, 0x03c8);
        toUnicode.put(0xe4, 0x03b4);
        toUnicode.put(0xe5, 0x03b5);
        toUnicode.put(0xe6, 0x03c6);
        toUnicode.put(0xe7, 0x03b3);
        toUnicode.put(0xe8, 0x03b7);
        toUnicode.put(0xe9, 0x03b9);
        toUnicode.put(0xea, 0x03be);
        toUnicode.put(0xeb, 0x03ba);
        toUnicode.put(0xec, 0x03bb);
        toUnicode.put(0xed, 0x03bc);
        toUnicode.put(0xee, 0x03bd);
        toUnicode.put(0xef, 0x03bf);
        toUnicode.put(0xf0, 0x03c0);
        toUnicode.put(0xf1, 0x03ce);
        toUnicode.put(0xf2, 0x03c1);
        toUnicode.put(0xf3, 0x03c3);
        toUnicode.put(0xf4, 0x03c4);
        toUnicode.put(0xf5, 0x03b8);
        toUnicode.put(0xf6, 0x03c9);
        toUnicode.put(0xf7, 0x03c2);
        toUnicode.put(0xf8, 0x03c7);
        toUnicode.put(0xf9, 0x03c5);
        toUnicode.put(0xfa, 0x03b6);
        toUnicode.put(0xfb, 0x03ca);
        toUnicode.put(0xfc, 0x03cb);
        toUnicode.put(0xfd, 0x0390);
        toUnicode.put(0xfe, 0x03b0);
        // U+F8A0 lies in the Unicode Private Use Area (U+E000–U+F8FF), which has no standard
        // meaning, so the character decoded from byte 0xff means something only to code that uses
        // this same table.
        toUnicode.put(0xff, 0xf8a0);

        // Inverts the finished forward table, so it has to run after every put above; an entry
        // added later would be missing from fromUnicode. If two bytes ever mapped to one code
        // point, the last one iterated would win, and because HashMap has no defined iteration
        // order, the chosen byte could not be predicted.
        for(Map.Entry<Integer, Integer> entry : toUnicode.entrySet()) {
               fromUnicode.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Holds no per-instance data, because the tables are static; each new instance only runs the
     * superclass setup.
     */
    public SingleByteCodec2() {
        super(10006);
    }

    /**
     * Encodes one char by looking it up in fromUnicode; only characters that are not in that map
     * reach the switch.
     */
    @Override
    protected final byte encodeChar(char ch) {
        // The char is widened to int before each lookup because the keys are Integer, and a boxed
        // Character would never equal them. For example, 'Ω' U+03A9 finds 0xbf (191), and
        // byteValue() returns -65, which is the same bit pattern as a signed Java byte.
        if (fromUnicode.containsKey((int)ch)) {
            return fromUnicode.get((int)ch).byteValue();
        } else switch(ch)
        {
            case '\u03a5':
                return (byte)(0xCB);
            case '\uf8a0':
                return (byte)(0xFF);
            default:
                 // unmapped characters become '?'
                 return (byte)(0x3F);
        }
    }

    /**
     * Decodes by direct table lookup; the table covers every byte value, so no input byte is left
     * unmapped.
     */
    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xff turns the signed byte into its unsigned key, so byte -1 looks up 0xff
        // and yields U+F8A0. Without the mask, every byte from 0x80 up would be a negative key,
        // get() would return null, and intValue() would throw NullPointerException. The cast to
        // char keeps every bit because no value in the table exceeds 0xf8a0.
        return (char)(toUnicode.get(b&0xff).intValue());
    }
}
