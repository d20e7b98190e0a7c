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
      byteToChar.put((int)0, (int)0); // null
      byteToChar.put((int)1, (int)1); // start of heading
      byteToChar.put((int)2, (int)2); // start of text
      byteToChar.put((int)3, (int)3); // end of text
      byteToChar.put((int)4, (int)4); // end of transmit
      byteToChar.put((int)5, (int)5); // enquiry
      byteToChar.put((int)6, (int)6); // acknowledge
      byteToChar.put((int)7, (int)7); // bell
      byteToChar.put((int)8, (int)8); // backspace
      byteToChar.put((int)9, (int)9); // horizontal tab
      byteToChar.put((int)10, (int)10); // line feed
      byteToChar.put((int)11, (int)11); // vertical tab
      byteToChar.put((int)12, (int)12); // form feed
      byteToChar.put((int)13, (int)13); // carriage return
      byteToChar.put((int)14, (int)14); // shift out
      byteToChar.put((int)15, (int)15); // shift in
      byteToChar.put((int)16, (int)16); // data link escape
      byteToChar.put((int)17, (int)17); // device control 1
      byteToChar.put((int)18, (int)18); // device control 2
      byteToChar.put((int)19, (int)19); // device control 3
      byteToChar.put((int)20, (int)20); // device control 4
      byteToChar.put((int)21, (int)21); // negative acknowledge
      byteToChar.put((int)22, (int)22); // synchronous idle
      byteToChar.put((int)23, (int)23); // end of transmit block
      byteToChar.put((int)24, (int)24); // cancel
      byteToChar.put((int)25, (int)25); // end of medium
      byteToChar.put((int)26, (int)26); // substitute
      byteToChar.put((int)27, (int)27); // escape
      byteToChar.put((int)28, (int)28); // file separator
      byteToChar.put((int)29, (int)29); // group separator
      byteToChar.put((int)30, (int)30); // record separator
      byteToChar.put((int)31, (int)31); // unit separator
      byteToChar.put((int)32, (int)32); // space
      byteToChar.put((int)33, (int)33); // exclamation mark
      byteToChar.put((int)34, (int)34); // quotation mark
      byteToChar.put((int)35, (int)35); // number sign
      // In this table byte 36 is the currency sign. The encoder sends U+00A4 back to 36, so that
      // character round-trips.
      byteToChar.put((int)36, (int)164); // currency sign
      byteToChar.put((int)37, (int)37); // percent sign
      byteToChar.put((int)38, (int)38); // ampersand
      byteToChar.put((int)39, (int)39); // apostrophe
      byteToChar.put((int)40, (int)40); // left parenthesis
      byteToChar.put((int)41, (int)41); // right parenthesis
      byteToChar.put((int)42, (int)42); // asterisk
      byteToChar.put((int)43, (int)43); // plus sign
      byteToChar.put((int)44, (int)44); // comma
      byteToChar.put((int)45, (int)45); // hyphen-minus
      byteToChar.put((int)46, (int)46); // full stop
      byteToChar.put((int)47, (int)47); // solidus
      byteToChar.put((int)48, (int)48); // digit zero
      byteToChar.put((int)49, (int)49); // digit one
      byteToChar.put((int)50, (int)50); // digit two
      byteToChar.put((int)51, (int)51); // digit three
      byteToChar.put((int)52, (int)52); // digit four
      byteToChar.put((int)53, (int)53); // digit five
      byteToChar.put((int)54, (int)54); // digit six
      byteToChar.put((int)55, (int)55); // digit seven
      byteToChar.put((int)56, (int)56); // digit eight
      byteToChar.put((int)57, (int)57); // digit nine
      byteToChar.put((int)58, (int)58); // colon
      byteToChar.put((int)59, (int)59); // semicolon
      byteToChar.put((int)60, (int)60); // less-than sign
      byteToChar.put((int)61, (int)61); // equals sign
      byteToChar.put((int)62, (int)62); // greater-than sign
      byteToChar.put((int)63, (int)63); // question mark
      // Byte 64 decodes as É. The encoder maps U+00C9 back to 64, while '@' is encoded as '?'.
      byteToChar.put((int)64, (int)201); // latin capital letter e with acute
      byteToChar.put((int)65, (int)65); // latin capital letter a
      byteToChar.put((int)66, (int)66); // latin capital letter b
      byteToChar.put((int)67, (int)67); // latin capital letter c
      byteToChar.put((int)68, (int)68); // latin capital letter d
      byteToChar.put((int)69, (int)69); // latin capital letter e
      byteToChar.put((int)70, (int)70); // latin capital letter f
      byteToChar.put((int)71, (int)71); // latin capital letter g
      byteToChar.put((int)72, (int)72); // latin capital letter h
      byteToChar.put((int)73, (int)73); // latin capital letter i
      byteToChar.put((int)74, (int)74); // latin capital letter j
      byteToChar.put((int)75, (int)75); // latin capital letter k
      byteToChar.put((int)76, (int)76); // latin capital letter l
      byteToChar.put((int)77, (int)77); // latin capital letter m
      byteToChar.put((int)78, (int)78); // latin capital letter n
      byteToChar.put((int)79, (int)79); // latin capital letter o
      byteToChar.put((int)80, (int)80); // latin capital letter p
      byteToChar.put((int)81, (int)81); // latin capital letter q
      byteToChar.put((int)82, (int)82); // latin capital letter r
      byteToChar.put((int)83, (int)83); // latin capital letter s
      byteToChar.put((int)84, (int)84); // latin capital letter t
      byteToChar.put((int)85, (int)85); // latin capital letter u
      byteToChar.put((int)86, (int)86); // latin capital letter v
      byteToChar.put((int)87, (int)87); // latin capital letter w
      byteToChar.put((int)88, (int)88); // latin capital letter x
      byteToChar.put((int)89, (int)89); // latin capital letter y
      byteToChar.put((int)90, (int)90); // latin capital letter z
      // Bytes 91 to 94 and 123 to 126 carry national letters. The encoder maps each of those
      // letters back to the same byte, for example U+00E4 to 123.
      byteToChar.put((int)91, (int)196); // latin capital letter a with diaeresis
      byteToChar.put((int)92, (int)214); // latin capital letter o with diaeresis
      byteToChar.put((int)93, (int)197); // latin capital letter a with ring above
      byteToChar.put((int)94, (int)220); // latin capital letter u with diaeresis
      byteToChar.put((int)95, (int)95); // low line
      byteToChar.put((int)96, (int)233); // latin small letter e with acute
      byteToChar.put((int)97, (int)97); // latin small letter a
      byteToChar.put((int)98, (int)98); // latin small letter b
      byteToChar.put((int)99, (int)99); // latin small letter c
      byteToChar.put((int)100, (int)100); // latin small letter d
      byteToChar.put((int)101, (int)101); // latin small letter e
      byteToChar.put((int)102, (int)102); // latin small letter f
      byteToChar.put((int)103, (int)103); // latin small letter g
      byteToChar.put((int)104, (int)104); // latin small letter h
      byteToChar.put((int)105, (int)105); // latin small letter i
      byteToChar.put((int)106, (int)106); // latin small letter j
      byteToChar.put((int)107, (int)107); // latin small letter k
      byteToChar.put((int)108, (int)108); // latin small letter l
      byteToChar.put((int)109, (int)109); // latin small letter m
      byteToChar.put((int)110, (int)110); // latin small letter n
      byteToChar.put((int)111, (int)111); // latin small letter o
      byteToChar.put((int)112, (int)112); // latin small letter p
      byteToChar.put((int)113, (int)113); // latin small letter q
      byteToChar.put((int)114, (int)114); // latin small letter r
      byteToChar.put((int)115, (int)115); // latin small letter s
      byteToChar.put((int)116, (int)116); // latin small letter t
      byteToChar.put((int)117, (int)117); // latin small letter u
      byteToChar.put((int)118, (int)118); // latin small letter v
      byteToChar.put((int)119, (int)119); // latin small letter w
      byteToChar.put((int)120, (int)120); // latin small letter x
      byteToChar.put((int)121, (int)121); // latin small letter y
      byteToChar.put((int)122, (int)122); // latin small letter z
      byteToChar.put((int)123, (int)228); // latin small letter a with diaeresis
      byteToChar.put((int)124, (int)246); // latin small letter o with diaeresis
      byteToChar.put((int)125, (int)229); // latin small letter a with ring above
      byteToChar.put((int)126, (int)252); // latin small letter u with diaeresis
      byteToChar.put((int)127, (int)127); // delete
      // From here through byte 255, every byte decodes to '?'. Only 7-bit values carry text in
      // this table.
      byteToChar.put((int)128, (int)63);
      byteToChar.put((int)129, (int)63);
      byteToChar.put((int)130, (int)63);
      byteToChar.put((int)131, (int)63);
      byteToChar.put((int)132, (int)63);
      byteToChar.put((int)133, (int)63);
      byteToChar.put((int)134, (int)63);
      byteToChar.put((int)135, (int)63);
      byteToChar.put((int)136, (int)63);
      byteToChar.put((int)137, (int)63);
      byteToChar.put((int)138, (int)63);
      byteToChar.put((int)139, (int)63);
      byteToChar.put((int)140, (int)63);
      byteToChar.put((int)141, (int)63);
      byteToChar.put((int)142, (int)63);
      byteToChar.put((int)143, (int)63);
      byteToChar.put((int)144, (int)63);
      byteToChar.put((int)145, (int)63);
      byteToChar.put((int)146, (int)63);
      byteToChar.put((int)147, (int)63);
      byteToChar.put((int)148, (int)63);
      byteToChar.put((int)149, (int)63);
      byteToChar.put((int)150, (int)63);
      byteToChar.put((int)151, (int)63);
      byteToChar.put((int)152, (int)63);
      byteToChar.put((int)153, (int)63);
      byteToChar.put((int)154, (int)63);
      byteToChar.put((int)155, (int)63);
      byteToChar.put((int)156, (int)63);
      byteToChar.put((int)157, (int)63);
      byteToChar.put((int)158, (int)63);
      byteToChar.put((int)159, (int)63);
      byteToChar.put((int)160, (int)63);
      byteToChar.put((int)161, (int)63);
      byteToChar.put((int)162, (int)63);
      byteToChar.put((int)163, (int)63);
      byteToChar.put((int)164, (int)63);
      byteToChar.put((int)165, (int)63);
      byteToChar.put((int)166, (int)63);
      byteToChar.put((int)167, (int)63);
      byteToChar.put((int)168, (int)63);
      byteToChar.put((int)169, (int)63);
      byteToChar.put((int)170, (int)63);
      byteToChar.put((int)171, (int)63);
      byteToChar.put((int)172, (int)63);
      byteToChar.put((int)173, (int)63);
      byteToChar.put((int)174, (int)63);
      byteToChar.put((int)175, (int)63);
      byteToChar.put((int)176, (int)63);
      byteToChar.put((int)177, (int)63);
      byteToChar.put((int)178, (int)63);
      byteToChar.put((int)179, (int)63);
      byteToChar.put((int)180, (int)63);
      byteToChar.put((int)181, (int)63);
      byteToChar.put((int)182, (int)63);
      byteToChar.put((int)183, (int)63);
      byteToChar.put((int)184, (int)63);
      byteToChar.put((int)185, (int)63);
      byteToChar.put((int)186, (int)63);
      byteToChar.put((int)187, (int)63);
      byteToChar.put((int)188, (int)63);
      byteToChar.put((int)189, (int)63);
      byteToChar.put((int)190, (int)63);
      byteToChar.put((int)191, (int)63);
      byteToChar.put((int)192, (int)63);
      byteToChar.put((int)193, (int)63);
      byteToChar.put((int)194, (int)63);
      byteToChar.put((int)195, (int)63);
      byteToChar.put((int)196, (int)63);
      byteToChar.put((int)197, (int)63);
      byteToChar.put((int)198, (int)63);
      byteToChar.put((int)199, (int)63);
      byteToChar.put((int)200, (int)63);
      byteToChar.put((int)201, (int)63);
      byteToChar.put((int)202, (int)63);
      byteToChar.put((int)203, (int)63);
      byteToChar.put((int)204, (int)63);
      byteToChar.put((int)205, (int)63);
      byteToChar.put((int)206, (int)63);
      byteToChar.put((int)207, (int)63);
      byteToChar.put((int)208, (int)63);
      byteToChar.put((int)209, (int)63);
      byteToChar.put((int)210, (int)63);
      byteToChar.put((int)211, (int)63);
      byteToChar.put((int)212, (int)63);
      byteToChar.put((int)213, (int)63);
      byteToChar.put((int)214, (int)63);
      byteToChar.put((int)215, (int)63);
      byteToChar.put((int)216, (int)63);
      byteToChar.put((int)217, (int)63);
      byteToChar.put((int)218, (int)63);
      byteToChar.put((int)219, (int)63);
      byteToChar.put((int)220, (int)63);
      byteToChar.put((int)221, (int)63);
      byteToChar.put((int)222, (int)63);
      byteToChar.put((int)223, (int)63);
      byteToChar.put((int)224, (int)63);
      byteToChar.put((int)225, (int)63);
      byteToChar.put((int)226, (int)63);
      byteToChar.put((int)227, (int)63);
      byteToChar.put((int)228, (int)63);
      byteToChar.put((int)229, (int)63);
      byteToChar.put((int)230, (int)63);
      byteToChar.put((int)231, (int)63);
      byteToChar.put((int)232, (int)63);
      byteToChar.put((int)233, (int)63);
      byteToChar.put((int)234, (int)63);
      byteToChar.put((int)235, (int)63);
      byteToChar.put((int)236, (int)63);
      byteToChar.put((int)237, (int)63);
      byteToChar.put((int)238, (int)63);
      byteToChar.put((int)239, (int)63);
      byteToChar.put((int)240, (int)63);
      byteToChar.put((int)241, (int)63);
      byteToChar.put((int)242, (int)63);
      byteToChar.put((int)243, (int)63);
      byteToChar.put((int)244, (int)63);
      byteToChar.put((int)245, (int)63);
      byteToChar.put((int)246, (int)63);
      byteToChar.put((int)247, (int)63);
      byteToChar.put((int)248, (int)63);
      byteToChar.put((int)249, (int)63);
      byteToChar.put((int)250, (int)63);
      byteToChar.put((int)251, (int)63);
      byteToChar.put((int)252, (int)63);
      byteToChar.put((int)253, (int)63);
      byteToChar.put((int)254, (int)63);
      byteToChar.put((int)255, (int)63);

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
      return (char)(int)byteToChar.get((int)0xFF & b);
   }
}
