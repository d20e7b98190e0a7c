package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class CodePageCodec extends SingleByteCodec3 {

    /**
     * Keyed by the unsigned byte value 0 to 255, holding the char value that byte decodes to. The
     * static block gives every key an entry, which decodeByte relies on. Several keys share a
     * value: 111, 253 and 254 all give 63, and 3656, 3657 and 3658 each appear under two keys (81
     * and 237, 202 and 238, 225 and 239).
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
    /**
     * Inverse of byteToChar, keyed by char value, with the byte stored as an unsigned int 0 to
     * 255. It holds one key per distinct byteToChar value except 63 and 3658, so it has fewer than
     * 256 entries, and encodeChar must cover those two characters itself.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<>();

    static {
        // Keys are put once each, in order from 0 to 255, so no put in this block overwrites an
        // earlier one.
        byteToChar.put(0, 0);
        byteToChar.put(1, 1);
        byteToChar.put(2, 2);
        byteToChar.put(3, 3);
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
        byteToChar.put(45, 5);
        byteToChar.put(46, 6);
        byteToChar.put(47, 7);
        byteToChar.put(48, 144);
        byteToChar.put(49, 145);
        byteToChar.put(50, 22);
        byteToChar.put(51, 147);
        byteToChar.put(52, 148);
        byteToChar.put(53, 149);
        byteToChar.put(54, 150);
        byteToChar.put(55, 4);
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
        byteToChar.put(66, 3585);
        byteToChar.put(67, 3586);
        byteToChar.put(68, 3587);
        byteToChar.put(69, 3588);
        byteToChar.put(70, 3589);
        byteToChar.put(71, 3590);
        byteToChar.put(72, 3591);
        byteToChar.put(73, 91);
        byteToChar.put(74, 162);
        byteToChar.put(75, 46);
        byteToChar.put(76, 60);
        byteToChar.put(77, 40);
        byteToChar.put(78, 43);
        byteToChar.put(79, 124);
        byteToChar.put(80, 38);
        byteToChar.put(81, 3656);
        byteToChar.put(82, 3592);
        byteToChar.put(83, 3593);
        byteToChar.put(84, 3594);
        byteToChar.put(85, 3595);
        byteToChar.put(86, 3596);
        byteToChar.put(87, 3597);
        byteToChar.put(88, 3598);
        byteToChar.put(89, 93);
        byteToChar.put(90, 33);
        byteToChar.put(91, 36);
        byteToChar.put(92, 42);
        byteToChar.put(93, 41);
        byteToChar.put(94, 59);
        byteToChar.put(95, 172);
        byteToChar.put(96, 45);
        byteToChar.put(97, 47);
        byteToChar.put(98, 3599);
        byteToChar.put(99, 3600);
        byteToChar.put(100, 3601);
        byteToChar.put(101, 3602);
        byteToChar.put(102, 3603);
        byteToChar.put(103, 3604);
        byteToChar.put(104, 3605);
        byteToChar.put(105, 94);
        byteToChar.put(106, 166);
        byteToChar.put(107, 44);
        byteToChar.put(108, 37);
        byteToChar.put(109, 95);
        byteToChar.put(110, 62);
        byteToChar.put(111, 63);
        byteToChar.put(112, 3647);
        byteToChar.put(113, 3662);
        byteToChar.put(114, 3606);
        byteToChar.put(115, 3607);
        byteToChar.put(116, 3608);
        byteToChar.put(117, 3609);
        byteToChar.put(118, 3610);
        byteToChar.put(119, 3611);
        byteToChar.put(120, 3612);
        byteToChar.put(121, 96);
        byteToChar.put(122, 58);
        byteToChar.put(123, 35);
        byteToChar.put(124, 64);
        byteToChar.put(125, 39);
        byteToChar.put(126, 61);
        byteToChar.put(127, 34);
        byteToChar.put(128, 3663);
        byteToChar.put(129, 97);
        byteToChar.put(130, 98);
        byteToChar.put(131, 99);
        byteToChar.put(132, 100);
        byteToChar.put(133, 101);
        byteToChar.put(134, 102);
        byteToChar.put(135, 103);
        byteToChar.put(136, 104);
        byteToChar.put(137, 105);
        byteToChar.put(138, 3613);
        byteToChar.put(139, 3614);
        byteToChar.put(140, 3615);
        byteToChar.put(141, 3616);
        byteToChar.put(142, 3617);
        byteToChar.put(143, 3618);
        byteToChar.put(144, 3674);
        byteToChar.put(145, 106);
        byteToChar.put(146, 107);
        byteToChar.put(147, 108);
        byteToChar.put(148, 109);
        byteToChar.put(149, 110);
        byteToChar.put(150, 111);
        byteToChar.put(151, 112);
        byteToChar.put(152, 113);
        byteToChar.put(153, 114);
        byteToChar.put(154, 3619);
        byteToChar.put(155, 3620);
        byteToChar.put(156, 3621);
        byteToChar.put(157, 3622);
        byteToChar.put(158, 3623);
        byteToChar.put(159, 3624);
        byteToChar.put(160, 3675);
        byteToChar.put(161, 126);
        byteToChar.put(162, 115);
        byteToChar.put(163, 116);
        byteToChar.put(164, 117);
        byteToChar.put(165, 118);
        byteToChar.put(166, 119);
        byteToChar.put(167, 120);
        byteToChar.put(168, 121);
        byteToChar.put(169, 122);
        byteToChar.put(170, 3625);
        byteToChar.put(171, 3626);
        byteToChar.put(172, 3627);
        byteToChar.put(173, 3628);
        byteToChar.put(174, 3629);
        byteToChar.put(175, 3630);
        byteToChar.put(176, 3664);
        byteToChar.put(177, 3665);
        byteToChar.put(178, 3666);
        byteToChar.put(179, 3667);
        byteToChar.put(180, 3668);
        byteToChar.put(181, 3669);
        byteToChar.put(182, 3670);
        byteToChar.put(183, 3671);
        byteToChar.put(184, 3672);
        byteToChar.put(185, 3673);
        byteToChar.put(186, 3631);
        byteToChar.put(187, 3632);
        byteToChar.put(188, 3633);
        byteToChar.put(189, 3634);
        byteToChar.put(190, 3635);
        byteToChar.put(191, 3636);
        byteToChar.put(192, 123);
        byteToChar.put(193, 65);
        byteToChar.put(194, 66);
        byteToChar.put(195, 67);
        byteToChar.put(196, 68);
        byteToChar.put(197, 69);
        byteToChar.put(198, 70);
        byteToChar.put(199, 71);
        byteToChar.put(200, 72);
        byteToChar.put(201, 73);
        byteToChar.put(202, 3657);
        byteToChar.put(203, 3637);
        byteToChar.put(204, 3638);
        byteToChar.put(205, 3639);
        byteToChar.put(206, 3640);
        byteToChar.put(207, 3641);
        byteToChar.put(208, 125);
        byteToChar.put(209, 74);
        byteToChar.put(210, 75);
        byteToChar.put(211, 76);
        byteToChar.put(212, 77);
        byteToChar.put(213, 78);
        byteToChar.put(214, 79);
        byteToChar.put(215, 80);
        byteToChar.put(216, 81);
        byteToChar.put(217, 82);
        byteToChar.put(218, 3642);
        byteToChar.put(219, 3648);
        byteToChar.put(220, 3649);
        byteToChar.put(221, 3650);
        byteToChar.put(222, 3651);
        byteToChar.put(223, 3652);
        byteToChar.put(224, 92);
        byteToChar.put(225, 3658);
        byteToChar.put(226, 83);
        byteToChar.put(227, 84);
        byteToChar.put(228, 85);
        byteToChar.put(229, 86);
        byteToChar.put(230, 87);
        byteToChar.put(231, 88);
        byteToChar.put(232, 89);
        byteToChar.put(233, 90);
        byteToChar.put(234, 3653);
        byteToChar.put(235, 3654);
        byteToChar.put(236, 3655);
        byteToChar.put(237, 3656);
        byteToChar.put(238, 3657);
        byteToChar.put(239, 3658);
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
        byteToChar.put(250, 3659);
        byteToChar.put(251, 3660);
        byteToChar.put(252, 3661);
        byteToChar.put(253, 63);
        byteToChar.put(254, 63);
        byteToChar.put(255, 159);

        // Where a value occurs under two keys, as 3656 does under 81 and 237, the second put
        // replaces the first. Only the key reached later in HashMap iteration survives. Decoding
        // either byte still yields the same character.
        for(Map.Entry<Integer,Integer> entry: byteToChar.entrySet()){
            // getValue() is an Integer compared with the char '?' and the int 3658, so both
            // comparisons unbox to numeric tests against 63 and 3658. Leaving out 63 keeps bytes
            // 253 and 254 from competing with 111 for '?'. Leaving out 3658 lets encodeChar send
            // that character to 239 whatever the iteration order.
            if(entry.getValue() != '?' && entry.getValue() != 3658){
                charToByte.put(entry.getValue(),entry.getKey());
            }
        }
    }

    /**
     * Passes 20838 to the SingleByteCodec3 constructor. Both tables are already filled by then,
     * because the class is initialised before any of its constructors run.
     */
    public CodePageCodec() {
        super(20838);
    }

    @Override
    protected final byte encodeChar(char value) {
        // The cast to int is needed because the keys are Integer. Boxing the char directly would
        // produce a Character, which never equals an Integer key, so every lookup would miss.
        if (charToByte.containsKey((int)value)) {
            // byteValue keeps the low 8 bits. For example, 240, the byte stored for '0' (48),
            // becomes -16.
            return charToByte.get((int)value).byteValue();
        }
        // Unmapped characters fall back to '?' (111); full-width forms map to their ASCII counterparts
        int result = 111;
        // '?' is never a key in charToByte, so it would reach 111 through the default case anyway;
        // returning here skips the switch. Byte 111 decodes back to 63, so '?' survives a round
        // trip.
        if (value == '?') {
            return (byte) result;
        }
        if (value == '\u0e4a') {
            return (byte) 239;
        }
        switch (value) {
            case '\uff01': result = 90; break;
            case '\uff02': result = 127; break;
            case '\uff03': result = 123; break;
            case '\uff04': result = 91; break;
            case '\uff05': result = 108; break;
            case '\uff06': result = 80; break;
            case '\uff07': result = 125; break;
            case '\uff08': result = 77; break;
            case '\uff09': result = 93; break;
            case '\uff0a': result = 92; break;
            case '\uff0b': result = 78; break;
            case '\uff0c': result = 107; break;
            case '\uff0d': result = 96; break;
            case '\uff0e': result = 75; break;
            case '\uff0f': result = 97; break;
            case '\uff10': result = 240; break;
            case '\uff11': result = 241; break;
            case '\uff12': result = 242; break;
            case '\uff13': result = 243; break;
            case '\uff14': result = 244; break;
            case '\uff15': result = 245; break;
            case '\uff16': result = 246; break;
            case '\uff17': result = 247; break;
            case '\uff18': result = 248; break;
            case '\uff19': result = 249; break;
            case '\uff1a': result = 122; break;
            case '\uff1b': result = 94; break;
            case '\uff1c': result = 76; break;
            case '\uff1d': result = 126; break;
            case '\uff1e': result = 110; break;
            case '\uff20': result = 124; break;
            case '\uff21': result = 193; break;
            case '\uff22': result = 194; break;
            case '\uff23': result = 195; break;
            case '\uff24': result = 196; break;
            case '\uff25': result = 197; break;
            case '\uff26': result = 198; break;
            case '\uff27': result = 199; break;
            case '\uff28': result = 200; break;
            case '\uff29': result = 201; break;
            case '\uff2a': result = 209; break;
            case '\uff2b': result = 210; break;
            case '\uff2c': result = 211; break;
            case '\uff2d': result = 212; break;
            case '\uff2e': result = 213; break;
            case '\uff2f': result = 214; break;
            case '\uff30': result = 215; break;
            case '\uff31': result = 216; break;
            case '\uff32': result = 217; break;
            case '\uff33': result = 226; break;
            case '\uff34': result = 227; break;
            case '\uff35': result = 228; break;
            case '\uff36': result = 229; break;
            case '\uff37': result = 230; break;
            case '\uff38': result = 231; break;
            case '\uff39': result = 232; break;
            case '\uff3a': result = 233; break;
            case '\uff3b': result = 73; break;
            case '\uff3c': result = 224; break;
            case '\uff3d': result = 89; break;
            case '\uff3e': result = 105; break;
            case '\uff3f': result = 109; break;
            case '\uff40': result = 121; break;
            case '\uff41': result = 129; break;
            case '\uff42': result = 130; break;
            case '\uff43': result = 131; break;
            case '\uff44': result = 132; break;
            case '\uff45': result = 133; break;
            case '\uff46': result = 134; break;
            case '\uff47': result = 135; break;
            case '\uff48': result = 136; break;
            case '\uff49': result = 137; break;
            case '\uff4a': result = 145; break;
            case '\uff4b': result = 146; break;
            case '\uff4c': result = 147; break;
            case '\uff4d': result = 148; break;
            case '\uff4e': result = 149; break;
            case '\uff4f': result = 150; break;
            case '\uff50': result = 151; break;
            case '\uff51': result = 152; break;
            case '\uff52': result = 153; break;
            case '\uff53': result = 162; break;
            case '\uff54': result = 163; break;
            case '\uff55': result = 164; break;
            case '\uff56': result = 165; break;
            case '\uff57': result = 166; break;
            case '\uff58': result = 167; break;
            case '\uff59': result = 168; break;
            case '\uff5a': result = 169; break;
            case '\uff5b': result = 192; break;
            case '\uff5c': result = 79; break;
            case '\uff5d': result = 208; break;
            case '\uff5e': result = 161; break;
            default: break;
        }
        return (byte) result;
    }

    /**
     * Decodes a byte with one lookup. Because the static block puts all 256 keys, every byte value
     * finds an entry.
     */
    @Override
    protected final char decodeByte(byte value) {
        // value & 0xFF turns the signed byte into its unsigned key; for example, -16 becomes 240,
        // which maps to 48. Without the mask, a negative byte would find no key, get would return
        // null, and intValue would throw a NullPointerException.
        return (char)byteToChar.get(value & 0xFF).intValue();
    }
}
