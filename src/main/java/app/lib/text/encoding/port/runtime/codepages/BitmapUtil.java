/*
 * Converts between chars and single bytes for code page 10005, using two static lookup tables that
 * the static initializer fills once when the class loads. Decoding reads byteToCharMap, which
 * holds all 256 byte values. Encoding reads charToByteMap, which is built from the first table by
 * swapping keys and values, with one entry held back so that a shared char always gets the same
 * byte. TimeZoneOffset supplies the array loops, the argument checks and the encoder object, and
 * calls encodeChar and decodeByte once per element; this class supplies only those two per-element
 * lookups.
 */
package app.lib.text.encoding.port.runtime.codepages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A concrete one-byte encoding in which every instance shares the same static tables. Nothing
 * writes to either HashMap after the static initializer finishes, so creating an instance costs
 * only the super call.
 */
public class BitmapUtil extends TimeZoneOffset {
    /**
     * The decoding table, keyed by unsigned byte value 0 to 255 and valued by char code. Every key
     * in that range gets exactly one put below, so a lookup for any masked byte finds an entry.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap();
    /**
     * The encoding table, the inverse of byteToCharMap. It holds 255 entries rather than 256
     * because byte 203 is skipped; any char code missing from it goes to the fallback in
     * encodeChar.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap();

    static {
        // Bytes 0 through 127 map to the same char code, so 7-bit text passes through both tables
        // unchanged. For example, byte 65 decodes to char 65, and char 65 encodes back to byte 65.
        byteToCharMap.put(Integer.valueOf(0), Integer.valueOf(0));
        byteToCharMap.put(Integer.valueOf(1), Integer.valueOf(1));
        byteToCharMap.put(Integer.valueOf(2), Integer.valueOf(2));
        byteToCharMap.put(Integer.valueOf(3), Integer.valueOf(3));
        byteToCharMap.put(Integer.valueOf(4), Integer.valueOf(4));
        byteToCharMap.put(Integer.valueOf(5), Integer.valueOf(5));
        byteToCharMap.put(Integer.valueOf(6), Integer.valueOf(6));
        byteToCharMap.put(Integer.valueOf(7), Integer.valueOf(7));
        byteToCharMap.put(Integer.valueOf(8), Integer.valueOf(8));
        byteToCharMap.put(Integer.valueOf(9), Integer.valueOf(9));
        byteToCharMap.put(Integer.valueOf(10), Integer.valueOf(10));
        byteToCharMap.put(Integer.valueOf(11), Integer.valueOf(11));
        byteToCharMap.put(Integer.valueOf(12), Integer.valueOf(12));
        byteToCharMap.put(Integer.valueOf(13), Integer.valueOf(13));
        byteToCharMap.put(Integer.valueOf(14), Integer.valueOf(14));
        byteToCharMap.put(Integer.valueOf(15), Integer.valueOf(15));
        byteToCharMap.put(Integer.valueOf(16), Integer.valueOf(16));
        byteToCharMap.put(Integer.valueOf(17), Integer.valueOf(17));
        byteToCharMap.put(Integer.valueOf(18), Integer.valueOf(18));
        byteToCharMap.put(Integer.valueOf(19), Integer.valueOf(19));
        byteToCharMap.put(Integer.valueOf(20), Integer.valueOf(20));
        byteToCharMap.put(Integer.valueOf(21), Integer.valueOf(21));
        byteToCharMap.put(Integer.valueOf(22), Integer.valueOf(22));
        byteToCharMap.put(Integer.valueOf(23), Integer.valueOf(23));
        byteToCharMap.put(Integer.valueOf(24), Integer.valueOf(24));
        byteToCharMap.put(Integer.valueOf(25), Integer.valueOf(25));
        byteToCharMap.put(Integer.valueOf(26), Integer.valueOf(26));
        byteToCharMap.put(Integer.valueOf(27), Integer.valueOf(27));
        byteToCharMap.put(Integer.valueOf(28), Integer.valueOf(28));
        byteToCharMap.put(Integer.valueOf(29), Integer.valueOf(29));
        byteToCharMap.put(Integer.valueOf(30), Integer.valueOf(30));
        byteToCharMap.put(Integer.valueOf(31), Integer.valueOf(31));
        byteToCharMap.put(Integer.valueOf(32), Integer.valueOf(32));
        byteToCharMap.put(Integer.valueOf(33), Integer.valueOf(33));
        byteToCharMap.put(Integer.valueOf(34), Integer.valueOf(34));
        byteToCharMap.put(Integer.valueOf(35), Integer.valueOf(35));
        byteToCharMap.put(Integer.valueOf(36), Integer.valueOf(36));
        byteToCharMap.put(Integer.valueOf(37), Integer.valueOf(37));
        byteToCharMap.put(Integer.valueOf(38), Integer.valueOf(38));
        byteToCharMap.put(Integer.valueOf(39), Integer.valueOf(39));
        byteToCharMap.put(Integer.valueOf(40), Integer.valueOf(40));
        byteToCharMap.put(Integer.valueOf(41), Integer.valueOf(41));
        byteToCharMap.put(Integer.valueOf(42), Integer.valueOf(42));
        byteToCharMap.put(Integer.valueOf(43), Integer.valueOf(43));
        byteToCharMap.put(Integer.valueOf(44), Integer.valueOf(44));
        byteToCharMap.put(Integer.valueOf(45), Integer.valueOf(45));
        byteToCharMap.put(Integer.valueOf(46), Integer.valueOf(46));
        byteToCharMap.put(Integer.valueOf(47), Integer.valueOf(47));
        byteToCharMap.put(Integer.valueOf(48), Integer.valueOf(48));
        byteToCharMap.put(Integer.valueOf(49), Integer.valueOf(49));
        byteToCharMap.put(Integer.valueOf(50), Integer.valueOf(50));
        byteToCharMap.put(Integer.valueOf(51), Integer.valueOf(51));
        byteToCharMap.put(Integer.valueOf(52), Integer.valueOf(52));
        byteToCharMap.put(Integer.valueOf(53), Integer.valueOf(53));
        byteToCharMap.put(Integer.valueOf(54), Integer.valueOf(54));
        byteToCharMap.put(Integer.valueOf(55), Integer.valueOf(55));
        byteToCharMap.put(Integer.valueOf(56), Integer.valueOf(56));
        byteToCharMap.put(Integer.valueOf(57), Integer.valueOf(57));
        byteToCharMap.put(Integer.valueOf(58), Integer.valueOf(58));
        byteToCharMap.put(Integer.valueOf(59), Integer.valueOf(59));
        byteToCharMap.put(Integer.valueOf(60), Integer.valueOf(60));
        byteToCharMap.put(Integer.valueOf(61), Integer.valueOf(61));
        byteToCharMap.put(Integer.valueOf(62), Integer.valueOf(62));
        byteToCharMap.put(Integer.valueOf(63), Integer.valueOf(63));
        byteToCharMap.put(Integer.valueOf(64), Integer.valueOf(64));
        byteToCharMap.put(Integer.valueOf(65), Integer.valueOf(65));
        byteToCharMap.put(Integer.valueOf(66), Integer.valueOf(66));
        byteToCharMap.put(Integer.valueOf(67), Integer.valueOf(67));
        byteToCharMap.put(Integer.valueOf(68), Integer.valueOf(68));
        byteToCharMap.put(Integer.valueOf(69), Integer.valueOf(69));
        byteToCharMap.put(Integer.valueOf(70), Integer.valueOf(70));
        byteToCharMap.put(Integer.valueOf(71), Integer.valueOf(71));
        byteToCharMap.put(Integer.valueOf(72), Integer.valueOf(72));
        byteToCharMap.put(Integer.valueOf(73), Integer.valueOf(73));
        byteToCharMap.put(Integer.valueOf(74), Integer.valueOf(74));
        byteToCharMap.put(Integer.valueOf(75), Integer.valueOf(75));
        byteToCharMap.put(Integer.valueOf(76), Integer.valueOf(76));
        byteToCharMap.put(Integer.valueOf(77), Integer.valueOf(77));
        byteToCharMap.put(Integer.valueOf(78), Integer.valueOf(78));
        byteToCharMap.put(Integer.valueOf(79), Integer.valueOf(79));
        byteToCharMap.put(Integer.valueOf(80), Integer.valueOf(80));
        byteToCharMap.put(Integer.valueOf(81), Integer.valueOf(81));
        byteToCharMap.put(Integer.valueOf(82), Integer.valueOf(82));
        byteToCharMap.put(Integer.valueOf(83), Integer.valueOf(83));
        byteToCharMap.put(Integer.valueOf(84), Integer.valueOf(84));
        byteToCharMap.put(Integer.valueOf(85), Integer.valueOf(85));
        byteToCharMap.put(Integer.valueOf(86), Integer.valueOf(86));
        byteToCharMap.put(Integer.valueOf(87), Integer.valueOf(87));
        byteToCharMap.put(Integer.valueOf(88), Integer.valueOf(88));
        byteToCharMap.put(Integer.valueOf(89), Integer.valueOf(89));
        byteToCharMap.put(Integer.valueOf(90), Integer.valueOf(90));
        byteToCharMap.put(Integer.valueOf(91), Integer.valueOf(91));
        byteToCharMap.put(Integer.valueOf(92), Integer.valueOf(92));
        byteToCharMap.put(Integer.valueOf(93), Integer.valueOf(93));
        byteToCharMap.put(Integer.valueOf(94), Integer.valueOf(94));
        byteToCharMap.put(Integer.valueOf(95), Integer.valueOf(95));
        byteToCharMap.put(Integer.valueOf(96), Integer.valueOf(96));
        byteToCharMap.put(Integer.valueOf(97), Integer.valueOf(97));
        byteToCharMap.put(Integer.valueOf(98), Integer.valueOf(98));
        byteToCharMap.put(Integer.valueOf(99), Integer.valueOf(99));
        byteToCharMap.put(Integer.valueOf(100), Integer.valueOf(100));
        byteToCharMap.put(Integer.valueOf(101), Integer.valueOf(101));
        byteToCharMap.put(Integer.valueOf(102), Integer.valueOf(102));
        byteToCharMap.put(Integer.valueOf(103), Integer.valueOf(103));
        byteToCharMap.put(Integer.valueOf(104), Integer.valueOf(104));
        byteToCharMap.put(Integer.valueOf(105), Integer.valueOf(105));
        byteToCharMap.put(Integer.valueOf(106), Integer.valueOf(106));
        byteToCharMap.put(Integer.valueOf(107), Integer.valueOf(107));
        byteToCharMap.put(Integer.valueOf(108), Integer.valueOf(108));
        byteToCharMap.put(Integer.valueOf(109), Integer.valueOf(109));
        byteToCharMap.put(Integer.valueOf(110), Integer.valueOf(110));
        byteToCharMap.put(Integer.valueOf(111), Integer.valueOf(111));
        byteToCharMap.put(Integer.valueOf(112), Integer.valueOf(112));
        byteToCharMap.put(Integer.valueOf(113), Integer.valueOf(113));
        byteToCharMap.put(Integer.valueOf(114), Integer.valueOf(114));
        byteToCharMap.put(Integer.valueOf(115), Integer.valueOf(115));
        byteToCharMap.put(Integer.valueOf(116), Integer.valueOf(116));
        byteToCharMap.put(Integer.valueOf(117), Integer.valueOf(117));
        byteToCharMap.put(Integer.valueOf(118), Integer.valueOf(118));
        byteToCharMap.put(Integer.valueOf(119), Integer.valueOf(119));
        byteToCharMap.put(Integer.valueOf(120), Integer.valueOf(120));
        byteToCharMap.put(Integer.valueOf(121), Integer.valueOf(121));
        byteToCharMap.put(Integer.valueOf(122), Integer.valueOf(122));
        byteToCharMap.put(Integer.valueOf(123), Integer.valueOf(123));
        byteToCharMap.put(Integer.valueOf(124), Integer.valueOf(124));
        byteToCharMap.put(Integer.valueOf(125), Integer.valueOf(125));
        byteToCharMap.put(Integer.valueOf(126), Integer.valueOf(126));
        byteToCharMap.put(Integer.valueOf(127), Integer.valueOf(127));
        // From byte 128 on the mapping is no longer the identity. Bytes 128 to 159 map to char
        // codes between 196 and 252, and not in rising order: byte 135 gives 225 while byte 136
        // gives 224. Neither direction can be computed by adding an offset, so each code has to be
        // looked up.
        byteToCharMap.put(Integer.valueOf(128), Integer.valueOf(196));
        byteToCharMap.put(Integer.valueOf(129), Integer.valueOf(197));
        byteToCharMap.put(Integer.valueOf(130), Integer.valueOf(199));
        byteToCharMap.put(Integer.valueOf(131), Integer.valueOf(201));
        byteToCharMap.put(Integer.valueOf(132), Integer.valueOf(209));
        byteToCharMap.put(Integer.valueOf(133), Integer.valueOf(214));
        byteToCharMap.put(Integer.valueOf(134), Integer.valueOf(220));
        byteToCharMap.put(Integer.valueOf(135), Integer.valueOf(225));
        byteToCharMap.put(Integer.valueOf(136), Integer.valueOf(224));
        byteToCharMap.put(Integer.valueOf(137), Integer.valueOf(226));
        byteToCharMap.put(Integer.valueOf(138), Integer.valueOf(228));
        byteToCharMap.put(Integer.valueOf(139), Integer.valueOf(227));
        byteToCharMap.put(Integer.valueOf(140), Integer.valueOf(229));
        byteToCharMap.put(Integer.valueOf(141), Integer.valueOf(231));
        byteToCharMap.put(Integer.valueOf(142), Integer.valueOf(233));
        byteToCharMap.put(Integer.valueOf(143), Integer.valueOf(232));
        byteToCharMap.put(Integer.valueOf(144), Integer.valueOf(234));
        byteToCharMap.put(Integer.valueOf(145), Integer.valueOf(235));
        byteToCharMap.put(Integer.valueOf(146), Integer.valueOf(237));
        byteToCharMap.put(Integer.valueOf(147), Integer.valueOf(236));
        byteToCharMap.put(Integer.valueOf(148), Integer.valueOf(238));
        byteToCharMap.put(Integer.valueOf(149), Integer.valueOf(239));
        byteToCharMap.put(Integer.valueOf(150), Integer.valueOf(241));
        byteToCharMap.put(Integer.valueOf(151), Integer.valueOf(243));
        byteToCharMap.put(Integer.valueOf(152), Integer.valueOf(242));
        byteToCharMap.put(Integer.valueOf(153), Integer.valueOf(244));
        byteToCharMap.put(Integer.valueOf(154), Integer.valueOf(246));
        byteToCharMap.put(Integer.valueOf(155), Integer.valueOf(245));
        byteToCharMap.put(Integer.valueOf(156), Integer.valueOf(250));
        byteToCharMap.put(Integer.valueOf(157), Integer.valueOf(249));
        byteToCharMap.put(Integer.valueOf(158), Integer.valueOf(251));
        byteToCharMap.put(Integer.valueOf(159), Integer.valueOf(252));
        // Bytes 160 to 255 mix a run of codes from 63484 upward with a few specific codes. The run
        // ascends across the gaps: 160 to 163 give 63484 to 63487, 165 gives 63488, and so on,
        // until 255 gives 63526.
        byteToCharMap.put(Integer.valueOf(160), Integer.valueOf(63484));
        byteToCharMap.put(Integer.valueOf(161), Integer.valueOf(63485));
        byteToCharMap.put(Integer.valueOf(162), Integer.valueOf(63486));
        byteToCharMap.put(Integer.valueOf(163), Integer.valueOf(63487));
        // Byte 164 is the only byte above 127 that maps to its own value.
        byteToCharMap.put(Integer.valueOf(164), Integer.valueOf(164));
        byteToCharMap.put(Integer.valueOf(165), Integer.valueOf(63488));
        byteToCharMap.put(Integer.valueOf(166), Integer.valueOf(8362));
        byteToCharMap.put(Integer.valueOf(167), Integer.valueOf(63489));
        byteToCharMap.put(Integer.valueOf(168), Integer.valueOf(63490));
        byteToCharMap.put(Integer.valueOf(169), Integer.valueOf(63491));
        byteToCharMap.put(Integer.valueOf(170), Integer.valueOf(63492));
        byteToCharMap.put(Integer.valueOf(171), Integer.valueOf(63493));
        byteToCharMap.put(Integer.valueOf(172), Integer.valueOf(63494));
        byteToCharMap.put(Integer.valueOf(173), Integer.valueOf(63495));
        byteToCharMap.put(Integer.valueOf(174), Integer.valueOf(63496));
        byteToCharMap.put(Integer.valueOf(175), Integer.valueOf(63497));
        byteToCharMap.put(Integer.valueOf(176), Integer.valueOf(63498));
        byteToCharMap.put(Integer.valueOf(177), Integer.valueOf(63499));
        byteToCharMap.put(Integer.valueOf(178), Integer.valueOf(63500));
        byteToCharMap.put(Integer.valueOf(179), Integer.valueOf(63501));
        byteToCharMap.put(Integer.valueOf(180), Integer.valueOf(63502));
        byteToCharMap.put(Integer.valueOf(181), Integer.valueOf(63503));
        byteToCharMap.put(Integer.valueOf(182), Integer.valueOf(63504));
        byteToCharMap.put(Integer.valueOf(183), Integer.valueOf(63505));
        byteToCharMap.put(Integer.valueOf(184), Integer.valueOf(63506));
        byteToCharMap.put(Integer.valueOf(185), Integer.valueOf(63507));
        byteToCharMap.put(Integer.valueOf(186), Integer.valueOf(63508));
        byteToCharMap.put(Integer.valueOf(187), Integer.valueOf(63509));
        byteToCharMap.put(Integer.valueOf(188), Integer.valueOf(63510));
        byteToCharMap.put(Integer.valueOf(189), Integer.valueOf(63511));
        byteToCharMap.put(Integer.valueOf(190), Integer.valueOf(63512));
        byteToCharMap.put(Integer.valueOf(191), Integer.valueOf(63513));
        byteToCharMap.put(Integer.valueOf(192), Integer.valueOf(63514));
        // Bytes 193 (8222) and 201 (8230) map to codes above 255, so they can be reached only
        // through the table.
        byteToCharMap.put(Integer.valueOf(193), Integer.valueOf(8222));
        byteToCharMap.put(Integer.valueOf(194), Integer.valueOf(63515));
        byteToCharMap.put(Integer.valueOf(195), Integer.valueOf(63516));
        byteToCharMap.put(Integer.valueOf(196), Integer.valueOf(63517));
        // Bytes 197 to 198, 203 to 207 and 216 to 223 map to codes from 1456 to 1473, out of order
        // relative to the byte values.
        byteToCharMap.put(Integer.valueOf(197), Integer.valueOf(1469));
        byteToCharMap.put(Integer.valueOf(198), Integer.valueOf(1468));
        byteToCharMap.put(Integer.valueOf(199), Integer.valueOf(63518));
        byteToCharMap.put(Integer.valueOf(200), Integer.valueOf(63519));
        byteToCharMap.put(Integer.valueOf(201), Integer.valueOf(8230));
        // Byte 202 maps to char 160, while byte 160 itself maps to 63484. The value 160 therefore
        // appears only once and encodes back to byte 202.
        byteToCharMap.put(Integer.valueOf(202), Integer.valueOf(160));
        byteToCharMap.put(Integer.valueOf(203), Integer.valueOf(1464));
        byteToCharMap.put(Integer.valueOf(204), Integer.valueOf(1463));
        byteToCharMap.put(Integer.valueOf(205), Integer.valueOf(1461));
        byteToCharMap.put(Integer.valueOf(206), Integer.valueOf(1462));
        byteToCharMap.put(Integer.valueOf(207), Integer.valueOf(1460));
        // Bytes 208 to 213 map to 8211, 8212, 8220, 8221, 8216 and 8217, in that order, so the two
        // pairs of higher codes are swapped relative to the bytes.
        byteToCharMap.put(Integer.valueOf(208), Integer.valueOf(8211));
        byteToCharMap.put(Integer.valueOf(209), Integer.valueOf(8212));
        byteToCharMap.put(Integer.valueOf(210), Integer.valueOf(8220));
        byteToCharMap.put(Integer.valueOf(211), Integer.valueOf(8221));
        byteToCharMap.put(Integer.valueOf(212), Integer.valueOf(8216));
        byteToCharMap.put(Integer.valueOf(213), Integer.valueOf(8217));
        byteToCharMap.put(Integer.valueOf(214), Integer.valueOf(63520));
        byteToCharMap.put(Integer.valueOf(215), Integer.valueOf(63521));
        byteToCharMap.put(Integer.valueOf(216), Integer.valueOf(1470));
        byteToCharMap.put(Integer.valueOf(217), Integer.valueOf(1456));
        byteToCharMap.put(Integer.valueOf(218), Integer.valueOf(1458));
        byteToCharMap.put(Integer.valueOf(219), Integer.valueOf(1457));
        byteToCharMap.put(Integer.valueOf(220), Integer.valueOf(1467));
        byteToCharMap.put(Integer.valueOf(221), Integer.valueOf(1473));
        // Byte 222 repeats the 1464 given to byte 203, the only duplicate value in the whole
        // table. As a result, decoding byte 203 and encoding the result gives 222, not 203.
        byteToCharMap.put(Integer.valueOf(222), Integer.valueOf(1464));
        byteToCharMap.put(Integer.valueOf(223), Integer.valueOf(1459));
        // Bytes 224 to 250 form the one long run above 127 that is a plain offset: each maps to
        // its value plus 1264, from 224 giving 1488 to 250 giving 1514. Bytes 251 to 255 then
        // close the table with 63522 to 63526.
        byteToCharMap.put(Integer.valueOf(224), Integer.valueOf(1488));
        byteToCharMap.put(Integer.valueOf(225), Integer.valueOf(1489));
        byteToCharMap.put(Integer.valueOf(226), Integer.valueOf(1490));
        byteToCharMap.put(Integer.valueOf(227), Integer.valueOf(1491));
        byteToCharMap.put(Integer.valueOf(228), Integer.valueOf(1492));
        byteToCharMap.put(Integer.valueOf(229), Integer.valueOf(1493));
        byteToCharMap.put(Integer.valueOf(230), Integer.valueOf(1494));
        byteToCharMap.put(Integer.valueOf(231), Integer.valueOf(1495));
        byteToCharMap.put(Integer.valueOf(232), Integer.valueOf(1496));
        byteToCharMap.put(Integer.valueOf(233), Integer.valueOf(1497));
        byteToCharMap.put(Integer.valueOf(234), Integer.valueOf(1498));
        byteToCharMap.put(Integer.valueOf(235), Integer.valueOf(1499));
        byteToCharMap.put(Integer.valueOf(236), Integer.valueOf(1500));
        byteToCharMap.put(Integer.valueOf(237), Integer.valueOf(1501));
        byteToCharMap.put(Integer.valueOf(238), Integer.valueOf(1502));
        byteToCharMap.put(Integer.valueOf(239), Integer.valueOf(1503));
        byteToCharMap.put(Integer.valueOf(240), Integer.valueOf(1504));
        byteToCharMap.put(Integer.valueOf(241), Integer.valueOf(1505));
        byteToCharMap.put(Integer.valueOf(242), Integer.valueOf(1506));
        byteToCharMap.put(Integer.valueOf(243), Integer.valueOf(1507));
        byteToCharMap.put(Integer.valueOf(244), Integer.valueOf(1508));
        byteToCharMap.put(Integer.valueOf(245), Integer.valueOf(1509));
        byteToCharMap.put(Integer.valueOf(246), Integer.valueOf(1510));
        byteToCharMap.put(Integer.valueOf(247), Integer.valueOf(1511));
        byteToCharMap.put(Integer.valueOf(248), Integer.valueOf(1512));
        byteToCharMap.put(Integer.valueOf(249), Integer.valueOf(1513));
        byteToCharMap.put(Integer.valueOf(250), Integer.valueOf(1514));
        byteToCharMap.put(Integer.valueOf(251), Integer.valueOf(63522));
        byteToCharMap.put(Integer.valueOf(252), Integer.valueOf(63523));
        byteToCharMap.put(Integer.valueOf(253), Integer.valueOf(63524));
        byteToCharMap.put(Integer.valueOf(254), Integer.valueOf(63525));
        byteToCharMap.put(Integer.valueOf(255), Integer.valueOf(63526));
        // Byte 203 is left out of the reverse map, so its character encodes as byte 222.
        Iterator it = byteToCharMap.entrySet().iterator();
        // Visits each of the 256 decode entries once and puts it with key and value swapped, so
        // that charToByteMap.get(1488) returns 224.
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> entry = (Map.Entry) it.next();
            // Without this test, both 203 and 222 would be put under key 1464, and the one kept
            // would depend on HashMap iteration order, which is not specified. Excluding 203 by
            // its key fixes the result no matter what order the entries arrive in.
            if (entry.getKey().intValue() != 203) {
                charToByteMap.put(entry.getValue(), entry.getKey());
            }
        }
    }

    /**
     * Instances hold no state of their own. The constructor only forwards code page 10005 through
     * TimeZoneOffset to Encoding.
     */
    public BitmapUtil() {
        super(10005);
    }

    @Override
    protected final byte encodeChar(char c) {
        // Looks up the char by its numeric value; for example, char 1488 gives byte 224 and char
        // 1464 gives 222. The stored Integer 224 narrows through byteValue to the signed byte -32,
        // which decodeByte reverses by masking. A char with no entry, such as 8364, becomes byte
        // 63, which decodes to char 63 ('?'), so this method never throws for an unmapped char.
        return charToByteMap.containsKey(Integer.valueOf(c)) ? charToByteMap.get(Integer.valueOf(c)).byteValue() : 63;
    }

    @Override
    protected final char decodeByte(byte c) {
        // A Java byte is signed, so bytes 128 to 255 arrive as -128 to -1. Masking with 255
        // restores the unsigned key; for example, -32 becomes 224, which decodes to 1488. Every
        // key from 0 to 255 is present, so get never returns null for a masked byte and intValue
        // cannot fail.
        return (char) byteToCharMap.get(Integer.valueOf(c & 255)).intValue();
    }
}
