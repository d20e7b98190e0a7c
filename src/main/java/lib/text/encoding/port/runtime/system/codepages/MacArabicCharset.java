/*
 * Converts between single bytes and UTF-16 chars for one code page, using two static hash tables
 * that are filled once when the class loads. The static block writes a char value for every byte
 * from 0 to 255 into toUnicode and then inverts it into fromUnicode, so both tables are complete
 * before any instance is built. decodeByte reads toUnicode directly. encodeChar first looks in
 * fromUnicode and only then uses a switch that folds further chars onto existing bytes or onto 63.
 * Both methods override hooks of SingleByteCodec3.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-byte codec for the Mac Arabic code page.
 */
public class MacArabicCharset extends SingleByteCodec3 {


    /**
     * Byte value (0 to 255, unsigned) to char code. The static block fills all 256 keys, so a
     * lookup for any masked byte finds an entry. The map is static and not final, so any change to
     * it is seen by every instance and by fromUnicode's derivation.
     */
    private static HashMap<Integer, Integer> toUnicode = new HashMap<>();
    /**
     * Inverse of toUnicode, from char code to unsigned byte value. It is filled only by the loop
     * at the end of the static block, so it stays empty until every toUnicode entry exists.
     */
    private static HashMap<Integer, Integer> fromUnicode = new HashMap<>();

    static {
        // Bytes 0 through 127 map to the same numbers, so seven-bit input passes through unchanged
        // in both directions; for example byte 65 decodes to char 65 and encodes back to 65.
        toUnicode.put(0, 0);
        toUnicode.put(1, 1);
        toUnicode.put(2, 2);
        toUnicode.put(3, 3);
        toUnicode.put(4, 4);
        toUnicode.put(5, 5);
        toUnicode.put(6, 6);
        toUnicode.put(7, 7);
        toUnicode.put(8, 8);
        toUnicode.put(9, 9);
        toUnicode.put(10, 10);
        toUnicode.put(11, 11);
        toUnicode.put(12, 12);
        toUnicode.put(13, 13);
        toUnicode.put(14, 14);
        toUnicode.put(15, 15);
        toUnicode.put(16, 16);
        toUnicode.put(17, 17);
        toUnicode.put(18, 18);
        toUnicode.put(19, 19);
        toUnicode.put(20, 20);
        toUnicode.put(21, 21);
        toUnicode.put(22, 22);
        toUnicode.put(23, 23);
        toUnicode.put(24, 24);
        toUnicode.put(25, 25);
        toUnicode.put(26, 26);
        toUnicode.put(27, 27);
        toUnicode.put(28, 28);
        toUnicode.put(29, 29);
        toUnicode.put(30, 30);
        toUnicode.put(31, 31);
        toUnicode.put(32, 32);
        toUnicode.put(33, 33);
        toUnicode.put(34, 34);
        toUnicode.put(35, 35);
        toUnicode.put(36, 36);
        toUnicode.put(37, 37);
        toUnicode.put(38, 38);
        toUnicode.put(39, 39);
        toUnicode.put(40, 40);
        toUnicode.put(41, 41);
        toUnicode.put(42, 42);
        toUnicode.put(43, 43);
        toUnicode.put(44, 44);
        toUnicode.put(45, 45);
        toUnicode.put(46, 46);
        toUnicode.put(47, 47);
        toUnicode.put(48, 48);
        toUnicode.put(49, 49);
        toUnicode.put(50, 50);
        toUnicode.put(51, 51);
        toUnicode.put(52, 52);
        toUnicode.put(53, 53);
        toUnicode.put(54, 54);
        toUnicode.put(55, 55);
        toUnicode.put(56, 56);
        toUnicode.put(57, 57);
        toUnicode.put(58, 58);
        toUnicode.put(59, 59);
        toUnicode.put(60, 60);
        toUnicode.put(61, 61);
        toUnicode.put(62, 62);
        toUnicode.put(63, 63);
        toUnicode.put(64, 64);
        toUnicode.put(65, 65);
        toUnicode.put(66, 66);
        toUnicode.put(67, 67);
        toUnicode.put(68, 68);
        toUnicode.put(69, 69);
        toUnicode.put(70, 70);
        toUnicode.put(71, 71);
        toUnicode.put(72, 72);
        toUnicode.put(73, 73);
        toUnicode.put(74, 74);
        toUnicode.put(75, 75);
        toUnicode.put(76, 76);
        toUnicode.put(77, 77);
        toUnicode.put(78, 78);
        toUnicode.put(79, 79);
        toUnicode.put(80, 80);
        toUnicode.put(81, 81);
        toUnicode.put(82, 82);
        toUnicode.put(83, 83);
        toUnicode.put(84, 84);
        toUnicode.put(85, 85);
        toUnicode.put(86, 86);
        toUnicode.put(87, 87);
        toUnicode.put(88, 88);
        toUnicode.put(89, 89);
        toUnicode.put(90, 90);
        toUnicode.put(91, 91);
        toUnicode.put(92, 92);
        toUnicode.put(93, 93);
        toUnicode.put(94, 94);
        toUnicode.put(95, 95);
        toUnicode.put(96, 96);
        toUnicode.put(97, 97);
        toUnicode.put(98, 98);
        toUnicode.put(99, 99);
        toUnicode.put(100, 100);
        toUnicode.put(101, 101);
        toUnicode.put(102, 102);
        toUnicode.put(103, 103);
        toUnicode.put(104, 104);
        toUnicode.put(105, 105);
        toUnicode.put(106, 106);
        toUnicode.put(107, 107);
        toUnicode.put(108, 108);
        toUnicode.put(109, 109);
        toUnicode.put(110, 110);
        toUnicode.put(111, 111);
        toUnicode.put(112, 112);
        toUnicode.put(113, 113);
        toUnicode.put(114, 114);
        toUnicode.put(115, 115);
        toUnicode.put(116, 116);
        toUnicode.put(117, 117);
        toUnicode.put(118, 118);
        toUnicode.put(119, 119);
        toUnicode.put(120, 120);
        toUnicode.put(121, 121);
        toUnicode.put(122, 122);
        toUnicode.put(123, 123);
        toUnicode.put(124, 124);
        toUnicode.put(125, 125);
        toUnicode.put(126, 126);
        toUnicode.put(127, 127);
        // From 128 upward the table stops being the identity. For example, byte 128 decodes to
        // char 196, and because this value appears nowhere else, fromUnicode sends char 196 back
        // to 128.
        toUnicode.put(128, 196);
        toUnicode.put(129, 160);
        toUnicode.put(130, 199);
        toUnicode.put(131, 201);
        toUnicode.put(132, 209);
        toUnicode.put(133, 214);
        toUnicode.put(134, 220);
        toUnicode.put(135, 225);
        toUnicode.put(136, 224);
        toUnicode.put(137, 226);
        toUnicode.put(138, 228);
        toUnicode.put(139, 1722);
        toUnicode.put(140, 171);
        toUnicode.put(141, 231);
        toUnicode.put(142, 233);
        toUnicode.put(143, 232);
        toUnicode.put(144, 234);
        toUnicode.put(145, 235);
        toUnicode.put(146, 237);
        toUnicode.put(147, 8230);
        toUnicode.put(148, 238);
        toUnicode.put(149, 239);
        toUnicode.put(150, 241);
        toUnicode.put(151, 243);
        toUnicode.put(152, 187);
        toUnicode.put(153, 244);
        toUnicode.put(154, 246);
        toUnicode.put(155, 247);
        toUnicode.put(156, 250);
        toUnicode.put(157, 249);
        toUnicode.put(158, 251);
        toUnicode.put(159, 252);
        // This group of high values continues through byte 175 and resumes at 186, 188 to 190, 219
        // to 223 and 251 to 253. Each is also a key in fromUnicode, so such chars encode through
        // the table lookup.
        toUnicode.put(160, 63527);
        toUnicode.put(161, 63528);
        toUnicode.put(162, 63529);
        toUnicode.put(163, 63530);
        toUnicode.put(164, 63531);
        toUnicode.put(165, 1642);
        toUnicode.put(166, 63532);
        toUnicode.put(167, 63533);
        toUnicode.put(168, 63534);
        toUnicode.put(169, 63535);
        toUnicode.put(170, 63536);
        toUnicode.put(171, 63537);
        toUnicode.put(172, 1548);
        toUnicode.put(173, 63538);
        toUnicode.put(174, 63539);
        toUnicode.put(175, 63540);
        toUnicode.put(176, 1632);
        toUnicode.put(177, 1633);
        toUnicode.put(178, 1634);
        toUnicode.put(179, 1635);
        toUnicode.put(180, 1636);
        toUnicode.put(181, 1637);
        toUnicode.put(182, 1638);
        toUnicode.put(183, 1639);
        toUnicode.put(184, 1640);
        toUnicode.put(185, 1641);
        toUnicode.put(186, 63541);
        toUnicode.put(187, 1563);
        toUnicode.put(188, 63542);
        toUnicode.put(189, 63543);
        toUnicode.put(190, 63544);
        toUnicode.put(191, 1567);
        toUnicode.put(192, 1645);
        toUnicode.put(193, 1569);
        toUnicode.put(194, 1570);
        toUnicode.put(195, 1571);
        toUnicode.put(196, 1572);
        toUnicode.put(197, 1573);
        toUnicode.put(198, 1574);
        toUnicode.put(199, 1575);
        toUnicode.put(200, 1576);
        toUnicode.put(201, 1577);
        toUnicode.put(202, 1578);
        toUnicode.put(203, 1579);
        toUnicode.put(204, 1580);
        toUnicode.put(205, 1581);
        toUnicode.put(206, 1582);
        toUnicode.put(207, 1583);
        toUnicode.put(208, 1584);
        toUnicode.put(209, 1585);
        toUnicode.put(210, 1586);
        toUnicode.put(211, 1587);
        toUnicode.put(212, 1588);
        toUnicode.put(213, 1589);
        toUnicode.put(214, 1590);
        toUnicode.put(215, 1591);
        toUnicode.put(216, 1592);
        toUnicode.put(217, 1593);
        toUnicode.put(218, 1594);
        toUnicode.put(219, 63545);
        toUnicode.put(220, 63546);
        toUnicode.put(221, 63547);
        toUnicode.put(222, 63548);
        toUnicode.put(223, 63549);
        toUnicode.put(224, 1600);
        toUnicode.put(225, 1601);
        toUnicode.put(226, 1602);
        toUnicode.put(227, 1603);
        toUnicode.put(228, 1604);
        toUnicode.put(229, 1605);
        toUnicode.put(230, 1606);
        toUnicode.put(231, 1607);
        toUnicode.put(232, 1608);
        toUnicode.put(233, 1609);
        toUnicode.put(234, 1610);
        toUnicode.put(235, 1611);
        toUnicode.put(236, 1612);
        toUnicode.put(237, 1613);
        toUnicode.put(238, 1614);
        toUnicode.put(239, 1615);
        toUnicode.put(240, 1616);
        toUnicode.put(241, 1617);
        toUnicode.put(242, 1618);
        toUnicode.put(243, 1662);
        toUnicode.put(244, 1657);
        toUnicode.put(245, 1670);
        toUnicode.put(246, 1749);
        toUnicode.put(247, 1700);
        toUnicode.put(248, 1711);
        toUnicode.put(249, 1672);
        toUnicode.put(250, 1681);
        toUnicode.put(251, 63550);
        toUnicode.put(252, 63551);
        toUnicode.put(253, 63552);
        toUnicode.put(254, 1688);
        toUnicode.put(255, 1746);


        // Turns each toUnicode entry around, so char value becomes key and byte becomes value.
        // This loop has to come after the last put, or later bytes would be missing from the
        // encoder. HashMap iteration order is unspecified, so if two bytes ever shared a char
        // value, which byte the encoder returns for it would be arbitrary; the values listed above
        // are all distinct.
        for (Map.Entry<Integer, Integer> dentry : toUnicode.entrySet()) {
            fromUnicode.put(dentry.getValue(), dentry.getKey());
        }
    }


    /**
     * Builds no per-instance tables; both maps are static and already filled by the class
     * initializer. The number passed up is only consumed by SingleByteCodec3.
     */
    public MacArabicCharset() {
        super(10004);
    }

    /**
     * Encodes one char in two stages: an exact reverse lookup in fromUnicode, then the switch
     * below for chars that have no entry there. Returns a signed Java byte, so values from 128 to
     * 255 come out negative.
     */
    @Override
    protected final byte encodeChar(char c) {
        // Use the 'fromUnicode' to convert most Unicode values.
        if (fromUnicode.containsKey((int) c)) {
            // Converts the boxed unsigned value to int and narrows it to a byte. For example, char
            // 196 finds 128 here and returns (byte)128, which is -128; decodeByte masks it with
            // 0xff to get 128 again.
            return (byte)fromUnicode.get((int)c).intValue();
        }

        // Private-use glyphs and Arabic presentation forms map to the byte of
        // their base character; anything else becomes a question mark.
        int i = 231;

        switch (c) {
            case '\uf827':
                i = 160;
                break;
            case '\uf828':
                i = 161;
                break;
            case '\uf829':
                i = 162;
                break;
            case '\uf82a':
                i = 163;
                break;
            case '\uf82b':
                i = 164;
                break;
            case '\uf82c':
                i = 166;
                break;
            case '\uf82d':
                i = 167;
                break;
            case '\uf82e':
                i = 168;
                break;
            case '\uf82f':
                i = 169;
                break;
            case '\uf830':
                i = 170;
                break;
            case '\uf831':
                i = 171;
                break;
            case '\uf832':
                i = 173;
                break;
            case '\uf833':
                i = 174;
                break;
            case '\uf834':
                i = 175;
                break;
            case '\uf835':
                i = 186;
                break;
            case '\uf836':
                i = 188;
                break;
            case '\uf837':
                i = 189;
                break;
            case '\uf838':
                i = 190;
                break;
            case '\uf839':
                i = 219;
                break;
            case '\uf83a':
                i = 220;
                break;
            case '\uf83b':
                i = 221;
                break;
            case '\uf83c':
                i = 222;
                break;
            case '\uf83d':
                i = 223;
                break;
            case '\uf83e':
                i = 251;
                break;
            case '\uf83f':
                i = 252;
                break;
            case '\uf840':
                i = 253;
                break;
            case '\ufe70':
            case '\ufe71':
                i = 235;
                break;
            case '\ufe72':
                i = 236;
                break;
            case '\ufe74':
                i = 237;
                break;
            case '\ufe76':
            case '\ufe77':
                i = 238;
                break;
            case '\ufe78':
            case '\ufe79':
                i = 239;
                break;
            case '\ufe7a':
            case '\ufe7b':
                i = 240;
                break;
            case '\ufe7c':
            case '\ufe7d':
                i = 241;
                break;
            case '\ufe7e':
            case '\ufe7f':
                i = 242;
                break;
            case '\ufe80':
                i = 193;
                break;
            case '\ufe81':
            case '\ufe82':
                i = 194;
                break;
            case '\ufe83':
            case '\ufe84':
                i = 195;
                break;
            case '\ufe85':
            case '\ufe86':
                i = 196;
                break;
            case '\ufe87':
            case '\ufe88':
                i = 197;
                break;
            case '\ufe89':
            case '\ufe8a':
            case '\ufe8b':
            case '\ufe8c':
                i = 198;
                break;
            case '\ufe8d':
            case '\ufe8e':
                i = 199;
                break;
            case '\ufe8f':
            case '\ufe90':
            case '\ufe91':
            case '\ufe92':
                i = 200;
                break;
            case '\ufe93':
            case '\ufe94':
                i = 201;
                break;
            case '\ufe95':
            case '\ufe96':
            case '\ufe97':
            case '\ufe98':
                i = 202;
                break;
            case '\ufe99':
            case '\ufe9a':
            case '\ufe9b':
            case '\ufe9c':
                i = 203;
                break;
            case '\ufe9d':
            case '\ufe9e':
            case '\ufe9f':
            case '\ufea0':
                i = 204;
                break;
            case '\ufea1':
            case '\ufea2':
            case '\ufea3':
            case '\ufea4':
                i = 205;
                break;
            case '\ufea5':
            case '\ufea6':
            case '\ufea7':
            case '\ufea8':
                i = 206;
                break;
            case '\ufea9':
            case '\ufeaa':
                i = 207;
                break;
            case '\ufeab':
            case '\ufeac':
                i = 208;
                break;
            case '\ufead':
            case '\ufeae':
                i = 209;
                break;
            case '\ufeaf':
            case '\ufeb0':
                i = 210;
                break;
            case '\ufeb1':
            case '\ufeb2':
            case '\ufeb3':
            case '\ufeb4':
                i = 211;
                break;
            case '\ufeb5':
            case '\ufeb6':
            case '\ufeb7':
            case '\ufeb8':
                i = 212;
                break;
            case '\ufeb9':
            case '\ufeba':
            case '\ufebb':
            case '\ufebc':
                i = 213;
                break;
            case '\ufebd':
            case '\ufebe':
            case '\ufebf':
            case '\ufec0':
                i = 214;
                break;
            case '\ufec1':
            case '\ufec2':
            case '\ufec3':
            case '\ufec4':
                i = 215;
                break;
            case '\ufec5':
            case '\ufec6':
            case '\ufec7':
            case '\ufec8':
                i = 216;
                break;
            case '\ufec9':
            case '\ufeca':
            case '\ufecb':
            case '\ufecc':
                i = 217;
                break;
            case '\ufecd':
            case '\ufece':
            case '\ufecf':
            case '\ufed0':
                i = 218;
                break;
            case '\ufed1':
            case '\ufed2':
            case '\ufed3':
            case '\ufed4':
                i = 225;
                break;
            case '\ufed5':
            case '\ufed6':
            case '\ufed7':
            case '\ufed8':
                i = 226;
                break;
            case '\ufed9':
            case '\ufeda':
            case '\ufedb':
            case '\ufedc':
                i = 227;
                break;
            case '\ufedd':
            case '\ufede':
            case '\ufedf':
            case '\ufee0':
                i = 228;
                break;
            case '\ufee1':
            case '\ufee2':
            case '\ufee3':
            case '\ufee4':
                i = 229;
                break;
            case '\ufee5':
            case '\ufee6':
            case '\ufee7':
            case '\ufee8':
                i = 230;
                break;
            case '\ufee9':
            case '\ufeea':
            case '\ufeeb':
            case '\ufeec':
                // keeps the initial 231
                break;
            case '\ufeed':
            case '\ufeee':
                i = 232;
                break;
            case '\ufeef':
            case '\ufef0':
                i = 233;
                break;
            case '\ufef1':
            case '\ufef2':
            case '\ufef3':
            case '\ufef4':
                i = 234;
                break;
            // Every char not matched by fromUnicode or any case ends up as 63. Because toUnicode
            // maps byte 63 to char 63, decoding that byte gives a question mark, not the original
            // char.
            default:
                i = 63;
                break;
        }

        // Return the converted character.
        return (byte)i;
    }

    /**
     * Decodes one byte through toUnicode. It has no fallback, because the static block covers
     * every key from 0 to 255.
     */
    @Override
    protected final char decodeByte(byte b) {
        // Masking with 0xff turns the signed byte into its unsigned value before the lookup.
        // Without it, bytes from 128 to 255 would arrive as -128 to -1, find no entry, and throw
        // when intValue is called on null. For example, (byte)0xB0 is -80; masked it becomes 176,
        // which decodes to char 1632.
        return (char) toUnicode.get(b & 0xff).intValue();
    }

}
