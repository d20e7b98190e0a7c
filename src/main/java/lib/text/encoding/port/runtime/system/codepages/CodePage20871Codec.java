/*
 * Converts between single bytes and characters for one fixed 256-entry code page, as a subclass of
 * SingleByteCodec3 that supplies the per-character encodeChar and per-byte decodeByte hooks. A
 * static initializer fills byteToChar with one entry for every byte value from 0 to 255 and then
 * builds charToByte by inverting it, so both tables are complete before any instance exists and
 * are shared by all instances. Decoding is a single lookup on the unsigned byte value. Encoding
 * tries the inverted table first, then maps fullwidth forms and the overline to fixed bytes, and
 * sends every other character to byte 111, so it never fails.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance state; every lookup goes through the two static maps, so any number of
 * instances behave the same.
 */
public class CodePage20871Codec extends SingleByteCodec3 {
    /**
     * Keyed by the unsigned byte value 0 to 255, valued by the character code that byte decodes
     * to; decodeByte relies on all 256 keys being present.
     */
    private static HashMap<Integer, Integer> byteToChar;
    /**
     * Inverse of byteToChar, built from it at class load and consulted first by encodeChar; its
     * keys are character codes, all of them in 0 to 255.
     */
    private static HashMap<Integer, Integer> charToByte;

    static {
        // Both maps are created and filled inside the static initializer, which the JVM runs once
        // before the class is first used, so encodeChar and decodeByte only ever see them
        // complete.
        CodePage20871Codec.byteToChar = new HashMap<Integer, Integer>();
        CodePage20871Codec.charToByte = new HashMap<Integer, Integer>();
        // The put calls cover keys 0 through 255 in order, one each, so the table is total over
        // the unsigned byte range. Some low bytes map to themselves (0 to 3, 11 to 19) while
        // others move, e.g. byte 4 to 156 and byte 37 to 10.
        CodePage20871Codec.byteToChar.put(0, 0);
        CodePage20871Codec.byteToChar.put(1, 1);
        CodePage20871Codec.byteToChar.put(2, 2);
        CodePage20871Codec.byteToChar.put(3, 3);
        CodePage20871Codec.byteToChar.put(4, 156);
        CodePage20871Codec.byteToChar.put(5, 9);
        CodePage20871Codec.byteToChar.put(6, 134);
        CodePage20871Codec.byteToChar.put(7, 127);
        CodePage20871Codec.byteToChar.put(8, 151);
        CodePage20871Codec.byteToChar.put(9, 141);
        CodePage20871Codec.byteToChar.put(10, 142);
        CodePage20871Codec.byteToChar.put(11, 11);
        CodePage20871Codec.byteToChar.put(12, 12);
        CodePage20871Codec.byteToChar.put(13, 13);
        CodePage20871Codec.byteToChar.put(14, 14);
        CodePage20871Codec.byteToChar.put(15, 15);
        CodePage20871Codec.byteToChar.put(16, 16);
        CodePage20871Codec.byteToChar.put(17, 17);
        CodePage20871Codec.byteToChar.put(18, 18);
        CodePage20871Codec.byteToChar.put(19, 19);
        CodePage20871Codec.byteToChar.put(20, 157);
        CodePage20871Codec.byteToChar.put(21, 133);
        CodePage20871Codec.byteToChar.put(22, 8);
        CodePage20871Codec.byteToChar.put(23, 135);
        CodePage20871Codec.byteToChar.put(24, 24);
        CodePage20871Codec.byteToChar.put(25, 25);
        CodePage20871Codec.byteToChar.put(26, 146);
        CodePage20871Codec.byteToChar.put(27, 143);
        CodePage20871Codec.byteToChar.put(28, 28);
        CodePage20871Codec.byteToChar.put(29, 29);
        CodePage20871Codec.byteToChar.put(30, 30);
        CodePage20871Codec.byteToChar.put(31, 31);
        CodePage20871Codec.byteToChar.put(32, 128);
        CodePage20871Codec.byteToChar.put(33, 129);
        CodePage20871Codec.byteToChar.put(34, 130);
        CodePage20871Codec.byteToChar.put(35, 131);
        CodePage20871Codec.byteToChar.put(36, 132);
        CodePage20871Codec.byteToChar.put(37, 10);
        CodePage20871Codec.byteToChar.put(38, 23);
        CodePage20871Codec.byteToChar.put(39, 27);
        CodePage20871Codec.byteToChar.put(40, 136);
        CodePage20871Codec.byteToChar.put(41, 137);
        CodePage20871Codec.byteToChar.put(42, 138);
        CodePage20871Codec.byteToChar.put(43, 139);
        CodePage20871Codec.byteToChar.put(44, 140);
        CodePage20871Codec.byteToChar.put(45, 5);
        CodePage20871Codec.byteToChar.put(46, 6);
        CodePage20871Codec.byteToChar.put(47, 7);
        CodePage20871Codec.byteToChar.put(48, 144);
        CodePage20871Codec.byteToChar.put(49, 145);
        CodePage20871Codec.byteToChar.put(50, 22);
        CodePage20871Codec.byteToChar.put(51, 147);
        CodePage20871Codec.byteToChar.put(52, 148);
        CodePage20871Codec.byteToChar.put(53, 149);
        CodePage20871Codec.byteToChar.put(54, 150);
        CodePage20871Codec.byteToChar.put(55, 4);
        CodePage20871Codec.byteToChar.put(56, 152);
        CodePage20871Codec.byteToChar.put(57, 153);
        CodePage20871Codec.byteToChar.put(58, 154);
        CodePage20871Codec.byteToChar.put(59, 155);
        CodePage20871Codec.byteToChar.put(60, 20);
        CodePage20871Codec.byteToChar.put(61, 21);
        CodePage20871Codec.byteToChar.put(62, 158);
        CodePage20871Codec.byteToChar.put(63, 26);
        // Byte 64 decodes to 32; once inverted, this entry is what makes encodeChar turn 32 into
        // byte 64.
        CodePage20871Codec.byteToChar.put(64, 32);
        CodePage20871Codec.byteToChar.put(65, 160);
        CodePage20871Codec.byteToChar.put(66, 226);
        CodePage20871Codec.byteToChar.put(67, 228);
        CodePage20871Codec.byteToChar.put(68, 224);
        CodePage20871Codec.byteToChar.put(69, 225);
        CodePage20871Codec.byteToChar.put(70, 227);
        CodePage20871Codec.byteToChar.put(71, 229);
        CodePage20871Codec.byteToChar.put(72, 231);
        CodePage20871Codec.byteToChar.put(73, 241);
        CodePage20871Codec.byteToChar.put(74, 222);
        CodePage20871Codec.byteToChar.put(75, 46);
        CodePage20871Codec.byteToChar.put(76, 60);
        CodePage20871Codec.byteToChar.put(77, 40);
        CodePage20871Codec.byteToChar.put(78, 43);
        CodePage20871Codec.byteToChar.put(79, 33);
        CodePage20871Codec.byteToChar.put(80, 38);
        CodePage20871Codec.byteToChar.put(81, 233);
        CodePage20871Codec.byteToChar.put(82, 234);
        CodePage20871Codec.byteToChar.put(83, 235);
        CodePage20871Codec.byteToChar.put(84, 232);
        CodePage20871Codec.byteToChar.put(85, 237);
        CodePage20871Codec.byteToChar.put(86, 238);
        CodePage20871Codec.byteToChar.put(87, 239);
        CodePage20871Codec.byteToChar.put(88, 236);
        CodePage20871Codec.byteToChar.put(89, 223);
        CodePage20871Codec.byteToChar.put(90, 198);
        CodePage20871Codec.byteToChar.put(91, 36);
        CodePage20871Codec.byteToChar.put(92, 42);
        CodePage20871Codec.byteToChar.put(93, 41);
        CodePage20871Codec.byteToChar.put(94, 59);
        CodePage20871Codec.byteToChar.put(95, 214);
        CodePage20871Codec.byteToChar.put(96, 45);
        CodePage20871Codec.byteToChar.put(97, 47);
        CodePage20871Codec.byteToChar.put(98, 194);
        CodePage20871Codec.byteToChar.put(99, 196);
        CodePage20871Codec.byteToChar.put(100, 192);
        CodePage20871Codec.byteToChar.put(101, 193);
        CodePage20871Codec.byteToChar.put(102, 195);
        CodePage20871Codec.byteToChar.put(103, 197);
        CodePage20871Codec.byteToChar.put(104, 199);
        CodePage20871Codec.byteToChar.put(105, 209);
        CodePage20871Codec.byteToChar.put(106, 166);
        CodePage20871Codec.byteToChar.put(107, 44);
        CodePage20871Codec.byteToChar.put(108, 37);
        CodePage20871Codec.byteToChar.put(109, 95);
        CodePage20871Codec.byteToChar.put(110, 62);
        CodePage20871Codec.byteToChar.put(111, 63);
        CodePage20871Codec.byteToChar.put(112, 248);
        CodePage20871Codec.byteToChar.put(113, 201);
        CodePage20871Codec.byteToChar.put(114, 202);
        CodePage20871Codec.byteToChar.put(115, 203);
        CodePage20871Codec.byteToChar.put(116, 200);
        CodePage20871Codec.byteToChar.put(117, 205);
        CodePage20871Codec.byteToChar.put(118, 206);
        CodePage20871Codec.byteToChar.put(119, 207);
        CodePage20871Codec.byteToChar.put(120, 204);
        CodePage20871Codec.byteToChar.put(121, 240);
        CodePage20871Codec.byteToChar.put(122, 58);
        CodePage20871Codec.byteToChar.put(123, 35);
        CodePage20871Codec.byteToChar.put(124, 208);
        CodePage20871Codec.byteToChar.put(125, 39);
        CodePage20871Codec.byteToChar.put(126, 61);
        CodePage20871Codec.byteToChar.put(127, 34);
        CodePage20871Codec.byteToChar.put(128, 216);
        // Runs of consecutive bytes map to consecutive character codes, for example 129 to 137
        // give 97 to 105, 145 to 153 give 106 to 114 and 240 to 249 give 48 to 57; the fullwidth
        // cases in encodeChar reuse these same bytes.
        CodePage20871Codec.byteToChar.put(129, 97);
        CodePage20871Codec.byteToChar.put(130, 98);
        CodePage20871Codec.byteToChar.put(131, 99);
        CodePage20871Codec.byteToChar.put(132, 100);
        CodePage20871Codec.byteToChar.put(133, 101);
        CodePage20871Codec.byteToChar.put(134, 102);
        CodePage20871Codec.byteToChar.put(135, 103);
        CodePage20871Codec.byteToChar.put(136, 104);
        CodePage20871Codec.byteToChar.put(137, 105);
        CodePage20871Codec.byteToChar.put(138, 171);
        CodePage20871Codec.byteToChar.put(139, 187);
        CodePage20871Codec.byteToChar.put(140, 96);
        CodePage20871Codec.byteToChar.put(141, 253);
        CodePage20871Codec.byteToChar.put(142, 123);
        CodePage20871Codec.byteToChar.put(143, 177);
        CodePage20871Codec.byteToChar.put(144, 176);
        CodePage20871Codec.byteToChar.put(145, 106);
        CodePage20871Codec.byteToChar.put(146, 107);
        CodePage20871Codec.byteToChar.put(147, 108);
        CodePage20871Codec.byteToChar.put(148, 109);
        CodePage20871Codec.byteToChar.put(149, 110);
        CodePage20871Codec.byteToChar.put(150, 111);
        CodePage20871Codec.byteToChar.put(151, 112);
        CodePage20871Codec.byteToChar.put(152, 113);
        CodePage20871Codec.byteToChar.put(153, 114);
        CodePage20871Codec.byteToChar.put(154, 170);
        CodePage20871Codec.byteToChar.put(155, 186);
        CodePage20871Codec.byteToChar.put(156, 125);
        CodePage20871Codec.byteToChar.put(157, 184);
        CodePage20871Codec.byteToChar.put(158, 93);
        CodePage20871Codec.byteToChar.put(159, 164);
        CodePage20871Codec.byteToChar.put(160, 181);
        CodePage20871Codec.byteToChar.put(161, 246);
        CodePage20871Codec.byteToChar.put(162, 115);
        CodePage20871Codec.byteToChar.put(163, 116);
        CodePage20871Codec.byteToChar.put(164, 117);
        CodePage20871Codec.byteToChar.put(165, 118);
        CodePage20871Codec.byteToChar.put(166, 119);
        CodePage20871Codec.byteToChar.put(167, 120);
        CodePage20871Codec.byteToChar.put(168, 121);
        CodePage20871Codec.byteToChar.put(169, 122);
        CodePage20871Codec.byteToChar.put(170, 161);
        CodePage20871Codec.byteToChar.put(171, 191);
        CodePage20871Codec.byteToChar.put(172, 64);
        CodePage20871Codec.byteToChar.put(173, 221);
        CodePage20871Codec.byteToChar.put(174, 91);
        CodePage20871Codec.byteToChar.put(175, 174);
        CodePage20871Codec.byteToChar.put(176, 162);
        CodePage20871Codec.byteToChar.put(177, 163);
        CodePage20871Codec.byteToChar.put(178, 165);
        CodePage20871Codec.byteToChar.put(179, 183);
        CodePage20871Codec.byteToChar.put(180, 169);
        CodePage20871Codec.byteToChar.put(181, 167);
        CodePage20871Codec.byteToChar.put(182, 182);
        CodePage20871Codec.byteToChar.put(183, 188);
        CodePage20871Codec.byteToChar.put(184, 189);
        CodePage20871Codec.byteToChar.put(185, 190);
        CodePage20871Codec.byteToChar.put(186, 172);
        CodePage20871Codec.byteToChar.put(187, 124);
        CodePage20871Codec.byteToChar.put(188, 175);
        CodePage20871Codec.byteToChar.put(189, 168);
        CodePage20871Codec.byteToChar.put(190, 92);
        CodePage20871Codec.byteToChar.put(191, 215);
        CodePage20871Codec.byteToChar.put(192, 254);
        CodePage20871Codec.byteToChar.put(193, 65);
        CodePage20871Codec.byteToChar.put(194, 66);
        CodePage20871Codec.byteToChar.put(195, 67);
        CodePage20871Codec.byteToChar.put(196, 68);
        CodePage20871Codec.byteToChar.put(197, 69);
        CodePage20871Codec.byteToChar.put(198, 70);
        CodePage20871Codec.byteToChar.put(199, 71);
        CodePage20871Codec.byteToChar.put(200, 72);
        CodePage20871Codec.byteToChar.put(201, 73);
        CodePage20871Codec.byteToChar.put(202, 173);
        CodePage20871Codec.byteToChar.put(203, 244);
        CodePage20871Codec.byteToChar.put(204, 126);
        CodePage20871Codec.byteToChar.put(205, 242);
        CodePage20871Codec.byteToChar.put(206, 243);
        CodePage20871Codec.byteToChar.put(207, 245);
        CodePage20871Codec.byteToChar.put(208, 230);
        CodePage20871Codec.byteToChar.put(209, 74);
        CodePage20871Codec.byteToChar.put(210, 75);
        CodePage20871Codec.byteToChar.put(211, 76);
        CodePage20871Codec.byteToChar.put(212, 77);
        CodePage20871Codec.byteToChar.put(213, 78);
        CodePage20871Codec.byteToChar.put(214, 79);
        CodePage20871Codec.byteToChar.put(215, 80);
        CodePage20871Codec.byteToChar.put(216, 81);
        CodePage20871Codec.byteToChar.put(217, 82);
        CodePage20871Codec.byteToChar.put(218, 185);
        CodePage20871Codec.byteToChar.put(219, 251);
        CodePage20871Codec.byteToChar.put(220, 252);
        CodePage20871Codec.byteToChar.put(221, 249);
        CodePage20871Codec.byteToChar.put(222, 250);
        CodePage20871Codec.byteToChar.put(223, 255);
        CodePage20871Codec.byteToChar.put(224, 180);
        CodePage20871Codec.byteToChar.put(225, 247);
        CodePage20871Codec.byteToChar.put(226, 83);
        CodePage20871Codec.byteToChar.put(227, 84);
        CodePage20871Codec.byteToChar.put(228, 85);
        CodePage20871Codec.byteToChar.put(229, 86);
        CodePage20871Codec.byteToChar.put(230, 87);
        CodePage20871Codec.byteToChar.put(231, 88);
        CodePage20871Codec.byteToChar.put(232, 89);
        CodePage20871Codec.byteToChar.put(233, 90);
        CodePage20871Codec.byteToChar.put(234, 178);
        CodePage20871Codec.byteToChar.put(235, 212);
        CodePage20871Codec.byteToChar.put(236, 94);
        CodePage20871Codec.byteToChar.put(237, 210);
        CodePage20871Codec.byteToChar.put(238, 211);
        CodePage20871Codec.byteToChar.put(239, 213);
        CodePage20871Codec.byteToChar.put(240, 48);
        CodePage20871Codec.byteToChar.put(241, 49);
        CodePage20871Codec.byteToChar.put(242, 50);
        CodePage20871Codec.byteToChar.put(243, 51);
        CodePage20871Codec.byteToChar.put(244, 52);
        CodePage20871Codec.byteToChar.put(245, 53);
        CodePage20871Codec.byteToChar.put(246, 54);
        CodePage20871Codec.byteToChar.put(247, 55);
        CodePage20871Codec.byteToChar.put(248, 56);
        CodePage20871Codec.byteToChar.put(249, 57);
        CodePage20871Codec.byteToChar.put(250, 179);
        CodePage20871Codec.byteToChar.put(251, 219);
        CodePage20871Codec.byteToChar.put(252, 220);
        CodePage20871Codec.byteToChar.put(253, 217);
        CodePage20871Codec.byteToChar.put(254, 218);
        // Last entry, key 255, which decodes to 159. It has to stay, because decodeByte unboxes
        // the lookup result and a missing key would throw a NullPointerException there.
        CodePage20871Codec.byteToChar.put(255, 159);

        // Inverts the table only after every put has run; inverting earlier would leave the later
        // characters out of charToByte, and encodeChar would then route them to the fallback
        // switch.
        for (Map.Entry<Integer, Integer> entry : CodePage20871Codec.byteToChar.entrySet()) {
            // Keys and values swap, e.g. entry 64 to 32 becomes 32 to 64. A value that appeared
            // under two keys would keep only the key seen last in entrySet order.
            CodePage20871Codec.charToByte.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Passes 20871 to the SingleByteCodec3 constructor; nothing is built here because both tables
     * are static and already filled.
     */
    public CodePage20871Codec() {
        super(20871);
    }

    /**
     * Maps one UTF-16 unit to one byte in three tiers: an exact match in charToByte, then a fixed
     * byte for fullwidth forms and the overline, then byte 111 for anything else. No input makes
     * it throw, so unmappable input is silently replaced rather than reported; a lone surrogate,
     * for instance, matches neither tier and yields 111.
     */
    @Override
    protected final byte encodeChar(final char ch) {
        // The char is widened to int to match the Integer keys; every key lies in 0 to 255, so any
        // char of 256 or above skips straight to the switch.
        if (CodePage20871Codec.charToByte.containsKey((int) ch)) {
            // byteValue keeps the low eight bits, so table bytes above 127 come out negative: char
            // 216 is stored under byte 128 and returns as -128.
            return CodePage20871Codec.charToByte.get((int) ch).byteValue();
        }

        // Fullwidth forms fall back to the byte of their ASCII counterpart
        int byteVal = 0;
        // Each case from 65281 to 65374 returns the byte that charToByte already holds for the
        // character 65248 lower; for example 65291 gives 78, and decodeByte(78) yields 43, which
        // is 65291 minus 65248. Decoding never produces these fullwidth codes, so an encode-decode
        // round trip turns each into its narrow form.
        switch (ch) {
            case 65281: {                   // EXCLAMATION MARK
                byteVal = 79;
                break;
            }
            case 65282: {                   // QUOTATION MARK
                byteVal = 127;
                break;
            }
            case 65283: {                   // NUMBER SIGN
                byteVal = 123;
                break;
            }
            case 65284: {                   // DOLLAR SIGN
                byteVal = 91;
                break;
            }
            case 65285: {                   // PERCENT SIGN
                byteVal = 108;
                break;
            }
            case 65286: {                   // AMPERSAND
                byteVal = 80;
                break;
            }
            case 65287: {                   // APOSTROPHE
                byteVal = 125;
                break;
            }
            case 65288: {                   // LEFT PARENTHESIS
                byteVal = 77;
                break;
            }
            case 65289: {                   // RIGHT PARENTHESIS
                byteVal = 93;
                break;
            }
            case 65290: {                   // ASTERISK
                byteVal = 92;
                break;
            }
            case 65291: {                   // PLUS SIGN
                byteVal = 78;
                break;
            }
            case 65292: {                   // COMMA
                byteVal = 107;
                break;
            }
            case 65293: {                   // HYPHEN-MINUS
                byteVal = 96;
                break;
            }
            case 65294: {                   // FULL STOP
                byteVal = 75;
                break;
            }
            case 65295: {                   // SOLIDUS
                byteVal = 97;
                break;
            }
            // Digits 65296 to 65305 land on the consecutive bytes 240 to 249, the same run that
            // decodes to 48 to 57.
            case 65296: {                   // 0
                byteVal = 240;
                break;
            }
            case 65297: {                   // 1
                byteVal = 241;
                break;
            }
            case 65298: {                   // 2
                byteVal = 242;
                break;
            }
            case 65299: {                   // 3
                byteVal = 243;
                break;
            }
            case 65300: {                   // 4
                byteVal = 244;
                break;
            }
            case 65301: {                   // 5
                byteVal = 245;
                break;
            }
            case 65302: {                   // 6
                byteVal = 246;
                break;
            }
            case 65303: {                   // 7
                byteVal = 247;
                break;
            }
            case 65304: {                   // 8
                byteVal = 248;
                break;
            }
            case 65305: {                   // 9
                byteVal = 249;
                break;
            }
            case 65306: {                   // COLON
                byteVal = 122;
                break;
            }
            case 65307: {                   // SEMICOLON
                byteVal = 94;
                break;
            }
            case 65308: {                   // LESS-THAN SIGN
                byteVal = 76;
                break;
            }
            case 65309: {                   // EQUALS SIGN
                byteVal = 126;
                break;
            }
            case 65310: {                   // GREATER-THAN SIGN
                byteVal = 110;
                break;
            }
            // 65311 has no case of its own, so it reaches the default, which gives byte 111.
            case 65312: {                   // COMMERCIAL AT
                byteVal = 172;
                break;
            }
            // Uppercase fullwidth letters land in three separate byte runs, 193 to 201, 209 to 217
            // and 226 to 233, so the byte cannot be found by adding one fixed offset to the
            // character code.
            case 65313: {                   // A
                byteVal = 193;
                break;
            }
            case 65314: {                   // B
                byteVal = 194;
                break;
            }
            case 65315: {                   // C
                byteVal = 195;
                break;
            }
            case 65316: {                   // D
                byteVal = 196;
                break;
            }
            case 65317: {                   // E
                byteVal = 197;
                break;
            }
            case 65318: {                   // F
                byteVal = 198;
                break;
            }
            case 65319: {                   // G
                byteVal = 199;
                break;
            }
            case 65320: {                   // H
                byteVal = 200;
                break;
            }
            case 65321: {                   // I
                byteVal = 201;
                break;
            }
            case 65322: {                   // J
                byteVal = 209;
                break;
            }
            case 65323: {                   // K
                byteVal = 210;
                break;
            }
            case 65324: {                   // L
                byteVal = 211;
                break;
            }
            case 65325: {                   // M
                byteVal = 212;
                break;
            }
            case 65326: {                   // N
                byteVal = 213;
                break;
            }
            case 65327: {                   // O
                byteVal = 214;
                break;
            }
            case 65328: {                   // P
                byteVal = 215;
                break;
            }
            case 65329: {                   // Q
                byteVal = 216;
                break;
            }
            case 65330: {                   // R
                byteVal = 217;
                break;
            }
            case 65331: {                   // S
                byteVal = 226;
                break;
            }
            case 65332: {                   // T
                byteVal = 227;
                break;
            }
            case 65333: {                   // U
                byteVal = 228;
                break;
            }
            case 65334: {                   // V
                byteVal = 229;
                break;
            }
            case 65335: {                   // W
                byteVal = 230;
                break;
            }
            case 65336: {                   // X
                byteVal = 231;
                break;
            }
            case 65337: {                   // Y
                byteVal = 232;
                break;
            }
            case 65338: {                   // Z
                byteVal = 233;
                break;
            }
            case 65339: {                   // LEFT SQUARE BRACKET
                byteVal = 174;
                break;
            }
            case 65340: {                   // BACKSLASH
                byteVal = 190;
                break;
            }
            case 65341: {                   // RIGHT SQUARE BRACKET
                byteVal = 158;
                break;
            }
            case 65342: {                   // CIRCUMFLEX ACCENT
                byteVal = 236;
                break;
            }
            case 65343: {                   // LOW LINE
                byteVal = 109;
                break;
            }
            case 65344: {                   // GRAVE ACCENT
                byteVal = 140;
                break;
            }
            // Lowercase fullwidth letters follow the same split into three runs, 129 to 137, 145
            // to 153 and 162 to 169.
            case 65345: {                   // a
                byteVal = 129;
                break;
            }
            case 65346: {                   // b
                byteVal = 130;
                break;
            }
            case 65347: {                   // c
                byteVal = 131;
                break;
            }
            case 65348: {                   // d
                byteVal = 132;
                break;
            }
            case 65349: {                   // e
                byteVal = 133;
                break;
            }
            case 65350: {                   // f
                byteVal = 134;
                break;
            }
            case 65351: {                   // g
                byteVal = 135;
                break;
            }
            case 65352: {                   // h
                byteVal = 136;
                break;
            }
            case 65353: {                   // i
                byteVal = 137;
                break;
            }
            case 65354: {                   // j
                byteVal = 145;
                break;
            }
            case 65355: {                   // k
                byteVal = 146;
                break;
            }
            case 65356: {                   // l
                byteVal = 147;
                break;
            }
            case 65357: {                   // m
                byteVal = 148;
                break;
            }
            case 65358: {                   // n
                byteVal = 149;
                break;
            }
            case 65359: {                   // o
                byteVal = 150;
                break;
            }
            case 65360: {                   // p
                byteVal = 151;
                break;
            }
            case 65361: {                   // q
                byteVal = 152;
                break;
            }
            case 65362: {                   // r
                byteVal = 153;
                break;
            }
            case 65363: {                   // s
                byteVal = 162;
                break;
            }
            case 65364: {                   // t
                byteVal = 163;
                break;
            }
            case 65365: {                   // u
                byteVal = 164;
                break;
            }
            case 65366: {                   // v
                byteVal = 165;
                break;
            }
            case 65367: {                   // w
                byteVal = 166;
                break;
            }
            case 65368: {                   // x
                byteVal = 167;
                break;
            }
            case 65369: {                   // y
                byteVal = 168;
                break;
            }
            case 65370: {                   // z
                byteVal = 169;
                break;
            }
            case 65371: {                   // LEFT CURLY BRACKET
                byteVal = 142;
                break;
            }
            case 65372: {                   // VERTICAL LINE
                byteVal = 187;
                break;
            }
            case 65373: {                   // RIGHT CURLY BRACKET
                byteVal = 156;
                break;
            }
            case 65374: {                   // TILDE
                byteVal = 204;
                break;
            }
            // Unlike the fullwidth cases, this is not 65248 above a table character: it goes to
            // 188, which decodes to 175, so a round trip returns a different character code.
            case 8254: {                    // OVERLINE
                byteVal = 188;
                break;
            }
            // Byte 111 decodes to 63, and charToByte maps 63 back to 111, so this fallback agrees
            // with the table and an unmapped character comes back from a round trip as 63.
            default: {                      // unmapped characters become '?'
                byteVal = 111;
                break;
            }
        }

        // The narrowing cast keeps the low eight bits, so values 128 to 255 become negative bytes,
        // e.g. 240 becomes -16; the mask in decodeByte turns them back into 240.
        return (byte) byteVal;
    }

    /**
     * Looks the byte up in byteToChar after widening it to an unsigned value; since the table has
     * all 256 keys, every byte decodes and none is reported as invalid.
     */
    @Override
    protected final char decodeByte(final byte byteRef) {
        // Masking with 0xFF undoes sign extension: byte -1 widens to int -1, and -1 & 0xFF is 255,
        // the key that maps to 159. Without the mask, bytes above 127 would look up negative keys
        // that are absent, and the unboxing on the next line would throw.
        final int ref = byteRef & 0xFF;
        // intValue unboxes the stored Integer; the cast to char is lossless because every stored
        // value lies in 0 to 255.
        return (char) CodePage20871Codec.byteToChar.get(ref).intValue();
    }
}
