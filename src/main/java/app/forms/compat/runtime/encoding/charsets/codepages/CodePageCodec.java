package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-byte coder for code page 20284 (EBCDIC).
 *
 */
public class CodePageCodec extends ByteCharCoderBase {
    /**
     * Keyed by the unsigned byte value 0x00..0xFF, valued by the UTF-16 code unit it decodes to.
     * The static block below fills every one of the 256 keys, and nothing else in this class
     * writes to it.
     */
    private static HashMap<Integer, Integer> decodeTable = new HashMap<Integer, Integer>();
    /**
     * Inverse of decodeTable, keyed by char code and valued by the byte value. It is derived
     * entirely from decodeTable, so edit only decodeTable and let this table rebuild from it.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap<Integer, Integer>();

    static {
        // Every byte from 0x00 to 0xFF needs an entry here, because decodeByte unboxes the lookup
        // result directly. A missing key would throw a NullPointerException rather than yield a
        // replacement character.
        decodeTable.put(0, 0);
        decodeTable.put(0x01, 0x01);
        decodeTable.put(0x02, 0x02);
        decodeTable.put(0x03, 0x03);
        decodeTable.put(0x04, 0x9C);
        decodeTable.put(0x05, 0x09);
        decodeTable.put(0x06, 0x86);
        decodeTable.put(0x07, 0x7F);
        decodeTable.put(0x08, 0x97);
        decodeTable.put(0x09, 0x8D);
        decodeTable.put(0x0A, 0x8E);
        decodeTable.put(0x0B, 0x0B);
        decodeTable.put(0x0C, 0x0C);
        decodeTable.put(0x0D, 0x0D);
        decodeTable.put(0x0E, 0x0E);
        decodeTable.put(0x0F, 0x0F);
        decodeTable.put(0x10, 0x10);
        decodeTable.put(0x11, 0x11);
        decodeTable.put(0x12, 0x12);
        decodeTable.put(0x13, 0x13);
        decodeTable.put(0x14, 0x9D);
        decodeTable.put(0x15, 0x85);
        decodeTable.put(0x16, 0x08);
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
        decodeTable.put(0x22, 0x82);
        decodeTable.put(0x23, 0x83);
        decodeTable.put(0x24, 0x84);
        decodeTable.put(0x25, 0x0A);
        decodeTable.put(0x26, 0x17);
        decodeTable.put(0x27, 0x1B);
        decodeTable.put(0x28, 0x88);
        decodeTable.put(0x29, 0x89);
        decodeTable.put(0x2A, 0x8A);
        decodeTable.put(0x2B, 0x8B);
        decodeTable.put(0x2C, 0x8C);
        decodeTable.put(0x2D, 0x05);
        decodeTable.put(0x2E, 0x06);
        decodeTable.put(0x2F, 0x07);
        decodeTable.put(0x30, 0x90);
        decodeTable.put(0x31, 0x91);
        decodeTable.put(0x32, 0x16);
        decodeTable.put(0x33, 0x93);
        decodeTable.put(0x34, 0x94);
        decodeTable.put(0x35, 0x95);
        decodeTable.put(0x36, 0x96);
        decodeTable.put(0x37, 0x04);
        decodeTable.put(0x38, 0x98);
        decodeTable.put(0x39, 0x99);
        decodeTable.put(0x3A, 0x9A);
        decodeTable.put(0x3B, 0x9B);
        decodeTable.put(0x3C, 0x14);
        decodeTable.put(0x3D, 0x15);
        decodeTable.put(0x3E, 0x9E);
        decodeTable.put(0x3F, 0x1A);
        decodeTable.put(0x40, 0x20);
        decodeTable.put(0x41, 0xA0);
        decodeTable.put(0x42, 0xE2);
        decodeTable.put(0x43, 0xE4);
        decodeTable.put(0x44, 0xE0);
        decodeTable.put(0x45, 0xE1);
        decodeTable.put(0x46, 0xE3);
        decodeTable.put(0x47, 0xE5);
        decodeTable.put(0x48, 0xE7);
        decodeTable.put(0x49, 0xA6);
        decodeTable.put(0x4A, 0x5B);
        decodeTable.put(0x4B, 0x2E);
        decodeTable.put(0x4C, 0x3C);
        decodeTable.put(0x4D, 0x28);
        decodeTable.put(0x4E, 0x2B);
        decodeTable.put(0x4F, 0x7C);
        decodeTable.put(0x50, 0x26);
        decodeTable.put(0x51, 0xE9);
        decodeTable.put(0x52, 0xEA);
        decodeTable.put(0x53, 0xEB);
        decodeTable.put(0x54, 0xE8);
        decodeTable.put(0x55, 0xED);
        decodeTable.put(0x56, 0xEE);
        decodeTable.put(0x57, 0xEF);
        decodeTable.put(0x58, 0xEC);
        decodeTable.put(0x59, 0xDF);
        decodeTable.put(0x5A, 0x5D);
        decodeTable.put(0x5B, 0x24);
        decodeTable.put(0x5C, 0x2A);
        decodeTable.put(0x5D, 0x29);
        decodeTable.put(0x5E, 0x3B);
        decodeTable.put(0x5F, 0xAC);
        decodeTable.put(0x60, 0x2D);
        decodeTable.put(0x61, 0x2F);
        decodeTable.put(0x62, 0xC2);
        decodeTable.put(0x63, 0xC4);
        decodeTable.put(0x64, 0xC0);
        decodeTable.put(0x65, 0xC1);
        decodeTable.put(0x66, 0xC3);
        decodeTable.put(0x67, 0xC5);
        decodeTable.put(0x68, 0xC7);
        decodeTable.put(0x69, 0x23);
        decodeTable.put(0x6A, 0xF1);
        decodeTable.put(0x6B, 0x2C);
        decodeTable.put(0x6C, 0x25);
        decodeTable.put(0x6D, 0x5F);
        decodeTable.put(0x6E, 0x3E);
        decodeTable.put(0x6F, 0x3F);
        decodeTable.put(0x70, 0xF8);
        decodeTable.put(0x71, 0xC9);
        decodeTable.put(0x72, 0xCA);
        decodeTable.put(0x73, 0xCB);
        decodeTable.put(0x74, 0xC8);
        decodeTable.put(0x75, 0xCD);
        decodeTable.put(0x76, 0xCE);
        decodeTable.put(0x77, 0xCF);
        decodeTable.put(0x78, 0xCC);
        decodeTable.put(0x79, 0x60);
        decodeTable.put(0x7A, 0x3A);
        decodeTable.put(0x7B, 0xD1);
        decodeTable.put(0x7C, 0x40);
        decodeTable.put(0x7D, 0x27);
        decodeTable.put(0x7E, 0x3D);
        decodeTable.put(0x7F, 0x22);
        decodeTable.put(0x80, 0xD8);
        decodeTable.put(0x81, 0x61);
        decodeTable.put(0x82, 0x62);
        decodeTable.put(0x83, 0x63);
        decodeTable.put(0x84, 0x64);
        decodeTable.put(0x85, 0x65);
        decodeTable.put(0x86, 0x66);
        decodeTable.put(0x87, 0x67);
        decodeTable.put(0x88, 0x68);
        decodeTable.put(0x89, 0x69);
        decodeTable.put(0x8A, 0xAB);
        decodeTable.put(0x8B, 0xBB);
        decodeTable.put(0x8C, 0xF0);
        decodeTable.put(0x8D, 0xFD);
        decodeTable.put(0x8E, 0xFE);
        decodeTable.put(0x8F, 0xB1);
        decodeTable.put(0x90, 0xB0);
        decodeTable.put(0x91, 0x6A);
        decodeTable.put(0x92, 0x6B);
        decodeTable.put(0x93, 0x6C);
        decodeTable.put(0x94, 0x6D);
        decodeTable.put(0x95, 0x6E);
        decodeTable.put(0x96, 0x6F);
        decodeTable.put(0x97, 0x70);
        decodeTable.put(0x98, 0x71);
        decodeTable.put(0x99, 0x72);
        decodeTable.put(0x9A, 0xAA);
        decodeTable.put(0x9B, 0xBA);
        decodeTable.put(0x9C, 0xE6);
        decodeTable.put(0x9D, 0xB8);
        decodeTable.put(0x9E, 0xC6);
        decodeTable.put(0x9F, 0xA4);
        decodeTable.put(0xA0, 0xB5);
        decodeTable.put(0xA1, 0xA8);
        decodeTable.put(0xA2, 0x73);
        decodeTable.put(0xA3, 0x74);
        decodeTable.put(0xA4, 0x75);
        decodeTable.put(0xA5, 0x76);
        decodeTable.put(0xA6, 0x77);
        decodeTable.put(0xA7, 0x78);
        decodeTable.put(0xA8, 0x79);
        decodeTable.put(0xA9, 0x7A);
        decodeTable.put(0xAA, 0xA1);
        decodeTable.put(0xAB, 0xBF);
        decodeTable.put(0xAC, 0xD0);
        decodeTable.put(0xAD, 0xDD);
        decodeTable.put(0xAE, 0xDE);
        decodeTable.put(0xAF, 0xAE);
        decodeTable.put(0xB0, 0xA2);
        decodeTable.put(0xB1, 0xA3);
        decodeTable.put(0xB2, 0xA5);
        decodeTable.put(0xB3, 0xB7);
        decodeTable.put(0xB4, 0xA9);
        decodeTable.put(0xB5, 0xA7);
        decodeTable.put(0xB6, 0xB6);
        decodeTable.put(0xB7, 0xBC);
        decodeTable.put(0xB8, 0xBD);
        decodeTable.put(0xB9, 0xBE);
        decodeTable.put(0xBA, 0x5E);
        decodeTable.put(0xBB, 0x21);
        decodeTable.put(0xBC, 0xAF);
        decodeTable.put(0xBD, 0x7E);
        decodeTable.put(0xBE, 0xB4);
        decodeTable.put(0xBF, 0xD7);
        decodeTable.put(0xC0, 0x7B);
        decodeTable.put(0xC1, 0x41);
        decodeTable.put(0xC2, 0x42);
        decodeTable.put(0xC3, 0x43);
        decodeTable.put(0xC4, 0x44);
        decodeTable.put(0xC5, 0x45);
        decodeTable.put(0xC6, 0x46);
        decodeTable.put(0xC7, 0x47);
        decodeTable.put(0xC8, 0x48);
        decodeTable.put(0xC9, 0x49);
        decodeTable.put(0xCA, 0xAD);
        decodeTable.put(0xCB, 0xF4);
        decodeTable.put(0xCC, 0xF6);
        decodeTable.put(0xCD, 0xF2);
        decodeTable.put(0xCE, 0xF3);
        decodeTable.put(0xCF, 0xF5);
        decodeTable.put(0xD0, 0x7D);
        decodeTable.put(0xD1, 0x4A);
        decodeTable.put(0xD2, 0x4B);
        decodeTable.put(0xD3, 0x4C);
        decodeTable.put(0xD4, 0x4D);
        decodeTable.put(0xD5, 0x4E);
        decodeTable.put(0xD6, 0x4F);
        decodeTable.put(0xD7, 0x50);
        decodeTable.put(0xD8, 0x51);
        decodeTable.put(0xD9, 0x52);
        decodeTable.put(0xDA, 0xB9);
        decodeTable.put(0xDB, 0xFB);
        decodeTable.put(0xDC, 0xFC);
        decodeTable.put(0xDD, 0xF9);
        decodeTable.put(0xDE, 0xFA);
        decodeTable.put(0xDF, 0xFF);
        decodeTable.put(0xE0, 0x5C);
        decodeTable.put(0xE1, 0xF7);
        decodeTable.put(0xE2, 0x53);
        decodeTable.put(0xE3, 0x54);
        decodeTable.put(0xE4, 0x55);
        decodeTable.put(0xE5, 0x56);
        decodeTable.put(0xE6, 0x57);
        decodeTable.put(0xE7, 0x58);
        decodeTable.put(0xE8, 0x59);
        decodeTable.put(0xE9, 0x5A);
        decodeTable.put(0xEA, 0xB2);
        decodeTable.put(0xEB, 0xD4);
        decodeTable.put(0xEC, 0xD6);
        decodeTable.put(0xED, 0xD2);
        decodeTable.put(0xEE, 0xD3);
        decodeTable.put(0xEF, 0xD5);
        decodeTable.put(0xF0, 0x30);
        decodeTable.put(0xF1, 0x31);
        decodeTable.put(0xF2, 0x32);
        decodeTable.put(0xF3, 0x33);
        decodeTable.put(0xF4, 0x34);
        decodeTable.put(0xF5, 0x35);
        decodeTable.put(0xF6, 0x36);
        decodeTable.put(0xF7, 0x37);
        decodeTable.put(0xF8, 0x38);
        decodeTable.put(0xF9, 0x39);
        decodeTable.put(0xFA, 0xB3);
        decodeTable.put(0xFB, 0xDB);
        decodeTable.put(0xFC, 0xDC);
        decodeTable.put(0xFD, 0xD9);
        decodeTable.put(0xFE, 0xDA);
        decodeTable.put(0xFF, 0x9F);

        // This builds the encode direction by inverting decodeTable. If two bytes ever decoded to
        // the same char, only one pair would survive, and which one depends on HashMap iteration
        // order. Every value placed above is at most 0xFF, so encodeTable never covers chars above
        // U+00FF. Those chars fall through to the switch in encodeChar.
        for (Map.Entry<Integer, Integer> e : decodeTable.entrySet()){
            encodeTable.put(e.getValue(),e.getKey());
        }
    }

    /**
     * The code page number is handed to the base class. The tables in this class do not read it.
     */
    public CodePageCodec() {
        super(20284);
    }

    /**
     * This decodes one byte through the static table. It never returns a substitute, because every
     * byte value has an entry.
     */
    @Override
    protected final char decodeByte(byte value) {
        // Java bytes are signed, so the mask is required before the lookup. For example, (byte)
        // 0xC1 is -63, and -63 & 0xff gives 193 (0xC1), which maps to 0x41 'A'. Without the mask,
        // every byte from 0x80 upward would miss the table.
        return (char) (int) decodeTable.get((int) value & 0xff);
    }
    /**
     * This encodes one char. Exact table hits come first, then a fixed set of look-alike
     * substitutions, then '?' for anything else. Encoding is therefore lossy. Decoding the result
     * of a substitution gives back the plain character, never the original fullwidth or special
     * char.
     */
    @Override
    protected final byte encodeChar(char value) {
        // containsKey comes before get because the unboxing cast below would fail on a null result
        // for unmapped chars.
        if (encodeTable.containsKey((int)value)){
            // The stored value is at most 0xFF. The byte cast turns values from 0x80 upward into
            // negative bytes, which is the normal Java representation of those byte values.
            return (byte) (int) encodeTable.get((int) value);
        }

        // Characters without a direct entry: fullwidth forms map to their ASCII counterparts
        final int b;
        // These cases are reached only for chars with no exact entry. Each target byte is the one
        // that decodeTable maps to the ASCII twin. For example, U+FF01 goes to 0xBB, and 0xBB
        // decodes to 0x21 '!'. A char already present in encodeTable never reaches this switch, so
        // adding a case for it has no effect.
        switch (value) {
            case '\uFF01': // FF01 -> FULLWIDTH EXCLAMATION MARK
                b = 0xBB;
                break;
            case '\uFF02': // FF02 -> FULLWIDTH QUOTATION MARK
                b = 0x7F;
                break;
            case '\uFF03': // FF03 -> FULLWIDTH NUMBER SIGN
                b = 0x69;
                break;
            case '\uFF04': // FF04 -> FULLWIDTH DOLLAR SIGN
                b = 0x5B;
                break;
            case '\uFF05': // FF05 -> FULLWIDTH PERCENT SIGN
                b = 0x6C;
                break;
            case '\uFF06': // FF06 -> FULLWIDTH AMPERSAND
                b = 0x50;
                break;
            case '\uFF07': // FF07 -> FULLWIDTH APOSTROPHE
                b = 0x7D;
                break;
            case '\uFF08': // FF08 -> FULLWIDTH LEFT PARENTHESIS
                b = 0x4D;
                break;
            case '\uFF09': // FF09 -> FULLWIDTH RIGHT PARENTHESIS
                b = 0x5D;
                break;
            case '\uFF0A': // FF0A -> FULLWIDTH ASTERISK
                b = 0x5C;
                break;
            case '\uFF0B': // FF0B -> FULLWIDTH PLUS SIGN
                b = 0x4E;
                break;
            case '\uFF0C': // FF0C -> FULLWIDTH COMMA
                b = 0x6B;
                break;
            case '\uFF0D': // FF0D -> FULLWIDTH HYPHEN-MINUS
                b = 0x60;
                break;
            case '\uFF0E': // FF0E -> FULLWIDTH FULL STOP
                b = 0x4B;
                break;
            case '\uFF0F': // FF0F -> FULLWIDTH SOLIDUS
                b = 0x61;
                break;
            // The fullwidth digits follow the same layout as the table, where 0xF0..0xF9 decode to
            // '0'..'9'. U+FF10 + n therefore goes to 0xF0 + n.
            case '\uFF10': // FF10 -> FULLWIDTH DIGIT ZERO
                b = 0xF0;
                break;
            case '\uFF11': // FF11 -> FULLWIDTH DIGIT ONE
                b = 0xF1;
                break;
            case '\uFF12': // FF12 -> FULLWIDTH DIGIT TWO
                b = 0xF2;
                break;
            case '\uFF13': // FF13 -> FULLWIDTH DIGIT THREE
                b = 0xF3;
                break;
            case '\uFF14': // FF14 -> FULLWIDTH DIGIT FOUR
                b = 0xF4;
                break;
            case '\uFF15': // FF15 -> FULLWIDTH DIGIT FIVE
                b = 0xF5;
                break;
            case '\uFF16': // FF16 -> FULLWIDTH DIGIT SIX
                b = 0xF6;
                break;
            case '\uFF17': // FF17 -> FULLWIDTH DIGIT SEVEN
                b = 0xF7;
                break;
            case '\uFF18': // FF18 -> FULLWIDTH DIGIT EIGHT
                b = 0xF8;
                break;
            case '\uFF19': // FF19 -> FULLWIDTH DIGIT NINE
                b = 0xF9;
                break;
            case '\uFF1A': // FF1A -> FULLWIDTH COLON
                b = 0x7A;
                break;
            case '\uFF1B': // FF1B -> FULLWIDTH SEMICOLON
                b = 0x5E;
                break;
            case '\uFF1C': // FF1C -> FULLWIDTH LESS-THAN SIGN
                b = 0x4C;
                break;
            case '\uFF1D': // FF1D -> FULLWIDTH EQUALS SIGN
                b = 0x7E;
                break;
            case '\uFF1E': // FF1E -> FULLWIDTH GREATER-THAN SIGN
                b = 0x6E;
                break;
            case '\uFF20': // FF20 -> FULLWIDTH COMMERCIAL AT
                b = 0x7C;
                break;
            // The Latin letters are not contiguous in this code page. A..I sit at 0xC1..0xC9, J..R
            // at 0xD1..0xD9, and S..Z at 0xE2..0xE9, so a simple offset calculation would be wrong
            // across those gaps.
            case '\uFF21': // FF21 -> FULLWIDTH LATIN CAPITAL LETTER A
                b = 0xC1;
                break;
            case '\uFF22': // FF22 -> FULLWIDTH LATIN CAPITAL LETTER B
                b = 0xC2;
                break;
            case '\uFF23': // FF23 -> FULLWIDTH LATIN CAPITAL LETTER C
                b = 0xC3;
                break;
            case '\uFF24': // FF24 -> FULLWIDTH LATIN CAPITAL LETTER D
                b = 0xC4;
                break;
            case '\uFF25': // FF25 -> FULLWIDTH LATIN CAPITAL LETTER E
                b = 0xC5;
                break;
            case '\uFF26': // FF26 -> FULLWIDTH LATIN CAPITAL LETTER F
                b = 0xC6;
                break;
            case '\uFF27': // FF27 -> FULLWIDTH LATIN CAPITAL LETTER G
                b = 0xC7;
                break;
            case '\uFF28': // FF28 -> FULLWIDTH LATIN CAPITAL LETTER H
                b = 0xC8;
                break;
            case '\uFF29': // FF29 -> FULLWIDTH LATIN CAPITAL LETTER I
                b = 0xC9;
                break;
            case '\uFF2A': // FF2A -> FULLWIDTH LATIN CAPITAL LETTER J
                b = 0xD1;
                break;
            case '\uFF2B': // FF2B -> FULLWIDTH LATIN CAPITAL LETTER K
                b = 0xD2;
                break;
            case '\uFF2C': // FF2C -> FULLWIDTH LATIN CAPITAL LETTER L
                b = 0xD3;
                break;
            case '\uFF2D': // FF2D -> FULLWIDTH LATIN CAPITAL LETTER M
                b = 0xD4;
                break;
            case '\uFF2E': // FF2E -> FULLWIDTH LATIN CAPITAL LETTER N
                b = 0xD5;
                break;
            case '\uFF2F': // FF2F -> FULLWIDTH LATIN CAPITAL LETTER O
                b = 0xD6;
                break;
            case '\uFF30': // FF30 -> FULLWIDTH LATIN CAPITAL LETTER P
                b = 0xD7;
                break;
            case '\uFF31': // FF31 -> FULLWIDTH LATIN CAPITAL LETTER Q
                b = 0xD8;
                break;
            case '\uFF32': // FF32 -> FULLWIDTH LATIN CAPITAL LETTER R
                b = 0xD9;
                break;
            case '\uFF33': // FF33 -> FULLWIDTH LATIN CAPITAL LETTER S
                b = 0xE2;
                break;
            case '\uFF34': // FF34 -> FULLWIDTH LATIN CAPITAL LETTER T
                b = 0xE3;
                break;
            case '\uFF35': // FF35 -> FULLWIDTH LATIN CAPITAL LETTER U
                b = 0xE4;
                break;
            case '\uFF36': // FF36 -> FULLWIDTH LATIN CAPITAL LETTER V
                b = 0xE5;
                break;
            case '\uFF37': // FF37 -> FULLWIDTH LATIN CAPITAL LETTER W
                b = 0xE6;
                break;
            case '\uFF38': // FF38 -> FULLWIDTH LATIN CAPITAL LETTER X
                b = 0xE7;
                break;
            case '\uFF39': // FF39 -> FULLWIDTH LATIN CAPITAL LETTER Y
                b = 0xE8;
                break;
            case '\uFF3A': // FF3A -> FULLWIDTH LATIN CAPITAL LETTER Z
                b = 0xE9;
                break;
            case '\uFF3B': // FF3B -> FULLWIDTH LEFT SQUARE BRACKET
                b = 0x4A;
                break;
            case '\uFF3C': // FF3C -> FULLWIDTH REVERSE SOLIDUS
                b = 0xE0;
                break;
            case '\uFF3D': // FF3D -> FULLWIDTH RIGHT SQUARE BRACKET
                b = 0x5A;
                break;
            case '\uFF3E': // FF3E -> FULLWIDTH CIRCUMFLEX ACCENT
                b = 0xBA;
                break;
            case '\uFF3F': // FF3F -> FULLWIDTH LOW LINE
                b = 0x6D;
                break;
            case '\uFF40': // FF40 -> FULLWIDTH GRAVE ACCENT
                b = 0x79;
                break;
            // The lowercase letters have the same split as the capitals, one row lower: a..i at
            // 0x81..0x89, j..r at 0x91..0x99, and s..z at 0xA2..0xA9.
            case '\uFF41': // FF41 -> FULLWIDTH LATIN SMALL LETTER A
                b = 0x81;
                break;
            case '\uFF42': // FF42 -> FULLWIDTH LATIN SMALL LETTER B
                b = 0x82;
                break;
            case '\uFF43': // FF43 -> FULLWIDTH LATIN SMALL LETTER C
                b = 0x83;
                break;
            case '\uFF44': // FF44 -> FULLWIDTH LATIN SMALL LETTER D
                b = 0x84;
                break;
            case '\uFF45': // FF45 -> FULLWIDTH LATIN SMALL LETTER E
                b = 0x85;
                break;
            case '\uFF46': // FF46 -> FULLWIDTH LATIN SMALL LETTER F
                b = 0x86;
                break;
            case '\uFF47': // FF47 -> FULLWIDTH LATIN SMALL LETTER G
                b = 0x87;
                break;
            case '\uFF48': // FF48 -> FULLWIDTH LATIN SMALL LETTER H
                b = 0x88;
                break;
            case '\uFF49': // FF49 -> FULLWIDTH LATIN SMALL LETTER I
                b = 0x89;
                break;
            case '\uFF4A': // FF4A -> FULLWIDTH LATIN SMALL LETTER J
                b = 0x91;
                break;
            case '\uFF4B': // FF4B -> FULLWIDTH LATIN SMALL LETTER K
                b = 0x92;
                break;
            case '\uFF4C': // FF4C -> FULLWIDTH LATIN SMALL LETTER L
                b = 0x93;
                break;
            case '\uFF4D': // FF4D -> FULLWIDTH LATIN SMALL LETTER M
                b = 0x94;
                break;
            case '\uFF4E': // FF4E -> FULLWIDTH LATIN SMALL LETTER N
                b = 0x95;
                break;
            case '\uFF4F': // FF4F -> FULLWIDTH LATIN SMALL LETTER O
                b = 0x96;
                break;
            case '\uFF50': // FF50 -> FULLWIDTH LATIN SMALL LETTER P
                b = 0x97;
                break;
            case '\uFF51': // FF51 -> FULLWIDTH LATIN SMALL LETTER Q
                b = 0x98;
                break;
            case '\uFF52': // FF52 -> FULLWIDTH LATIN SMALL LETTER R
                b = 0x99;
                break;
            case '\uFF53': // FF53 -> FULLWIDTH LATIN SMALL LETTER S
                b = 0xA2;
                break;
            case '\uFF54': // FF54 -> FULLWIDTH LATIN SMALL LETTER T
                b = 0xA3;
                break;
            case '\uFF55': // FF55 -> FULLWIDTH LATIN SMALL LETTER U
                b = 0xA4;
                break;
            case '\uFF56': // FF56 -> FULLWIDTH LATIN SMALL LETTER V
                b = 0xA5;
                break;
            case '\uFF57': // FF57 -> FULLWIDTH LATIN SMALL LETTER W
                b = 0xA6;
                break;
            case '\uFF58': // FF58 -> FULLWIDTH LATIN SMALL LETTER X
                b = 0xA7;
                break;
            case '\uFF59': // FF59 -> FULLWIDTH LATIN SMALL LETTER Y
                b = 0xA8;
                break;
            case '\uFF5A': // FF5A -> FULLWIDTH LATIN SMALL LETTER Z
                b = 0xA9;
                break;
            case '\uFF5B': // FF5B -> FULLWIDTH LEFT CURLY BRACKET
                b = 0xC0;
                break;
            case '\uFF5C': // FF5C -> FULLWIDTH VERTICAL LINE
                b = 0x4F;
                break;
            case '\uFF5D': // FF5D -> FULLWIDTH RIGHT CURLY BRACKET
                b = 0xD0;
                break;
            case '\uFF5E': // FF5E -> FULLWIDTH TILDE
                b = 0xBD;
                break;
            // U+0178 goes to 0xE8, the byte that decodes to plain 'Y' (0x59), so the diaeresis is
            // dropped on a round trip.
            case 'Ÿ': // 0178 -> LATIN CAPITAL LETTER Y WITH DIAERESIS
                b = 0xE8;
                break;
            // U+203E goes to 0xBC, which decodes to U+00AF, so an overline comes back as a macron.
            case '‾': // 203E -> OVERLINE
                b = 0xBC;
                break;
            // U+FF1F (fullwidth question mark) has no case of its own and lands here. It still
            // ends up as '?' through this default.
            default:
                // 0x6F is the byte whose decodeTable entry is 0x3F. Any unmappable char, including
                // every char above U+00FF without a case above, comes back as '?' after decoding.
                // No exception is raised.
                b = 0x6F; // '?'
                break;
        }

        // b is always in the range 0x00..0xFF. The cast keeps the low 8 bits, so 0xBB becomes the
        // byte -69.
        return (byte) b;
    }
}
