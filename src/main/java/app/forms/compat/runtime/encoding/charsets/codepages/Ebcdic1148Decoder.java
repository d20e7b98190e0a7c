/*
 * Converts single bytes to UTF-16 chars and back using two static tables that are filled once when
 * the class loads. The first is a literal 256-entry byte-to-code-point table, and the second is
 * its inverse, built from it. decodeByte masks the signed byte to 0..255 and looks it up in the
 * first table. encodeChar tries the inverse table first, then a switch that folds fullwidth forms
 * and two other characters onto bytes the table already uses, and otherwise returns 0x6F. The
 * constructor only passes 1148 to the base class, so every instance shares the same tables.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

public class Ebcdic1148Decoder extends ByteCharCoderBase {
    /**
     * Keyed by unsigned byte value. Each key from 0 through 255 is put exactly once, in order, in
     * the static block below, so a lookup with a masked byte always finds an entry. Values are
     * code points small enough to cast to char.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<>();
    /**
     * Derived entirely from byteToCharMap by the loop at the end of the static block, so changing
     * a value in the table also changes what encodes to that byte.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<>();


    static {
        byteToCharMap.put(0, 0);
        byteToCharMap.put(1, 1);
        byteToCharMap.put(2, 2);
        byteToCharMap.put(3, 3);
        // The low keys do not form an identity mapping. Key 4 gives 156, key 21 gives 133 and key
        // 37 gives 10, so no entry here can be assumed to equal its own key.
        byteToCharMap.put(4, 156);
        byteToCharMap.put(5, 9);
        byteToCharMap.put(6, 134);
        byteToCharMap.put(7, 127);
        byteToCharMap.put(8, 151);
        byteToCharMap.put(9, 141);
        byteToCharMap.put(10, 142);
        byteToCharMap.put(11, 11);
        byteToCharMap.put(12, 12);
        byteToCharMap.put(13, 13);
        byteToCharMap.put(14, 14);
        byteToCharMap.put(15, 15);
        byteToCharMap.put(16, 16);
        byteToCharMap.put(17, 17);
        byteToCharMap.put(18, 18);
        byteToCharMap.put(19, 19);
        byteToCharMap.put(20, 157);
        byteToCharMap.put(21, 133);
        byteToCharMap.put(22, 8);
        byteToCharMap.put(23, 135);
        byteToCharMap.put(24, 24);
        byteToCharMap.put(25, 25);
        byteToCharMap.put(26, 146);
        byteToCharMap.put(27, 143);
        byteToCharMap.put(28, 28);
        byteToCharMap.put(29, 29);
        byteToCharMap.put(30, 30);
        byteToCharMap.put(31, 31);
        byteToCharMap.put(32, 128);
        byteToCharMap.put(33, 129);
        byteToCharMap.put(34, 130);
        byteToCharMap.put(35, 131);
        byteToCharMap.put(36, 132);
        byteToCharMap.put(37, 10);
        byteToCharMap.put(38, 23);
        byteToCharMap.put(39, 27);
        byteToCharMap.put(40, 136);
        byteToCharMap.put(41, 137);
        byteToCharMap.put(42, 138);
        byteToCharMap.put(43, 139);
        byteToCharMap.put(44, 140);
        byteToCharMap.put(45, 5);
        byteToCharMap.put(46, 6);
        byteToCharMap.put(47, 7);
        byteToCharMap.put(48, 144);
        byteToCharMap.put(49, 145);
        byteToCharMap.put(50, 22);
        byteToCharMap.put(51, 147);
        byteToCharMap.put(52, 148);
        byteToCharMap.put(53, 149);
        byteToCharMap.put(54, 150);
        byteToCharMap.put(55, 4);
        byteToCharMap.put(56, 152);
        byteToCharMap.put(57, 153);
        byteToCharMap.put(58, 154);
        byteToCharMap.put(59, 155);
        byteToCharMap.put(60, 20);
        byteToCharMap.put(61, 21);
        byteToCharMap.put(62, 158);
        byteToCharMap.put(63, 26);
        // Key 64 gives 32, so through the inverse table encodeChar turns code point 32 into byte
        // 64.
        byteToCharMap.put(64, 32);
        byteToCharMap.put(65, 160);
        byteToCharMap.put(66, 226);
        byteToCharMap.put(67, 228);
        byteToCharMap.put(68, 224);
        byteToCharMap.put(69, 225);
        byteToCharMap.put(70, 227);
        byteToCharMap.put(71, 229);
        byteToCharMap.put(72, 231);
        byteToCharMap.put(73, 241);
        byteToCharMap.put(74, 91);
        byteToCharMap.put(75, 46);
        byteToCharMap.put(76, 60);
        byteToCharMap.put(77, 40);
        byteToCharMap.put(78, 43);
        byteToCharMap.put(79, 33);
        byteToCharMap.put(80, 38);
        byteToCharMap.put(81, 233);
        byteToCharMap.put(82, 234);
        byteToCharMap.put(83, 235);
        byteToCharMap.put(84, 232);
        byteToCharMap.put(85, 237);
        byteToCharMap.put(86, 238);
        byteToCharMap.put(87, 239);
        byteToCharMap.put(88, 236);
        byteToCharMap.put(89, 223);
        byteToCharMap.put(90, 93);
        byteToCharMap.put(91, 36);
        byteToCharMap.put(92, 42);
        byteToCharMap.put(93, 41);
        byteToCharMap.put(94, 59);
        byteToCharMap.put(95, 94);
        byteToCharMap.put(96, 45);
        byteToCharMap.put(97, 47);
        byteToCharMap.put(98, 194);
        byteToCharMap.put(99, 196);
        byteToCharMap.put(100, 192);
        byteToCharMap.put(101, 193);
        byteToCharMap.put(102, 195);
        byteToCharMap.put(103, 197);
        byteToCharMap.put(104, 199);
        byteToCharMap.put(105, 209);
        byteToCharMap.put(106, 166);
        byteToCharMap.put(107, 44);
        byteToCharMap.put(108, 37);
        byteToCharMap.put(109, 95);
        byteToCharMap.put(110, 62);
        // Key 111 gives 63, which is why the default byte 111 in encodeChar decodes back to code
        // point 63.
        byteToCharMap.put(111, 63);
        byteToCharMap.put(112, 248);
        byteToCharMap.put(113, 201);
        byteToCharMap.put(114, 202);
        byteToCharMap.put(115, 203);
        byteToCharMap.put(116, 200);
        byteToCharMap.put(117, 205);
        byteToCharMap.put(118, 206);
        byteToCharMap.put(119, 207);
        byteToCharMap.put(120, 204);
        byteToCharMap.put(121, 96);
        byteToCharMap.put(122, 58);
        byteToCharMap.put(123, 35);
        byteToCharMap.put(124, 64);
        byteToCharMap.put(125, 39);
        byteToCharMap.put(126, 61);
        byteToCharMap.put(127, 34);
        byteToCharMap.put(128, 216);
        byteToCharMap.put(129, 97);
        byteToCharMap.put(130, 98);
        byteToCharMap.put(131, 99);
        byteToCharMap.put(132, 100);
        byteToCharMap.put(133, 101);
        byteToCharMap.put(134, 102);
        byteToCharMap.put(135, 103);
        byteToCharMap.put(136, 104);
        byteToCharMap.put(137, 105);
        byteToCharMap.put(138, 171);
        byteToCharMap.put(139, 187);
        byteToCharMap.put(140, 240);
        byteToCharMap.put(141, 253);
        byteToCharMap.put(142, 254);
        byteToCharMap.put(143, 177);
        byteToCharMap.put(144, 176);
        byteToCharMap.put(145, 106);
        byteToCharMap.put(146, 107);
        byteToCharMap.put(147, 108);
        byteToCharMap.put(148, 109);
        byteToCharMap.put(149, 110);
        byteToCharMap.put(150, 111);
        byteToCharMap.put(151, 112);
        byteToCharMap.put(152, 113);
        byteToCharMap.put(153, 114);
        byteToCharMap.put(154, 170);
        byteToCharMap.put(155, 186);
        byteToCharMap.put(156, 230);
        byteToCharMap.put(157, 184);
        byteToCharMap.put(158, 198);
        // Key 159 gives 8364, a value above 255. decodeByte's cast to char still holds it because
        // it is below 65536.
        byteToCharMap.put(159, 8364);
        byteToCharMap.put(160, 181);
        byteToCharMap.put(161, 126);
        byteToCharMap.put(162, 115);
        byteToCharMap.put(163, 116);
        byteToCharMap.put(164, 117);
        byteToCharMap.put(165, 118);
        byteToCharMap.put(166, 119);
        byteToCharMap.put(167, 120);
        byteToCharMap.put(168, 121);
        byteToCharMap.put(169, 122);
        byteToCharMap.put(170, 161);
        byteToCharMap.put(171, 191);
        byteToCharMap.put(172, 208);
        byteToCharMap.put(173, 221);
        byteToCharMap.put(174, 222);
        byteToCharMap.put(175, 174);
        byteToCharMap.put(176, 162);
        byteToCharMap.put(177, 163);
        byteToCharMap.put(178, 165);
        byteToCharMap.put(179, 183);
        byteToCharMap.put(180, 169);
        byteToCharMap.put(181, 167);
        byteToCharMap.put(182, 182);
        byteToCharMap.put(183, 188);
        byteToCharMap.put(184, 189);
        byteToCharMap.put(185, 190);
        byteToCharMap.put(186, 172);
        byteToCharMap.put(187, 124);
        byteToCharMap.put(188, 175);
        byteToCharMap.put(189, 168);
        byteToCharMap.put(190, 180);
        byteToCharMap.put(191, 215);
        byteToCharMap.put(192, 123);
        // Keys 193-201, 209-217 and 226-233 give code points 65-90 in three runs with gaps
        // between, so consecutive code points do not sit in consecutive bytes. Lowercase follows
        // the same pattern at 129-137, 145-153 and 162-169.
        byteToCharMap.put(193, 65);
        byteToCharMap.put(194, 66);
        byteToCharMap.put(195, 67);
        byteToCharMap.put(196, 68);
        byteToCharMap.put(197, 69);
        byteToCharMap.put(198, 70);
        byteToCharMap.put(199, 71);
        byteToCharMap.put(200, 72);
        byteToCharMap.put(201, 73);
        byteToCharMap.put(202, 173);
        byteToCharMap.put(203, 244);
        byteToCharMap.put(204, 246);
        byteToCharMap.put(205, 242);
        byteToCharMap.put(206, 243);
        byteToCharMap.put(207, 245);
        byteToCharMap.put(208, 125);
        byteToCharMap.put(209, 74);
        byteToCharMap.put(210, 75);
        byteToCharMap.put(211, 76);
        byteToCharMap.put(212, 77);
        byteToCharMap.put(213, 78);
        byteToCharMap.put(214, 79);
        byteToCharMap.put(215, 80);
        byteToCharMap.put(216, 81);
        byteToCharMap.put(217, 82);
        byteToCharMap.put(218, 185);
        byteToCharMap.put(219, 251);
        byteToCharMap.put(220, 252);
        byteToCharMap.put(221, 249);
        byteToCharMap.put(222, 250);
        byteToCharMap.put(223, 255);
        byteToCharMap.put(224, 92);
        byteToCharMap.put(225, 247);
        byteToCharMap.put(226, 83);
        byteToCharMap.put(227, 84);
        byteToCharMap.put(228, 85);
        byteToCharMap.put(229, 86);
        byteToCharMap.put(230, 87);
        byteToCharMap.put(231, 88);
        byteToCharMap.put(232, 89);
        byteToCharMap.put(233, 90);
        byteToCharMap.put(234, 178);
        byteToCharMap.put(235, 212);
        byteToCharMap.put(236, 214);
        byteToCharMap.put(237, 210);
        byteToCharMap.put(238, 211);
        byteToCharMap.put(239, 213);
        byteToCharMap.put(240, 48);
        byteToCharMap.put(241, 49);
        byteToCharMap.put(242, 50);
        byteToCharMap.put(243, 51);
        byteToCharMap.put(244, 52);
        byteToCharMap.put(245, 53);
        byteToCharMap.put(246, 54);
        byteToCharMap.put(247, 55);
        byteToCharMap.put(248, 56);
        byteToCharMap.put(249, 57);
        byteToCharMap.put(250, 179);
        byteToCharMap.put(251, 219);
        byteToCharMap.put(252, 220);
        byteToCharMap.put(253, 217);
        byteToCharMap.put(254, 218);
        byteToCharMap.put(255, 159);

        // Must run after every put above, because it copies the finished table. For key 193 with
        // value 65, it stores 65 as the key and 193 as the value. HashMap iteration order is
        // unspecified, so the inverse is only well defined while no two keys share a value.
        for (Map.Entry<Integer,Integer> item: byteToCharMap.entrySet()) {
            charToByteMap.put( item.getValue(), item.getKey());
        }
    }

    /**
     * Passes 1148 to the base constructor; this class keeps no per-instance state.
     */
    public Ebcdic1148Decoder() {
        super(1148);
    }

    /**
     * Masking with 0xff turns the signed byte into 0..255 before the lookup. For example, byte -97
     * becomes 159, which the table maps to 8364, and that is returned as a char. Without the mask,
     * bytes 128 to 255 would arrive as negative keys, find no entry, and unboxing the null result
     * would throw NullPointerException.
     */
    @Override
    protected final char decodeByte(byte inByte) {
        return (char) byteToCharMap.get(inByte & 0xff).intValue();
    }

    /**
     * Any code point that the table can decode encodes back to its own byte, because the inverse
     * table is tried first. The result is a signed byte, so table bytes 128-255 come back
     * negative: code point 8364 gives (byte) 159, which is -97.
     */
    @Override
    protected final  byte encodeChar(char ch) {
        // Unmapped characters become '?' (0x6F); fullwidth forms use their ASCII counterparts
        byte code = 111;
        // The char widens to an int key to match the Integer keys of charToByteMap. Checking
        // containsKey before get avoids unboxing a null.
        if (charToByteMap.containsKey((int)ch)) {
            // The narrowing cast keeps the low 8 bits, so values 128-255 become negative bytes
            // that decodeByte masks back.
            code= ((byte)(charToByteMap.get((int)ch).intValue()));
        }
        else {
            // Only reached for chars the table cannot produce. Each fullwidth case returns the
            // byte that the table pairs with the code point 0xFEE0 lower. For example, U+FF21
            // minus 0xFEE0 is 0x41 = 65, and key 193 (0xC1) holds 65, so that case returns 0xC1.
            // Decoding the result gives 65 rather than the fullwidth char, so these encodings do
            // not round-trip.
            switch (ch) {
                // U+0178 is absent from the table and returns 0xE8, the same byte as the case for
                // U+FF39 further down. Key 232 (0xE8) decodes to 89, so two different chars encode
                // to one byte.
                case '\u0178':
                    // The cast is required for constants above 0x7F: 0xE8 is the int 232, outside
                    // the byte range -128..127, and it is stored as -24. Constants up to 0x7F fit
                    // without a cast, as in the cases that follow.
                    code = (byte) 0xE8;
                    break;
                // U+FF01 minus 0xFEE0 is 33, and key 79 (0x4F) decodes to 33.
                case '！':
                    code = 0x4F;
                    break;
                case '＂':
                    code = 0x7F;
                    break;
                case '＃':
                    code = 0x7B;
                    break;
                case '＄':
                    code = 0x5B;
                    break;
                case '％':
                    code = 0x6C;
                    break;
                case '＆':
                    code = 0x50;
                    break;
                case '＇':
                    code = 0x7D;
                    break;
                case '（':
                    code = 0x4D;
                    break;
                case '）':
                    code = 0x5D;
                    break;
                case '＊':
                    code = 0x5C;
                    break;
                case '＋':
                    code = 0x4E;
                    break;
                case '，':
                    code = 0x6B;
                    break;
                case '－':
                    code = 0x60;
                    break;
                case '．':
                    code = 0x4B;
                    break;
                case '／':
                    code = 0x61;
                    break;
                // Fullwidth digits land on bytes 0xF0-0xF9, the keys 240-249 that decode to 48-57.
                case '０':
                    code = (byte) 0xF0;
                    break;
                case '１':
                    code = (byte) 0xF1;
                    break;
                case '２':
                    code = (byte) 0xF2;
                    break;
                case '３':
                    code = (byte) 0xF3;
                    break;
                case '４':
                    code = (byte) 0xF4;
                    break;
                case '５':
                    code = (byte) 0xF5;
                    break;
                case '６':
                    code = (byte) 0xF6;
                    break;
                case '７':
                    code = (byte) 0xF7;
                    break;
                case '８':
                    code = (byte) 0xF8;
                    break;
                case '９':
                    code = (byte) 0xF9;
                    break;
                case '：':
                    code = 0x7A;
                    break;
                case '；':
                    code = 0x5E;
                    break;
                case '＜':
                    code = 0x4C;
                    break;
                case '＝':
                    code = 0x7E;
                    break;
                case '＞':
                    code = 0x6E;
                    break;
                case '＠':
                    code = 0x7C;
                    break;
                // Uppercase cases follow the table's split runs at 0xC1-0xC9, 0xD1-0xD9 and
                // 0xE2-0xE9, skipping 0xCA-0xD0 and 0xDA-0xE1.
                case 'Ａ':
                    code = (byte) 0xC1;
                    break;
                case 'Ｂ':
                    code = (byte) 0xC2;
                    break;
                case 'Ｃ':
                    code = (byte) 0xC3;
                    break;
                case 'Ｄ':
                    code = (byte) 0xC4;
                    break;
                case 'Ｅ':
                    code = (byte) 0xC5;
                    break;
                case 'Ｆ':
                    code = (byte) 0xC6;
                    break;
                case 'Ｇ':
                    code = (byte) 0xC7;
                    break;
                case 'Ｈ':
                    code = (byte) 0xC8;
                    break;
                case 'Ｉ':
                    code = (byte) 0xC9;
                    break;
                case 'Ｊ':
                    code = (byte) 0xD1;
                    break;
                case 'Ｋ':
                    code = (byte) 0xD2;
                    break;
                case 'Ｌ':
                    code = (byte) 0xD3;
                    break;
                case 'Ｍ':
                    code = (byte) 0xD4;
                    break;
                case 'Ｎ':
                    code = (byte) 0xD5;
                    break;
                case 'Ｏ':
                    code = (byte) 0xD6;
                    break;
                case 'Ｐ':
                    code = (byte) 0xD7;
                    break;
                case 'Ｑ':
                    code = (byte) 0xD8;
                    break;
                case 'Ｒ':
                    code = (byte) 0xD9;
                    break;
                case 'Ｓ':
                    code = (byte) 0xE2;
                    break;
                case 'Ｔ':
                    code = (byte) 0xE3;
                    break;
                case 'Ｕ':
                    code = (byte) 0xE4;
                    break;
                case 'Ｖ':
                    code = (byte) 0xE5;
                    break;
                case 'Ｗ':
                    code = (byte) 0xE6;
                    break;
                case 'Ｘ':
                    code = (byte) 0xE7;
                    break;
                case 'Ｙ':
                    code = (byte) 0xE8;
                    break;
                case 'Ｚ':
                    code = (byte) 0xE9;
                    break;
                // These escaped cases follow the same 0xFEE0 rule. U+FF3C minus 0xFEE0 is 92, and
                // key 224 (0xE0) decodes to 92. Likewise, U+FF3B gives 91, which is held by key 74
                // (0x4A).
                case '\uff3b':
                    code = 0x4A;
                    break;
                case '\uff3c':
                    code = (byte) 0xE0;
                    break;
                case '\uff3d':
                    code = 0x5A;
                    break;
                case '\uff3e':
                    code = 0x5F;
                    break;
                case '\uff3f':
                    code = 0x6D;
                    break;
                case '\uff40':
                    code = 0x79;
                    break;
                // Lowercase cases use 0x81-0x89, 0x91-0x99 and 0xA2-0xA9, matching keys 129-137,
                // 145-153 and 162-169, which decode to 97-122.
                case 'ａ':
                    code = (byte) 0x81;
                    break;
                case 'ｂ':
                    code = (byte) 0x82;
                    break;
                case 'ｃ':
                    code = (byte) 0x83;
                    break;
                case 'ｄ':
                    code = (byte) 0x84;
                    break;
                case 'ｅ':
                    code = (byte) 0x85;
                    break;
                case 'ｆ':
                    code = (byte) 0x86;
                    break;
                case 'ｇ':
                    code = (byte) 0x87;
                    break;
                case 'ｈ':
                    code = (byte) 0x88;
                    break;
                case 'ｉ':
                    code = (byte) 0x89;
                    break;
                case 'ｊ':
                    code = (byte) 0x91;
                    break;
                case 'ｋ':
                    code = (byte) 0x92;
                    break;
                case 'ｌ':
                    code = (byte) 0x93;
                    break;
                case 'ｍ':
                    code = (byte) 0x94;
                    break;
                case 'ｎ':
                    code = (byte) 0x95;
                    break;
                case 'ｏ':
                    code = (byte) 0x96;
                    break;
                case 'ｐ':
                    code = (byte) 0x97;
                    break;
                case 'ｑ':
                    code = (byte) 0x98;
                    break;
                case 'ｒ':
                    code = (byte) 0x99;
                    break;
                case 'ｓ':
                    code = (byte) 0xA2;
                    break;
                case 'ｔ':
                    code = (byte) 0xA3;
                    break;
                case 'ｕ':
                    code = (byte) 0xA4;
                    break;
                case 'ｖ':
                    code = (byte) 0xA5;
                    break;
                case 'ｗ':
                    code = (byte) 0xA6;
                    break;
                case 'ｘ':
                    code = (byte) 0xA7;
                    break;
                case 'ｙ':
                    code = (byte) 0xA8;
                    break;
                case 'ｚ':
                    code = (byte) 0xA9;
                    break;
                // U+FF5B minus 0xFEE0 is 123, held by key 192 (0xC0). Likewise, U+FF5C and U+FF5D
                // give 124 and 125, held by keys 187 and 208.
                case '｛':
                    code = (byte) 0xC0;
                    break;
                case '｜':
                    code = (byte) 0xBB;
                    break;
                case '｝':
                    code = (byte) 0xD0;
                    break;
                case '～':
                    code = (byte) 0xA1;
                    break;
                // U+203E is not a fullwidth form. It gets 0xBC, whose key 188 decodes to 175, so
                // it encodes onto the byte of code point 175.
                case '\u203e':
                    code = (byte) 0xBC;
                    break;
            }
        }
        // A char missed by both lookups keeps 111. U+FF1F has no case in the switch, so it returns
        // 111, which still decodes to 63, its code point minus 0xFEE0.
        return code;
    }
}
