/*
 * Single-byte codec built on two static maps that every instance shares. The static initializer
 * fills decodeTable with an entry for each byte value from 0 to 255, then inverts it into
 * encodeTable. decodeByte reads decodeTable directly. encodeChar first tries encodeTable, then
 * maps fullwidth forms onto the byte of their ASCII form, and writes '?' for anything else. A char
 * outside the table can therefore come back from a round trip as '?', while any byte 0–255 decodes
 * to some char.
 */
package lib.text.encoding.port.runtime.system.codepages;

/**
 * The base class is handed the per-char hooks below; the whole mapping lives in the two static
 * tables.
 */
public class Windows1257Codec extends SingleByteCodec3 {

    /**
     * Key is the unsigned byte value (0–255), value is the char code it decodes to.
     */
    private static java.util.HashMap<Integer, Integer> decodeTable = new java.util.HashMap<Integer, Integer>();
    /**
     * Inverse of decodeTable, keyed by char code. It is filled only once decodeTable is complete,
     * at the end of the static block.
     */
    private static java.util.HashMap<Integer, Integer> encodeTable = new java.util.HashMap<Integer, Integer>();


    static {
        // Bytes 0–127 map to the same code, so plain ASCII passes through unchanged in both
        // directions.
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
        decodeTable.put(127, 127);
        // From 128 up the table mixes identity entries such as 129 -> 129 with bytes that decode
        // to a different code, such as 128 -> 8364.
        decodeTable.put(128, 8364);
        decodeTable.put(129, 129);
        decodeTable.put(130, 8218);
        decodeTable.put(131, 131);
        decodeTable.put(132, 8222);
        decodeTable.put(133, 8230);
        decodeTable.put(134, 8224);
        decodeTable.put(135, 8225);
        decodeTable.put(136, 136);
        decodeTable.put(137, 8240);
        decodeTable.put(138, 138);
        decodeTable.put(139, 8249);
        decodeTable.put(140, 140);
        // Some high bytes decode to a code that is itself below 256, for example 141 -> 168, while
        // byte 168 decodes to 216. Both tables therefore have to be used, and no byte can be taken
        // as its own char.
        decodeTable.put(141, 168);
        decodeTable.put(142, 711);
        decodeTable.put(143, 184);
        decodeTable.put(144, 144);
        decodeTable.put(145, 8216);
        decodeTable.put(146, 8217);
        decodeTable.put(147, 8220);
        decodeTable.put(148, 8221);
        decodeTable.put(149, 8226);
        decodeTable.put(150, 8211);
        decodeTable.put(151, 8212);
        decodeTable.put(152, 152);
        decodeTable.put(153, 8482);
        decodeTable.put(154, 154);
        decodeTable.put(155, 8250);
        decodeTable.put(156, 156);
        decodeTable.put(157, 175);
        decodeTable.put(158, 731);
        decodeTable.put(159, 159);
        decodeTable.put(160, 160);
        // Values may be above 255 or even above 60000; decodeByte casts each one to char, which
        // holds any value up to 65535.
        decodeTable.put(161, 63740);
        decodeTable.put(162, 162);
        decodeTable.put(163, 163);
        decodeTable.put(164, 164);
        decodeTable.put(165, 63741);
        decodeTable.put(166, 166);
        decodeTable.put(167, 167);
        decodeTable.put(168, 216);
        decodeTable.put(169, 169);
        decodeTable.put(170, 342);
        decodeTable.put(171, 171);
        decodeTable.put(172, 172);
        decodeTable.put(173, 173);
        decodeTable.put(174, 174);
        decodeTable.put(175, 198);
        decodeTable.put(176, 176);
        decodeTable.put(177, 177);
        decodeTable.put(178, 178);
        decodeTable.put(179, 179);
        decodeTable.put(180, 180);
        decodeTable.put(181, 181);
        decodeTable.put(182, 182);
        decodeTable.put(183, 183);
        decodeTable.put(184, 248);
        decodeTable.put(185, 185);
        decodeTable.put(186, 343);
        decodeTable.put(187, 187);
        decodeTable.put(188, 188);
        decodeTable.put(189, 189);
        decodeTable.put(190, 190);
        decodeTable.put(191, 230);
        decodeTable.put(192, 260);
        decodeTable.put(193, 302);
        decodeTable.put(194, 256);
        decodeTable.put(195, 262);
        decodeTable.put(196, 196);
        decodeTable.put(197, 197);
        decodeTable.put(198, 280);
        decodeTable.put(199, 274);
        decodeTable.put(200, 268);
        decodeTable.put(201, 201);
        decodeTable.put(202, 377);
        decodeTable.put(203, 278);
        decodeTable.put(204, 290);
        decodeTable.put(205, 310);
        decodeTable.put(206, 298);
        decodeTable.put(207, 315);
        decodeTable.put(208, 352);
        decodeTable.put(209, 323);
        decodeTable.put(210, 325);
        decodeTable.put(211, 211);
        decodeTable.put(212, 332);
        decodeTable.put(213, 213);
        decodeTable.put(214, 214);
        decodeTable.put(215, 215);
        decodeTable.put(216, 370);
        decodeTable.put(217, 321);
        decodeTable.put(218, 346);
        decodeTable.put(219, 362);
        decodeTable.put(220, 220);
        decodeTable.put(221, 379);
        decodeTable.put(222, 381);
        decodeTable.put(223, 223);
        decodeTable.put(224, 261);
        decodeTable.put(225, 303);
        decodeTable.put(226, 257);
        decodeTable.put(227, 263);
        decodeTable.put(228, 228);
        decodeTable.put(229, 229);
        decodeTable.put(230, 281);
        decodeTable.put(231, 275);
        decodeTable.put(232, 269);
        decodeTable.put(233, 233);
        decodeTable.put(234, 378);
        decodeTable.put(235, 279);
        decodeTable.put(236, 291);
        decodeTable.put(237, 311);
        decodeTable.put(238, 299);
        decodeTable.put(239, 316);
        decodeTable.put(240, 353);
        decodeTable.put(241, 324);
        decodeTable.put(242, 326);
        decodeTable.put(243, 243);
        decodeTable.put(244, 333);
        decodeTable.put(245, 245);
        decodeTable.put(246, 246);
        decodeTable.put(247, 247);
        decodeTable.put(248, 371);
        decodeTable.put(249, 322);
        decodeTable.put(250, 347);
        decodeTable.put(251, 363);
        decodeTable.put(252, 252);
        decodeTable.put(253, 380);
        decodeTable.put(254, 382);
        // Byte 255 is the last of the 256 keys, so every result of b & 0xFF used in decodeByte has
        // an entry.
        decodeTable.put(255, 729);
        // The inverse map gets one entry per distinct decoded value. For example, the entry 128 ->
        // 8364 becomes 8364 -> 128.
        for (java.util.Map.Entry<Integer, Integer> pair : decodeTable.entrySet())
            encodeTable.put(pair.getValue(), pair.getKey());
    }


    /**
     * 1257 is passed to the base constructor as the code page number.
     */
    public Windows1257Codec() {
        super(1257);
    }


    /**
     * Looks the char's code up in encodeTable first and falls back to the switch only on a miss.
     * The switch returns either the byte of a visible ASCII char or '?'.
     */
    @Override
    protected final byte encodeChar(char ch) {
        // A hit returns the stored byte value narrowed to a byte, so values above 127 go negative:
        // char 8364 gives 128, stored as byte -128. decodeByte undoes this with & 0xFF.
        if (encodeTable.containsKey((int) ch))
            return ((byte) ((int) (encodeTable.get((int) ch))));
        // fullwidth forms fall back to their ASCII counterparts
        switch (ch) {
            // Each fullwidth case sits 65248 above its ASCII char, so '！' (65281) gives '!' (33).
            // None of these codes is a value in decodeTable, so they always reach this switch.
            case '！':
                return (byte) '!';
            case '＂':
                return (byte) '"';
            case '＃':
                return (byte) '#';
            case '＄':
                return (byte) '$';
            case '％':
                return (byte) '%';
            case '＆':
                return (byte) '&';
            case '＇':
                return (byte) '\'';
            case '（':
                return (byte) '(';
            case '）':
                return (byte) ')';
            case '＊':
                return (byte) '*';
            case '＋':
                return (byte) '+';
            case '，':
                return (byte) ',';
            case '－':
                return (byte) '-';
            case '．':
                return (byte) '.';
            case '／':
                return (byte) '/';
            // Fullwidth digits map to the bytes of '0'–'9' (48–57).
            case '０':
                return (byte) '0';
            case '１':
                return (byte) '1';
            case '２':
                return (byte) '2';
            case '３':
                return (byte) '3';
            case '４':
                return (byte) '4';
            case '５':
                return (byte) '5';
            case '６':
                return (byte) '6';
            case '７':
                return (byte) '7';
            case '８':
                return (byte) '8';
            case '９':
                return (byte) '9';
            case '：':
                return (byte) ':';
            case '；':
                return (byte) ';';
            case '＜':
                return (byte) '<';
            case '＝':
                return (byte) '=';
            case '＞':
                return (byte) '>';
            case '＠':
                return (byte) '@';
            // Fullwidth capitals map to 'A'–'Z' (65–90), so 'Ａ' (65313) encodes as 65.
            case 'Ａ':
                return (byte) 'A';
            case 'Ｂ':
                return (byte) 'B';
            case 'Ｃ':
                return (byte) 'C';
            case 'Ｄ':
                return (byte) 'D';
            case 'Ｅ':
                return (byte) 'E';
            case 'Ｆ':
                return (byte) 'F';
            case 'Ｇ':
                return (byte) 'G';
            case 'Ｈ':
                return (byte) 'H';
            case 'Ｉ':
                return (byte) 'I';
            case 'Ｊ':
                return (byte) 'J';
            case 'Ｋ':
                return (byte) 'K';
            case 'Ｌ':
                return (byte) 'L';
            case 'Ｍ':
                return (byte) 'M';
            case 'Ｎ':
                return (byte) 'N';
            case 'Ｏ':
                return (byte) 'O';
            case 'Ｐ':
                return (byte) 'P';
            case 'Ｑ':
                return (byte) 'Q';
            case 'Ｒ':
                return (byte) 'R';
            case 'Ｓ':
                return (byte) 'S';
            case 'Ｔ':
                return (byte) 'T';
            case 'Ｕ':
                return (byte) 'U';
            case 'Ｖ':
                return (byte) 'V';
            case 'Ｗ':
                return (byte) 'W';
            case 'Ｘ':
                return (byte) 'X';
            case 'Ｙ':
                return (byte) 'Y';
            case 'Ｚ':
                return (byte) 'Z';
            case '［':
                return (byte) '[';
            case '＼':
                return (byte) '\\';
            case '］':
                return (byte) ']';
            case '＾':
                return (byte) '^';
            case '＿':
                return (byte) '_';
            case '｀':
                return (byte) '`';
            // Fullwidth small letters map to 'a'–'z' (97–122).
            case 'ａ':
                return (byte) 'a';
            case 'ｂ':
                return (byte) 'b';
            case 'ｃ':
                return (byte) 'c';
            case 'ｄ':
                return (byte) 'd';
            case 'ｅ':
                return (byte) 'e';
            case 'ｆ':
                return (byte) 'f';
            case 'ｇ':
                return (byte) 'g';
            case 'ｈ':
                return (byte) 'h';
            case 'ｉ':
                return (byte) 'i';
            case 'ｊ':
                return (byte) 'j';
            case 'ｋ':
                return (byte) 'k';
            case 'ｌ':
                return (byte) 'l';
            case 'ｍ':
                return (byte) 'm';
            case 'ｎ':
                return (byte) 'n';
            case 'ｏ':
                return (byte) 'o';
            case 'ｐ':
                return (byte) 'p';
            case 'ｑ':
                return (byte) 'q';
            case 'ｒ':
                return (byte) 'r';
            case 'ｓ':
                return (byte) 's';
            case 'ｔ':
                return (byte) 't';
            case 'ｕ':
                return (byte) 'u';
            case 'ｖ':
                return (byte) 'v';
            case 'ｗ':
                return (byte) 'w';
            case 'ｘ':
                return (byte) 'x';
            case 'ｙ':
                return (byte) 'y';
            case 'ｚ':
                return (byte) 'z';
            case '｛':
                return (byte) '{';
            case '｜':
                return (byte) '|';
            case '｝':
                return (byte) '}';
            // '～' (65374) is the last fullwidth form handled and gives '~' (126).
            case '～':
                return (byte) '~';
            // Any other char missing from encodeTable becomes '?' (63), which then decodes as a
            // real '?'. The substitution cannot be told apart after encoding.
            default:
                return (byte) '?';
        }
    }


    /**
     * Widens the signed byte to 0–255 with & 0xFF, reads the decoded code from decodeTable and
     * casts it to char. For example, byte -128 gives key 128, and 8364 is returned as a char.
     */
    @Override
    protected final char decodeByte(byte b) {
        // All 256 keys are present, so get never returns null here and the unboxing cannot fail.
        return ((char) ((int) (decodeTable.get(b & 0xFF))));
    }

}
