/*
 * Implements a seven-bit single-byte coder on top of ByteCharCoderBase: decodeByte looks each byte
 * up in a 256-entry forward table, and encodeChar looks each char up in a reverse table, then in a
 * switch of ASCII look-alikes, and finally falls back to byte 63. Both tables are static, are
 * filled once by the static initializer when the class loads, and are shared by every instance.
 * The reverse table is built from the forward one, so changing a forward entry also changes how
 * that character encodes.
 */
package app.forms.lib.text.encoding.codepage.sbcs.variants;

import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Seven-bit character set that puts national letters at some ASCII positions;
 * bytes 128 and above decode as '?'.
 */
public class ElementContext extends ByteCharCoderBase {
    /**
     * Forward table from unsigned byte value (0..255) to UTF-16 code unit; after class
     * initialization it holds a key for each of the 256 byte values, so lookups never miss. It is
     * declared before the static block so that it exists when that block starts filling it.
     */
    private static HashMap<Integer, Integer> byteToChar = new HashMap();
    /**
     * Reverse table from char to byte, derived in the static block from byteToChar while skipping
     * values of 63. It therefore never contains '?' (63) or any char that only the 128..255 filler
     * rows produce.
     */
    private static HashMap<Integer, Integer> charToByte = new HashMap();

    /**
     * Decodes through byteToChar: bt & 255 turns the signed byte into 0..255, so byte -1 looks up
     * key 255 and yields 63. The result of get cannot be null, because every key from 0 to 255 is
     * filled. Masking with 65535 keeps the int within char range before the cast.
     */
    @Override // app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase
    protected final char decodeByte(byte bt) {
        return (char) (byteToChar.get(Integer.valueOf(bt & 255)).intValue() & 65535);
    }

    /**
     * Encodes in three steps. First it uses the exact reverse mapping, then the switch of
     * substitutes for chars the table lacks, then byte 63. For example, char 198 is in charToByte
     * and gives 91. Char 233 is absent, so the switch returns 101. Char 35 is absent, because byte
     * 35 decodes to 167, and it is not a case either, so it reaches default and gives 63.
     */
    @Override // app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase
    protected final byte encodeChar(char c) {
        // The table check must come first. A switch case whose value is also a table value would
        // never be reached, and none of the case labels below repeat a table value: 167, 197, 198,
        // 216, 229, 230, 248 and 124 are all left out.
        if (charToByte.containsKey(Integer.valueOf(c))) {
            // The stored Integer is a byte value from 0 to 127, because only bytes below 128
            // produce values other than 63. The & 255 and the cast therefore give a non-negative
            // byte; char 229, for instance, yields 125.
            return (byte) (charToByte.get(Integer.valueOf(c)).intValue() & 255);
        }
        // Characters outside the table are replaced by a look-alike where one exists
        switch (c) {
            // Chars from 160 to 187 that have an ASCII counterpart get that byte; for instance 160
            // gives 32 and 171 gives 60. Values without a case here, such as 163, 167 or 168, fall
            // through to default 63, or are caught earlier by the table in the case of 167. Every
            // byte this switch returns is below 128.
            case 160:
                return 32;
            case 161:
                return 33;
            case 162:
                return 99;
            case 164:
                return 36;
            case 165:
                return 89;
            case 166:
                return 126;
            case 169:
                return 67;
            case 170:
                return 97;
            case 171:
                return 60;
            case 173:
                return 45;
            case 174:
                return 82;
            case 178:
                return 50;
            case 179:
                return 51;
            case 183:
                return 46;
            case 184:
                return 44;
            case 185:
                return 49;
            case 186:
                return 111;
            case 187:
                return 62;
            // Accented capitals and smalls from 192 to 255 collapse onto their base letter. The
            // runs skip 197, 198, 216, 229, 230 and 248 because the forward table already maps
            // bytes to those chars, so the lookup above handles them exactly. For example, 196
            // gives 65, while 197 gives 93 through charToByte.
            case 192:
            case 193:
            case 194:
            case 195:
            case 196:
                return 65;
            case 199:
                return 67;
            case 200:
            case 201:
            case 202:
            case 203:
                return 69;
            case 204:
            case 205:
            case 206:
            case 207:
                return 73;
            case 208:
                return 68;
            case 209:
                return 78;
            case 210:
            case 211:
            case 212:
            case 213:
            case 214:
                return 79;
            case 217:
            case 218:
            case 219:
            case 220:
                return 85;
            case 221:
                return 89;
            case 224:
            case 225:
            case 226:
            case 227:
            case 228:
                return 97;
            case 231:
                return 99;
            case 232:
            case 233:
            case 234:
            case 235:
                return 101;
            case 236:
            case 237:
            case 238:
            case 239:
                return 105;
            case 241:
                return 110;
            case 242:
            case 243:
            case 244:
            case 245:
            case 246:
                return 111;
            case 249:
            case 250:
            case 251:
            case 252:
                return 117;
            case 253:
            case 255:
                return 121;
            // In the run from 256 to 382, even code points mostly hold capitals and odd ones the
            // matching smalls, so the cases alternate. For example, 256 gives 65 and 257 gives 97,
            // while 262 gives 67 and 263 gives 99. Gaps such as 306, 307, 312, 319, 320 and 329 to
            // 331 have no case and encode as 63.
            case 256:
            case 258:
            case 260:
                return 65;
            case 257:
            case 259:
            case 261:
                return 97;
            case 262:
            case 264:
            case 266:
            case 268:
                return 67;
            case 263:
            case 265:
            case 267:
            case 269:
                return 99;
            case 270:
            case 272:
                return 68;
            case 271:
            case 273:
                return 100;
            case 274:
            case 276:
            case 278:
            case 280:
            case 282:
                return 69;
            case 275:
            case 277:
            case 279:
            case 281:
            case 283:
                return 101;
            case 284:
            case 286:
            case 288:
            case 290:
                return 71;
            case 285:
            case 287:
            case 289:
            case 291:
                return 103;
            case 292:
            case 294:
                return 72;
            case 293:
            case 295:
                return 104;
            case 296:
            case 298:
            case 300:
            case 302:
            case 304:
                return 73;
            case 297:
            case 299:
            case 301:
            case 303:
            case 305:
                return 105;
            case 308:
                return 74;
            case 309:
                return 106;
            case 310:
                return 75;
            case 311:
                return 107;
            case 313:
            case 315:
            case 317:
            case 321:
                return 76;
            case 314:
            case 316:
            case 318:
            case 322:
                return 108;
            case 323:
            case 325:
            case 327:
                return 78;
            case 324:
            case 326:
            case 328:
                return 110;
            case 332:
            case 334:
            case 336:
            case 338:
                return 79;
            case 333:
            case 335:
            case 337:
            case 339:
                return 111;
            case 340:
            case 342:
            case 344:
                return 82;
            case 341:
            case 343:
            case 345:
                return 114;
            case 346:
            case 348:
            case 350:
            case 352:
                return 83;
            case 347:
            case 349:
            case 351:
            case 353:
                return 115;
            case 354:
            case 356:
            case 358:
                return 84;
            case 355:
            case 357:
            case 359:
                return 116;
            case 360:
            case 362:
            case 364:
            case 366:
            case 368:
            case 370:
                return 85;
            case 361:
            case 363:
            case 365:
            case 367:
            case 369:
            case 371:
                return 117;
            case 372:
                return 87;
            case 373:
                return 119;
            case 374:
            case 376:
                return 89;
            case 375:
                return 121;
            case 377:
            case 379:
            case 381:
                return 90;
            case 378:
            case 380:
            case 382:
                return 122;
            // Scattered letters from 384 to 609 each map to one ASCII letter. For example, 402
            // gives 102, and 461 and 462 give 65 and 97; code points in between that have no case
            // encode as 63.
            case 384:
                return 98;
            case 393:
                return 68;
            case 401:
                return 70;
            case 402:
                return 102;
            case 407:
                return 73;
            case 410:
                return 108;
            case 415:
            case 416:
                return 79;
            case 417:
                return 111;
            case 427:
                return 116;
            case 430:
                return 84;
            case 431:
                return 85;
            case 432:
                return 117;
            case 438:
                return 122;
            case 461:
                return 65;
            case 462:
                return 97;
            case 463:
                return 73;
            case 464:
                return 105;
            case 465:
                return 79;
            case 466:
                return 111;
            case 467:
            case 469:
            case 471:
            case 473:
            case 475:
                return 85;
            case 468:
            case 470:
            case 472:
            case 474:
            case 476:
                return 117;
            case 478:
                return 65;
            case 479:
                return 97;
            case 484:
            case 486:
                return 71;
            case 485:
            case 487:
                return 103;
            case 488:
                return 75;
            case 489:
                return 107;
            case 490:
            case 492:
                return 79;
            case 491:
            case 493:
                return 111;
            case 496:
                return 106;
            case 609:
                return 103;
            // Modifier letters and combining marks map to ASCII punctuation. 697, 700 and 712 give
            // 39; 698 and 782 give 34; 708, 710 and 770 give 94; 715 and 768 give 96; and 717, 817
            // and 818 give 95.
            case 697:
            case 700:
            case 712:
                return 39;
            case 698:
            case 782:
                return 34;
            case 708:
            case 710:
            case 770:
                return 94;
            case 715:
            case 768:
                return 96;
            case 717:
            case 817:
            case 818:
                return 95;
            // The seven spacing characters from 8192 to 8198 all become 32. 8199 to 8207 have no
            // case and encode as 63.
            case 8192:
            case 8193:
            case 8194:
            case 8195:
            case 8196:
            case 8197:
            case 8198:
                return 32;
            // Dash and quote forms from 8208 to 8250 map to ASCII. 8208, 8209, 8211 and 8212 give
            // 45; 8216, 8217 and 8242 give 39; 8220 to 8222 give 34; and 8226 and 8230 both give
            // 46, so each source char becomes a single byte.
            case 8208:
            case 8209:
            case 8211:
            case 8212:
                return 45;
            case 8216:
            case 8217:
            case 8242:
                return 39;
            case 8218:
                return 44;
            case 8220:
            case 8221:
            case 8222:
                return 34;
            case 8226:
            case 8230:
                return 46;
            case 8245:
                return 96;
            case 8249:
                return 60;
            case 8250:
                return 62;
            // Char 8482 gives 84, a single letter, because the switch can only return one byte per
            // char.
            case 8482:
                return 84;
            // The full-width block maps by subtracting 65248: 65281 - 65248 = 33 and 65313 - 65248
            // = 65. Values whose result would be 35, 63, 91, 92, 93, 123, 125 or 126 have no case,
            // so 65283, 65311 and 65339 to 65341, among others, reach default 63. Apart from 63,
            // those positions are the ones whose bytes decode to other chars.
            case 65281:
                return 33;
            case 65282:
                return 34;
            case 65284:
                return 36;
            case 65285:
                return 37;
            case 65286:
                return 38;
            case 65287:
                return 39;
            case 65288:
                return 40;
            case 65289:
                return 41;
            case 65290:
                return 42;
            case 65291:
                return 43;
            case 65292:
                return 44;
            case 65293:
                return 45;
            case 65294:
                return 46;
            case 65295:
                return 47;
            case 65296:
                return 48;
            case 65297:
                return 49;
            case 65298:
                return 50;
            case 65299:
                return 51;
            case 65300:
                return 52;
            case 65301:
                return 53;
            case 65302:
                return 54;
            case 65303:
                return 55;
            case 65304:
                return 56;
            case 65305:
                return 57;
            case 65306:
                return 58;
            case 65307:
                return 59;
            case 65308:
                return 60;
            case 65309:
                return 61;
            case 65310:
                return 62;
            // 65312 - 65248 = 64. 65311, which would give 63, is skipped because default already
            // returns 63.
            case 65312:
                return 64;
            case 65313:
                return 65;
            case 65314:
                return 66;
            case 65315:
                return 67;
            case 65316:
                return 68;
            case 65317:
                return 69;
            case 65318:
                return 70;
            case 65319:
                return 71;
            case 65320:
                return 72;
            case 65321:
                return 73;
            case 65322:
                return 74;
            case 65323:
                return 75;
            case 65324:
                return 76;
            case 65325:
                return 77;
            case 65326:
                return 78;
            case 65327:
                return 79;
            case 65328:
                return 80;
            case 65329:
                return 81;
            case 65330:
                return 82;
            case 65331:
                return 83;
            case 65332:
                return 84;
            case 65333:
                return 85;
            case 65334:
                return 86;
            case 65335:
                return 87;
            case 65336:
                return 88;
            case 65337:
                return 89;
            case 65338:
                return 90;
            // The cases resume at 65342 (giving 94) after 65339 to 65341. Those three would give
            // 91 to 93, but those bytes decode to table letters rather than the bracket
            // characters, so the three chars take the default.
            case 65342:
                return 94;
            case 65343:
                return 95;
            case 65344:
                return 96;
            case 65345:
                return 97;
            case 65346:
                return 98;
            case 65347:
                return 99;
            case 65348:
                return 100;
            case 65349:
                return 101;
            case 65350:
                return 102;
            case 65351:
                return 103;
            case 65352:
                return 104;
            case 65353:
                return 105;
            case 65354:
                return 106;
            case 65355:
                return 107;
            case 65356:
                return 108;
            case 65357:
                return 109;
            case 65358:
                return 110;
            case 65359:
                return 111;
            case 65360:
                return 112;
            case 65361:
                return 113;
            case 65362:
                return 114;
            case 65363:
                return 115;
            case 65364:
                return 116;
            case 65365:
                return 117;
            case 65366:
                return 118;
            case 65367:
                return 119;
            case 65368:
                return 120;
            case 65369:
                return 121;
            // 65370 - 65248 = 122 is the last full-width case. 65371 to 65374 would give 123 to
            // 126, but those bytes decode to other chars, so the four take the default.
            case 65370:
                return 122;
            default:
                // Includes '#', '[', '\\', ']', '{', '}' and '~', whose positions hold national letters
                return 63;
        }
    }

    /**
     * Has no per-instance state, because both tables are static and already filled when the class
     * loads, before any constructor can run.
     */
    public ElementContext() {
        // Passes 20108 to the base constructor; the base class decides what that value is used
        // for.
        super(20108);
    }

    static {
        // Control bytes 0 to 31 and most printable bytes decode to the same value. A byte maps to
        // a different value only at 35, 91 to 93, 123 to 126, and the filler rows from 128 up.
        byteToChar.put(0, 0);
        byteToChar.put(1, 1);
        byteToChar.put(2, 2);
        byteToChar.put(3, 3);
        byteToChar.put(4, 4);
        byteToChar.put(5, 5);
        byteToChar.put(6, 6);
        byteToChar.put(7, 7);
        byteToChar.put(8, 8);
        byteToChar.put(9, 9);
        byteToChar.put(10, 10);
        byteToChar.put(11, 11);
        byteToChar.put(12, 12);
        byteToChar.put(13, 13);
        byteToChar.put(14, 14);
        byteToChar.put(15, 15);
        byteToChar.put(16, 16);
        byteToChar.put(17, 17);
        byteToChar.put(18, 18);
        byteToChar.put(19, 19);
        byteToChar.put(20, 20);
        byteToChar.put(21, 21);
        byteToChar.put(22, 22);
        byteToChar.put(23, 23);
        byteToChar.put(24, 24);
        byteToChar.put(25, 25);
        byteToChar.put(26, 26);
        byteToChar.put(27, 27);
        byteToChar.put(28, 28);
        byteToChar.put(29, 29);
        byteToChar.put(30, 30);
        byteToChar.put(31, 31);
        byteToChar.put(32, 32);
        byteToChar.put(33, 33);
        byteToChar.put(34, 34);
        // Byte 35 decodes to 167, not 35. As a result char 35 has no reverse entry, and encodeChar
        // sends it to default 63.
        byteToChar.put(35, 167);
        byteToChar.put(36, 36);
        byteToChar.put(37, 37);
        byteToChar.put(38, 38);
        byteToChar.put(39, 39);
        byteToChar.put(40, 40);
        byteToChar.put(41, 41);
        byteToChar.put(42, 42);
        byteToChar.put(43, 43);
        byteToChar.put(44, 44);
        byteToChar.put(45, 45);
        byteToChar.put(46, 46);
        byteToChar.put(47, 47);
        byteToChar.put(48, 48);
        byteToChar.put(49, 49);
        byteToChar.put(50, 50);
        byteToChar.put(51, 51);
        byteToChar.put(52, 52);
        byteToChar.put(53, 53);
        byteToChar.put(54, 54);
        byteToChar.put(55, 55);
        byteToChar.put(56, 56);
        byteToChar.put(57, 57);
        byteToChar.put(58, 58);
        byteToChar.put(59, 59);
        byteToChar.put(60, 60);
        byteToChar.put(61, 61);
        byteToChar.put(62, 62);
        byteToChar.put(63, 63);
        byteToChar.put(64, 64);
        byteToChar.put(65, 65);
        byteToChar.put(66, 66);
        byteToChar.put(67, 67);
        byteToChar.put(68, 68);
        byteToChar.put(69, 69);
        byteToChar.put(70, 70);
        byteToChar.put(71, 71);
        byteToChar.put(72, 72);
        byteToChar.put(73, 73);
        byteToChar.put(74, 74);
        byteToChar.put(75, 75);
        byteToChar.put(76, 76);
        byteToChar.put(77, 77);
        byteToChar.put(78, 78);
        byteToChar.put(79, 79);
        byteToChar.put(80, 80);
        byteToChar.put(81, 81);
        byteToChar.put(82, 82);
        byteToChar.put(83, 83);
        byteToChar.put(84, 84);
        byteToChar.put(85, 85);
        byteToChar.put(86, 86);
        byteToChar.put(87, 87);
        byteToChar.put(88, 88);
        byteToChar.put(89, 89);
        byteToChar.put(90, 90);
        // Bytes 91, 92 and 93 decode to 198, 216 and 197. The reverse loop therefore sends those
        // chars back to 91, 92 and 93, and chars 91 to 93 themselves encode as 63.
        byteToChar.put(91, 198);
        byteToChar.put(92, 216);
        byteToChar.put(93, 197);
        byteToChar.put(94, 94);
        byteToChar.put(95, 95);
        byteToChar.put(96, 96);
        byteToChar.put(97, 97);
        byteToChar.put(98, 98);
        byteToChar.put(99, 99);
        byteToChar.put(100, 100);
        byteToChar.put(101, 101);
        byteToChar.put(102, 102);
        byteToChar.put(103, 103);
        byteToChar.put(104, 104);
        byteToChar.put(105, 105);
        byteToChar.put(106, 106);
        byteToChar.put(107, 107);
        byteToChar.put(108, 108);
        byteToChar.put(109, 109);
        byteToChar.put(110, 110);
        byteToChar.put(111, 111);
        byteToChar.put(112, 112);
        byteToChar.put(113, 113);
        byteToChar.put(114, 114);
        byteToChar.put(115, 115);
        byteToChar.put(116, 116);
        byteToChar.put(117, 117);
        byteToChar.put(118, 118);
        byteToChar.put(119, 119);
        byteToChar.put(120, 120);
        byteToChar.put(121, 121);
        byteToChar.put(122, 122);
        // Bytes 123, 124 and 125 decode to 230, 248 and 229, in the same way as 91 to 93: chars
        // 123 and 125 lose their bytes and encode as 63.
        byteToChar.put(123, 230);
        byteToChar.put(124, 248);
        byteToChar.put(125, 229);
        // Byte 126 decodes to 124, so the reverse table sends char 124 to byte 126, while char 126
        // has no entry and encodes as 63.
        byteToChar.put(126, 124);
        // 127 is the last identity row; from here on the table only fills out the 8-bit range.
        byteToChar.put(127, 127);
        // Bytes 128 to 255 all decode to 63. These 128 rows exist so that decodeByte's get never
        // returns null for a masked byte, and the reverse loop ignores them because their value is
        // 63.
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
        // Builds charToByte by inverting byteToChar. This only works because no value other than
        // 63 appears twice: 167, 198, 216, 197, 230, 248, 229 and 124 each come from one byte, so
        // HashMap iteration order cannot change the result.
        for (Map.Entry<Integer, Integer> kv : byteToChar.entrySet()) {
            // Skipping 63 drops the 128 filler rows and also byte 63 itself. Char 63 then reaches
            // the switch default, which returns 63, so '?' still encodes as byte 63.
            if (kv.getValue().intValue() != 63) {
                // The key and value are swapped: the decoded char becomes the key and the byte
                // becomes the value. For example, entry (91, 198) becomes (198, 91).
                charToByte.put(kv.getValue(), kv.getKey());
            }
        }
    }
}
