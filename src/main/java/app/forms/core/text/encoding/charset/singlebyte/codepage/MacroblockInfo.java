/*
 * Converts between single bytes and chars for one fixed code page, using two static lookup tables
 * built once when the class loads. The static initializer fills decodeMap with all 256 byte
 * values, then builds encodeMap by inverting it and skipping every byte that decodes to 0x3F.
 * decodeByte and encodeChar override hooks of ByteCharCoderBase: decoding is a plain table lookup,
 * while encoding tries the inverted table, then a switch of extra chars, then falls back to byte
 * 0x6F. Both methods need the tables to be complete before they run, and class initialization
 * ensures that happens before the first instance exists.
 */
package app.forms.core.text.encoding.charset.singlebyte.codepage;

import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold no lookup state of their own; all data lives in the static maps, so every
 * instance encodes and decodes the same way.
 */
public class MacroblockInfo extends ByteCharCoderBase {
    /**
     * Keyed by unsigned byte value 0x00–0xFF, with the char code that byte decodes to as the
     * value. All 256 keys are filled, so a lookup with a masked byte never returns null.
     */
    private static  HashMap<Integer,Integer> decodeMap = new HashMap<>();
    /**
     * Keyed by char code, with the unsigned byte value as the value. It is built only from
     * decodeMap, so it never holds key 0x3F or any char the table does not produce. Neither map is
     * written after the static initializer.
     */
    private static  HashMap<Integer,Integer> encodeMap = new HashMap<>();


    static {


        // Entries run in byte order, one per byte value. Editing an entry changes both directions,
        // because encodeMap is derived from this table. Any byte mapped to 0x3F becomes
        // decode-only.
        decodeMap.put(0x00, 0x00);
        decodeMap.put(0x01, 0x01);
        decodeMap.put(0x02, 0x02);
        decodeMap.put(0x03, 0x03);
        decodeMap.put(0x04, 0x9C);
        decodeMap.put(0x05, 0x09);
        decodeMap.put(0x06, 0x86);
        decodeMap.put(0x07, 0x7F);
        decodeMap.put(0x08, 0x97);
        decodeMap.put(0x09, 0x8D);
        decodeMap.put(0x0A, 0x8E);
        decodeMap.put(0x0B, 0x0B);
        decodeMap.put(0x0C, 0x0C);
        decodeMap.put(0x0D, 0x0D);
        decodeMap.put(0x0E, 0x0E);
        decodeMap.put(0x0F, 0x0F);
        decodeMap.put(0x10, 0x10);
        decodeMap.put(0x11, 0x11);
        decodeMap.put(0x12, 0x12);
        decodeMap.put(0x13, 0x13);
        decodeMap.put(0x14, 0x9D);
        decodeMap.put(0x15, 0x85);
        decodeMap.put(0x16, 0x08);
        decodeMap.put(0x17, 0x87);
        decodeMap.put(0x18, 0x18);
        decodeMap.put(0x19, 0x19);
        decodeMap.put(0x1A, 0x92);
        decodeMap.put(0x1B, 0x8F);
        decodeMap.put(0x1C, 0x1C);
        decodeMap.put(0x1D, 0x1D);
        decodeMap.put(0x1E, 0x1E);
        decodeMap.put(0x1F, 0x1F);
        decodeMap.put(0x20, 0x80);
        decodeMap.put(0x21, 0x81);
        decodeMap.put(0x22, 0x82);
        decodeMap.put(0x23, 0x83);
        decodeMap.put(0x24, 0x84);
        decodeMap.put(0x25, 0x0A);
        decodeMap.put(0x26, 0x17);
        decodeMap.put(0x27, 0x1B);
        decodeMap.put(0x28, 0x88);
        decodeMap.put(0x29, 0x89);
        decodeMap.put(0x2A, 0x8A);
        decodeMap.put(0x2B, 0x8B);
        decodeMap.put(0x2C, 0x8C);
        decodeMap.put(0x2D, 0x05);
        decodeMap.put(0x2E, 0x06);
        decodeMap.put(0x2F, 0x07);
        decodeMap.put(0x30, 0x90);
        decodeMap.put(0x31, 0x91);
        decodeMap.put(0x32, 0x16);
        decodeMap.put(0x33, 0x93);
        decodeMap.put(0x34, 0x94);
        decodeMap.put(0x35, 0x95);
        decodeMap.put(0x36, 0x96);
        decodeMap.put(0x37, 0x04);
        decodeMap.put(0x38, 0x98);
        decodeMap.put(0x39, 0x99);
        decodeMap.put(0x3A, 0x9A);
        decodeMap.put(0x3B, 0x9B);
        decodeMap.put(0x3C, 0x14);
        decodeMap.put(0x3D, 0x15);
        decodeMap.put(0x3E, 0x9E);
        decodeMap.put(0x3F, 0x1A);
        decodeMap.put(0x40, 0x20);
        // Several runs decode to values above 0xFF, for example 0x41–0x49 to 0xFF61–0xFF69. These
        // still fit in a char, so the narrowing in decodeByte keeps them intact.
        decodeMap.put(0x41, 0xFF61);
        decodeMap.put(0x42, 0xFF62);
        decodeMap.put(0x43, 0xFF63);
        decodeMap.put(0x44, 0xFF64);
        decodeMap.put(0x45, 0xFF65);
        decodeMap.put(0x46, 0xFF66);
        decodeMap.put(0x47, 0xFF67);
        decodeMap.put(0x48, 0xFF68);
        decodeMap.put(0x49, 0xFF69);
        decodeMap.put(0x4A, 0xA3);
        decodeMap.put(0x4B, 0x2E);
        decodeMap.put(0x4C, 0x3C);
        decodeMap.put(0x4D, 0x28);
        decodeMap.put(0x4E, 0x2B);
        decodeMap.put(0x4F, 0x7C);
        decodeMap.put(0x50, 0x26);
        decodeMap.put(0x51, 0xFF6A);
        decodeMap.put(0x52, 0xFF6B);
        decodeMap.put(0x53, 0xFF6C);
        decodeMap.put(0x54, 0xFF6D);
        decodeMap.put(0x55, 0xFF6E);
        decodeMap.put(0x56, 0xFF6F);
        decodeMap.put(0x57, 0x3F);
        decodeMap.put(0x58, 0xFF70);
        decodeMap.put(0x59, 0x3F);
        decodeMap.put(0x5A, 0x21);
        decodeMap.put(0x5B, 0xA5);
        decodeMap.put(0x5C, 0x2A);
        decodeMap.put(0x5D, 0x29);
        decodeMap.put(0x5E, 0x3B);
        decodeMap.put(0x5F, 0xAC);
        decodeMap.put(0x60, 0x2D);
        decodeMap.put(0x61, 0x2F);
        decodeMap.put(0x62, 0x61);
        decodeMap.put(0x63, 0x62);
        decodeMap.put(0x64, 0x63);
        decodeMap.put(0x65, 0x64);
        decodeMap.put(0x66, 0x65);
        decodeMap.put(0x67, 0x66);
        decodeMap.put(0x68, 0x67);
        decodeMap.put(0x69, 0x68);
        decodeMap.put(0x6A, 0x3F);
        decodeMap.put(0x6B, 0x2C);
        decodeMap.put(0x6C, 0x25);
        decodeMap.put(0x6D, 0x5F);
        decodeMap.put(0x6E, 0x3E);
        decodeMap.put(0x6F, 0x3F);
        decodeMap.put(0x70, 0x5B);
        decodeMap.put(0x71, 0x69);
        decodeMap.put(0x72, 0x6A);
        decodeMap.put(0x73, 0x6B);
        decodeMap.put(0x74, 0x6C);
        decodeMap.put(0x75, 0x6D);
        decodeMap.put(0x76, 0x6E);
        decodeMap.put(0x77, 0x6F);
        decodeMap.put(0x78, 0x70);
        decodeMap.put(0x79, 0x60);
        decodeMap.put(0x7A, 0x3A);
        decodeMap.put(0x7B, 0x23);
        decodeMap.put(0x7C, 0x40);
        decodeMap.put(0x7D, 0x27);
        decodeMap.put(0x7E, 0x3D);
        decodeMap.put(0x7F, 0x22);
        decodeMap.put(0x80, 0x5D);
        decodeMap.put(0x81, 0xFF71);
        decodeMap.put(0x82, 0xFF72);
        decodeMap.put(0x83, 0xFF73);
        decodeMap.put(0x84, 0xFF74);
        decodeMap.put(0x85, 0xFF75);
        decodeMap.put(0x86, 0xFF76);
        decodeMap.put(0x87, 0xFF77);
        decodeMap.put(0x88, 0xFF78);
        decodeMap.put(0x89, 0xFF79);
        decodeMap.put(0x8A, 0xFF7A);
        decodeMap.put(0x8B, 0x71);
        decodeMap.put(0x8C, 0xFF7B);
        decodeMap.put(0x8D, 0xFF7C);
        decodeMap.put(0x8E, 0xFF7D);
        decodeMap.put(0x8F, 0xFF7E);
        decodeMap.put(0x90, 0xFF7F);
        decodeMap.put(0x91, 0xFF80);
        decodeMap.put(0x92, 0xFF81);
        decodeMap.put(0x93, 0xFF82);
        decodeMap.put(0x94, 0xFF83);
        decodeMap.put(0x95, 0xFF84);
        decodeMap.put(0x96, 0xFF85);
        decodeMap.put(0x97, 0xFF86);
        decodeMap.put(0x98, 0xFF87);
        decodeMap.put(0x99, 0xFF88);
        decodeMap.put(0x9A, 0xFF89);
        decodeMap.put(0x9B, 0x72);
        decodeMap.put(0x9C, 0x3F);
        decodeMap.put(0x9D, 0xFF8A);
        decodeMap.put(0x9E, 0xFF8B);
        decodeMap.put(0x9F, 0xFF8C);
        decodeMap.put(0xA0, 0x7E);
        decodeMap.put(0xA1, 0x203E);
        decodeMap.put(0xA2, 0xFF8D);
        decodeMap.put(0xA3, 0xFF8E);
        decodeMap.put(0xA4, 0xFF8F);
        decodeMap.put(0xA5, 0xFF90);
        decodeMap.put(0xA6, 0xFF91);
        decodeMap.put(0xA7, 0xFF92);
        decodeMap.put(0xA8, 0xFF93);
        decodeMap.put(0xA9, 0xFF94);
        decodeMap.put(0xAA, 0xFF95);
        decodeMap.put(0xAB, 0x73);
        decodeMap.put(0xAC, 0xFF96);
        decodeMap.put(0xAD, 0xFF97);
        decodeMap.put(0xAE, 0xFF98);
        decodeMap.put(0xAF, 0xFF99);
        decodeMap.put(0xB0, 0x5E);
        decodeMap.put(0xB1, 0xA2);
        decodeMap.put(0xB2, 0x5C);
        decodeMap.put(0xB3, 0x74);
        decodeMap.put(0xB4, 0x75);
        decodeMap.put(0xB5, 0x76);
        decodeMap.put(0xB6, 0x77);
        decodeMap.put(0xB7, 0x78);
        decodeMap.put(0xB8, 0x79);
        decodeMap.put(0xB9, 0x7A);
        decodeMap.put(0xBA, 0xFF9A);
        decodeMap.put(0xBB, 0xFF9B);
        decodeMap.put(0xBC, 0xFF9C);
        decodeMap.put(0xBD, 0xFF9D);
        decodeMap.put(0xBE, 0xFF9E);
        decodeMap.put(0xBF, 0xFF9F);
        decodeMap.put(0xC0, 0x7B);
        decodeMap.put(0xC1, 0x41);
        decodeMap.put(0xC2, 0x42);
        decodeMap.put(0xC3, 0x43);
        decodeMap.put(0xC4, 0x44);
        decodeMap.put(0xC5, 0x45);
        decodeMap.put(0xC6, 0x46);
        decodeMap.put(0xC7, 0x47);
        decodeMap.put(0xC8, 0x48);
        decodeMap.put(0xC9, 0x49);
        decodeMap.put(0xCA, 0x3F);
        decodeMap.put(0xCB, 0x3F);
        decodeMap.put(0xCC, 0x3F);
        decodeMap.put(0xCD, 0x3F);
        decodeMap.put(0xCE, 0x3F);
        decodeMap.put(0xCF, 0x3F);
        decodeMap.put(0xD0, 0x7D);
        decodeMap.put(0xD1, 0x4A);
        decodeMap.put(0xD2, 0x4B);
        decodeMap.put(0xD3, 0x4C);
        decodeMap.put(0xD4, 0x4D);
        decodeMap.put(0xD5, 0x4E);
        decodeMap.put(0xD6, 0x4F);
        decodeMap.put(0xD7, 0x50);
        decodeMap.put(0xD8, 0x51);
        decodeMap.put(0xD9, 0x52);
        decodeMap.put(0xDA, 0x3F);
        decodeMap.put(0xDB, 0x3F);
        decodeMap.put(0xDC, 0x3F);
        decodeMap.put(0xDD, 0x3F);
        decodeMap.put(0xDE, 0x3F);
        decodeMap.put(0xDF, 0x3F);
        decodeMap.put(0xE0, 0x24);
        decodeMap.put(0xE1, 0x3F);
        decodeMap.put(0xE2, 0x53);
        decodeMap.put(0xE3, 0x54);
        decodeMap.put(0xE4, 0x55);
        decodeMap.put(0xE5, 0x56);
        decodeMap.put(0xE6, 0x57);
        decodeMap.put(0xE7, 0x58);
        decodeMap.put(0xE8, 0x59);
        decodeMap.put(0xE9, 0x5A);
        decodeMap.put(0xEA, 0x3F);
        decodeMap.put(0xEB, 0x3F);
        decodeMap.put(0xEC, 0x3F);
        decodeMap.put(0xED, 0x3F);
        decodeMap.put(0xEE, 0x3F);
        decodeMap.put(0xEF, 0x3F);
        decodeMap.put(0xF0, 0x30);
        decodeMap.put(0xF1, 0x31);
        decodeMap.put(0xF2, 0x32);
        decodeMap.put(0xF3, 0x33);
        decodeMap.put(0xF4, 0x34);
        decodeMap.put(0xF5, 0x35);
        decodeMap.put(0xF6, 0x36);
        decodeMap.put(0xF7, 0x37);
        decodeMap.put(0xF8, 0x38);
        decodeMap.put(0xF9, 0x39);
        decodeMap.put(0xFA, 0x3F);
        decodeMap.put(0xFB, 0x3F);
        decodeMap.put(0xFC, 0x3F);
        decodeMap.put(0xFD, 0x3F);
        decodeMap.put(0xFE, 0x3F);
        decodeMap.put(0xFF, 0x9F);
        // reverse mapping, leaving out bytes that only decode to the '?' substitute
        for(Map.Entry e : decodeMap.entrySet())
            if((int)e.getValue()!=0x3F)
                encodeMap.put((int)e.getValue(),(int)e.getKey());

    }

    /**
     * The tables are static and already built, so construction only forwards a fixed value to the
     * base class, which defines its meaning.
     */
    public MacroblockInfo() {
        super(0x4F42);
    }

    @Override
    protected final char decodeByte(byte c) {

        // Java bytes are signed, so the 0xff mask turns byte -1 into key 0xFF, which decodes to
        // 0x9F. Without the mask, bytes 0x80–0xFF would look up negative keys, get null, and
        // intValue would throw. The int result is narrowed to char, which holds every value in the
        // table.
        return (char) (decodeMap.get((int)(c)&0xff)).intValue();
    }

    @Override
    protected final byte encodeChar(char c) {
        // A direct hit is the common path: for example, char 0x41 maps back to byte 0xC1.
        // byteValue narrows the stored int, so 0xC1 comes back as (byte)-63, and decodeByte masks
        // that back to 0xC1.
        if(encodeMap.containsKey((int)c))
            return encodeMap.get((int)c).byteValue();

        // fullwidth forms fall back to the byte of their narrow counterpart; anything else becomes 0x6F
        switch(c){
            // U+0178 shares byte 0xE8 with fullwidth Ｙ below, so it decodes back as 0x59 rather
            // than as itself.
            case '\u0178': c = 0xE8; break;
            // Each case reuses c to hold the target byte value rather than a char. For instance,
            // '！' becomes 0x5A, which decodes to 0x21.
            case '！': c = 0x5A; break;
            case '＂': c = 0x7F; break;
            case '＃': c = 0x7B; break;
            case '＄': c = 0xE0; break;
            case '％': c = 0x6C; break;
            case '＆': c = 0x50; break;
            case '＇': c = 0x7D; break;
            case '（': c = 0x4D; break;
            case '）': c = 0x5D; break;
            case '＊': c = 0x5C; break;
            case '＋': c = 0x4E; break;
            case '，': c = 0x6B; break;
            case '－': c = 0x60; break;
            case '．': c = 0x4B; break;
            case '／': c = 0x61; break;
            // Digits map to 0xF0–0xF9, the bytes that decode to 0x30–0x39.
            case '０': c = 0xF0; break;
            case '１': c = 0xF1; break;
            case '２': c = 0xF2; break;
            case '３': c = 0xF3; break;
            case '４': c = 0xF4; break;
            case '５': c = 0xF5; break;
            case '６': c = 0xF6; break;
            case '７': c = 0xF7; break;
            case '８': c = 0xF8; break;
            case '９': c = 0xF9; break;
            case '：': c = 0x7A; break;
            case '；': c = 0x5E; break;
            case '＜': c = 0x4C; break;
            case '＝': c = 0x7E; break;
            case '＞': c = 0x6E; break;

            case '＠': c = 0x7C; break;
            // Uppercase letters skip 0xCA–0xD0 and 0xDA–0xE1, because the table gives those bytes
            // to 0x3F or to symbols such as 0x7D and 0x24.
            case 'Ａ': c = 0xC1; break;
            case 'Ｂ': c = 0xC2; break;
            case 'Ｃ': c = 0xC3; break;
            case 'Ｄ': c = 0xC4; break;
            case 'Ｅ': c = 0xC5; break;
            case 'Ｆ': c = 0xC6; break;
            case 'Ｇ': c = 0xC7; break;
            case 'Ｈ': c = 0xC8; break;
            case 'Ｉ': c = 0xC9; break;
            case 'Ｊ': c = 0xD1; break;
            case 'Ｋ': c = 0xD2; break;
            case 'Ｌ': c = 0xD3; break;
            case 'Ｍ': c = 0xD4; break;
            case 'Ｎ': c = 0xD5; break;
            case 'Ｏ': c = 0xD6; break;
            case 'Ｐ': c = 0xD7; break;
            case 'Ｑ': c = 0xD8; break;
            case 'Ｒ': c = 0xD9; break;
            case 'Ｓ': c = 0xE2; break;
            case 'Ｔ': c = 0xE3; break;
            case 'Ｕ': c = 0xE4; break;
            case 'Ｖ': c = 0xE5; break;
            case 'Ｗ': c = 0xE6; break;
            case 'Ｘ': c = 0xE7; break;
            case 'Ｙ': c = 0xE8; break;
            case 'Ｚ': c = 0xE9; break;
            // Bracket and symbol cases point at the same bytes that encodeMap holds for their
            // narrow forms. For example, '［' goes to 0x70, which decodes to 0x5B.
            case '［': c = 0x70; break;
            case '＼': c = 0xB2; break;
            case '］': c = 0x80; break;
            case '＾': c = 0xB0; break;
            case '＿': c = 0x6D; break;
            case '｀': c = 0x79; break;
            // Lowercase letters are not contiguous in byte space. ｉ jumps from 0x69 to 0x71, and
            // ｑ, ｒ, ｓ sit at 0x8B, 0x9B and 0xAB, which is where the table places 0x71–0x73.
            case 'ａ': c = 0x62; break;
            case 'ｂ': c = 0x63; break;
            case 'ｃ': c = 0x64; break;
            case 'ｄ': c = 0x65; break;
            case 'ｅ': c = 0x66; break;
            case 'ｆ': c = 0x67; break;
            case 'ｇ': c = 0x68; break;
            case 'ｈ': c = 0x69; break;
            case 'ｉ': c = 0x71; break;
            case 'ｊ': c = 0x72; break;
            case 'ｋ': c = 0x73; break;
            case 'ｌ': c = 0x74; break;
            case 'ｍ': c = 0x75; break;
            case 'ｎ': c = 0x76; break;
            case 'ｏ': c = 0x77; break;
            case 'ｐ': c = 0x78; break;
            case 'ｑ': c = 0x8B; break;
            case 'ｒ': c = 0x9B; break;
            case 'ｓ': c = 0xAB; break;
            case 'ｔ': c = 0xB3; break;
            case 'ｕ': c = 0xB4; break;
            case 'ｖ': c = 0xB5; break;
            case 'ｗ': c = 0xB6; break;
            case 'ｘ': c = 0xB7; break;
            case 'ｙ': c = 0xB8; break;
            case 'ｚ': c = 0xB9; break;
            case '｛': c = 0xC0; break;
            case '｜': c = 0x4F; break;
            case '｝': c = 0xD0; break;
            case '～': c = 0xA0; break;
            // A char found neither in encodeMap nor among the cases lands here; this includes '?'
            // itself and the fullwidth question mark. Because byte 0x6F decodes to 0x3F, such text
            // reads back as '?', and encoding '?' round-trips.
            default: return 0x6F;
        }
        // Reached only through a case. Values of 0x80 and up narrow to negative bytes: for
        // example, 0xF0 from '０' returns -16, and decodeByte's mask restores it to 0xF0, which
        // decodes to 0x30.
        return (byte) c;

    }
}
