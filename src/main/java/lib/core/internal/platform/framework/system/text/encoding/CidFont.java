/*
 * Converts between single bytes and chars using a fixed table of 256 entries. The static
 * initializer gives byteToCharMap one char value for every byte from 0 to 255, then inverts it
 * into charToByteMap, so both maps are filled before any instance can use them. decodeByte looks a
 * byte up directly. encodeChar tries the inverse map first and only then falls back to a switch
 * that folds chars the table lacks onto bytes it already has, returning 111 when nothing matches.
 * Both maps are static, shared by every instance, and only read after class initialization.
 */
package lib.core.internal.platform.framework.system.text.encoding;

import lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides only the two per-unit hooks, decodeByte and encodeChar; everything else comes from
 * SingleByteCodec3.
 */
public class CidFont extends SingleByteCodec3 {
    /**
     * Keys are the unsigned byte values 0 to 255, each put exactly once in the static block, so
     * every lookup from decodeByte finds an entry. All values are char codes of 255 or below.
     */
    private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
    /**
     * Inverse of byteToCharMap, built from it at the end of the static block. Its keys are
     * byteToCharMap's values, so no char above 255 is ever found here, which is why encodeChar
     * needs its switch for higher code points.
     */
    private static HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();

    static {
        // One put per byte value, in order from 0 to 255. Removing a line would make decodeByte's
        // get return null for that byte, and the intValue() call would then throw a
        // NullPointerException.
        byteToCharMap.put(0, 0);
        byteToCharMap.put(1, 1);
        byteToCharMap.put(2, 2);
        byteToCharMap.put(3, 3);
        byteToCharMap.put(4, 156);
        byteToCharMap.put(5, 9);
        byteToCharMap.put(6, 134);
        byteToCharMap.put(7, 127);
        byteToCharMap.put(8, 151);
        byteToCharMap.put(9, 141);
        byteToCharMap.put(10, 142);
        byteToCharMap.put(11, 11);
        byteToCharMap.put(12, 12);
        byteToCharMap.put(13, 13);
        byteToCharMap.put(14, 14);
        byteToCharMap.put(15, 15);
        byteToCharMap.put(16, 16);
        byteToCharMap.put(17, 17);
        byteToCharMap.put(18, 18);
        byteToCharMap.put(19, 19);
        byteToCharMap.put(20, 157);
        byteToCharMap.put(21, 133);
        byteToCharMap.put(22, 8);
        byteToCharMap.put(23, 135);
        byteToCharMap.put(24, 24);
        byteToCharMap.put(25, 25);
        byteToCharMap.put(26, 146);
        byteToCharMap.put(27, 143);
        byteToCharMap.put(28, 28);
        byteToCharMap.put(29, 29);
        byteToCharMap.put(30, 30);
        byteToCharMap.put(31, 31);
        byteToCharMap.put(32, 128);
        byteToCharMap.put(33, 129);
        byteToCharMap.put(34, 130);
        byteToCharMap.put(35, 131);
        byteToCharMap.put(36, 132);
        byteToCharMap.put(37, 10);
        byteToCharMap.put(38, 23);
        byteToCharMap.put(39, 27);
        byteToCharMap.put(40, 136);
        byteToCharMap.put(41, 137);
        byteToCharMap.put(42, 138);
        byteToCharMap.put(43, 139);
        byteToCharMap.put(44, 140);
        byteToCharMap.put(45, 5);
        byteToCharMap.put(46, 6);
        byteToCharMap.put(47, 7);
        byteToCharMap.put(48, 144);
        byteToCharMap.put(49, 145);
        byteToCharMap.put(50, 22);
        byteToCharMap.put(51, 147);
        byteToCharMap.put(52, 148);
        byteToCharMap.put(53, 149);
        byteToCharMap.put(54, 150);
        byteToCharMap.put(55, 4);
        byteToCharMap.put(56, 152);
        byteToCharMap.put(57, 153);
        byteToCharMap.put(58, 154);
        byteToCharMap.put(59, 155);
        byteToCharMap.put(60, 20);
        byteToCharMap.put(61, 21);
        byteToCharMap.put(62, 158);
        byteToCharMap.put(63, 26);
        byteToCharMap.put(64, 32);
        byteToCharMap.put(65, 160);
        byteToCharMap.put(66, 226);
        byteToCharMap.put(67, 228);
        byteToCharMap.put(68, 224);
        byteToCharMap.put(69, 225);
        byteToCharMap.put(70, 227);
        byteToCharMap.put(71, 229);
        byteToCharMap.put(72, 231);
        byteToCharMap.put(73, 241);
        byteToCharMap.put(74, 36);
        byteToCharMap.put(75, 46);
        byteToCharMap.put(76, 60);
        byteToCharMap.put(77, 40);
        byteToCharMap.put(78, 43);
        byteToCharMap.put(79, 124);
        byteToCharMap.put(80, 38);
        byteToCharMap.put(81, 233);
        byteToCharMap.put(82, 234);
        byteToCharMap.put(83, 235);
        byteToCharMap.put(84, 232);
        byteToCharMap.put(85, 237);
        byteToCharMap.put(86, 238);
        byteToCharMap.put(87, 239);
        byteToCharMap.put(88, 236);
        byteToCharMap.put(89, 223);
        byteToCharMap.put(90, 33);
        byteToCharMap.put(91, 163);
        byteToCharMap.put(92, 42);
        byteToCharMap.put(93, 41);
        byteToCharMap.put(94, 59);
        byteToCharMap.put(95, 172);
        byteToCharMap.put(96, 45);
        byteToCharMap.put(97, 47);
        byteToCharMap.put(98, 194);
        byteToCharMap.put(99, 196);
        byteToCharMap.put(100, 192);
        byteToCharMap.put(101, 193);
        byteToCharMap.put(102, 195);
        byteToCharMap.put(103, 197);
        byteToCharMap.put(104, 199);
        byteToCharMap.put(105, 209);
        byteToCharMap.put(106, 166);
        byteToCharMap.put(107, 44);
        byteToCharMap.put(108, 37);
        byteToCharMap.put(109, 95);
        byteToCharMap.put(110, 62);
        // Byte 111 is encodeChar's default for chars it cannot map, so any such char decodes back
        // as 63.
        byteToCharMap.put(111, 63);
        byteToCharMap.put(112, 248);
        byteToCharMap.put(113, 201);
        byteToCharMap.put(114, 202);
        byteToCharMap.put(115, 203);
        byteToCharMap.put(116, 200);
        byteToCharMap.put(117, 205);
        byteToCharMap.put(118, 206);
        byteToCharMap.put(119, 207);
        byteToCharMap.put(120, 204);
        byteToCharMap.put(121, 96);
        byteToCharMap.put(122, 58);
        byteToCharMap.put(123, 35);
        // encodeChar also sends char 65312 to byte 124, so that char decodes back as 64.
        byteToCharMap.put(124, 64);
        byteToCharMap.put(125, 39);
        byteToCharMap.put(126, 61);
        byteToCharMap.put(127, 34);
        byteToCharMap.put(128, 216);
        byteToCharMap.put(129, 97);
        byteToCharMap.put(130, 98);
        byteToCharMap.put(131, 99);
        byteToCharMap.put(132, 100);
        byteToCharMap.put(133, 101);
        byteToCharMap.put(134, 102);
        byteToCharMap.put(135, 103);
        byteToCharMap.put(136, 104);
        byteToCharMap.put(137, 105);
        byteToCharMap.put(138, 171);
        byteToCharMap.put(139, 187);
        byteToCharMap.put(140, 240);
        byteToCharMap.put(141, 253);
        byteToCharMap.put(142, 254);
        byteToCharMap.put(143, 177);
        byteToCharMap.put(144, 176);
        byteToCharMap.put(145, 106);
        byteToCharMap.put(146, 107);
        byteToCharMap.put(147, 108);
        byteToCharMap.put(148, 109);
        byteToCharMap.put(149, 110);
        byteToCharMap.put(150, 111);
        byteToCharMap.put(151, 112);
        byteToCharMap.put(152, 113);
        byteToCharMap.put(153, 114);
        byteToCharMap.put(154, 170);
        byteToCharMap.put(155, 186);
        byteToCharMap.put(156, 230);
        byteToCharMap.put(157, 184);
        byteToCharMap.put(158, 198);
        byteToCharMap.put(159, 164);
        byteToCharMap.put(160, 181);
        // encodeChar sends char 8254 to byte 161, so it decodes back as 175.
        byteToCharMap.put(161, 175);
        byteToCharMap.put(162, 115);
        byteToCharMap.put(163, 116);
        byteToCharMap.put(164, 117);
        byteToCharMap.put(165, 118);
        byteToCharMap.put(166, 119);
        byteToCharMap.put(167, 120);
        byteToCharMap.put(168, 121);
        byteToCharMap.put(169, 122);
        byteToCharMap.put(170, 161);
        byteToCharMap.put(171, 191);
        byteToCharMap.put(172, 208);
        byteToCharMap.put(173, 221);
        byteToCharMap.put(174, 222);
        byteToCharMap.put(175, 174);
        byteToCharMap.put(176, 162);
        byteToCharMap.put(177, 91);
        byteToCharMap.put(178, 165);
        byteToCharMap.put(179, 183);
        byteToCharMap.put(180, 169);
        byteToCharMap.put(181, 167);
        byteToCharMap.put(182, 182);
        byteToCharMap.put(183, 188);
        byteToCharMap.put(184, 189);
        byteToCharMap.put(185, 190);
        byteToCharMap.put(186, 94);
        byteToCharMap.put(187, 93);
        byteToCharMap.put(188, 126);
        byteToCharMap.put(189, 168);
        byteToCharMap.put(190, 180);
        byteToCharMap.put(191, 215);
        byteToCharMap.put(192, 123);
        // Byte 193 is also the fallback for char 65313, so encoding 65313 and decoding the result
        // gives 65.
        byteToCharMap.put(193, 65);
        byteToCharMap.put(194, 66);
        byteToCharMap.put(195, 67);
        byteToCharMap.put(196, 68);
        byteToCharMap.put(197, 69);
        byteToCharMap.put(198, 70);
        byteToCharMap.put(199, 71);
        byteToCharMap.put(200, 72);
        byteToCharMap.put(201, 73);
        byteToCharMap.put(202, 173);
        byteToCharMap.put(203, 244);
        byteToCharMap.put(204, 246);
        byteToCharMap.put(205, 242);
        byteToCharMap.put(206, 243);
        byteToCharMap.put(207, 245);
        byteToCharMap.put(208, 125);
        byteToCharMap.put(209, 74);
        byteToCharMap.put(210, 75);
        byteToCharMap.put(211, 76);
        byteToCharMap.put(212, 77);
        byteToCharMap.put(213, 78);
        byteToCharMap.put(214, 79);
        byteToCharMap.put(215, 80);
        byteToCharMap.put(216, 81);
        byteToCharMap.put(217, 82);
        byteToCharMap.put(218, 185);
        byteToCharMap.put(219, 251);
        byteToCharMap.put(220, 252);
        byteToCharMap.put(221, 249);
        byteToCharMap.put(222, 250);
        byteToCharMap.put(223, 255);
        byteToCharMap.put(224, 92);
        byteToCharMap.put(225, 247);
        byteToCharMap.put(226, 83);
        byteToCharMap.put(227, 84);
        byteToCharMap.put(228, 85);
        byteToCharMap.put(229, 86);
        byteToCharMap.put(230, 87);
        byteToCharMap.put(231, 88);
        // The fallback chars 376 and 65337 both land on byte 232, so decoding either one returns
        // 89.
        byteToCharMap.put(232, 89);
        byteToCharMap.put(233, 90);
        byteToCharMap.put(234, 178);
        byteToCharMap.put(235, 212);
        byteToCharMap.put(236, 214);
        byteToCharMap.put(237, 210);
        byteToCharMap.put(238, 211);
        byteToCharMap.put(239, 213);
        byteToCharMap.put(240, 48);
        byteToCharMap.put(241, 49);
        byteToCharMap.put(242, 50);
        byteToCharMap.put(243, 51);
        byteToCharMap.put(244, 52);
        byteToCharMap.put(245, 53);
        byteToCharMap.put(246, 54);
        byteToCharMap.put(247, 55);
        byteToCharMap.put(248, 56);
        byteToCharMap.put(249, 57);
        byteToCharMap.put(250, 179);
        byteToCharMap.put(251, 219);
        byteToCharMap.put(252, 220);
        byteToCharMap.put(253, 217);
        byteToCharMap.put(254, 218);
        byteToCharMap.put(255, 159);
        // Must run after every put above: inverting a partly filled map would leave some chars
        // without a byte and send them to the switch in encodeChar. If two bytes ever held the
        // same char, whichever entry the HashMap iterates last would win.
        for (Map.Entry<Integer, Integer> item : byteToCharMap.entrySet()) {
            charToByteMap.put(item.getValue(), item.getKey());
        }
    }

    /**
     * Holds no per-instance state; the constructor only passes the code page number to
     * SingleByteCodec3.
     */
    public CidFont() {
        super(20285);
    }

    @Override
    protected final char decodeByte(byte value) {
        // Masking with 0xFF turns the signed byte into a key from 0 to 255 before the lookup. For
        // example, byte -63 becomes key 193 and decodes to 65. Without the mask, negative bytes
        // would miss the map and unboxing would throw.
        return (char) byteToCharMap.get(value & 0xFF).intValue();
    }

    /**
     * Returns a byte whose unsigned value is the table key, so keys 128 to 255 come back as
     * negative bytes.
     */
    @Override
    protected final byte encodeChar(char ch) {
        // The switch's choice is kept as an int so that values up to 255 can be written directly
        // and narrowed only once, at the end.
        int result;
        // The table takes priority: a char found in charToByteMap never reaches the switch cases
        // below.
        if (charToByteMap.containsKey((int) ch)) {
            // The Integer is unboxed to int before it is narrowed. For example, char 65 looks up
            // 193, which is returned as byte -63.
            return (byte) (int) charToByteMap.get((int) ch);
        }
        // Characters outside the table: full-width forms map to their narrow equivalents, anything else to '?'
        switch (ch) {
            // For every case from 65312 to 65374, the byte chosen is the one the table decodes to
            // the char minus 65248. Here, 65312 gives byte 124, which decodes to 64.
            case 65312:
                result = 124;
                break;
            // 8254 maps to byte 161, which decodes as 175. Apart from 376, it is the only outer
            // case below 65312.
            case 8254:
                result = 161;
                break;
            // 376 and 65337 both yield byte 232, so this mapping is many-to-one and neither char
            // survives a round trip unchanged: both come back as 89.
            case 376:
                result = 232;
                break;
            // Chars 65313 to 65338 follow the same three byte runs the table uses for 65 to 90:
            // 193 to 201, then 209 to 217, then 226 to 233. The gaps in the byte numbers fall
            // where those runs break.
            case 65313:
                result = 193;
                break;
            case 65314:
                result = 194;
                break;
            case 65315:
                result = 195;
                break;
            case 65316:
                result = 196;
                break;
            case 65317:
                result = 197;
                break;
            case 65318:
                result = 198;
                break;
            case 65319:
                result = 199;
                break;
            case 65320:
                result = 200;
                break;
            case 65321:
                result = 201;
                break;
            case 65322:
                result = 209;
                break;
            case 65323:
                result = 210;
                break;
            case 65324:
                result = 211;
                break;
            case 65325:
                result = 212;
                break;
            case 65326:
                result = 213;
                break;
            case 65327:
                result = 214;
                break;
            case 65328:
                result = 215;
                break;
            case 65329:
                result = 216;
                break;
            case 65330:
                result = 217;
                break;
            case 65331:
                result = 226;
                break;
            case 65332:
                result = 227;
                break;
            case 65333:
                result = 228;
                break;
            case 65334:
                result = 229;
                break;
            case 65335:
                result = 230;
                break;
            case 65336:
                result = 231;
                break;
            case 65337:
                result = 232;
                break;
            case 65338:
                result = 233;
                break;
            // Chars 65339 to 65344 take the scattered bytes 177, 224, 187, 186, 109 and 121, which
            // decode as 91 to 96 in that order.
            case 65339:
                result = 177;
                break;
            case 65340:
                result = 224;
                break;
            case 65341:
                result = 187;
                break;
            case 65342:
                result = 186;
                break;
            case 65343:
                result = 109;
                break;
            case 65344:
                result = 121;
                break;
            // Chars 65345 to 65370 use the runs 129 to 137, 145 to 153 and 162 to 169, which the
            // table decodes as 97 to 122.
            case 65345:
                result = 129;
                break;
            case 65346:
                result = 130;
                break;
            case 65347:
                result = 131;
                break;
            case 65348:
                result = 132;
                break;
            case 65349:
                result = 133;
                break;
            case 65350:
                result = 134;
                break;
            case 65351:
                result = 135;
                break;
            case 65352:
                result = 136;
                break;
            case 65353:
                result = 137;
                break;
            case 65354:
                result = 145;
                break;
            case 65355:
                result = 146;
                break;
            case 65356:
                result = 147;
                break;
            case 65357:
                result = 148;
                break;
            case 65358:
                result = 149;
                break;
            case 65359:
                result = 150;
                break;
            case 65360:
                result = 151;
                break;
            case 65361:
                result = 152;
                break;
            case 65362:
                result = 153;
                break;
            case 65363:
                result = 162;
                break;
            case 65364:
                result = 163;
                break;
            case 65365:
                result = 164;
                break;
            case 65366:
                result = 165;
                break;
            case 65367:
                result = 166;
                break;
            case 65368:
                result = 167;
                break;
            case 65369:
                result = 168;
                break;
            case 65370:
                result = 169;
                break;
            // Chars 65371 to 65374 take bytes 192, 79, 208 and 188, which decode as 123 to 126.
            case 65371:
                result = 192;
                break;
            case 65372:
                result = 79;
                break;
            case 65373:
                result = 208;
                break;
            case 65374:
                result = 188;
                break;
            // The outer switch has no case for 65281 to 65310, so those chars reach this nested
            // switch. The outer cases cover only 8254, 376, and 65312 upward to 65374.
            default:
                switch (ch) {
                    // The same minus-65248 rule holds here. For example, 65281 gets byte 90, which
                    // decodes as 33.
                    case 65281:
                        result = 90;
                        break;
                    case 65282:
                        result = 127;
                        break;
                    case 65283:
                        result = 123;
                        break;
                    case 65284:
                        result = 74;
                        break;
                    case 65285:
                        result = 108;
                        break;
                    case 65286:
                        result = 80;
                        break;
                    case 65287:
                        result = 125;
                        break;
                    case 65288:
                        result = 77;
                        break;
                    case 65289:
                        result = 93;
                        break;
                    case 65290:
                        result = 92;
                        break;
                    case 65291:
                        result = 78;
                        break;
                    case 65292:
                        result = 107;
                        break;
                    case 65293:
                        result = 96;
                        break;
                    case 65294:
                        result = 75;
                        break;
                    case 65295:
                        result = 97;
                        break;
                    // Chars 65296 to 65305 map to the consecutive bytes 240 to 249, which decode
                    // as 48 to 57.
                    case 65296:
                        result = 240;
                        break;
                    case 65297:
                        result = 241;
                        break;
                    case 65298:
                        result = 242;
                        break;
                    case 65299:
                        result = 243;
                        break;
                    case 65300:
                        result = 244;
                        break;
                    case 65301:
                        result = 245;
                        break;
                    case 65302:
                        result = 246;
                        break;
                    case 65303:
                        result = 247;
                        break;
                    case 65304:
                        result = 248;
                        break;
                    case 65305:
                        result = 249;
                        break;
                    case 65306:
                        result = 122;
                        break;
                    case 65307:
                        result = 94;
                        break;
                    case 65308:
                        result = 76;
                        break;
                    case 65309:
                        result = 126;
                        break;
                    case 65310:
                        result = 110;
                        break;
                    // Reached by 65311, which has no case of its own, by every char above 65374,
                    // and by any other char that neither the table nor a case covers. Byte 111
                    // decodes as 63.
                    default:
                        result = 111;
                }
                break;
        }

        // Narrowing keeps the low eight bits, so 193 becomes -63 while 111 stays 111. The 0xFF
        // mask in decodeByte reverses this.
        return (byte) result;
    }
}
