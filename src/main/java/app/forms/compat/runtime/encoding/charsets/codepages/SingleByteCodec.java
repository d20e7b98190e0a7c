/*
 * Converts between single bytes and 16-bit chars through a fixed 256-entry table. A static
 * initializer fills byteToCharMap with one character code for every byte value from 0 to 255. It
 * then builds charToByteMap by inverting that map, so both maps are complete before any instance
 * exists. decodeByte reads the forward map after widening the byte to its unsigned value, and
 * encodeChar reads the reverse map, falling back to '?' for any character the table does not
 * contain. The maps are static and shared by every instance, and nothing writes to them after
 * class initialization.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the single-byte and single-char conversion overrides for ByteCharCoderBase, backed by
 * the two static tables below.
 */
public class SingleByteCodec extends ByteCharCoderBase  {
    /**
     * Keys are unsigned byte values 0 to 255 and values are char codes. Every key in that range is
     * present, so a lookup from decodeByte never returns null.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<>();
    /**
     * Inverse of byteToCharMap, keyed by char code. It holds only characters that appear in the
     * table, and any character absent here is encoded as 63.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<>();


    /**
     * Each instance passes the same fixed number, 29001, to the base constructor; the tables
     * themselves are already filled by the static block.
     */
    public SingleByteCodec() {
        super(29001);
    }

    /**
     * The mask turns the signed byte into its unsigned index before the lookup, because Java bytes
     * run from -128 to 127 while the map keys run from 0 to 255. For example, byte -128 becomes
     * 128 and decodes to char 199, and byte -1 becomes 255 and decodes to char 63743. Without the
     * mask a negative key would be looked up, get returns null, and unboxing it throws.
     */
    @Override
    protected final char decodeByte(byte b) {
        // intValue unboxes the stored Integer and the char cast narrows it; every stored value is
        // below 65536, so the cast loses nothing.
        return (char)byteToCharMap.get(b & 0xff).intValue();
    }

    /**
     * The cast to int widens the char without sign extension, so chars above 32767 such as 63743
     * still match their keys. A character found in the table returns its byte; for instance char
     * 199 maps back to 128, which the byte cast stores as -128.
     */
    @Override
    protected final byte encodeChar(char c) {
        // containsKey is checked first because get on a missing key returns null and unboxing it
        // would throw. The & 0xff keeps the value in 0 to 255 before the narrowing cast. Since
        // byte 63 itself maps to char 63, an output byte 63 may come either from a real '?' or
        // from an unmapped character.
        if (charToByteMap.containsKey((int)c))
            return (byte)(charToByteMap.get((int)c) & 0xff);
        // characters without a mapping become '?'
        return (byte)63;
    }

    static {
        // Entries run in key order from 0 to 255 with no gaps, which decodeByte relies on. After
        // the last entry, the loop below copies each pair into charToByteMap with key and value
        // swapped. If two bytes ever shared a character, the reverse map would keep whichever pair
        // the HashMap iteration visited last, so editing one line here can change what encodeChar
        // returns for that character.
        byteToCharMap.put(0, 0);
        byteToCharMap.put(1, 902);
        byteToCharMap.put(2, 904);
        byteToCharMap.put(3, 905);
        byteToCharMap.put(4, 906);
        byteToCharMap.put(5, 908);
        byteToCharMap.put(6, 910);
        byteToCharMap.put(7, 176);
        byteToCharMap.put(8, 9688);
        byteToCharMap.put(9, 9675);
        byteToCharMap.put(10, 9689);
        byteToCharMap.put(11, 9794);
        byteToCharMap.put(12, 9792);
        byteToCharMap.put(13, 9834);
        byteToCharMap.put(14, 9836);
        byteToCharMap.put(15, 9788);
        byteToCharMap.put(16, 9654);
        byteToCharMap.put(17, 9664);
        byteToCharMap.put(18, 8597);
        byteToCharMap.put(19, 8252);
        byteToCharMap.put(20, 182);
        byteToCharMap.put(21, 167);
        byteToCharMap.put(22, 163);
        byteToCharMap.put(23, 911);
        byteToCharMap.put(24, 8593);
        byteToCharMap.put(25, 8595);
        byteToCharMap.put(26, 8594);
        byteToCharMap.put(27, 8592);
        byteToCharMap.put(28, 203);
        byteToCharMap.put(29, 8596);
        byteToCharMap.put(30, 9650);
        byteToCharMap.put(31, 9660);
        // From 32 through 127 each byte maps to the char with the same number, as does 0, while 1
        // to 31 above map to other characters. Keeping 32 to 127 as identity lets plain ASCII text
        // pass through decode and encode unchanged.
        byteToCharMap.put(32, 32);
        byteToCharMap.put(33, 33);
        byteToCharMap.put(34, 34);
        byteToCharMap.put(35, 35);
        byteToCharMap.put(36, 36);
        byteToCharMap.put(37, 37);
        byteToCharMap.put(38, 38);
        byteToCharMap.put(39, 39);
        byteToCharMap.put(40, 40);
        byteToCharMap.put(41, 41);
        byteToCharMap.put(42, 42);
        byteToCharMap.put(43, 43);
        byteToCharMap.put(44, 44);
        byteToCharMap.put(45, 45);
        byteToCharMap.put(46, 46);
        byteToCharMap.put(47, 47);
        byteToCharMap.put(48, 48);
        byteToCharMap.put(49, 49);
        byteToCharMap.put(50, 50);
        byteToCharMap.put(51, 51);
        byteToCharMap.put(52, 52);
        byteToCharMap.put(53, 53);
        byteToCharMap.put(54, 54);
        byteToCharMap.put(55, 55);
        byteToCharMap.put(56, 56);
        byteToCharMap.put(57, 57);
        byteToCharMap.put(58, 58);
        byteToCharMap.put(59, 59);
        byteToCharMap.put(60, 60);
        byteToCharMap.put(61, 61);
        byteToCharMap.put(62, 62);
        byteToCharMap.put(63, 63);
        byteToCharMap.put(64, 64);
        byteToCharMap.put(65, 65);
        byteToCharMap.put(66, 66);
        byteToCharMap.put(67, 67);
        byteToCharMap.put(68, 68);
        byteToCharMap.put(69, 69);
        byteToCharMap.put(70, 70);
        byteToCharMap.put(71, 71);
        byteToCharMap.put(72, 72);
        byteToCharMap.put(73, 73);
        byteToCharMap.put(74, 74);
        byteToCharMap.put(75, 75);
        byteToCharMap.put(76, 76);
        byteToCharMap.put(77, 77);
        byteToCharMap.put(78, 78);
        byteToCharMap.put(79, 79);
        byteToCharMap.put(80, 80);
        byteToCharMap.put(81, 81);
        byteToCharMap.put(82, 82);
        byteToCharMap.put(83, 83);
        byteToCharMap.put(84, 84);
        byteToCharMap.put(85, 85);
        byteToCharMap.put(86, 86);
        byteToCharMap.put(87, 87);
        byteToCharMap.put(88, 88);
        byteToCharMap.put(89, 89);
        byteToCharMap.put(90, 90);
        byteToCharMap.put(91, 91);
        byteToCharMap.put(92, 92);
        byteToCharMap.put(93, 93);
        byteToCharMap.put(94, 94);
        byteToCharMap.put(95, 95);
        byteToCharMap.put(96, 96);
        byteToCharMap.put(97, 97);
        byteToCharMap.put(98, 98);
        byteToCharMap.put(99, 99);
        byteToCharMap.put(100, 100);
        byteToCharMap.put(101, 101);
        byteToCharMap.put(102, 102);
        byteToCharMap.put(103, 103);
        byteToCharMap.put(104, 104);
        byteToCharMap.put(105, 105);
        byteToCharMap.put(106, 106);
        byteToCharMap.put(107, 107);
        byteToCharMap.put(108, 108);
        byteToCharMap.put(109, 109);
        byteToCharMap.put(110, 110);
        byteToCharMap.put(111, 111);
        byteToCharMap.put(112, 112);
        byteToCharMap.put(113, 113);
        byteToCharMap.put(114, 114);
        byteToCharMap.put(115, 115);
        byteToCharMap.put(116, 116);
        byteToCharMap.put(117, 117);
        byteToCharMap.put(118, 118);
        byteToCharMap.put(119, 119);
        byteToCharMap.put(120, 120);
        byteToCharMap.put(121, 121);
        byteToCharMap.put(122, 122);
        byteToCharMap.put(123, 123);
        byteToCharMap.put(124, 124);
        byteToCharMap.put(125, 125);
        byteToCharMap.put(126, 126);
        byteToCharMap.put(127, 127);
        // Any change in this upper half alters both decodeByte's result for that byte and, through
        // the reverse map built afterwards, encodeChar's result for the old and the new character.
        byteToCharMap.put(128, 199);
        byteToCharMap.put(129, 252);
        byteToCharMap.put(130, 233);
        byteToCharMap.put(131, 226);
        byteToCharMap.put(132, 228);
        byteToCharMap.put(133, 224);
        byteToCharMap.put(134, 229);
        byteToCharMap.put(135, 231);
        byteToCharMap.put(136, 234);
        byteToCharMap.put(137, 235);
        byteToCharMap.put(138, 232);
        byteToCharMap.put(139, 239);
        byteToCharMap.put(140, 238);
        byteToCharMap.put(141, 236);
        byteToCharMap.put(142, 196);
        byteToCharMap.put(143, 197);
        byteToCharMap.put(144, 201);
        byteToCharMap.put(145, 230);
        byteToCharMap.put(146, 198);
        byteToCharMap.put(147, 244);
        byteToCharMap.put(148, 246);
        byteToCharMap.put(149, 242);
        byteToCharMap.put(150, 251);
        byteToCharMap.put(151, 249);
        byteToCharMap.put(152, 913);
        byteToCharMap.put(153, 214);
        byteToCharMap.put(154, 220);
        byteToCharMap.put(155, 248);
        byteToCharMap.put(156, 945);
        byteToCharMap.put(157, 216);
        byteToCharMap.put(158, 940);
        byteToCharMap.put(159, 914);
        byteToCharMap.put(160, 225);
        byteToCharMap.put(161, 237);
        byteToCharMap.put(162, 243);
        byteToCharMap.put(163, 250);
        byteToCharMap.put(164, 241);
        byteToCharMap.put(165, 209);
        byteToCharMap.put(166, 946);
        byteToCharMap.put(167, 915);
        byteToCharMap.put(168, 947);
        byteToCharMap.put(169, 916);
        byteToCharMap.put(170, 948);
        byteToCharMap.put(171, 917);
        byteToCharMap.put(172, 949);
        byteToCharMap.put(173, 941);
        byteToCharMap.put(174, 918);
        byteToCharMap.put(175, 950);
        byteToCharMap.put(176, 919);
        byteToCharMap.put(177, 951);
        byteToCharMap.put(178, 942);
        byteToCharMap.put(179, 9474);
        byteToCharMap.put(180, 170);
        byteToCharMap.put(181, 193);
        byteToCharMap.put(182, 194);
        byteToCharMap.put(183, 192);
        byteToCharMap.put(184, 920);
        byteToCharMap.put(185, 952);
        byteToCharMap.put(186, 9553);
        byteToCharMap.put(187, 9559);
        byteToCharMap.put(188, 9565);
        byteToCharMap.put(189, 921);
        byteToCharMap.put(190, 938);
        byteToCharMap.put(191, 9488);
        byteToCharMap.put(192, 9492);
        byteToCharMap.put(193, 186);
        byteToCharMap.put(194, 161);
        byteToCharMap.put(195, 191);
        byteToCharMap.put(196, 9472);
        byteToCharMap.put(197, 900);
        byteToCharMap.put(198, 227);
        byteToCharMap.put(199, 195);
        byteToCharMap.put(200, 9562);
        byteToCharMap.put(201, 9556);
        byteToCharMap.put(202, 953);
        byteToCharMap.put(203, 943);
        byteToCharMap.put(204, 970);
        byteToCharMap.put(205, 9552);
        byteToCharMap.put(206, 912);
        byteToCharMap.put(207, 922);
        byteToCharMap.put(208, 954);
        byteToCharMap.put(209, 923);
        byteToCharMap.put(210, 202);
        byteToCharMap.put(211, 955);
        byteToCharMap.put(212, 924);
        byteToCharMap.put(213, 956);
        byteToCharMap.put(214, 205);
        byteToCharMap.put(215, 925);
        byteToCharMap.put(216, 957);
        byteToCharMap.put(217, 9496);
        byteToCharMap.put(218, 9484);
        byteToCharMap.put(219, 926);
        byteToCharMap.put(220, 958);
        byteToCharMap.put(221, 927);
        byteToCharMap.put(222, 959);
        byteToCharMap.put(223, 972);
        byteToCharMap.put(224, 211);
        byteToCharMap.put(225, 223);
        byteToCharMap.put(226, 212);
        byteToCharMap.put(227, 928);
        byteToCharMap.put(228, 245);
        byteToCharMap.put(229, 213);
        byteToCharMap.put(230, 960);
        byteToCharMap.put(231, 929);
        byteToCharMap.put(232, 961);
        byteToCharMap.put(233, 218);
        byteToCharMap.put(234, 931);
        byteToCharMap.put(235, 962);
        byteToCharMap.put(236, 963);
        byteToCharMap.put(237, 932);
        byteToCharMap.put(238, 964);
        byteToCharMap.put(239, 933);
        byteToCharMap.put(240, 939);
        byteToCharMap.put(241, 965);
        byteToCharMap.put(242, 973);
        byteToCharMap.put(243, 971);
        byteToCharMap.put(244, 944);
        byteToCharMap.put(245, 934);
        byteToCharMap.put(246, 966);
        byteToCharMap.put(247, 935);
        byteToCharMap.put(248, 967);
        byteToCharMap.put(249, 936);
        byteToCharMap.put(250, 903);
        byteToCharMap.put(251, 968);
        byteToCharMap.put(252, 937);
        byteToCharMap.put(253, 969);
        byteToCharMap.put(254, 974);
        // Byte 255 decodes to 63743, so encoding char 63743 returns (byte)255, which reads as -1
        // when treated as a signed byte.
        byteToCharMap.put(255, 63743);

        // reverse lookup: character code -> byte value
        for (Map.Entry entry :byteToCharMap.entrySet())
            charToByteMap.put( (int)entry.getValue(), (int)entry.getKey());

    }
}
