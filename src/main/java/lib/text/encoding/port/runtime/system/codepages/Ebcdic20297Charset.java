/*
 * Converts between single bytes and chars for code page 20297 using a fixed 256-entry table that
 * is built once when the class loads. The static block fills byteToCharMap with one entry for each
 * byte value from 0 to 255, then derives charToByteMap by inverting it, so both directions come
 * from one table. decodeByte looks its byte up directly. encodeChar tries the inverse table first
 * and only then falls back to a switch that folds further char values onto bytes already in the
 * table. Both maps are static and private and are only read after initialization, so every
 * instance shares them.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-byte EBCDIC code page 20297.
 */
public class Ebcdic20297Charset extends SingleByteCodec3 {
    /**
     * Keyed by unsigned byte value from 0 to 255. The static block fills every one of those 256
     * keys, and decodeByte relies on that so its lookup never returns null.
     */
    private static HashMap<Integer, Integer> byteToCharMap;
    /**
     * Inverse of byteToCharMap, keyed by char code. It is built from byteToCharMap rather than
     * written out, so an edit to the forward table carries over to encoding without a second
     * change.
     */
    private static HashMap<Integer, Integer> charToByteMap;

    static {
        // Keys are boxed Integers, so every lookup must box with Integer.valueOf. Passing a char
        // straight to get or containsKey would box it as a Character, which never equals an
        // Integer key and would always miss.
        byteToCharMap = new HashMap();
        charToByteMap = new HashMap();
        // Each put pairs a byte with the char it decodes to; for example, byte 193 gives char 65
        // and byte 240 gives char 48. Even in the low range the table is not an identity: byte 37
        // gives char 10 and byte 4 gives char 156.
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
        // From byte 64 on, the entries are mostly printable values, for example byte 64 to char 32
        // and byte 75 to char 46. Letters come in separate runs, such as bytes 193 to 201 giving
        // chars 65 to 73, which the fallback switch below mirrors.
        byteToCharMap.put(64, 32);
        byteToCharMap.put(65, 160);
        byteToCharMap.put(66, 226);
        byteToCharMap.put(67, 228);
        byteToCharMap.put(68, 64);
        byteToCharMap.put(69, 225);
        byteToCharMap.put(70, 227);
        byteToCharMap.put(71, 229);
        byteToCharMap.put(72, 92);
        byteToCharMap.put(73, 241);
        byteToCharMap.put(74, 176);
        byteToCharMap.put(75, 46);
        byteToCharMap.put(76, 60);
        byteToCharMap.put(77, 40);
        byteToCharMap.put(78, 43);
        byteToCharMap.put(79, 33);
        byteToCharMap.put(80, 38);
        byteToCharMap.put(81, 123);
        byteToCharMap.put(82, 234);
        byteToCharMap.put(83, 235);
        byteToCharMap.put(84, 125);
        byteToCharMap.put(85, 237);
        byteToCharMap.put(86, 238);
        byteToCharMap.put(87, 239);
        byteToCharMap.put(88, 236);
        byteToCharMap.put(89, 223);
        byteToCharMap.put(90, 167);
        byteToCharMap.put(91, 36);
        byteToCharMap.put(92, 42);
        byteToCharMap.put(93, 41);
        byteToCharMap.put(94, 59);
        byteToCharMap.put(95, 94);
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
        byteToCharMap.put(106, 249);
        byteToCharMap.put(107, 44);
        byteToCharMap.put(108, 37);
        byteToCharMap.put(109, 95);
        byteToCharMap.put(110, 62);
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
        byteToCharMap.put(121, 181);
        byteToCharMap.put(122, 58);
        byteToCharMap.put(123, 163);
        byteToCharMap.put(124, 224);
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
        byteToCharMap.put(144, 91);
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
        byteToCharMap.put(160, 96);
        byteToCharMap.put(161, 168);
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
        byteToCharMap.put(177, 35);
        byteToCharMap.put(178, 165);
        byteToCharMap.put(179, 183);
        byteToCharMap.put(180, 169);
        byteToCharMap.put(181, 93);
        byteToCharMap.put(182, 182);
        byteToCharMap.put(183, 188);
        byteToCharMap.put(184, 189);
        byteToCharMap.put(185, 190);
        byteToCharMap.put(186, 172);
        byteToCharMap.put(187, 124);
        byteToCharMap.put(188, 175);
        byteToCharMap.put(189, 126);
        byteToCharMap.put(190, 180);
        byteToCharMap.put(191, 215);
        byteToCharMap.put(192, 233);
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
        byteToCharMap.put(208, 232);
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
        byteToCharMap.put(221, 166);
        byteToCharMap.put(222, 250);
        byteToCharMap.put(223, 255);
        byteToCharMap.put(224, 231);
        byteToCharMap.put(225, 247);
        byteToCharMap.put(226, 83);
        byteToCharMap.put(227, 84);
        byteToCharMap.put(228, 85);
        byteToCharMap.put(229, 86);
        byteToCharMap.put(230, 87);
        byteToCharMap.put(231, 88);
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
        // Inverts the table so encodeChar can look up by char. This keeps the encoding
        // deterministic only while each char value appears under a single byte; if two bytes
        // shared a value, the byte kept would depend on HashMap iteration order.
        for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet()) {
            charToByteMap.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Passes the code page number to the superclass constructor. The tables are static and already
     * built, so an instance needs no setup of its own.
     */
    public Ebcdic20297Charset() {
        super(20297);
    }

    /**
     * Returns the byte for c, first from the inverse table and otherwise from the fallback switch,
     * so no char makes it fail. For c = 65, the table gives 193 and the byte cast yields -63,
     * which decodeByte turns back into 193 with its mask and then into char 65.
     */
    @Override
    protected final byte encodeChar(char c) {
        // containsKey guards get here because calling intValue on the null that get returns for a
        // missing key would throw NullPointerException.
        if (charToByteMap.containsKey(Integer.valueOf(c))) {
            return (byte) charToByteMap.get(Integer.valueOf(c)).intValue();
        }
        // Unmapped characters: a few lookalikes and fullwidth forms fold to the
        // byte of their base character, anything else becomes '?' (0x6F).
        int i = 232;
        // Most cases sit 65248 above a char the table already maps and return that char's byte.
        // For example, 65313 is 65 + 65248 and returns 193, the byte charToByteMap holds for char
        // 65, and 65282 is 34 + 65248 and returns 127, which decodes to 34. Case 8254 follows no
        // such offset and returns 188, which decodes to char 175.
        switch (c) {
            case 376:
                break;
            case 8254:
                i = 188;
                break;
            case 65281:
                i = 79;
                break;
            case 65282:
                i = 127;
                break;
            case 65283:
                i = 177;
                break;
            case 65284:
                i = 91;
                break;
            case 65285:
                i = 108;
                break;
            case 65286:
                i = 80;
                break;
            case 65287:
                i = 125;
                break;
            case 65288:
                i = 77;
                break;
            case 65289:
                i = 93;
                break;
            case 65290:
                i = 92;
                break;
            case 65291:
                i = 78;
                break;
            case 65292:
                i = 107;
                break;
            case 65293:
                i = 96;
                break;
            case 65294:
                i = 75;
                break;
            case 65295:
                i = 97;
                break;
            // Cases 65296 through 65305 map onto bytes 240 through 249, the same bytes the table
            // gives to chars 48 through 57.
            case 65296:
                i = 240;
                break;
            case 65297:
                i = 241;
                break;
            case 65298:
                i = 242;
                break;
            case 65299:
                i = 243;
                break;
            case 65300:
                i = 244;
                break;
            case 65301:
                i = 245;
                break;
            case 65302:
                i = 246;
                break;
            case 65303:
                i = 247;
                break;
            case 65304:
                i = 248;
                break;
            case 65305:
                i = 249;
                break;
            case 65306:
                i = 122;
                break;
            case 65307:
                i = 94;
                break;
            case 65308:
                i = 76;
                break;
            case 65309:
                i = 126;
                break;
            case 65310:
                i = 110;
                break;
            // There is no case for 65311, yet it still lands on 111 through the default. That is
            // the byte char 63 gets from the table, so the offset rule holds for it anyway.
            case 65312:
                i = 68;
                break;
            case 65313:
                i = 193;
                break;
            case 65314:
                i = 194;
                break;
            case 65315:
                i = 195;
                break;
            case 65316:
                i = 196;
                break;
            case 65317:
                i = 197;
                break;
            case 65318:
                i = 198;
                break;
            case 65319:
                i = 199;
                break;
            case 65320:
                i = 200;
                break;
            case 65321:
                i = 201;
                break;
            case 65322:
                i = 209;
                break;
            case 65323:
                i = 210;
                break;
            case 65324:
                i = 211;
                break;
            case 65325:
                i = 212;
                break;
            case 65326:
                i = 213;
                break;
            case 65327:
                i = 214;
                break;
            case 65328:
                i = 215;
                break;
            case 65329:
                i = 216;
                break;
            case 65330:
                i = 217;
                break;
            case 65331:
                i = 226;
                break;
            case 65332:
                i = 227;
                break;
            case 65333:
                i = 228;
                break;
            case 65334:
                i = 229;
                break;
            case 65335:
                i = 230;
                break;
            case 65336:
                i = 231;
                break;
            case 65337:
                break;
            case 65338:
                i = 233;
                break;
            case 65339:
                i = 144;
                break;
            case 65340:
                i = 72;
                break;
            case 65341:
                i = 181;
                break;
            case 65342:
                i = 95;
                break;
            case 65343:
                i = 109;
                break;
            case 65344:
                i = 160;
                break;
            case 65345:
                i = 129;
                break;
            case 65346:
                i = 130;
                break;
            case 65347:
                i = 131;
                break;
            case 65348:
                i = 132;
                break;
            case 65349:
                i = 133;
                break;
            case 65350:
                i = 134;
                break;
            case 65351:
                i = 135;
                break;
            case 65352:
                i = 136;
                break;
            case 65353:
                i = 137;
                break;
            case 65354:
                i = 145;
                break;
            case 65355:
                i = 146;
                break;
            case 65356:
                i = 147;
                break;
            case 65357:
                i = 148;
                break;
            case 65358:
                i = 149;
                break;
            case 65359:
                i = 150;
                break;
            case 65360:
                i = 151;
                break;
            case 65361:
                i = 152;
                break;
            case 65362:
                i = 153;
                break;
            case 65363:
                i = 162;
                break;
            case 65364:
                i = 163;
                break;
            case 65365:
                i = 164;
                break;
            case 65366:
                i = 165;
                break;
            case 65367:
                i = 166;
                break;
            case 65368:
                i = 167;
                break;
            case 65369:
                i = 168;
                break;
            case 65370:
                i = 169;
                break;
            case 65371:
                i = 81;
                break;
            case 65372:
                i = 187;
                break;
            case 65373:
                i = 84;
                break;
            case 65374:
                i = 189;
                break;
            // Any char with neither a table entry nor a case becomes 111, including every char
            // above 255 not listed here, and byte 111 decodes back to char 63. Encoding such chars
            // is therefore lossy, and a decode after encode will not return them.
            default:
                i = 111;
                break;
        }
        // Values 128 to 255 wrap to negative numbers in this cast, for example 232 becomes -24.
        // Anyone needing the unsigned value back must mask with 255, as decodeByte does.
        return (byte) i;
    }

    /**
     * Masks b with 255 to undo Java's signed byte, so -63 becomes 193 and decodes to char 65.
     * Without the mask, a negative key would miss the table and unboxing the null would throw.
     * With it, every byte decodes because all 256 keys are present.
     */
    @Override
    protected final char decodeByte(byte b) {
        return (char) byteToCharMap.get(Integer.valueOf(b & 255)).intValue();
    }
}
