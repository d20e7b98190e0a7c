/*
 * Translates each byte value from 0 to 255 into a single char and back, using two static lookup
 * tables that are filled once when the class loads. The static initializer writes all 256
 * byte-to-char entries and then builds the char-to-byte table by inverting them, so the two
 * directions agree by construction. The two protected overrides each translate one unit by reading
 * these shared tables and never write to them. encodeChar returns byte 63 for any char that has no
 * entry, and decodeByte always finds a mapping because every key from 0 to 255 is present.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

public class MacRomanCharset extends ByteCharCoderBase
{
    /**
     * Keys are unsigned byte values from 0 to 255 and values are char codes; the map is static, so
     * all instances share it, and it is only written in the static initializer.
     */
    private static HashMap <Integer, Integer> byteToCharTable = new HashMap<Integer, Integer>();
    /**
     * This is the inverse map, keyed by char code; it stays empty until the loop at the end of the
     * static block runs, and only encodeChar reads it.
     */
    private static HashMap <Integer, Integer> charToByteTable = new HashMap<Integer, Integer>();
    
    static {
        // initialize table
        byteToCharTable.put(0, 0);
        // Bytes 1 to 127, like byte 0 before them, map to the char with the same code, so 7-bit
        // text decodes and encodes without change.
        byteToCharTable.put(1, 1);
        byteToCharTable.put(2, 2);
        byteToCharTable.put(3, 3);
        byteToCharTable.put(4, 4);
        byteToCharTable.put(5, 5);
        byteToCharTable.put(6, 6);
        byteToCharTable.put(7, 7);
        byteToCharTable.put(8, 8);
        byteToCharTable.put(9, 9);
        byteToCharTable.put(10, 10);
        byteToCharTable.put(11, 11);
        byteToCharTable.put(12, 12);
        byteToCharTable.put(13, 13);
        byteToCharTable.put(14, 14);
        byteToCharTable.put(15, 15);
        byteToCharTable.put(16, 16);
        byteToCharTable.put(17, 17);
        byteToCharTable.put(18, 18);
        byteToCharTable.put(19, 19);
        byteToCharTable.put(20, 20);
        byteToCharTable.put(21, 21);
        byteToCharTable.put(22, 22);
        byteToCharTable.put(23, 23);
        byteToCharTable.put(24, 24);
        byteToCharTable.put(25, 25);
        byteToCharTable.put(26, 26);
        byteToCharTable.put(27, 27);
        byteToCharTable.put(28, 28);
        byteToCharTable.put(29, 29);
        byteToCharTable.put(30, 30);
        byteToCharTable.put(31, 31);
        byteToCharTable.put(32, 32);
        byteToCharTable.put(33, 33);
        byteToCharTable.put(34, 34);
        byteToCharTable.put(35, 35);
        byteToCharTable.put(36, 36);
        byteToCharTable.put(37, 37);
        byteToCharTable.put(38, 38);
        byteToCharTable.put(39, 39);
        byteToCharTable.put(40, 40);
        byteToCharTable.put(41, 41);
        byteToCharTable.put(42, 42);
        byteToCharTable.put(43, 43);
        byteToCharTable.put(44, 44);
        byteToCharTable.put(45, 45);
        byteToCharTable.put(46, 46);
        byteToCharTable.put(47, 47);
        byteToCharTable.put(48, 48);
        byteToCharTable.put(49, 49);
        byteToCharTable.put(50, 50);
        byteToCharTable.put(51, 51);
        byteToCharTable.put(52, 52);
        byteToCharTable.put(53, 53);
        byteToCharTable.put(54, 54);
        byteToCharTable.put(55, 55);
        byteToCharTable.put(56, 56);
        byteToCharTable.put(57, 57);
        byteToCharTable.put(58, 58);
        byteToCharTable.put(59, 59);
        byteToCharTable.put(60, 60);
        byteToCharTable.put(61, 61);
        byteToCharTable.put(62, 62);
        byteToCharTable.put(63, 63);
        byteToCharTable.put(64, 64);
        byteToCharTable.put(65, 65);
        byteToCharTable.put(66, 66);
        byteToCharTable.put(67, 67);
        byteToCharTable.put(68, 68);
        byteToCharTable.put(69, 69);
        byteToCharTable.put(70, 70);
        byteToCharTable.put(71, 71);
        byteToCharTable.put(72, 72);
        byteToCharTable.put(73, 73);
        byteToCharTable.put(74, 74);
        byteToCharTable.put(75, 75);
        byteToCharTable.put(76, 76);
        byteToCharTable.put(77, 77);
        byteToCharTable.put(78, 78);
        byteToCharTable.put(79, 79);
        byteToCharTable.put(80, 80);
        byteToCharTable.put(81, 81);
        byteToCharTable.put(82, 82);
        byteToCharTable.put(83, 83);
        byteToCharTable.put(84, 84);
        byteToCharTable.put(85, 85);
        byteToCharTable.put(86, 86);
        byteToCharTable.put(87, 87);
        byteToCharTable.put(88, 88);
        byteToCharTable.put(89, 89);
        byteToCharTable.put(90, 90);
        byteToCharTable.put(91, 91);
        byteToCharTable.put(92, 92);
        byteToCharTable.put(93, 93);
        byteToCharTable.put(94, 94);
        byteToCharTable.put(95, 95);
        byteToCharTable.put(96, 96);
        byteToCharTable.put(97, 97);
        byteToCharTable.put(98, 98);
        byteToCharTable.put(99, 99);
        byteToCharTable.put(100, 100);
        byteToCharTable.put(101, 101);
        byteToCharTable.put(102, 102);
        byteToCharTable.put(103, 103);
        byteToCharTable.put(104, 104);
        byteToCharTable.put(105, 105);
        byteToCharTable.put(106, 106);
        byteToCharTable.put(107, 107);
        byteToCharTable.put(108, 108);
        byteToCharTable.put(109, 109);
        byteToCharTable.put(110, 110);
        byteToCharTable.put(111, 111);
        byteToCharTable.put(112, 112);
        byteToCharTable.put(113, 113);
        byteToCharTable.put(114, 114);
        byteToCharTable.put(115, 115);
        byteToCharTable.put(116, 116);
        byteToCharTable.put(117, 117);
        byteToCharTable.put(118, 118);
        byteToCharTable.put(119, 119);
        byteToCharTable.put(120, 120);
        byteToCharTable.put(121, 121);
        byteToCharTable.put(122, 122);
        byteToCharTable.put(123, 123);
        byteToCharTable.put(124, 124);
        byteToCharTable.put(125, 125);
        byteToCharTable.put(126, 126);
        byteToCharTable.put(127, 127);
        // From byte 128 upward the value differs from the key, and many values lie above 255; for
        // example, byte 160 decodes to char 8224. So a char above 255 can still encode to a single
        // byte.
        byteToCharTable.put(128, 196);
        byteToCharTable.put(129, 197);
        byteToCharTable.put(130, 199);
        byteToCharTable.put(131, 201);
        byteToCharTable.put(132, 209);
        byteToCharTable.put(133, 214);
        byteToCharTable.put(134, 220);
        byteToCharTable.put(135, 225);
        byteToCharTable.put(136, 224);
        byteToCharTable.put(137, 226);
        byteToCharTable.put(138, 228);
        byteToCharTable.put(139, 227);
        byteToCharTable.put(140, 229);
        byteToCharTable.put(141, 231);
        byteToCharTable.put(142, 233);
        byteToCharTable.put(143, 232);
        byteToCharTable.put(144, 234);
        byteToCharTable.put(145, 235);
        byteToCharTable.put(146, 237);
        byteToCharTable.put(147, 236);
        byteToCharTable.put(148, 238);
        byteToCharTable.put(149, 239);
        byteToCharTable.put(150, 241);
        byteToCharTable.put(151, 243);
        byteToCharTable.put(152, 242);
        byteToCharTable.put(153, 244);
        byteToCharTable.put(154, 246);
        byteToCharTable.put(155, 245);
        byteToCharTable.put(156, 250);
        byteToCharTable.put(157, 249);
        byteToCharTable.put(158, 251);
        byteToCharTable.put(159, 252);
        byteToCharTable.put(160, 8224);
        byteToCharTable.put(161, 176);
        byteToCharTable.put(162, 162);
        byteToCharTable.put(163, 163);
        byteToCharTable.put(164, 167);
        byteToCharTable.put(165, 8226);
        byteToCharTable.put(166, 182);
        byteToCharTable.put(167, 223);
        byteToCharTable.put(168, 174);
        byteToCharTable.put(169, 352);
        byteToCharTable.put(170, 8482);
        byteToCharTable.put(171, 180);
        byteToCharTable.put(172, 168);
        byteToCharTable.put(173, 8800);
        byteToCharTable.put(174, 381);
        byteToCharTable.put(175, 216);
        byteToCharTable.put(176, 8734);
        byteToCharTable.put(177, 177);
        byteToCharTable.put(178, 8804);
        byteToCharTable.put(179, 8805);
        byteToCharTable.put(180, 8710);
        byteToCharTable.put(181, 181);
        byteToCharTable.put(182, 8706);
        byteToCharTable.put(183, 8721);
        byteToCharTable.put(184, 8719);
        byteToCharTable.put(185, 353);
        byteToCharTable.put(186, 8747);
        byteToCharTable.put(187, 170);
        byteToCharTable.put(188, 186);
        byteToCharTable.put(189, 8486);
        byteToCharTable.put(190, 382);
        byteToCharTable.put(191, 248);
        byteToCharTable.put(192, 191);
        byteToCharTable.put(193, 161);
        byteToCharTable.put(194, 172);
        byteToCharTable.put(195, 8730);
        byteToCharTable.put(196, 402);
        byteToCharTable.put(197, 8776);
        byteToCharTable.put(198, 262);
        byteToCharTable.put(199, 171);
        byteToCharTable.put(200, 268);
        byteToCharTable.put(201, 8230);
        byteToCharTable.put(202, 160);
        byteToCharTable.put(203, 192);
        byteToCharTable.put(204, 195);
        byteToCharTable.put(205, 213);
        byteToCharTable.put(206, 338);
        byteToCharTable.put(207, 339);
        byteToCharTable.put(208, 272);
        byteToCharTable.put(209, 8212);
        byteToCharTable.put(210, 8220);
        byteToCharTable.put(211, 8221);
        byteToCharTable.put(212, 8216);
        byteToCharTable.put(213, 8217);
        byteToCharTable.put(214, 247);
        byteToCharTable.put(215, 9674);
        // 63743 is the largest value in the table and still fits in a char, so the narrowing cast
        // in decodeByte keeps it intact.
        byteToCharTable.put(216, 63743);
        byteToCharTable.put(217, 169);
        byteToCharTable.put(218, 8260);
        byteToCharTable.put(219, 164);
        byteToCharTable.put(220, 8249);
        byteToCharTable.put(221, 8250);
        byteToCharTable.put(222, 198);
        byteToCharTable.put(223, 187);
        byteToCharTable.put(224, 8211);
        byteToCharTable.put(225, 183);
        byteToCharTable.put(226, 8218);
        byteToCharTable.put(227, 8222);
        byteToCharTable.put(228, 8240);
        byteToCharTable.put(229, 194);
        byteToCharTable.put(230, 263);
        byteToCharTable.put(231, 193);
        byteToCharTable.put(232, 269);
        byteToCharTable.put(233, 200);
        byteToCharTable.put(234, 205);
        byteToCharTable.put(235, 206);
        byteToCharTable.put(236, 207);
        byteToCharTable.put(237, 204);
        byteToCharTable.put(238, 211);
        byteToCharTable.put(239, 212);
        byteToCharTable.put(240, 273);
        byteToCharTable.put(241, 210);
        byteToCharTable.put(242, 218);
        byteToCharTable.put(243, 219);
        byteToCharTable.put(244, 217);
        byteToCharTable.put(245, 305);
        byteToCharTable.put(246, 710);
        byteToCharTable.put(247, 732);
        byteToCharTable.put(248, 175);
        byteToCharTable.put(249, 960);
        byteToCharTable.put(250, 203);
        byteToCharTable.put(251, 730);
        byteToCharTable.put(252, 184);
        byteToCharTable.put(253, 202);
        byteToCharTable.put(254, 230);
        byteToCharTable.put(255, 711);
        
        // inverse table
        for (Map.Entry entry : byteToCharTable.entrySet()) {
            // This swaps key and value for each entry. If two bytes shared a value, only the key
            // visited last in HashMap iteration order would survive. The casts are needed because
            // entry is a raw Map.Entry.
            charToByteTable.put((Integer)entry.getValue(), (Integer)entry.getKey());
        }
    }
    
    /**
     * Instances carry no state of their own, because both tables are static and already complete
     * before any constructor can run.
     */
    public MacRomanCharset() {
        // The number 10082 is passed through to ByteCharCoderBase as this charset's code page
        // identifier.
        super(10082);
    }
    
    @Override
    protected final char decodeByte(byte b) {
        // b & 0xFF turns the signed byte into 0 to 255. For example, (byte) 0x80 is -128, becomes
        // key 128, and decodes to char 196. Since all 256 keys exist, get never returns null here,
        // and the unboxing cannot throw.
        return (char) (int)byteToCharTable.get(new Integer(b & 0xFF)); // unsigned byte value as key
    }

    @Override
    protected final byte encodeChar(char c) {
        // The containsKey check comes first because get on a missing char would return null, and
        // calling byteValue on it would then throw.
        if (charToByteTable.containsKey((int)c)) {
            // byteValue narrows the stored value from 0 to 255 into a signed byte with the same
            // low eight bits. For example, char 196 looks up 128 and returns -128, which
            // decodeByte maps back to 196.
            return charToByteTable.get((int)c).byteValue();
        } else {
            // Any char without an entry, such as 8364, encodes as 63 instead of failing. Byte 63
            // itself decodes to char 63, so after a round trip an unmapped char cannot be told
            // apart from a real 63.
            return 63;
        }
    }
}
