/*
 * Converts single bytes of code page 10021 to chars and back through two static lookup tables that
 * are built once, when the class loads. The static block fills byteToCharMap with all 256 byte
 * values and then derives charToByteMap from it. That derivation skips byte 127, bytes 131 to 159
 * and bytes 252 and up. decodeByte reads the first table and encodeChar reads the second, with
 * five chars handled by explicit checks and 63 as the fallback. Both methods override hooks of
 * ByteCharCoderBase, which gets the number 10021 from the constructor.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Tabelle di conversione tra byte e caratteri della code page 10021.
 */
public class Cp10021Coder extends ByteCharCoderBase {
    /**
     * Keyed by unsigned byte value 0 to 255, and every key is filled in the static block, so
     * lookups in decodeByte never miss. Several bytes share a value: 131, 136, 152 and 232 all map
     * to 3656, and 127, 144, 159 and 252 to 255 all map to 63.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<>();
    /**
     * Reverse table from char code to byte, built from byteToCharMap in the static block. It keeps
     * one byte per char, so encoding gives a single answer even where decoding is many-to-one.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<>();

    /**
     * Passes 10021 to the base class as this coder's code page number.
     */
    public Cp10021Coder() {
        super(10021);
    }

    static {
        // Bytes 0 to 126 decode to the same numeric value; from 127 on the entries follow the
        // page's own table.
        byteToCharMap.put(0, 0);
        byteToCharMap.put(1, 1);
        byteToCharMap.put(2, 2);
        byteToCharMap.put(3, 3);
        byteToCharMap.put(4, 4);
        byteToCharMap.put(5, 5);
        byteToCharMap.put(6, 6);
        byteToCharMap.put(7, 7);
        byteToCharMap.put(8, 8);
        byteToCharMap.put(9, 9);
        byteToCharMap.put(10, 10);
        byteToCharMap.put(11, 11);
        byteToCharMap.put(12, 12);
        byteToCharMap.put(13, 13);
        byteToCharMap.put(14, 14);
        byteToCharMap.put(15, 15);
        byteToCharMap.put(16, 16);
        byteToCharMap.put(17, 17);
        byteToCharMap.put(18, 18);
        byteToCharMap.put(19, 19);
        byteToCharMap.put(20, 20);
        byteToCharMap.put(21, 21);
        byteToCharMap.put(22, 22);
        byteToCharMap.put(23, 23);
        byteToCharMap.put(24, 24);
        byteToCharMap.put(25, 25);
        byteToCharMap.put(26, 26);
        byteToCharMap.put(27, 27);
        byteToCharMap.put(28, 28);
        byteToCharMap.put(29, 29);
        byteToCharMap.put(30, 30);
        byteToCharMap.put(31, 31);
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
        // Byte 127 decodes to 63, as do 144, 159 and 252 to 255; none of these is kept for
        // encoding, so char 63 encodes back to byte 63 only.
        byteToCharMap.put(127, 63);
        byteToCharMap.put(128, 171);
        byteToCharMap.put(129, 187);
        byteToCharMap.put(130, 8230);
        // Bytes 131 to 135 and 136 to 140 repeat the values that bytes 232 to 236 also decode to;
        // only 232 to 236 survive the filter that builds charToByteMap.
        byteToCharMap.put(131, 3656);
        byteToCharMap.put(132, 3657);
        byteToCharMap.put(133, 3658);
        byteToCharMap.put(134, 3659);
        byteToCharMap.put(135, 3660);
        byteToCharMap.put(136, 3656);
        byteToCharMap.put(137, 3657);
        byteToCharMap.put(138, 3658);
        byteToCharMap.put(139, 3659);
        byteToCharMap.put(140, 3660);
        // Bytes 141 and 142, like 145, 157 and 158, lie in the filtered range 131 to 159, so
        // encodeChar maps their chars back with explicit checks.
        byteToCharMap.put(141, 8220);
        byteToCharMap.put(142, 8221);
        byteToCharMap.put(143, 3661);
        byteToCharMap.put(144, 63);
        byteToCharMap.put(145, 8226);
        byteToCharMap.put(146, 3633);
        byteToCharMap.put(147, 3655);
        byteToCharMap.put(148, 3636);
        byteToCharMap.put(149, 3637);
        byteToCharMap.put(150, 3638);
        byteToCharMap.put(151, 3639);
        byteToCharMap.put(152, 3656);
        byteToCharMap.put(153, 3657);
        byteToCharMap.put(154, 3658);
        byteToCharMap.put(155, 3659);
        byteToCharMap.put(156, 3660);
        byteToCharMap.put(157, 8216);
        byteToCharMap.put(158, 8217);
        byteToCharMap.put(159, 63);
        byteToCharMap.put(160, 160);
        byteToCharMap.put(161, 3585);
        byteToCharMap.put(162, 3586);
        byteToCharMap.put(163, 3587);
        byteToCharMap.put(164, 3588);
        byteToCharMap.put(165, 3589);
        byteToCharMap.put(166, 3590);
        byteToCharMap.put(167, 3591);
        byteToCharMap.put(168, 3592);
        byteToCharMap.put(169, 3593);
        byteToCharMap.put(170, 3594);
        byteToCharMap.put(171, 3595);
        byteToCharMap.put(172, 3596);
        byteToCharMap.put(173, 3597);
        byteToCharMap.put(174, 3598);
        byteToCharMap.put(175, 3599);
        byteToCharMap.put(176, 3600);
        byteToCharMap.put(177, 3601);
        byteToCharMap.put(178, 3602);
        byteToCharMap.put(179, 3603);
        byteToCharMap.put(180, 3604);
        byteToCharMap.put(181, 3605);
        byteToCharMap.put(182, 3606);
        byteToCharMap.put(183, 3607);
        byteToCharMap.put(184, 3608);
        byteToCharMap.put(185, 3609);
        byteToCharMap.put(186, 3610);
        byteToCharMap.put(187, 3611);
        byteToCharMap.put(188, 3612);
        byteToCharMap.put(189, 3613);
        byteToCharMap.put(190, 3614);
        byteToCharMap.put(191, 3615);
        byteToCharMap.put(192, 3616);
        byteToCharMap.put(193, 3617);
        byteToCharMap.put(194, 3618);
        byteToCharMap.put(195, 3619);
        byteToCharMap.put(196, 3620);
        byteToCharMap.put(197, 3621);
        byteToCharMap.put(198, 3622);
        byteToCharMap.put(199, 3623);
        byteToCharMap.put(200, 3624);
        byteToCharMap.put(201, 3625);
        byteToCharMap.put(202, 3626);
        byteToCharMap.put(203, 3627);
        byteToCharMap.put(204, 3628);
        byteToCharMap.put(205, 3629);
        byteToCharMap.put(206, 3630);
        byteToCharMap.put(207, 3631);
        byteToCharMap.put(208, 3632);
        byteToCharMap.put(209, 3633);
        byteToCharMap.put(210, 3634);
        byteToCharMap.put(211, 3635);
        byteToCharMap.put(212, 3636);
        byteToCharMap.put(213, 3637);
        byteToCharMap.put(214, 3638);
        byteToCharMap.put(215, 3639);
        byteToCharMap.put(216, 3640);
        byteToCharMap.put(217, 3641);
        byteToCharMap.put(218, 3642);
        byteToCharMap.put(219, 65279);
        byteToCharMap.put(220, 8203);
        byteToCharMap.put(221, 8211);
        byteToCharMap.put(222, 8212);
        byteToCharMap.put(223, 3647);
        byteToCharMap.put(224, 3648);
        byteToCharMap.put(225, 3649);
        byteToCharMap.put(226, 3650);
        byteToCharMap.put(227, 3651);
        byteToCharMap.put(228, 3652);
        byteToCharMap.put(229, 3653);
        byteToCharMap.put(230, 3654);
        byteToCharMap.put(231, 3655);
        byteToCharMap.put(232, 3656);
        byteToCharMap.put(233, 3657);
        byteToCharMap.put(234, 3658);
        byteToCharMap.put(235, 3659);
        byteToCharMap.put(236, 3660);
        byteToCharMap.put(237, 3661);
        byteToCharMap.put(238, 8482);
        byteToCharMap.put(239, 3663);
        byteToCharMap.put(240, 3664);
        byteToCharMap.put(241, 3665);
        byteToCharMap.put(242, 3666);
        byteToCharMap.put(243, 3667);
        byteToCharMap.put(244, 3668);
        byteToCharMap.put(245, 3669);
        byteToCharMap.put(246, 3670);
        byteToCharMap.put(247, 3671);
        byteToCharMap.put(248, 3672);
        byteToCharMap.put(249, 3673);
        byteToCharMap.put(250, 174);
        byteToCharMap.put(251, 169);
        byteToCharMap.put(252, 63);
        byteToCharMap.put(253, 63);
        byteToCharMap.put(254, 63);
        byteToCharMap.put(255, 63);

        // Builds the reverse table. After the filter below, each remaining value appears once, so
        // the HashMap's iteration order cannot change which byte a char encodes to. For example,
        // char 3656 comes from bytes 131, 136, 152 and 232; only 232 passes the filter, so 3656
        // encodes to 232.
        for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet()) {
            // A char whose only bytes fall in the skipped ranges, such as 8216 from byte 157, gets
            // no entry here and needs its own case in encodeChar.
            if (entry.getKey() != 127 && (entry.getKey() < 131 || entry.getKey() > 159) && entry.getKey() < 252) {
                charToByteMap.put(entry.getValue(), entry.getKey());
            }
        }
    }

    @Override
    protected final char decodeByte(byte b) {
        // The mask turns the signed byte into 0 to 255; for example, (byte) -24 becomes 232 and
        // decodes to 3656. Every such key exists, so get never returns null and intValue cannot
        // throw.
        return (char) byteToCharMap.get(b & 255).intValue();
    }

    @Override
    protected final byte encodeChar(char c) {
        // Table lookup comes first; for chars reachable from several bytes it yields the one byte
        // kept by the static filter.
        if (charToByteMap.containsKey((int) c)) {
            return charToByteMap.get((int) c).byteValue();
        }
        // These five checks cover chars whose only byte lies in the filtered range 131 to 159:
        // 8216 to 157, 8217 to 158, 8220 to 141, 8221 to 142 and 8226 to 145.
        if (c == '\u2018') {
            return (byte) 157;
        }
        if (c == '\u2019') {
            return (byte) 158;
        }
        if (c == '\u201c') {
            return (byte) 141;
        }
        if (c == '\u201d') {
            return (byte) 142;
        }
        if (c == '\u2022') {
            return (byte) 145;
        }
        // Any char with no table entry and no explicit case encodes to 63, the byte that decodes
        // back to 63.
        return 63;
    }
}
