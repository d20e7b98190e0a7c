/*
 * Maps each of the 256 byte values to one char and back for a single-byte code page. A static
 * block fills byteToChar once per class load, with every key from 0 to 255, then builds charToByte
 * by inverting those entries. Both maps are static and shared by every instance. decodeByte is a
 * plain lookup that cannot miss, while encodeChar falls back to 63 for any char not in the reverse
 * map. Encoding is therefore lossy, and round trips hold only for chars that appear in the table.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the two per-byte conversions are overridden, and both are final, so a subclass can add
 * behaviour but cannot change the mapping.
 */
public class SingleByteCodec extends SingleByteCodec3 {

    /**
     * Keyed by unsigned byte value 0 to 255 and valued by char code; it is filled only in the
     * static block below.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
    /**
     * Inverse of byteToChar, keyed by char code. A char that is absent here has no byte in this
     * code page.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<>();

    static {
        // Bytes 0 to 31 map to other chars, not to themselves, apart from 0, which stays 0.
        byteToChar.put(0, 0);
        byteToChar.put(1, 902);
        byteToChar.put(2, 904);
        byteToChar.put(3, 905);
        byteToChar.put(4, 906);
        byteToChar.put(5, 908);
        byteToChar.put(6, 910);
        byteToChar.put(7, 176); // ° DEGREE SIGN
        byteToChar.put(8, 9688);
        byteToChar.put(9, 9675);
        byteToChar.put(10, 9689);
        byteToChar.put(11, 9794);
        byteToChar.put(12, 9792);
        byteToChar.put(13, 9834);
        byteToChar.put(14, 9836);
        byteToChar.put(15, 9788);
        byteToChar.put(16, 9654);
        byteToChar.put(17, 9664);
        byteToChar.put(18, 8597);
        byteToChar.put(19, 8252);
        byteToChar.put(20, 182); // ¶ PILCROW SIGN
        byteToChar.put(21, 167); // § SECTION SIGN
        byteToChar.put(22, 163); // £ POUND SIGN
        byteToChar.put(23, 911);
        byteToChar.put(24, 8593);
        byteToChar.put(25, 8595);
        byteToChar.put(26, 8594);
        byteToChar.put(27, 8592);
        byteToChar.put(28, 203); // Ë LATIN CAPITAL LETTER E WITH DIAERESIS
        byteToChar.put(29, 8596);
        byteToChar.put(30, 9650);
        byteToChar.put(31, 9660);
        // From 32 through 127 every byte maps to the same code, so ASCII text passes through
        // unchanged in both directions.
        byteToChar.put(32, 32);
        byteToChar.put(33, 33);
        byteToChar.put(34, 34);
        byteToChar.put(35, 35);
        byteToChar.put(36, 36);
        byteToChar.put(37, 37);
        byteToChar.put(38, 38);
        byteToChar.put(39, 39);
        byteToChar.put(40, 40);
        byteToChar.put(41, 41);
        byteToChar.put(42, 42);
        byteToChar.put(43, 43);
        byteToChar.put(44, 44);
        byteToChar.put(45, 45);
        byteToChar.put(46, 46);
        byteToChar.put(47, 47);
        byteToChar.put(48, 48);
        byteToChar.put(49, 49);
        byteToChar.put(50, 50);
        byteToChar.put(51, 51);
        byteToChar.put(52, 52);
        byteToChar.put(53, 53);
        byteToChar.put(54, 54);
        byteToChar.put(55, 55);
        byteToChar.put(56, 56);
        byteToChar.put(57, 57);
        byteToChar.put(58, 58);
        byteToChar.put(59, 59);
        byteToChar.put(60, 60);
        byteToChar.put(61, 61);
        byteToChar.put(62, 62);
        byteToChar.put(63, 63);
        byteToChar.put(64, 64);
        byteToChar.put(65, 65);
        byteToChar.put(66, 66);
        byteToChar.put(67, 67);
        byteToChar.put(68, 68);
        byteToChar.put(69, 69);
        byteToChar.put(70, 70);
        byteToChar.put(71, 71);
        byteToChar.put(72, 72);
        byteToChar.put(73, 73);
        byteToChar.put(74, 74);
        byteToChar.put(75, 75);
        byteToChar.put(76, 76);
        byteToChar.put(77, 77);
        byteToChar.put(78, 78);
        byteToChar.put(79, 79);
        byteToChar.put(80, 80);
        byteToChar.put(81, 81);
        byteToChar.put(82, 82);
        byteToChar.put(83, 83);
        byteToChar.put(84, 84);
        byteToChar.put(85, 85);
        byteToChar.put(86, 86);
        byteToChar.put(87, 87);
        byteToChar.put(88, 88);
        byteToChar.put(89, 89);
        byteToChar.put(90, 90);
        byteToChar.put(91, 91);
        byteToChar.put(92, 92);
        byteToChar.put(93, 93);
        byteToChar.put(94, 94);
        byteToChar.put(95, 95);
        byteToChar.put(96, 96);
        byteToChar.put(97, 97);
        byteToChar.put(98, 98);
        byteToChar.put(99, 99);
        byteToChar.put(100, 100);
        byteToChar.put(101, 101);
        byteToChar.put(102, 102);
        byteToChar.put(103, 103);
        byteToChar.put(104, 104);
        byteToChar.put(105, 105);
        byteToChar.put(106, 106);
        byteToChar.put(107, 107);
        byteToChar.put(108, 108);
        byteToChar.put(109, 109);
        byteToChar.put(110, 110);
        byteToChar.put(111, 111);
        byteToChar.put(112, 112);
        byteToChar.put(113, 113);
        byteToChar.put(114, 114);
        byteToChar.put(115, 115);
        byteToChar.put(116, 116);
        byteToChar.put(117, 117);
        byteToChar.put(118, 118);
        byteToChar.put(119, 119);
        byteToChar.put(120, 120);
        byteToChar.put(121, 121);
        byteToChar.put(122, 122);
        byteToChar.put(123, 123);
        byteToChar.put(124, 124);
        byteToChar.put(125, 125);
        byteToChar.put(126, 126);
        byteToChar.put(127, 127);
        // From 128 upward no byte maps to itself; for example, 128 decodes to char 199.
        byteToChar.put(128, 199);
        byteToChar.put(129, 252);
        byteToChar.put(130, 233);
        byteToChar.put(131, 226);
        byteToChar.put(132, 228);
        byteToChar.put(133, 224);
        byteToChar.put(134, 229);
        byteToChar.put(135, 231);
        byteToChar.put(136, 234);
        byteToChar.put(137, 235);
        byteToChar.put(138, 232);
        byteToChar.put(139, 239);
        byteToChar.put(140, 238);
        byteToChar.put(141, 236);
        byteToChar.put(142, 196);
        byteToChar.put(143, 197);
        byteToChar.put(144, 201);
        byteToChar.put(145, 230);
        byteToChar.put(146, 198);
        byteToChar.put(147, 244);
        byteToChar.put(148, 246);
        byteToChar.put(149, 242);
        byteToChar.put(150, 251);
        byteToChar.put(151, 249);
        byteToChar.put(152, 913);
        byteToChar.put(153, 214);
        byteToChar.put(154, 220);
        byteToChar.put(155, 248);
        byteToChar.put(156, 945);
        byteToChar.put(157, 216);
        byteToChar.put(158, 940);
        byteToChar.put(159, 914);
        byteToChar.put(160, 225);
        byteToChar.put(161, 237);
        byteToChar.put(162, 243);
        byteToChar.put(163, 250);
        byteToChar.put(164, 241);
        byteToChar.put(165, 209);
        byteToChar.put(166, 946);
        byteToChar.put(167, 915);
        byteToChar.put(168, 947);
        byteToChar.put(169, 916);
        byteToChar.put(170, 948);
        byteToChar.put(171, 917);
        byteToChar.put(172, 949);
        byteToChar.put(173, 941);
        byteToChar.put(174, 918);
        byteToChar.put(175, 950);
        byteToChar.put(176, 919);
        byteToChar.put(177, 951);
        byteToChar.put(178, 942);
        byteToChar.put(179, 9474);
        byteToChar.put(180, 170); // ª FEMININE ORDINAL INDICATOR
        byteToChar.put(181, 193);
        byteToChar.put(182, 194);
        byteToChar.put(183, 192);
        byteToChar.put(184, 920);
        byteToChar.put(185, 952);
        byteToChar.put(186, 9553);
        byteToChar.put(187, 9559);
        byteToChar.put(188, 9565);
        byteToChar.put(189, 921);
        byteToChar.put(190, 938);
        byteToChar.put(191, 9488);
        byteToChar.put(192, 9492);
        byteToChar.put(193, 186); // º MASCULINE ORDINAL INDICATOR
        byteToChar.put(194, 161); // ¡ INVERTED EXCLAMATION MARK
        byteToChar.put(195, 191);
        byteToChar.put(196, 9472);
        byteToChar.put(197, 900);
        byteToChar.put(198, 227);
        byteToChar.put(199, 195);
        byteToChar.put(200, 9562);
        byteToChar.put(201, 9556);
        byteToChar.put(202, 953);
        byteToChar.put(203, 943);
        byteToChar.put(204, 970);
        byteToChar.put(205, 9552);
        byteToChar.put(206, 912);
        byteToChar.put(207, 922);
        byteToChar.put(208, 954);
        byteToChar.put(209, 923);
        byteToChar.put(210, 202);
        byteToChar.put(211, 955);
        byteToChar.put(212, 924);
        byteToChar.put(213, 956);
        byteToChar.put(214, 205);
        byteToChar.put(215, 925);
        byteToChar.put(216, 957);
        byteToChar.put(217, 9496);
        byteToChar.put(218, 9484);
        byteToChar.put(219, 926);
        byteToChar.put(220, 958);
        byteToChar.put(221, 927);
        byteToChar.put(222, 959);
        byteToChar.put(223, 972);
        byteToChar.put(224, 211);
        byteToChar.put(225, 223);
        byteToChar.put(226, 212);
        byteToChar.put(227, 928);
        byteToChar.put(228, 245);
        byteToChar.put(229, 213);
        byteToChar.put(230, 960);
        byteToChar.put(231, 929);
        byteToChar.put(232, 961);
        byteToChar.put(233, 218);
        byteToChar.put(234, 931);
        byteToChar.put(235, 962);
        byteToChar.put(236, 963);
        byteToChar.put(237, 932);
        byteToChar.put(238, 964);
        byteToChar.put(239, 933);
        byteToChar.put(240, 939);
        byteToChar.put(241, 965);
        byteToChar.put(242, 973);
        byteToChar.put(243, 971);
        byteToChar.put(244, 944);
        byteToChar.put(245, 934);
        byteToChar.put(246, 966);
        byteToChar.put(247, 935);
        byteToChar.put(248, 967);
        byteToChar.put(249, 936);
        byteToChar.put(250, 903);
        byteToChar.put(251, 968);
        byteToChar.put(252, 937);
        byteToChar.put(253, 969);
        byteToChar.put(254, 974);
        // This is the last of 256 consecutive keys, so every byte value has an entry and
        // decodeByte never sees a missing key.
        byteToChar.put(255, 63743);

        // Inverting turns each value into a key. If two bytes ever shared a char, later puts would
        // overwrite earlier ones, so which byte survived would depend on HashMap iteration order.
        for(Map.Entry<Integer, Integer> entry : byteToChar.entrySet()){
            charToByte.put(entry.getValue(), entry.getKey());
        }
    }

    public SingleByteCodec() {
        // The number is handed to the superclass unchanged; nothing in this class reads it.
        super(29001);
    }

    /**
     * Looks up the char's code as an int because the map is keyed by Integer, and a boxed
     * Character would never equal an Integer key.
     */
    @Override
    protected final byte encodeChar(char c) {
        // Checks before get because get returns null for an unmapped char, and unboxing null would
        // throw NullPointerException.
        if (charToByte.containsKey((int)c)) {
            // byteValue narrows to a signed byte, so a stored 128 comes back as -128, while 'A'
            // comes back as 65.
            return charToByte.get((int)c).byteValue();
        }
        // 63 is also what '?' itself encodes to, so a caller cannot tell a real question mark from
        // a replaced char by the byte alone.
        return (byte) 63; // ?
    }

    /**
     * The looked-up value unboxes to int and then narrows to char; every value in the table fits
     * below 65536, so nothing is cut off.
     */
    @Override
    protected final char decodeByte(byte b) {

        // Masking with 0xFF turns negative bytes into 128 to 255 before the lookup. For example,
        // (byte) -128 becomes 128, which looks up 199 and returns char 199.
        int result = byteToChar.get(b & 0xFF);
        return (char)result;
    }
}
