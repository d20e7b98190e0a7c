/*
 * Converts single bytes to chars and back using two static lookup maps that a static initializer
 * fills. byteToChar is built from an explicit entry for every byte value 0 to 255, and charToByte
 * is built by inverting it. decodeByte widens the signed byte to 0 to 255 and looks it up.
 * encodeChar looks the char up in the inverted map; if the char is absent, it tries a switch of
 * extra chars, each tied to a fixed byte, and returns byte 111 for anything else. Both methods are
 * protected overrides of ByteCharCoderBase, and this class adds no per-instance state, since both
 * maps are static and shared.
 */
package vendor.common.util.text.charset.codec.ebcdic.pages;

import java.util.HashMap;
import java.util.Map;
import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;

/**
 * Subclass that supplies only the per-byte and per-char mapping; the constructor passes 1142 to
 * the base, and what the base does with that number is up to ByteCharCoderBase.
 */
public class Ebcdic1142Coder extends ByteCharCoderBase {

    /**
     * Byte-to-char table, keyed by the unsigned byte value 0 to 255 and holding the char code as
     * an Integer. It is static and non-final, so every instance shares it, and it is written only
     * by the static initializer and read afterwards.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<>();

    /**
     * Reverse table derived from byteToChar, keyed by char code. Any char that does not appear
     * among byteToChar's values is missing here, and encodeChar then falls back to its switch.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<>();

    /**
     * Holds no state beyond what the base keeps; the lookup tables already exist once the class is
     * initialized, before any constructor runs.
     */
    public Ebcdic1142Coder() {
        // The only value handed to ByteCharCoderBase; this class never reads it back.
        super(1142);
    }

    static {
        // Every key from 0 to 255 is put exactly once in ascending order. That full coverage lets
        // decodeByte unbox the lookup result without a null check: dropping any entry would make
        // decoding that byte throw NullPointerException during unboxing.
        byteToChar.put(0, 0);
        byteToChar.put(1, 1);
        byteToChar.put(2, 2);
        byteToChar.put(3, 3);
        byteToChar.put(4, 156);
        byteToChar.put(5, 9);
        byteToChar.put(6, 134);
        byteToChar.put(7, 127);
        byteToChar.put(8, 151);
        byteToChar.put(9, 141);
        byteToChar.put(10, 142);
        byteToChar.put(11, 11);
        byteToChar.put(12, 12);
        byteToChar.put(13, 13);
        byteToChar.put(14, 14);
        byteToChar.put(15, 15);
        byteToChar.put(16, 16);
        byteToChar.put(17, 17);
        byteToChar.put(18, 18);
        byteToChar.put(19, 19);
        byteToChar.put(20, 157);
        byteToChar.put(21, 133);
        byteToChar.put(22, 8);
        byteToChar.put(23, 135);
        byteToChar.put(24, 24);
        byteToChar.put(25, 25);
        byteToChar.put(26, 146);
        byteToChar.put(27, 143);
        byteToChar.put(28, 28);
        byteToChar.put(29, 29);
        byteToChar.put(30, 30);
        byteToChar.put(31, 31);
        byteToChar.put(32, 128);
        byteToChar.put(33, 129);
        byteToChar.put(34, 130);
        byteToChar.put(35, 131);
        byteToChar.put(36, 132);
        byteToChar.put(37, 10);
        byteToChar.put(38, 23);
        byteToChar.put(39, 27);
        byteToChar.put(40, 136);
        byteToChar.put(41, 137);
        byteToChar.put(42, 138);
        byteToChar.put(43, 139);
        byteToChar.put(44, 140);
        byteToChar.put(45, 5);
        byteToChar.put(46, 6);
        byteToChar.put(47, 7);
        byteToChar.put(48, 144);
        byteToChar.put(49, 145);
        byteToChar.put(50, 22);
        byteToChar.put(51, 147);
        byteToChar.put(52, 148);
        byteToChar.put(53, 149);
        byteToChar.put(54, 150);
        byteToChar.put(55, 4);
        byteToChar.put(56, 152);
        byteToChar.put(57, 153);
        byteToChar.put(58, 154);
        byteToChar.put(59, 155);
        byteToChar.put(60, 20);
        byteToChar.put(61, 21);
        byteToChar.put(62, 158);
        byteToChar.put(63, 26);
        byteToChar.put(64, 32);
        byteToChar.put(65, 160);
        byteToChar.put(66, 226);
        byteToChar.put(67, 228);
        byteToChar.put(68, 224);
        byteToChar.put(69, 225);
        byteToChar.put(70, 227);
        byteToChar.put(71, 125);
        byteToChar.put(72, 231);
        byteToChar.put(73, 241);
        byteToChar.put(74, 35);
        byteToChar.put(75, 46);
        byteToChar.put(76, 60);
        byteToChar.put(77, 40);
        byteToChar.put(78, 43);
        byteToChar.put(79, 33);
        byteToChar.put(80, 38);
        byteToChar.put(81, 233);
        byteToChar.put(82, 234);
        byteToChar.put(83, 235);
        byteToChar.put(84, 232);
        byteToChar.put(85, 237);
        byteToChar.put(86, 238);
        byteToChar.put(87, 239);
        byteToChar.put(88, 236);
        byteToChar.put(89, 223);
        byteToChar.put(90, 8364);
        byteToChar.put(91, 197);
        byteToChar.put(92, 42);
        byteToChar.put(93, 41);
        byteToChar.put(94, 59);
        byteToChar.put(95, 94);
        byteToChar.put(96, 45);
        byteToChar.put(97, 47);
        byteToChar.put(98, 194);
        byteToChar.put(99, 196);
        byteToChar.put(100, 192);
        byteToChar.put(101, 193);
        byteToChar.put(102, 195);
        byteToChar.put(103, 36);
        byteToChar.put(104, 199);
        byteToChar.put(105, 209);
        byteToChar.put(106, 248);
        byteToChar.put(107, 44);
        byteToChar.put(108, 37);
        byteToChar.put(109, 95);
        byteToChar.put(110, 62);
        byteToChar.put(111, 63);
        byteToChar.put(112, 166);
        byteToChar.put(113, 201);
        byteToChar.put(114, 202);
        byteToChar.put(115, 203);
        byteToChar.put(116, 200);
        byteToChar.put(117, 205);
        byteToChar.put(118, 206);
        byteToChar.put(119, 207);
        byteToChar.put(120, 204);
        byteToChar.put(121, 96);
        byteToChar.put(122, 58);
        byteToChar.put(123, 198);
        byteToChar.put(124, 216);
        byteToChar.put(125, 39);
        byteToChar.put(126, 61);
        byteToChar.put(127, 34);
        byteToChar.put(128, 64);
        byteToChar.put(129, 97);
        byteToChar.put(130, 98);
        byteToChar.put(131, 99);
        byteToChar.put(132, 100);
        byteToChar.put(133, 101);
        byteToChar.put(134, 102);
        byteToChar.put(135, 103);
        byteToChar.put(136, 104);
        byteToChar.put(137, 105);
        byteToChar.put(138, 171);
        byteToChar.put(139, 187);
        byteToChar.put(140, 240);
        byteToChar.put(141, 253);
        byteToChar.put(142, 254);
        byteToChar.put(143, 177);
        byteToChar.put(144, 176);
        byteToChar.put(145, 106);
        byteToChar.put(146, 107);
        byteToChar.put(147, 108);
        byteToChar.put(148, 109);
        byteToChar.put(149, 110);
        byteToChar.put(150, 111);
        byteToChar.put(151, 112);
        byteToChar.put(152, 113);
        byteToChar.put(153, 114);
        byteToChar.put(154, 170);
        byteToChar.put(155, 186);
        byteToChar.put(156, 123);
        byteToChar.put(157, 184);
        byteToChar.put(158, 91);
        byteToChar.put(159, 93);
        byteToChar.put(160, 181);
        byteToChar.put(161, 252);
        byteToChar.put(162, 115);
        byteToChar.put(163, 116);
        byteToChar.put(164, 117);
        byteToChar.put(165, 118);
        byteToChar.put(166, 119);
        byteToChar.put(167, 120);
        byteToChar.put(168, 121);
        byteToChar.put(169, 122);
        byteToChar.put(170, 161);
        byteToChar.put(171, 191);
        byteToChar.put(172, 208);
        byteToChar.put(173, 221);
        byteToChar.put(174, 222);
        byteToChar.put(175, 174);
        byteToChar.put(176, 162);
        byteToChar.put(177, 163);
        byteToChar.put(178, 165);
        byteToChar.put(179, 183);
        byteToChar.put(180, 169);
        byteToChar.put(181, 167);
        byteToChar.put(182, 182);
        byteToChar.put(183, 188);
        byteToChar.put(184, 189);
        byteToChar.put(185, 190);
        byteToChar.put(186, 172);
        byteToChar.put(187, 124);
        byteToChar.put(188, 175);
        byteToChar.put(189, 168);
        byteToChar.put(190, 180);
        byteToChar.put(191, 215);
        byteToChar.put(192, 230);
        byteToChar.put(193, 65);
        byteToChar.put(194, 66);
        byteToChar.put(195, 67);
        byteToChar.put(196, 68);
        byteToChar.put(197, 69);
        byteToChar.put(198, 70);
        byteToChar.put(199, 71);
        byteToChar.put(200, 72);
        byteToChar.put(201, 73);
        byteToChar.put(202, 173);
        byteToChar.put(203, 244);
        byteToChar.put(204, 246);
        byteToChar.put(205, 242);
        byteToChar.put(206, 243);
        byteToChar.put(207, 245);
        byteToChar.put(208, 229);
        byteToChar.put(209, 74);
        byteToChar.put(210, 75);
        byteToChar.put(211, 76);
        byteToChar.put(212, 77);
        byteToChar.put(213, 78);
        byteToChar.put(214, 79);
        byteToChar.put(215, 80);
        byteToChar.put(216, 81);
        byteToChar.put(217, 82);
        byteToChar.put(218, 185);
        byteToChar.put(219, 251);
        byteToChar.put(220, 126);
        byteToChar.put(221, 249);
        byteToChar.put(222, 250);
        byteToChar.put(223, 255);
        byteToChar.put(224, 92);
        byteToChar.put(225, 247);
        byteToChar.put(226, 83);
        byteToChar.put(227, 84);
        byteToChar.put(228, 85);
        byteToChar.put(229, 86);
        byteToChar.put(230, 87);
        byteToChar.put(231, 88);
        byteToChar.put(232, 89);
        byteToChar.put(233, 90);
        byteToChar.put(234, 178);
        byteToChar.put(235, 212);
        byteToChar.put(236, 214);
        byteToChar.put(237, 210);
        byteToChar.put(238, 211);
        byteToChar.put(239, 213);
        byteToChar.put(240, 48);
        byteToChar.put(241, 49);
        byteToChar.put(242, 50);
        byteToChar.put(243, 51);
        byteToChar.put(244, 52);
        byteToChar.put(245, 53);
        byteToChar.put(246, 54);
        byteToChar.put(247, 55);
        byteToChar.put(248, 56);
        byteToChar.put(249, 57);
        byteToChar.put(250, 179);
        byteToChar.put(251, 219);
        byteToChar.put(252, 220);
        byteToChar.put(253, 217);
        byteToChar.put(254, 218);
        byteToChar.put(255, 159);
        // Builds the reverse map after byteToChar is complete, so this loop must stay below all
        // the puts. If two bytes ever mapped to the same char, the later entry in HashMap
        // iteration order would overwrite the earlier one, and that order is not specified, so
        // table values should stay distinct.
        for (Map.Entry<Integer, Integer> entry : byteToChar.entrySet()) {
            charToByte.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Decodes one byte by direct table lookup; it cannot fail for any byte, because all 256
     * unsigned keys are present.
     */
    @Override
    protected final char decodeByte(byte value) {
        // Masking with 0xff turns Java's signed byte into its unsigned value, so byte -1 becomes
        // 255 and byte -16 becomes 240 before the lookup. Without the mask, negative bytes would
        // miss every key. The (int) unboxes the Integer, and the (char) cast keeps the code
        // unchanged because every table value, the largest being 8364, fits in a char.
        return (char) (int) byteToChar.get(value & 0xff);
    }

    /**
     * Encodes one char, looking first in charToByte and then in a fixed list of fallback chars; it
     * never throws and always returns some byte. Chars that only the switch knows do not
     * round-trip: decoding their byte yields the char byteToChar holds for it, not the original.
     */
    @Override
    protected final byte encodeChar(char value) {
        // The char is widened to int because the map is keyed by Integer; looking it up as a
        // Character would never match.
        if (charToByte.containsKey((int) value)) {
            // byteValue narrows the stored 0 to 255 value into a signed byte, so a stored 240
            // comes back as -16. decodeByte's mask restores the 240.
            return charToByte.get((int) value).byteValue();
        } else {
            // Fullwidth forms fall back to the bytes of their ASCII counterparts; anything else becomes '?'
            switch (value) {
                // The (byte) casts here narrow the same way as byteValue: 232 becomes -24, and
                // values above 127 wrap to negative.
                case '\u0178':
                    return (byte) 232;
                case '\u203e':
                    return (byte) 188;
                case '\uff01':
                    return (byte) 79;
                case '\uff02':
                    return (byte) 127;
                case '\uff03':
                    return (byte) 74;
                case '\uff04':
                    return (byte) 103;
                case '\uff05':
                    return (byte) 108;
                case '\uff06':
                    return (byte) 80;
                case '\uff07':
                    return (byte) 125;
                case '\uff08':
                    return (byte) 77;
                case '\uff09':
                    return (byte) 93;
                case '\uff0a':
                    return (byte) 92;
                case '\uff0b':
                    return (byte) 78;
                case '\uff0c':
                    return (byte) 107;
                case '\uff0d':
                    return (byte) 96;
                case '\uff0e':
                    return (byte) 75;
                case '\uff0f':
                    return (byte) 97;
                case '\uff10':
                    return (byte) 240;
                case '\uff11':
                    return (byte) 241;
                case '\uff12':
                    return (byte) 242;
                case '\uff13':
                    return (byte) 243;
                case '\uff14':
                    return (byte) 244;
                case '\uff15':
                    return (byte) 245;
                case '\uff16':
                    return (byte) 246;
                case '\uff17':
                    return (byte) 247;
                case '\uff18':
                    return (byte) 248;
                case '\uff19':
                    return (byte) 249;
                case '\uff1a':
                    return (byte) 122;
                case '\uff1b':
                    return (byte) 94;
                case '\uff1c':
                    return (byte) 76;
                case '\uff1d':
                    return (byte) 126;
                case '\uff1e':
                    return (byte) 110;
                case '\uff20':
                    return (byte) 128;
                case '\uff21':
                    return (byte) 193;
                case '\uff22':
                    return (byte) 194;
                case '\uff23':
                    return (byte) 195;
                case '\uff24':
                    return (byte) 196;
                case '\uff25':
                    return (byte) 197;
                case '\uff26':
                    return (byte) 198;
                case '\uff27':
                    return (byte) 199;
                case '\uff28':
                    return (byte) 200;
                case '\uff29':
                    return (byte) 201;
                case '\uff2a':
                    return (byte) 209;
                case '\uff2b':
                    return (byte) 210;
                case '\uff2c':
                    return (byte) 211;
                case '\uff2d':
                    return (byte) 212;
                case '\uff2e':
                    return (byte) 213;
                case '\uff2f':
                    return (byte) 214;
                case '\uff30':
                    return (byte) 215;
                case '\uff31':
                    return (byte) 216;
                case '\uff32':
                    return (byte) 217;
                case '\uff33':
                    return (byte) 226;
                case '\uff34':
                    return (byte) 227;
                case '\uff35':
                    return (byte) 228;
                case '\uff36':
                    return (byte) 229;
                case '\uff37':
                    return (byte) 230;
                case '\uff38':
                    return (byte) 231;
                case '\uff39':
                    return (byte) 232;
                case '\uff3a':
                    return (byte) 233;
                case '\uff3b':
                    return (byte) 158;
                case '\uff3c':
                    return (byte) 224;
                case '\uff3d':
                    return (byte) 159;
                case '\uff3e':
                    return (byte) 95;
                case '\uff3f':
                    return (byte) 109;
                case '\uff40':
                    return (byte) 121;
                case '\uff41':
                    return (byte) 129;
                case '\uff42':
                    return (byte) 130;
                case '\uff43':
                    return (byte) 131;
                case '\uff44':
                    return (byte) 132;
                case '\uff45':
                    return (byte) 133;
                case '\uff46':
                    return (byte) 134;
                case '\uff47':
                    return (byte) 135;
                case '\uff48':
                    return (byte) 136;
                case '\uff49':
                    return (byte) 137;
                case '\uff4a':
                    return (byte) 145;
                case '\uff4b':
                    return (byte) 146;
                case '\uff4c':
                    return (byte) 147;
                case '\uff4d':
                    return (byte) 148;
                case '\uff4e':
                    return (byte) 149;
                case '\uff4f':
                    return (byte) 150;
                case '\uff50':
                    return (byte) 151;
                case '\uff51':
                    return (byte) 152;
                case '\uff52':
                    return (byte) 153;
                case '\uff53':
                    return (byte) 162;
                case '\uff54':
                    return (byte) 163;
                case '\uff55':
                    return (byte) 164;
                case '\uff56':
                    return (byte) 165;
                case '\uff57':
                    return (byte) 166;
                case '\uff58':
                    return (byte) 167;
                case '\uff59':
                    return (byte) 168;
                case '\uff5a':
                    return (byte) 169;
                case '\uff5b':
                    return (byte) 156;
                case '\uff5c':
                    return (byte) 187;
                case '\uff5d':
                    return (byte) 71;
                case '\uff5e':
                    return (byte) 220;
                // Catch-all for every char found in neither the map nor a case above, including
                // lone surrogate chars, since no case covers the D800 to DFFF range. This keeps
                // encoding total: unmappable input yields byte 111 rather than an exception.
                default:
                    return (byte) 111;
            }
        }
    }
}
