/*
 * Converts single bytes to chars and back for a 256-entry single-byte code page, as the
 * per-character hooks that ByteCharCoderBase declares. A static initializer fills decodeTable with
 * one entry per byte value, then builds encodeTable by inverting it, so both tables are ready
 * before any instance exists and are shared by all instances. decodeByte is a direct lookup.
 * encodeChar tries the inverted table, then a chain of fallbacks that send some characters the
 * table lacks to the byte of a similar character, and finally returns 111, the byte that decodes
 * to '?'. Encoding is therefore lossy: an unmapped char is replaced, never rejected.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The constructor passes 875 to the base class, and the two overridden methods hold the whole
 * mapping; no instance state exists.
 */
public class Ibm875Codec extends ByteCharCoderBase {

    /**
     * Maps each byte, as an unsigned int 0..255, to a char value; filled once in the static block
     * and only read afterwards, since the field is private and no other code writes it.
     */
    private static HashMap<Integer, Integer> decodeTable = new HashMap();
    /**
     * Maps a char value to an unsigned byte value, derived entirely from decodeTable, so changing
     * a decode entry also changes encoding unless the decoded value is 63.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap();

    static {
        // Keys run without gaps from 0 to 255, so every possible byte has an entry; dropping one
        // would make decodeByte unbox a null and throw a NullPointerException for that byte.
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
        decodeTable.put(65, 913);
        decodeTable.put(66, 914);
        decodeTable.put(67, 915);
        decodeTable.put(68, 916);
        decodeTable.put(69, 917);
        decodeTable.put(70, 918);
        decodeTable.put(71, 919);
        decodeTable.put(72, 920);
        decodeTable.put(73, 921);
        decodeTable.put(74, 91);
        decodeTable.put(75, 46);
        decodeTable.put(76, 60);
        decodeTable.put(77, 40);
        decodeTable.put(78, 43);
        decodeTable.put(79, 33);
        decodeTable.put(80, 38);
        decodeTable.put(81, 922);
        decodeTable.put(82, 923);
        decodeTable.put(83, 924);
        decodeTable.put(84, 925);
        decodeTable.put(85, 926);
        decodeTable.put(86, 927);
        decodeTable.put(87, 928);
        decodeTable.put(88, 929);
        decodeTable.put(89, 931);
        decodeTable.put(90, 93);
        decodeTable.put(91, 36);
        decodeTable.put(92, 42);
        decodeTable.put(93, 41);
        decodeTable.put(94, 59);
        decodeTable.put(95, 94);
        decodeTable.put(96, 45);
        decodeTable.put(97, 47);
        decodeTable.put(98, 932);
        decodeTable.put(99, 933);
        decodeTable.put(100, 934);
        decodeTable.put(101, 935);
        decodeTable.put(102, 936);
        decodeTable.put(103, 937);
        decodeTable.put(104, 938);
        decodeTable.put(105, 939);
        decodeTable.put(106, 124);
        decodeTable.put(107, 44);
        decodeTable.put(108, 37);
        decodeTable.put(109, 95);
        decodeTable.put(110, 62);
        // Byte 111 decodes to 63 ('?'). It is the byte the encode table keeps for '?' and the
        // default that encodeChar returns for any unmapped char.
        decodeTable.put(111, 63);
        decodeTable.put(112, 168);
        decodeTable.put(113, 902);
        decodeTable.put(114, 904);
        decodeTable.put(115, 905);
        decodeTable.put(116, 160);
        decodeTable.put(117, 906);
        decodeTable.put(118, 908);
        decodeTable.put(119, 910);
        decodeTable.put(120, 911);
        decodeTable.put(121, 96);
        decodeTable.put(122, 58);
        decodeTable.put(123, 35);
        decodeTable.put(124, 64);
        decodeTable.put(125, 39);
        decodeTable.put(126, 61);
        decodeTable.put(127, 34);
        decodeTable.put(128, 901);
        decodeTable.put(129, 97);
        decodeTable.put(130, 98);
        decodeTable.put(131, 99);
        decodeTable.put(132, 100);
        decodeTable.put(133, 101);
        decodeTable.put(134, 102);
        decodeTable.put(135, 103);
        decodeTable.put(136, 104);
        decodeTable.put(137, 105);
        decodeTable.put(138, 945);
        decodeTable.put(139, 946);
        decodeTable.put(140, 947);
        decodeTable.put(141, 948);
        decodeTable.put(142, 949);
        decodeTable.put(143, 950);
        decodeTable.put(144, 176);
        decodeTable.put(145, 106);
        decodeTable.put(146, 107);
        decodeTable.put(147, 108);
        decodeTable.put(148, 109);
        decodeTable.put(149, 110);
        decodeTable.put(150, 111);
        decodeTable.put(151, 112);
        decodeTable.put(152, 113);
        decodeTable.put(153, 114);
        decodeTable.put(154, 951);
        decodeTable.put(155, 952);
        decodeTable.put(156, 953);
        decodeTable.put(157, 954);
        decodeTable.put(158, 955);
        decodeTable.put(159, 956);
        decodeTable.put(160, 180);
        decodeTable.put(161, 126);
        decodeTable.put(162, 115);
        decodeTable.put(163, 116);
        decodeTable.put(164, 117);
        decodeTable.put(165, 118);
        decodeTable.put(166, 119);
        decodeTable.put(167, 120);
        decodeTable.put(168, 121);
        decodeTable.put(169, 122);
        decodeTable.put(170, 957);
        decodeTable.put(171, 958);
        decodeTable.put(172, 959);
        decodeTable.put(173, 960);
        decodeTable.put(174, 961);
        decodeTable.put(175, 963);
        decodeTable.put(176, 163);
        decodeTable.put(177, 940);
        decodeTable.put(178, 941);
        decodeTable.put(179, 942);
        decodeTable.put(180, 970);
        decodeTable.put(181, 943);
        decodeTable.put(182, 972);
        decodeTable.put(183, 973);
        decodeTable.put(184, 971);
        decodeTable.put(185, 974);
        decodeTable.put(186, 962);
        decodeTable.put(187, 964);
        decodeTable.put(188, 965);
        decodeTable.put(189, 966);
        decodeTable.put(190, 967);
        decodeTable.put(191, 968);
        decodeTable.put(192, 123);
        // Bytes 193..201 decode to 65..73 ('A'..'I'); the fullwidth fallbacks in encodeChar point
        // at these same bytes.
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
        decodeTable.put(203, 969);
        decodeTable.put(204, 912);
        decodeTable.put(205, 944);
        decodeTable.put(206, 8216);
        decodeTable.put(207, 8213);
        decodeTable.put(208, 125);
        decodeTable.put(209, 74);
        decodeTable.put(210, 75);
        decodeTable.put(211, 76);
        decodeTable.put(212, 77);
        decodeTable.put(213, 78);
        decodeTable.put(214, 79);
        decodeTable.put(215, 80);
        decodeTable.put(216, 81);
        decodeTable.put(217, 82);
        decodeTable.put(218, 177);
        decodeTable.put(219, 189);
        // Byte 220 is one of several bytes, with 111, 225, 236, 237, 252 and 253, that decode to
        // 63; since they share one value, encoding can yield only one of them.
        decodeTable.put(220, 63);
        decodeTable.put(221, 903);
        decodeTable.put(222, 8217);
        decodeTable.put(223, 166);
        decodeTable.put(224, 92);
        decodeTable.put(225, 63);
        decodeTable.put(226, 83);
        decodeTable.put(227, 84);
        decodeTable.put(228, 85);
        decodeTable.put(229, 86);
        decodeTable.put(230, 87);
        decodeTable.put(231, 88);
        decodeTable.put(232, 89);
        decodeTable.put(233, 90);
        decodeTable.put(234, 178);
        decodeTable.put(235, 167);
        decodeTable.put(236, 63);
        decodeTable.put(237, 63);
        decodeTable.put(238, 171);
        decodeTable.put(239, 172);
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
        decodeTable.put(251, 169);
        decodeTable.put(252, 63);
        decodeTable.put(253, 63);
        decodeTable.put(254, 187);
        decodeTable.put(255, 159);


        // generate encode table by reversing key/values from decode table
        // note that every byte decoding to '?' is dropped from the reversed
        // table: the char '?' itself always encodes to 111 (0x6F)
        Iterator i = decodeTable.entrySet().iterator();
        // Visits each of the 256 entries once. If two bytes decoded to the same char other than
        // 63, the later put would overwrite the earlier, and HashMap iteration order would decide
        // which byte wins.
        while ( i.hasNext()) {
            Map.Entry e = (Map.Entry)i.next();
            // Stores char to byte. Example: entry (193, 65) stores (65, 193); entry (236, 63)
            // stores (63, 111) rather than (63, 236), so the result for '?' does not depend on
            // visiting order.
            encodeTable.put((Integer)e.getValue(),  ((Integer)e.getValue()).intValue() == 63 ?  111 :((Integer)e.getKey()).intValue()  );
        }

    }

    /**
     * Needs no per-instance setup, because class initialization has already filled both tables.
     */
    public Ibm875Codec(){ super(875); }

    /**
     * A single lookup with no fallback path, since every byte has an entry.
     */
    @Override
    protected final char decodeByte(byte ch) {
        // The mask turns the signed byte into 0..255: byte -24 becomes 232 and decodes to 89
        // ('Y'). Without it, bytes 128..255 would arrive as -128..-1, miss every key, and throw on
        // unboxing. Narrowing to char is exact because the largest decoded value, 8217, is below
        // 65536.
        return (char)decodeTable.get(ch & 0xFF).intValue();
    }

    /**
     * Order matters: the inverted table wins over any fallback line, so a fallback only takes
     * effect for chars the table lacks. Each fallback byte decodes to a different char than the
     * one encoded, so such chars do not survive a round trip.
     */
    @Override
    protected final byte encodeChar(char ch) {
        // A char widens to its code value 0..65535, matching the Integer keys; chars that no byte
        // decodes to, such as surrogate halves, miss here.
        if (encodeTable.containsKey((int)ch))
            return encodeTable.get((int)ch).byteValue();

        if (ch == 0x0178) return (byte) 232;  // Y with diaeresis falls back to 'Y'
        if (ch == 0x03d5) return (byte) 189;  // phi symbol falls back to small phi

        // fullwidth forms fall back to their ASCII counterparts
        if (ch == 0xff21) return (byte) 193;
        // Fullwidth letters sit 0xFEE0 above their ASCII letters: 0xFF22 minus 0xFEE0 is 0x42
        // (66), and byte 194 decodes to 66.
        if (ch == 0xff22) return (byte) 194;
        if (ch == 0xff23) return (byte) 195;
        if (ch == 0xff24) return (byte) 196;
        if (ch == 0xff25) return (byte) 197;
        if (ch == 0xff26) return (byte) 198;
        if (ch == 0xff27) return (byte) 199;
        if (ch == 0xff28) return (byte) 200;
        if (ch == 0xff29) return (byte) 201;
        // The letter bytes are not contiguous: 'J' jumps from 201 to 209 and 'S' to 226, so each
        // case names its byte rather than adding an offset.
        if (ch == 0xff2a) return (byte) 209;
        if (ch == 0xff2b) return (byte) 210;
        if (ch == 0xff2c) return (byte) 211;
        if (ch == 0xff2d) return (byte) 212;
        if (ch == 0xff2e) return (byte) 213;
        if (ch == 0xff2f) return (byte) 214;
        if (ch == 0xff30) return (byte) 215;
        if (ch == 0xff31) return (byte) 216;
        if (ch == 0xff32) return (byte) 217;
        if (ch == 0xff33) return (byte) 226;
        if (ch == 0xff34) return (byte) 227;
        if (ch == 0xff35) return (byte) 228;
        if (ch == 0xff36) return (byte) 229;
        if (ch == 0xff37) return (byte) 230;
        if (ch == 0xff38) return (byte) 231;
        if (ch == 0xff39) return (byte) 232;
        if (ch == 0xff3a) return (byte) 233;
        // Lowercase fullwidth letters go to the bytes that decode to 97..122, for example 0xFF41
        // to 129, which decodes to 97 ('a').
        if (ch == 0xff41) return (byte) 129;
        if (ch == 0xff42) return (byte) 130;
        if (ch == 0xff43) return (byte) 131;
        if (ch == 0xff44) return (byte) 132;
        if (ch == 0xff45) return (byte) 133;
        if (ch == 0xff46) return (byte) 134;
        if (ch == 0xff47) return (byte) 135;
        if (ch == 0xff48) return (byte) 136;
        if (ch == 0xff49) return (byte) 137;
        if (ch == 0xff4a) return (byte) 145;
        if (ch == 0xff4b) return (byte) 146;
        if (ch == 0xff4c) return (byte) 147;
        if (ch == 0xff4d) return (byte) 148;
        if (ch == 0xff4e) return (byte) 149;
        if (ch == 0xff4f) return (byte) 150;
        if (ch == 0xff50) return (byte) 151;
        if (ch == 0xff51) return (byte) 152;
        if (ch == 0xff52) return (byte) 153;
        if (ch == 0xff53) return (byte) 162;
        if (ch == 0xff54) return (byte) 163;
        if (ch == 0xff55) return (byte) 164;
        if (ch == 0xff56) return (byte) 165;
        if (ch == 0xff57) return (byte) 166;
        if (ch == 0xff58) return (byte) 167;
        if (ch == 0xff59) return (byte) 168;
        if (ch == 0xff5a) return (byte) 169;
        // 0xFF5B goes to 192, which decodes to 123 ('{').
        if (ch == 0xff5b) return (byte) 192;
        // No (byte) cast is needed: 106 is a constant within -128..127 and converts implicitly,
        // whereas 128 and above, like 208 on the next line, need the explicit cast.
        if (ch == 0xff5c) return 106;
        if (ch == 0xff5d) return (byte) 208;
        if (ch == 0xff5e) return (byte) 161;
        // Fullwidth digits 0xFF10..0xFF19 go to 240..249, which decode to 48..57 ('0'..'9').
        if (ch == 0xff10) return (byte) 240;
        if (ch == 0xff11) return (byte) 241;
        if (ch == 0xff12) return (byte) 242;
        if (ch == 0xff13) return (byte) 243;
        if (ch == 0xff14) return (byte) 244;
        if (ch == 0xff15) return (byte) 245;
        if (ch == 0xff16) return (byte) 246;
        if (ch == 0xff17) return (byte) 247;
        if (ch == 0xff18) return (byte) 248;
        if (ch == 0xff19) return (byte) 249;
        // The fullwidth punctuation from here down maps to bytes below 128, so none needs a cast;
        // 0xFF03 goes to 123, which decodes to 35 ('#'), and 0xFF03 minus 0xFEE0 is also 35.
        if (ch == 0xff03) return 123;
        if (ch == 0xff20) return 124;
        if (ch == 0xff1c) return 76;
        if (ch == 0xff08) return 77;
        if (ch == 0xff0b) return 78;
        if (ch == 0xff06) return 80;
        if (ch == 0xff01) return 79;
        if (ch == 0xff04) return 91;
        if (ch == 0xff0a) return 92;
        if (ch == 0xff09) return 93;
        if (ch == 0xff1b) return 94;
        if (ch == 0xff0d) return 96;
        if (ch == 0xff0f) return 97;
        if (ch == 0xff0c) return 107;
        if (ch == 0xff05) return 108;
        if (ch == 0xff3f) return 109;
        if (ch == 0xff1e) return 110;
        // 0xFF1F returns 111, the same byte as the final default, but through an explicit mapping
        // of the fullwidth question mark.
        if (ch == 0xff1f) return 111;
        if (ch == 0xff1a) return 122;
        if (ch == 0xff07) return 125;
        if (ch == 0xff3d) return 90;
        if (ch == 0xff1d) return 126;
        if (ch == 0xff02) return 127;
        if (ch == 0xff3b) return 74;
        if (ch == 0xff0e) return 75;
        if (ch == 0xff40) return 121;
        // 0xFF3C goes to 224, which decodes to 92, the backslash.
        if (ch == 0xff3c) return (byte) 224;
        if (ch == 0xff3e) return 95;

        // Reached by every char with no table entry and no fallback; returning a byte rather than
        // throwing replaces the char silently, and it decodes back as 63.
        return (byte)0x6F;          // question Mark in CP875

    }

}
