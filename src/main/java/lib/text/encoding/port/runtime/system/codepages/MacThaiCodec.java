/*
 * Translates between single bytes and chars using two static lookup maps built once when the class
 * loads: a decode map with one entry for each byte value 0 to 255, and an encode map built from it
 * in reverse. decodeByte and encodeChar override per-unit hooks of the base class, and both only
 * read the maps, so every instance shares them. Some byte ranges are left out of the reverse map,
 * so several bytes decode to a char that encodes back to a different byte. encodeChar restores
 * five chars from the skipped range explicitly and sends any other unknown char to byte 63.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class MacThaiCodec extends SingleByteCodec3 {
    /**
     * Keyed by the unsigned byte value; after the static block it holds all 256 keys from 0 to
     * 255, so a lookup of any masked byte always finds an entry.
     */
    private static HashMap<Integer, Integer> decodeTable = new HashMap<>();
    /**
     * Keyed by char code, valued by byte value; filled only from the decode entries that pass the
     * filter below, and not written after class initialization.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap<>();

    static {
        // The entries run in key order with no gaps from 0 through 255, which is what lets
        // decodeByte call intValue on the lookup result without a null check.
        decodeTable.put(0, 0);
        decodeTable.put(1, 1);
        decodeTable.put(2, 2);
        decodeTable.put(3, 3);
        decodeTable.put(4, 4);
        decodeTable.put(5, 5);
        decodeTable.put(6, 6);
        decodeTable.put(7, 7);
        decodeTable.put(8, 8);
        decodeTable.put(9, 9);
        decodeTable.put(10, 10);
        decodeTable.put(11, 11);
        decodeTable.put(12, 12);
        decodeTable.put(13, 13);
        decodeTable.put(14, 14);
        decodeTable.put(15, 15);
        decodeTable.put(16, 16);
        decodeTable.put(17, 17);
        decodeTable.put(18, 18);
        decodeTable.put(19, 19);
        decodeTable.put(20, 20);
        decodeTable.put(21, 21);
        decodeTable.put(22, 22);
        decodeTable.put(23, 23);
        decodeTable.put(24, 24);
        decodeTable.put(25, 25);
        decodeTable.put(26, 26);
        decodeTable.put(27, 27);
        decodeTable.put(28, 28);
        decodeTable.put(29, 29);
        decodeTable.put(30, 30);
        decodeTable.put(31, 31);
        decodeTable.put(32, 32);
        decodeTable.put(33, 33);
        decodeTable.put(34, 34);
        decodeTable.put(35, 35);
        decodeTable.put(36, 36);
        decodeTable.put(37, 37);
        decodeTable.put(38, 38);
        decodeTable.put(39, 39);
        decodeTable.put(40, 40);
        decodeTable.put(41, 41);
        decodeTable.put(42, 42);
        decodeTable.put(43, 43);
        decodeTable.put(44, 44);
        decodeTable.put(45, 45);
        decodeTable.put(46, 46);
        decodeTable.put(47, 47);
        decodeTable.put(48, 48);
        decodeTable.put(49, 49);
        decodeTable.put(50, 50);
        decodeTable.put(51, 51);
        decodeTable.put(52, 52);
        decodeTable.put(53, 53);
        decodeTable.put(54, 54);
        decodeTable.put(55, 55);
        decodeTable.put(56, 56);
        decodeTable.put(57, 57);
        decodeTable.put(58, 58);
        decodeTable.put(59, 59);
        decodeTable.put(60, 60);
        decodeTable.put(61, 61);
        decodeTable.put(62, 62);
        decodeTable.put(63, 63);
        decodeTable.put(64, 64);
        decodeTable.put(65, 65);
        decodeTable.put(66, 66);
        decodeTable.put(67, 67);
        decodeTable.put(68, 68);
        decodeTable.put(69, 69);
        decodeTable.put(70, 70);
        decodeTable.put(71, 71);
        decodeTable.put(72, 72);
        decodeTable.put(73, 73);
        decodeTable.put(74, 74);
        decodeTable.put(75, 75);
        decodeTable.put(76, 76);
        decodeTable.put(77, 77);
        decodeTable.put(78, 78);
        decodeTable.put(79, 79);
        decodeTable.put(80, 80);
        decodeTable.put(81, 81);
        decodeTable.put(82, 82);
        decodeTable.put(83, 83);
        decodeTable.put(84, 84);
        decodeTable.put(85, 85);
        decodeTable.put(86, 86);
        decodeTable.put(87, 87);
        decodeTable.put(88, 88);
        decodeTable.put(89, 89);
        decodeTable.put(90, 90);
        decodeTable.put(91, 91);
        decodeTable.put(92, 92);
        decodeTable.put(93, 93);
        decodeTable.put(94, 94);
        decodeTable.put(95, 95);
        decodeTable.put(96, 96);
        decodeTable.put(97, 97);
        decodeTable.put(98, 98);
        decodeTable.put(99, 99);
        decodeTable.put(100, 100);
        decodeTable.put(101, 101);
        decodeTable.put(102, 102);
        decodeTable.put(103, 103);
        decodeTable.put(104, 104);
        decodeTable.put(105, 105);
        decodeTable.put(106, 106);
        decodeTable.put(107, 107);
        decodeTable.put(108, 108);
        decodeTable.put(109, 109);
        decodeTable.put(110, 110);
        decodeTable.put(111, 111);
        decodeTable.put(112, 112);
        decodeTable.put(113, 113);
        decodeTable.put(114, 114);
        decodeTable.put(115, 115);
        decodeTable.put(116, 116);
        decodeTable.put(117, 117);
        decodeTable.put(118, 118);
        decodeTable.put(119, 119);
        decodeTable.put(120, 120);
        decodeTable.put(121, 121);
        decodeTable.put(122, 122);
        decodeTable.put(123, 123);
        decodeTable.put(124, 124);
        decodeTable.put(125, 125);
        decodeTable.put(126, 126);
        // Byte 127 decodes to the same char as byte 63; because 127 is skipped in the reverse map,
        // encoding that char always yields 63.
        decodeTable.put(127, 63);
        decodeTable.put(128, 171);
        decodeTable.put(129, 187);
        decodeTable.put(130, 8230);
        // Within 131 to 159 several values repeat ones stored under higher keys, for example 3656
        // under 131, 136, 152 and 232; skipping this block keeps only the 232 entry in the encode
        // map.
        decodeTable.put(131, 3656);
        decodeTable.put(132, 3657);
        decodeTable.put(133, 3658);
        decodeTable.put(134, 3659);
        decodeTable.put(135, 3660);
        decodeTable.put(136, 3656);
        decodeTable.put(137, 3657);
        decodeTable.put(138, 3658);
        decodeTable.put(139, 3659);
        decodeTable.put(140, 3660);
        decodeTable.put(141, 8220);
        decodeTable.put(142, 8221);
        decodeTable.put(143, 3661);
        decodeTable.put(144, 63);
        decodeTable.put(145, 8226);
        decodeTable.put(146, 3633);
        decodeTable.put(147, 3655);
        decodeTable.put(148, 3636);
        decodeTable.put(149, 3637);
        decodeTable.put(150, 3638);
        decodeTable.put(151, 3639);
        decodeTable.put(152, 3656);
        decodeTable.put(153, 3657);
        decodeTable.put(154, 3658);
        decodeTable.put(155, 3659);
        decodeTable.put(156, 3660);
        decodeTable.put(157, 8216);
        decodeTable.put(158, 8217);
        decodeTable.put(159, 63);
        decodeTable.put(160, 160);
        decodeTable.put(161, 3585);
        decodeTable.put(162, 3586);
        decodeTable.put(163, 3587);
        decodeTable.put(164, 3588);
        decodeTable.put(165, 3589);
        decodeTable.put(166, 3590);
        decodeTable.put(167, 3591);
        decodeTable.put(168, 3592);
        decodeTable.put(169, 3593);
        decodeTable.put(170, 3594);
        decodeTable.put(171, 3595);
        decodeTable.put(172, 3596);
        decodeTable.put(173, 3597);
        decodeTable.put(174, 3598);
        decodeTable.put(175, 3599);
        decodeTable.put(176, 3600);
        decodeTable.put(177, 3601);
        decodeTable.put(178, 3602);
        decodeTable.put(179, 3603);
        decodeTable.put(180, 3604);
        decodeTable.put(181, 3605);
        decodeTable.put(182, 3606);
        decodeTable.put(183, 3607);
        decodeTable.put(184, 3608);
        decodeTable.put(185, 3609);
        decodeTable.put(186, 3610);
        decodeTable.put(187, 3611);
        decodeTable.put(188, 3612);
        decodeTable.put(189, 3613);
        decodeTable.put(190, 3614);
        decodeTable.put(191, 3615);
        decodeTable.put(192, 3616);
        decodeTable.put(193, 3617);
        decodeTable.put(194, 3618);
        decodeTable.put(195, 3619);
        decodeTable.put(196, 3620);
        decodeTable.put(197, 3621);
        decodeTable.put(198, 3622);
        decodeTable.put(199, 3623);
        decodeTable.put(200, 3624);
        decodeTable.put(201, 3625);
        decodeTable.put(202, 3626);
        decodeTable.put(203, 3627);
        decodeTable.put(204, 3628);
        decodeTable.put(205, 3629);
        decodeTable.put(206, 3630);
        decodeTable.put(207, 3631);
        decodeTable.put(208, 3632);
        decodeTable.put(209, 3633);
        decodeTable.put(210, 3634);
        decodeTable.put(211, 3635);
        decodeTable.put(212, 3636);
        decodeTable.put(213, 3637);
        decodeTable.put(214, 3638);
        decodeTable.put(215, 3639);
        decodeTable.put(216, 3640);
        decodeTable.put(217, 3641);
        decodeTable.put(218, 3642);
        // The largest value in the table, 65279, still fits in a char, so the cast in decodeByte
        // loses nothing.
        decodeTable.put(219, 65279);
        decodeTable.put(220, 8203);
        decodeTable.put(221, 8211);
        decodeTable.put(222, 8212);
        decodeTable.put(223, 3647);
        decodeTable.put(224, 3648);
        decodeTable.put(225, 3649);
        decodeTable.put(226, 3650);
        decodeTable.put(227, 3651);
        decodeTable.put(228, 3652);
        decodeTable.put(229, 3653);
        decodeTable.put(230, 3654);
        decodeTable.put(231, 3655);
        decodeTable.put(232, 3656);
        decodeTable.put(233, 3657);
        decodeTable.put(234, 3658);
        decodeTable.put(235, 3659);
        decodeTable.put(236, 3660);
        decodeTable.put(237, 3661);
        decodeTable.put(238, 8482);
        decodeTable.put(239, 3663);
        decodeTable.put(240, 3664);
        decodeTable.put(241, 3665);
        decodeTable.put(242, 3666);
        decodeTable.put(243, 3667);
        decodeTable.put(244, 3668);
        decodeTable.put(245, 3669);
        decodeTable.put(246, 3670);
        decodeTable.put(247, 3671);
        decodeTable.put(248, 3672);
        decodeTable.put(249, 3673);
        decodeTable.put(250, 174);
        decodeTable.put(251, 169);
        // Bytes 252 to 255 decode to the same char as byte 63 and are skipped in reverse, so they
        // never come out of encodeChar.
        decodeTable.put(252, 63);
        decodeTable.put(253, 63);
        decodeTable.put(254, 63);
        decodeTable.put(255, 63);
        // Reverse mapping skips 127, the duplicate block 131..159 and the unused bytes 252..255
        for (Map.Entry<Integer, Integer> entry : decodeTable.entrySet()) {
            // Among the entries that pass, no two share a value, so HashMap iteration order cannot
            // change which byte a char maps to.
            if (entry.getKey().intValue() != 127
                    && (entry.getKey().intValue() < 131 || entry.getKey().intValue() > 159)
                    && entry.getKey().intValue() < 252) {
                // Keys that pass are at most 251, so byteValue later narrows them to a signed byte
                // without ambiguity; 161 becomes -95, and decodeByte masks it back to 161.
                encodeTable.put(entry.getValue(), entry.getKey());
            }
        }
    }

    public MacThaiCodec() {
        super(10021);
    }

    @Override
    protected final char decodeByte(byte b) {
        // Masking with 255 turns the signed byte into the 0..255 key; byte -1 becomes 255 and
        // decodes to char 63, and byte -95 becomes 161 and decodes to 3585.
        return (char) decodeTable.get(Integer.valueOf(b & 255)).intValue();
    }

    @Override
    protected final byte encodeChar(char c) {
        // Chars in the encode map return its byte directly, so 3585 gives 161, stored as -95.
        // Chars 8216, 8217, 8220, 8221 and 8226 are missing from the map because their only bytes
        // lie in the skipped block, so they are sent explicitly to -99, -98, -115, -114 and -111,
        // which are 157, 158, 141, 142 and 145 unsigned and decode back to the same chars. Any
        // other char, such as 127, falls through to byte 63.
        return encodeTable.containsKey(Integer.valueOf(c)) ? encodeTable.get(Integer.valueOf(c)).byteValue() : c == 8216 ? (byte) -99 : c == 8217 ? (byte) -98 : c == 8220 ? (byte) -115 : c == 8221 ? (byte) -114 : c == 8226 ? (byte) -111 : (byte) 63;
    }
}
