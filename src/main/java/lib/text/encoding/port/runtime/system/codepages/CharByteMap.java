/*
 * Converts between chars and single bytes for code page 20106 using two static tables that are
 * filled once when the class loads. decodeTable gives the code point for each of the 256 byte
 * values, and encodeTable is its inverse, built in the same static block right after decodeTable
 * is complete. encodeChar first tries a switch that folds look-alike characters onto ASCII bytes,
 * such as accented Latin letters, fullwidth forms, curly quotes, dashes and special spaces. Only
 * then does it consult encodeTable, falling back to '?'. decodeByte is a single decodeTable lookup
 * on the unsigned byte value. Both tables are only written inside the static initializer, so every
 * instance shares the same read-only data.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

// Single-byte code page 20106: 7-bit ASCII with national replacements; bytes 128-255 decode to '?'.
public class CharByteMap extends SingleByteCodec3 {

    /**
     * Keyed by the unsigned byte value 0..255, holding the code point that byte decodes to; all
     * 256 keys are filled below, so the lookup in decodeByte never returns null.
     */
    private static HashMap<Integer, Integer> decodeTable = new HashMap<Integer, Integer>();
    /**
     * Maps a code point back to its byte and ends up with 127 entries, one per byte 0..127 except
     * 63; every stored value is below 128, which keeps byteValue in encodeChar from wrapping
     * negative.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap<Integer, Integer>();
    static {
        // Bytes 0 through 63 decode to the identical code point, covering control codes, space,
        // digits and punctuation up to '?'.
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
        // Byte 64, '@' in plain ASCII, decodes to U+00A7 '§' instead; since no byte decodes to 64,
        // '@' never becomes a key of encodeTable and encodes to '?'.
        decodeTable.put(64, 167);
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
        // Bytes 91-93 ('[', '\\', ']' in plain ASCII) decode to 'Ä' (196), 'Ö' (214) and 'Ü'
        // (220), so encoding 'Ä' later yields byte 91.
        decodeTable.put(91, 196);
        decodeTable.put(92, 214);
        decodeTable.put(93, 220);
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
        // Bytes 123-126 decode to 'ä', 'ö', 'ü' and 'ß', which leaves ASCII '{', '|' and '}'
        // without a byte of their own.
        decodeTable.put(123, 228);
        decodeTable.put(124, 246);
        decodeTable.put(125, 252);
        decodeTable.put(126, 223);
        decodeTable.put(127, 127);
        // Every byte from 128 to 255 decodes to 63 ('?'); listing them all means each masked byte
        // in decodeByte finds a key.
        decodeTable.put(128, 63);
        decodeTable.put(129, 63);
        decodeTable.put(130, 63);
        decodeTable.put(131, 63);
        decodeTable.put(132, 63);
        decodeTable.put(133, 63);
        decodeTable.put(134, 63);
        decodeTable.put(135, 63);
        decodeTable.put(136, 63);
        decodeTable.put(137, 63);
        decodeTable.put(138, 63);
        decodeTable.put(139, 63);
        decodeTable.put(140, 63);
        decodeTable.put(141, 63);
        decodeTable.put(142, 63);
        decodeTable.put(143, 63);
        decodeTable.put(144, 63);
        decodeTable.put(145, 63);
        decodeTable.put(146, 63);
        decodeTable.put(147, 63);
        decodeTable.put(148, 63);
        decodeTable.put(149, 63);
        decodeTable.put(150, 63);
        decodeTable.put(151, 63);
        decodeTable.put(152, 63);
        decodeTable.put(153, 63);
        decodeTable.put(154, 63);
        decodeTable.put(155, 63);
        decodeTable.put(156, 63);
        decodeTable.put(157, 63);
        decodeTable.put(158, 63);
        decodeTable.put(159, 63);
        decodeTable.put(160, 63);
        decodeTable.put(161, 63);
        decodeTable.put(162, 63);
        decodeTable.put(163, 63);
        decodeTable.put(164, 63);
        decodeTable.put(165, 63);
        decodeTable.put(166, 63);
        decodeTable.put(167, 63);
        decodeTable.put(168, 63);
        decodeTable.put(169, 63);
        decodeTable.put(170, 63);
        decodeTable.put(171, 63);
        decodeTable.put(172, 63);
        decodeTable.put(173, 63);
        decodeTable.put(174, 63);
        decodeTable.put(175, 63);
        decodeTable.put(176, 63);
        decodeTable.put(177, 63);
        decodeTable.put(178, 63);
        decodeTable.put(179, 63);
        decodeTable.put(180, 63);
        decodeTable.put(181, 63);
        decodeTable.put(182, 63);
        decodeTable.put(183, 63);
        decodeTable.put(184, 63);
        decodeTable.put(185, 63);
        decodeTable.put(186, 63);
        decodeTable.put(187, 63);
        decodeTable.put(188, 63);
        decodeTable.put(189, 63);
        decodeTable.put(190, 63);
        decodeTable.put(191, 63);
        decodeTable.put(192, 63);
        decodeTable.put(193, 63);
        decodeTable.put(194, 63);
        decodeTable.put(195, 63);
        decodeTable.put(196, 63);
        decodeTable.put(197, 63);
        decodeTable.put(198, 63);
        decodeTable.put(199, 63);
        decodeTable.put(200, 63);
        decodeTable.put(201, 63);
        decodeTable.put(202, 63);
        decodeTable.put(203, 63);
        decodeTable.put(204, 63);
        decodeTable.put(205, 63);
        decodeTable.put(206, 63);
        decodeTable.put(207, 63);
        decodeTable.put(208, 63);
        decodeTable.put(209, 63);
        decodeTable.put(210, 63);
        decodeTable.put(211, 63);
        decodeTable.put(212, 63);
        decodeTable.put(213, 63);
        decodeTable.put(214, 63);
        decodeTable.put(215, 63);
        decodeTable.put(216, 63);
        decodeTable.put(217, 63);
        decodeTable.put(218, 63);
        decodeTable.put(219, 63);
        decodeTable.put(220, 63);
        decodeTable.put(221, 63);
        decodeTable.put(222, 63);
        decodeTable.put(223, 63);
        decodeTable.put(224, 63);
        decodeTable.put(225, 63);
        decodeTable.put(226, 63);
        decodeTable.put(227, 63);
        decodeTable.put(228, 63);
        decodeTable.put(229, 63);
        decodeTable.put(230, 63);
        decodeTable.put(231, 63);
        decodeTable.put(232, 63);
        decodeTable.put(233, 63);
        decodeTable.put(234, 63);
        decodeTable.put(235, 63);
        decodeTable.put(236, 63);
        decodeTable.put(237, 63);
        decodeTable.put(238, 63);
        decodeTable.put(239, 63);
        decodeTable.put(240, 63);
        decodeTable.put(241, 63);
        decodeTable.put(242, 63);
        decodeTable.put(243, 63);
        decodeTable.put(244, 63);
        decodeTable.put(245, 63);
        decodeTable.put(246, 63);
        decodeTable.put(247, 63);
        decodeTable.put(248, 63);
        decodeTable.put(249, 63);
        decodeTable.put(250, 63);
        decodeTable.put(251, 63);
        decodeTable.put(252, 63);
        decodeTable.put(253, 63);
        decodeTable.put(254, 63);
        decodeTable.put(255, 63);

        // Must run after all the puts above so the inverse sees the full table. The values kept
        // are all distinct, so HashMap iteration order cannot change the result.
        for(Map.Entry<Integer,Integer> keyValue : decodeTable.entrySet()) {
            // Skips the 129 bytes that decode to '?', namely 63 itself and 128-255. Without this
            // check they would all write key 63, and whichever came last in iteration would decide
            // what '?' encodes to, for example byte 200. With it, '?' has no entry and still
            // reaches byte 63 through the fallback in encodeChar.
            if(keyValue.getValue() != 63) {
                // Value becomes key, so the pair (91, 196) is stored as 196 -> 91 and 'Ä' encodes
                // to byte 91.
                encodeTable.put(keyValue.getValue(), keyValue.getKey());
            }
        }
    }

    /**
     * Passes the code page number 20106 to the SingleByteCodec3 constructor; the class keeps no
     * per-instance state of its own.
     */
    public CharByteMap () {
        super(20106);
    }

    // Look-alike characters map to their nearest byte; anything else not in the table becomes '?'.
    @Override
    protected final byte encodeChar(char ch) {
        // Exactly one branch of the switch, the default included, assigns this, so it is always
        // set before the return.
        byte answer;
        // No case label below is also a key of encodeTable, so the switch only adds mappings and
        // never overrides the table's own entries.
        switch(ch) {
            // Inverted '¡' and fullwidth '！' both fold to '!' (33).
            case '\u00A1':
            case '\uFF01':{ answer = 33; break; }

            // Cent sign folds to lowercase 'c' (99), the same byte that 'ç' and fullwidth 'ｃ' get
            // further down.
            case '\u00A2':{ answer = 99; break; }

            case '\u00A4':
            case '\uFF04':{ answer = 36; break; }

            // Encoding is many-to-one: 'Ý' (U+00DD) and 'Ÿ' (U+0178) both give 89, which decodes
            // back as plain 'Y', so the accent is lost on a round trip.
            case '\u00A5':
            case '\u00DD':
            case '\u0176':
            case '\u0178':
            case '\uFF39':{ answer = 89; break; }

            case '\u00A9':
            case '\uFF23':{ answer = 67; break; }

            case '\u00AA':{ answer = 97; break; }

            case '\u00AB':{ answer = 60; break; }

            // Soft hyphen, the Unicode hyphens and the en and em dashes all collapse to '-' (45).
            case '\u00AD':
            case '\u2010':
            case '\u2011':
            case '\u2013':
            case '\u2014':
            case '\uFF0D':{ answer = 45; break; }

            case '\u00AE':
            case '\u0154':
            case '\u0156':
            case '\u0158':
            case '\uFF32':{ answer = 82; break; }

            case '\u00B2':
            case '\uFF12':{ answer = 50; break; }

            case '\u00B3':
            case '\uFF13':{ answer = 51; break; }

            // Middle dot, bullet and the ellipsis each become a single '.'; one char always gives
            // one byte, so '…' does not expand to three dots.
            case '\u00B7':
            case '\u2022':
            case '\u2026':
            case '\uFF0E':{ answer = 46; break; }

            case '\u00B8':
            case '\u201A':
            case '\uFF0C':{ answer = 44; break; }

            case '\u00B9':
            case '\uFF11':{ answer = 49; break; }

            case '\u00BA':{ answer = 111; break; }

            case '\u00BB':
            case '\u203A':
            case '\uFF1E':{ answer = 62; break; }

            // Accented capital A forms fold to 'A' (65); U+00C4 'Ä' is not listed, so it reaches
            // the default branch and keeps byte 91 from encodeTable.
            case '\u00C0':
            case '\u00C1':
            case '\u00C2':
            case '\u00C3':
            case '\u00C5':
            case '\u00C6':
            case '\u0100':
            case '\u0102':
            case '\u0104':
            case '\u01CD':
            case '\u01DE':
            case '\uFF21':{ answer = 65; break; }

            case '\u00C7':
            case '\u0106':
            case '\u0108':
            case '\u010A':
            case '\u010C':{ answer = 67; break; }

            case '\u00C8':
            case '\u00C9':
            case '\u00CA':
            case '\u00CB':
            case '\u0112':
            case '\u0114':
            case '\u0116':
            case '\u0118':
            case '\u011A':
            case '\uFF25':{ answer = 69; break; }

            case '\u00CC':
            case '\u00CD':
            case '\u00CE':
            case '\u00CF':
            case '\u0128':
            case '\u012A':
            case '\u012C':
            case '\u012E':
            case '\u0130':
            case '\u0197':
            case '\u01CF':
            case '\uFF29':{ answer = 73; break; }

            case '\u00D0':
            case '\u010E':
            case '\u0110':
            case '\u0189':
            case '\uFF24':{ answer = 68; break; }

            case '\u00D1':
            case '\u0143':
            case '\u0145':
            case '\u0147':
            case '\uFF2E':{ answer = 78; break; }

            // U+00D6 'Ö' is absent from this group, so it encodes through encodeTable to byte 92
            // rather than to 'O'.
            case '\u00D2':
            case '\u00D3':
            case '\u00D4':
            case '\u00D5':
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
            case '\uFF2F':{ answer = 79; break; }

            case '\u00D9':
            case '\u00DA':
            case '\u00DB':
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
            case '\uFF35':{ answer = 85; break; }

            // U+00E4 'ä' is absent here as well and encodes to byte 123 via the default branch.
            case '\u00E0':
            case '\u00E1':
            case '\u00E2':
            case '\u00E3':
            case '\u00E5':
            case '\u00E6':
            case '\u0101':
            case '\u0103':
            case '\u0105':
            case '\u01CE':
            case '\u01DF':
            case '\uFF41':{ answer = 97; break; }

            case '\u00E7':
            case '\u0107':
            case '\u0109':
            case '\u010B':
            case '\u010D':
            case '\uFF43':{ answer = 99; break; }

            case '\u00E8':
            case '\u00E9':
            case '\u00EA':
            case '\u00EB':
            case '\u0113':
            case '\u0115':
            case '\u0117':
            case '\u0119':
            case '\u011B':
            case '\uFF45':{ answer = 101; break; }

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
            case '\uFF49':{ answer = 105; break; }

            case '\u010F':
            case '\u0111':
            case '\uFF44':{ answer = 100; break; }

            case '\u00F1':
            case '\u0144':
            case '\u0146':
            case '\u0148':
            case '\uFF4E':{ answer = 110; break; }

            case '\u00F2':
            case '\u00F3':
            case '\u00F4':
            case '\u00F5':
            case '\u00F8':
            case '\u014D':
            case '\u014F':
            case '\u0151':
            case '\u0153':
            case '\u01A1':
            case '\u01D2':
            case '\u01EB':
            case '\u01ED':
            case '\uFF4F':{ answer = 111; break; }

            case '\u00F9':
            case '\u00FA':
            case '\u00FB':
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
            case '\uFF55':{ answer = 117; break; }

            case '\u00FD':
            case '\u00FF':
            case '\u0177':
            case '\uFF59':{ answer = 121; break; }

            case '\u011C':
            case '\u011E':
            case '\u0120':
            case '\u0122':
            case '\u01E4':
            case '\u01E6':
            case '\uFF27':{ answer = 71; break; }

            case '\u011D':
            case '\u011F':
            case '\u0121':
            case '\u0123':
            case '\u01E5':
            case '\u01E7':
            // U+0261, the script small g, folds to 'g' (103) together with the accented g forms.
            case '\u0261':
            case '\uFF47':{ answer = 103; break; }

            case '\u0124':
            case '\u0126':
            case '\uFF28':{ answer = 72; break; }

            case '\u0125':
            case '\u0127':
            case '\uFF48':{ answer = 104; break; }

            case '\u0134':
            case '\uFF2A':{ answer = 74; break; }

            case '\u0135':
            case '\u01F0':
            case '\uFF4A':{ answer = 106; break; }

            case '\u0136':
            case '\u01E8':
            case '\uFF2B':{ answer = 75; break; }

            case '\u0137':
            case '\u01E9':
            case '\uFF4B':{ answer = 107; break; }

            case '\u0139':
            case '\u013B':
            case '\u013D':
            case '\u0141':
            case '\uFF2C':{ answer = 76; break; }

            case '\u013A':
            case '\u013C':
            case '\u013E':
            case '\u0142':
            case '\u019A':
            case '\uFF4C':{ answer = 108; break; }

            case '\u0155':
            case '\u0157':
            case '\u0159':
            case '\uFF52':{ answer = 114; break; }

            case '\u015A':
            case '\u015C':
            case '\u015E':
            case '\u0160':
            case '\uFF33':{ answer = 83; break; }

            case '\u015B':
            case '\u015D':
            case '\u015F':
            case '\u0161':
            case '\uFF53':{ answer = 115; break; }

            case '\u0162':
            case '\u0164':
            case '\u0166':
            case '\u01AE':
            // The trademark sign U+2122 folds to a single 'T' (84) along with the accented capital
            // T forms.
            case '\u2122':
            case '\uFF34':{ answer = 84; break; }

            case '\u0163':
            case '\u0165':
            case '\u0167':
            case '\u01AB':
            case '\uFF54':{ answer = 116; break; }

            case '\u0174':
            case '\uFF37':{ answer = 87; break; }

            case '\u0175':
            case '\uFF57':{ answer = 119; break; }

            case '\u0179':
            case '\u017B':
            case '\u017D':
            case '\uFF3A':{ answer = 90; break; }

            case '\u017A':
            case '\u017C':
            case '\u017E':
            case '\u01B6':
            case '\uFF5A':{ answer = 122; break; }

            case '\u0180':
            case '\uFF42':{ answer = 98; break; }

            case '\u0191':
            case '\uFF26':{ answer = 70; break; }

            case '\u0192':
            case '\uFF46':{ answer = 102; break; }

            // Modifier letters, the prime and single curly quotes all fold to the apostrophe (39).
            case '\u02B9':
            case '\u02BC':
            case '\u02C8':
            case '\u2018':
            case '\u2019':
            case '\u2032':
            case '\uFF07':{ answer = 39; break; }

            case '\u02BA':
            // Combining marks listed in these cases are encoded as standalone characters; U+030E
            // becomes '"' (34) like the double curly quotes.
            case '\u030E':
            case '\u201C':
            case '\u201D':
            case '\u201E':
            case '\uFF02':{ answer = 34; break; }

            case '\u02C4':
            case '\u02C6':
            case '\u0302':
            case '\uFF3E':{ answer = 94; break; }

            case '\u02CB':
            case '\u0300':
            case '\u2035':
            case '\uFF40':{ answer = 96; break; }

            case '\u02CD':
            case '\u0331':
            case '\u0332':
            case '\uFF3F':{ answer = 95; break; }

            // Plain '~' needs its own case: byte 126 decodes to 'ß', so 126 never becomes a key of
            // encodeTable, and without this case '~' would encode to '?'.
            case '~':
            case '\u02DC':
            case '\u0303':
            case '\uFF5E':{ answer = 126; break; }

            // No-break space and the spaces U+2000 through U+2006 all become ASCII space (32).
            case '\u00A0':
            case '\u2000':
            case '\u2001':
            case '\u2002':
            case '\u2003':
            case '\u2004':
            case '\u2005':
            case '\u2006':{ answer = 32; break; }

            case '\u2039':
            case '\uFF1C':{ answer = 60; break; }

            // Each fullwidth form from here on is its ASCII counterpart plus 0xFEE0, e.g. U+FF03
            // minus 0xFEE0 is 0x23, so '＃' encodes to 35 '#'.
            case '\uFF03':{ answer = 35; break; }

            case '\uFF05':{ answer = 37; break; }

            case '\uFF06':{ answer = 38; break; }

            case '\uFF08':{ answer = 40; break; }

            case '\uFF09':{ answer = 41; break; }

            case '\uFF0A':{ answer = 42; break; }

            case '\uFF0B':{ answer = 43; break; }

            case '\uFF0F':{ answer = 47; break; }

            case '\uFF10':{ answer = 48; break; }

            case '\uFF14':{ answer = 52; break; }

            case '\uFF15':{ answer = 53; break; }

            case '\uFF16':{ answer = 54; break; }

            case '\uFF17':{ answer = 55; break; }

            case '\uFF18':{ answer = 56; break; }

            case '\uFF19':{ answer = 57; break; }

            case '\uFF1A':{ answer = 58; break; }

            case '\uFF1B':{ answer = 59; break; }

            case '\uFF1D':{ answer = 61; break; }

            case '\uFF22':{ answer = 66; break; }

            case '\uFF2D':{ answer = 77; break; }

            case '\uFF30':{ answer = 80; break; }

            case '\uFF31':{ answer = 81; break; }

            case '\uFF36':{ answer = 86; break; }

            case '\uFF38':{ answer = 88; break; }

            case '\uFF4D':{ answer = 109; break; }

            case '\uFF50':{ answer = 112; break; }

            case '\uFF51':{ answer = 113; break; }

            case '\uFF56':{ answer = 118; break; }

            case '\uFF58':{ answer = 120; break; }

            // Reached for every char not named in a case, including all ASCII except '~' and the
            // umlaut letters and '§' kept by encodeTable.
            default: {
                // The cast widens the char to its code point so it matches the Integer keys; 'a'
                // (97) is found and gives 97, while '@' (64) or '{' (123) is not found and falls
                // through.
                if(encodeTable.containsKey((int) ch)) {
                    // Cannot produce a negative byte because every value in encodeTable is a byte
                    // number below 128.
                    answer = encodeTable.get((int) ch).byteValue();
                } else {
                    // Unmapped chars such as '@', '[', '{' or any CJK character become 63, which a
                    // decoder cannot tell apart from a real '?'.
                    answer = '?';
                }
            }
        }

        return answer;
    }

    @Override
    protected final char decodeByte(byte b) {
        // The mask turns the signed byte into 0..255: (byte)0xC8 is -56 and becomes 200, which
        // decodes to '?'. Without it get(-56) would return null and intValue would throw a
        // NullPointerException. The cast to char is exact since every stored value is at most 252.
        return (char) decodeTable.get(b & 0xFF).intValue();
    }
}
