/*
 * Converts between single bytes and chars for code page 20297 using a fixed 256-entry table.
 * decodeByte masks the byte to 0–255 and looks it up in decodeTable. encodeChar looks the char up
 * in encodeTable, the inverse that the static initializer builds from decodeTable when the class
 * loads. Chars missing from that inverse fall through to a switch that maps chosen chars in
 * U+FF01–U+FF5E, plus U+0178 and U+203E, to fixed bytes, and maps every other char to byte 111.
 * Both tables are static and shared by all instances, and are written only during class
 * initialization.
 */
package app.forms.core.text.encoding.codepage.singlebyte.ebcdic;

import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;
import java.util.HashMap;
import java.util.Map;

/**
 * 代码页 20297 的单字节编码类
 */
public class FontCacheEntry extends ByteCharCoderBase
{
    //region 编码转换表

    private static HashMap<Integer, Integer> decodeTable = new HashMap<Integer, Integer>();
    /**
     * Inverse of decodeTable, keyed by char value, with byte values from 0 to 255 stored as
     * Integers. It is filled only by the loop at the end of the static block. Because the
     * inversion goes by value, a value listed under two keys would keep only one of them,
     * whichever the HashMap iteration visits last.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap<Integer, Integer>();

    /**
     * Runs once at class load, after both field initializers, so both maps exist before any put.
     * The puts below cover every key from 0 to 255 exactly once, in ascending order, which is what
     * lets decodeByte call intValue on the lookup without a null check.
     */
    static
    {
        // Each entry maps an unsigned byte value (the key) to a char code (the value); for
        // example, key 193 gives 65 and key 240 gives 48, while keys 0 to 3 map to themselves.
        decodeTable.put(0, 0);
        decodeTable.put(1, 1);
        decodeTable.put(2, 2);
        decodeTable.put(3, 3);
        decodeTable.put(4, 156);
        decodeTable.put(5, 9);
        decodeTable.put(6, 134);
        decodeTable.put(7, 127);
        decodeTable.put(8, 151);
        decodeTable.put(9, 141);
        decodeTable.put(10, 142);
        decodeTable.put(11, 11);
        decodeTable.put(12, 12);
        decodeTable.put(13, 13);
        decodeTable.put(14, 14);
        decodeTable.put(15, 15);
        decodeTable.put(16, 16);
        decodeTable.put(17, 17);
        decodeTable.put(18, 18);
        decodeTable.put(19, 19);
        decodeTable.put(20, 157);
        decodeTable.put(21, 133);
        decodeTable.put(22, 8);
        decodeTable.put(23, 135);
        decodeTable.put(24, 24);
        decodeTable.put(25, 25);
        decodeTable.put(26, 146);
        decodeTable.put(27, 143);
        decodeTable.put(28, 28);
        decodeTable.put(29, 29);
        decodeTable.put(30, 30);
        decodeTable.put(31, 31);
        decodeTable.put(32, 128);
        decodeTable.put(33, 129);
        decodeTable.put(34, 130);
        decodeTable.put(35, 131);
        decodeTable.put(36, 132);
        decodeTable.put(37, 10);
        decodeTable.put(38, 23);
        decodeTable.put(39, 27);
        decodeTable.put(40, 136);
        decodeTable.put(41, 137);
        decodeTable.put(42, 138);
        decodeTable.put(43, 139);
        decodeTable.put(44, 140);
        decodeTable.put(45, 5);
        decodeTable.put(46, 6);
        decodeTable.put(47, 7);
        decodeTable.put(48, 144);
        decodeTable.put(49, 145);
        decodeTable.put(50, 22);
        decodeTable.put(51, 147);
        decodeTable.put(52, 148);
        decodeTable.put(53, 149);
        decodeTable.put(54, 150);
        decodeTable.put(55, 4);
        decodeTable.put(56, 152);
        decodeTable.put(57, 153);
        decodeTable.put(58, 154);
        decodeTable.put(59, 155);
        decodeTable.put(60, 20);
        decodeTable.put(61, 21);
        decodeTable.put(62, 158);
        decodeTable.put(63, 26);
        decodeTable.put(64, 32);
        decodeTable.put(65, 160);
        decodeTable.put(66, 226);
        decodeTable.put(67, 228);
        decodeTable.put(68, 64);
        decodeTable.put(69, 225);
        decodeTable.put(70, 227);
        decodeTable.put(71, 229);
        decodeTable.put(72, 92);
        decodeTable.put(73, 241);
        decodeTable.put(74, 176);
        decodeTable.put(75, 46);
        decodeTable.put(76, 60);
        decodeTable.put(77, 40);
        decodeTable.put(78, 43);
        decodeTable.put(79, 33);
        decodeTable.put(80, 38);
        decodeTable.put(81, 123);
        decodeTable.put(82, 234);
        decodeTable.put(83, 235);
        decodeTable.put(84, 125);
        decodeTable.put(85, 237);
        decodeTable.put(86, 238);
        decodeTable.put(87, 239);
        decodeTable.put(88, 236);
        decodeTable.put(89, 223);
        decodeTable.put(90, 167);
        decodeTable.put(91, 36);
        decodeTable.put(92, 42);
        decodeTable.put(93, 41);
        decodeTable.put(94, 59);
        decodeTable.put(95, 94);
        decodeTable.put(96, 45);
        decodeTable.put(97, 47);
        decodeTable.put(98, 194);
        decodeTable.put(99, 196);
        decodeTable.put(100, 192);
        decodeTable.put(101, 193);
        decodeTable.put(102, 195);
        decodeTable.put(103, 197);
        decodeTable.put(104, 199);
        decodeTable.put(105, 209);
        decodeTable.put(106, 249);
        decodeTable.put(107, 44);
        decodeTable.put(108, 37);
        decodeTable.put(109, 95);
        decodeTable.put(110, 62);
        decodeTable.put(111, 63);
        decodeTable.put(112, 248);
        decodeTable.put(113, 201);
        decodeTable.put(114, 202);
        decodeTable.put(115, 203);
        decodeTable.put(116, 200);
        decodeTable.put(117, 205);
        decodeTable.put(118, 206);
        decodeTable.put(119, 207);
        decodeTable.put(120, 204);
        decodeTable.put(121, 181);
        decodeTable.put(122, 58);
        decodeTable.put(123, 163);
        decodeTable.put(124, 224);
        decodeTable.put(125, 39);
        decodeTable.put(126, 61);
        decodeTable.put(127, 34);
        decodeTable.put(128, 216);
        decodeTable.put(129, 97);
        decodeTable.put(130, 98);
        decodeTable.put(131, 99);
        decodeTable.put(132, 100);
        decodeTable.put(133, 101);
        decodeTable.put(134, 102);
        decodeTable.put(135, 103);
        decodeTable.put(136, 104);
        decodeTable.put(137, 105);
        decodeTable.put(138, 171);
        decodeTable.put(139, 187);
        decodeTable.put(140, 240);
        decodeTable.put(141, 253);
        decodeTable.put(142, 254);
        decodeTable.put(143, 177);
        decodeTable.put(144, 91);
        decodeTable.put(145, 106);
        decodeTable.put(146, 107);
        decodeTable.put(147, 108);
        decodeTable.put(148, 109);
        decodeTable.put(149, 110);
        decodeTable.put(150, 111);
        decodeTable.put(151, 112);
        decodeTable.put(152, 113);
        decodeTable.put(153, 114);
        decodeTable.put(154, 170);
        decodeTable.put(155, 186);
        decodeTable.put(156, 230);
        decodeTable.put(157, 184);
        decodeTable.put(158, 198);
        decodeTable.put(159, 164);
        decodeTable.put(160, 96);
        decodeTable.put(161, 168);
        decodeTable.put(162, 115);
        decodeTable.put(163, 116);
        decodeTable.put(164, 117);
        decodeTable.put(165, 118);
        decodeTable.put(166, 119);
        decodeTable.put(167, 120);
        decodeTable.put(168, 121);
        decodeTable.put(169, 122);
        decodeTable.put(170, 161);
        decodeTable.put(171, 191);
        decodeTable.put(172, 208);
        decodeTable.put(173, 221);
        decodeTable.put(174, 222);
        decodeTable.put(175, 174);
        decodeTable.put(176, 162);
        decodeTable.put(177, 35);
        decodeTable.put(178, 165);
        decodeTable.put(179, 183);
        decodeTable.put(180, 169);
        decodeTable.put(181, 93);
        decodeTable.put(182, 182);
        decodeTable.put(183, 188);
        decodeTable.put(184, 189);
        decodeTable.put(185, 190);
        decodeTable.put(186, 172);
        decodeTable.put(187, 124);
        decodeTable.put(188, 175);
        decodeTable.put(189, 126);
        decodeTable.put(190, 180);
        decodeTable.put(191, 215);
        decodeTable.put(192, 233);
        decodeTable.put(193, 65);
        decodeTable.put(194, 66);
        decodeTable.put(195, 67);
        decodeTable.put(196, 68);
        decodeTable.put(197, 69);
        decodeTable.put(198, 70);
        decodeTable.put(199, 71);
        decodeTable.put(200, 72);
        decodeTable.put(201, 73);
        decodeTable.put(202, 173);
        decodeTable.put(203, 244);
        decodeTable.put(204, 246);
        decodeTable.put(205, 242);
        decodeTable.put(206, 243);
        decodeTable.put(207, 245);
        decodeTable.put(208, 232);
        decodeTable.put(209, 74);
        decodeTable.put(210, 75);
        decodeTable.put(211, 76);
        decodeTable.put(212, 77);
        decodeTable.put(213, 78);
        decodeTable.put(214, 79);
        decodeTable.put(215, 80);
        decodeTable.put(216, 81);
        decodeTable.put(217, 82);
        decodeTable.put(218, 185);
        decodeTable.put(219, 251);
        decodeTable.put(220, 252);
        decodeTable.put(221, 166);
        decodeTable.put(222, 250);
        decodeTable.put(223, 255);
        decodeTable.put(224, 231);
        decodeTable.put(225, 247);
        decodeTable.put(226, 83);
        decodeTable.put(227, 84);
        decodeTable.put(228, 85);
        decodeTable.put(229, 86);
        decodeTable.put(230, 87);
        decodeTable.put(231, 88);
        decodeTable.put(232, 89);
        decodeTable.put(233, 90);
        decodeTable.put(234, 178);
        decodeTable.put(235, 212);
        decodeTable.put(236, 214);
        decodeTable.put(237, 210);
        decodeTable.put(238, 211);
        decodeTable.put(239, 213);
        decodeTable.put(240, 48);
        decodeTable.put(241, 49);
        decodeTable.put(242, 50);
        decodeTable.put(243, 51);
        decodeTable.put(244, 52);
        decodeTable.put(245, 53);
        decodeTable.put(246, 54);
        decodeTable.put(247, 55);
        decodeTable.put(248, 56);
        decodeTable.put(249, 57);
        decodeTable.put(250, 179);
        decodeTable.put(251, 219);
        decodeTable.put(252, 220);
        decodeTable.put(253, 217);
        decodeTable.put(254, 218);
        decodeTable.put(255, 159);
        // Must come after all the puts above: inverting a partly filled table would leave some
        // chars without an encoding and send them to the fallback switch. For example, the entry
        // 193 → 65 becomes 65 → 193 here.
        for (Map.Entry<Integer, Integer> item : decodeTable.entrySet())
        {
            encodeTable.put(item.getValue(), item.getKey());
        }
    }

    //endregion 编码转换表

    public FontCacheEntry()
    {
        // Passes the code page number 20297 to the base class; the instance holds no state of its
        // own, since both tables are static.
        super(20297);
    }
    /**
     * 解码一个字节
     *
     * @param value 字节
     * @return 解码的字符
     */
    @Override
    protected final char decodeByte(byte value)
    {
        // Masking with 0xff turns the signed byte into 0 to 255 before the lookup, e.g. byte -63
        // becomes 193, which decodes to char 65. Without the mask, negative keys would miss the
        // table and intValue would throw a NullPointerException.
        return (char) decodeTable.get(((int) value & 0xff)).intValue();
    }

    /**
     * 编码一个字符
     *
     * @param ch 字符
     * @return 编码的字节
     */
    @Override
    protected final byte encodeChar(char ch)
    {
        // Chars present in the inverse table take this direct path; all other chars reach the
        // switch below.
        if (encodeTable.containsKey((int) ch))
        {
            // byteValue narrows the stored value from 0–255 to a signed byte, e.g. 193 becomes
            // -63, which decodeByte masks back to 193.
            return encodeTable.get((int) ch).byteValue();
        }
        int result = 0;
        switch (ch)
        {
            // Byte 68 decodes to 64, which is 0xFF20 - 0xFEE0.
            case '\uff20':
                result = 68;
                break;
            case '\uff21':
                // The char literals in these cases serve only as numbers: 'Á' is 193, and
                // decodeTable maps 193 to 65, which is 0xFF21 - 0xFEE0.
                result = 'Á';
                break;
            case '\uff22':
                result = 'Â';
                break;
            case '\uff23':
                result = 'Ã';
                break;
            case '\uff24':
                result = 'Ä';
                break;
            case '\uff25':
                result = 'Å';
                break;
            case '\uff26':
                result = 'Æ';
                break;
            case '\uff27':
                result = 'Ç';
                break;
            case '\uff28':
                result = 'È';
                break;
            case '\uff29':
                result = 'É';
                break;
            case '\uff2a':
                result = 'Ñ';
                break;
            case '\uff2b':
                result = 'Ò';
                break;
            case '\uff2c':
                result = 'Ó';
                break;
            case '\uff2d':
                result = 'Ô';
                break;
            case '\uff2e':
                result = 'Õ';
                break;
            case '\uff2f':
                result = 'Ö';
                break;
            case '\uff30':
                // Written as a plain number, like the 227, 228 and 232 cases below; 215 decodes to
                // 80, which matches 0xFF30 - 0xFEE0.
                result = 215;
                break;
            case '\uff31':
                result = 'Ø';
                break;
            case '\uff32':
                result = 'Ù';
                break;
            case '\uff33':
                result = 'â';
                break;
            case '\uff34':
                result = 227;
                break;
            case '\uff35':
                result = 228;
                break;
            case '\uff36':
                result = 'å';
                break;
            case '\uff37':
                result = 'æ';
                break;
            case '\uff38':
                result = 'ç';
                break;
            case '\uff39':
                result = 232;
                break;
            case '\uff3a':
                result = 'é';
                break;
            case '\uff3b':
                result = 144;
                break;
            case '\uff3c':
                result = 72;
                break;
            case '\uff3d':
                result = 181;
                break;
            case '\uff3e':
                result = 95;
                break;
            case '\uff3f':
                result = 109;
                break;
            case '\uff40':
                result = 160;
                break;
            case '\uff41':
                result = 129;
                break;
            case '\uff42':
                result = 130;
                break;
            case '\uff43':
                result = 131;
                break;
            case '\uff44':
                result = 132;
                break;
            case '\uff45':
                result = 133;
                break;
            case '\uff46':
                result = 134;
                break;
            case '\uff47':
                result = 135;
                break;
            case '\uff48':
                result = 136;
                break;
            case '\uff49':
                result = 137;
                break;
            case '\uff4a':
                result = 145;
                break;
            case '\uff4b':
                result = 146;
                break;
            case '\uff4c':
                result = 147;
                break;
            case '\uff4d':
                result = 148;
                break;
            case '\uff4e':
                result = 149;
                break;
            case '\uff4f':
                result = 150;
                break;
            case '\uff50':
                result = 151;
                break;
            case '\uff51':
                result = 152;
                break;
            case '\uff52':
                result = 153;
                break;
            case '\uff53':
                result = 162;
                break;
            case '\uff54':
                result = 163;
                break;
            case '\uff55':
                result = 164;
                break;
            case '\uff56':
                result = 165;
                break;
            case '\uff57':
                result = 166;
                break;
            case '\uff58':
                result = 167;
                break;
            case '\uff59':
                result = 168;
                break;
            case '\uff5a':
                result = 169;
                break;
            case '\uff5b':
                result = 81;
                break;
            case '\uff5c':
                result = 187;
                break;
            case '\uff5d':
                result = 84;
                break;
            case '\uff5e':
                result = 189;
                break;
            case '\u0178':
                result = 232;
                break;
            // Byte 188 decodes to char 175, so encoding and then decoding turns U+203E into char
            // 175.
            case '\u203e':
                result = 188;
                break;
            case '\uff01':
                result = 79;
                break;
            case '\uff02':
                result = 127;
                break;
            case '\uff03':
                result = 177;
                break;
            case '\uff04':
                result = 91;
                break;
            case '\uff05':
                result = 108;
                break;
            case '\uff06':
                result = 80;
                break;
            case '\uff07':
                result = 125;
                break;
            case '\uff08':
                result = 77;
                break;
            case '\uff09':
                result = 93;
                break;
            case '\uff0a':
                result = 92;
                break;
            case '\uff0b':
                result = 78;
                break;
            case '\uff0c':
                result = 107;
                break;
            case '\uff0d':
                result = 96;
                break;
            case '\uff0e':
                result = 75;
                break;
            case '\uff0f':
                result = 97;
                break;
            case '\uff10':
                result = 240;
                break;
            case '\uff11':
                result = 241;
                break;
            case '\uff12':
                result = 242;
                break;
            case '\uff13':
                result = 243;
                break;
            case '\uff14':
                result = 244;
                break;
            case '\uff15':
                result = 245;
                break;
            case '\uff16':
                result = 246;
                break;
            case '\uff17':
                result = 247;
                break;
            case '\uff18':
                result = 248;
                break;
            case '\uff19':
                result = 249;
                break;
            case '\uff1a':
                result = 122;
                break;
            case '\uff1b':
                result = 94;
                break;
            case '\uff1c':
                result = 76;
                break;
            case '\uff1d':
                result = 126;
                break;
            case '\uff1e':
                result = 110;
                break;
            // Any char with neither a table entry nor a case, surrogate halves included, becomes
            // byte 111, which decodeByte turns into char 63. This method therefore returns a byte
            // for every char instead of throwing.
            default:
                result = 111;
                break;
        }
        // Every result here lies between 0 and 255, so the cast wraps values above 127 into
        // negatives, e.g. 240 becomes -16, which decodeByte masks back to 240.
        return (byte) result;
    }
}
