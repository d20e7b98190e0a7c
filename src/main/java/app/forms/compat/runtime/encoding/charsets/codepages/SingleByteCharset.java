/*
 * Converts between single bytes and chars through a fixed 256-entry table. decodeByte looks up the
 * unsigned byte value in decodeMap, and encodeChar looks up the char in encodeMap, returning 63
 * when there is no entry. Both maps are static and are filled once by the static block, so every
 * instance shares them and holds no table state of its own. Bytes 0 to 127 map to themselves, and
 * the upper half maps to 128 further distinct code points, which lets encodeMap be built as an
 * exact inverse.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SingleByteCharset extends ByteCharCoderBase
{
  // Byte value (0-255) to Unicode code point; encodeMap is the inverse table.
  private static HashMap<Integer, Integer> decodeMap = new HashMap();

  /**
   * Filled only from the entries of decodeMap, so it ends up with exactly the 256 code points that
   * some byte decodes to. Any other char has no key here and goes to the fallback in encodeChar.
   */
  private static HashMap<Integer, Integer> encodeMap = new HashMap();

  public SingleByteCharset()
  {
    // All conversion state is static, so the base-class call is the constructor's only work, and
    // creating several instances duplicates no tables.
    super(10010);
  }

  /**
   * The result depends only on the static table and the byte passed in, never on instance state.
   */
  @Override
  protected final char decodeByte(byte value)
  {
    // Masking with 0xFF turns the signed byte into 0 to 255 before boxing. Without it, bytes from
    // 128 up would arrive as -128 to -1, miss every key, and unboxing the null from get would
    // throw a NullPointerException. For example, (byte)0xA0 is -96, which masks to 160, and the
    // table maps 160 to 8224, returned as that char. Keys 0 to 255 are all present, so every byte
    // value decodes.
    return (char)(decodeMap.get(Integer.valueOf(value & 0xFF))).intValue();
  }

  // Characters without a mapping are encoded as '?'.
  @Override
  protected final byte encodeChar(char ch)
  {
    byte b;
    // The char widens to an int key. A mapped char returns its byte through byteValue(), which
    // keeps only the low 8 bits, so table bytes 128 to 255 come out negative. For example, char
    // 8224 finds 160 and yields (byte)-96, which decodeByte masks back to 160.
    if (encodeMap.containsKey(Integer.valueOf(ch)))
      b = encodeMap.get(Integer.valueOf(ch)).byteValue();
    else {
      // Reached by chars that no byte decodes to, such as 128 to 159, since no table value falls
      // in that range. Char 63 also encodes to 63, so a 63 in the output does not show whether the
      // input char had a mapping.
      b = 63;
    }
    return b;
  }

  /**
   * Runs once during class initialization, after both map fields above have been assigned. Static
   * field initializers and static blocks run in textual order, so if this block came before those
   * declarations, it would fill maps that the later initializers would then replace with empty
   * ones.
   */
  static
  {
    // Keys 0 to 127 map to the same value, so chars in that range pass through encoding and
    // decoding unchanged.
    decodeMap.put(Integer.valueOf(0), Integer.valueOf(0));
    decodeMap.put(Integer.valueOf(1), Integer.valueOf(1));
    decodeMap.put(Integer.valueOf(2), Integer.valueOf(2));
    decodeMap.put(Integer.valueOf(3), Integer.valueOf(3));
    decodeMap.put(Integer.valueOf(4), Integer.valueOf(4));
    decodeMap.put(Integer.valueOf(5), Integer.valueOf(5));
    decodeMap.put(Integer.valueOf(6), Integer.valueOf(6));
    decodeMap.put(Integer.valueOf(7), Integer.valueOf(7));
    decodeMap.put(Integer.valueOf(8), Integer.valueOf(8));
    decodeMap.put(Integer.valueOf(9), Integer.valueOf(9));
    decodeMap.put(Integer.valueOf(10), Integer.valueOf(10));
    decodeMap.put(Integer.valueOf(11), Integer.valueOf(11));
    decodeMap.put(Integer.valueOf(12), Integer.valueOf(12));
    decodeMap.put(Integer.valueOf(13), Integer.valueOf(13));
    decodeMap.put(Integer.valueOf(14), Integer.valueOf(14));
    decodeMap.put(Integer.valueOf(15), Integer.valueOf(15));
    decodeMap.put(Integer.valueOf(16), Integer.valueOf(16));
    decodeMap.put(Integer.valueOf(17), Integer.valueOf(17));
    decodeMap.put(Integer.valueOf(18), Integer.valueOf(18));
    decodeMap.put(Integer.valueOf(19), Integer.valueOf(19));
    decodeMap.put(Integer.valueOf(20), Integer.valueOf(20));
    decodeMap.put(Integer.valueOf(21), Integer.valueOf(21));
    decodeMap.put(Integer.valueOf(22), Integer.valueOf(22));
    decodeMap.put(Integer.valueOf(23), Integer.valueOf(23));
    decodeMap.put(Integer.valueOf(24), Integer.valueOf(24));
    decodeMap.put(Integer.valueOf(25), Integer.valueOf(25));
    decodeMap.put(Integer.valueOf(26), Integer.valueOf(26));
    decodeMap.put(Integer.valueOf(27), Integer.valueOf(27));
    decodeMap.put(Integer.valueOf(28), Integer.valueOf(28));
    decodeMap.put(Integer.valueOf(29), Integer.valueOf(29));
    decodeMap.put(Integer.valueOf(30), Integer.valueOf(30));
    decodeMap.put(Integer.valueOf(31), Integer.valueOf(31));
    decodeMap.put(Integer.valueOf(32), Integer.valueOf(32));
    decodeMap.put(Integer.valueOf(33), Integer.valueOf(33));
    decodeMap.put(Integer.valueOf(34), Integer.valueOf(34));
    decodeMap.put(Integer.valueOf(35), Integer.valueOf(35));
    decodeMap.put(Integer.valueOf(36), Integer.valueOf(36));
    decodeMap.put(Integer.valueOf(37), Integer.valueOf(37));
    decodeMap.put(Integer.valueOf(38), Integer.valueOf(38));
    decodeMap.put(Integer.valueOf(39), Integer.valueOf(39));
    decodeMap.put(Integer.valueOf(40), Integer.valueOf(40));
    decodeMap.put(Integer.valueOf(41), Integer.valueOf(41));
    decodeMap.put(Integer.valueOf(42), Integer.valueOf(42));
    decodeMap.put(Integer.valueOf(43), Integer.valueOf(43));
    decodeMap.put(Integer.valueOf(44), Integer.valueOf(44));
    decodeMap.put(Integer.valueOf(45), Integer.valueOf(45));
    decodeMap.put(Integer.valueOf(46), Integer.valueOf(46));
    decodeMap.put(Integer.valueOf(47), Integer.valueOf(47));
    decodeMap.put(Integer.valueOf(48), Integer.valueOf(48));
    decodeMap.put(Integer.valueOf(49), Integer.valueOf(49));
    decodeMap.put(Integer.valueOf(50), Integer.valueOf(50));
    decodeMap.put(Integer.valueOf(51), Integer.valueOf(51));
    decodeMap.put(Integer.valueOf(52), Integer.valueOf(52));
    decodeMap.put(Integer.valueOf(53), Integer.valueOf(53));
    decodeMap.put(Integer.valueOf(54), Integer.valueOf(54));
    decodeMap.put(Integer.valueOf(55), Integer.valueOf(55));
    decodeMap.put(Integer.valueOf(56), Integer.valueOf(56));
    decodeMap.put(Integer.valueOf(57), Integer.valueOf(57));
    decodeMap.put(Integer.valueOf(58), Integer.valueOf(58));
    decodeMap.put(Integer.valueOf(59), Integer.valueOf(59));
    decodeMap.put(Integer.valueOf(60), Integer.valueOf(60));
    decodeMap.put(Integer.valueOf(61), Integer.valueOf(61));
    decodeMap.put(Integer.valueOf(62), Integer.valueOf(62));
    decodeMap.put(Integer.valueOf(63), Integer.valueOf(63));
    decodeMap.put(Integer.valueOf(64), Integer.valueOf(64));
    decodeMap.put(Integer.valueOf(65), Integer.valueOf(65));
    decodeMap.put(Integer.valueOf(66), Integer.valueOf(66));
    decodeMap.put(Integer.valueOf(67), Integer.valueOf(67));
    decodeMap.put(Integer.valueOf(68), Integer.valueOf(68));
    decodeMap.put(Integer.valueOf(69), Integer.valueOf(69));
    decodeMap.put(Integer.valueOf(70), Integer.valueOf(70));
    decodeMap.put(Integer.valueOf(71), Integer.valueOf(71));
    decodeMap.put(Integer.valueOf(72), Integer.valueOf(72));
    decodeMap.put(Integer.valueOf(73), Integer.valueOf(73));
    decodeMap.put(Integer.valueOf(74), Integer.valueOf(74));
    decodeMap.put(Integer.valueOf(75), Integer.valueOf(75));
    decodeMap.put(Integer.valueOf(76), Integer.valueOf(76));
    decodeMap.put(Integer.valueOf(77), Integer.valueOf(77));
    decodeMap.put(Integer.valueOf(78), Integer.valueOf(78));
    decodeMap.put(Integer.valueOf(79), Integer.valueOf(79));
    decodeMap.put(Integer.valueOf(80), Integer.valueOf(80));
    decodeMap.put(Integer.valueOf(81), Integer.valueOf(81));
    decodeMap.put(Integer.valueOf(82), Integer.valueOf(82));
    decodeMap.put(Integer.valueOf(83), Integer.valueOf(83));
    decodeMap.put(Integer.valueOf(84), Integer.valueOf(84));
    decodeMap.put(Integer.valueOf(85), Integer.valueOf(85));
    decodeMap.put(Integer.valueOf(86), Integer.valueOf(86));
    decodeMap.put(Integer.valueOf(87), Integer.valueOf(87));
    decodeMap.put(Integer.valueOf(88), Integer.valueOf(88));
    decodeMap.put(Integer.valueOf(89), Integer.valueOf(89));
    decodeMap.put(Integer.valueOf(90), Integer.valueOf(90));
    decodeMap.put(Integer.valueOf(91), Integer.valueOf(91));
    decodeMap.put(Integer.valueOf(92), Integer.valueOf(92));
    decodeMap.put(Integer.valueOf(93), Integer.valueOf(93));
    decodeMap.put(Integer.valueOf(94), Integer.valueOf(94));
    decodeMap.put(Integer.valueOf(95), Integer.valueOf(95));
    decodeMap.put(Integer.valueOf(96), Integer.valueOf(96));
    decodeMap.put(Integer.valueOf(97), Integer.valueOf(97));
    decodeMap.put(Integer.valueOf(98), Integer.valueOf(98));
    decodeMap.put(Integer.valueOf(99), Integer.valueOf(99));
    decodeMap.put(Integer.valueOf(100), Integer.valueOf(100));
    decodeMap.put(Integer.valueOf(101), Integer.valueOf(101));
    decodeMap.put(Integer.valueOf(102), Integer.valueOf(102));
    decodeMap.put(Integer.valueOf(103), Integer.valueOf(103));
    decodeMap.put(Integer.valueOf(104), Integer.valueOf(104));
    decodeMap.put(Integer.valueOf(105), Integer.valueOf(105));
    decodeMap.put(Integer.valueOf(106), Integer.valueOf(106));
    decodeMap.put(Integer.valueOf(107), Integer.valueOf(107));
    decodeMap.put(Integer.valueOf(108), Integer.valueOf(108));
    decodeMap.put(Integer.valueOf(109), Integer.valueOf(109));
    decodeMap.put(Integer.valueOf(110), Integer.valueOf(110));
    decodeMap.put(Integer.valueOf(111), Integer.valueOf(111));
    decodeMap.put(Integer.valueOf(112), Integer.valueOf(112));
    decodeMap.put(Integer.valueOf(113), Integer.valueOf(113));
    decodeMap.put(Integer.valueOf(114), Integer.valueOf(114));
    decodeMap.put(Integer.valueOf(115), Integer.valueOf(115));
    decodeMap.put(Integer.valueOf(116), Integer.valueOf(116));
    decodeMap.put(Integer.valueOf(117), Integer.valueOf(117));
    decodeMap.put(Integer.valueOf(118), Integer.valueOf(118));
    decodeMap.put(Integer.valueOf(119), Integer.valueOf(119));
    decodeMap.put(Integer.valueOf(120), Integer.valueOf(120));
    decodeMap.put(Integer.valueOf(121), Integer.valueOf(121));
    decodeMap.put(Integer.valueOf(122), Integer.valueOf(122));
    decodeMap.put(Integer.valueOf(123), Integer.valueOf(123));
    decodeMap.put(Integer.valueOf(124), Integer.valueOf(124));
    decodeMap.put(Integer.valueOf(125), Integer.valueOf(125));
    decodeMap.put(Integer.valueOf(126), Integer.valueOf(126));
    decodeMap.put(Integer.valueOf(127), Integer.valueOf(127));
    // From key 128 on, values no longer follow the key: 128 maps to 196 and 129 to 197. So
    // decodeByte((byte)0x80) returns char 196, and encodeChar((char)196) returns (byte)-128.
    decodeMap.put(Integer.valueOf(128), Integer.valueOf(196));
    decodeMap.put(Integer.valueOf(129), Integer.valueOf(197));
    decodeMap.put(Integer.valueOf(130), Integer.valueOf(199));
    decodeMap.put(Integer.valueOf(131), Integer.valueOf(201));
    decodeMap.put(Integer.valueOf(132), Integer.valueOf(209));
    decodeMap.put(Integer.valueOf(133), Integer.valueOf(214));
    decodeMap.put(Integer.valueOf(134), Integer.valueOf(220));
    decodeMap.put(Integer.valueOf(135), Integer.valueOf(225));
    decodeMap.put(Integer.valueOf(136), Integer.valueOf(224));
    decodeMap.put(Integer.valueOf(137), Integer.valueOf(226));
    decodeMap.put(Integer.valueOf(138), Integer.valueOf(228));
    decodeMap.put(Integer.valueOf(139), Integer.valueOf(227));
    decodeMap.put(Integer.valueOf(140), Integer.valueOf(229));
    decodeMap.put(Integer.valueOf(141), Integer.valueOf(231));
    decodeMap.put(Integer.valueOf(142), Integer.valueOf(233));
    decodeMap.put(Integer.valueOf(143), Integer.valueOf(232));
    decodeMap.put(Integer.valueOf(144), Integer.valueOf(234));
    decodeMap.put(Integer.valueOf(145), Integer.valueOf(235));
    decodeMap.put(Integer.valueOf(146), Integer.valueOf(237));
    decodeMap.put(Integer.valueOf(147), Integer.valueOf(236));
    decodeMap.put(Integer.valueOf(148), Integer.valueOf(238));
    decodeMap.put(Integer.valueOf(149), Integer.valueOf(239));
    decodeMap.put(Integer.valueOf(150), Integer.valueOf(241));
    decodeMap.put(Integer.valueOf(151), Integer.valueOf(243));
    decodeMap.put(Integer.valueOf(152), Integer.valueOf(242));
    decodeMap.put(Integer.valueOf(153), Integer.valueOf(244));
    decodeMap.put(Integer.valueOf(154), Integer.valueOf(246));
    decodeMap.put(Integer.valueOf(155), Integer.valueOf(245));
    decodeMap.put(Integer.valueOf(156), Integer.valueOf(250));
    decodeMap.put(Integer.valueOf(157), Integer.valueOf(249));
    decodeMap.put(Integer.valueOf(158), Integer.valueOf(251));
    decodeMap.put(Integer.valueOf(159), Integer.valueOf(252));
    // Some keys map outside 0 to 255, for example 160 to 8224. Such a char has to go through
    // encodeMap, because its low 8 bits alone (8224 & 0xFF = 32) would collide with byte 32.
    decodeMap.put(Integer.valueOf(160), Integer.valueOf(8224));
    decodeMap.put(Integer.valueOf(161), Integer.valueOf(176));
    decodeMap.put(Integer.valueOf(162), Integer.valueOf(162));
    decodeMap.put(Integer.valueOf(163), Integer.valueOf(163));
    decodeMap.put(Integer.valueOf(164), Integer.valueOf(167));
    decodeMap.put(Integer.valueOf(165), Integer.valueOf(8226));
    decodeMap.put(Integer.valueOf(166), Integer.valueOf(182));
    decodeMap.put(Integer.valueOf(167), Integer.valueOf(223));
    decodeMap.put(Integer.valueOf(168), Integer.valueOf(174));
    decodeMap.put(Integer.valueOf(169), Integer.valueOf(169));
    decodeMap.put(Integer.valueOf(170), Integer.valueOf(8482));
    decodeMap.put(Integer.valueOf(171), Integer.valueOf(180));
    decodeMap.put(Integer.valueOf(172), Integer.valueOf(168));
    decodeMap.put(Integer.valueOf(173), Integer.valueOf(8800));
    // Neighbouring keys need not map to neighbouring values: 174 and 190 map to 258 and 259, while
    // 175 and 191 map to 350 and 351. No range arithmetic can therefore stand in for the lookups.
    decodeMap.put(Integer.valueOf(174), Integer.valueOf(258));
    decodeMap.put(Integer.valueOf(175), Integer.valueOf(350));
    decodeMap.put(Integer.valueOf(176), Integer.valueOf(8734));
    decodeMap.put(Integer.valueOf(177), Integer.valueOf(177));
    decodeMap.put(Integer.valueOf(178), Integer.valueOf(8804));
    decodeMap.put(Integer.valueOf(179), Integer.valueOf(8805));
    decodeMap.put(Integer.valueOf(180), Integer.valueOf(165));
    decodeMap.put(Integer.valueOf(181), Integer.valueOf(181));
    decodeMap.put(Integer.valueOf(182), Integer.valueOf(8706));
    decodeMap.put(Integer.valueOf(183), Integer.valueOf(8721));
    decodeMap.put(Integer.valueOf(184), Integer.valueOf(8719));
    decodeMap.put(Integer.valueOf(185), Integer.valueOf(960));
    decodeMap.put(Integer.valueOf(186), Integer.valueOf(8747));
    decodeMap.put(Integer.valueOf(187), Integer.valueOf(170));
    decodeMap.put(Integer.valueOf(188), Integer.valueOf(186));
    decodeMap.put(Integer.valueOf(189), Integer.valueOf(8486));
    decodeMap.put(Integer.valueOf(190), Integer.valueOf(259));
    decodeMap.put(Integer.valueOf(191), Integer.valueOf(351));
    decodeMap.put(Integer.valueOf(192), Integer.valueOf(191));
    decodeMap.put(Integer.valueOf(193), Integer.valueOf(161));
    decodeMap.put(Integer.valueOf(194), Integer.valueOf(172));
    decodeMap.put(Integer.valueOf(195), Integer.valueOf(8730));
    decodeMap.put(Integer.valueOf(196), Integer.valueOf(402));
    decodeMap.put(Integer.valueOf(197), Integer.valueOf(8776));
    decodeMap.put(Integer.valueOf(198), Integer.valueOf(8710));
    decodeMap.put(Integer.valueOf(199), Integer.valueOf(171));
    decodeMap.put(Integer.valueOf(200), Integer.valueOf(187));
    decodeMap.put(Integer.valueOf(201), Integer.valueOf(8230));
    // Values can also fall below their key: 202 maps to 160. So encodeChar((char)160) returns byte
    // 0xCA, which is -54 as a signed byte.
    decodeMap.put(Integer.valueOf(202), Integer.valueOf(160));
    decodeMap.put(Integer.valueOf(203), Integer.valueOf(192));
    decodeMap.put(Integer.valueOf(204), Integer.valueOf(195));
    decodeMap.put(Integer.valueOf(205), Integer.valueOf(213));
    decodeMap.put(Integer.valueOf(206), Integer.valueOf(338));
    decodeMap.put(Integer.valueOf(207), Integer.valueOf(339));
    decodeMap.put(Integer.valueOf(208), Integer.valueOf(8211));
    decodeMap.put(Integer.valueOf(209), Integer.valueOf(8212));
    decodeMap.put(Integer.valueOf(210), Integer.valueOf(8220));
    decodeMap.put(Integer.valueOf(211), Integer.valueOf(8221));
    decodeMap.put(Integer.valueOf(212), Integer.valueOf(8216));
    decodeMap.put(Integer.valueOf(213), Integer.valueOf(8217));
    decodeMap.put(Integer.valueOf(214), Integer.valueOf(247));
    decodeMap.put(Integer.valueOf(215), Integer.valueOf(9674));
    // 216 maps to 255, so char 255 encodes to (byte)0xD8, which is -40, rather than to byte 255.
    decodeMap.put(Integer.valueOf(216), Integer.valueOf(255));
    decodeMap.put(Integer.valueOf(217), Integer.valueOf(376));
    decodeMap.put(Integer.valueOf(218), Integer.valueOf(8260));
    decodeMap.put(Integer.valueOf(219), Integer.valueOf(164));
    decodeMap.put(Integer.valueOf(220), Integer.valueOf(8249));
    decodeMap.put(Integer.valueOf(221), Integer.valueOf(8250));
    decodeMap.put(Integer.valueOf(222), Integer.valueOf(354));
    decodeMap.put(Integer.valueOf(223), Integer.valueOf(355));
    decodeMap.put(Integer.valueOf(224), Integer.valueOf(8225));
    decodeMap.put(Integer.valueOf(225), Integer.valueOf(183));
    decodeMap.put(Integer.valueOf(226), Integer.valueOf(8218));
    decodeMap.put(Integer.valueOf(227), Integer.valueOf(8222));
    decodeMap.put(Integer.valueOf(228), Integer.valueOf(8240));
    decodeMap.put(Integer.valueOf(229), Integer.valueOf(194));
    decodeMap.put(Integer.valueOf(230), Integer.valueOf(202));
    decodeMap.put(Integer.valueOf(231), Integer.valueOf(193));
    decodeMap.put(Integer.valueOf(232), Integer.valueOf(203));
    decodeMap.put(Integer.valueOf(233), Integer.valueOf(200));
    decodeMap.put(Integer.valueOf(234), Integer.valueOf(205));
    decodeMap.put(Integer.valueOf(235), Integer.valueOf(206));
    decodeMap.put(Integer.valueOf(236), Integer.valueOf(207));
    decodeMap.put(Integer.valueOf(237), Integer.valueOf(204));
    decodeMap.put(Integer.valueOf(238), Integer.valueOf(211));
    decodeMap.put(Integer.valueOf(239), Integer.valueOf(212));
    // 63743 for key 240 is the largest value in the table. It still fits in a char (at most
    // 65535), so the (char) cast in decodeByte keeps it intact.
    decodeMap.put(Integer.valueOf(240), Integer.valueOf(63743));
    decodeMap.put(Integer.valueOf(241), Integer.valueOf(210));
    decodeMap.put(Integer.valueOf(242), Integer.valueOf(218));
    decodeMap.put(Integer.valueOf(243), Integer.valueOf(219));
    decodeMap.put(Integer.valueOf(244), Integer.valueOf(217));
    decodeMap.put(Integer.valueOf(245), Integer.valueOf(305));
    decodeMap.put(Integer.valueOf(246), Integer.valueOf(710));
    decodeMap.put(Integer.valueOf(247), Integer.valueOf(732));
    decodeMap.put(Integer.valueOf(248), Integer.valueOf(175));
    decodeMap.put(Integer.valueOf(249), Integer.valueOf(728));
    decodeMap.put(Integer.valueOf(250), Integer.valueOf(729));
    decodeMap.put(Integer.valueOf(251), Integer.valueOf(730));
    decodeMap.put(Integer.valueOf(252), Integer.valueOf(184));
    decodeMap.put(Integer.valueOf(253), Integer.valueOf(733));
    decodeMap.put(Integer.valueOf(254), Integer.valueOf(731));
    // Key 255 completes the run of 256 consecutive keys. The 256 values are pairwise distinct, and
    // the inverse loop below relies on that.
    decodeMap.put(Integer.valueOf(255), Integer.valueOf(711));
    // Builds encodeMap by swapping each entry's key and value. No value repeats, so no put
    // overwrites another and encodeMap ends with 256 entries, giving encodeChar(decodeByte(b)) ==
    // b for every byte b. If a value did repeat, only the key that the HashMap iteration reached
    // last would survive.
    Iterator iterator = decodeMap.entrySet().iterator();
    while (iterator.hasNext()) {
      // The raw Map.Entry needs the Integer casts. They cannot fail, because decodeMap is filled
      // only with Integer keys and values.
      Map.Entry entry = (Map.Entry)iterator.next();
      encodeMap.put((Integer)entry.getValue(), (Integer)entry.getKey());
    }
  }
}
