/*
 * Converts between single bytes and chars for code page 20273 using two lookup maps that are built
 * once when the class loads. The static initializer fills a 256-entry decode map keyed by unsigned
 * byte value, then inverts it into the encode map, so both directions come from one table.
 * decodeByte masks the signed byte and reads the decode map. encodeChar tries the encode map first
 * and uses a fixed switch only for chars that map lacks. Both maps are static, so every instance
 * shares them, and the shown code only reads them after initialization.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CodePage20273Converter extends ByteCharCoderBase {
    /**
     * Maps an unsigned byte value (0–255) to the char code it decodes to. Keys are exactly 0
     * through 255, one put each, so every possible byte has an entry. The field is assigned inside
     * the static block, not at its declaration.
     */
    private static HashMap<Integer, Integer> decodeTable;
    /**
     * Inverse of decodeTable, mapping a char code to an unsigned byte value. It is initialized at
     * its declaration, which comes before the static block in source order, so it already exists
     * when the block's final loop fills it. Moving this field and its initializer below the static
     * block would make that loop throw a NullPointerException.
     */
    private static HashMap<Integer, Integer> encodeTable = new HashMap<>();

    static {
        // The first put goes through the local and the rest through the field; both name the same
        // map object.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        decodeTable = hashMap;
        // Keys run 0 to 255 in order with no gaps, matching the range b & 255 can produce in
        // decodeByte. Values are char codes; for example, key 193 holds 65 and key 240 holds 48.
        hashMap.put(0, 0);
        decodeTable.put(1, 1);
        decodeTable.put(2, 2);
        decodeTable.put(3, 3);
        decodeTable.put(4, 156);
        decodeTable.put(5, 9);
        decodeTable.put(6, 134);
        decodeTable.put(7, 127);
        decodeTable.put(8, 151);
        decodeTable.put(9, 141);
        decodeTable.put(10, 142);
        decodeTable.put(11, 11);
        decodeTable.put(12, 12);
        decodeTable.put(13, 13);
        decodeTable.put(14, 14);
        decodeTable.put(15, 15);
        decodeTable.put(16, 16);
        decodeTable.put(17, 17);
        decodeTable.put(18, 18);
        decodeTable.put(19, 19);
        decodeTable.put(20, 157);
        decodeTable.put(21, 133);
        decodeTable.put(22, 8);
        decodeTable.put(23, 135);
        decodeTable.put(24, 24);
        decodeTable.put(25, 25);
        decodeTable.put(26, 146);
        decodeTable.put(27, 143);
        decodeTable.put(28, 28);
        decodeTable.put(29, 29);
        decodeTable.put(30, 30);
        decodeTable.put(31, 31);
        decodeTable.put(32, 128);
        decodeTable.put(33, 129);
        decodeTable.put(34, 130);
        decodeTable.put(35, 131);
        decodeTable.put(36, 132);
        decodeTable.put(37, 10);
        decodeTable.put(38, 23);
        decodeTable.put(39, 27);
        decodeTable.put(40, 136);
        decodeTable.put(41, 137);
        decodeTable.put(42, 138);
        decodeTable.put(43, 139);
        decodeTable.put(44, 140);
        decodeTable.put(45, 5);
        decodeTable.put(46, 6);
        decodeTable.put(47, 7);
        decodeTable.put(48, 144);
        decodeTable.put(49, 145);
        decodeTable.put(50, 22);
        decodeTable.put(51, 147);
        decodeTable.put(52, 148);
        decodeTable.put(53, 149);
        decodeTable.put(54, 150);
        decodeTable.put(55, 4);
        decodeTable.put(56, 152);
        decodeTable.put(57, 153);
        decodeTable.put(58, 154);
        decodeTable.put(59, 155);
        decodeTable.put(60, 20);
        decodeTable.put(61, 21);
        decodeTable.put(62, 158);
        decodeTable.put(63, 26);
        decodeTable.put(64, 32);
        decodeTable.put(65, 160);
        decodeTable.put(66, 226);
        decodeTable.put(67, 123);
        decodeTable.put(68, 224);
        decodeTable.put(69, 225);
        decodeTable.put(70, 227);
        decodeTable.put(71, 229);
        decodeTable.put(72, 231);
        decodeTable.put(73, 241);
        decodeTable.put(74, 196);
        decodeTable.put(75, 46);
        decodeTable.put(76, 60);
        decodeTable.put(77, 40);
        decodeTable.put(78, 43);
        decodeTable.put(79, 33);
        decodeTable.put(80, 38);
        decodeTable.put(81, 233);
        decodeTable.put(82, 234);
        decodeTable.put(83, 235);
        decodeTable.put(84, 232);
        decodeTable.put(85, 237);
        decodeTable.put(86, 238);
        decodeTable.put(87, 239);
        decodeTable.put(88, 236);
        decodeTable.put(89, 126);
        decodeTable.put(90, 220);
        decodeTable.put(91, 36);
        decodeTable.put(92, 42);
        decodeTable.put(93, 41);
        decodeTable.put(94, 59);
        decodeTable.put(95, 94);
        decodeTable.put(96, 45);
        decodeTable.put(97, 47);
        decodeTable.put(98, 194);
        decodeTable.put(99, 91);
        decodeTable.put(100, 192);
        decodeTable.put(101, 193);
        decodeTable.put(102, 195);
        decodeTable.put(103, 197);
        decodeTable.put(104, 199);
        decodeTable.put(105, 209);
        decodeTable.put(106, 246);
        decodeTable.put(107, 44);
        decodeTable.put(108, 37);
        decodeTable.put(109, 95);
        decodeTable.put(110, 62);
        decodeTable.put(111, 63);
        decodeTable.put(112, 248);
        decodeTable.put(113, 201);
        decodeTable.put(114, 202);
        decodeTable.put(115, 203);
        decodeTable.put(116, 200);
        decodeTable.put(117, 205);
        decodeTable.put(118, 206);
        decodeTable.put(119, 207);
        decodeTable.put(120, 204);
        decodeTable.put(121, 96);
        decodeTable.put(122, 58);
        decodeTable.put(123, 35);
        decodeTable.put(124, 167);
        decodeTable.put(125, 39);
        decodeTable.put(126, 61);
        decodeTable.put(127, 34);
        decodeTable.put(128, 216);
        // Keys 129–137, 145–153 and 162–169 hold 97–105, 106–114 and 115–122, so one run of char
        // codes is split across three byte ranges.
        decodeTable.put(129, 97);
        decodeTable.put(130, 98);
        decodeTable.put(131, 99);
        decodeTable.put(132, 100);
        decodeTable.put(133, 101);
        decodeTable.put(134, 102);
        decodeTable.put(135, 103);
        decodeTable.put(136, 104);
        decodeTable.put(137, 105);
        decodeTable.put(138, 171);
        decodeTable.put(139, 187);
        decodeTable.put(140, 240);
        decodeTable.put(141, 253);
        decodeTable.put(142, 254);
        decodeTable.put(143, 177);
        decodeTable.put(144, 176);
        decodeTable.put(145, 106);
        decodeTable.put(146, 107);
        decodeTable.put(147, 108);
        decodeTable.put(148, 109);
        decodeTable.put(149, 110);
        decodeTable.put(150, 111);
        decodeTable.put(151, 112);
        decodeTable.put(152, 113);
        decodeTable.put(153, 114);
        decodeTable.put(154, 170);
        decodeTable.put(155, 186);
        decodeTable.put(156, 230);
        decodeTable.put(157, 184);
        decodeTable.put(158, 198);
        decodeTable.put(159, 164);
        decodeTable.put(160, 181);
        decodeTable.put(161, 223);
        decodeTable.put(162, 115);
        decodeTable.put(163, 116);
        decodeTable.put(164, 117);
        decodeTable.put(165, 118);
        decodeTable.put(166, 119);
        decodeTable.put(167, 120);
        decodeTable.put(168, 121);
        decodeTable.put(169, 122);
        decodeTable.put(170, 161);
        decodeTable.put(171, 191);
        decodeTable.put(172, 208);
        decodeTable.put(173, 221);
        decodeTable.put(174, 222);
        decodeTable.put(175, 174);
        decodeTable.put(176, 162);
        decodeTable.put(177, 163);
        decodeTable.put(178, 165);
        decodeTable.put(179, 183);
        decodeTable.put(180, 169);
        decodeTable.put(181, 64);
        decodeTable.put(182, 182);
        decodeTable.put(183, 188);
        decodeTable.put(184, 189);
        decodeTable.put(185, 190);
        decodeTable.put(186, 172);
        decodeTable.put(187, 124);
        decodeTable.put(188, 175);
        decodeTable.put(189, 168);
        decodeTable.put(190, 180);
        decodeTable.put(191, 215);
        decodeTable.put(192, 228);
        // Keys 193–201, 209–217 and 226–233 likewise hold 65–73, 74–82 and 83–90; the fallback
        // cases in encodeChar follow these same splits.
        decodeTable.put(193, 65);
        decodeTable.put(194, 66);
        decodeTable.put(195, 67);
        decodeTable.put(196, 68);
        decodeTable.put(197, 69);
        decodeTable.put(198, 70);
        decodeTable.put(199, 71);
        decodeTable.put(200, 72);
        decodeTable.put(201, 73);
        decodeTable.put(202, 173);
        decodeTable.put(203, 244);
        decodeTable.put(204, 166);
        decodeTable.put(205, 242);
        decodeTable.put(206, 243);
        decodeTable.put(207, 245);
        decodeTable.put(208, 252);
        decodeTable.put(209, 74);
        decodeTable.put(210, 75);
        decodeTable.put(211, 76);
        decodeTable.put(212, 77);
        decodeTable.put(213, 78);
        decodeTable.put(214, 79);
        decodeTable.put(215, 80);
        decodeTable.put(216, 81);
        decodeTable.put(217, 82);
        decodeTable.put(218, 185);
        decodeTable.put(219, 251);
        decodeTable.put(220, 125);
        decodeTable.put(221, 249);
        decodeTable.put(222, 250);
        decodeTable.put(223, 255);
        decodeTable.put(224, 214);
        decodeTable.put(225, 247);
        decodeTable.put(226, 83);
        decodeTable.put(227, 84);
        decodeTable.put(228, 85);
        decodeTable.put(229, 86);
        decodeTable.put(230, 87);
        decodeTable.put(231, 88);
        decodeTable.put(232, 89);
        decodeTable.put(233, 90);
        decodeTable.put(234, 178);
        decodeTable.put(235, 212);
        decodeTable.put(236, 92);
        decodeTable.put(237, 210);
        decodeTable.put(238, 211);
        decodeTable.put(239, 213);
        // Keys 240–249 hold the consecutive codes 48–57.
        decodeTable.put(240, 48);
        decodeTable.put(241, 49);
        decodeTable.put(242, 50);
        decodeTable.put(243, 51);
        decodeTable.put(244, 52);
        decodeTable.put(245, 53);
        decodeTable.put(246, 54);
        decodeTable.put(247, 55);
        decodeTable.put(248, 56);
        decodeTable.put(249, 57);
        decodeTable.put(250, 179);
        decodeTable.put(251, 219);
        decodeTable.put(252, 93);
        decodeTable.put(253, 217);
        decodeTable.put(254, 218);
        decodeTable.put(255, 159);
        // Inverts the decode map entry by entry. The result is a true inverse only while no two
        // keys share a value; if a value repeated, the key that survived would depend on HashMap
        // iteration order, which is not key order.
        Iterator<Map.Entry<Integer, Integer>> it = decodeTable.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> next = it.next();
            // Key and value swap here: the char code becomes the key, and the unsigned byte value
            // (still 0–255, not yet narrowed to a byte) becomes the value.
            encodeTable.put(next.getValue(), next.getKey());
        }
    }

    /**
     * Passes the code page number to the base class; this class keeps no per-instance state.
     */
    public CodePage20273Converter() {
        super(20273);
    }

    @Override
    protected final char decodeByte(byte b) {
        // The mask b & 255 turns the signed byte into 0–255 so the lookup finds a key. Without it,
        // bytes 128–255 would arrive as −128 to −1, get would return null, and unboxing would
        // throw. Example: b = −63 gives 193, which maps to 65 and is returned as char 65.
        return (char) decodeTable.get(Integer.valueOf(b & 255)).intValue();
    }

    @Override
    protected final byte encodeChar(char c) {
        byte b;
        // Integer.valueOf(c) widens the char to int, so the boxed key is an Integer and can equal
        // the table's keys; a Character key would never match. Example: c = 65 finds 193, and
        // byteValue narrows 193 to −63, which decodeByte masks back to 193.
        if (encodeTable.containsKey(Integer.valueOf(c))) {
            return encodeTable.get(Integer.valueOf(c)).byteValue();
        }
        // Characters outside the table: fullwidth forms fall back to their narrow counterparts, anything else to '?'
        switch (c) {
            // Reached only for chars absent from encodeTable. These first two cases reuse bytes
            // that belong to other chars: 376 gives −24 (232), which decodes to 89, and 8254 gives
            // −68 (188), which decodes to 175, so neither round-trips.
            case 376:
                b = -24;
                break;
            case 8254:
                b = -68;
                break;
            // From here through 65374, each case returns the byte the table assigns to c − 65248.
            // For example, 65281 − 65248 = 33, whose key is 79, so 65281 encodes as 79 and decodes
            // back as 33, not 65281.
            case 65281:
                b = 79;
                break;
            case 65282:
                // Byte.MAX_VALUE is 127, the key that holds 34 (65282 − 65248).
                b = Byte.MAX_VALUE;
                break;
            case 65283:
                b = 123;
                break;
            case 65284:
                b = 91;
                break;
            case 65285:
                b = 108;
                break;
            case 65286:
                b = 80;
                break;
            case 65287:
                b = 125;
                break;
            case 65288:
                b = 77;
                break;
            case 65289:
                b = 93;
                break;
            case 65290:
                b = 92;
                break;
            case 65291:
                b = 78;
                break;
            case 65292:
                b = 107;
                break;
            case 65293:
                b = 96;
                break;
            case 65294:
                b = 75;
                break;
            case 65295:
                b = 97;
                break;
            // Negative literals are unsigned bytes minus 256: −16 through −7 are 240–249, the keys
            // holding 48–57, which matches c − 65248 for 65296–65305.
            case 65296:
                b = -16;
                break;
            case 65297:
                b = -15;
                break;
            case 65298:
                b = -14;
                break;
            case 65299:
                b = -13;
                break;
            case 65300:
                b = -12;
                break;
            case 65301:
                b = -11;
                break;
            case 65302:
                b = -10;
                break;
            case 65303:
                b = -9;
                break;
            case 65304:
                b = -8;
                break;
            case 65305:
                b = -7;
                break;
            case 65306:
                b = 122;
                break;
            case 65307:
                b = 94;
                break;
            case 65308:
                b = 76;
                break;
            case 65309:
                b = 126;
                break;
            case 65310:
                b = 110;
                break;
            case 65311:
                b = 111;
                break;
            case 65312:
                b = -75;
                break;
            // This run and the next two jump from −55 to −47 and from −39 to −30 because their
            // targets 65–90 sit in three separate byte runs: 193–201, 209–217 and 226–233.
            case 65313:
                b = -63;
                break;
            case 65314:
                b = -62;
                break;
            case 65315:
                b = -61;
                break;
            case 65316:
                b = -60;
                break;
            case 65317:
                b = -59;
                break;
            case 65318:
                b = -58;
                break;
            case 65319:
                b = -57;
                break;
            case 65320:
                b = -56;
                break;
            case 65321:
                b = -55;
                break;
            case 65322:
                b = -47;
                break;
            case 65323:
                b = -46;
                break;
            case 65324:
                b = -45;
                break;
            case 65325:
                b = -44;
                break;
            case 65326:
                b = -43;
                break;
            case 65327:
                b = -42;
                break;
            case 65328:
                b = -41;
                break;
            case 65329:
                b = -40;
                break;
            case 65330:
                b = -39;
                break;
            case 65331:
                b = -30;
                break;
            case 65332:
                b = -29;
                break;
            case 65333:
                b = -28;
                break;
            case 65334:
                b = -27;
                break;
            case 65335:
                b = -26;
                break;
            case 65336:
                b = -25;
                break;
            case 65337:
                // Shares −24 with case 376, since 65337 − 65248 = 89 also ends at byte 232.
                b = -24;
                break;
            case 65338:
                b = -23;
                break;
            case 65339:
                b = 99;
                break;
            case 65340:
                b = -20;
                break;
            case 65341:
                b = -4;
                break;
            case 65342:
                b = 95;
                break;
            case 65343:
                b = 109;
                break;
            case 65344:
                b = 121;
                break;
            case 65345:
                // Follows the same three-run split as the block above: −127 to −119, −111 to −103
                // and −94 to −87 are 129–137, 145–153 and 162–169, holding 97–122.
                b = -127;
                break;
            case 65346:
                b = -126;
                break;
            case 65347:
                b = -125;
                break;
            case 65348:
                b = -124;
                break;
            case 65349:
                b = -123;
                break;
            case 65350:
                b = -122;
                break;
            case 65351:
                b = -121;
                break;
            case 65352:
                b = -120;
                break;
            case 65353:
                b = -119;
                break;
            case 65354:
                b = -111;
                break;
            case 65355:
                b = -110;
                break;
            case 65356:
                b = -109;
                break;
            case 65357:
                b = -108;
                break;
            case 65358:
                b = -107;
                break;
            case 65359:
                b = -106;
                break;
            case 65360:
                b = -105;
                break;
            case 65361:
                b = -104;
                break;
            case 65362:
                b = -103;
                break;
            case 65363:
                b = -94;
                break;
            case 65364:
                b = -93;
                break;
            case 65365:
                b = -92;
                break;
            case 65366:
                b = -91;
                break;
            case 65367:
                b = -90;
                break;
            case 65368:
                b = -89;
                break;
            case 65369:
                b = -88;
                break;
            case 65370:
                b = -87;
                break;
            case 65371:
                b = 67;
                break;
            case 65372:
                b = -69;
                break;
            case 65373:
                b = -36;
                break;
            case 65374:
                b = 89;
                break;
            default:
                // 111 is the key holding 63, the same byte encodeTable yields for char 63. Any
                // unmapped char therefore decodes back as 63 and cannot be told apart from a real
                // 63.
                b = 111;
                break;
        }
        return b;
    }
}
