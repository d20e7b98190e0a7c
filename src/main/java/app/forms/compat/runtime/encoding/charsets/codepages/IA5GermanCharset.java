package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/*
 * Code page 20106
 * IA5 German
 * ISO 646 German
 */
public class IA5GermanCharset extends ByteCharCoderBase {
    /**
     * Decoding table indexed by unsigned byte value 0..255; each value is a UTF-16 code unit
     * stored as an Integer. It is filled once in the static initializer and only read afterwards.
     */
    private static HashMap<Integer,Integer> byteToCharMap;
    /**
     * Reverse table built from byteToCharMap. Every character that decodes from some byte maps
     * back to that byte, except '?', whose entries are left out.
     */
    private static HashMap<Integer,Integer> charToByteMap;

    static {
        // Both maps are built during class initialization, so every instance shares the same
        // tables and sees them fully populated.
        byteToCharMap = new HashMap<Integer, Integer>();
        charToByteMap = new HashMap<Integer, Integer>();
            // Bytes 0..127 follow ASCII except at the positions listed further down, which hold
            // German letters and the section sign.
            byteToCharMap.put(0, 0x0000);
            byteToCharMap.put(1, 0x0001);
            byteToCharMap.put(2, 0x0002);
            byteToCharMap.put(3, 0x0003);
            byteToCharMap.put(4, 0x0004);
            byteToCharMap.put(5, 0x0005);
            byteToCharMap.put(6, 0x0006);
            byteToCharMap.put(7, 0x0007);
            byteToCharMap.put(8, 0x0008);
            byteToCharMap.put(9, 0x0009);
            byteToCharMap.put(10, 0x000A);
            byteToCharMap.put(11, 0x000B);
            byteToCharMap.put(12, 0x000C);
            byteToCharMap.put(13, 0x000D);
            byteToCharMap.put(14, 0x000E);
            byteToCharMap.put(15, 0x000F);
            byteToCharMap.put(16, 0x0010);
            byteToCharMap.put(17, 0x0011);
            byteToCharMap.put(18, 0x0012);
            byteToCharMap.put(19, 0x0013);
            byteToCharMap.put(20, 0x0014);
            byteToCharMap.put(21, 0x0015);
            byteToCharMap.put(22, 0x0016);
            byteToCharMap.put(23, 0x0017);
            byteToCharMap.put(24, 0x0018);
            byteToCharMap.put(25, 0x0019);
            byteToCharMap.put(26, 0x001A);
            byteToCharMap.put(27, 0x001B);
            byteToCharMap.put(28, 0x001C);
            byteToCharMap.put(29, 0x001D);
            byteToCharMap.put(30, 0x001E);
            byteToCharMap.put(31, 0x001F);
            byteToCharMap.put(32, 0x0020);
            byteToCharMap.put(33, 0x0021);
            byteToCharMap.put(34, 0x0022);
            byteToCharMap.put(35, 0x0023);
            byteToCharMap.put(36, 0x0024);
            byteToCharMap.put(37, 0x0025);
            byteToCharMap.put(38, 0x0026);
            byteToCharMap.put(39, 0x0027);
            byteToCharMap.put(40, 0x0028);
            byteToCharMap.put(41, 0x0029);
            byteToCharMap.put(42, 0x002A);
            byteToCharMap.put(43, 0x002B);
            byteToCharMap.put(44, 0x002C);
            byteToCharMap.put(45, 0x002D);
            byteToCharMap.put(46, 0x002E);
            byteToCharMap.put(47, 0x002F);
            byteToCharMap.put(48, 0x0030);
            byteToCharMap.put(49, 0x0031);
            byteToCharMap.put(50, 0x0032);
            byteToCharMap.put(51, 0x0033);
            byteToCharMap.put(52, 0x0034);
            byteToCharMap.put(53, 0x0035);
            byteToCharMap.put(54, 0x0036);
            byteToCharMap.put(55, 0x0037);
            byteToCharMap.put(56, 0x0038);
            byteToCharMap.put(57, 0x0039);
            byteToCharMap.put(58, 0x003A);
            byteToCharMap.put(59, 0x003B);
            byteToCharMap.put(60, 0x003C);
            byteToCharMap.put(61, 0x003D);
            byteToCharMap.put(62, 0x003E);
            byteToCharMap.put(63, 0x003F);
            // Position 64 (ASCII '@') holds the section sign U+00A7 here, so decoding 0x40 gives
            // '§', not '@'.
            byteToCharMap.put(64, 0x00A7);
            byteToCharMap.put(65, 0x0041);
            byteToCharMap.put(66, 0x0042);
            byteToCharMap.put(67, 0x0043);
            byteToCharMap.put(68, 0x0044);
            byteToCharMap.put(69, 0x0045);
            byteToCharMap.put(70, 0x0046);
            byteToCharMap.put(71, 0x0047);
            byteToCharMap.put(72, 0x0048);
            byteToCharMap.put(73, 0x0049);
            byteToCharMap.put(74, 0x004A);
            byteToCharMap.put(75, 0x004B);
            byteToCharMap.put(76, 0x004C);
            byteToCharMap.put(77, 0x004D);
            byteToCharMap.put(78, 0x004E);
            byteToCharMap.put(79, 0x004F);
            byteToCharMap.put(80, 0x0050);
            byteToCharMap.put(81, 0x0051);
            byteToCharMap.put(82, 0x0052);
            byteToCharMap.put(83, 0x0053);
            byteToCharMap.put(84, 0x0054);
            byteToCharMap.put(85, 0x0055);
            byteToCharMap.put(86, 0x0056);
            byteToCharMap.put(87, 0x0057);
            byteToCharMap.put(88, 0x0058);
            byteToCharMap.put(89, 0x0059);
            byteToCharMap.put(90, 0x005A);
            // Positions 91..93 (ASCII '[', '\\', ']') hold Ä, Ö and Ü. For example, byte 0x5B
            // decodes to U+00C4.
            byteToCharMap.put(91, 0x00C4);
            byteToCharMap.put(92, 0x00D6);
            byteToCharMap.put(93, 0x00DC);
            byteToCharMap.put(94, 0x005E);
            byteToCharMap.put(95, 0x005F);
            byteToCharMap.put(96, 0x0060);
            byteToCharMap.put(97, 0x0061);
            byteToCharMap.put(98, 0x0062);
            byteToCharMap.put(99, 0x0063);
            byteToCharMap.put(100, 0x0064);
            byteToCharMap.put(101, 0x0065);
            byteToCharMap.put(102, 0x0066);
            byteToCharMap.put(103, 0x0067);
            byteToCharMap.put(104, 0x0068);
            byteToCharMap.put(105, 0x0069);
            byteToCharMap.put(106, 0x006A);
            byteToCharMap.put(107, 0x006B);
            byteToCharMap.put(108, 0x006C);
            byteToCharMap.put(109, 0x006D);
            byteToCharMap.put(110, 0x006E);
            byteToCharMap.put(111, 0x006F);
            byteToCharMap.put(112, 0x0070);
            byteToCharMap.put(113, 0x0071);
            byteToCharMap.put(114, 0x0072);
            byteToCharMap.put(115, 0x0073);
            byteToCharMap.put(116, 0x0074);
            byteToCharMap.put(117, 0x0075);
            byteToCharMap.put(118, 0x0076);
            byteToCharMap.put(119, 0x0077);
            byteToCharMap.put(120, 0x0078);
            byteToCharMap.put(121, 0x0079);
            byteToCharMap.put(122, 0x007A);
            // Positions 123..126 (ASCII '{', '|', '}', '~') hold ä, ö, ü and ß. Byte 0x7E
            // therefore decodes to U+00DF.
            byteToCharMap.put(123, 0x00E4);
            byteToCharMap.put(124, 0x00F6);
            byteToCharMap.put(125, 0x00FC);
            byteToCharMap.put(126, 0x00DF);
            byteToCharMap.put(127, 0x007F);
            // Bytes 128..255 are outside this 7-bit set and all decode to '?'. Listing them keeps
            // all 256 keys present, so decodeByte never gets null from the map.
            byteToCharMap.put(128, 0x003F);
            byteToCharMap.put(129, 0x003F);
            byteToCharMap.put(130, 0x003F);
            byteToCharMap.put(131, 0x003F);
            byteToCharMap.put(132, 0x003F);
            byteToCharMap.put(133, 0x003F);
            byteToCharMap.put(134, 0x003F);
            byteToCharMap.put(135, 0x003F);
            byteToCharMap.put(136, 0x003F);
            byteToCharMap.put(137, 0x003F);
            byteToCharMap.put(138, 0x003F);
            byteToCharMap.put(139, 0x003F);
            byteToCharMap.put(140, 0x003F);
            byteToCharMap.put(141, 0x003F);
            byteToCharMap.put(142, 0x003F);
            byteToCharMap.put(143, 0x003F);
            byteToCharMap.put(144, 0x003F);
            byteToCharMap.put(145, 0x003F);
            byteToCharMap.put(146, 0x003F);
            byteToCharMap.put(147, 0x003F);
            byteToCharMap.put(148, 0x003F);
            byteToCharMap.put(149, 0x003F);
            byteToCharMap.put(150, 0x003F);
            byteToCharMap.put(151, 0x003F);
            byteToCharMap.put(152, 0x003F);
            byteToCharMap.put(153, 0x003F);
            byteToCharMap.put(154, 0x003F);
            byteToCharMap.put(155, 0x003F);
            byteToCharMap.put(156, 0x003F);
            byteToCharMap.put(157, 0x003F);
            byteToCharMap.put(158, 0x003F);
            byteToCharMap.put(159, 0x003F);
            byteToCharMap.put(160, 0x003F);
            byteToCharMap.put(161, 0x003F);
            byteToCharMap.put(162, 0x003F);
            byteToCharMap.put(163, 0x003F);
            byteToCharMap.put(164, 0x003F);
            byteToCharMap.put(165, 0x003F);
            byteToCharMap.put(166, 0x003F);
            byteToCharMap.put(167, 0x003F);
            byteToCharMap.put(168, 0x003F);
            byteToCharMap.put(169, 0x003F);
            byteToCharMap.put(170, 0x003F);
            byteToCharMap.put(171, 0x003F);
            byteToCharMap.put(172, 0x003F);
            byteToCharMap.put(173, 0x003F);
            byteToCharMap.put(174, 0x003F);
            byteToCharMap.put(175, 0x003F);
            byteToCharMap.put(176, 0x003F);
            byteToCharMap.put(177, 0x003F);
            byteToCharMap.put(178, 0x003F);
            byteToCharMap.put(179, 0x003F);
            byteToCharMap.put(180, 0x003F);
            byteToCharMap.put(181, 0x003F);
            byteToCharMap.put(182, 0x003F);
            byteToCharMap.put(183, 0x003F);
            byteToCharMap.put(184, 0x003F);
            byteToCharMap.put(185, 0x003F);
            byteToCharMap.put(186, 0x003F);
            byteToCharMap.put(187, 0x003F);
            byteToCharMap.put(188, 0x003F);
            byteToCharMap.put(189, 0x003F);
            byteToCharMap.put(190, 0x003F);
            byteToCharMap.put(191, 0x003F);
            byteToCharMap.put(192, 0x003F);
            byteToCharMap.put(193, 0x003F);
            byteToCharMap.put(194, 0x003F);
            byteToCharMap.put(195, 0x003F);
            byteToCharMap.put(196, 0x003F);
            byteToCharMap.put(197, 0x003F);
            byteToCharMap.put(198, 0x003F);
            byteToCharMap.put(199, 0x003F);
            byteToCharMap.put(200, 0x003F);
            byteToCharMap.put(201, 0x003F);
            byteToCharMap.put(202, 0x003F);
            byteToCharMap.put(203, 0x003F);
            byteToCharMap.put(204, 0x003F);
            byteToCharMap.put(205, 0x003F);
            byteToCharMap.put(206, 0x003F);
            byteToCharMap.put(207, 0x003F);
            byteToCharMap.put(208, 0x003F);
            byteToCharMap.put(209, 0x003F);
            byteToCharMap.put(210, 0x003F);
            byteToCharMap.put(211, 0x003F);
            byteToCharMap.put(212, 0x003F);
            byteToCharMap.put(213, 0x003F);
            byteToCharMap.put(214, 0x003F);
            byteToCharMap.put(215, 0x003F);
            byteToCharMap.put(216, 0x003F);
            byteToCharMap.put(217, 0x003F);
            byteToCharMap.put(218, 0x003F);
            byteToCharMap.put(219, 0x003F);
            byteToCharMap.put(220, 0x003F);
            byteToCharMap.put(221, 0x003F);
            byteToCharMap.put(222, 0x003F);
            byteToCharMap.put(223, 0x003F);
            byteToCharMap.put(224, 0x003F);
            byteToCharMap.put(225, 0x003F);
            byteToCharMap.put(226, 0x003F);
            byteToCharMap.put(227, 0x003F);
            byteToCharMap.put(228, 0x003F);
            byteToCharMap.put(229, 0x003F);
            byteToCharMap.put(230, 0x003F);
            byteToCharMap.put(231, 0x003F);
            byteToCharMap.put(232, 0x003F);
            byteToCharMap.put(233, 0x003F);
            byteToCharMap.put(234, 0x003F);
            byteToCharMap.put(235, 0x003F);
            byteToCharMap.put(236, 0x003F);
            byteToCharMap.put(237, 0x003F);
            byteToCharMap.put(238, 0x003F);
            byteToCharMap.put(239, 0x003F);
            byteToCharMap.put(240, 0x003F);
            byteToCharMap.put(241, 0x003F);
            byteToCharMap.put(242, 0x003F);
            byteToCharMap.put(243, 0x003F);
            byteToCharMap.put(244, 0x003F);
            byteToCharMap.put(245, 0x003F);
            byteToCharMap.put(246, 0x003F);
            byteToCharMap.put(247, 0x003F);
            byteToCharMap.put(248, 0x003F);
            byteToCharMap.put(249, 0x003F);
            byteToCharMap.put(250, 0x003F);
            byteToCharMap.put(251, 0x003F);
            byteToCharMap.put(252, 0x003F);
            byteToCharMap.put(253, 0x003F);
            byteToCharMap.put(254, 0x003F);
            byteToCharMap.put(255, 0x003F);
        // Reverse pass. Because the map keys are unique, each character kept here comes from
        // exactly one byte; '?' is the only character that several bytes share.
        for(Map.Entry<Integer,Integer> ent : byteToCharMap.entrySet()) {
            // Skipping 0x3F leaves out the 129 bytes that decode to '?' (63 and 128..255).
            // Otherwise the entry for '?' would point at whichever of those bytes the HashMap
            // iteration visited last. As a result, '?' itself is not in charToByteMap, and
            // encodeChar reaches byte 0x3F for it through the default branch.
            if (ent.getValue() != 0x003F) // not unknown
                charToByteMap.put(ent.getValue(), ent.getKey());
        }
    }

    /**
     * The number passed to the base class is this charset's code page, 20106, as named in the
     * header comment.
     */
    public IA5GermanCharset() {
        super(20106);
    }
    
    /**
     * Maps one byte to one char through the fixed table. It never fails, because all 256 unsigned
     * values are keys.
     */
    @Override
    protected final char decodeByte(byte b) {
        // The mask turns the signed Java byte into 0..255. For example, (byte) 0xC4 is -60, and
        // -60 & 0xFF is 196, which decodes to '?'. Without the mask, negative keys would miss the
        // map, and unboxing the null result would throw.
        return (char) byteToCharMap.get(b & 0xFF).intValue();
    }

    /**
     * Maps one char to one byte. It tries the reserved ASCII punctuation first, then exact table
     * matches, then a fixed list of lookalike substitutions (accented letters to their base
     * letter, fullwidth forms to ASCII, typographic punctuation to plain punctuation). Any other
     * char becomes '?' (0x3F). The result is always in 0x00..0x7F.
     */
    @Override
    protected final byte encodeChar(char c) {
        // ASCII characters whose positions are taken by German letters
        if (c == '@' || c == '[' || c == '\\' || c == ']' || c == '{' || c == '|' || c == '}')
            return 0x3F; // ?
        // Direct mapping
        if (charToByteMap.containsKey((int) c))
            return charToByteMap.get((int) c).byteValue();
        // Special cases
        switch (c) {
        // The cases below apply only to chars with no exact entry in charToByteMap. Each group
        // collapses visually similar characters onto one 7-bit byte, so text with accents or
        // typographic symbols loses detail rather than turning entirely into '?'.
        case 0x00A0: // no-break space
        case 0x2000: case 0x2001: case 0x2002: case 0x2003: // en quad, em quad, en space, em space
        case 0x2004: case 0x2005: case 0x2006: // three-, four-, six-per-em space
            return 0x20; // SPACE
        case 0x00A1: case 0xFF01: // inverted !, fullwidth !
            return 0x21; // !
        case 0x02BA: case 0x030E: case 0x201C: case 0x201D: // modifier double prime, combining double vertical line, curly quotes
        case 0x201E: case 0xFF02: // low double quote, fullwidth "
            return 0x22; // "
        case 0xFF03: // fullwidth #
            return 0x23; // #
        case 0x00A4: case 0xFF04: // currency sign, fullwidth $
            return 0x24; // $
        case 0xFF05: // fullwidth %
            return 0x25; // %
        case 0xFF06: // fullwidth &
            return 0x26; // &
        case 0x02B9: case 0x02BC: case 0x02C8: // modifier prime, modifier apostrophe, vertical line
        case 0x2018: case 0x2019: case 0x2032: case 0xFF07: // curly single quotes, prime, fullwidth '
            return 0x27; // '
        case 0xFF08: // fullwidth (
            return 0x28; // (
        case 0xFF09: // fullwidth )
            return 0x29; // )
        case 0xFF0A: // fullwidth *
            return 0x2A; // *
        case 0xFF0B: // fullwidth +
            return 0x2B; // +
        case 0x00B8: case 0x201A: case 0xFF0C: // cedilla, low single quote, fullwidth ,
            return 0x2C; // ,
        case 0x00AD: // soft hyphen
        case 0x2010: case 0x2011: // hyphen, non-breaking hyphen
        case 0x2013: case 0x2014: // en dash, em dash
        case 0xFF0D: // fullwidth hyphen-minus
            return 0x2D; // -
        case 0x00B7: case 0x2022: case 0x2026: case 0xFF0E: // middle dot, bullet, ellipsis, fullwidth .
            return 0x2E; // .
        case 0xFF0F: // fullwidth /
            return 0x2F; // /
        case 0xFF10: // fullwidth 0
            return 0x30; // 0
        case 0x00B9: case 0xFF11: // superscript 1, fullwidth 1
            return 0x31; // 1
        case 0x00B2: case 0xFF12: // superscript 2, fullwidth 2
            return 0x32; // 2
        case 0x00B3: case 0xFF13: // superscript 3, fullwidth 3
            return 0x33; // 3
        case 0xFF14: // fullwidth 4
            return 0x34; // 4
        case 0xFF15: // fullwidth 5
            return 0x35; // 5
        case 0xFF16: // fullwidth 6
            return 0x36; // 6
        case 0xFF17: // fullwidth 7
            return 0x37; // 7
        case 0xFF18: // fullwidth 8
            return 0x38; // 8
        case 0xFF19: // fullwidth 9
            return 0x39; // 9
        case 0xFF1A: // fullwidth :
            return 0x3A; // :
        case 0xFF1B: // fullwidth ;
            return 0x3B; // ;
        // Single and double angle quotation marks map to the plain less-than sign, so both
        // guillemet forms become '<'.
        case 0x00AB: case 0x2039: case 0xFF1C: // « ‹ fullwidth <
            return 0x3C; // <
        case 0xFF1D: // fullwidth =
            return 0x3D; // =
        case 0x00BB: case 0x203A: case 0xFF1E: // » › fullwidth >
            return 0x3E; // >
        // Ä is not listed here because it already has its own byte (0x5B) in the direct table, and
        // that lookup runs before this switch.
        case 0x00C0: case 0x00C1: case 0x00C2: case 0x00C3: // À Á Â Ã
        case 0x00C5: case 0x00C6: // Å Æ
        case 0x0100: case 0x0102: case 0x0104: // Ā Ă Ą
        case 0x01CD: case 0x01DE: // Ǎ Ǟ
        case 0xFF21: // fullwidth A
            return 0x41; // A
        case 0xFF22: // fullwidth B
            return 0x42; // B
        case 0x00A9: case 0x00C7: // © Ç
        case 0x0106: case 0x0108: case 0x010A: case 0x010C: // Ć Ĉ Ċ Č
        case 0xFF23: // fullwidth C
            return 0x43; // C
        case 0x00D0: case 0x010E: case 0x0110: case 0x0189: // Ð Ď Đ Ɖ
        case 0xFF24: // fullwidth D
            return 0x44; // D
        case 0x00C8: case 0x00C9: case 0x00CA: case 0x00CB: // È É Ê Ë
        case 0x0112: case 0x0114: case 0x0116: case 0x0118: case 0x011A: // Ē Ĕ Ė Ę Ě
        case 0xFF25: // fullwidth E
            return 0x45; // E
        case 0x0191: case 0xFF26: // Ƒ, fullwidth F
            return 0x46; // F
        case 0x011C: case 0x011E: case 0x0120: case 0x0122: // Ĝ Ğ Ġ Ģ
        case 0x01E4: case 0x01E6: // Ǥ Ǧ
        case 0xFF27: // fullwidth G
            return 0x47; // G
        case 0x0124: case 0x0126: case 0xFF28: // Ĥ, Ħ, fullwidth H
            return 0x48; // H
        case 0x00CC: case 0x00CD: case 0x00CE: case 0x00CF: // Ì Í Î Ï
        case 0x0128: case 0x012A: case 0x012C: case 0x012E: case 0x0130: // Ĩ Ī Ĭ Į İ
        case 0x0197: case 0x01CF: // Ɨ Ǐ
        case 0xFF29: // fullwidth I
            return 0x49; // I
        case 0x0134: case 0xFF2A: // Ĵ, fullwidth J
            return 0x4A; // J
        case 0x0136: case 0x01E8: case 0xFF2B: // Ķ, Ǩ, fullwidth K
            return 0x4B; // K
        case 0x0139: case 0x013B: case 0x013D: case 0x0141: // Ĺ Ļ Ľ Ł
        case 0xFF2C: // fullwidth L
            return 0x4C; // L
        case 0xFF2D: // fullwidth M
            return 0x4D; // M
        case 0x00D1: case 0x0143: case 0x0145: case 0x0147: // Ñ Ń Ņ Ň
        case 0xFF2E: // fullwidth N
            return 0x4E; // N
        // Ö (U+00D6) is absent for the same reason: it is found in the direct table at 0x5C before
        // the switch is reached.
        case 0x00D2: case 0x00D3: case 0x00D4: case 0x00D5: case 0x00D8: // Ò Ó Ô Õ Ø
        case 0x014C: case 0x014E: case 0x0150: case 0x0152: // Ō Ŏ Ő Œ
        case 0x019F: case 0x01A0: case 0x01D1: case 0x01EA: case 0x01EC: // Ɵ Ơ Ǒ Ǫ Ǭ
        case 0xFF2F: // fullwidth O
            return 0x4F; // O
        case 0xFF30: // fullwidth P
            return 0x50; // P
        case 0xFF31: // fullwidth Q
            return 0x51; // Q
        case 0x00AE: // ®
        case 0x0154: case 0x0156: case 0x0158: case 0xFF32: // Ŕ Ŗ Ř, fullwidth R
            return 0x52; // R
        case 0x015A: case 0x015C: case 0x015E: case 0x0160: // Ś Ŝ Ş Š
        case 0xFF33: // fullwidth S
            return 0x53; // S
        case 0x0162: case 0x0164: case 0x0166: case 0x01AE: // Ţ Ť Ŧ Ʈ
        case 0x2122: case 0xFF34: // trade mark sign, fullwidth T
            return 0x54; // T
        // Ü (U+00DC) is absent because the direct table maps it to 0x5D.
        case 0x00D9: case 0x00DA: case 0x00DB: // Ù Ú Û
        case 0x0168: case 0x016A: case 0x016C: case 0x016E: case 0x0170: case 0x0172: // Ũ Ū Ŭ Ů Ű Ų
        case 0x01AF: case 0x01D3: case 0x01D5: case 0x01D7: case 0x01D9: case 0x01DB: // Ư Ǔ Ǖ Ǘ Ǚ Ǜ
        case 0xFF35: // fullwidth U
            return 0x55; // U
        case 0xFF36: // fullwidth V
            return 0x56; // V
        case 0x0174: case 0xFF37: // Ŵ, fullwidth W
            return 0x57; // W
        case 0xFF38: // fullwidth X
            return 0x58; // X
        case 0x00A5: // yen sign
        case 0x00DD: case 0x0176: case 0x0178: // Ý Ŷ Ÿ
        case 0xFF39: // fullwidth Y
            return 0x59; // Y
        case 0x0179: case 0x017B: case 0x017D: // Ź Ż Ž
        case 0xFF3A: // fullwidth Z
            return 0x5A; // Z
        case 0x02C4: case 0x02C6: case 0x0302: case 0xFF3E: // up arrowhead, circumflex, combining circumflex, fullwidth ^
            return 0x5E; // ^
        case 0x02CD: case 0x0331: case 0x0332: case 0xFF3F: // low macron, combining macron below, combining low line, fullwidth _
            return 0x5F; // _
        case 0x02CB: case 0x0300: case 0x2035: case 0xFF40: // grave accent, combining grave, reversed prime, fullwidth `
            return 0x60; // `
        case 0x00AA: // ª
        // The lowercase umlauts ä, ö and ü, and ß, never reach this switch because the direct
        // table maps them to 0x7B..0x7E.
        case 0x00E0: case 0x00E1: case 0x00E2: case 0x00E3: // à á â ã
        case 0x00E5: case 0x00E6: // å æ
        case 0x0101: case 0x0103: case 0x0105: // ā ă ą
        case 0x01CE: case 0x01DF: // ǎ ǟ
        case 0xFF41: // fullwidth a
            return 0x61; // a
        case 0x0180: case 0xFF42: // ƀ, fullwidth b
            return 0x62; // b
        case 0x00A2: // cent sign
        case 0x00E7: case 0x0107: case 0x0109: case 0x010B: case 0x010D: // ç ć ĉ ċ č
        case 0xFF43: // fullwidth c
            return 0x63; // c
        case 0x010F: case 0x0111: case 0xFF44: // ď, đ, fullwidth d
            return 0x64; // d
        case 0x00E8: case 0x00E9: case 0x00EA: case 0x00EB: // è é ê ë
        case 0x0113: case 0x0115: case 0x0117: case 0x0119: case 0x011B: // ē ĕ ė ę ě
        case 0xFF45: // fullwidth e
            return 0x65; // e
        case 0x0192: case 0xFF46: // ƒ, fullwidth f
            return 0x66; // f
        case 0x011D: case 0x011F: case 0x0121: case 0x0123: // ĝ ğ ġ ģ
        case 0x01E5: case 0x01E7: case 0x0261: // ǥ ǧ ɡ
        case 0xFF47: // fullwidth g
            return 0x67; // g
        case 0x0125: case 0x0127: case 0xFF48: // ĥ, ħ, fullwidth h
            return 0x68; // h
        case 0x00EC: case 0x00ED: case 0x00EE: case 0x00EF: // ì í î ï
        case 0x0129: case 0x012B: case 0x012D: case 0x012F: // ĩ ī ĭ į
        case 0x0131: case 0x01D0: // ı ǐ
        case 0xFF49: // fullwidth i
            return 0x69; // i
        case 0x0135: case 0x01F0: case 0xFF4A: // ĵ, ǰ, fullwidth j
            return 0x6A; // j
        case 0x0137: case 0x01E9: case 0xFF4B: // ķ, ǩ, fullwidth k
            return 0x6B; // k
        case 0x013A: case 0x013C: case 0x013E: case 0x0142: // ĺ ļ ľ ł
        case 0x019A: case 0xFF4C: // ƚ, fullwidth l
            return 0x6C; // l
        case 0xFF4D: // fullwidth m
            return 0x6D; // m
        case 0x00F1: case 0x0144: case 0x0146: case 0x0148: // ñ ń ņ ň
        case 0xFF4E: // fullwidth n
            return 0x6E; // n
        case 0x00BA: // º
        case 0x00F2: case 0x00F3: case 0x00F4: case 0x00F5: case 0x00F8: // ò ó ô õ ø
        case 0x014D: case 0x014F: case 0x0151: case 0x0153: // ō ŏ ő œ
        case 0x01A1: case 0x01D2: case 0x01EB: case 0x01ED: // ơ ǒ ǫ ǭ
        case 0xFF4F: // fullwidth o
            return 0x6F; // o
        case 0xFF50: // fullwidth p
            return 0x70; // p
        case 0xFF51: // fullwidth q
            return 0x71; // q
        case 0x0155: case 0x0157: case 0x0159: case 0xFF52: // ŕ ŗ ř, fullwidth r
            return 0x72; // r
        case 0x015B: case 0x015D: case 0x015F: case 0x0161: // ś ŝ ş š
        case 0xFF53: // fullwidth s
            return 0x73; // s
        case 0x0163: case 0x0165: case 0x0167: case 0x01AB: // ţ ť ŧ ƫ
        case 0xFF54: // fullwidth t
            return 0x74; // t
        case 0x00F9: case 0x00FA: case 0x00FB: // ù ú û
        case 0x0169: case 0x016B: case 0x016D: case 0x016F: case 0x0171: case 0x0173: // ũ ū ŭ ů ű ų
        case 0x01B0: case 0x01D4: case 0x01D6: case 0x01D8: case 0x01DA: case 0x01DC: // ư ǔ ǖ ǘ ǚ ǜ
        case 0xFF55: // fullwidth u
            return 0x75; // u
        case 0xFF56: // fullwidth v
            return 0x76; // v
        case 0x0175: case 0xFF57: // ŵ, fullwidth w
            return 0x77; // w
        case 0xFF58: // fullwidth x
            return 0x78; // x
        case 0x00FD: case 0x00FF: case 0x0177: case 0xFF59: // ý ÿ ŷ, fullwidth y
            return 0x79; // y
        case 0x017A: case 0x017C: case 0x017E: case 0x01B6: // ź ż ž ƶ
        case 0xFF5A: // fullwidth z
            return 0x7A; // z
        // Several tilde forms, including U+007E itself, go to byte 0x7E. In this table that byte
        // position is the one that decodes as ß.
        case 0x007E: case 0x02DC: case 0x0303: case 0xFF5E: // ~, small tilde, combining tilde, fullwidth ~
            return 0x7E; // position of ~ in ASCII
        // Any char not handled above, including '?' itself and every char that has no lookalike
        // listed here, encodes as 0x3F.
        default:
            return 0x3F; // ?
        }
    }
}
