/*
 * Maps each byte value to one char and back through two static lookup tables that a static
 * initializer fills once when the class loads. byteToChar is written out for all 256 byte values,
 * and charToByte is then built as its inverse. decodeByte reads byteToChar directly. encodeChar
 * looks in charToByte first, falls back to a switch over extra chars, and ends in a default byte
 * for anything unmatched. The two final overrides replace SingleByteCodec3's protected encodeChar
 * and decodeByte, and the class adds no per-instance state.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class SingleByteCharset extends SingleByteCodec3
{
    /**
     * Keys are unsigned byte values 0–255 stored as ints, and each value is a char code stored as
     * an int. Every byte value has exactly one entry, so decodeByte's lookup always finds a key.
     * The map is private and static, shared by all instances, and written only in the static
     * initializer below.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<Integer, Integer>();
    /**
     * Reverse map from char code to byte value, filled by the loop at the end of the static block.
     * A char missing from this map falls through to encodeChar's switch.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<Integer, Integer>();

    /**
     * Runs once when the class loads. Both fields are declared above this block, so their
     * initializers run first and the maps exist before any put.
     */
    static
    {
        // Keys run in order from 0x00 to 0xff with no gaps, 256 entries in all. If an entry were
        // dropped, decodeByte would unbox a null for that byte and throw a NullPointerException.
        // Changing a value here changes decoding directly and also changes encoding, because
        // charToByte is derived from this map.
        byteToChar.put(0, 0x0000);
        byteToChar.put(0x01, 0x0001);
        byteToChar.put(0x02, 0x0002);
        byteToChar.put(0x03, 0x0003);
        byteToChar.put(0x04, 0x009c);
        byteToChar.put(0x05, 0x0009);
        byteToChar.put(0x06, 0x0086);
        byteToChar.put(0x07, 0x007f);
        byteToChar.put(0x08, 0x0097);
        byteToChar.put(0x09, 0x008d);
        byteToChar.put(0x0a, 0x008e);
        byteToChar.put(0x0b, 0x000b);
        byteToChar.put(0x0c, 0x000c);
        byteToChar.put(0x0d, 0x000d);
        byteToChar.put(0x0e, 0x000e);
        byteToChar.put(0x0f, 0x000f);
        byteToChar.put(0x10, 0x0010);
        byteToChar.put(0x11, 0x0011);
        byteToChar.put(0x12, 0x0012);
        byteToChar.put(0x13, 0x0013);
        byteToChar.put(0x14, 0x009d);
        byteToChar.put(0x15, 0x0085);
        byteToChar.put(0x16, 0x0008);
        byteToChar.put(0x17, 0x0087);
        byteToChar.put(0x18, 0x0018);
        byteToChar.put(0x19, 0x0019);
        byteToChar.put(0x1a, 0x0092);
        byteToChar.put(0x1b, 0x008f);
        byteToChar.put(0x1c, 0x001c);
        byteToChar.put(0x1d, 0x001d);
        byteToChar.put(0x1e, 0x001e);
        byteToChar.put(0x1f, 0x001f);
        byteToChar.put(0x20, 0x0080);
        byteToChar.put(0x21, 0x0081);
        byteToChar.put(0x22, 0x0082);
        byteToChar.put(0x23, 0x0083);
        byteToChar.put(0x24, 0x0084);
        byteToChar.put(0x25, 0x000a);
        byteToChar.put(0x26, 0x0017);
        byteToChar.put(0x27, 0x001b);
        byteToChar.put(0x28, 0x0088);
        byteToChar.put(0x29, 0x0089);
        byteToChar.put(0x2a, 0x008a);
        byteToChar.put(0x2b, 0x008b);
        byteToChar.put(0x2c, 0x008c);
        byteToChar.put(0x2d, 0x0005);
        byteToChar.put(0x2e, 0x0006);
        byteToChar.put(0x2f, 0x0007);
        byteToChar.put(0x30, 0x0090);
        byteToChar.put(0x31, 0x0091);
        byteToChar.put(0x32, 0x0016);
        byteToChar.put(0x33, 0x0093);
        byteToChar.put(0x34, 0x0094);
        byteToChar.put(0x35, 0x0095);
        byteToChar.put(0x36, 0x0096);
        byteToChar.put(0x37, 0x0004);
        byteToChar.put(0x38, 0x0098);
        byteToChar.put(0x39, 0x0099);
        byteToChar.put(0x3a, 0x009a);
        byteToChar.put(0x3b, 0x009b);
        byteToChar.put(0x3c, 0x0014);
        byteToChar.put(0x3d, 0x0015);
        byteToChar.put(0x3e, 0x009e);
        byteToChar.put(0x3f, 0x001a);
        byteToChar.put(0x40, 0x0020);
        byteToChar.put(0x41, 0x00a0);
        byteToChar.put(0x42, 0x00e2);
        byteToChar.put(0x43, 0x007b);
        byteToChar.put(0x44, 0x00e0);
        byteToChar.put(0x45, 0x00e1);
        byteToChar.put(0x46, 0x00e3);
        byteToChar.put(0x47, 0x00e5);
        byteToChar.put(0x48, 0x00e7);
        byteToChar.put(0x49, 0x00f1);
        byteToChar.put(0x4a, 0x00c4);
        byteToChar.put(0x4b, 0x002e);
        byteToChar.put(0x4c, 0x003c);
        byteToChar.put(0x4d, 0x0028);
        byteToChar.put(0x4e, 0x002b);
        byteToChar.put(0x4f, 0x0021);
        byteToChar.put(0x50, 0x0026);
        byteToChar.put(0x51, 0x00e9);
        byteToChar.put(0x52, 0x00ea);
        byteToChar.put(0x53, 0x00eb);
        byteToChar.put(0x54, 0x00e8);
        byteToChar.put(0x55, 0x00ed);
        byteToChar.put(0x56, 0x00ee);
        byteToChar.put(0x57, 0x00ef);
        byteToChar.put(0x58, 0x00ec);
        byteToChar.put(0x59, 0x007e);
        byteToChar.put(0x5a, 0x00dc);
        byteToChar.put(0x5b, 0x0024);
        byteToChar.put(0x5c, 0x002a);
        byteToChar.put(0x5d, 0x0029);
        byteToChar.put(0x5e, 0x003b);
        byteToChar.put(0x5f, 0x005e);
        byteToChar.put(0x60, 0x002d);
        byteToChar.put(0x61, 0x002f);
        byteToChar.put(0x62, 0x00c2);
        byteToChar.put(0x63, 0x005b);
        byteToChar.put(0x64, 0x00c0);
        byteToChar.put(0x65, 0x00c1);
        byteToChar.put(0x66, 0x00c3);
        byteToChar.put(0x67, 0x00c5);
        byteToChar.put(0x68, 0x00c7);
        byteToChar.put(0x69, 0x00d1);
        byteToChar.put(0x6a, 0x00f6);
        byteToChar.put(0x6b, 0x002c);
        byteToChar.put(0x6c, 0x0025);
        byteToChar.put(0x6d, 0x005f);
        byteToChar.put(0x6e, 0x003e);
        byteToChar.put(0x6f, 0x003f);
        byteToChar.put(0x70, 0x00f8);
        byteToChar.put(0x71, 0x00c9);
        byteToChar.put(0x72, 0x00ca);
        byteToChar.put(0x73, 0x00cb);
        byteToChar.put(0x74, 0x00c8);
        byteToChar.put(0x75, 0x00cd);
        byteToChar.put(0x76, 0x00ce);
        byteToChar.put(0x77, 0x00cf);
        byteToChar.put(0x78, 0x00cc);
        byteToChar.put(0x79, 0x0060);
        byteToChar.put(0x7a, 0x003a);
        byteToChar.put(0x7b, 0x0023);
        byteToChar.put(0x7c, 0x00a7);
        byteToChar.put(0x7d, 0x0027);
        byteToChar.put(0x7e, 0x003d);
        byteToChar.put(0x7f, 0x0022);
        // The keys from 0x80 up are the ones that negative Java bytes reach after decodeByte masks
        // them. For example, (byte) -128 becomes 0x80.
        byteToChar.put(0x80, 0x00d8);
        byteToChar.put(0x81, 0x0061);
        byteToChar.put(0x82, 0x0062);
        byteToChar.put(0x83, 0x0063);
        byteToChar.put(0x84, 0x0064);
        byteToChar.put(0x85, 0x0065);
        byteToChar.put(0x86, 0x0066);
        byteToChar.put(0x87, 0x0067);
        byteToChar.put(0x88, 0x0068);
        byteToChar.put(0x89, 0x0069);
        byteToChar.put(0x8a, 0x00ab);
        byteToChar.put(0x8b, 0x00bb);
        byteToChar.put(0x8c, 0x00f0);
        byteToChar.put(0x8d, 0x00fd);
        byteToChar.put(0x8e, 0x00fe);
        byteToChar.put(0x8f, 0x00b1);
        byteToChar.put(0x90, 0x00b0);
        byteToChar.put(0x91, 0x006a);
        byteToChar.put(0x92, 0x006b);
        byteToChar.put(0x93, 0x006c);
        byteToChar.put(0x94, 0x006d);
        byteToChar.put(0x95, 0x006e);
        byteToChar.put(0x96, 0x006f);
        byteToChar.put(0x97, 0x0070);
        byteToChar.put(0x98, 0x0071);
        byteToChar.put(0x99, 0x0072);
        byteToChar.put(0x9a, 0x00aa);
        byteToChar.put(0x9b, 0x00ba);
        byteToChar.put(0x9c, 0x00e6);
        byteToChar.put(0x9d, 0x00b8);
        byteToChar.put(0x9e, 0x00c6);
        byteToChar.put(0x9f, 0x20ac);
        byteToChar.put(0xa0, 0x00b5);
        byteToChar.put(0xa1, 0x00df);
        byteToChar.put(0xa2, 0x0073);
        byteToChar.put(0xa3, 0x0074);
        byteToChar.put(0xa4, 0x0075);
        byteToChar.put(0xa5, 0x0076);
        byteToChar.put(0xa6, 0x0077);
        byteToChar.put(0xa7, 0x0078);
        byteToChar.put(0xa8, 0x0079);
        byteToChar.put(0xa9, 0x007a);
        byteToChar.put(0xaa, 0x00a1);
        byteToChar.put(0xab, 0x00bf);
        byteToChar.put(0xac, 0x00d0);
        byteToChar.put(0xad, 0x00dd);
        byteToChar.put(0xae, 0x00de);
        byteToChar.put(0xaf, 0x00ae);
        byteToChar.put(0xb0, 0x00a2);
        byteToChar.put(0xb1, 0x00a3);
        byteToChar.put(0xb2, 0x00a5);
        byteToChar.put(0xb3, 0x00b7);
        byteToChar.put(0xb4, 0x00a9);
        byteToChar.put(0xb5, 0x0040);
        byteToChar.put(0xb6, 0x00b6);
        byteToChar.put(0xb7, 0x00bc);
        byteToChar.put(0xb8, 0x00bd);
        byteToChar.put(0xb9, 0x00be);
        byteToChar.put(0xba, 0x00ac);
        byteToChar.put(0xbb, 0x007c);
        byteToChar.put(0xbc, 0x00af);
        byteToChar.put(0xbd, 0x00a8);
        byteToChar.put(0xbe, 0x00b4);
        byteToChar.put(0xbf, 0x00d7);
        byteToChar.put(0xc0, 0x00e4);
        byteToChar.put(0xc1, 0x0041);
        byteToChar.put(0xc2, 0x0042);
        byteToChar.put(0xc3, 0x0043);
        byteToChar.put(0xc4, 0x0044);
        byteToChar.put(0xc5, 0x0045);
        byteToChar.put(0xc6, 0x0046);
        byteToChar.put(0xc7, 0x0047);
        byteToChar.put(0xc8, 0x0048);
        byteToChar.put(0xc9, 0x0049);
        byteToChar.put(0xca, 0x00ad);
        byteToChar.put(0xcb, 0x00f4);
        byteToChar.put(0xcc, 0x00a6);
        byteToChar.put(0xcd, 0x00f2);
        byteToChar.put(0xce, 0x00f3);
        byteToChar.put(0xcf, 0x00f5);
        byteToChar.put(0xd0, 0x00fc);
        byteToChar.put(0xd1, 0x004a);
        byteToChar.put(0xd2, 0x004b);
        byteToChar.put(0xd3, 0x004c);
        byteToChar.put(0xd4, 0x004d);
        byteToChar.put(0xd5, 0x004e);
        byteToChar.put(0xd6, 0x004f);
        byteToChar.put(0xd7, 0x0050);
        byteToChar.put(0xd8, 0x0051);
        byteToChar.put(0xd9, 0x0052);
        byteToChar.put(0xda, 0x00b9);
        byteToChar.put(0xdb, 0x00fb);
        byteToChar.put(0xdc, 0x007d);
        byteToChar.put(0xdd, 0x00f9);
        byteToChar.put(0xde, 0x00fa);
        byteToChar.put(0xdf, 0x00ff);
        byteToChar.put(0xe0, 0x00d6);
        byteToChar.put(0xe1, 0x00f7);
        byteToChar.put(0xe2, 0x0053);
        byteToChar.put(0xe3, 0x0054);
        byteToChar.put(0xe4, 0x0055);
        byteToChar.put(0xe5, 0x0056);
        byteToChar.put(0xe6, 0x0057);
        byteToChar.put(0xe7, 0x0058);
        byteToChar.put(0xe8, 0x0059);
        byteToChar.put(0xe9, 0x005a);
        byteToChar.put(0xea, 0x00b2);
        byteToChar.put(0xeb, 0x00d4);
        byteToChar.put(0xec, 0x005c);
        byteToChar.put(0xed, 0x00d2);
        byteToChar.put(0xee, 0x00d3);
        byteToChar.put(0xef, 0x00d5);
        byteToChar.put(0xf0, 0x0030);
        byteToChar.put(0xf1, 0x0031);
        byteToChar.put(0xf2, 0x0032);
        byteToChar.put(0xf3, 0x0033);
        byteToChar.put(0xf4, 0x0034);
        byteToChar.put(0xf5, 0x0035);
        byteToChar.put(0xf6, 0x0036);
        byteToChar.put(0xf7, 0x0037);
        byteToChar.put(0xf8, 0x0038);
        byteToChar.put(0xf9, 0x0039);
        byteToChar.put(0xfa, 0x00b3);
        byteToChar.put(0xfb, 0x00db);
        byteToChar.put(0xfc, 0x005d);
        byteToChar.put(0xfd, 0x00d9);
        byteToChar.put(0xfe, 0x00da);
        byteToChar.put(0xff, 0x009f);

        // This loop must stay after the last put so that the reverse map sees every entry. If two
        // keys ever held the same char, charToByte would keep whichever key the HashMap iteration
        // visits last, and that order does not follow key order.
        for (Map.Entry<Integer, Integer> p : byteToChar.entrySet())
            charToByte.put(p.getValue(), p.getKey());

    }

    /**
     * The tables are static, so building an instance only passes the fixed number to
     * SingleByteCodec3 and creates no lookup data of its own.
     */
    public SingleByteCharset()
    {
        super(1141);
    }

    /**
     * Returns a signed Java byte. Byte values from 0x80 to 0xff come back negative after the
     * narrowing cast; for example, 0xb5 becomes -75.
     */
    @Override
    protected final byte encodeChar(char ch)
    {
        // Holds the unsigned byte value, 0–255, until the final cast.
        int i;
        // The table takes priority. A char found here never reaches the switch, so adding a switch
        // case for a char that is already in the table has no effect.
        if (charToByte.containsKey((int) ch))
            i = charToByte.get((int) ch);
        else
        {
            // Full-width forms and a few look-alikes map to their plain counterparts; anything else becomes '?'
            switch (ch)
            {
                // Every byte these cases yield also has its own entry in byteToChar. A char
                // reaches the switch only when it is not a value of byteToChar, so decoding the
                // byte returns the table's char for that byte and never the char that was encoded.
                // For example, '＠' encodes to 0xb5, and decodeByte of 0xb5 returns byteToChar's
                // entry for 0xb5. Round trips through these cases therefore do not give back their
                // input.
                case '＠':
                    i = 0xb5;
                    break;
                case 'Ａ':
                    i = 0xc1;
                    break;
                case 'Ｂ':
                    i = 0xc2;
                    break;
                case 'Ｃ':
                    i = 0xc3;
                    break;
                case 'Ｄ':
                    i = 0xc4;
                    break;
                case 'Ｅ':
                    i = 0xc5;
                    break;
                case 'Ｆ':
                    i = 0xc6;
                    break;
                case 'Ｇ':
                    i = 0xc7;
                    break;
                case 'Ｈ':
                    i = 0xc8;
                    break;
                case 'Ｉ':
                    i = 0xc9;
                    break;
                // The byte values are not contiguous across the letters: 'Ｉ' gives 0xc9 but 'Ｊ'
                // gives 0xd1, and 'Ｒ' gives 0xd9 but 'Ｓ' gives 0xe2. Because of this, the values
                // cannot be computed from the char's offset and are listed case by case.
                case 'Ｊ':
                    i = 0xd1;
                    break;
                case 'Ｋ':
                    i = 0xd2;
                    break;
                case 'Ｌ':
                    i = 0xd3;
                    break;
                case 'Ｍ':
                    i = 0xd4;
                    break;
                case 'Ｎ':
                    i = 0xd5;
                    break;
                case 'Ｏ':
                    i = 0xd6;
                    break;
                case 'Ｐ':
                    i = 0xd7;
                    break;
                case 'Ｑ':
                    i = 0xd8;
                    break;
                case 'Ｒ':
                    i = 0xd9;
                    break;
                case 'Ｓ':
                    i = 0xe2;
                    break;
                case 'Ｔ':
                    i = 0xe3;
                    break;
                case 'Ｕ':
                    i = 0xe4;
                    break;
                case 'Ｖ':
                    i = 0xe5;
                    break;
                case 'Ｗ':
                    i = 0xe6;
                    break;
                case 'Ｘ':
                    i = 0xe7;
                    break;
                case 'Ｙ':
                // The two labels fall through to one assignment, so two different chars both
                // encode to 0xe8. On decoding, only byteToChar's char for 0xe8 comes back.
                case 'Ÿ':
                    i = 0xe8;
                    break;
                case 'Ｚ':
                    i = 0xe9;
                    break;
                // The lowercase run has the same breaks as the uppercase one: 'ｉ' gives 0x89 and
                // 'ｊ' gives 0x91, 'ｒ' gives 0x99 and 'ｓ' gives 0xa2.
                case 'ａ':
                    i = 0x81;
                    break;
                case 'ｂ':
                    i = 0x82;
                    break;
                case 'ｃ':
                    i = 0x83;
                    break;
                case 'ｄ':
                    i = 0x84;
                    break;
                case 'ｅ':
                    i = 0x85;
                    break;
                case 'ｆ':
                    i = 0x86;
                    break;
                case 'ｇ':
                    i = 0x87;
                    break;
                case 'ｈ':
                    i = 0x88;
                    break;
                case 'ｉ':
                    i = 0x89;
                    break;
                case 'ｊ':
                    i = 0x91;
                    break;
                case 'ｋ':
                    i = 0x92;
                    break;
                case 'ｌ':
                    i = 0x93;
                    break;
                case 'ｍ':
                    i = 0x94;
                    break;
                case 'ｎ':
                    i = 0x95;
                    break;
                case 'ｏ':
                    i = 0x96;
                    break;
                case 'ｐ':
                    i = 0x97;
                    break;
                case 'ｑ':
                    i = 0x98;
                    break;
                case 'ｒ':
                    i = 0x99;
                    break;
                case 'ｓ':
                    i = 0xa2;
                    break;
                case 'ｔ':
                    i = 0xa3;
                    break;
                case 'ｕ':
                    i = 0xa4;
                    break;
                case 'ｖ':
                    i = 0xa5;
                    break;
                case 'ｗ':
                    i = 0xa6;
                    break;
                case 'ｘ':
                    i = 0xa7;
                    break;
                case 'ｙ':
                    i = 0xa8;
                    break;
                case 'ｚ':
                    i = 0xa9;
                    break;
                case '｀':
                    i = 0x79;
                    break;
                case '［':
                    i = 0x63;
                    break;
                case '］':
                    i = 0xfc;
                    break;
                case '／':
                    i = 0x61;
                    break;
                // Unlike the letters, the ten digit cases are consecutive, from 0xf0 for '０'
                // through 0xf9 for '９', one apart.
                case '０':
                    i = 0xf0;
                    break;
                case '１':
                    i = 0xf1;
                    break;
                case '２':
                    i = 0xf2;
                    break;
                case '３':
                    i = 0xf3;
                    break;
                case '４':
                    i = 0xf4;
                    break;
                case '５':
                    i = 0xf5;
                    break;
                case '６':
                    i = 0xf6;
                    break;
                case '７':
                    i = 0xf7;
                    break;
                case '８':
                    i = 0xf8;
                    break;
                case '９':
                    i = 0xf9;
                    break;
                case '＿':
                    i = 0x6d;
                    break;
                case '～':
                    i = 0x59;
                    break;
                case '＃':
                    i = 0x7b;
                    break;
                case '！':
                    i = 0x4f;
                    break;
                case '＂':
                    i = 0x7f;
                    break;
                case '＄':
                    i = 0x5b;
                    break;
                case '％':
                    i = 0x6c;
                    break;
                case '＆':
                    i = 0x50;
                    break;
                case '＇':
                    i = 0x7d;
                    break;
                case '（':
                    i = 0x4d;
                    break;
                case '）':
                    i = 0x5d;
                    break;
                case '＊':
                    i = 0x5c;
                    break;
                case '＋':
                    i = 0x4e;
                    break;
                case '，':
                    i = 0x6b;
                    break;
                case '－':
                    i = 0x60;
                    break;
                case '．':
                    i = 0x4b;
                    break;
                case '：':
                    i = 0x7a;
                    break;
                case '；':
                    i = 0x5e;
                    break;
                case '＜':
                    i = 0x4c;
                    break;
                case '＝':
                    i = 0x7e;
                    break;
                case '＞':
                    i = 0x6e;
                    break;
                case '＼':
                    i = 0xec;
                    break;
                case '＾':
                    i = 0x5f;
                    break;
                case '｛':
                    i = 0x43;
                    break;
                case '｜':
                    i = 0xbb;
                    break;
                case '｝':
                    i = 0xdc;
                    break;
                case '‾':
                    i = 0xbc;
                    break;
                default:
                    // 111 is 0x6f. Any char that neither the table nor a case label matches ends
                    // up here without an exception, and several distinct inputs collapse to this
                    // one byte. This includes every surrogate half, because no table value or case
                    // label falls in the surrogate range and the method works one char at a time.
                    i = 111;
                    break;
            }
        }
        // At this point i is always in 0–255. A value from charToByte is one of byteToChar's keys,
        // and every switch constant is at most 0xff. Narrowing to byte keeps the low 8 bits, so no
        // value is lost.
        return (byte) i;
    }

    /**
     * Reverse of encodeChar, done with one map lookup and no fallback.
     */
    @Override
    protected final char decodeByte(byte b)
    {
        // (int) b sign-extends a negative byte, and & 255 undoes that. For example, (byte) 0x9f is
        // -97, and masking gives 159, which is 0x9f. Without the mask, a negative key would find
        // no entry and unboxing the null would throw. The Integer is then unboxed and narrowed to
        // char; every value in the table fits in a char.
        return (char) (int) byteToChar.get((int) b & 255);
    }
}
