/*
 * Converts between single bytes and chars using a fixed table of 256 entries, which a static
 * initializer loads once for the class. Decoding masks each byte to 0..255 and reads byteToChar.
 * Encoding first tries charToByte, the inverse of that table. Only chars absent from it fall back
 * to a switch of extra chars and a default byte. The base class walks whole arrays and calls
 * decodeByte or encodeChar once per element, so this class only supplies the per-element mapping
 * and the two shared maps behind it.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every instance shares the same two static maps and has no state of its own. The maps are filled
 * during class initialization, and the code shown only reads them afterwards.
 */
public class ByteCharCoder extends ByteCharCoderBase {
   /**
    * Keyed by unsigned byte value 0..255, with every key present, each holding the char code that
    * byte decodes to. Because the table is complete, decodeByte never gets a null back from it.
    */
   private static HashMap<Integer, Integer> byteToChar = new HashMap<Integer, Integer>();
   /**
    * Inverse of byteToChar, keyed by char code, with the unsigned byte 0..255 as value. It covers
    * only the chars that occur as values in byteToChar; every other char must be handled by the
    * switch in encodeChar.
    */
   private static HashMap<Integer, Integer> charToByte = new HashMap<Integer, Integer>();

   /**
    * Takes no arguments and hands the fixed value 20871 to the base constructor, which passes it
    * on to CodePage. Neither table in this class depends on that value.
    */
   public ByteCharCoder() {
      super(20871);
   }

   /**
    * The mask turns the signed byte into 0..255 before the lookup, because byteToChar has no
    * negative keys. For example, byte -63 becomes 193, whose entry is 65, so the method returns
    * char 65. Without the mask, every byte from -128 to -1 would miss, get would return null, and
    * intValue would throw a NullPointerException.
    */
   @Override
   protected final char decodeByte(byte value) {
      // intValue unboxes the stored code and the char cast keeps its low 16 bits. Every stored
      // value lies in 0..255, so the cast loses nothing.
      return (char)byteToChar.get(value & 255).intValue();
   }

   /**
    * Looks the char up in charToByte first and returns the narrowed byte. Only chars without a
    * table entry reach the switch, so adding a char to byteToChar makes its table byte take
    * precedence over any case below for the same char.
    */
   @Override
   protected final byte encodeChar(char value) {
      // The containsKey test keeps the following get from returning null. Chars absent from the
      // table skip the lookup and go to the switch.
      if(charToByte.containsKey((int)value)) {
         // byteValue keeps the low 8 bits of the stored 0..255 value. Stored 240 returns -16 and
         // stored 79 returns 79, which are the same signed bytes that decodeByte masks back to 240
         // and 79.
         return charToByte.get((int)value).byteValue();
      } else {
         // Characters outside the table: overline and fullwidth forms map to their narrow equivalents
         switch(value) {
         // The overline returns -68, which decodeByte masks to 188 and maps to char 175. Encoding
         // and then decoding therefore yields char 175, not the overline itself.
         case '‾':
            return -68;
         // Each case from 65281 to 65374 returns the byte that decodes to the char exactly 65248
         // lower. For example, 65281 returns 79, and byteToChar maps 79 to 33, which is 65281
         // minus 65248. A round trip through encodeChar and decodeByte therefore never gives back
         // the original char for these cases.
         case 65281:
            return 79;
         case 65282:
            return 127;
         case 65283:
            return 123;
         case 65284:
            return 91;
         case 65285:
            return 108;
         case 65286:
            return 80;
         case 65287:
            return 125;
         case 65288:
            return 77;
         case 65289:
            return 93;
         case 65290:
            return 92;
         case 65291:
            return 78;
         case 65292:
            return 107;
         case 65293:
            return 96;
         case 65294:
            return 75;
         case 65295:
            return 97;
         // Cases 65296 to 65305 return -16 to -7 in step. These mask to keys 240 to 249, whose
         // entries are 48 to 57. For example, 65296 gives -16, then 240, then 48.
         case 65296:
            return -16;
         case 65297:
            return -15;
         case 65298:
            return -14;
         case 65299:
            return -13;
         case 65300:
            return -12;
         case 65301:
            return -11;
         case 65302:
            return -10;
         case 65303:
            return -9;
         case 65304:
            return -8;
         case 65305:
            return -7;
         case 65306:
            return 122;
         case 65307:
            return 94;
         case 65308:
            return 76;
         case 65309:
            return 126;
         case 65310:
            return 110;
         // 65311 has no case of its own, so it reaches the default and yields 111. decodeByte maps
         // 111 to 63, which is again 65311 minus 65248, so it decodes like its neighbours.
         case 65312:
            return -84;
         // Cases 65313 to 65321 return -63 to -55, which mask to 193 to 201. The run then jumps:
         // 65322 returns -47, which masks to 209. The next consecutive char codes sit under keys
         // 209 to 217 in the table rather than under 202.
         case 65313:
            return -63;
         case 65314:
            return -62;
         case 65315:
            return -61;
         case 65316:
            return -60;
         case 65317:
            return -59;
         case 65318:
            return -58;
         case 65319:
            return -57;
         case 65320:
            return -56;
         case 65321:
            return -55;
         case 65322:
            return -47;
         case 65323:
            return -46;
         case 65324:
            return -45;
         case 65325:
            return -44;
         case 65326:
            return -43;
         case 65327:
            return -42;
         case 65328:
            return -41;
         case 65329:
            return -40;
         case 65330:
            return -39;
         // The run breaks again here: 65331 returns -30, which masks to 226, whose entry is 83.
         // That is the start of the eight keys 226 to 233 holding 83 to 90.
         case 65331:
            return -30;
         case 65332:
            return -29;
         case 65333:
            return -28;
         case 65334:
            return -27;
         case 65335:
            return -26;
         case 65336:
            return -25;
         case 65337:
            return -24;
         case 65338:
            return -23;
         case 65339:
            return -82;
         case 65340:
            return -66;
         case 65341:
            return -98;
         case 65342:
            return -20;
         case 65343:
            return (byte)109;
         case 65344:
            return -116;
         // Cases 65345 to 65353 return -127 to -119, which mask to 129 to 137, whose entries are
         // 97 to 105. The same pattern repeats from 65354 at -111 and from 65363 at -94.
         case 65345:
            return (byte)-127;
         case 65346:
            return (byte)-126;
         case 65347:
            return (byte)-125;
         case 65348:
            return (byte)-124;
         case 65349:
            return (byte)-123;
         case 65350:
            return (byte)-122;
         case 65351:
            return (byte)-121;
         case 65352:
            return (byte)-120;
         case 65353:
            return (byte)-119;
         case 65354:
            return (byte)-111;
         case 65355:
            return (byte)-110;
         case 65356:
            return (byte)-109;
         case 65357:
            return (byte)-108;
         case 65358:
            return (byte)-107;
         case 65359:
            return (byte)-106;
         case 65360:
            return (byte)-105;
         case 65361:
            return (byte)-104;
         case 65362:
            return (byte)-103;
         case 65363:
            return (byte)-94;
         case 65364:
            return (byte)-93;
         case 65365:
            return (byte)-92;
         case 65366:
            return (byte)-91;
         case 65367:
            return (byte)-90;
         case 65368:
            return (byte)-89;
         case 65369:
            return (byte)-88;
         case 65370:
            return (byte)-87;
         // 65371 returns -114, which masks to 142, whose entry is 123. The remaining cases
         // likewise point at scattered keys 187, 156 and 204 rather than a consecutive run.
         case 65371:
            return -114;
         case 65372:
            return -69;
         case 65373:
            return -100;
         case 65374:
            return -52;
         // Any other char, including 65311 and everything above 65374, becomes byte 111, so
         // encodeChar never throws. decodeByte maps 111 to 63, so a char the coder cannot
         // represent comes back as char 63 after a round trip.
         default:
            return 111;
         }
      }
   }

   static {
      // Keys run from 0 to 255 in order, one put each, so the map holds exactly 256 entries.
      // Removing any put would make decodeByte throw a NullPointerException for that byte.
      byteToChar.put(Integer.valueOf(0), Integer.valueOf(0));
      byteToChar.put(Integer.valueOf(1), Integer.valueOf(1));
      byteToChar.put(Integer.valueOf(2), Integer.valueOf(2));
      byteToChar.put(Integer.valueOf(3), Integer.valueOf(3));
      byteToChar.put(Integer.valueOf(4), Integer.valueOf(156));
      byteToChar.put(Integer.valueOf(5), Integer.valueOf(9));
      byteToChar.put(Integer.valueOf(6), Integer.valueOf(134));
      byteToChar.put(Integer.valueOf(7), Integer.valueOf(127));
      byteToChar.put(Integer.valueOf(8), Integer.valueOf(151));
      byteToChar.put(Integer.valueOf(9), Integer.valueOf(141));
      byteToChar.put(Integer.valueOf(10), Integer.valueOf(142));
      byteToChar.put(Integer.valueOf(11), Integer.valueOf(11));
      byteToChar.put(Integer.valueOf(12), Integer.valueOf(12));
      byteToChar.put(Integer.valueOf(13), Integer.valueOf(13));
      byteToChar.put(Integer.valueOf(14), Integer.valueOf(14));
      byteToChar.put(Integer.valueOf(15), Integer.valueOf(15));
      byteToChar.put(Integer.valueOf(16), Integer.valueOf(16));
      byteToChar.put(Integer.valueOf(17), Integer.valueOf(17));
      byteToChar.put(Integer.valueOf(18), Integer.valueOf(18));
      byteToChar.put(Integer.valueOf(19), Integer.valueOf(19));
      byteToChar.put(Integer.valueOf(20), Integer.valueOf(157));
      byteToChar.put(Integer.valueOf(21), Integer.valueOf(133));
      byteToChar.put(Integer.valueOf(22), Integer.valueOf(8));
      byteToChar.put(Integer.valueOf(23), Integer.valueOf(135));
      byteToChar.put(Integer.valueOf(24), Integer.valueOf(24));
      byteToChar.put(Integer.valueOf(25), Integer.valueOf(25));
      byteToChar.put(Integer.valueOf(26), Integer.valueOf(146));
      byteToChar.put(Integer.valueOf(27), Integer.valueOf(143));
      byteToChar.put(Integer.valueOf(28), Integer.valueOf(28));
      byteToChar.put(Integer.valueOf(29), Integer.valueOf(29));
      byteToChar.put(Integer.valueOf(30), Integer.valueOf(30));
      byteToChar.put(Integer.valueOf(31), Integer.valueOf(31));
      byteToChar.put(Integer.valueOf(32), Integer.valueOf(128));
      byteToChar.put(Integer.valueOf(33), Integer.valueOf(129));
      byteToChar.put(Integer.valueOf(34), Integer.valueOf(130));
      byteToChar.put(Integer.valueOf(35), Integer.valueOf(131));
      byteToChar.put(Integer.valueOf(36), Integer.valueOf(132));
      byteToChar.put(Integer.valueOf(37), Integer.valueOf(10));
      byteToChar.put(Integer.valueOf(38), Integer.valueOf(23));
      byteToChar.put(Integer.valueOf(39), Integer.valueOf(27));
      byteToChar.put(Integer.valueOf(40), Integer.valueOf(136));
      byteToChar.put(Integer.valueOf(41), Integer.valueOf(137));
      byteToChar.put(Integer.valueOf(42), Integer.valueOf(138));
      byteToChar.put(Integer.valueOf(43), Integer.valueOf(139));
      byteToChar.put(Integer.valueOf(44), Integer.valueOf(140));
      byteToChar.put(Integer.valueOf(45), Integer.valueOf(5));
      byteToChar.put(Integer.valueOf(46), Integer.valueOf(6));
      byteToChar.put(Integer.valueOf(47), Integer.valueOf(7));
      byteToChar.put(Integer.valueOf(48), Integer.valueOf(144));
      byteToChar.put(Integer.valueOf(49), Integer.valueOf(145));
      byteToChar.put(Integer.valueOf(50), Integer.valueOf(22));
      byteToChar.put(Integer.valueOf(51), Integer.valueOf(147));
      byteToChar.put(Integer.valueOf(52), Integer.valueOf(148));
      byteToChar.put(Integer.valueOf(53), Integer.valueOf(149));
      byteToChar.put(Integer.valueOf(54), Integer.valueOf(150));
      byteToChar.put(Integer.valueOf(55), Integer.valueOf(4));
      byteToChar.put(Integer.valueOf(56), Integer.valueOf(152));
      byteToChar.put(Integer.valueOf(57), Integer.valueOf(153));
      byteToChar.put(Integer.valueOf(58), Integer.valueOf(154));
      byteToChar.put(Integer.valueOf(59), Integer.valueOf(155));
      byteToChar.put(Integer.valueOf(60), Integer.valueOf(20));
      byteToChar.put(Integer.valueOf(61), Integer.valueOf(21));
      byteToChar.put(Integer.valueOf(62), Integer.valueOf(158));
      byteToChar.put(Integer.valueOf(63), Integer.valueOf(26));
      byteToChar.put(Integer.valueOf(64), Integer.valueOf(32));
      byteToChar.put(Integer.valueOf(65), Integer.valueOf(160));
      byteToChar.put(Integer.valueOf(66), Integer.valueOf(226));
      byteToChar.put(Integer.valueOf(67), Integer.valueOf(228));
      byteToChar.put(Integer.valueOf(68), Integer.valueOf(224));
      byteToChar.put(Integer.valueOf(69), Integer.valueOf(225));
      byteToChar.put(Integer.valueOf(70), Integer.valueOf(227));
      byteToChar.put(Integer.valueOf(71), Integer.valueOf(229));
      byteToChar.put(Integer.valueOf(72), Integer.valueOf(231));
      byteToChar.put(Integer.valueOf(73), Integer.valueOf(241));
      byteToChar.put(Integer.valueOf(74), Integer.valueOf(222));
      byteToChar.put(Integer.valueOf(75), Integer.valueOf(46));
      byteToChar.put(Integer.valueOf(76), Integer.valueOf(60));
      byteToChar.put(Integer.valueOf(77), Integer.valueOf(40));
      byteToChar.put(Integer.valueOf(78), Integer.valueOf(43));
      byteToChar.put(Integer.valueOf(79), Integer.valueOf(33));
      byteToChar.put(Integer.valueOf(80), Integer.valueOf(38));
      byteToChar.put(Integer.valueOf(81), Integer.valueOf(233));
      byteToChar.put(Integer.valueOf(82), Integer.valueOf(234));
      byteToChar.put(Integer.valueOf(83), Integer.valueOf(235));
      byteToChar.put(Integer.valueOf(84), Integer.valueOf(232));
      byteToChar.put(Integer.valueOf(85), Integer.valueOf(237));
      byteToChar.put(Integer.valueOf(86), Integer.valueOf(238));
      byteToChar.put(Integer.valueOf(87), Integer.valueOf(239));
      byteToChar.put(Integer.valueOf(88), Integer.valueOf(236));
      byteToChar.put(Integer.valueOf(89), Integer.valueOf(223));
      byteToChar.put(Integer.valueOf(90), Integer.valueOf(198));
      byteToChar.put(Integer.valueOf(91), Integer.valueOf(36));
      byteToChar.put(Integer.valueOf(92), Integer.valueOf(42));
      byteToChar.put(Integer.valueOf(93), Integer.valueOf(41));
      byteToChar.put(Integer.valueOf(94), Integer.valueOf(59));
      byteToChar.put(Integer.valueOf(95), Integer.valueOf(214));
      byteToChar.put(Integer.valueOf(96), Integer.valueOf(45));
      byteToChar.put(Integer.valueOf(97), Integer.valueOf(47));
      byteToChar.put(Integer.valueOf(98), Integer.valueOf(194));
      byteToChar.put(Integer.valueOf(99), Integer.valueOf(196));
      byteToChar.put(Integer.valueOf(100), Integer.valueOf(192));
      byteToChar.put(Integer.valueOf(101), Integer.valueOf(193));
      byteToChar.put(Integer.valueOf(102), Integer.valueOf(195));
      byteToChar.put(Integer.valueOf(103), Integer.valueOf(197));
      byteToChar.put(Integer.valueOf(104), Integer.valueOf(199));
      byteToChar.put(Integer.valueOf(105), Integer.valueOf(209));
      byteToChar.put(Integer.valueOf(106), Integer.valueOf(166));
      byteToChar.put(Integer.valueOf(107), Integer.valueOf(44));
      byteToChar.put(Integer.valueOf(108), Integer.valueOf(37));
      byteToChar.put(Integer.valueOf(109), Integer.valueOf(95));
      byteToChar.put(Integer.valueOf(110), Integer.valueOf(62));
      byteToChar.put(Integer.valueOf(111), Integer.valueOf(63));
      byteToChar.put(Integer.valueOf(112), Integer.valueOf(248));
      byteToChar.put(Integer.valueOf(113), Integer.valueOf(201));
      byteToChar.put(Integer.valueOf(114), Integer.valueOf(202));
      byteToChar.put(Integer.valueOf(115), Integer.valueOf(203));
      byteToChar.put(Integer.valueOf(116), Integer.valueOf(200));
      byteToChar.put(Integer.valueOf(117), Integer.valueOf(205));
      byteToChar.put(Integer.valueOf(118), Integer.valueOf(206));
      byteToChar.put(Integer.valueOf(119), Integer.valueOf(207));
      byteToChar.put(Integer.valueOf(120), Integer.valueOf(204));
      byteToChar.put(Integer.valueOf(121), Integer.valueOf(240));
      byteToChar.put(Integer.valueOf(122), Integer.valueOf(58));
      byteToChar.put(Integer.valueOf(123), Integer.valueOf(35));
      byteToChar.put(Integer.valueOf(124), Integer.valueOf(208));
      byteToChar.put(Integer.valueOf(125), Integer.valueOf(39));
      byteToChar.put(Integer.valueOf(126), Integer.valueOf(61));
      byteToChar.put(Integer.valueOf(127), Integer.valueOf(34));
      byteToChar.put(Integer.valueOf(128), Integer.valueOf(216));
      byteToChar.put(Integer.valueOf(129), Integer.valueOf(97));
      byteToChar.put(Integer.valueOf(130), Integer.valueOf(98));
      byteToChar.put(Integer.valueOf(131), Integer.valueOf(99));
      byteToChar.put(Integer.valueOf(132), Integer.valueOf(100));
      byteToChar.put(Integer.valueOf(133), Integer.valueOf(101));
      byteToChar.put(Integer.valueOf(134), Integer.valueOf(102));
      byteToChar.put(Integer.valueOf(135), Integer.valueOf(103));
      byteToChar.put(Integer.valueOf(136), Integer.valueOf(104));
      byteToChar.put(Integer.valueOf(137), Integer.valueOf(105));
      byteToChar.put(Integer.valueOf(138), Integer.valueOf(171));
      byteToChar.put(Integer.valueOf(139), Integer.valueOf(187));
      byteToChar.put(Integer.valueOf(140), Integer.valueOf(96));
      byteToChar.put(Integer.valueOf(141), Integer.valueOf(253));
      byteToChar.put(Integer.valueOf(142), Integer.valueOf(123));
      byteToChar.put(Integer.valueOf(143), Integer.valueOf(177));
      byteToChar.put(Integer.valueOf(144), Integer.valueOf(176));
      byteToChar.put(Integer.valueOf(145), Integer.valueOf(106));
      byteToChar.put(Integer.valueOf(146), Integer.valueOf(107));
      byteToChar.put(Integer.valueOf(147), Integer.valueOf(108));
      byteToChar.put(Integer.valueOf(148), Integer.valueOf(109));
      byteToChar.put(Integer.valueOf(149), Integer.valueOf(110));
      byteToChar.put(Integer.valueOf(150), Integer.valueOf(111));
      byteToChar.put(Integer.valueOf(151), Integer.valueOf(112));
      byteToChar.put(Integer.valueOf(152), Integer.valueOf(113));
      byteToChar.put(Integer.valueOf(153), Integer.valueOf(114));
      byteToChar.put(Integer.valueOf(154), Integer.valueOf(170));
      byteToChar.put(Integer.valueOf(155), Integer.valueOf(186));
      byteToChar.put(Integer.valueOf(156), Integer.valueOf(125));
      byteToChar.put(Integer.valueOf(157), Integer.valueOf(184));
      byteToChar.put(Integer.valueOf(158), Integer.valueOf(93));
      byteToChar.put(Integer.valueOf(159), Integer.valueOf(164));
      byteToChar.put(Integer.valueOf(160), Integer.valueOf(181));
      byteToChar.put(Integer.valueOf(161), Integer.valueOf(246));
      byteToChar.put(Integer.valueOf(162), Integer.valueOf(115));
      byteToChar.put(Integer.valueOf(163), Integer.valueOf(116));
      byteToChar.put(Integer.valueOf(164), Integer.valueOf(117));
      byteToChar.put(Integer.valueOf(165), Integer.valueOf(118));
      byteToChar.put(Integer.valueOf(166), Integer.valueOf(119));
      byteToChar.put(Integer.valueOf(167), Integer.valueOf(120));
      byteToChar.put(Integer.valueOf(168), Integer.valueOf(121));
      byteToChar.put(Integer.valueOf(169), Integer.valueOf(122));
      byteToChar.put(Integer.valueOf(170), Integer.valueOf(161));
      byteToChar.put(Integer.valueOf(171), Integer.valueOf(191));
      byteToChar.put(Integer.valueOf(172), Integer.valueOf(64));
      byteToChar.put(Integer.valueOf(173), Integer.valueOf(221));
      byteToChar.put(Integer.valueOf(174), Integer.valueOf(91));
      byteToChar.put(Integer.valueOf(175), Integer.valueOf(174));
      byteToChar.put(Integer.valueOf(176), Integer.valueOf(162));
      byteToChar.put(Integer.valueOf(177), Integer.valueOf(163));
      byteToChar.put(Integer.valueOf(178), Integer.valueOf(165));
      byteToChar.put(Integer.valueOf(179), Integer.valueOf(183));
      byteToChar.put(Integer.valueOf(180), Integer.valueOf(169));
      byteToChar.put(Integer.valueOf(181), Integer.valueOf(167));
      byteToChar.put(Integer.valueOf(182), Integer.valueOf(182));
      byteToChar.put(Integer.valueOf(183), Integer.valueOf(188));
      byteToChar.put(Integer.valueOf(184), Integer.valueOf(189));
      byteToChar.put(Integer.valueOf(185), Integer.valueOf(190));
      byteToChar.put(Integer.valueOf(186), Integer.valueOf(172));
      byteToChar.put(Integer.valueOf(187), Integer.valueOf(124));
      byteToChar.put(Integer.valueOf(188), Integer.valueOf(175));
      byteToChar.put(Integer.valueOf(189), Integer.valueOf(168));
      byteToChar.put(Integer.valueOf(190), Integer.valueOf(92));
      byteToChar.put(Integer.valueOf(191), Integer.valueOf(215));
      byteToChar.put(Integer.valueOf(192), Integer.valueOf(254));
      // Keys 193 to 201 hold consecutive values 65 to 73, as do 129 to 137 (97 to 105) and 240 to
      // 249 (48 to 57). The switch returns the signed forms of these keys for the chars 65248
      // above them.
      byteToChar.put(Integer.valueOf(193), Integer.valueOf(65));
      byteToChar.put(Integer.valueOf(194), Integer.valueOf(66));
      byteToChar.put(Integer.valueOf(195), Integer.valueOf(67));
      byteToChar.put(Integer.valueOf(196), Integer.valueOf(68));
      byteToChar.put(Integer.valueOf(197), Integer.valueOf(69));
      byteToChar.put(Integer.valueOf(198), Integer.valueOf(70));
      byteToChar.put(Integer.valueOf(199), Integer.valueOf(71));
      byteToChar.put(Integer.valueOf(200), Integer.valueOf(72));
      byteToChar.put(Integer.valueOf(201), Integer.valueOf(73));
      byteToChar.put(Integer.valueOf(202), Integer.valueOf(173));
      byteToChar.put(Integer.valueOf(203), Integer.valueOf(244));
      byteToChar.put(Integer.valueOf(204), Integer.valueOf(126));
      byteToChar.put(Integer.valueOf(205), Integer.valueOf(242));
      byteToChar.put(Integer.valueOf(206), Integer.valueOf(243));
      byteToChar.put(Integer.valueOf(207), Integer.valueOf(245));
      byteToChar.put(Integer.valueOf(208), Integer.valueOf(230));
      byteToChar.put(Integer.valueOf(209), Integer.valueOf(74));
      byteToChar.put(Integer.valueOf(210), Integer.valueOf(75));
      byteToChar.put(Integer.valueOf(211), Integer.valueOf(76));
      byteToChar.put(Integer.valueOf(212), Integer.valueOf(77));
      byteToChar.put(Integer.valueOf(213), Integer.valueOf(78));
      byteToChar.put(Integer.valueOf(214), Integer.valueOf(79));
      byteToChar.put(Integer.valueOf(215), Integer.valueOf(80));
      byteToChar.put(Integer.valueOf(216), Integer.valueOf(81));
      byteToChar.put(Integer.valueOf(217), Integer.valueOf(82));
      byteToChar.put(Integer.valueOf(218), Integer.valueOf(185));
      byteToChar.put(Integer.valueOf(219), Integer.valueOf(251));
      byteToChar.put(Integer.valueOf(220), Integer.valueOf(252));
      byteToChar.put(Integer.valueOf(221), Integer.valueOf(249));
      byteToChar.put(Integer.valueOf(222), Integer.valueOf(250));
      byteToChar.put(Integer.valueOf(223), Integer.valueOf(255));
      byteToChar.put(Integer.valueOf(224), Integer.valueOf(180));
      byteToChar.put(Integer.valueOf(225), Integer.valueOf(247));
      byteToChar.put(Integer.valueOf(226), Integer.valueOf(83));
      byteToChar.put(Integer.valueOf(227), Integer.valueOf(84));
      byteToChar.put(Integer.valueOf(228), Integer.valueOf(85));
      byteToChar.put(Integer.valueOf(229), Integer.valueOf(86));
      byteToChar.put(Integer.valueOf(230), Integer.valueOf(87));
      byteToChar.put(Integer.valueOf(231), Integer.valueOf(88));
      byteToChar.put(Integer.valueOf(232), Integer.valueOf(89));
      byteToChar.put(Integer.valueOf(233), Integer.valueOf(90));
      byteToChar.put(Integer.valueOf(234), Integer.valueOf(178));
      byteToChar.put(Integer.valueOf(235), Integer.valueOf(212));
      byteToChar.put(Integer.valueOf(236), Integer.valueOf(94));
      byteToChar.put(Integer.valueOf(237), Integer.valueOf(210));
      byteToChar.put(Integer.valueOf(238), Integer.valueOf(211));
      byteToChar.put(Integer.valueOf(239), Integer.valueOf(213));
      byteToChar.put(Integer.valueOf(240), Integer.valueOf(48));
      byteToChar.put(Integer.valueOf(241), Integer.valueOf(49));
      byteToChar.put(Integer.valueOf(242), Integer.valueOf(50));
      byteToChar.put(Integer.valueOf(243), Integer.valueOf(51));
      byteToChar.put(Integer.valueOf(244), Integer.valueOf(52));
      byteToChar.put(Integer.valueOf(245), Integer.valueOf(53));
      byteToChar.put(Integer.valueOf(246), Integer.valueOf(54));
      byteToChar.put(Integer.valueOf(247), Integer.valueOf(55));
      byteToChar.put(Integer.valueOf(248), Integer.valueOf(56));
      byteToChar.put(Integer.valueOf(249), Integer.valueOf(57));
      byteToChar.put(Integer.valueOf(250), Integer.valueOf(179));
      byteToChar.put(Integer.valueOf(251), Integer.valueOf(219));
      byteToChar.put(Integer.valueOf(252), Integer.valueOf(220));
      byteToChar.put(Integer.valueOf(253), Integer.valueOf(217));
      byteToChar.put(Integer.valueOf(254), Integer.valueOf(218));
      byteToChar.put(Integer.valueOf(255), Integer.valueOf(159));
      // Build the reverse (char to byte) lookup from the decoding table
      Iterator<Map.Entry<Integer, Integer>> iterator = byteToChar.entrySet().iterator();

      // Copies every byteToChar entry into charToByte with key and value swapped, so it must
      // follow all 256 puts. Placed earlier, it would leave later bytes without a reverse entry,
      // and their chars would fall through to the switch. If two bytes held the same char, the one
      // visited last in HashMap order would win, so each char must appear only once among the
      // values.
      while(iterator.hasNext()) {
         Map.Entry<Integer, Integer> entry = iterator.next();
         // Keys are char codes boxed as Integer, which matches the int casts in encodeChar. A
         // lookup with a boxed Character would never equal an Integer key and would always miss.
         charToByte.put(entry.getValue(), entry.getKey());
      }

   }
}
