/*
 * Converts between single bytes and characters for a 7-bit table. decodeByte looks each byte up in
 * a static map that is filled once when the class loads. encodeChar picks a byte through two
 * switch statements. The decode map is identity for bytes 0 to 127 except eleven slots that yield
 * accented letters or the currency sign, and every byte from 128 to 255 decodes to '?'. Encoding
 * keeps plain ASCII, turns the eleven ASCII chars whose slots are taken into '?', sends the
 * national letters to the slots that decode back to them, and folds many accented, fullwidth and
 * typographic chars onto an ASCII look-alike.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a codec for a single byte charset.
 *
 * Decoding is done by a simple table lookup. Encoding is only implemented for a limited character
 * subset.
 */
public class SingleByteTableCodec extends ByteCharCoderBase {
  /**
   * This is used to map single byte values to unicode code points.
   */
  private static HashMap<Integer, Integer> decodeTable = new HashMap<>();
  /**
   * This maps unicode code points to single byte values. This is populated by reversing the
   * {@link #decodeTable}.
   */
  private static HashMap<Integer, Integer> encodeTable = new HashMap<>();
  
  static {
    // Each put boxes both ints as Integer, and when the block ends the map holds exactly 256 keys,
    // 0 to 255, so a masked byte lookup can never miss.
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
    // Byte 36 is the first of the eleven slots that do not decode to their ASCII value: it yields
    // U+00A4, so an ASCII '$' has no byte that reads back as itself.
    decodeTable.put(36, 164);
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
    // Byte 64 yields U+00C9, taking the slot of '@'.
    decodeTable.put(64, 201);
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
    // Bytes 91 to 94 replace the bracket, backslash, closing bracket and caret with four capital
    // national letters, and the encoder's second switch sends those letters back to these same
    // bytes; byte 95 stays the underscore.
    decodeTable.put(91, 196);
    decodeTable.put(92, 214);
    decodeTable.put(93, 197);
    decodeTable.put(94, 220);
    decodeTable.put(95, 95);
    // Byte 96 yields U+00E9 in place of the backtick.
    decodeTable.put(96, 233);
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
    // Bytes 123 to 126 yield the lower-case counterparts U+00E4, U+00F6, U+00E5 and U+00FC in
    // place of the braces, bar and tilde.
    decodeTable.put(123, 228);
    decodeTable.put(124, 246);
    decodeTable.put(125, 229);
    decodeTable.put(126, 252);
    // With byte 127 as identity, the 128 bytes below 128 all decode to distinct code points.
    decodeTable.put(127, 127);
    // Every byte from 128 to 255 decodes to 63, the code point of '?', so after decoding none of
    // them can be told apart from each other or from byte 63 itself.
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
    
    // populate encoding table by reversing the decoding table; entries decoding to 63 ('?') are
    // skipped.
    for (Map.Entry<Integer, Integer> decode : decodeTable.entrySet()) {
      // Value 63 appears 129 times (byte 63 plus bytes 128 to 255). The Integer is unboxed, so
      // this compares by value. Once those entries are skipped every remaining value is unique,
      // because the eleven substituted code points are all above 127 and their ASCII slots no
      // longer occur as values. The reversed map is therefore one-to-one, and HashMap iteration
      // order cannot change it. As a side effect, '?' itself gets no entry.
      if (decode.getValue() == 63) {
        continue;
      }
      // Example: entry 91 -> 196 stores 196 -> 91 and entry 65 -> 65 stores 65 -> 65; the finished
      // map has 127 entries.
      encodeTable.put(decode.getValue(), decode.getKey());
    }
  }
  
  /**
   * Create a new instance of <code>SingleByteTableCodec</code>.
   */
  public SingleByteTableCodec() {
    // Only the fixed value 20107 is passed to the base class; both tables are already filled by
    // the static block before any instance can exist.
    super(20107);
  }
  
  @Override
  protected final char decodeByte(final byte encoded) {
    // The mask turns the signed Java byte into 0 to 255: (byte) 0xC4, which is -60, becomes key
    // 196 and decodes to '?'. Without the mask a negative byte would find no key, get would return
    // null and the intValue unboxing would throw. Every result fits in a char because the largest
    // stored code point is 252.
    return (char) decodeTable.get(encoded & 0xff).intValue();
  }
  
  /**
   * Picks one byte per char: values below 0x80 keep their own byte unless their slot is taken,
   * higher chars go through a fixed list of substitutions, and anything not listed ends as '?'.
   */
  @Override
  protected final byte encodeChar(final char decoded) {
    // In this range the cast in the default branch is lossless, since 0 to 127 fit in a signed
    // byte unchanged.
    if (decoded < 0x80) {
      // These eleven ASCII characters share byte values with national letters in this table (for
      // example byte 91 decodes to U+00C4), so writing their own byte would read back as a
      // different letter. They become '?' instead.
      switch (decoded) {
      // Each label is an ASCII char whose own byte decodes to something else, for example '@' to
      // U+00C9 and '$' to U+00A4.
      case ('@'):
      case ('`'):
      case ('['):
      case ('\\'):
      case (']'):
      case ('^'):
      case ('{'):
      case ('|'):
      case ('}'):
      case ('$'):
      case ('~'):
        // The char '?' is the constant 63, which fits a byte, and byte 63 decodes back to '?', so
        // these chars read back the same as unmapped ones.
        return '?';
      default:
        // Example: 'A' (65) becomes byte 65, which decodes back to 'A'; control chars 0 to 31 and
        // 127 pass through the same way.
        return (byte) decoded;
      }
    }
    // From here decoded is at least 0x80. Each case group returns an ASCII byte: either a
    // look-alike letter, digit or punctuation mark, or, for the eleven national characters, the
    // slot the decode table assigns to them.
    switch (decoded) {
    // The no-break space and U+2000 to U+2006 all become a plain space, byte 32.
    case ('\u00A0'):
    case ('\u2000'):
    case ('\u2001'):
    case ('\u2002'):
    case ('\u2003'):
    case ('\u2004'):
    case ('\u2005'):
    case ('\u2006'):
      return ' ';
    case ('\u00A1'):
    case ('\uFF01'):
      return '!';
    // The accent is dropped, so U+00E7 and the accented c letters decode back as a bare 'c', not
    // the original char.
    case ('\u00A2'):
    case ('\u0107'):
    case ('\u0109'):
    case ('\u010B'):
    case ('\u010D'):
    case ('\u00E7'):
    case ('\uFF43'):
      return 'c';
    // U+00A4 goes to byte 36, which the decode table turns back into U+00A4, so this char
    // round-trips.
    case ('\u00A4'):
    case ('\uFF04'):
      return '$';
    case ('\u00A5'):
    case ('\u0176'):
    case ('\u0178'):
    case ('\u00DD'):
    case ('\uFF39'):
      return 'Y';
    case ('\u00A9'):
    case ('\u00C7'):
    case ('\u010C'):
    case ('\u010A'):
    case ('\u0108'):
    case ('\u0106'):
    case ('\uFF23'):
      return 'C';
    // Lower-case a with diacritics and the ligature U+00E6 fold to 'a'; U+00E4 and U+00E5 are
    // absent here because they have their own slots further down.
    case ('\u00AA'):
    case ('\u00E0'):
    case ('\u00E1'):
    case ('\u00E2'):
    case ('\u00E3'):
    case ('\u00E6'):
    case ('\u0101'):
    case ('\u0103'):
    case ('\u0105'):
    case ('\u01CE'):
    case ('\u01DF'):
    case ('\uFF41'):
      return 'a';
    case ('\u00AB'):
    case ('\u2039'):
    case ('\uFF1C'):
      return '<';
    // The soft hyphen, the hyphens and the en and em dashes all collapse to one '-'.
    case ('\u00AD'):
    case ('\u2010'):
    case ('\u2011'):
    case ('\u2013'):
    case ('\u2014'):
    case ('\uFF0D'):
      return '-';
    case ('\u00AE'):
    case ('\uFF32'):
    case ('\u0154'):
    case ('\u0158'):
    case ('\u0156'):
      return 'R';
    // Superscript and fullwidth digits fold to the plain digit byte.
    case ('\u00B2'):
    case ('\uFF12'):
      return '2';
    case ('\u00B3'):
    case ('\uFF13'):
      return '3';
    // The middle dot, bullet and ellipsis each become a single '.', so an ellipsis reads back as
    // one dot.
    case ('\u00B7'):
    case ('\u2022'):
    case ('\u2026'):
    case ('\uFF0E'):
      return '.';
    case ('\u00B8'):
    case ('\uFF0C'):
    case ('\u201A'):
      return ',';
    case ('\u00B9'):
    case ('\uFF11'):
      return '1';
    case ('\u00BA'):
    case ('\u00F2'):
    case ('\u00F3'):
    case ('\u00F4'):
    case ('\u00F5'):
    case ('\u014D'):
    case ('\u014F'):
    case ('\u0151'):
    case ('\u0153'):
    case ('\u01A1'):
    case ('\u01D2'):
    case ('\u01EB'):
    case ('\u01ED'):
    case ('\u00F8'):
    case ('\uFF4F'):
      return 'o';
    case ('\u00BB'):
    case ('\u203A'):
    case ('\uFF1E'):
      return '>';
    case ('\u00C0'):
    case ('\u00C1'):
    case ('\u00C2'):
    case ('\u00C3'):
    case ('\u0100'):
    case ('\u0102'):
    case ('\u0104'):
    case ('\u01CD'):
    case ('\u01DE'):
    case ('\u00C6'):
    case ('\uFF21'):
      return 'A';
    // Example: U+00C4 returns '[', byte 91, and decoding 91 gives 196, which is U+00C4 again; the
    // other national letters below work the same way.
    case ('\u00C4'):
      return '[';
    case ('\u00C5'):
      return ']';
    case ('\u00C8'):
    case ('\u00CA'):
    case ('\u00CB'):
    case ('\u0112'):
    case ('\u0114'):
    case ('\u0116'):
    case ('\u0118'):
    case ('\u011A'):
    case ('\uFF25'):
      return 'E';
    // U+00C9 returns '@', byte 64, which decodes to 201.
    case ('\u00C9'):
      return '@';
    case ('\u00CC'):
    case ('\u00CD'):
    case ('\u00CE'):
    case ('\u00CF'):
    case ('\u0128'):
    case ('\u012A'):
    case ('\u012C'):
    case ('\u012E'):
    case ('\u0130'):
    case ('\u0197'):
    case ('\u01CF'):
    case ('\uFF29'):
      return 'I';
    case ('\u00D0'):
    case ('\u0110'):
    case ('\u010E'):
    case ('\u0189'):
    case ('\uFF24'):
      return 'D';
    case ('\u00D1'):
    case ('\u0143'):
    case ('\u0147'):
    case ('\u0145'):
    case ('\uFF2E'):
      return 'N';
    case ('\u00D2'):
    case ('\u00D3'):
    case ('\u00D4'):
    case ('\u00D5'):
    case ('\u00D8'):
    case ('\u014C'):
    case ('\u014E'):
    case ('\u0150'):
    case ('\u0152'):
    case ('\u019F'):
    case ('\u01A0'):
    case ('\u01D1'):
    case ('\u01EA'):
    case ('\u01EC'):
    case ('\uFF2F'):
      return 'O';
    // U+00D6 returns byte 92, which decodes to 214.
    case ('\u00D6'):
      return '\\';
    case ('\u00D9'):
    case ('\u00DA'):
    case ('\u00DB'):
    case ('\u0168'):
    case ('\u016A'):
    case ('\u016C'):
    case ('\u016E'):
    case ('\u0170'):
    case ('\u0172'):
    case ('\u01AF'):
    case ('\u01D3'):
    case ('\u01D5'):
    case ('\u01D7'):
    case ('\u01D9'):
    case ('\u01DB'):
    case ('\uFF35'):
      return 'U';
    // U+00DC returns byte 94, which decodes to 220.
    case ('\u00DC'):
      return '^';
    // U+00E4 returns byte 123, which decodes to 228.
    case ('\u00E4'):
      return '{';
    // U+00E5 returns byte 125, which decodes to 229.
    case ('\u00E5'):
      return '}';
    case ('\u00E8'):
    case ('\u00EA'):
    case ('\u00EB'):
    case ('\u0113'):
    case ('\u0115'):
    case ('\u0117'):
    case ('\u0119'):
    case ('\u011B'):
    case ('\uFF45'):
      return 'e';
    // U+00E9 returns byte 96, which decodes to 233.
    case ('\u00E9'):
      return '`';
    case ('\u00EC'):
    case ('\u00ED'):
    case ('\u00EE'):
    case ('\u00EF'):
    case ('\u0129'):
    case ('\u012B'):
    case ('\u012D'):
    case ('\u012F'):
    case ('\u0131'):
    case ('\u01D0'):
    case ('\uFF49'):
      return 'i';
    case ('\u00F1'):
    case ('\u0144'):
    case ('\u0146'):
    case ('\u0148'):
    case ('\uFF4E'):
      return 'n';
    // U+00F6 returns byte 124, which decodes to 246.
    case ('\u00F6'):
      return '|';
    case ('\u00F9'):
    case ('\u00FA'):
    case ('\u00FB'):
    case ('\u0169'):
    case ('\u016B'):
    case ('\u016D'):
    case ('\u016F'):
    case ('\u0171'):
    case ('\u0173'):
    case ('\u01B0'):
    case ('\u01D4'):
    case ('\u01D6'):
    case ('\u01D8'):
    case ('\u01DA'):
    case ('\u01DC'):
    case ('\uFF55'):
      return 'u';
    // U+00FC returns byte 126, which decodes to 252.
    case ('\u00FC'):
    case ('\u02DC'):
    case ('\u0303'):
    case ('\uFF5E'):
      return '~';
    case ('\u00FD'):
    case ('\u00FF'):
    case ('\u0177'):
    case ('\uFF59'):
      return 'y';
    // Typographic and fullwidth double quotes all become the ASCII '"', byte 34.
    case ('\uFF02'):
    case ('\u02BA'):
    case ('\u201C'):
    case ('\u201D'):
    case ('\u201E'):
    case ('\u030E'):
      return '"';
    // Most fullwidth forms map to the ASCII char 0xFEE0 below them, for example U+FF03 to '#'.
    // U+FF20, U+FF3B to U+FF3E, U+FF40 and U+FF5B to U+FF5D have no case and end as '?'.
    case ('\uFF03'):
      return '#';
    case ('\uFF05'):
      return '%';
    case ('\uFF06'):
      return '&';
    case ('\uFF07'):
    case ('\u02B9'):
    case ('\u02BC'):
    case ('\u2018'):
    case ('\u2019'):
    case ('\u02C8'):
    case ('\u2032'):
      return '\'';
    case ('\uFF08'):
      return '(';
    case ('\uFF09'):
      return ')';
    case ('\uFF0A'):
      return '*';
    case ('\uFF0B'):
      return '+';
    case ('\uFF0F'):
      return '/';
    case ('\uFF10'):
      return '0';
    case ('\uFF14'):
      return '4';
    case ('\uFF15'):
      return '5';
    case ('\uFF16'):
      return '6';
    case ('\uFF17'):
      return '7';
    case ('\uFF18'):
      return '8';
    case ('\uFF19'):
      return '9';
    case ('\uFF1A'):
      return ':';
    case ('\uFF1B'):
      return ';';
    case ('\uFF1D'):
      return '=';
    case ('\uFF22'):
      return 'B';
    case ('\uFF26'):
    case ('\u0191'):
      return 'F';
    case ('\uFF27'):
    case ('\u0120'):
    case ('\u0122'):
    case ('\u011C'):
    case ('\u011E'):
    case ('\u01E4'):
    case ('\u01E6'):
      return 'G';
    case ('\uFF28'):
    case ('\u0126'):
    case ('\u0124'):
      return 'H';
    case ('\uFF2A'):
    case ('\u0134'):
      return 'J';
    case ('\uFF2B'):
    case ('\u0136'):
    case ('\u01E8'):
      return 'K';
    case ('\uFF2C'):
    case ('\u0139'):
    case ('\u013D'):
    case ('\u013B'):
    case ('\u0141'):
      return 'L';
    case ('\uFF2D'):
      return 'M';
    case ('\uFF30'):
      return 'P';
    case ('\uFF31'):
      return 'Q';
    case ('\uFF33'):
    case ('\u015A'):
    case ('\u0160'):
    case ('\u015E'):
    case ('\u015C'):
      return 'S';
    // U+2122 folds to 'T' alone, so the M is lost.
    case ('\u2122'):
    case ('\uFF34'):
    case ('\u01AE'):
    case ('\u0166'):
    case ('\u0164'):
    case ('\u0162'):
      return 'T';
    case ('\uFF36'):
      return 'V';
    case ('\uFF37'):
    case ('\u0174'):
      return 'W';
    case ('\uFF38'):
      return 'X';
    case ('\uFF3A'):
    case ('\u017D'):
    case ('\u017B'):
    case ('\u0179'):
      return 'Z';
    // Fullwidth low line and the combining and modifier underline marks all become '_'.
    case ('\uFF3F'):
    case ('\u02CD'):
    case ('\u0331'):
    case ('\u0332'):
      return '_';
    case ('\uFF42'):
    case ('\u0180'):
      return 'b';
    case ('\uFF44'):
    case ('\u0111'):
    case ('\u010F'):
      return 'd';
    case ('\uFF46'):
    case ('\u0192'):
      return 'f';
    case ('\uFF47'):
    case ('\u0261'):
    case ('\u0123'):
    case ('\u0121'):
    case ('\u01E5'):
    case ('\u01E7'):
    case ('\u011D'):
    case ('\u011F'):
      return 'g';
    case ('\uFF48'):
    case ('\u0127'):
    case ('\u0125'):
      return 'h';
    case ('\uFF4A'):
    case ('\u0135'):
    case ('\u01F0'):
      return 'j';
    case ('\uFF4B'):
    case ('\u0137'):
    case ('\u01E9'):
      return 'k';
    case ('\uFF4C'):
    case ('\u0142'):
    case ('\u013A'):
    case ('\u013C'):
    case ('\u019A'):
    case ('\u013E'):
      return 'l';
    case ('\uFF4D'):
      return 'm';
    case ('\uFF50'):
      return 'p';
    case ('\uFF51'):
      return 'q';
    case ('\uFF52'):
    case ('\u0157'):
    case ('\u0155'):
    case ('\u0159'):
      return 'r';
    case ('\uFF53'):
    case ('\u0161'):
    case ('\u015F'):
    case ('\u015D'):
    case ('\u015B'):
      return 's';
    case ('\uFF54'):
    case ('\u0167'):
    case ('\u01AB'):
    case ('\u0165'):
    case ('\u0163'):
      return 't';
    case ('\uFF56'):
      return 'v';
    case ('\uFF57'):
    case ('\u0175'):
      return 'w';
    case ('\uFF58'):
      return 'x';
    case ('\uFF5A'):
    case ('\u01B6'):
    case ('\u017E'):
    case ('\u017C'):
    case ('\u017A'):
      return 'z';
    }
    // Any char not matched above, such as U+0080 to U+009F or U+00DF, returns '?', byte 63.
    return '?';
  }
}
