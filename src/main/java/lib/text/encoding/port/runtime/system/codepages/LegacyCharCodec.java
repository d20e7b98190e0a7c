package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a 7-bit single-byte codec. Encoding maps national letters to the ASCII positions they
 * replace and folds many other Latin characters to a plain base letter. Decoding is a fixed lookup
 * over all 256 byte values.
 */
public class LegacyCharCodec extends SingleByteCodec3
{
   /**
    * Covers all 256 byte values. Bytes 0 to 127 decode mostly as themselves, except the
    * national-letter positions 36, 64, 91 to 94, 96 and 123 to 126. Bytes 128 to 255 all decode to
    * '?' (63).
    */
   private static HashMap<Integer, Integer> byteToChar = new HashMap<Integer, Integer>();
   /**
    * Built once from byteToChar in the static block and never changed after that. It maps
    * characters back to bytes for every byte that does not decode to '?'.
    */
   private static HashMap<Integer, Integer> charToByte = new HashMap<Integer, Integer>();
   static
   {
      byteToChar.put(0, 0); // null
      byteToChar.put(1, 1); // start of heading
      byteToChar.put(2, 2); // start of text
      byteToChar.put(3, 3); // end of text
      byteToChar.put(4, 4); // end of transmit
      byteToChar.put(5, 5); // enquiry
      byteToChar.put(6, 6); // acknowledge
      byteToChar.put(7, 7); // bell
      byteToChar.put(8, 8); // backspace
      byteToChar.put(9, 9); // horizontal tab
      byteToChar.put(10, 10); // line feed
      byteToChar.put(11, 11); // vertical tab
      byteToChar.put(12, 12); // form feed
      byteToChar.put(13, 13); // carriage return
      byteToChar.put(14, 14); // shift out
      byteToChar.put(15, 15); // shift in
      byteToChar.put(16, 16); // data link escape
      byteToChar.put(17, 17); // device control 1
      byteToChar.put(18, 18); // device control 2
      byteToChar.put(19, 19); // device control 3
      byteToChar.put(20, 20); // device control 4
      byteToChar.put(21, 21); // negative acknowledge
      byteToChar.put(22, 22); // synchronous idle
      byteToChar.put(23, 23); // end of transmit block
      byteToChar.put(24, 24); // cancel
      byteToChar.put(25, 25); // end of medium
      byteToChar.put(26, 26); // substitute
      byteToChar.put(27, 27); // escape
      byteToChar.put(28, 28); // file separator
      byteToChar.put(29, 29); // group separator
      byteToChar.put(30, 30); // record separator
      byteToChar.put(31, 31); // unit separator
      byteToChar.put(32, 32); // space
      byteToChar.put(33, 33); // exclamation mark
      byteToChar.put(34, 34); // quotation mark
      byteToChar.put(35, 35); // number sign
      // In this table byte 36 is the currency sign. The encoder sends U+00A4 back to 36, so that
      // character round-trips.
      byteToChar.put(36, 164); // currency sign
      byteToChar.put(37, 37); // percent sign
      byteToChar.put(38, 38); // ampersand
      byteToChar.put(39, 39); // apostrophe
      byteToChar.put(40, 40); // left parenthesis
      byteToChar.put(41, 41); // right parenthesis
      byteToChar.put(42, 42); // asterisk
      byteToChar.put(43, 43); // plus sign
      byteToChar.put(44, 44); // comma
      byteToChar.put(45, 45); // hyphen-minus
      byteToChar.put(46, 46); // full stop
      byteToChar.put(47, 47); // solidus
      byteToChar.put(48, 48); // digit zero
      byteToChar.put(49, 49); // digit one
      byteToChar.put(50, 50); // digit two
      byteToChar.put(51, 51); // digit three
      byteToChar.put(52, 52); // digit four
      byteToChar.put(53, 53); // digit five
      byteToChar.put(54, 54); // digit six
      byteToChar.put(55, 55); // digit seven
      byteToChar.put(56, 56); // digit eight
      byteToChar.put(57, 57); // digit nine
      byteToChar.put(58, 58); // colon
      byteToChar.put(59, 59); // semicolon
      byteToChar.put(60, 60); // less-than sign
      byteToChar.put(61, 61); // equals sign
      byteToChar.put(62, 62); // greater-than sign
      byteToChar.put(63, 63); // question mark
      // Byte 64 decodes as É. The encoder maps U+00C9 back to 64, while '@' is encoded as '?'.
      byteToChar.put(64, 201); // latin capital letter e with acute
      byteToChar.put(65, 65); // latin capital letter a
      byteToChar.put(66, 66); // latin capital letter b
      byteToChar.put(67, 67); // latin capital letter c
      byteToChar.put(68, 68); // latin capital letter d
      byteToChar.put(69, 69); // latin capital letter e
      byteToChar.put(70, 70); // latin capital letter f
      byteToChar.put(71, 71); // latin capital letter g
      byteToChar.put(72, 72); // latin capital letter h
      byteToChar.put(73, 73); // latin capital letter i
      byteToChar.put(74, 74); // latin capital letter j
      byteToChar.put(75, 75); // latin capital letter k
      byteToChar.put(76, 76); // latin capital letter l
      byteToChar.put(77, 77); // latin capital letter m
      byteToChar.put(78, 78); // latin capital letter n
      byteToChar.put(79, 79); // latin capital letter o
      byteToChar.put(80, 80); // latin capital letter p
      byteToChar.put(81, 81); // latin capital letter q
      byteToChar.put(82, 82); // latin capital letter r
      byteToChar.put(83, 83); // latin capital letter s
      byteToChar.put(84, 84); // latin capital letter t
      byteToChar.put(85, 85); // latin capital letter u
      byteToChar.put(86, 86); // latin capital letter v
      byteToChar.put(87, 87); // latin capital letter w
      byteToChar.put(88, 88); // latin capital letter x
      byteToChar.put(89, 89); // latin capital letter y
      byteToChar.put(90, 90); // latin capital letter z
      // Bytes 91 to 94 and 123 to 126 carry national letters. The encoder maps each of those
      // letters back to the same byte, for example U+00E4 to 123.
      byteToChar.put(91, 196); // latin capital letter a with diaeresis
      byteToChar.put(92, 214); // latin capital letter o with diaeresis
      byteToChar.put(93, 197); // latin capital letter a with ring above
      byteToChar.put(94, 220); // latin capital letter u with diaeresis
      byteToChar.put(95, 95); // low line
      byteToChar.put(96, 233); // latin small letter e with acute
      byteToChar.put(97, 97); // latin small letter a
      byteToChar.put(98, 98); // latin small letter b
      byteToChar.put(99, 99); // latin small letter c
      byteToChar.put(100, 100); // latin small letter d
      byteToChar.put(101, 101); // latin small letter e
      byteToChar.put(102, 102); // latin small letter f
      byteToChar.put(103, 103); // latin small letter g
      byteToChar.put(104, 104); // latin small letter h
      byteToChar.put(105, 105); // latin small letter i
      byteToChar.put(106, 106); // latin small letter j
      byteToChar.put(107, 107); // latin small letter k
      byteToChar.put(108, 108); // latin small letter l
      byteToChar.put(109, 109); // latin small letter m
      byteToChar.put(110, 110); // latin small letter n
      byteToChar.put(111, 111); // latin small letter o
      byteToChar.put(112, 112); // latin small letter p
      byteToChar.put(113, 113); // latin small letter q
      byteToChar.put(114, 114); // latin small letter r
      byteToChar.put(115, 115); // latin small letter s
      byteToChar.put(116, 116); // latin small letter t
      byteToChar.put(117, 117); // latin small letter u
      byteToChar.put(118, 118); // latin small letter v
      byteToChar.put(119, 119); // latin small letter w
      byteToChar.put(120, 120); // latin small letter x
      byteToChar.put(121, 121); // latin small letter y
      byteToChar.put(122, 122); // latin small letter z
      byteToChar.put(123, 228); // latin small letter a with diaeresis
      byteToChar.put(124, 246); // latin small letter o with diaeresis
      byteToChar.put(125, 229); // latin small letter a with ring above
      byteToChar.put(126, 252); // latin small letter u with diaeresis
      byteToChar.put(127, 127); // delete
      // From here through byte 255, every byte decodes to '?'. Only 7-bit values carry text in
      // this table.
      byteToChar.put(128, 63);
      byteToChar.put(129, 63);
      byteToChar.put(130, 63);
      byteToChar.put(131, 63);
      byteToChar.put(132, 63);
      byteToChar.put(133, 63);
      byteToChar.put(134, 63);
      byteToChar.put(135, 63);
      byteToChar.put(136, 63);
      byteToChar.put(137, 63);
      byteToChar.put(138, 63);
      byteToChar.put(139, 63);
      byteToChar.put(140, 63);
      byteToChar.put(141, 63);
      byteToChar.put(142, 63);
      byteToChar.put(143, 63);
      byteToChar.put(144, 63);
      byteToChar.put(145, 63);
      byteToChar.put(146, 63);
      byteToChar.put(147, 63);
      byteToChar.put(148, 63);
      byteToChar.put(149, 63);
      byteToChar.put(150, 63);
      byteToChar.put(151, 63);
      byteToChar.put(152, 63);
      byteToChar.put(153, 63);
      byteToChar.put(154, 63);
      byteToChar.put(155, 63);
      byteToChar.put(156, 63);
      byteToChar.put(157, 63);
      byteToChar.put(158, 63);
      byteToChar.put(159, 63);
      byteToChar.put(160, 63);
      byteToChar.put(161, 63);
      byteToChar.put(162, 63);
      byteToChar.put(163, 63);
      byteToChar.put(164, 63);
      byteToChar.put(165, 63);
      byteToChar.put(166, 63);
      byteToChar.put(167, 63);
      byteToChar.put(168, 63);
      byteToChar.put(169, 63);
      byteToChar.put(170, 63);
      byteToChar.put(171, 63);
      byteToChar.put(172, 63);
      byteToChar.put(173, 63);
      byteToChar.put(174, 63);
      byteToChar.put(175, 63);
      byteToChar.put(176, 63);
      byteToChar.put(177, 63);
      byteToChar.put(178, 63);
      byteToChar.put(179, 63);
      byteToChar.put(180, 63);
      byteToChar.put(181, 63);
      byteToChar.put(182, 63);
      byteToChar.put(183, 63);
      byteToChar.put(184, 63);
      byteToChar.put(185, 63);
      byteToChar.put(186, 63);
      byteToChar.put(187, 63);
      byteToChar.put(188, 63);
      byteToChar.put(189, 63);
      byteToChar.put(190, 63);
      byteToChar.put(191, 63);
      byteToChar.put(192, 63);
      byteToChar.put(193, 63);
      byteToChar.put(194, 63);
      byteToChar.put(195, 63);
      byteToChar.put(196, 63);
      byteToChar.put(197, 63);
      byteToChar.put(198, 63);
      byteToChar.put(199, 63);
      byteToChar.put(200, 63);
      byteToChar.put(201, 63);
      byteToChar.put(202, 63);
      byteToChar.put(203, 63);
      byteToChar.put(204, 63);
      byteToChar.put(205, 63);
      byteToChar.put(206, 63);
      byteToChar.put(207, 63);
      byteToChar.put(208, 63);
      byteToChar.put(209, 63);
      byteToChar.put(210, 63);
      byteToChar.put(211, 63);
      byteToChar.put(212, 63);
      byteToChar.put(213, 63);
      byteToChar.put(214, 63);
      byteToChar.put(215, 63);
      byteToChar.put(216, 63);
      byteToChar.put(217, 63);
      byteToChar.put(218, 63);
      byteToChar.put(219, 63);
      byteToChar.put(220, 63);
      byteToChar.put(221, 63);
      byteToChar.put(222, 63);
      byteToChar.put(223, 63);
      byteToChar.put(224, 63);
      byteToChar.put(225, 63);
      byteToChar.put(226, 63);
      byteToChar.put(227, 63);
      byteToChar.put(228, 63);
      byteToChar.put(229, 63);
      byteToChar.put(230, 63);
      byteToChar.put(231, 63);
      byteToChar.put(232, 63);
      byteToChar.put(233, 63);
      byteToChar.put(234, 63);
      byteToChar.put(235, 63);
      byteToChar.put(236, 63);
      byteToChar.put(237, 63);
      byteToChar.put(238, 63);
      byteToChar.put(239, 63);
      byteToChar.put(240, 63);
      byteToChar.put(241, 63);
      byteToChar.put(242, 63);
      byteToChar.put(243, 63);
      byteToChar.put(244, 63);
      byteToChar.put(245, 63);
      byteToChar.put(246, 63);
      byteToChar.put(247, 63);
      byteToChar.put(248, 63);
      byteToChar.put(249, 63);
      byteToChar.put(250, 63);
      byteToChar.put(251, 63);
      byteToChar.put(252, 63);
      byteToChar.put(253, 63);
      byteToChar.put(254, 63);
      byteToChar.put(255, 63);

      // Every byte that decodes to '?' (63) is left out of the reverse map, and that includes byte
      // 63 itself. So charToByte has no entry for '?'. Each remaining value occurs once in
      // byteToChar, so the HashMap iteration order cannot change the result.
      for (Map.Entry<Integer, Integer> e : byteToChar.entrySet())
         if (e.getValue() != 63)
            charToByte.put(e.getValue(), e.getKey());
   }


   /**
    * The number passed to SingleByteCodec3 is used as it stands here.
    */
   public LegacyCharCodec()
   {
      super(20107);
   }

   @Override
   protected final byte encodeChar(char ch)
   {
      // This branch covers ASCII. Everything at 128 and above goes through the substitution switch
      // below.
      if (ch < 128)
      {
         // these positions hold national letters in this code page
         switch (ch)
         {
            // '$' (36) and '~' (126) are not in this list, so they pass through as bytes 36 and
            // 126. On decoding, those bytes give U+00A4 and U+00FC.
            case '`':
            case '[':
            case '\\':
            // With these cases, ASCII characters whose byte positions decode as national letters
            // are written as '?' rather than as a byte that would read back as a different letter.
            // For example, '[' (91) would otherwise come back as U+00C4.
            case ']':
            case '^':
            case '@':
            case '{':
            case '|':
            case '}':
               ch = '?';
               break;
         }

         // Here ch is below 128, so the narrowing cast keeps its value unchanged, and the result
         // is never negative.
         return (byte)ch;
      }

      // This starting value never survives, because every path through the switch below assigns b,
      // including the default.
      int b = 82;

      // characters without a substitute become '?'
      switch (ch)
      {
         // The no-break space is written as a plain space, and the inverted exclamation mark as
         // '!'.
         case 0x00A0: b = 32; break;
         case 0x00A1: b = 33; break;
         // Symbols with no byte of their own fall to a similar ASCII letter. For example, the cent
         // sign gives 'c', © gives 'C' and ® gives 'R'.
         case 0x00A2: b = 99; break; // CENT SIGN
         case 0x00A4: b = 36; break;
         case 0x00A5: b = 89; break;
         case 0x00A9: b = 67; break;
         case 0x00AA: b = 97; break;
         case 0x00BA: b = 111; break;

         // The small ligature æ keeps only its first letter, 'a'. In the same way, the capital Æ
         // below is listed with 'A'.
         case 0x00E6: b = 97; break;

         // Guillemets become '<' and '>', the soft hyphen becomes '-', and the superscript digits
         // become plain digits.
         case 0x00AB: b = 60; break;
         case 0x00AD: b = 45; break;
         case 0x00AE: b = 82; break;
         case 0x00B2: b = 50; break;
         case 0x00B3: b = 51; break;
         case 0x00B7: b = 46; break; // MIDDLE DOT
         case 0x00B8: b = 44; break;
         case 0x00B9: b = 49; break;
         case 0x00BB: b = 62; break;
         // Accented variants collapse to the bare base letter. Decoding cannot recover the accent,
         // so these characters do not round-trip.
         case 0x00C0: // LATIN CAPITAL LETTER A WITH GRAVE
         case 0x00C1: // LATIN CAPITAL LETTER A WITH ACUTE
         case 0x00C2: // LATIN CAPITAL LETTER A WITH CIRCUMFLEX
         case 0x00C3: // LATIN CAPITAL LETTER A WITH TILDE
         case 0x00C6: // LATIN CAPITAL LETTER AE
         case 0x0100: // LATIN CAPITAL LETTER A WITH MACRON
         case 0x0102: // LATIN CAPITAL LETTER A WITH BREVE
         case 0x0104: // LATIN CAPITAL LETTER A WITH OGONEK
         case 0x01CD: // LATIN CAPITAL LETTER A WITH CARON
         case 0x01DE: // LATIN CAPITAL LETTER A WITH DIAERESIS AND MACRON
         case 0xFF21: // FULLWIDTH LATIN CAPITAL LETTER A
                      b = 65; break;
         // Only the letters that have their own byte keep it: Ä goes to 91 and Å goes to 93,
         // matching the decode table.
         case 0x00C4: // LATIN CAPITAL LETTER A WITH DIAERESIS
                      b = 91; break;
         case 0x00C5: // LATIN CAPITAL LETTER A WITH RING ABOVE
                      b = 93; break;
         case 0x00C7: // LATIN CAPITAL LETTER C WITH CEDILLA
         case 0x0106: // LATIN CAPITAL LETTER C WITH ACUTE
         case 0x0108: // LATIN CAPITAL LETTER C WITH CIRCUMFLEX
         case 0x010A: // LATIN CAPITAL LETTER C WITH DOT ABOVE
         case 0x010C: // LATIN CAPITAL LETTER C WITH CARON
         case 0xFF23: // FULLWIDTH LATIN CAPITAL LETTER C
                      b = 67; break;
         case 0x00C8: // LATIN CAPITAL LETTER E WITH GRAVE
         case 0x00CA: // LATIN CAPITAL LETTER E WITH CIRCUMFLEX
         case 0x00CB: // LATIN CAPITAL LETTER E WITH DIAERESIS
         case 0x0112: // LATIN CAPITAL LETTER E WITH MACRON
         case 0x0114: // LATIN CAPITAL LETTER E WITH BREVE
         case 0x0116: // LATIN CAPITAL LETTER E WITH DOT ABOVE
         case 0x0118: // LATIN CAPITAL LETTER E WITH OGONEK
         case 0x011A: // LATIN CAPITAL LETTER E WITH CARON
         case 0xFF25: // FULLWIDTH LATIN CAPITAL LETTER E
                      b = 69; break;
         // É goes to 64, the byte that decodes back to É. The plain 'E' variants above go to 69
         // instead.
         case 0x00C9: // LATIN CAPITAL LETTER E WITH ACUTE
                      b = 64; break;
         case 0x00CC: // LATIN CAPITAL LETTER I WITH GRAVE
         case 0x00CD: // LATIN CAPITAL LETTER I WITH ACUTE
         case 0x00CE: // LATIN CAPITAL LETTER I WITH CIRCUMFLEX
         case 0x00CF: // LATIN CAPITAL LETTER I WITH DIAERESIS
         case 0x0128: // LATIN CAPITAL LETTER I WITH TILDE
         case 0x012A: // LATIN CAPITAL LETTER I WITH MACRON
         case 0x012C: // LATIN CAPITAL LETTER I WITH BREVE
         case 0x012E: // LATIN CAPITAL LETTER I WITH OGONEK
         case 0x0130: // LATIN CAPITAL LETTER I WITH DOT ABOVE
         case 0x0197: // LATIN CAPITAL LETTER I WITH STROKE
         case 0x01CF: // LATIN CAPITAL LETTER I WITH CARON
         case 0xFF29: // FULLWIDTH LATIN CAPITAL LETTER I
                      b = 73; break;
         case 0x00D0: // LATIN CAPITAL LETTER ETH
         case 0x010E: // LATIN CAPITAL LETTER D WITH CARON
         case 0x0110: // LATIN CAPITAL LETTER D WITH STROKE
         case 0x0189: // LATIN CAPITAL LETTER AFRICAN D
         case 0xFF24: // FULLWIDTH LATIN CAPITAL LETTER D
                      b = 68; break;
         case 0x00D1: // LATIN CAPITAL LETTER N WITH TILDE
         case 0x0143: // LATIN CAPITAL LETTER N WITH ACUTE
         case 0x0145: // LATIN CAPITAL LETTER N WITH CEDILLA
         case 0x0147: // LATIN CAPITAL LETTER N WITH CARON
         case 0xFF2E: // FULLWIDTH LATIN CAPITAL LETTER N
                      b = 78; break;
         case 0x00D2: // LATIN CAPITAL LETTER O WITH GRAVE
         case 0x00D3: // LATIN CAPITAL LETTER O WITH ACUTE
         case 0x00D4: // LATIN CAPITAL LETTER O WITH CIRCUMFLEX
         case 0x00D5: // LATIN CAPITAL LETTER O WITH TILDE
         case 0x014C: // LATIN CAPITAL LETTER O WITH MACRON
         case 0x014E: // LATIN CAPITAL LETTER O WITH BREVE
         case 0x0150: // LATIN CAPITAL LETTER O WITH DOUBLE ACUTE
         case 0x0152: // LATIN CAPITAL LIGATURE OE
         case 0x019F: // LATIN CAPITAL LETTER O WITH MIDDLE TILDE
         case 0x01A0: // LATIN CAPITAL LETTER O WITH HORN
         case 0x01D1: // LATIN CAPITAL LETTER O WITH CARON
         case 0x01EA: // LATIN CAPITAL LETTER O WITH OGONEK
         case 0x01EC: // LATIN CAPITAL LETTER O WITH OGONEK AND MACRON
         case 0xFF2F: // FULLWIDTH LATIN CAPITAL LETTER O
                      b = 79; break;
         // Ö goes to 92, its own byte. Ø is kept apart below and becomes plain 'O'.
         case 0x00D6: // LATIN CAPITAL LETTER O WITH DIAERESIS
                      b = 92; break;
         case 0x00D8: // LATIN CAPITAL LETTER O WITH STROKE
                      b = 79; break;

         case 0x00F8: // LATIN SMALL LETTER O WITH STROKE
         case 0x014D: // LATIN SMALL LETTER O WITH MACRON
         case 0x014F: // LATIN SMALL LETTER O WITH BREVE
         case 0x0151: // LATIN SMALL LETTER O WITH DOUBLE ACUTE
         case 0x0153: // LATIN SMALL LIGATURE OE
         case 0x01A1: // LATIN SMALL LETTER O WITH HORN
         case 0x01D2: // LATIN SMALL LETTER O WITH CARON
         case 0x01EB: // LATIN SMALL LETTER O WITH OGONEK
         case 0x01ED: // LATIN SMALL LETTER O WITH OGONEK AND MACRON
         case 0xFF4F: // FULLWIDTH LATIN SMALL LETTER O
                      b = 111; break;
         case 0x00D9: // LATIN CAPITAL LETTER U WITH GRAVE
         case 0x00DA: // LATIN CAPITAL LETTER U WITH ACUTE
         case 0x00DB: // LATIN CAPITAL LETTER U WITH CIRCUMFLEX
         case 0x0168: // LATIN CAPITAL LETTER U WITH TILDE
         case 0x016A: // LATIN CAPITAL LETTER U WITH MACRON
         case 0x016C: // LATIN CAPITAL LETTER U WITH BREVE
         case 0x016E: // LATIN CAPITAL LETTER U WITH RING ABOVE
         case 0x0170: // LATIN CAPITAL LETTER U WITH DOUBLE ACUTE
         case 0x0172: // LATIN CAPITAL LETTER U WITH OGONEK
         case 0x01AF: // LATIN CAPITAL LETTER U WITH HORN
         case 0x01D3: // LATIN CAPITAL LETTER U WITH CARON
         case 0x01D5: // LATIN CAPITAL LETTER U WITH DIAERESIS AND MACRON
         case 0x01D7: // LATIN CAPITAL LETTER U WITH DIAERESIS AND ACUTE
         case 0x01D9: // LATIN CAPITAL LETTER U WITH DIAERESIS AND CARON
         case 0x01DB: // LATIN CAPITAL LETTER U WITH DIAERESIS AND GRAVE
         case 0xFF35: // FULLWIDTH LATIN CAPITAL LETTER U
                      b = 85; break;
         // Ü goes to 94, its own byte. The other U variants become plain 'U'.
         case 0x00DC: // LATIN CAPITAL LETTER U WITH DIAERESIS
                      b = 94; break;

         case 0x00F9: // LATIN SMALL LETTER U WITH GRAVE
         case 0x00FA: // LATIN SMALL LETTER U WITH ACUTE
         case 0x00FB: // LATIN SMALL LETTER U WITH CIRCUMFLEX
         case 0x0169: // LATIN SMALL LETTER U WITH TILDE
         case 0x016B: // LATIN SMALL LETTER U WITH MACRON
         case 0x016D: // LATIN SMALL LETTER U WITH BREVE
         case 0x016F: // LATIN SMALL LETTER U WITH RING ABOVE
         case 0x0171: // LATIN SMALL LETTER U WITH DOUBLE ACUTE
         case 0x0173: // LATIN SMALL LETTER U WITH OGONEK
         case 0x01B0: // LATIN SMALL LETTER U WITH HORN
         case 0x01D4: // LATIN SMALL LETTER U WITH CARON
         case 0x01D6: // LATIN SMALL LETTER U WITH DIAERESIS AND MACRON
         case 0x01D8: // LATIN SMALL LETTER U WITH DIAERESIS AND ACUTE
         case 0x01DA: // LATIN SMALL LETTER U WITH DIAERESIS AND CARON
         case 0x01DC: // LATIN SMALL LETTER U WITH DIAERESIS AND GRAVE
         case 0xFF55: // FULLWIDTH LATIN SMALL LETTER U
                      b = 117; break;
         case 0x00DD: // LATIN CAPITAL LETTER Y WITH ACUTE
         case 0x0176: // LATIN CAPITAL LETTER Y WITH CIRCUMFLEX
         case 0x0178: // LATIN CAPITAL LETTER Y WITH DIAERESIS
         case 0xFF39: // FULLWIDTH LATIN CAPITAL LETTER Y
                      b = 89; break;

         // ü shares byte 126 with the tilde forms in this group, and byte 126 decodes as ü. So a
         // tilde written here reads back as ü.
         case 0x00FC: // LATIN SMALL LETTER U WITH DIAERESIS
         case 0x02DC: // SMALL TILDE
         case 0x0303: // COMBINING TILDE
         case 0xFF5E: // FULLWIDTH TILDE
                      b = 126; break;
         case 0x00FD: // LATIN SMALL LETTER Y WITH ACUTE
         case 0x00FF: // LATIN SMALL LETTER Y WITH DIAERESIS
         case 0x0177: // LATIN SMALL LETTER Y WITH CIRCUMFLEX
         case 0xFF59: // FULLWIDTH LATIN SMALL LETTER Y
                      b = 121; break;
         case 0x0101: // LATIN SMALL LETTER A WITH MACRON
         case 0x0103: // LATIN SMALL LETTER A WITH BREVE
         case 0x0105: // LATIN SMALL LETTER A WITH OGONEK
         case 0x01CE: // LATIN SMALL LETTER A WITH CARON
         case 0x01DF: // LATIN SMALL LETTER A WITH DIAERESIS AND MACRON
         case 0xFF41: // FULLWIDTH LATIN SMALL LETTER A
                      b = 97; break;
         case 0x00E0: // LATIN SMALL LETTER A WITH GRAVE
         case 0x00E1: // LATIN SMALL LETTER A WITH ACUTE
         case 0x00E2: // LATIN SMALL LETTER A WITH CIRCUMFLEX
         case 0x00E3: // LATIN SMALL LETTER A WITH TILDE
                      b = 97; break;
         // ä goes to 123 and å goes to 125, matching the decode table. The other a variants become
         // plain 'a'.
         case 0x00E4: // LATIN SMALL LETTER A WITH DIAERESIS
                      b = 123; break;
         case 0x00E5: // LATIN SMALL LETTER A WITH RING ABOVE
                      b = 125; break;
         case 0x00E7: // LATIN SMALL LETTER C WITH CEDILLA
         case 0x0107: // LATIN SMALL LETTER C WITH ACUTE
         case 0x0109: // LATIN SMALL LETTER C WITH CIRCUMFLEX
         case 0x010B: // LATIN SMALL LETTER C WITH DOT ABOVE
         case 0x010D: // LATIN SMALL LETTER C WITH CARON
         case 0xFF43: // FULLWIDTH LATIN SMALL LETTER C
                      b = 99; break;
         case 0x010F: // LATIN SMALL LETTER D WITH CARON
         case 0x0111: // LATIN SMALL LETTER D WITH STROKE
         case 0xFF44: // FULLWIDTH LATIN SMALL LETTER D
                      b = 100; break;
         case 0x00E8: // LATIN SMALL LETTER E WITH GRAVE
         case 0x00EA: // LATIN SMALL LETTER E WITH CIRCUMFLEX
         case 0x00EB: // LATIN SMALL LETTER E WITH DIAERESIS
         case 0x0113: // LATIN SMALL LETTER E WITH MACRON
         case 0x0115: // LATIN SMALL LETTER E WITH BREVE
         case 0x0117: // LATIN SMALL LETTER E WITH DOT ABOVE
         case 0x0119: // LATIN SMALL LETTER E WITH OGONEK
         case 0x011B: // LATIN SMALL LETTER E WITH CARON
         case 0xFF45: // FULLWIDTH LATIN SMALL LETTER E
                      b = 101; break;
         // é goes to 96, its own byte. The other e variants become plain 'e'.
         case 0x00E9: // LATIN SMALL LETTER E WITH ACUTE
                      b = 96; break;
         case 0x00F1: // LATIN SMALL LETTER N WITH TILDE
         case 0x0144: // LATIN SMALL LETTER N WITH ACUTE
         case 0x0146: // LATIN SMALL LETTER N WITH CEDILLA
         case 0x0148: // LATIN SMALL LETTER N WITH CARON
         case 0xFF4E: // FULLWIDTH LATIN SMALL LETTER N
                      b = 110; break;
         case 0x00F2: // LATIN SMALL LETTER O WITH GRAVE
         case 0x00F3: // LATIN SMALL LETTER O WITH ACUTE
         case 0x00F4: // LATIN SMALL LETTER O WITH CIRCUMFLEX
         case 0x00F5: // LATIN SMALL LETTER O WITH TILDE
                      b = 111; break;
         // ö goes to 124, its own byte. The other o variants become plain 'o'.
         case 0x00F6: // LATIN SMALL LETTER O WITH DIAERESIS
                      b = 124; break;

         case 0x00EC: // LATIN SMALL LETTER I WITH GRAVE
         case 0x00ED: // LATIN SMALL LETTER I WITH ACUTE
         case 0x00EE: // LATIN SMALL LETTER I WITH CIRCUMFLEX
         case 0x00EF: // LATIN SMALL LETTER I WITH DIAERESIS
         case 0x0129: // LATIN SMALL LETTER I WITH TILDE
         case 0x012B: // LATIN SMALL LETTER I WITH MACRON
         case 0x012D: // LATIN SMALL LETTER I WITH BREVE
         case 0x012F: // LATIN SMALL LETTER I WITH OGONEK
         case 0x0131: // LATIN SMALL LETTER DOTLESS I
         case 0x01D0: // LATIN SMALL LETTER I WITH CARON
         case 0xFF49: // FULLWIDTH LATIN SMALL LETTER I
                      b = 105; break;
         case 0x011D: // LATIN SMALL LETTER G WITH CIRCUMFLEX
         case 0x011F: // LATIN SMALL LETTER G WITH BREVE
         case 0x0121: // LATIN SMALL LETTER G WITH DOT ABOVE
         case 0x0123: // LATIN SMALL LETTER G WITH CEDILLA
         case 0x01E5: // LATIN SMALL LETTER G WITH STROKE
         case 0x01E7: // LATIN SMALL LETTER G WITH CARON
         case 0x0261: // LATIN SMALL LETTER SCRIPT G
         case 0xFF47: // FULLWIDTH LATIN SMALL LETTER G
                      b = 103; break;
         case 0x0134: // LATIN CAPITAL LETTER J WITH CIRCUMFLEX
         case 0xFF2A: // FULLWIDTH LATIN CAPITAL LETTER J
                      b = 74; break;
         case 0x0135: // LATIN SMALL LETTER J WITH CIRCUMFLEX
         case 0x01F0: // LATIN SMALL LETTER J WITH CARON
         case 0xFF4A: // FULLWIDTH LATIN SMALL LETTER J
                      b = 106; break;
         case 0x0136: // LATIN CAPITAL LETTER K WITH CEDILLA
         case 0x01E8: // LATIN CAPITAL LETTER K WITH CARON
         case 0xFF2B: // FULLWIDTH LATIN CAPITAL LETTER K
                      b = 75; break;
         case 0x0137: // LATIN SMALL LETTER K WITH CEDILLA
         case 0x01E9: // LATIN SMALL LETTER K WITH CARON
         case 0xFF4B: // FULLWIDTH LATIN SMALL LETTER K
                      b = 107; break;
         case 0x0139: // LATIN CAPITAL LETTER L WITH ACUTE
         case 0x013B: // LATIN CAPITAL LETTER L WITH CEDILLA
         case 0x013D: // LATIN CAPITAL LETTER L WITH CARON
         case 0x0141: // LATIN CAPITAL LETTER L WITH STROKE
         case 0xFF2C: // FULLWIDTH LATIN CAPITAL LETTER L
                      b = 76; break;
         case 0x013A: // LATIN SMALL LETTER L WITH ACUTE
         case 0x013C: // LATIN SMALL LETTER L WITH CEDILLA
         case 0x013E: // LATIN SMALL LETTER L WITH CARON
         case 0x0142: // LATIN SMALL LETTER L WITH STROKE
         case 0x019A: // LATIN SMALL LETTER L WITH BAR
         case 0xFF4C: // FULLWIDTH LATIN SMALL LETTER L
                      b = 108; break;

         case 0x017A: // LATIN SMALL LETTER Z WITH ACUTE
         case 0x017C: // LATIN SMALL LETTER Z WITH DOT ABOVE
         case 0x017E: // LATIN SMALL LETTER Z WITH CARON
         case 0x01B6: // LATIN SMALL LETTER Z WITH STROKE
         case 0xFF5A: // FULLWIDTH LATIN SMALL LETTER Z
                      b = 122; break;

         case 0x0179: // LATIN CAPITAL LETTER Z WITH ACUTE
         case 0x017B: // LATIN CAPITAL LETTER Z WITH DOT ABOVE
         case 0x017D: // LATIN CAPITAL LETTER Z WITH CARON
         case 0xFF3A: // FULLWIDTH LATIN CAPITAL LETTER Z
                      b = 90; break;

         case 0x011C: // LATIN CAPITAL LETTER G WITH CIRCUMFLEX
         case 0x011E: // LATIN CAPITAL LETTER G WITH BREVE
         case 0x0120: // LATIN CAPITAL LETTER G WITH DOT ABOVE
         case 0x0122: // LATIN CAPITAL LETTER G WITH CEDILLA
         case 0x01E4: // LATIN CAPITAL LETTER G WITH STROKE
         case 0x01E6: // LATIN CAPITAL LETTER G WITH CARON
         case 0xFF27: // FULLWIDTH LATIN CAPITAL LETTER G
                      b = 71; break;

         case 0x0192: // LATIN SMALL LETTER F WITH HOOK
         case 0xFF46: // FULLWIDTH LATIN SMALL LETTER F
                      b = 102; break;

         case 0x0191: // LATIN CAPITAL LETTER F WITH HOOK
         case 0xFF26: // FULLWIDTH LATIN CAPITAL LETTER F
                      b = 70; break;

         case 0x0155: // LATIN SMALL LETTER R WITH ACUTE
         case 0x0157: // LATIN SMALL LETTER R WITH CEDILLA
         case 0x0159: // LATIN SMALL LETTER R WITH CARON
         case 0xFF52: // FULLWIDTH LATIN SMALL LETTER R
                      b = 114; break;
         case 0x0180: // LATIN SMALL LETTER B WITH STROKE
         case 0xFF42: // FULLWIDTH LATIN SMALL LETTER B
                      b = 98; break;


         case 0x0165: // LATIN SMALL LETTER T WITH CARON
         case 0x0163: // LATIN SMALL LETTER T WITH CEDILLA
         case 0x0167: // LATIN SMALL LETTER T WITH STROKE
         case 0x01AB: // LATIN SMALL LETTER T WITH PALATAL HOOK
         case 0xFF54: // FULLWIDTH LATIN SMALL LETTER T
                      b = 116; break;

         case 0x0162: // LATIN CAPITAL LETTER T WITH CEDILLA
         case 0x0164: // LATIN CAPITAL LETTER T WITH CARON
         case 0x0166: // LATIN CAPITAL LETTER T WITH STROKE
         case 0x01AE: // LATIN CAPITAL LETTER T WITH RETROFLEX HOOK
         // The trade mark sign is reduced to its first letter, 'T'.
         case 0x2122: // TRADE MARK SIGN
         case 0xFF34: // FULLWIDTH LATIN CAPITAL LETTER T
                      b = 84; break;

         case 0x0154: // LATIN CAPITAL LETTER R WITH ACUTE
         case 0x0156: // LATIN CAPITAL LETTER R WITH CEDILLA
         case 0x0158: // LATIN CAPITAL LETTER R WITH CARON
         case 0xFF32: // FULLWIDTH LATIN CAPITAL LETTER R
                      b = 82; break;

         case 0x015A: // LATIN CAPITAL LETTER S WITH ACUTE
         case 0x015C: // LATIN CAPITAL LETTER S WITH CIRCUMFLEX
         case 0x015E: // LATIN CAPITAL LETTER S WITH CEDILLA
         case 0x0160: // LATIN CAPITAL LETTER S WITH CARON
         case 0xFF33: // FULLWIDTH LATIN CAPITAL LETTER S
                      b = 83; break;

         case 0x015B: // LATIN SMALL LETTER S WITH ACUTE
         case 0x015D: // LATIN SMALL LETTER S WITH CIRCUMFLEX
         case 0x015F: // LATIN SMALL LETTER S WITH CEDILLA
         case 0x0161: // LATIN SMALL LETTER S WITH CARON
         case 0xFF53: // FULLWIDTH LATIN SMALL LETTER S
                      b = 115; break;

         case 0xFF38: // FULLWIDTH LATIN CAPITAL LETTER X
                      b = 88; break;

         case 0xFF36: // FULLWIDTH LATIN CAPITAL LETTER V
                      b = 86; break;

         case 0xFF56: // FULLWIDTH LATIN SMALL LETTER V
                      b = 118; break;

         case 0x0175: // LATIN SMALL LETTER W WITH CIRCUMFLEX
         case 0xFF57: // FULLWIDTH LATIN SMALL LETTER W
                      b = 119; break;

         case 0x0174: // LATIN CAPITAL LETTER W WITH CIRCUMFLEX
         case 0xFF37: // FULLWIDTH LATIN CAPITAL LETTER W
                      b = 87; break;

         case 0xFF58: // FULLWIDTH LATIN SMALL LETTER X
                      b = 120; break;

         case 0xFF31: // FULLWIDTH LATIN CAPITAL LETTER Q
                      b = 81; break;

         case 0xFF51: // FULLWIDTH LATIN SMALL LETTER Q
                      b = 113; break;

         case 0xFF50: // FULLWIDTH LATIN SMALL LETTER P
                      b = 112; break;

         // Prime and apostrophe-like marks and single quotation marks all become the ASCII
         // apostrophe (39).
         case 0x02B9: /* MODIFIER LETTER PRIME */
         case 0x02BC: // MODIFIER LETTER APOSTROPHE
         case 0x02C8: // MODIFIER LETTER VERTICAL LINE
         case 0x2018: // LEFT SINGLE QUOTATION MARK
         case 0x2019: /* RIGHT SINGLE QUOTATION MARK */
         case 0x2032: // PRIME
         case 0xFF07: /* FULLWIDTH APOSTROPHE */
                      b = 39; break;
         // Double quotation marks and double primes become the ASCII quotation mark (34).
         case 0x02BA: // MODIFIER LETTER DOUBLE PRIME
         case 0x030E: /* COMBINING DOUBLE VERTICAL LINE ABOVE */
         case 0x201C: /* LEFT DOUBLE QUOTATION MARK */
         case 0x201D: /* RIGHT DOUBLE QUOTATION MARK */
         case 0x201E: // DOUBLE LOW-9 QUOTATION MARK
         case 0xFF02: /* FULLWIDTH QUOTATION MARK */
                      b = 34; break;
         // Low-line forms, including the combining ones, become '_' (95).
         case 0x02CD: // MODIFIER LETTER LOW MACRON
         case 0x0331: /* COMBINING MACRON BELOW */
         case 0x0332: // COMBINING LOW LINE
         case 0xFF3F: /* FULLWIDTH LOW LINE */
                      b = 95; break;
         case 0xFF4D: /* FULLWIDTH LATIN SMALL LETTER M */
                      b = 109; break;

         case 0x0125: // LATIN SMALL LETTER H WITH CIRCUMFLEX
         case 0x0127: // LATIN SMALL LETTER H WITH STROKE
         case 0xFF48: // FULLWIDTH LATIN SMALL LETTER H
                      b = 104; break;

         case 0x0124: // LATIN CAPITAL LETTER H WITH CIRCUMFLEX
         case 0x0126: // LATIN CAPITAL LETTER H WITH STROKE
         case 0xFF28: // FULLWIDTH LATIN CAPITAL LETTER H
                      b = 72; break;

         case 0xFF22: b = 66; break; // FULLWIDTH LATIN CAPITAL LETTER B
         case 0xFF30: b = 80; break; // FULLWIDTH LATIN CAPITAL LETTER P
         case 0xFF2D: b = 77; break; // FULLWIDTH LATIN CAPITAL LETTER M

         case 0xFF05: b = 37; break; // FULLWIDTH PERCENT SIGN
         case 0xFF06: b = 38; break; // FULLWIDTH AMPERSAND
         case 0xFF0A: b = 42; break; // FULLWIDTH ASTERISK
         case 0xFF0B: b = 43; break; // FULLWIDTH PLUS SIGN
         // The fullwidth forms from U+FF01 to U+FF5E sit exactly 0xFEE0 above their ASCII
         // counterparts. For example, U+FF15 minus 0xFEE0 gives 0x35, the digit '5' (53).
         case 0xFF0F: b = 47; break;
         case 0xFF10: b = 48; break;
         case 0xFF11: b = 49; break;
         case 0xFF12: b = 50; break;
         case 0xFF13: b = 51; break;
         case 0xFF14: b = 52; break;
         case 0xFF15: b = 53; break;
         case 0xFF16: b = 54; break;
         case 0xFF18: b = 56; break;
         case 0xFF19: b = 57; break;

         case 0x201A: // SINGLE LOW-9 QUOTATION MARK
         case 0xFF0C: // FULLWIDTH COMMA
                      b = 44; break;

         case 0xFF08: // FULLWIDTH LEFT PARENTHESIS
                      b = 40; break;

         case 0xFF09: // FULLWIDTH RIGHT PARENTHESIS
                      b = 41; break;

         // Fullwidth seven is listed apart from the other digits but follows the same offset:
         // U+FF17 gives 55.
         case 0xFF17: b = 55; break; // FULLWIDTH DIGIT SEVEN
         case 0xFF1A: b = 58; break;
         case 0xFF1B: b = 59; break;
         case 0xFF1D: b = 61; break;

         case 0xFF03: /* FULLWIDTH NUMBER SIGN */
                      b = 35; break;
         case 0xFF01: /* FULLWIDTH EXCLAMATION MARK */
                      b = 33; break;

         case 0xFF04: /* FULLWIDTH DOLLAR SIGN */
                      b = 36; break;

         case 0xFF1C: // FULLWIDTH LESS-THAN SIGN
         case 0x2039: /* SINGLE LEFT-POINTING ANGLE QUOTATION MARK */
                      b = 60; break;

         case 0xFF1E: // FULLWIDTH GREATER-THAN SIGN
         case 0x203A: /* SINGLE RIGHT-POINTING ANGLE QUOTATION MARK */
                      b = 62; break;

         // The bullet and the ellipsis both shrink to a single full stop. The ellipsis therefore
         // loses two of its three dots.
         case 0x2022: // BULLET
         case 0x2026: // HORIZONTAL ELLIPSIS
         case 0xFF0E: // FULLWIDTH FULL STOP
                      b = 46; break;
         // Dashes and hyphens of every width become the ASCII hyphen-minus (45).
         case 0x2014: // EM DASH
         case 0x2013: // EN DASH
         case 0x2010: /* HYPHEN */
         case 0x2011: /* NON-BREAKING HYPHEN */
         case 0xFF0D: // FULLWIDTH HYPHEN-MINUS
                      b = 45; break;

         // Only U+2000 to U+2006 are listed here. Other space characters at and above U+2007 fall
         // to the default '?'.
         case 0x2000: // typographic spaces
         case 0x2001:
         case 0x2002:
         case 0x2003:
         case 0x2004:
         case 0x2005:
         case 0x2006: b = 32; break;

         // Anything not listed falls back to '?' (63), including control and private-use
         // characters. Each half of a surrogate pair also lands here, so one supplementary
         // character becomes two '?' bytes.
         default: b = 63; break;
      }

      // Every value assigned above lies between 32 and 126, so the cast to byte never wraps to a
      // negative value.
      return (byte)b;
   }

   @Override
   protected final char decodeByte(byte b)
   {
      // Masking with 0xFF turns the signed byte into a key from 0 to 255, and the static block
      // fills every one of those keys, so get never returns null here. For example, byte -128
      // becomes key 128, which decodes to '?'.
      return (char)(int)byteToChar.get(0xFF & b);
   }
}
