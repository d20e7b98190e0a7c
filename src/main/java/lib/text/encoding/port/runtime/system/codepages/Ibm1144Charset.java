/*
 * Converts between single bytes and chars for a fixed 256-entry code page, as the per-unit
 * conversions of a SingleByteCodec3 subclass. A static block lists the byte-to-char table once and
 * derives the char-to-byte table by inverting it, so both tables are static and every instance
 * shares them. decodeByte masks the signed byte to 0 to 255 and reads the forward table.
 * encodeChar tries the inverse table first and, only on a miss, picks a substitute byte through a
 * chain of nested switches that ends in a default of 111. Because substitutes are never added to
 * the forward table, decoding a substituted byte gives back the table's char, not the one that was
 * encoded.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Supplies encodeChar and decodeByte, the protected methods of SingleByteCodec3 overridden here;
 * all lookups go through the two static maps, so instances hold no table state of their own.
 */
public class Ibm1144Charset extends SingleByteCodec3 {
    /**
     * Keyed by the unsigned byte value 0 to 255, valued by the char code it decodes to; it is
     * filled in the static block and not written elsewhere in this class, and decodeByte depends
     * on all 256 keys being present, since a missing key would make get return null and intValue
     * throw.
     */
    private static HashMap<Integer, Integer> byteToCharMap;
    /**
     * Inverse of byteToCharMap, keyed by char code with the byte as an unsigned 0 to 255 value;
     * because it is derived rather than listed, any edit to the forward table changes encoding as
     * well, and values are narrowed to byte only at the return in encodeChar.
     */
    private static HashMap<Integer, Integer> charToByteMap;

    static {
        // The local name and byteToCharMap refer to the same HashMap object, so the first put made
        // through the local and the rest made through the field all land in one map.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        byteToCharMap = hashMap;
        charToByteMap = new HashMap<>();
        // Entries run in key order from 0 to 255 with no gaps; that full coverage is what lets
        // decodeByte skip any null check.
        hashMap.put(0, 0);
        byteToCharMap.put(1, 1);
        byteToCharMap.put(2, 2);
        byteToCharMap.put(3, 3);
        // Keys and values stop matching from here on and follow no arithmetic offset, so a byte
        // cannot be computed from its char and every conversion has to go through the maps.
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
        byteToCharMap.put(68, 123);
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
        byteToCharMap.put(81, 93);
        byteToCharMap.put(82, 234);
        byteToCharMap.put(83, 235);
        byteToCharMap.put(84, 125);
        byteToCharMap.put(85, 237);
        byteToCharMap.put(86, 238);
        byteToCharMap.put(87, 239);
        byteToCharMap.put(88, 126);
        byteToCharMap.put(89, 223);
        byteToCharMap.put(90, 233);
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
        byteToCharMap.put(106, 242);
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
        byteToCharMap.put(121, 249);
        byteToCharMap.put(122, 58);
        byteToCharMap.put(123, 163);
        byteToCharMap.put(124, 167);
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
        // Key 159 is the only entry whose value lies above 255; char 8364 therefore resolves
        // through charToByteMap to 159, which the byte cast turns into -97 and decodeByte masks
        // back to key 159.
        byteToCharMap.put(159, 8364);
        byteToCharMap.put(160, 181);
        byteToCharMap.put(161, 236);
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
        byteToCharMap.put(181, 64);
        byteToCharMap.put(182, 182);
        byteToCharMap.put(183, 188);
        byteToCharMap.put(184, 189);
        byteToCharMap.put(185, 190);
        byteToCharMap.put(186, 172);
        byteToCharMap.put(187, 124);
        byteToCharMap.put(188, 175);
        byteToCharMap.put(189, 168);
        byteToCharMap.put(190, 180);
        byteToCharMap.put(191, 215);
        byteToCharMap.put(192, 224);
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
        byteToCharMap.put(205, 166);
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
        byteToCharMap.put(221, 96);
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
        // Key 255 closes the table, leaving the forward map with exactly 256 entries.
        byteToCharMap.put(255, 159);
        // Builds the inverse by walking every forward entry and swapping key and value, which
        // keeps encoding consistent with decoding by construction; it relies on each char value
        // appearing under one key only, because with a shared value HashMap iteration order would
        // decide which byte encoding produced.
        Iterator<Map.Entry<Integer, Integer>> it = byteToCharMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> next = it.next();
            // put replaces an existing key silently, so a later entry in iteration order would
            // overwrite an earlier one rather than raise an error.
            charToByteMap.put(next.getValue(), next.getKey());
        }
    }

    /**
     * Instances share the static tables, so constructing more than one allocates no further lookup
     * state.
     */
    public Ibm1144Charset() {
        super(1144);
    }

    // Characters missing from the table fall back to a similar byte: fullwidth
    // forms to their ASCII counterparts, anything else to '?'.
    @Override // lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3
    protected final byte encodeChar(char c) {
        // This starting value is used only when c is 376, since that case skips both branches
        // below and reaches the final return; every other path returns directly or reassigns i
        // first. Example: 376 gives (byte) 232, which is -24, and decodeByte reads that back as
        // key 232 and returns 89.
        int i = 232;
        // The char is widened to int and boxed to Integer because the map keys are Integer; boxing
        // it as Character would never match and every lookup would miss.
        if (charToByteMap.containsKey(Integer.valueOf(c))) {
            // A table hit takes precedence over every substitution below, so adding a char to the
            // forward table overrides any switch case for that same char.
            return charToByteMap.get(Integer.valueOf(c)).byteValue();
        }
        // From here on the char has no table entry and the branches choose a substitute byte; the
        // choice is one-way, because decodeByte reads only the forward table.
        if (c != 376) {
            // 8254 is handled apart from the switches: the else branch sets i to 188 and the
            // shared return at the end narrows it to byte.
            if (c != 8254) {
                // The cases are split over four nested switches covering consecutive runs of char
                // codes; each inner switch is reached only through the default of the one
                // enclosing it, so a code is tried against the runs in order until one matches or
                // the innermost default applies.
                switch (c) {
                    // Example: 65281 has no table entry, so it reaches this case and encodes to
                    // 79; decoding byte 79 yields 33 rather than 65281, so the round trip changes
                    // the char.
                    case 65281:
                        return (byte) 79;
                    case 65282:
                        return (byte) 127;
                    case 65283:
                        return (byte) 177;
                    case 65284:
                        return (byte) 91;
                    case 65285:
                        return (byte) 108;
                    case 65286:
                        return (byte) 80;
                    case 65287:
                        return (byte) 125;
                    case 65288:
                        return (byte) 77;
                    case 65289:
                        return (byte) 93;
                    case 65290:
                        return (byte) 92;
                    case 65291:
                        return (byte) 78;
                    case 65292:
                        return (byte) 107;
                    case 65293:
                        return (byte) 96;
                    case 65294:
                        return (byte) 75;
                    case 65295:
                        return (byte) 97;
                    case 65296:
                        // Codes 65296 to 65305 map onto the consecutive bytes 240 to 249, one step
                        // per code.
                        return (byte) 240;
                    case 65297:
                        return (byte) 241;
                    case 65298:
                        return (byte) 242;
                    case 65299:
                        return (byte) 243;
                    case 65300:
                        return (byte) 244;
                    case 65301:
                        return (byte) 245;
                    case 65302:
                        return (byte) 246;
                    case 65303:
                        return (byte) 247;
                    case 65304:
                        return (byte) 248;
                    case 65305:
                        return (byte) 249;
                    default:
                        // In this run four cases only set i and break, sharing the return at the
                        // end of the method, while 65308 returns at once; both routes narrow the
                        // chosen value to byte the same way.
                        switch (c) {
                            case 65306:
                                i = 122;
                                break;
                            case 65307:
                                i = 94;
                                break;
                            case 65308:
                                return (byte) 76;
                            case 65309:
                                i = 126;
                                break;
                            case 65310:
                                i = 110;
                                break;
                            default:
                                // 65311 has no case in this switch or the one before, so it passes
                                // through both defaults to the innermost default and encodes as
                                // 111, like any other unlisted char.
                                switch (c) {
                                    case 65312:
                                        // Codes 65313 to 65338 land on three runs, 193 to 201, 209
                                        // to 217 and 226 to 233, so consecutive codes do not
                                        // always give consecutive bytes: 65321 gives 201 but 65322
                                        // gives 209.
                                        return (byte) 181;
                                    case 65313:
                                        return (byte) 193;
                                    case 65314:
                                        return (byte) 194;
                                    case 65315:
                                        return (byte) 195;
                                    case 65316:
                                        return (byte) 196;
                                    case 65317:
                                        return (byte) 197;
                                    case 65318:
                                        return (byte) 198;
                                    case 65319:
                                        return (byte) 199;
                                    case 65320:
                                        return (byte) 200;
                                    case 65321:
                                        return (byte) 201;
                                    case 65322:
                                        return (byte) 209;
                                    case 65323:
                                        return (byte) 210;
                                    case 65324:
                                        return (byte) 211;
                                    case 65325:
                                        return (byte) 212;
                                    case 65326:
                                        return (byte) 213;
                                    case 65327:
                                        return (byte) 214;
                                    case 65328:
                                        return (byte) 215;
                                    case 65329:
                                        return (byte) 216;
                                    case 65330:
                                        return (byte) 217;
                                    case 65331:
                                        return (byte) 226;
                                    case 65332:
                                        return (byte) 227;
                                    case 65333:
                                        return (byte) 228;
                                    case 65334:
                                        return (byte) 229;
                                    case 65335:
                                        return (byte) 230;
                                    case 65336:
                                        return (byte) 231;
                                    case 65337:
                                        return (byte) 232;
                                    case 65338:
                                        return (byte) 233;
                                    case 65339:
                                        return (byte) 144;
                                    case 65340:
                                        return (byte) 72;
                                    case 65341:
                                        return (byte) 81;
                                    case 65342:
                                        return (byte) 95;
                                    case 65343:
                                        return (byte) 109;
                                    case 65344:
                                        return (byte) 221;
                                    default:
                                        // Codes 65345 to 65370 land on the runs 129 to 137, 145 to
                                        // 153 and 162 to 169; for example 65353 gives 137 and
                                        // 65354 jumps to 145.
                                        switch (c) {
                                            case 65345:
                                                return (byte) 129;
                                            case 65346:
                                                return (byte) 130;
                                            case 65347:
                                                return (byte) 131;
                                            case 65348:
                                                return (byte) 132;
                                            case 65349:
                                                return (byte) 133;
                                            case 65350:
                                                return (byte) 134;
                                            case 65351:
                                                return (byte) 135;
                                            case 65352:
                                                return (byte) 136;
                                            case 65353:
                                                return (byte) 137;
                                            case 65354:
                                                return (byte) 145;
                                            case 65355:
                                                return (byte) 146;
                                            case 65356:
                                                return (byte) 147;
                                            case 65357:
                                                return (byte) 148;
                                            case 65358:
                                                return (byte) 149;
                                            case 65359:
                                                return (byte) 150;
                                            case 65360:
                                                return (byte) 151;
                                            case 65361:
                                                return (byte) 152;
                                            case 65362:
                                                return (byte) 153;
                                            case 65363:
                                                return (byte) 162;
                                            case 65364:
                                                return (byte) 163;
                                            case 65365:
                                                return (byte) 164;
                                            case 65366:
                                                return (byte) 165;
                                            case 65367:
                                                return (byte) 166;
                                            case 65368:
                                                return (byte) 167;
                                            case 65369:
                                                return (byte) 168;
                                            case 65370:
                                                return (byte) 169;
                                            case 65371:
                                                return (byte) 68;
                                            case 65372:
                                                return (byte) 187;
                                            case 65373:
                                                return (byte) 84;
                                            case 65374:
                                                return (byte) 88;
                                            default:
                                                // Catch-all for every char with neither a table
                                                // entry nor a case above, including any code below
                                                // 65281 other than 376 and 8254 and any code above
                                                // 65374; since 111 is below 128, the byte stays
                                                // positive.
                                                return (byte) 111;
                                        }
                                }
                        }
                }
            } else {
                // Falls through to the shared return below rather than returning here, so 188 gets
                // the same narrowing as the other assigned values and becomes -68 as a byte.
                i = 188;
            }
        }
        // Shared exit for 376, 8254 and the four codes that set i in the second switch; the cast
        // keeps the low eight bits, so values 128 to 255 come out negative, which decodeByte
        // undoes with its mask.
        return (byte) i;
    }

    @Override // lib.text.encoding.port.runtime.system.codepages.SingleByteCodec3
    protected final char decodeByte(byte b) {
        // b & 255 widens the signed byte and clears the sign-extended bits, turning -1 into 255
        // and -97 into 159, so every byte hits one of the 256 keys and get never returns null
        // here; narrowing the stored value to char loses nothing because every value in the table
        // is below 65536.
        return (char) byteToCharMap.get(Integer.valueOf(b & 255)).intValue();
    }
}
