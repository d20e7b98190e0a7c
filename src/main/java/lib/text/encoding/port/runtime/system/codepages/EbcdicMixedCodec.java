/*
 * Converts between single bytes and chars for one code page, using a fixed 256-entry byte-to-char
 * table and a reverse char-to-byte table derived from it once, when the class loads. Decoding
 * masks the signed byte to 0..255 and looks it up directly. Encoding tries the reverse table
 * first. Only on a miss does it fall through to a switch, which maps full-width forms and U+0178
 * onto the bytes of their plain counterparts and sends everything else to byte 111, a byte that
 * decodes to '?'. Both tables are private and static, so every instance shares them, and only the
 * static initializer writes to them.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold no state of their own: both per-byte hooks read the shared static tables, so
 * every instance encodes and decodes identically.
 */
public class EbcdicMixedCodec extends SingleByteCodec3 {
    /**
     * Keyed by the unsigned byte value 0..255 and valued by a char code. The static block fills
     * all 256 keys without gaps, so a lookup from decodeByte always finds an entry. Many bytes,
     * for example 87, 89, 106, 111, 156 and 202-207, map to 63, which is '?'.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
    /**
     * The inverse of byteToChar, keyed by char code and valued by the unsigned byte. It has no
     * entry for char 63, so '?' itself cannot be encoded through this table and must be handled by
     * the switch in encodeChar.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap<>();

    /**
     * Creates the codec for code page 20290.
     */
    public EbcdicMixedCodec() {
        super(20290);
    }

    /**
     * Encodes a character, mapping full-width forms to their single-byte counterparts.
     *
     * @param ch the character to encode
     * @return the encoded byte
     */
    @Override
    protected final byte encodeChar(final char ch) {
        // The reverse table is consulted first, so its mappings take precedence over any case in
        // the switch. The stored value is in 0..255, and byteValue() narrows it to a signed byte:
        // 'Y' (89) finds 232, which becomes -24, and decodeByte undoes this with & 0xFF. The
        // containsKey check keeps get from unboxing null for an unmapped char.
        if (charToByte.containsKey((int) ch)) return charToByte.get((int) ch).byteValue();

        // Reached only by chars that have no reverse entry. Each listed full-width form goes to
        // the byte that decodes to its plain counterpart, so the conversion loses information. For
        // example, U+FF21 encodes to 193, and decoding 193 returns 'A', not U+FF21.
        switch(ch) {
            // '?' arrives here because the reverse table skips every entry that decodes to 63. The
            // switch returns 111, one of those bytes, which is also the value the default branch
            // returns.
            case '?': return (byte) 111;
            case '\uff20': return (byte) 124;
            case '\uff21': return (byte) 193;
            case '\uff22': return (byte) 194;
            case '\uff23': return (byte) 195;
            case '\uff24': return (byte) 196;
            case '\uff25': return (byte) 197;
            case '\uff26': return (byte) 198;
            case '\uff27': return (byte) 199;
            case '\uff28': return (byte) 200;
            case '\uff29': return (byte) 201;
            case '\uff2a': return (byte) 209;
            case '\uff2b': return (byte) 210;
            case '\uff2c': return (byte) 211;
            case '\uff2d': return (byte) 212;
            case '\uff2e': return (byte) 213;
            case '\uff2f': return (byte) 214;
            case '\uff30': return (byte) 215;
            case '\uff31': return (byte) 216;
            case '\uff32': return (byte) 217;
            case '\uff33': return (byte) 226;
            case '\uff34': return (byte) 227;
            case '\uff35': return (byte) 228;
            case '\uff36': return (byte) 229;
            case '\uff37': return (byte) 230;
            case '\uff38': return (byte) 231;
            case '\uff39': return (byte) 232;
            case '\uff3a': return (byte) 233;
            // Full-width punctuation follows this code page's layout rather than ASCII order.
            // U+FF3B goes to 112 and U+FF3D goes to 128, the bytes that byteToChar maps to '['
            // (91) and ']' (93).
            case '\uff3b': return (byte) 112;
            case '\uff3c': return (byte) 178;
            case '\uff3d': return (byte) 128;
            case '\uff3e': return (byte) 176;
            case '\uff3f': return (byte) 109;
            case '\uff40': return (byte) 121;
            // Full-width lowercase letters are split across the same byte runs the table uses: a-h
            // go to 98-105, i-p go to 113-120, q, r and s go to 139, 155 and 171, and t-z go to
            // 179-185.
            case '\uff41': return (byte) 98;
            case '\uff42': return (byte) 99;
            case '\uff43': return (byte) 100;
            case '\uff44': return (byte) 101;
            case '\uff45': return (byte) 102;
            case '\uff46': return (byte) 103;
            case '\uff47': return (byte) 104;
            case '\uff48': return (byte) 105;
            case '\uff49': return (byte) 113;
            case '\uff4a': return (byte) 114;
            case '\uff4b': return (byte) 115;
            case '\uff4c': return (byte) 116;
            case '\uff4d': return (byte) 117;
            case '\uff4e': return (byte) 118;
            case '\uff4f': return (byte) 119;
            case '\uff50': return (byte) 120;
            case '\uff51': return (byte) 139;
            case '\uff52': return (byte) 155;
            case '\uff53': return (byte) 171;
            case '\uff54': return (byte) 179;
            case '\uff55': return (byte) 180;
            case '\uff56': return (byte) 181;
            case '\uff57': return (byte) 182;
            case '\uff58': return (byte) 183;
            case '\uff59': return (byte) 184;
            case '\uff5a': return (byte) 185;
            case '\uff5b': return (byte) 192;
            case '\uff5c': return (byte) 79;
            case '\uff5d': return (byte) 208;
            case '\uff5e': return (byte) 160;
            // U+0178, capital Y with diaeresis, is folded to 232, the byte for plain 'Y', so the
            // diaeresis is dropped. U+FF39 below also maps to 232.
            case '\u0178': return (byte) 232;
            case '\uff01': return (byte) 90;
            case '\uff02': return (byte) 127;
            case '\uff03': return (byte) 123;
            case '\uff04': return (byte) 224;
            case '\uff05': return (byte) 108;
            case '\uff06': return (byte) 80;
            case '\uff07': return (byte) 125;
            case '\uff08': return (byte) 77;
            case '\uff09': return (byte) 93;
            case '\uff0a': return (byte) 92;
            case '\uff0b': return (byte) 78;
            case '\uff0c': return (byte) 107;
            case '\uff0d': return (byte) 96;
            case '\uff0e': return (byte) 75;
            case '\uff0f': return (byte) 97;
            // Full-width digits go to 240-249, the bytes that byteToChar maps to '0'..'9' (48-57).
            case '\uff10': return (byte) 240;
            case '\uff11': return (byte) 241;
            case '\uff12': return (byte) 242;
            case '\uff13': return (byte) 243;
            case '\uff14': return (byte) 244;
            case '\uff15': return (byte) 245;
            case '\uff16': return (byte) 246;
            case '\uff17': return (byte) 247;
            case '\uff18': return (byte) 248;
            case '\uff19': return (byte) 249;
            case '\uff1a': return (byte) 122;
            case '\uff1b': return (byte) 94;
            case '\uff1c': return (byte) 76;
            case '\uff1d': return (byte) 126;
            case '\uff1e': return (byte) 110;
            // unmapped characters become the byte for '?'
            default: return (byte) 111;
        }

    }

    /**
     * Decodes a byte through the byte-to-char table.
     *
     * @param ch the byte to decode
     * @return the decoded character
     */
    @Override
    protected final char decodeByte(final byte ch) {
        // Masking turns the signed byte into 0..255; for example, -24 becomes 232 and decodes to
        // 89, 'Y'. All 256 keys are present, so get never returns null here. Every stored value
        // fits in a char, and the largest, 65439, is still below 65536.
        return (char) byteToChar.get(ch & 0xFF).intValue();
    }

    /**
     * Fills the byte-to-char table and builds the reverse lookup from it,
     * skipping entries that decode to '?'.
     */

    static {
        // The field declarations above must stay ahead of this block, because static initializers
        // run in textual order and these puts need the maps to exist already. Some control bytes
        // map to themselves, as 0-3 do, while others are permuted. For example, byte 5 gives tab
        // (9) and byte 37 gives line feed (10), so encoding '\n' yields 37.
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
        // Bytes 65-73 decode to half-width forms beginning at U+FF61 (65377). The run continues at
        // 81-86 and 88, and across much of 129-191, where it is interleaved with lowercase letters
        // at 139, 155, 171 and 179-185.
        byteToChar.put(65, 65377);
        byteToChar.put(66, 65378);
        byteToChar.put(67, 65379);
        byteToChar.put(68, 65380);
        byteToChar.put(69, 65381);
        byteToChar.put(70, 65382);
        byteToChar.put(71, 65383);
        byteToChar.put(72, 65384);
        byteToChar.put(73, 65385);
        byteToChar.put(74, 163);
        byteToChar.put(75, 46);
        byteToChar.put(76, 60);
        byteToChar.put(77, 40);
        byteToChar.put(78, 43);
        byteToChar.put(79, 124);
        byteToChar.put(80, 38);
        byteToChar.put(81, 65386);
        byteToChar.put(82, 65387);
        byteToChar.put(83, 65388);
        byteToChar.put(84, 65389);
        byteToChar.put(85, 65390);
        byteToChar.put(86, 65391);
        // Bytes that decode to 63 have no reverse entry. They can be decoded but are never
        // produced by encodeChar, except 111, which the switch returns for '?' and for any
        // unmapped char.
        byteToChar.put(87, 63);
        byteToChar.put(88, 65392);
        byteToChar.put(89, 63);
        byteToChar.put(90, 33);
        byteToChar.put(91, 165);
        byteToChar.put(92, 42);
        byteToChar.put(93, 41);
        byteToChar.put(94, 59);
        byteToChar.put(95, 172);
        byteToChar.put(96, 45);
        byteToChar.put(97, 47);
        byteToChar.put(98, 97);
        byteToChar.put(99, 98);
        byteToChar.put(100, 99);
        byteToChar.put(101, 100);
        byteToChar.put(102, 101);
        byteToChar.put(103, 102);
        byteToChar.put(104, 103);
        byteToChar.put(105, 104);
        byteToChar.put(106, 63);
        byteToChar.put(107, 44);
        byteToChar.put(108, 37);
        byteToChar.put(109, 95);
        byteToChar.put(110, 62);
        byteToChar.put(111, 63);
        byteToChar.put(112, 91);
        byteToChar.put(113, 105);
        byteToChar.put(114, 106);
        byteToChar.put(115, 107);
        byteToChar.put(116, 108);
        byteToChar.put(117, 109);
        byteToChar.put(118, 110);
        byteToChar.put(119, 111);
        byteToChar.put(120, 112);
        byteToChar.put(121, 96);
        byteToChar.put(122, 58);
        byteToChar.put(123, 35);
        byteToChar.put(124, 64);
        byteToChar.put(125, 39);
        byteToChar.put(126, 61);
        byteToChar.put(127, 34);
        byteToChar.put(128, 93);
        byteToChar.put(129, 65393);
        byteToChar.put(130, 65394);
        byteToChar.put(131, 65395);
        byteToChar.put(132, 65396);
        byteToChar.put(133, 65397);
        byteToChar.put(134, 65398);
        byteToChar.put(135, 65399);
        byteToChar.put(136, 65400);
        byteToChar.put(137, 65401);
        byteToChar.put(138, 65402);
        byteToChar.put(139, 113);
        byteToChar.put(140, 65403);
        byteToChar.put(141, 65404);
        byteToChar.put(142, 65405);
        byteToChar.put(143, 65406);
        byteToChar.put(144, 65407);
        byteToChar.put(145, 65408);
        byteToChar.put(146, 65409);
        byteToChar.put(147, 65410);
        byteToChar.put(148, 65411);
        byteToChar.put(149, 65412);
        byteToChar.put(150, 65413);
        byteToChar.put(151, 65414);
        byteToChar.put(152, 65415);
        byteToChar.put(153, 65416);
        byteToChar.put(154, 65417);
        byteToChar.put(155, 114);
        byteToChar.put(156, 63);
        byteToChar.put(157, 65418);
        byteToChar.put(158, 65419);
        byteToChar.put(159, 65420);
        byteToChar.put(160, 126);
        // Byte 161 decodes to U+203E (8254), one of the few values outside ASCII, the Latin-1
        // range and the U+FF61 run.
        byteToChar.put(161, 8254);
        byteToChar.put(162, 65421);
        byteToChar.put(163, 65422);
        byteToChar.put(164, 65423);
        byteToChar.put(165, 65424);
        byteToChar.put(166, 65425);
        byteToChar.put(167, 65426);
        byteToChar.put(168, 65427);
        byteToChar.put(169, 65428);
        byteToChar.put(170, 65429);
        byteToChar.put(171, 115);
        byteToChar.put(172, 65430);
        byteToChar.put(173, 65431);
        byteToChar.put(174, 65432);
        byteToChar.put(175, 65433);
        byteToChar.put(176, 94);
        byteToChar.put(177, 162);
        byteToChar.put(178, 92);
        byteToChar.put(179, 116);
        byteToChar.put(180, 117);
        byteToChar.put(181, 118);
        byteToChar.put(182, 119);
        byteToChar.put(183, 120);
        byteToChar.put(184, 121);
        byteToChar.put(185, 122);
        byteToChar.put(186, 65434);
        byteToChar.put(187, 65435);
        byteToChar.put(188, 65436);
        byteToChar.put(189, 65437);
        byteToChar.put(190, 65438);
        byteToChar.put(191, 65439);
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
        byteToChar.put(202, 63);
        byteToChar.put(203, 63);
        byteToChar.put(204, 63);
        byteToChar.put(205, 63);
        byteToChar.put(206, 63);
        byteToChar.put(207, 63);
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
        byteToChar.put(218, 63);
        byteToChar.put(219, 63);
        byteToChar.put(220, 63);
        byteToChar.put(221, 63);
        byteToChar.put(222, 63);
        byteToChar.put(223, 63);
        byteToChar.put(224, 36);
        byteToChar.put(225, 63);
        byteToChar.put(226, 83);
        byteToChar.put(227, 84);
        byteToChar.put(228, 85);
        byteToChar.put(229, 86);
        byteToChar.put(230, 87);
        byteToChar.put(231, 88);
        byteToChar.put(232, 89);
        byteToChar.put(233, 90);
        byteToChar.put(234, 63);
        byteToChar.put(235, 63);
        byteToChar.put(236, 63);
        byteToChar.put(237, 63);
        byteToChar.put(238, 63);
        byteToChar.put(239, 63);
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
        byteToChar.put(251, 63);
        byteToChar.put(252, 63);
        byteToChar.put(253, 63);
        byteToChar.put(254, 63);
        // Byte 255 decodes to 159, the last of the C1 control codes, completing the 256 keys.
        byteToChar.put(255, 159);

        // This loop must run after every put, so the reverse table is built from the complete
        // forward table. getValue() is unboxed before the != comparison, so the test compares
        // values, not references. Skipping 63 stops the many '?' bytes from competing for one key.
        // If any other char were produced by two bytes, whichever entry HashMap iterated last
        // would win, so which byte encodes it would depend on iteration order.
        for (final Map.Entry<Integer, Integer> entry : byteToChar.entrySet())
            if (entry.getValue() != 63)
                charToByte.put(entry.getValue(), entry.getKey());
    }

}
