/*
 * Maps between the 256 byte values of code page 20269 and UTF-16 chars using two static lookup
 * tables built once, when the class is initialized. decodeByte indexes the decode table with the
 * unsigned byte value. encodeChar looks the char up in the reverse table, then tries a short
 * switch, and otherwise returns '?'. The reverse table is derived from the decode table, so
 * editing any decode entry also changes encoding. Both methods override hooks of SingleByteCodec3,
 * and the constructor passes that base class the code page number.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/// <summary>Codec for code page 20269</summary>
public class CodePage20269Codec extends SingleByteCodec3 {

    /**
     * Byte value (0..255) to char code. Static and shared by every instance, it is filled once in
     * the static block and only read afterwards in this class.
     */
    private static HashMap<Integer, Integer> decodeMap = new HashMap<>();
    /**
     * Char code to byte value, built from decodeMap. Chars that decodeMap never produces are
     * absent, which sends encodeChar to its switch.
     */
    private static HashMap<Integer, Integer> encodeMap = new HashMap<>();

    static {
        // Most entries are identity mappings. The ones that differ include 36, 127, 164, 166, 168,
        // the 0x9E/0x9F pair and most of 0xA9..0xFF. Every key from 0 to 255 is present, which
        // decodeByte depends on.
        decodeMap.put(0, 0);
        decodeMap.put(1, 1);
        decodeMap.put(2, 2);
        decodeMap.put(3, 3);
        decodeMap.put(4, 4);
        decodeMap.put(5, 5);
        decodeMap.put(6, 6);
        decodeMap.put(7, 7);
        decodeMap.put(8, 8);
        decodeMap.put(9, 9);
        decodeMap.put(10, 10);
        decodeMap.put(11, 11);
        decodeMap.put(12, 12);
        decodeMap.put(13, 13);
        decodeMap.put(14, 14);
        decodeMap.put(15, 15);
        decodeMap.put(16, 16);
        decodeMap.put(17, 17);
        decodeMap.put(18, 18);
        decodeMap.put(19, 19);
        decodeMap.put(20, 20);
        decodeMap.put(21, 21);
        decodeMap.put(22, 22);
        decodeMap.put(23, 23);
        decodeMap.put(24, 24);
        decodeMap.put(25, 25);
        decodeMap.put(26, 26);
        decodeMap.put(27, 27);
        decodeMap.put(28, 28);
        decodeMap.put(29, 29);
        decodeMap.put(30, 30);
        decodeMap.put(31, 31);
        decodeMap.put(32, 32);
        decodeMap.put(33, 33);
        decodeMap.put(34, 34);
        decodeMap.put(35, 35);
        // Keys 36 and 168 both decode to 164, and keys 35 and 166 both decode to 35. For each
        // pair, the reverse table keeps only the key visited later in the HashMap iteration.
        decodeMap.put(36, 164);
        decodeMap.put(37, 37);
        decodeMap.put(38, 38);
        decodeMap.put(39, 39);
        decodeMap.put(40, 40);
        decodeMap.put(41, 41);
        decodeMap.put(42, 42);
        decodeMap.put(43, 43);
        decodeMap.put(44, 44);
        decodeMap.put(45, 45);
        decodeMap.put(46, 46);
        decodeMap.put(47, 47);
        decodeMap.put(48, 48);
        decodeMap.put(49, 49);
        decodeMap.put(50, 50);
        decodeMap.put(51, 51);
        decodeMap.put(52, 52);
        decodeMap.put(53, 53);
        decodeMap.put(54, 54);
        decodeMap.put(55, 55);
        decodeMap.put(56, 56);
        decodeMap.put(57, 57);
        decodeMap.put(58, 58);
        decodeMap.put(59, 59);
        decodeMap.put(60, 60);
        decodeMap.put(61, 61);
        decodeMap.put(62, 62);
        decodeMap.put(63, 63);
        decodeMap.put(64, 64);
        decodeMap.put(65, 65);
        decodeMap.put(66, 66);
        decodeMap.put(67, 67);
        decodeMap.put(68, 68);
        decodeMap.put(69, 69);
        decodeMap.put(70, 70);
        decodeMap.put(71, 71);
        decodeMap.put(72, 72);
        decodeMap.put(73, 73);
        decodeMap.put(74, 74);
        decodeMap.put(75, 75);
        decodeMap.put(76, 76);
        decodeMap.put(77, 77);
        decodeMap.put(78, 78);
        decodeMap.put(79, 79);
        decodeMap.put(80, 80);
        decodeMap.put(81, 81);
        decodeMap.put(82, 82);
        decodeMap.put(83, 83);
        decodeMap.put(84, 84);
        decodeMap.put(85, 85);
        decodeMap.put(86, 86);
        decodeMap.put(87, 87);
        decodeMap.put(88, 88);
        decodeMap.put(89, 89);
        decodeMap.put(90, 90);
        decodeMap.put(91, 91);
        decodeMap.put(92, 92);
        decodeMap.put(93, 93);
        decodeMap.put(94, 94);
        decodeMap.put(95, 95);
        decodeMap.put(96, 96);
        decodeMap.put(97, 97);
        decodeMap.put(98, 98);
        decodeMap.put(99, 99);
        decodeMap.put(100, 100);
        decodeMap.put(101, 101);
        decodeMap.put(102, 102);
        decodeMap.put(103, 103);
        decodeMap.put(104, 104);
        decodeMap.put(105, 105);
        decodeMap.put(106, 106);
        decodeMap.put(107, 107);
        decodeMap.put(108, 108);
        decodeMap.put(109, 109);
        decodeMap.put(110, 110);
        decodeMap.put(111, 111);
        decodeMap.put(112, 112);
        decodeMap.put(113, 113);
        decodeMap.put(114, 114);
        decodeMap.put(115, 115);
        decodeMap.put(116, 116);
        decodeMap.put(117, 117);
        decodeMap.put(118, 118);
        decodeMap.put(119, 119);
        decodeMap.put(120, 120);
        decodeMap.put(121, 121);
        decodeMap.put(122, 122);
        decodeMap.put(123, 123);
        decodeMap.put(124, 124);
        decodeMap.put(125, 125);
        decodeMap.put(126, 126);
        // This value lies outside the byte range, but the reverse loop still adds it, so encoding
        // char 63734 gives byte 127.
        decodeMap.put(127, 63734);
        decodeMap.put(128, 128);
        decodeMap.put(129, 129);
        decodeMap.put(130, 130);
        decodeMap.put(131, 131);
        decodeMap.put(132, 132);
        decodeMap.put(133, 133);
        decodeMap.put(134, 134);
        decodeMap.put(135, 135);
        decodeMap.put(136, 136);
        decodeMap.put(137, 137);
        decodeMap.put(138, 138);
        decodeMap.put(139, 139);
        decodeMap.put(140, 140);
        decodeMap.put(141, 141);
        decodeMap.put(142, 142);
        decodeMap.put(143, 143);
        decodeMap.put(144, 144);
        decodeMap.put(145, 145);
        decodeMap.put(146, 146);
        decodeMap.put(147, 147);
        decodeMap.put(148, 148);
        decodeMap.put(149, 149);
        decodeMap.put(150, 150);
        decodeMap.put(151, 151);
        decodeMap.put(152, 152);
        decodeMap.put(153, 153);
        decodeMap.put(154, 154);
        decodeMap.put(155, 155);
        decodeMap.put(156, 156);
        decodeMap.put(157, 157);
        // Entries that decode to 63 ('?') are dropped from the reverse table by the filter below.
        decodeMap.put(158, 63);
        decodeMap.put(159, 63);
        decodeMap.put(160, 160);
        decodeMap.put(161, 161);
        decodeMap.put(162, 162);
        decodeMap.put(163, 163);
        decodeMap.put(164, 36);
        decodeMap.put(165, 165);
        decodeMap.put(166, 35);
        decodeMap.put(167, 167);
        decodeMap.put(168, 164);
        decodeMap.put(169, 8216);
        decodeMap.put(170, 8220);
        decodeMap.put(171, 171);
        decodeMap.put(172, 8592);
        decodeMap.put(173, 8593);
        decodeMap.put(174, 8594);
        decodeMap.put(175, 8595);
        decodeMap.put(176, 176);
        decodeMap.put(177, 177);
        decodeMap.put(178, 178);
        decodeMap.put(179, 179);
        decodeMap.put(180, 215);
        decodeMap.put(181, 181);
        decodeMap.put(182, 182);
        decodeMap.put(183, 183);
        decodeMap.put(184, 247);
        decodeMap.put(185, 8217);
        decodeMap.put(186, 8221);
        decodeMap.put(187, 187);
        decodeMap.put(188, 188);
        decodeMap.put(189, 189);
        decodeMap.put(190, 63735);
        decodeMap.put(191, 191);
        decodeMap.put(192, 63);
        decodeMap.put(193, 96);
        decodeMap.put(194, 180);
        decodeMap.put(195, 94);
        decodeMap.put(196, 126);
        decodeMap.put(197, 175);
        decodeMap.put(198, 774);
        decodeMap.put(199, 63736);
        decodeMap.put(200, 776);
        decodeMap.put(201, 63);
        decodeMap.put(202, 778);
        decodeMap.put(203, 807);
        decodeMap.put(204, 818);
        decodeMap.put(205, 779);
        decodeMap.put(206, 808);
        decodeMap.put(207, 780);
        decodeMap.put(208, 8213);
        decodeMap.put(209, 185);
        decodeMap.put(210, 174);
        decodeMap.put(211, 169);
        decodeMap.put(212, 8482);
        decodeMap.put(213, 9833);
        decodeMap.put(214, 63737);
        decodeMap.put(215, 63738);
        decodeMap.put(216, 63739);
        decodeMap.put(217, 63740);
        decodeMap.put(218, 63);
        decodeMap.put(219, 63);
        decodeMap.put(220, 8539);
        decodeMap.put(221, 8540);
        decodeMap.put(222, 8541);
        decodeMap.put(223, 8542);
        decodeMap.put(224, 8486);
        decodeMap.put(225, 198);
        decodeMap.put(226, 208);
        decodeMap.put(227, 63741);
        decodeMap.put(228, 294);
        decodeMap.put(229, 63);
        decodeMap.put(230, 306);
        decodeMap.put(231, 319);
        decodeMap.put(232, 321);
        decodeMap.put(233, 216);
        decodeMap.put(234, 338);
        decodeMap.put(235, 186);
        decodeMap.put(236, 222);
        decodeMap.put(237, 358);
        decodeMap.put(238, 330);
        decodeMap.put(239, 329);
        decodeMap.put(240, 312);
        decodeMap.put(241, 230);
        decodeMap.put(242, 273);
        decodeMap.put(243, 240);
        decodeMap.put(244, 295);
        decodeMap.put(245, 305);
        decodeMap.put(246, 307);
        decodeMap.put(247, 320);
        decodeMap.put(248, 322);
        decodeMap.put(249, 248);
        decodeMap.put(250, 339);
        decodeMap.put(251, 223);
        decodeMap.put(252, 254);
        decodeMap.put(253, 359);
        decodeMap.put(254, 63742);
        decodeMap.put(255, 63743);
        
        // Reverse table for encoding, leaving out the '?' placeholders
        for(Map.Entry<Integer, Integer> item : decodeMap.entrySet()) {
            // item.getValue() is unboxed, so this compares numbers and not references. Key 63 is
            // filtered too, since its value is 63. Encoding '?' therefore misses the table and
            // reaches the switch default, which still returns byte 63.
            if(item.getValue() != 63)
                encodeMap.put(item.getValue(), item.getKey());
        }
    }

    /// <summary>Initializes the code page codec</summary>
    public CodePage20269Codec() {
        // 20269 is handed to SingleByteCodec3 as this codec's code page number.
        super(20269);
    }

    /// <summary>Encodes a character</summary>
    /// <param name="c">Unicode character to be encoded</param>
    /// <returns>The code page encoding for the unicode character</returns>
    @Override
    protected final byte encodeChar(char c) {

        // Widening the char to int makes the lookup key match the Integer keys stored from
        // decodeMap's values.
        if (encodeMap.containsKey((int)c)) {
            // Unboxes the Integer, then narrows it to a signed byte. For example, 200 becomes -56,
            // whose bit pattern is still 0xC8.
            return (byte) (int)encodeMap.get((int)c);
        } else {

            // A few characters outside the table get fixed byte values,
            // everything else is replaced with '?'
            switch (c) {
                // The switch handles chars missing from the reverse table and returns bytes whose
                // decodeMap entries are other chars. For example, 0x00BE encodes to 0xBE, but
                // decoding 0xBE yields 63735, so a round trip changes the char.
                case 0x00A6:
                    return (byte) 0xD7; // Broken vertical bar
                // Decoding 0xE3 gives 63741, not 0x00AA.
                case 0x00AA:
                    return (byte) 0xE3; // Feminine ordinal indicator
                // Decoding 0xD6 gives 63737.
                case 0x00AC:
                    return (byte) 0xD6; // Not sign
                // Decoding 0xFF gives 63743.
                case 0x00AD:
                    return (byte) 0xFF; // Soft hyphen
                case 0x00BE:
                    return (byte) 0xBE; // Vulgar fraction three quarters
                // Decoding 0xC7 gives 63736.
                case 0x0307:
                    return (byte) 0xC7; // Combining dot above
                // Decoding 0xFE gives 63742.
                case 0x014B:
                    return (byte) 0xFE; // Latin small letter eng

                // Any other unmapped char becomes byte 63, the same byte a real '?' encodes to.
                default: return (byte) '?';
            }
        }
    }

    /// <summary>Decodes a byte</summary>
    /// <param name="b">Byte to be decoded</param>
    /// <returns>The unicode character the byte represents in the code page</returns>
    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xFF turns the signed byte into an index from 0 to 255. For example, byte
        // -1 becomes 255, which decodes to 63743. Since all 256 keys are present, get never
        // returns null here.
        return (char)(int) decodeMap.get(b & 0xFF);
    }


}
