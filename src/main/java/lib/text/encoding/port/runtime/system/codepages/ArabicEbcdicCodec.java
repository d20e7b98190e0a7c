/*
 * Converts between single bytes and chars using two static tables that are built once when the
 * class loads, and exposes them through the encodeChar and decodeByte overrides of
 * SingleByteCodec3. byteToChar holds one entry for every unsigned byte value from 0 to 255.
 * decodeByte reads it directly after masking the byte into that range. charToByte is derived from
 * byteToChar by inverting each entry, except that char 63 is always forced to byte 111. encodeChar
 * looks in charToByte first and falls back to a hard-coded switch only for chars the inverted
 * table lacks; any char still unmatched becomes byte 111.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no instance fields, so every instance reads the same two static tables, and each call
 * converts one char or one byte with no state carried between calls.
 */
public class ArabicEbcdicCodec extends SingleByteCodec3 {

    /**
     * Keyed by unsigned byte value 0 to 255, each mapped to a char code no larger than 65276, so
     * the narrowing cast to char in decodeByte never drops bits. Several keys share a value: 4 and
     * 55 both map to 156, and nine different keys map to 63.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<Integer, Integer>();

    /**
     * Inverse of byteToChar, keyed by char code, filled only by the loop in the static block and
     * afterwards only read in the code shown. When a char comes from more than one byte, it keeps
     * whichever byte the loop visited last, because put replaces the earlier value.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<Integer, Integer>();

    static {
        // Keys run in order from 0 to 255 with no gaps. decodeByte depends on that completeness: a
        // missing key would make get return null, and the unboxing cast there would then throw a
        // NullPointerException.
        byteToChar.put(0, 0);
        byteToChar.put(1, 1);
        byteToChar.put(2, 2);
        byteToChar.put(3, 3);
        // The value 156 is stored again for key 55. Likewise, 9, 134 and 127 recur at keys 45, 46
        // and 47. Each of these chars therefore has two bytes that decode to it but only one byte
        // that encodes from it.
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
        byteToChar.put(45, 9);
        byteToChar.put(46, 134);
        byteToChar.put(47, 127);
        byteToChar.put(48, 144);
        byteToChar.put(49, 145);
        byteToChar.put(50, 22);
        byteToChar.put(51, 147);
        byteToChar.put(52, 148);
        byteToChar.put(53, 149);
        byteToChar.put(54, 150);
        byteToChar.put(55, 156);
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
        byteToChar.put(66, 65148);
        byteToChar.put(67, 65149);
        byteToChar.put(68, 1600);
        byteToChar.put(69, 63740);
        byteToChar.put(70, 65152);
        byteToChar.put(71, 65153);
        byteToChar.put(72, 65154);
        byteToChar.put(73, 65155);
        byteToChar.put(74, 162);
        byteToChar.put(75, 46);
        byteToChar.put(76, 60);
        byteToChar.put(77, 40);
        byteToChar.put(78, 43);
        byteToChar.put(79, 124);
        byteToChar.put(80, 38);
        byteToChar.put(81, 65156);
        byteToChar.put(82, 65157);
        // Keys 83 and 84 are two of the nine bytes that decode to 63. The inversion loop never
        // makes them encode targets, because every 63 is redirected to 111.
        byteToChar.put(83, 63);
        byteToChar.put(84, 63);
        byteToChar.put(85, 65163);
        byteToChar.put(86, 65165);
        byteToChar.put(87, 65166);
        byteToChar.put(88, 65167);
        byteToChar.put(89, 65169);
        byteToChar.put(90, 33);
        byteToChar.put(91, 36);
        byteToChar.put(92, 42);
        byteToChar.put(93, 41);
        byteToChar.put(94, 59);
        byteToChar.put(95, 172);
        byteToChar.put(96, 45);
        byteToChar.put(97, 47);
        byteToChar.put(98, 65171);
        byteToChar.put(99, 65173);
        byteToChar.put(100, 65175);
        byteToChar.put(101, 65177);
        byteToChar.put(102, 65179);
        byteToChar.put(103, 65181);
        byteToChar.put(104, 65183);
        byteToChar.put(105, 65185);
        byteToChar.put(106, 166);
        byteToChar.put(107, 44);
        byteToChar.put(108, 37);
        byteToChar.put(109, 95);
        byteToChar.put(110, 62);
        // Key 111 is the byte the encoder uses for char 63, both through the special case in the
        // inversion loop and through the switch default. Decoding 111 and encoding the result
        // therefore gives back 111.
        byteToChar.put(111, 63);
        byteToChar.put(112, 65187);
        byteToChar.put(113, 65189);
        byteToChar.put(114, 65191);
        byteToChar.put(115, 65193);
        byteToChar.put(116, 65195);
        byteToChar.put(117, 65197);
        byteToChar.put(118, 65199);
        byteToChar.put(119, 63734);
        byteToChar.put(120, 65203);
        byteToChar.put(121, 1548);
        byteToChar.put(122, 58);
        byteToChar.put(123, 35);
        byteToChar.put(124, 64);
        byteToChar.put(125, 39);
        byteToChar.put(126, 61);
        byteToChar.put(127, 34);
        byteToChar.put(128, 63733);
        byteToChar.put(129, 97);
        byteToChar.put(130, 98);
        byteToChar.put(131, 99);
        byteToChar.put(132, 100);
        byteToChar.put(133, 101);
        byteToChar.put(134, 102);
        byteToChar.put(135, 103);
        byteToChar.put(136, 104);
        byteToChar.put(137, 105);
        byteToChar.put(138, 65207);
        byteToChar.put(139, 63732);
        byteToChar.put(140, 65211);
        byteToChar.put(141, 63735);
        byteToChar.put(142, 65215);
        byteToChar.put(143, 65219);
        byteToChar.put(144, 65223);
        byteToChar.put(145, 106);
        byteToChar.put(146, 107);
        byteToChar.put(147, 108);
        byteToChar.put(148, 109);
        byteToChar.put(149, 110);
        byteToChar.put(150, 111);
        byteToChar.put(151, 112);
        byteToChar.put(152, 113);
        byteToChar.put(153, 114);
        byteToChar.put(154, 65225);
        byteToChar.put(155, 65226);
        byteToChar.put(156, 65227);
        byteToChar.put(157, 65228);
        byteToChar.put(158, 65229);
        byteToChar.put(159, 65230);
        byteToChar.put(160, 65231);
        byteToChar.put(161, 247);
        byteToChar.put(162, 115);
        byteToChar.put(163, 116);
        byteToChar.put(164, 117);
        byteToChar.put(165, 118);
        byteToChar.put(166, 119);
        byteToChar.put(167, 120);
        byteToChar.put(168, 121);
        byteToChar.put(169, 122);
        byteToChar.put(170, 65232);
        byteToChar.put(171, 65233);
        byteToChar.put(172, 65235);
        byteToChar.put(173, 65237);
        byteToChar.put(174, 65239);
        byteToChar.put(175, 65241);
        byteToChar.put(176, 65243);
        byteToChar.put(177, 65245);
        byteToChar.put(178, 65269);
        byteToChar.put(179, 65270);
        byteToChar.put(180, 65271);
        byteToChar.put(181, 65272);
        byteToChar.put(182, 63);
        byteToChar.put(183, 63);
        byteToChar.put(184, 65275);
        byteToChar.put(185, 65276);
        byteToChar.put(186, 65247);
        byteToChar.put(187, 65249);
        byteToChar.put(188, 65251);
        byteToChar.put(189, 65253);
        byteToChar.put(190, 65255);
        byteToChar.put(191, 65257);
        byteToChar.put(192, 1563);
        // Keys 193 and up exceed the signed byte range, so encodeChar returns them as negatives.
        // For example, char 65 encodes to 193, which becomes -63; decodeByte masks -63 back to 193
        // and yields 65 again.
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
        byteToChar.put(203, 65259);
        byteToChar.put(204, 63);
        byteToChar.put(205, 65260);
        byteToChar.put(206, 63);
        byteToChar.put(207, 65261);
        byteToChar.put(208, 1567);
        byteToChar.put(209, 74);
        byteToChar.put(210, 75);
        byteToChar.put(211, 76);
        byteToChar.put(212, 77);
        byteToChar.put(213, 78);
        byteToChar.put(214, 79);
        byteToChar.put(215, 80);
        byteToChar.put(216, 81);
        byteToChar.put(217, 82);
        byteToChar.put(218, 65263);
        byteToChar.put(219, 65264);
        byteToChar.put(220, 65265);
        byteToChar.put(221, 65266);
        byteToChar.put(222, 65267);
        byteToChar.put(223, 1632);
        byteToChar.put(224, 215);
        byteToChar.put(225, 8199);
        byteToChar.put(226, 83);
        byteToChar.put(227, 84);
        byteToChar.put(228, 85);
        byteToChar.put(229, 86);
        byteToChar.put(230, 87);
        byteToChar.put(231, 88);
        byteToChar.put(232, 89);
        byteToChar.put(233, 90);
        byteToChar.put(234, 1633);
        byteToChar.put(235, 1634);
        byteToChar.put(236, 63);
        byteToChar.put(237, 1635);
        byteToChar.put(238, 1636);
        byteToChar.put(239, 1637);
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
        byteToChar.put(250, 63);
        byteToChar.put(251, 1638);
        byteToChar.put(252, 1639);
        byteToChar.put(253, 1640);
        byteToChar.put(254, 1641);
        // Key 255 is the last entry, bringing the table to 256 entries, one per byte value.
        byteToChar.put(255, 159);
        
        // '?' (63) appears for several unmapped bytes; it always encodes back to byte 111
        for (Map.Entry<Integer, Integer> e : byteToChar.entrySet()) {
            // getValue() is unboxed here because it is compared with an int literal, so this
            // compares numeric values rather than Integer identity.
            if (e.getValue() != 63) {
                // Overwrites any earlier byte for the same char. For duplicated values such as
                // 156, the byte that survives depends on the HashMap's iteration order.
                charToByte.put(e.getValue(), e.getKey());
            } else {
                // Runs once for each key mapped to 63, always with the same byte. The final
                // mapping for 63 is therefore the same whatever order the entries are visited in.
                charToByte.put(63, 111);
            }
        }
    }

    /**
     * Does no setup of its own. The static tables are complete before any constructor runs,
     * because class initialization finishes before the first instance is created.
     */
    public ArabicEbcdicCodec() {
        super(20420);
    }

    /**
     * Resolves a char in two stages. The inverted table gives the exact byte for every char that
     * some byte decodes to. Only when that misses does the switch map further chars onto an
     * existing byte. Switch results do not round-trip: 0x627 encodes to 86, and decoding 86 gives
     * 65165, not 0x627.
     */
    @Override
    protected final byte encodeChar(char c) {
        // The (int) cast widens the char to its numeric code so it matches the Integer keys. A
        // bare char would box to Character, which never equals an Integer key, so every lookup
        // would miss.
        if (charToByte.containsKey((int) c)) {
            // byteValue() keeps only the low eight bits, so stored bytes 128 to 255 come back
            // negative. For example, char 159 maps to 255 and returns -1.
            return charToByte.get((int) c).byteValue();
        }
        // Characters without a direct table entry fall back to a related byte; anything else becomes '?' (111)
        switch (c) {
            // Chars that share a target byte are grouped under one return. For example, 0x624 and
            // 0xFE86 both encode to 82, and byte 82 decodes to 65157.
            case 0x621:
                return 70;
            case 0x622:
                return 71;
            case 0x623:
                return 73;
            case 0x624:
            case 0xFE86:
                return 82;
            case 0x626:
            case 0xFE8C:
                return 85;
            case 0x627:
                return 86;
            case 0x628:
            case 0xFE90:
                return 88;
            case 0x629:
            case 0xFE94:
                return 98;
            case 0x62A:
            case 0xFE96:
                return 99;
            case 0x62B:
            case 0xFE9A:
                return 101;
            case 0x62C:
            case 0xFE9E:
                return 103;
            case 0x62D:
            case 0xFEA2:
                return 105;
            case 0x62E:
            case 0xFEA6:
                return 113;
            case 0x62F:
            case 0xFEAA:
                return 115;
            case 0x630:
            case 0xFEAC:
                return 116;
            case 0x631:
            case 0xFEAE:
                return 117;
            case 0x632:
            case 0xFEB0:
                return 118;
            case 0x633:
                return 119;
            case 0x634:
                // Targets above 127 need the (byte) cast because the literal does not fit a byte
                // otherwise. 128 is returned as -128, which decodeByte masks back to 128 and
                // decodes to 63733.
                return (byte) 128;
            case 0x635:
                return (byte) 139;
            case 0x636:
                return (byte) 141;
            case 0x637:
            case 0xFEC1:
            case 0xFEC2:
            case 0xFEC4:
                return (byte) 143;
            case 0x638:
            case 0xFEC5:
            case 0xFEC6:
            case 0xFEC8:
                return (byte) 144;
            case 0x639:
                return (byte) 154;
            case 0x63A:
                return (byte) 158;
            case 0x641:
            case 0xFED2:
                return (byte) 171;
            case 0x642:
            case 0xFED6:
                return (byte) 173;
            case 0x643:
            case 0xFEDA:
                return (byte) 175;
            case 0x644:
            case 0xFEDE:
                return (byte) 177;
            case 0x645:
            case 0xFEE2:
                return (byte) 187;
            case 0x646:
            case 0xFEE6:
                return (byte) 189;
            case 0x647:
            case 0xFEEA:
                return (byte) 191;
            case 0x648:
            case 0xFEEE:
                return (byte) 207;
            case 0x649:
                return (byte) 218;
            case 0x64A:
                return (byte) 220;
            case 0x651:
                return 66;
            // 0x66A and 0xFF05 both land on 108, which decodes to 37, so the two chars cannot be
            // told apart after encoding.
            case 0x66A:
                return 108;
            case 0x66B:
            case 0xFF0C:
                return 107;
            case 0x66C:
            case 0xFF0E:
                return 75;
            case 0x66D:
            case 0xFF0A:
                return 92;
            case 0xFF3F:
                return 109;
            case 0xFE92:
                return 89;
            case 0xFE98:
                return 100;
            case 0xFE9C:
                return 102;
            case 0xFEA0:
                return 104;
            case 0xFEA4:
                return 112;
            case 0xFEA8:
                return 114;
            case 0xFEB4:
                return 120;
            case 0xFEB8:
                return (byte) 138;
            case 0xFEBC:
                return (byte) 140;
            case 0xFEC0:
                return (byte) 142;
            case 0xFED4:
                return (byte) 172;
            case 0xFED8:
                return (byte) 174;
            case 0xFEDC:
                return (byte) 176;
            case 0xFEE0:
                return (byte) 186;
            case 0xFEE4:
                return (byte) 188;
            case 0xFEE8:
                return (byte) 190;
            case 0xFEF4:
                return (byte) 222;
            case 0xFF01:
                return 90;
            case 0xFF02:
                return 127;
            case 0xFF03:
                return 123;
            case 0xFF04:
                return 91;
            case 0xFF05:
                return 108;
            case 0xFF06:
                return 80;
            case 0xFF07:
                return 125;
            case 0xFF08:
                return 77;
            case 0xFF09:
                return 93;
            case 0xFF0B:
                return 78;
            case 0xFF0D:
                return 96;
            case 0xFF0F:
                return 97;
            // 0xFF10 through 0xFF19 map onto consecutive bytes 240 through 249, the same bytes
            // that decode to 48 through 57.
            case 0xFF10:
                return (byte) 240;
            case 0xFF11:
                return (byte) 241;
            case 0xFF12:
                return (byte) 242;
            case 0xFF13:
                return (byte) 243;
            case 0xFF14:
                return (byte) 244;
            case 0xFF15:
                return (byte) 245;
            case 0xFF16:
                return (byte) 246;
            case 0xFF17:
                return (byte) 247;
            case 0xFF18:
                return (byte) 248;
            case 0xFF19:
                return (byte) 249;
            case 0xFF1A:
                return 122;
            case 0xFF1B:
                return 94;
            case 0xFF1C:
                return 76;
            case 0xFF1D:
                return 126;
            case 0xFF1E:
                return 110;
            case 0xFF20:
                return 124;
            // 0xFF21 through 0xFF29 map to 193 through 201, then jump to 209 at 0xFF2A and to 226
            // at 0xFF33. These jumps follow the breaks in byteToChar, where keys 193, 209 and 226
            // start runs of consecutive values beginning at 65, 74 and 83.
            case 0xFF21:
                return (byte) 193;
            case 0xFF22:
                return (byte) 194;
            case 0xFF23:
                return (byte) 195;
            case 0xFF24:
                return (byte) 196;
            case 0xFF25:
                return (byte) 197;
            case 0xFF26:
                return (byte) 198;
            case 0xFF27:
                return (byte) 199;
            case 0xFF28:
                return (byte) 200;
            case 0xFF29:
                return (byte) 201;
            case 0xFF2A:
                return (byte) 209;
            case 0xFF2B:
                return (byte) 210;
            case 0xFF2C:
                return (byte) 211;
            case 0xFF2D:
                return (byte) 212;
            case 0xFF2E:
                return (byte) 213;
            case 0xFF2F:
                return (byte) 214;
            case 0xFF30:
                return (byte) 215;
            case 0xFF31:
                return (byte) 216;
            case 0xFF32:
                return (byte) 217;
            case 0xFF33:
                return (byte) 226;
            case 0xFF34:
                return (byte) 227;
            case 0xFF35:
                return (byte) 228;
            case 0xFF36:
                return (byte) 229;
            case 0xFF37:
                return (byte) 230;
            case 0xFF38:
                return (byte) 231;
            case 0xFF39:
                return (byte) 232;
            case 0xFF3A:
                return (byte) 233;
            // The same layout repeats here: 0xFF41 to 0xFF49 map to 129 to 137, 0xFF4A starts
            // again at 145, and 0xFF53 at 162, following byteToChar's runs that begin at 97, 106
            // and 115.
            case 0xFF41:
                return (byte) 129;
            case 0xFF42:
                return (byte) 130;
            case 0xFF43:
                return (byte) 131;
            case 0xFF44:
                return (byte) 132;
            case 0xFF45:
                return (byte) 133;
            case 0xFF46:
                return (byte) 134;
            case 0xFF47:
                return (byte) 135;
            case 0xFF48:
                return (byte) 136;
            case 0xFF49:
                return (byte) 137;
            case 0xFF4A:
                return (byte) 145;
            case 0xFF4B:
                return (byte) 146;
            case 0xFF4C:
                return (byte) 147;
            case 0xFF4D:
                return (byte) 148;
            case 0xFF4E:
                return (byte) 149;
            case 0xFF4F:
                return (byte) 150;
            case 0xFF50:
                return (byte) 151;
            case 0xFF51:
                return (byte) 152;
            case 0xFF52:
                return (byte) 153;
            case 0xFF53:
                return (byte) 162;
            case 0xFF54:
                return (byte) 163;
            case 0xFF55:
                return (byte) 164;
            case 0xFF56:
                return (byte) 165;
            case 0xFF57:
                return (byte) 166;
            case 0xFF58:
                return (byte) 167;
            case 0xFF59:
                return (byte) 168;
            case 0xFF5A:
                return (byte) 169;
            case 0xFF5C:
                return 79;
            default:
                // Any char found in neither the table nor the cases gets 111, the byte the table
                // gives for 63. This includes a lone surrogate half, since each char is encoded on
                // its own.
                return 111;
        }
    }

    /**
     * Masking with 0xFF turns the signed byte into 0 to 255 before the lookup. Without the mask,
     * (byte) 0xC1 would look up -63, find no key and throw on unboxing.
     */
    @Override
    protected final char decodeByte(byte b) {
        // Unboxes the Integer and narrows it to char. Because every stored value is below 65536,
        // the cast keeps the exact code; for example, byte -70 masks to 186 and returns char
        // 65247.
        return (char) ((int) byteToChar.get(b & 0xFF));
    }

}
