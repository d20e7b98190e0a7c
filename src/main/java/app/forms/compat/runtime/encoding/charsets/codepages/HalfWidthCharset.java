/*
 * Maps between single bytes and chars with two static tables: byteToCharMap gives a char value for
 * each of the 256 byte values, and charToByteMap is built from it by inversion when the class
 * loads. decodeByte masks the signed byte to 0..255 and looks it up. encodeChar tries the inverse
 * table first. If that misses, a switch sends a set of chars with no table entry to the byte of a
 * related char, and anything left over gets byte 111, which decodes back as 63 ('?'). Both tables
 * are complete before any instance exists, since only the static initializer fills them.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

public class HalfWidthCharset extends ByteCharCoderBase {
    /**
     * Keyed by the unsigned byte value 0..255; the values are char code points, all at most 255
     * except the one stored for byte 159.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<>();
    /**
     * Inverse of byteToCharMap, filled at the end of the static initializer; keys are char code
     * points as ints, values are unsigned byte values.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<>();

    static {
        // Entries run from byte 0 to byte 255 in order, one put per byte, so every masked byte in
        // decodeByte has a key; removing a line here would let decodeByte unbox a null.
        byteToCharMap.put(0, 0);
        byteToCharMap.put(1, 1);
        byteToCharMap.put(2, 2);
        byteToCharMap.put(3, 3);
        // Only some low bytes map to themselves (0..3, 11..19 and a few more); most of the low
        // range is permuted, e.g. 4 decodes to 156 and 5 to 9.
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
        // Byte 64 decodes to 32, so encoding a space yields 64, not 32.
        byteToCharMap.put(64, 32);
        byteToCharMap.put(65, 160);
        byteToCharMap.put(66, 226);
        byteToCharMap.put(67, 228);
        byteToCharMap.put(68, 224);
        byteToCharMap.put(69, 225);
        byteToCharMap.put(70, 227);
        byteToCharMap.put(71, 229);
        byteToCharMap.put(72, 231);
        byteToCharMap.put(73, 166);
        byteToCharMap.put(74, 91);
        byteToCharMap.put(75, 46);
        byteToCharMap.put(76, 60);
        byteToCharMap.put(77, 40);
        byteToCharMap.put(78, 43);
        byteToCharMap.put(79, 124);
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
        byteToCharMap.put(95, 172);
        byteToCharMap.put(96, 45);
        byteToCharMap.put(97, 47);
        byteToCharMap.put(98, 194);
        byteToCharMap.put(99, 196);
        byteToCharMap.put(100, 192);
        byteToCharMap.put(101, 193);
        byteToCharMap.put(102, 195);
        byteToCharMap.put(103, 197);
        byteToCharMap.put(104, 199);
        byteToCharMap.put(105, 35);
        byteToCharMap.put(106, 241);
        byteToCharMap.put(107, 44);
        byteToCharMap.put(108, 37);
        byteToCharMap.put(109, 95);
        byteToCharMap.put(110, 62);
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
        byteToCharMap.put(123, 209);
        byteToCharMap.put(124, 64);
        byteToCharMap.put(125, 39);
        byteToCharMap.put(126, 61);
        byteToCharMap.put(127, 34);
        byteToCharMap.put(128, 216);
        // Lowercase letters sit in three runs with gaps: bytes 129..137 decode to 97..105,
        // 145..153 to 106..114, and 162..169 to 115..122.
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
        // The only table value above 255, so charToByteMap maps 8364 back to 159 through the
        // normal lookup rather than the switch.
        byteToCharMap.put(159, 8364);
        byteToCharMap.put(160, 181);
        byteToCharMap.put(161, 168);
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
        byteToCharMap.put(186, 94);
        byteToCharMap.put(187, 33);
        byteToCharMap.put(188, 175);
        byteToCharMap.put(189, 126);
        byteToCharMap.put(190, 180);
        byteToCharMap.put(191, 215);
        byteToCharMap.put(192, 123);
        // Uppercase letters also sit in three runs: bytes 193..201 decode to 65..73, 209..217 to
        // 74..82, and 226..233 to 83..90.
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
        // Digits 48..57 come from bytes 240..249, the top of the byte range.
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
        // Runs after every put above; each value becomes a key pointing back at its byte. If two
        // bytes ever shared a value, which one is kept would depend on HashMap iteration order.
        for (Map.Entry<Integer, Integer> kv : byteToCharMap.entrySet()) {
            charToByteMap.put(kv.getValue(), kv.getKey());
        }
    }

    public HalfWidthCharset() {
        super(1145);
    }

    @Override
    protected final char decodeByte(byte b) {
        // Masking turns Java's signed byte into 0..255: (byte) 0xC1 is -63, -63 & 0xFF is 193, the
        // table gives 65, and the result is 'A'. Without the mask, negative bytes would miss and
        // unboxing null would throw.
        return (char)(int) byteToCharMap.get(((int) b) & 0xFF);
    }

    @Override
    protected final byte encodeChar(char c) {
        // The switch only sees chars absent from the table; none of its cases (0x0178, 0x203E and
        // the U+FFxx values) is a table value, so the order of the two checks doesn't change any
        // result.
        if (charToByteMap.containsKey((int)c)) {
            // Narrowing keeps the low eight bits: 'A' looks up to 193, which becomes -63, the same
            // bit pattern as unsigned 0xC1.
            return (byte)(int) charToByteMap.get((int) c);
        }
        // Unmapped chars: fullwidth forms fall back to the byte of their ASCII counterpart
        switch (c) {
            // These two are outside the U+FF00 block: 0x0178 gets 232, which decodes to 89, and
            // 0x203E gets 188, which decodes to 175, so encoding then decoding won't restore
            // either char.
            case 0x0178: return (byte) 232;
            case 0x203E: return (byte) 188;
            // Each punctuation case picks the byte whose table value is the char minus 0xFEE0,
            // e.g. 0xFF08 − 0xFEE0 = 0x28 (40), and case 0xFF08 returns 77, which decodes to 40.
            case 0xFF01: return (byte) 187;
            case 0xFF02: return (byte) 127;
            case 0xFF03: return (byte) 105;
            case 0xFF04: return (byte) 91;
            case 0xFF05: return (byte) 108;
            case 0xFF06: return (byte) 80;
            case 0xFF07: return (byte) 125;
            case 0xFF08: return (byte) 77;
            case 0xFF09: return (byte) 93;
            case 0xFF0A: return (byte) 92;
            case 0xFF0B: return (byte) 78;
            case 0xFF0C: return (byte) 107;
            case 0xFF0D: return (byte) 96;
            case 0xFF0E: return (byte) 75;
            case 0xFF0F: return (byte) 97;
            // Fullwidth digits land on the contiguous run 240..249.
            case 0xFF10: return (byte) 240;
            case 0xFF11: return (byte) 241;
            case 0xFF12: return (byte) 242;
            case 0xFF13: return (byte) 243;
            case 0xFF14: return (byte) 244;
            case 0xFF15: return (byte) 245;
            case 0xFF16: return (byte) 246;
            case 0xFF17: return (byte) 247;
            case 0xFF18: return (byte) 248;
            case 0xFF19: return (byte) 249;
            case 0xFF1A: return (byte) 122;
            case 0xFF1B: return (byte) 94;
            case 0xFF1C: return (byte) 76;
            case 0xFF1D: return (byte) 126;
            case 0xFF1E: return (byte) 110;
            // U+FF1F has no case and falls to the default, which gives 111, the byte that decodes
            // to 63 (0xFF1F − 0xFEE0).
            case 0xFF20: return (byte) 124;
            // Letters can't be computed with one offset because their bytes split into runs:
            // U+FF21..U+FF29 use 193..201, U+FF2A..U+FF32 use 209..217, and U+FF33..U+FF3A use
            // 226..233.
            case 0xFF21: return (byte) 193;
            case 0xFF22: return (byte) 194;
            case 0xFF23: return (byte) 195;
            case 0xFF24: return (byte) 196;
            case 0xFF25: return (byte) 197;
            case 0xFF26: return (byte) 198;
            case 0xFF27: return (byte) 199;
            case 0xFF28: return (byte) 200;
            case 0xFF29: return (byte) 201;
            case 0xFF2A: return (byte) 209;
            case 0xFF2B: return (byte) 210;
            case 0xFF2C: return (byte) 211;
            case 0xFF2D: return (byte) 212;
            case 0xFF2E: return (byte) 213;
            case 0xFF2F: return (byte) 214;
            case 0xFF30: return (byte) 215;
            case 0xFF31: return (byte) 216;
            case 0xFF32: return (byte) 217;
            case 0xFF33: return (byte) 226;
            case 0xFF34: return (byte) 227;
            case 0xFF35: return (byte) 228;
            case 0xFF36: return (byte) 229;
            case 0xFF37: return (byte) 230;
            case 0xFF38: return (byte) 231;
            case 0xFF39: return (byte) 232;
            case 0xFF3A: return (byte) 233;
            case 0xFF3B: return (byte) 74;
            case 0xFF3C: return (byte) 224;
            case 0xFF3D: return (byte) 90;
            case 0xFF3E: return (byte) 186;
            case 0xFF3F: return (byte) 109;
            case 0xFF40: return (byte) 121;
            // Lowercase follows the same three-run layout: 129..137, 145..153 and 162..169.
            case 0xFF41: return (byte) 129;
            case 0xFF42: return (byte) 130;
            case 0xFF43: return (byte) 131;
            case 0xFF44: return (byte) 132;
            case 0xFF45: return (byte) 133;
            case 0xFF46: return (byte) 134;
            case 0xFF47: return (byte) 135;
            case 0xFF48: return (byte) 136;
            case 0xFF49: return (byte) 137;
            case 0xFF4A: return (byte) 145;
            case 0xFF4B: return (byte) 146;
            case 0xFF4C: return (byte) 147;
            case 0xFF4D: return (byte) 148;
            case 0xFF4E: return (byte) 149;
            case 0xFF4F: return (byte) 150;
            case 0xFF50: return (byte) 151;
            case 0xFF51: return (byte) 152;
            case 0xFF52: return (byte) 153;
            case 0xFF53: return (byte) 162;
            case 0xFF54: return (byte) 163;
            case 0xFF55: return (byte) 164;
            case 0xFF56: return (byte) 165;
            case 0xFF57: return (byte) 166;
            case 0xFF58: return (byte) 167;
            case 0xFF59: return (byte) 168;
            case 0xFF5A: return (byte) 169;
            case 0xFF5B: return (byte) 192;
            case 0xFF5C: return (byte) 79;
            case 0xFF5D: return (byte) 208;
            case 0xFF5E: return (byte) 189;
            // Any char with neither a table entry nor a case ends here, e.g. U+FF5F and above, so
            // encoding never throws; byte 111 decodes back to 63.
            default: return (byte) 111; // ?
        }

    }



}
