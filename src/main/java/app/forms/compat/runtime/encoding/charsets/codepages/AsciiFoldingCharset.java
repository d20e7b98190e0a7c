/*
 * Converts between single bytes and chars for a one-byte character set by overriding the
 * decodeByte and encodeChar hooks of ByteCharCoderBase. Decoding reads a static 256-entry table
 * that is filled once when the class loads. In that table, bytes 0–125 other than 36 map to the
 * same code, bytes 36, 126 and 127 map to three non-ASCII chars, and bytes 128–255 all become '?'.
 * Encoding uses no table: chars below 127 pass through as their own byte, and a switch folds other
 * chars to one ASCII byte, or to '?' when no case matches. The two directions are not inverses of
 * each other.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;

/**
 * Instances add no fields of their own, so every instance decodes and encodes identically through
 * the one static table.
 */
public class AsciiFoldingCharset extends ByteCharCoderBase {
    /**
     * Keyed by the unsigned byte value 0–255 and holding the char code unit for that byte. It is
     * private and written only in the static block below, which fills all 256 keys, so a lookup
     * with a masked byte always finds a value.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<>();
    static {
        // Rows run in key order with no gaps. Keys 0 through 35 map to themselves, covering the
        // ASCII control codes, space and the first printable punctuation.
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
        // Byte 36 decodes to 164, which is 0xA4, and encodeChar folds U+00A4 back to '$', which is
        // byte 36, so this byte survives decode then encode. An input '$' also encodes to 36
        // through the pass-through, so it decodes as U+00A4.
        byteToCharMap.put(36, 164);
        // Keys 37 through 125 are identity again, so digits, both letter cases, '{', '|', '}' and
        // the other ASCII punctuation decode unchanged.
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
        // Byte 126 decodes to 8254, which is 0x203E, and encodeChar maps U+203E to '~' (126), so
        // the byte round-trips. A '~' in text is encoded as 126 by the pass-through, so it decodes
        // as U+203E.
        byteToCharMap.put(126, 8254);
        // Byte 127 decodes to 8711, which is 0x2207. A char 127 given to encodeChar skips the
        // pass-through, since the test there is c < 127, and it has no case, so it encodes to '?',
        // not 127.
        byteToCharMap.put(127, 8711);
        // Every byte from 128 through 255 decodes to 0x3F, the '?' char, so these 128 values
        // cannot be told apart after decoding. encodeChar never produces any of them, because each
        // value it returns is at most 127.
        byteToCharMap.put(128, 0x3F);
        byteToCharMap.put(129, 0x3F);
        byteToCharMap.put(130, 0x3F);
        byteToCharMap.put(131, 0x3F);
        byteToCharMap.put(132, 0x3F);
        byteToCharMap.put(133, 0x3F);
        byteToCharMap.put(134, 0x3F);
        byteToCharMap.put(135, 0x3F);
        byteToCharMap.put(136, 0x3F);
        byteToCharMap.put(137, 0x3F);
        byteToCharMap.put(138, 0x3F);
        byteToCharMap.put(139, 0x3F);
        byteToCharMap.put(140, 0x3F);
        byteToCharMap.put(141, 0x3F);
        byteToCharMap.put(142, 0x3F);
        byteToCharMap.put(143, 0x3F);
        byteToCharMap.put(144, 0x3F);
        byteToCharMap.put(145, 0x3F);
        byteToCharMap.put(146, 0x3F);
        byteToCharMap.put(147, 0x3F);
        byteToCharMap.put(148, 0x3F);
        byteToCharMap.put(149, 0x3F);
        byteToCharMap.put(150, 0x3F);
        byteToCharMap.put(151, 0x3F);
        byteToCharMap.put(152, 0x3F);
        byteToCharMap.put(153, 0x3F);
        byteToCharMap.put(154, 0x3F);
        byteToCharMap.put(155, 0x3F);
        byteToCharMap.put(156, 0x3F);
        byteToCharMap.put(157, 0x3F);
        byteToCharMap.put(158, 0x3F);
        byteToCharMap.put(159, 0x3F);
        byteToCharMap.put(160, 0x3F);
        byteToCharMap.put(161, 0x3F);
        byteToCharMap.put(162, 0x3F);
        byteToCharMap.put(163, 0x3F);
        byteToCharMap.put(164, 0x3F);
        byteToCharMap.put(165, 0x3F);
        byteToCharMap.put(166, 0x3F);
        byteToCharMap.put(167, 0x3F);
        byteToCharMap.put(168, 0x3F);
        byteToCharMap.put(169, 0x3F);
        byteToCharMap.put(170, 0x3F);
        byteToCharMap.put(171, 0x3F);
        byteToCharMap.put(172, 0x3F);
        byteToCharMap.put(173, 0x3F);
        byteToCharMap.put(174, 0x3F);
        byteToCharMap.put(175, 0x3F);
        byteToCharMap.put(176, 0x3F);
        byteToCharMap.put(177, 0x3F);
        byteToCharMap.put(178, 0x3F);
        byteToCharMap.put(179, 0x3F);
        byteToCharMap.put(180, 0x3F);
        byteToCharMap.put(181, 0x3F);
        byteToCharMap.put(182, 0x3F);
        byteToCharMap.put(183, 0x3F);
        byteToCharMap.put(184, 0x3F);
        byteToCharMap.put(185, 0x3F);
        byteToCharMap.put(186, 0x3F);
        byteToCharMap.put(187, 0x3F);
        byteToCharMap.put(188, 0x3F);
        byteToCharMap.put(189, 0x3F);
        byteToCharMap.put(190, 0x3F);
        byteToCharMap.put(191, 0x3F);
        byteToCharMap.put(192, 0x3F);
        byteToCharMap.put(193, 0x3F);
        byteToCharMap.put(194, 0x3F);
        byteToCharMap.put(195, 0x3F);
        byteToCharMap.put(196, 0x3F);
        byteToCharMap.put(197, 0x3F);
        byteToCharMap.put(198, 0x3F);
        byteToCharMap.put(199, 0x3F);
        byteToCharMap.put(200, 0x3F);
        byteToCharMap.put(201, 0x3F);
        byteToCharMap.put(202, 0x3F);
        byteToCharMap.put(203, 0x3F);
        byteToCharMap.put(204, 0x3F);
        byteToCharMap.put(205, 0x3F);
        byteToCharMap.put(206, 0x3F);
        byteToCharMap.put(207, 0x3F);
        byteToCharMap.put(208, 0x3F);
        byteToCharMap.put(209, 0x3F);
        byteToCharMap.put(210, 0x3F);
        byteToCharMap.put(211, 0x3F);
        byteToCharMap.put(212, 0x3F);
        byteToCharMap.put(213, 0x3F);
        byteToCharMap.put(214, 0x3F);
        byteToCharMap.put(215, 0x3F);
        byteToCharMap.put(216, 0x3F);
        byteToCharMap.put(217, 0x3F);
        byteToCharMap.put(218, 0x3F);
        byteToCharMap.put(219, 0x3F);
        byteToCharMap.put(220, 0x3F);
        byteToCharMap.put(221, 0x3F);
        byteToCharMap.put(222, 0x3F);
        byteToCharMap.put(223, 0x3F);
        byteToCharMap.put(224, 0x3F);
        byteToCharMap.put(225, 0x3F);
        byteToCharMap.put(226, 0x3F);
        byteToCharMap.put(227, 0x3F);
        byteToCharMap.put(228, 0x3F);
        byteToCharMap.put(229, 0x3F);
        byteToCharMap.put(230, 0x3F);
        byteToCharMap.put(231, 0x3F);
        byteToCharMap.put(232, 0x3F);
        byteToCharMap.put(233, 0x3F);
        byteToCharMap.put(234, 0x3F);
        byteToCharMap.put(235, 0x3F);
        byteToCharMap.put(236, 0x3F);
        byteToCharMap.put(237, 0x3F);
        byteToCharMap.put(238, 0x3F);
        byteToCharMap.put(239, 0x3F);
        byteToCharMap.put(240, 0x3F);
        byteToCharMap.put(241, 0x3F);
        byteToCharMap.put(242, 0x3F);
        byteToCharMap.put(243, 0x3F);
        byteToCharMap.put(244, 0x3F);
        byteToCharMap.put(245, 0x3F);
        byteToCharMap.put(246, 0x3F);
        byteToCharMap.put(247, 0x3F);
        byteToCharMap.put(248, 0x3F);
        byteToCharMap.put(249, 0x3F);
        byteToCharMap.put(250, 0x3F);
        byteToCharMap.put(251, 0x3F);
        byteToCharMap.put(252, 0x3F);
        byteToCharMap.put(253, 0x3F);
        byteToCharMap.put(254, 0x3F);
        byteToCharMap.put(255, 0x3F);
    }
    /**
     * The value handed to the base constructor is a fixed literal, so every instance is set up the
     * same way, and this class keeps no per-instance state beyond what the base holds.
     */
    public AsciiFoldingCharset() {
        super(20105);
    }

    /**
     * Decodes one byte through the table. The mask b & 0xFF turns the signed byte into its
     * unsigned value 0–255 before it is boxed to an Integer key. Without the mask, (byte) 0x80
     * would look up key -128 and find no entry, and unboxing the null result would throw a
     * NullPointerException. Example: byte 0x41 gives key 65, entry 65, char 'A'; byte (byte) 0xC9
     * gives key 201, entry 0x3F, char '?'.
     */
    @Override
    protected final char decodeByte(final byte b) {
        // (int) unboxes the stored Integer and (char) narrows it. Every stored value is at most
        // 8711, so it fits in a char unchanged.
        return (char) (int) byteToCharMap.get(b & 0xFF);
    }

    // Characters from 127 up are folded to a similar ASCII character, or '?' when there is none.
    @Override
    protected final byte encodeChar(char c) {
        // Fast path: code units 0–126 are their own byte, which is why '$' and '~' have no case
        // below even though they decode differently. Example: 'z' (122) returns byte 122 without
        // reaching the switch.
        if (c < 127)
            return (byte) c;
        // Remaining chars are matched against constant case labels, grouped by the ASCII char they
        // fold to. The order of the groups does not affect results because each label appears
        // once, and a repeated label would not compile. Every return value is an ASCII char, so
        // the narrowing to byte never goes negative.
        switch (c) {
            // The no-break space U+00A0 and the spaces U+2000–U+2006 fold to a plain space. U+2007
            // through U+200A have no case and become '?'.
            case '\u00A0':
            case '\u2000':
            case '\u2001':
            case '\u2002':
            case '\u2003':
            case '\u2004':
            case '\u2005':
            case '\u2006':
                return ' ';
            // Some signs fold to letters or punctuation of similar form: U+00A1 gives '!', U+00A2
            // gives lowercase 'c', and U+00A9 gives uppercase 'C'.
            case '\u00A1':
            case '\uFF01':
                return '!';
            case '\u00A2':
            case '\u00E7':
            case '\u0107':
            case '\u0109':
            case '\u010B':
            case '\u010D':
            case '\uFF43':
                return 'c';
            case '\u00A4':
            case '\uFF04':
                return '$';
            case '\u00A5':
            case '\u00DD':
            case '\u0176':
            case '\u0178':
            case '\uFF39':
                return 'Y';
            case '\u00A6':
            case '\uFF5C':
                return '|';
            case '\u00A9':
            case '\u00C7':
            case '\u0106':
            case '\u0108':
            case '\u010A':
            case '\u010C':
            case '\uFF23':
                return 'C';
            // Lowercase a-variants, including the ordinal indicator U+00AA and the ligature
            // U+00E6, collapse to 'a'. Because one char yields one byte, a ligature keeps only its
            // first letter; likewise U+00C6 gives 'A', and U+0152 and U+0153 give 'O' and 'o'.
            case '\u00AA':
            case '\u00E0':
            case '\u00E1':
            case '\u00E2':
            case '\u00E3':
            case '\u00E4':
            case '\u00E5':
            case '\u00E6':
            case '\u0101':
            case '\u0103':
            case '\u0105':
            case '\u01CE':
            case '\u01DF':
            case '\uFF41':
                return 'a';
            case '\u00AB':
            case '\u2039':
            case '\uFF1C':
                return '<';
            // The middle dot, the bullet and the ellipsis U+2026 each give a single '.', so an
            // ellipsis becomes one dot, not three.
            case '\u00B7':
            case '\u2022':
            case '\u2026':
            case '\uFF0E':
                return '.';
            case '\u00B8':
            case '\u201A':
            case '\uFF0C':
                return ',';
            // The superscripts U+00B9, U+00B2 and U+00B3, found here and further down, fold to the
            // plain digits 1, 2 and 3, beside their fullwidth forms.
            case '\u00B9':
            case '\uFF11':
                return '1';
            case '\u00BA':
            case '\u00F2':
            case '\u00F3':
            case '\u00F4':
            case '\u00F5':
            case '\u00F6':
            case '\u00F8':
            case '\u014D':
            case '\u014F':
            case '\u0151':
            case '\u0153':
            case '\u01A1':
            case '\u01D2':
            case '\u01EB':
            case '\u01ED':
            case '\uFF4F':
                return 'o';
            case '\u00BB':
            case '\u203A':
            case '\uFF1E':
                return '>';
            // The soft hyphen, the hyphens U+2010–U+2011 and the dashes U+2013–U+2014 fold to '-'.
            // U+2012 and U+2015 have no case and become '?'.
            case '\u00AD':
            case '\u2010':
            case '\u2011':
            case '\u2013':
            case '\u2014':
            case '\uFF0D':
                return '-';
            case '\u00AE':
            case '\u0154':
            case '\u0156':
            case '\u0158':
            case '\uFF32':
                return 'R';
            case '\u00B2':
            case '\uFF12':
                return '2';
            case '\u00B3':
            case '\uFF13':
                return '3';
            case '\u00C0':
            case '\u00C1':
            case '\u00C2':
            case '\u00C3':
            case '\u00C4':
            case '\u00C5':
            case '\u00C6':
            case '\u0100':
            case '\u0102':
            case '\u0104':
            case '\u01CD':
            case '\u01DE':
            case '\uFF21':
                return 'A';
            case '\u00C8':
            case '\u00C9':
            case '\u00CA':
            case '\u00CB':
            case '\u0112':
            case '\u0114':
            case '\u0116':
            case '\u0118':
            case '\u011A':
            case '\uFF25':
                return 'E';
            case '\u00CC':
            case '\u00CD':
            case '\u00CE':
            case '\u00CF':
            case '\u0128':
            case '\u012A':
            case '\u012C':
            case '\u012E':
            // U+0130 folds to 'I' in this group, while the dotless U+0131 sits in the lowercase
            // group and folds to 'i'.
            case '\u0130':
            case '\u0197':
            case '\u01CF':
            case '\uFF29':
                return 'I';
            // U+00D0 and U+0110 fold to 'D', and U+0111 folds to 'd'. U+00F0, U+00DE, U+00FE,
            // U+00DF, U+00D7 and U+00F7 have no case anywhere in the switch, so they become '?'.
            case '\u00D0':
            case '\u010E':
            case '\u0110':
            case '\u0189':
            case '\uFF24':
                return 'D';
            case '\u00D1':
            case '\u0143':
            case '\u0145':
            case '\u0147':
            case '\uFF2E':
                return 'N';
            case '\u00D2':
            case '\u00D3':
            case '\u00D4':
            case '\u00D5':
            case '\u00D6':
            case '\u00D8':
            case '\u014C':
            case '\u014E':
            case '\u0150':
            case '\u0152':
            case '\u019F':
            case '\u01A0':
            case '\u01D1':
            case '\u01EA':
            case '\u01EC':
            case '\uFF2F':
                return 'O';
            case '\u00F9':
            case '\u00FA':
            case '\u00FB':
            case '\u00FC':
            case '\u0169':
            case '\u016B':
            case '\u016D':
            case '\u016F':
            case '\u0171':
            case '\u0173':
            case '\u01B0':
            case '\u01D4':
            case '\u01D6':
            case '\u01D8':
            case '\u01DA':
            case '\u01DC':
            case '\uFF55':
                return 'u';
            case '\u00FD':
            case '\u00FF':
            case '\u0177':
            case '\uFF59':
                return 'y';
            case '\u010F':
            case '\u0111':
            case '\uFF44':
                return 'd';
            case '\u00E8':
            case '\u00E9':
            case '\u00EA':
            case '\u00EB':
            case '\u0113':
            case '\u0115':
            case '\u0117':
            case '\u0119':
            case '\u011B':
            case '\uFF45':
                return 'e';
            case '\u011C':
            case '\u011E':
            case '\u0120':
            case '\u0122':
            case '\u01E4':
            case '\u01E6':
            case '\uFF27':
                return 'G';
            case '\u011D':
            case '\u011F':
            case '\u0121':
            case '\u0123':
            case '\u01E5':
            case '\u01E7':
            case '\u0261':
            case '\uFF47':
                return 'g';
            case '\u0124':
            case '\u0126':
            case '\uFF28':
                return 'H';
            case '\u0125':
            case '\u0127':
            case '\uFF48':
                return 'h';
            case '\u00EC':
            case '\u00ED':
            case '\u00EE':
            case '\u00EF':
            case '\u0129':
            case '\u012B':
            case '\u012D':
            case '\u012F':
            case '\u0131':
            case '\u01D0':
            case '\uFF49':
                return 'i';
            case '\u0134':
            case '\uFF2A':
                return 'J';
            case '\u0135':
            case '\u01F0':
            case '\uFF4A':
                return 'j';
            case '\u0136':
            case '\u01E8':
            case '\uFF2B':
                return 'K';
            case '\u0137':
            case '\u01E9':
            case '\uFF4B':
                return 'k';
            case '\u0139':
            case '\u013B':
            case '\u013D':
            case '\u0141':
            case '\uFF2C':
                return 'L';
            case '\u013A':
            case '\u013C':
            case '\u013E':
            case '\u0142':
            case '\u019A':
            case '\uFF4C':
                return 'l';
            case '\u00F1':
            case '\u0144':
            case '\u0146':
            case '\u0148':
            case '\uFF4E':
                return 'n';
            case '\u0155':
            case '\u0157':
            case '\u0159':
            case '\uFF52':
                return 'r';
            case '\u015A':
            case '\u015C':
            case '\u015E':
            case '\u0160':
            case '\uFF33':
                return 'S';
            case '\u015B':
            case '\u015D':
            case '\u015F':
            case '\u0161':
            case '\uFF53':
                return 's';
            case '\u0162':
            case '\u0164':
            case '\u0166':
            case '\u01AE':
            // U+2122 folds to just 'T', keeping one letter because each char yields exactly one
            // byte.
            case '\u2122':
            case '\uFF34':
                return 'T';
            case '\u0163':
            case '\u0165':
            case '\u0167':
            case '\u01AB':
            case '\uFF54':
                return 't';
            case '\u00D9':
            case '\u00DA':
            case '\u00DB':
            case '\u00DC':
            case '\u0168':
            case '\u016A':
            case '\u016C':
            case '\u016E':
            case '\u0170':
            case '\u0172':
            case '\u01AF':
            case '\u01D3':
            case '\u01D5':
            case '\u01D7':
            case '\u01D9':
            case '\u01DB':
            case '\uFF35':
                return 'U';
            case '\u0174':
            case '\uFF37':
                return 'W';
            case '\u0175':
            case '\uFF57':
                return 'w';
            case '\u0179':
            case '\u017B':
            case '\u017D':
            case '\uFF3A':
                return 'Z';
            case '\u017A':
            case '\u017C':
            case '\u017E':
            case '\u01B6':
            case '\uFF5A':
                return 'z';
            case '\u0180':
            case '\uFF42':
                return 'b';
            case '\u0191':
            case '\uFF26':
                return 'F';
            case '\u0192':
            case '\uFF46':
                return 'f';
            // Modifier letters, the prime U+2032 and the curly single quotes U+2018–U+2019 fold to
            // the ASCII apostrophe. U+201B has no case and becomes '?'.
            case '\u02B9':
            case '\u02BC':
            case '\u02C8':
            case '\u2018':
            case '\u2019':
            case '\u2032':
            case '\uFF07':
                return '\'';
            // Double-quote forms, including the combining U+030E and the low quote U+201E, fold to
            // the ASCII double quote. U+201F has no case.
            case '\u02BA':
            case '\u030E':
            case '\u201C':
            case '\u201D':
            case '\u201E':
            case '\uFF02':
                return '"';
            // Combining marks appear only in this group and the grave, underscore, tilde and
            // double-quote groups; any other combining mark becomes '?'. Example: a decomposed 'e'
            // followed by U+0301 encodes as two bytes, 'e' from the pass-through and then '?'.
            case '\u02C4':
            case '\u02C6':
            case '\u0302':
            case '\uFF3E':
                return '^';
            case '\u02CB':
            case '\u0300':
            case '\u2035':
            case '\uFF40':
                return '`';
            case '\u02CD':
            case '\u0331':
            case '\u0332':
            case '\uFF3F':
                return '_';
            // U+203E folds to '~' (126), which matches decodeByte turning byte 126 into 8254
            // (0x203E), so that pair round-trips.
            case '\u02DC':
            case '\u0303':
            case '\u203E':
            case '\uFF5E':
                return '~';
            // The only case that returns 127. It matches decodeByte turning byte 127 into 8711
            // (0x2207), so U+2207 is the one char that encodes to byte 127.
            case '\u2207':
                return '\u007F';
            // The fullwidth forms U+FF01–U+FF5E each fold to their code unit minus 0xFEE0, either
            // in the groups above or in the single cases from here on. Example: U+FF21 − 0xFEE0 =
            // 0x41, which is 'A'. U+FF1F has no case, but the default '?' gives the same byte as
            // that rule.
            case '\uFF03':
                return '#';
            case '\uFF05':
                return '%';
            case '\uFF06':
                return '&';
            case '\uFF08':
                return '(';
            case '\uFF09':
                return ')';
            case '\uFF0A':
                return '*';
            case '\uFF0B':
                return '+';
            case '\uFF0F':
                return '/';
            case '\uFF10':
                return '0';
            case '\uFF14':
                return '4';
            case '\uFF15':
                return '5';
            case '\uFF16':
                return '6';
            case '\uFF17':
                return '7';
            case '\uFF18':
                return '8';
            case '\uFF19':
                return '9';
            case '\uFF1A':
                return ':';
            case '\uFF1B':
                return ';';
            case '\uFF1D':
                return '=';
            case '\uFF20':
                return '@';
            case '\uFF22':
                return 'B';
            case '\uFF2D':
                return 'M';
            case '\uFF30':
                return 'P';
            case '\uFF31':
                return 'Q';
            case '\uFF36':
                return 'V';
            case '\uFF38':
                return 'X';
            case '\uFF3B':
                return '[';
            case '\uFF3C':
                // Code unit 0xFF3C − 0xFEE0 = 0x5C, the backslash, written escaped because a bare
                // backslash cannot stand alone in a char literal.
                return '\\';
            case '\uFF3D':
                return ']';
            case '\uFF4D':
                return 'm';
            case '\uFF50':
                return 'p';
            case '\uFF51':
                return 'q';
            case '\uFF56':
                return 'v';
            case '\uFF58':
                return 'x';
            case '\uFF5B':
                return '{';
            case '\uFF5D':
                return '}';

            // Anything unmatched returns '?', so the output cannot tell a real '?' from a char
            // with no fold. This covers char 127, CJK and other letters not listed above, and each
            // surrogate half. A supplementary character passed in as its two halves therefore
            // yields two '?' bytes.
            default:
                return '?';
        }
    }
}
