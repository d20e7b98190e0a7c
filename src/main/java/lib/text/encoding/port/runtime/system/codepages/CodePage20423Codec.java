/*
 * Converts between single bytes and chars for code page 20423 through two static HashMaps built
 * once during class initialization. The static block fills byteToChar with one entry for each byte
 * value 0 through 255, then inverts it into charToByte, leaving out every byte whose char is 63.
 * decodeByte is a single masked lookup in byteToChar. encodeChar consults charToByte first and
 * falls back to a switch of extra chars, with byte 111 as the final default. Both methods override
 * SingleByteCodec3 and read only the static maps, so instances hold no state of their own.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class CodePage20423Codec extends SingleByteCodec3 {
    /**
     * Char code to byte value (0 to 255). Only the inversion loop in the static block fills it,
     * and afterwards only encodeChar reads it.
     */
    private static HashMap<Integer, Integer> charToByte;
    /**
     * Byte value (0 to 255) to char code. Its initializer runs before the static block because
     * static initializers run in source order; declaring it after the block would make the first
     * put throw a NullPointerException.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
    static {
        // Keys 0 through 255 each appear exactly once, so any byte masked with & 255 in decodeByte
        // finds an entry and get never returns null.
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
        byteToChar.put(65, 913);
        byteToChar.put(66, 914);
        byteToChar.put(67, 915);
        byteToChar.put(68, 916);
        byteToChar.put(69, 917);
        byteToChar.put(70, 918);
        byteToChar.put(71, 919);
        byteToChar.put(72, 920);
        byteToChar.put(73, 921);
        byteToChar.put(74, 91);
        byteToChar.put(75, 46);
        byteToChar.put(76, 60);
        byteToChar.put(77, 40);
        byteToChar.put(78, 43);
        byteToChar.put(79, 33);
        byteToChar.put(80, 38);
        byteToChar.put(81, 922);
        byteToChar.put(82, 923);
        byteToChar.put(83, 924);
        byteToChar.put(84, 925);
        byteToChar.put(85, 926);
        byteToChar.put(86, 927);
        byteToChar.put(87, 928);
        byteToChar.put(88, 929);
        byteToChar.put(89, 931);
        byteToChar.put(90, 93);
        byteToChar.put(91, 36);
        byteToChar.put(92, 42);
        byteToChar.put(93, 41);
        byteToChar.put(94, 59);
        byteToChar.put(95, 94);
        byteToChar.put(96, 45);
        byteToChar.put(97, 47);
        byteToChar.put(98, 932);
        byteToChar.put(99, 933);
        byteToChar.put(100, 934);
        byteToChar.put(101, 935);
        byteToChar.put(102, 936);
        byteToChar.put(103, 937);
        // Bytes 104, 105, 111, 112, 176, 225, 253 and 254 all decode to 63. The inversion drops
        // each of them, so the charToByte lookup in encodeChar never yields any of these bytes.
        byteToChar.put(104, 63);
        byteToChar.put(105, 63);
        byteToChar.put(106, 124);
        byteToChar.put(107, 44);
        byteToChar.put(108, 37);
        byteToChar.put(109, 95);
        byteToChar.put(110, 62);
        // Byte 111 is also the default of encodeChar's switch, so every char that cannot be
        // encoded comes back from a round trip as 63.
        byteToChar.put(111, 63);
        byteToChar.put(112, 63);
        byteToChar.put(113, 902);
        byteToChar.put(114, 904);
        byteToChar.put(115, 905);
        byteToChar.put(116, 160);
        byteToChar.put(117, 906);
        byteToChar.put(118, 908);
        byteToChar.put(119, 910);
        byteToChar.put(120, 911);
        byteToChar.put(121, 96);
        byteToChar.put(122, 58);
        byteToChar.put(123, 163);
        byteToChar.put(124, 167);
        byteToChar.put(125, 39);
        byteToChar.put(126, 61);
        byteToChar.put(127, 34);
        byteToChar.put(128, 196);
        byteToChar.put(129, 97);
        byteToChar.put(130, 98);
        byteToChar.put(131, 99);
        byteToChar.put(132, 100);
        byteToChar.put(133, 101);
        byteToChar.put(134, 102);
        byteToChar.put(135, 103);
        byteToChar.put(136, 104);
        byteToChar.put(137, 105);
        byteToChar.put(138, 945);
        byteToChar.put(139, 946);
        byteToChar.put(140, 947);
        byteToChar.put(141, 948);
        byteToChar.put(142, 949);
        byteToChar.put(143, 950);
        byteToChar.put(144, 214);
        byteToChar.put(145, 106);
        byteToChar.put(146, 107);
        byteToChar.put(147, 108);
        byteToChar.put(148, 109);
        byteToChar.put(149, 110);
        byteToChar.put(150, 111);
        byteToChar.put(151, 112);
        byteToChar.put(152, 113);
        byteToChar.put(153, 114);
        byteToChar.put(154, 951);
        byteToChar.put(155, 952);
        byteToChar.put(156, 953);
        byteToChar.put(157, 954);
        byteToChar.put(158, 955);
        byteToChar.put(159, 956);
        byteToChar.put(160, 220);
        byteToChar.put(161, 168);
        byteToChar.put(162, 115);
        byteToChar.put(163, 116);
        byteToChar.put(164, 117);
        byteToChar.put(165, 118);
        byteToChar.put(166, 119);
        byteToChar.put(167, 120);
        byteToChar.put(168, 121);
        byteToChar.put(169, 122);
        byteToChar.put(170, 957);
        byteToChar.put(171, 958);
        byteToChar.put(172, 959);
        byteToChar.put(173, 960);
        byteToChar.put(174, 961);
        byteToChar.put(175, 963);
        byteToChar.put(176, 63);
        byteToChar.put(177, 940);
        byteToChar.put(178, 941);
        byteToChar.put(179, 942);
        byteToChar.put(180, 970);
        byteToChar.put(181, 943);
        byteToChar.put(182, 972);
        byteToChar.put(183, 973);
        byteToChar.put(184, 971);
        byteToChar.put(185, 974);
        byteToChar.put(186, 962);
        byteToChar.put(187, 964);
        byteToChar.put(188, 965);
        byteToChar.put(189, 966);
        byteToChar.put(190, 967);
        byteToChar.put(191, 968);
        byteToChar.put(192, 184);
        // Byte 193 decodes to 65, and the switch in encodeChar also sends the full-width 'Ａ' here,
        // so after a round trip that char comes back as 65.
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
        byteToChar.put(203, 969);
        byteToChar.put(204, 226);
        byteToChar.put(205, 224);
        byteToChar.put(206, 228);
        byteToChar.put(207, 234);
        byteToChar.put(208, 180);
        byteToChar.put(209, 74);
        byteToChar.put(210, 75);
        byteToChar.put(211, 76);
        byteToChar.put(212, 77);
        byteToChar.put(213, 78);
        byteToChar.put(214, 79);
        byteToChar.put(215, 80);
        byteToChar.put(216, 81);
        byteToChar.put(217, 82);
        byteToChar.put(218, 177);
        byteToChar.put(219, 233);
        byteToChar.put(220, 232);
        byteToChar.put(221, 235);
        byteToChar.put(222, 238);
        byteToChar.put(223, 239);
        byteToChar.put(224, 176);
        byteToChar.put(225, 63);
        byteToChar.put(226, 83);
        byteToChar.put(227, 84);
        byteToChar.put(228, 85);
        byteToChar.put(229, 86);
        byteToChar.put(230, 87);
        byteToChar.put(231, 88);
        byteToChar.put(232, 89);
        byteToChar.put(233, 90);
        byteToChar.put(234, 189);
        byteToChar.put(235, 246);
        byteToChar.put(236, 244);
        byteToChar.put(237, 251);
        byteToChar.put(238, 249);
        byteToChar.put(239, 252);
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
        byteToChar.put(250, 255);
        byteToChar.put(251, 231);
        byteToChar.put(252, 199);
        byteToChar.put(253, 63);
        byteToChar.put(254, 63);
        // Key 255 is the highest value b & 255 can produce in decodeByte, which completes the
        // 256-entry range.
        byteToChar.put(255, 159);
        // Reverse table; bytes that decode to '?' are left out so they don't shadow a real mapping.
        charToByte = new HashMap<>();
        // Runs after every put above, since it reads the finished byteToChar. HashMap iteration
        // order is not insertion order, so if two bytes shared a char other than 63, the
        // later-visited one would overwrite the earlier in charToByte.
        for (Map.Entry<Integer, Integer> entry : byteToChar.entrySet()) {
            // intValue() compares numbers, while != on the two Integer objects would compare
            // references. Because every 63 is skipped, '?' itself has no key, so encoding '?'
            // reaches the switch default and gives 111, which decodes back to 63.
            if (entry.getValue().intValue() != 63) {
                charToByte.put(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Passes 20423 to SingleByteCodec3. The maps are static, so each new instance shares the same
     * tables and the static block does not run again.
     */
    public CodePage20423Codec() {
        super(20423);
    }

    /**
     * Looks c up by its int code in charToByte first, so every char the table covers uses its
     * table byte, and the switch only sees chars the inversion did not produce. Example: 'Ａ' is
     * not a value anywhere in byteToChar, so the lookup misses and the switch returns 193.
     */
    @Override // lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3
    protected final byte encodeChar(char c) {
        // Assigned on every switch branch, including default, so it is always set before the final
        // cast.
        int b;
        // Both calls box c with Integer.valueOf. HashMap matches Integer keys by equals, so the
        // fresh boxes find the stored entries.
        if (charToByte.containsKey(Integer.valueOf(c))) {
            // The stored int is 0 to 255 and the cast keeps its low eight bits, so values above
            // 127 come out negative, e.g. 193 becomes -63; decodeByte's mask undoes this.
            return (byte) charToByte.get(Integer.valueOf(c)).intValue();
        }
        // Full-width forms fall back to their ASCII byte; anything else becomes '?' (111).
        switch (c) {
            // Char 981 encodes to byte 189, but byte 189 decodes to 966, so this char does not
            // survive a round trip.
            case 981:
                b = 189;
                break;
            case 'Ａ':
                b = 193;
                break;
            case 'Ｂ':
                b = 194;
                break;
            case 'Ｃ':
                b = 195;
                break;
            case 'Ｄ':
                b = 196;
                break;
            case 'Ｅ':
                b = 197;
                break;
            case 'Ｆ':
                b = 198;
                break;
            case 'Ｇ':
                b = 199;
                break;
            case 'Ｈ':
                b = 200;
                break;
            case 'Ｉ':
                b = 201;
                break;
            case 'Ｊ':
                b = 209;
                break;
            case 'Ｋ':
                b = 210;
                break;
            case 'Ｌ':
                b = 211;
                break;
            case 'Ｍ':
                b = 212;
                break;
            case 'Ｎ':
                b = 213;
                break;
            case 'Ｏ':
                b = 214;
                break;
            case 'Ｐ':
                b = 215;
                break;
            case 'Ｑ':
                b = 216;
                break;
            case 'Ｒ':
                b = 217;
                break;
            case 'Ｓ':
                b = 226;
                break;
            case 'Ｔ':
                b = 227;
                break;
            case 'Ｕ':
                b = 228;
                break;
            case 'Ｖ':
                b = 229;
                break;
            case 'Ｗ':
                b = 230;
                break;
            case 'Ｘ':
                b = 231;
                break;
            case 'Ｙ':
                b = 232;
                break;
            case 'Ｚ':
                b = 233;
                break;
            case 'ａ':
                b = 129;
                break;
            case 'ｂ':
                b = 130;
                break;
            case 'ｃ':
                b = 131;
                break;
            case 'ｄ':
                b = 132;
                break;
            case 'ｅ':
                b = 133;
                break;
            case 'ｆ':
                b = 134;
                break;
            case 'ｇ':
                b = 135;
                break;
            case 'ｈ':
                b = 136;
                break;
            case 'ｉ':
                b = 137;
                break;
            case 'ｊ':
                b = 145;
                break;
            case 'ｋ':
                b = 146;
                break;
            case 'ｌ':
                b = 147;
                break;
            case 'ｍ':
                b = 148;
                break;
            case 'ｎ':
                b = 149;
                break;
            case 'ｏ':
                b = 150;
                break;
            case 'ｐ':
                b = 151;
                break;
            case 'ｑ':
                b = 152;
                break;
            case 'ｒ':
                b = 153;
                break;
            case 'ｓ':
                b = 162;
                break;
            case 'ｔ':
                b = 163;
                break;
            case 'ｕ':
                b = 164;
                break;
            case 'ｖ':
                b = 165;
                break;
            case 'ｗ':
                b = 166;
                break;
            case 'ｘ':
                b = 167;
                break;
            case 'ｙ':
                b = 168;
                break;
            case 'ｚ':
                b = 169;
                break;
            case '｜':
                b = 106;
                break;
            case '！':
                b = 79;
                break;
            case '＂':
                b = 127;
                break;
            case '＄':
                b = 91;
                break;
            case '％':
                b = 108;
                break;
            case '＆':
                b = 80;
                break;
            case '＇':
                b = 125;
                break;
            case '（':
                b = 77;
                break;
            case '）':
                b = 93;
                break;
            case '＊':
                b = 92;
                break;
            case '＋':
                b = 78;
                break;
            case '，':
                b = 107;
                break;
            case '－':
                b = 96;
                break;
            case '．':
                b = 75;
                break;
            case '／':
                b = 97;
                break;
            case '０':
                b = 240;
                break;
            case '１':
                b = 241;
                break;
            case '２':
                b = 242;
                break;
            case '３':
                b = 243;
                break;
            case '４':
                b = 244;
                break;
            case '５':
                b = 245;
                break;
            case '６':
                b = 246;
                break;
            case '７':
                b = 247;
                break;
            case '８':
                b = 248;
                break;
            case '９':
                b = 249;
                break;
            case '：':
                b = 122;
                break;
            case '；':
                b = 94;
                break;
            case '＜':
                b = 76;
                break;
            case '＝':
                b = 126;
                break;
            case '＞':
                b = 110;
                break;
            case '［':
                b = 74;
                break;
            case '］':
                b = 90;
                break;
            case '＾':
                b = 95;
                break;
            case '＿':
                b = 109;
                break;
            case '｀':
                b = 121;
                break;
            default:
                // Each half of a surrogate pair also lands here, since encodeChar sees one char at
                // a time, so a supplementary character becomes two 111 bytes.
                b = 111;
                break;
        }
        // b is always between 74 and 249 here, so the cast never needs more than one byte; 233
        // becomes -23, which decodeByte masks back to 233.
        return (byte) b;
    }

    /**
     * Masks with & 255 before boxing, so a signed byte maps to 0 to 255: (byte) -1 becomes 255 and
     * decodes to 159. Without the mask, bytes with the top bit set would be negative keys, get
     * would return null, and intValue would throw a NullPointerException.
     */
    @Override // lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3
    protected final char decodeByte(byte b) {
        return (char) byteToChar.get(Integer.valueOf(b & 255)).intValue();
    }
}
