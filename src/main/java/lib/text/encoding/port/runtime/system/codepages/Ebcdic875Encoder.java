/*
 * Converts between single bytes and characters using a fixed 256-entry table. The static
 * initializer fills byteToCharMap with a character for every unsigned byte value and then inverts
 * it into charToByteMap. Both maps are shared by all instances and are ready before any instance
 * exists. decodeByte is a plain table lookup. encodeChar tries the inverted table first, then a
 * switch of extra one-way mappings for characters the table lacks, and finally byte 0x6f. A byte
 * other than 0x6f that decodes to '?' does not come back as itself when re-encoded.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class Ebcdic875Encoder extends SingleByteCodec3 {
	   /**
	    * Decode table keyed by unsigned byte value 0–255, holding the UTF-16 code unit for each.
	    * The static initializer puts all 256 keys, so decodeByte never finds a gap. Being static
	    * and private, it is filled once during class initialization and only read after that.
	    */
	   private static HashMap<Integer, Integer> byteToCharMap = new HashMap();
	    /**
	     * Encode table, the inverse of byteToCharMap, built at the end of the static initializer.
	     * It holds fewer than 256 entries because the bytes that decode to '?' collapse into a
	     * single key.
	     */
	    private static HashMap<Integer, Integer> charToByteMap = new HashMap();

	    /**
	     * The code-page number goes to the base class; both tables are static, so constructing
	     * another instance does not rebuild them.
	     */
	    public Ebcdic875Encoder() {
	        super(875);
	    }

	    /**
	     * Masking with 0xff turns the signed Java byte into its unsigned key before the lookup.
	     * For example, (byte) 0xc1 is -63, and -63 & 0xff is 193, which decodes to 'A'. Without
	     * the mask every byte above 0x7f would miss the table, get would return null, and intValue
	     * would throw. Narrowing to char holds every stored value, since the largest is 0x2019.
	     */
	    @Override
	    protected final char decodeByte(final byte charIndex) {
	        return (char) byteToCharMap.get(charIndex & 0xff).intValue();
	    }

	    /**
	     * Encoding runs in three tiers: the exact inverse of the decode table, then the switch of
	     * extra characters that borrow another character's byte, then the default. Switch results
	     * are one-way, so decoding them does not give back the input: 0xff01 encodes to 0x4f,
	     * which decodes to '!'.
	     */
	    @Override
	    protected final byte encodeChar(final char b) {
	        // The (int) casts matter here. Without them the char would box to Character, which
	        // never equals an Integer key, so every lookup would miss. containsKey guards get,
	        // whose null for a missing key would make byteValue throw NullPointerException.
	        if (charToByteMap.containsKey((int) b)) {
	            // byteValue keeps the low eight bits, so stored keys above 127 come out negative:
	            // 'A' maps to 193, returned as (byte) -63, the same bit pattern 0xc1.
	            return charToByteMap.get((int) b).byteValue();
	        } else {
	            // Characters outside the table: fullwidth forms fall back to their ASCII bytes, anything else to '?'
	            switch (b) {
	                // Traced through the decode table, 0xe8 is byte 232, which decodes to 'Y', so
	                // this char and 0xff39 share one output byte.
	                case 0x178: {
	                    return (byte) 0xe8;
	                }
	                // 0xbd is byte 189, which decodes to 0x3c6, so decoding the result yields that
	                // character rather than 0x3d5.
	                case 0x3d5: {
	                    return (byte) 0xbd;
	                }
	                // Returns below 0x80 need no cast because the literal already fits Java's
	                // signed byte range of -128 to 127. Any case returning 0x80 or above must keep
	                // the (byte) cast, or the code will not compile.
	                case 0xff01: {
	                    return 0x4f;
	                }
	                case 0xff02: {
	                    return 0x7f;
	                }
	                case 0xff03: {
	                    return 0x7b;
	                }
	                case 0xff04: {
	                    return 0x5b;
	                }
	                case 0xff05: {
	                    return 0x6c;
	                }
	                case 0xff06: {
	                    return 0x50;
	                }
	                case 0xff07: {
	                    return 0x7d;
	                }
	                case 0xff08: {
	                    return 0x4d;
	                }
	                case 0xff09: {
	                    return 0x5d;
	                }
	                case 0xff0a: {
	                    return 0x5c;
	                }
	                case 0xff0b: {
	                    return 0x4e;
	                }
	                case 0xff0c: {
	                    return 0x6b;
	                }
	                case 0xff0d: {
	                    return 0x60;
	                }
	                case 0xff0e: {
	                    return 0x4b;
	                }
	                case 0xff0f: {
	                    return 0x61;
	                }
	                // The ten chars 0xff10–0xff19 land on bytes 0xf0–0xf9, the same bytes that
	                // entries 240–249 decode to '0'–'9'.
	                case 0xff10: {
	                    return (byte) 0xf0;
	                }
	                case 0xff11: {
	                    return (byte) 0xf1;
	                }
	                case 0xff12: {
	                    return (byte) 0xf2;
	                }
	                case 0xff13: {
	                    return (byte) 0xf3;
	                }
	                case 0xff14: {
	                    return (byte) 0xf4;
	                }
	                case 0xff15: {
	                    return (byte) 0xf5;
	                }
	                case 0xff16: {
	                    return (byte) 0xf6;
	                }
	                case 0xff17: {
	                    return (byte) 0xf7;
	                }
	                case 0xff18: {
	                    return (byte) 0xf8;
	                }
	                case 0xff19: {
	                    return (byte) 0xf9;
	                }
	                case 0xff1a: {
	                    return 0x7a;
	                }
	                case 0xff1b: {
	                    return 0x5e;
	                }
	                case 0xff1c: {
	                    return 0x4c;
	                }
	                case 0xff1d: {
	                    return 0x7e;
	                }
	                case 0xff1e: {
	                    return 0x6e;
	                }
	                // Case labels are not in numeric order, which switch does not need, but each
	                // label may appear only once. Repeating a constant is a compile error, so
	                // search the whole switch before adding one.
	                case 0xff3b: {
	                    return 0x4a;
	                }
	                case 0xff20: {
	                    return 0x7c;
	                }
	                case 0xff3c: {
	                    return (byte) 0xe0;
	                }
	                case 0xff3d: {
	                    return 0x5a;
	                }
	                case 0xff3e: {
	                    return 0x5f;
	                }
	                case 0xff5b: {
	                    return (byte) 0xc0;
	                }
	                case 0xff5d: {
	                    return (byte) 0xd0;
	                }
	                case 0xff5c: {
	                    return 0x6a;
	                }
	                case 0xff3f: {
	                    return 0x6d;
	                }
	                case 0xff40: {
	                    return 0x79;
	                }
	                case 0xff5e: {
	                    return (byte) 0xa1;
	                }
	                // The lowercase group follows the split layout of the decode table: a–i at
	                // 0x81–0x89, j–r at 0x91–0x99 and s–z at 0xa2–0xa9. The bytes jump between
	                // groups even though the chars run on without a break.
	                case 0xff41: {
	                    return (byte) 0x81;
	                }
	                case 0xff42: {
	                    return (byte) 0x82;
	                }
	                case 0xff43: {
	                    return (byte) 0x83;
	                }
	                case 0xff44: {
	                    return (byte) 0x84;
	                }
	                case 0xff45: {
	                    return (byte) 0x85;
	                }
	                case 0xff46: {
	                    return (byte) 0x86;
	                }
	                case 0xff47: {
	                    return (byte) 0x87;
	                }
	                case 0xff48: {
	                    return (byte) 0x88;
	                }
	                case 0xff49: {
	                    return (byte) 0x89;
	                }
	                case 0xff4a: {
	                    return (byte) 0x91;
	                }
	                case 0xff4b: {
	                    return (byte) 0x92;
	                }
	                case 0xff4c: {
	                    return (byte) 0x93;
	                }
	                case 0xff4d: {
	                    return (byte) 0x94;
	                }
	                case 0xff4e: {
	                    return (byte) 0x95;
	                }
	                case 0xff4f: {
	                    return (byte) 0x96;
	                }
	                case 0xff50: {
	                    return (byte) 0x97;
	                }
	                case 0xff51: {
	                    return (byte) 0x98;
	                }
	                case 0xff52: {
	                    return (byte) 0x99;
	                }
	                case 0xff53: {
	                    return (byte) 0xa2;
	                }
	                case 0xff54: {
	                    return (byte) 0xa3;
	                }
	                case 0xff55: {
	                    return (byte) 0xa4;
	                }
	                case 0xff56: {
	                    return (byte) 0xa5;
	                }
	                case 0xff57: {
	                    return (byte) 0xa6;
	                }
	                case 0xff58: {
	                    return (byte) 0xa7;
	                }
	                case 0xff59: {
	                    return (byte) 0xa8;
	                }
	                case 0xff5a: {
	                    return (byte) 0xa9;
	                }
	                case 0xff21: {
	                    return (byte) 0xc1;
	                }
	                case 0xff22: {
	                    return (byte) 0xc2;
	                }
	                case 0xff23: {
	                    return (byte) 0xc3;
	                }
	                case 0xff24: {
	                    return (byte) 0xc4;
	                }
	                case 0xff25: {
	                    return (byte) 0xc5;
	                }
	                case 0xff26: {
	                    return (byte) 0xc6;
	                }
	                case 0xff27: {
	                    return (byte) 0xc7;
	                }
	                case 0xff28: {
	                    return (byte) 0xc8;
	                }
	                case 0xff29: {
	                    return (byte) 0xc9;
	                }
	                case 0xff30: {
	                    return (byte) 0xd7;
	                }
	                case 0xff31: {
	                    return (byte) 0xd8;
	                }
	                case 0xff32: {
	                    return (byte) 0xd9;
	                }
	                case 0xff33: {
	                    return (byte) 0xe2;
	                }
	                case 0xff34: {
	                    return (byte) 0xe3;
	                }
	                case 0xff35: {
	                    return (byte) 0xe4;
	                }
	                case 0xff36: {
	                    return (byte) 0xe5;
	                }
	                case 0xff37: {
	                    return (byte) 0xe6;
	                }
	                case 0xff38: {
	                    return (byte) 0xe7;
	                }
	                case 0xff39: {
	                    return (byte) 0xe8;
	                }
	                case 0xff3a: {
	                    return (byte) 0xe9;
	                }
	                case 0xff2a: {
	                    return (byte) 0xd1;
	                }
	                case 0xff2b: {
	                    return (byte) 0xd2;
	                }
	                case 0xff2c: {
	                    return (byte) 0xd3;
	                }
	                case 0xff2d: {
	                    return (byte) 0xd4;
	                }
	                case 0xff2e: {
	                    return (byte) 0xd5;
	                }
	                case 0xff2f: {
	                    return (byte) 0xd6;
	                }
	                // 0x6f is byte 111, which decodes to '?'. Any char in the surrogate range
	                // 0xd800–0xdfff also lands here, since no table value or case falls in that
	                // range.
	                default: {
	                    return 0x6f;
	                }
	            }
	        }
	    }

	    static {
	        // Java runs static initializers in textual order, so the two field initializers above
	        // have already created the maps when this block, placed after the methods, fills them.
	        byteToCharMap.put(0, 0);
	        byteToCharMap.put(1, 1);
	        byteToCharMap.put(2, 2);
	        byteToCharMap.put(3, 3);
	        // Bytes 0–63 decode only to control characters (values below 0x20, 0x7f, or
	        // 0x80–0x9f). They are scattered rather than in sequence, so byte 4 decodes to 0x9c
	        // while byte 55 decodes to 0x04.
	        byteToCharMap.put(4, 0x9c);
	        byteToCharMap.put(5, 0x09);
	        byteToCharMap.put(6, 0x86);
	        byteToCharMap.put(7, 0x7f);
	        byteToCharMap.put(8, 0x97);
	        byteToCharMap.put(9, 0x8d);
	        byteToCharMap.put(10, 0x8e);
	        byteToCharMap.put(11, 0x0b);
	        byteToCharMap.put(12, 0x0c);
	        byteToCharMap.put(13, 0x0d);
	        byteToCharMap.put(14, 0x0e);
	        byteToCharMap.put(15, 0x0f);

	        byteToCharMap.put(16, 0x10);
	        byteToCharMap.put(17, 0x11);
	        byteToCharMap.put(18, 0x12);
	        byteToCharMap.put(19, 0x13);
	        byteToCharMap.put(20, 0x9d);
	        byteToCharMap.put(21, 0x85);
	        byteToCharMap.put(22, 0x08);
	        byteToCharMap.put(23, 0x87);
	        byteToCharMap.put(24, 0x18);
	        byteToCharMap.put(25, 0x19);
	        byteToCharMap.put(26, 0x92);
	        byteToCharMap.put(27, 0x8f);
	        byteToCharMap.put(28, 0x1c);
	        byteToCharMap.put(29, 0x1d);
	        byteToCharMap.put(30, 0x1e);
	        byteToCharMap.put(31, 0x1f);

	        byteToCharMap.put(32, 0x80);
	        byteToCharMap.put(33, 0x81);
	        byteToCharMap.put(34, 0x82);
	        byteToCharMap.put(35, 0x83);
	        byteToCharMap.put(36, 0x84);
	        byteToCharMap.put(37, 0x0a);
	        byteToCharMap.put(38, 0x17);
	        byteToCharMap.put(39, 0x1b);
	        byteToCharMap.put(40, 0x88);
	        byteToCharMap.put(41, 0x89);
	        byteToCharMap.put(42, 0x8a);
	        byteToCharMap.put(43, 0x8b);
	        byteToCharMap.put(44, 0x8c);
	        byteToCharMap.put(45, 0x05);
	        byteToCharMap.put(46, 0x06);
	        byteToCharMap.put(47, 0x07);

	        byteToCharMap.put(48, 0x90);
	        byteToCharMap.put(49, 0x91);
	        byteToCharMap.put(50, 0x16);
	        byteToCharMap.put(51, 0x93);
	        byteToCharMap.put(52, 0x94);
	        byteToCharMap.put(53, 0x95);
	        byteToCharMap.put(54, 0x96);
	        byteToCharMap.put(55, 0x04);
	        byteToCharMap.put(56, 0x98);
	        byteToCharMap.put(57, 0x99);
	        byteToCharMap.put(58, 0x9a);
	        byteToCharMap.put(59, 0x9b);
	        byteToCharMap.put(60, 0x14);
	        byteToCharMap.put(61, 0x15);
	        byteToCharMap.put(62, 0x9e);
	        byteToCharMap.put(63, 0x1a);

	        // Byte 64 decodes to the space. This row and the next mix ASCII punctuation with Greek
	        // capitals starting at 0x391. 0x3a2 appears nowhere in the table or the switch, so it
	        // encodes to 0x6f.
	        byteToCharMap.put(64, 0x20);
	        byteToCharMap.put(65, 0x391);
	        byteToCharMap.put(66, 0x392);
	        byteToCharMap.put(67, 0x393);
	        byteToCharMap.put(68, 0x394);
	        byteToCharMap.put(69, 0x395);
	        byteToCharMap.put(70, 0x396);
	        byteToCharMap.put(71, 0x397);
	        byteToCharMap.put(72, 0x398);
	        byteToCharMap.put(73, 0x399);
	        // ASCII characters are written as char literals cast to int so that autoboxing yields
	        // the Integer values the map expects. A bare char argument would not compile, because
	        // Java will not widen and then box in one step.
	        byteToCharMap.put(74, (int) '[');
	        byteToCharMap.put(75, (int) '.');
	        byteToCharMap.put(76, (int) '<');
	        byteToCharMap.put(77, (int) '(');
	        byteToCharMap.put(78, (int) '+');
	        byteToCharMap.put(79, (int) '!');

	        byteToCharMap.put(80, (int) '&');
	        byteToCharMap.put(81, 0x39a);
	        byteToCharMap.put(82, 0x39b);
	        byteToCharMap.put(83, 0x39c);
	        byteToCharMap.put(84, 0x39d);
	        byteToCharMap.put(85, 0x39e);
	        byteToCharMap.put(86, 0x39f);
	        byteToCharMap.put(87, 0x3a0);
	        byteToCharMap.put(88, 0x3a1);
	        byteToCharMap.put(89, 0x3a3);
	        byteToCharMap.put(90, (int) ']');
	        byteToCharMap.put(91, (int) '$');
	        byteToCharMap.put(92, (int) '*');
	        byteToCharMap.put(93, (int) ')');
	        byteToCharMap.put(94, (int) ';');

	        byteToCharMap.put(95, (int) '^');
	        byteToCharMap.put(96, (int) '-');
	        byteToCharMap.put(97, (int) '/');
	        byteToCharMap.put(98, 0x3a4);
	        byteToCharMap.put(99, 0x3a5);
	        byteToCharMap.put(100, 0x3a6);
	        byteToCharMap.put(101, 0x3a7);
	        byteToCharMap.put(102, 0x3a8);
	        byteToCharMap.put(103, 0x3a9);
	        byteToCharMap.put(104, 0x3aa);
	        byteToCharMap.put(105, 0x3ab);
	        byteToCharMap.put(106, (int) '|');
	        byteToCharMap.put(107, (int) ',');
	        byteToCharMap.put(108, (int) '%');
	        byteToCharMap.put(109, (int) '_');

	        byteToCharMap.put(110, (int) '>');
	        byteToCharMap.put(111, (int) '?');

	        // Bytes 112–120 decode to Latin-1 marks and Greek letters from 0x386 upward. Byte 116
	        // gives 0xa0, a no-break space distinct from byte 64's plain space, so the two encode
	        // back separately.
	        byteToCharMap.put(112, 0xa8);
	        byteToCharMap.put(113, 0x386);
	        byteToCharMap.put(114, 0x388);
	        byteToCharMap.put(115, 0x389);
	        byteToCharMap.put(116, 0xa0);
	        byteToCharMap.put(117, 0x38a);
	        byteToCharMap.put(118, 0x38c);
	        byteToCharMap.put(119, 0x38e);

	        byteToCharMap.put(120, 0x38f);
	        byteToCharMap.put(121, (int) '`');
	        byteToCharMap.put(122, (int) ':');
	        byteToCharMap.put(123, (int) '#');
	        byteToCharMap.put(124, (int) '@');
	        byteToCharMap.put(125, 0x27);
	        byteToCharMap.put(126, (int) '=');
	        byteToCharMap.put(127, (int) '"');

	        // Lowercase Latin letters start here at byte 129. Like the uppercase rows, they run in
	        // groups of nine, nine and eight, with Greek lowercase filling the bytes between.
	        byteToCharMap.put(128, 0x385);
	        byteToCharMap.put(129, (int) 'a');
	        byteToCharMap.put(130, (int) 'b');
	        byteToCharMap.put(131, (int) 'c');
	        byteToCharMap.put(132, (int) 'd');
	        byteToCharMap.put(133, (int) 'e');
	        byteToCharMap.put(134, (int) 'f');
	        byteToCharMap.put(135, (int) 'g');
	        byteToCharMap.put(136, (int) 'h');
	        byteToCharMap.put(137, (int) 'i');
	        byteToCharMap.put(138, 0x3b1);
	        byteToCharMap.put(139, 0x3b2);
	        byteToCharMap.put(140, 0x3b3);
	        byteToCharMap.put(141, 0x3b4);
	        byteToCharMap.put(142, 0x3b5);
	        byteToCharMap.put(143, 0x3b6);

	        byteToCharMap.put(144, 0xb0);
	        byteToCharMap.put(145, (int) 'j');
	        byteToCharMap.put(146, (int) 'k');
	        byteToCharMap.put(147, (int) 'l');
	        byteToCharMap.put(148, (int) 'm');
	        byteToCharMap.put(149, (int) 'n');
	        byteToCharMap.put(150, (int) 'o');
	        byteToCharMap.put(151, (int) 'p');
	        byteToCharMap.put(152, (int) 'q');
	        byteToCharMap.put(153, (int) 'r');
	        byteToCharMap.put(154, 0x3b7);
	        byteToCharMap.put(155, 0x3b8);
	        byteToCharMap.put(156, 0x3b9);
	        byteToCharMap.put(157, 0x3ba);
	        byteToCharMap.put(158, 0x3bb);
	        byteToCharMap.put(159, 0x3bc);

	        // This is the only entry written as a non-ASCII literal, so the value stored depends
	        // on javac reading this source in the encoding it was saved in.
	        byteToCharMap.put(160, (int) '´');
	        byteToCharMap.put(161, (int) '~');
	        byteToCharMap.put(162, (int) 's');
	        byteToCharMap.put(163, (int) 't');
	        byteToCharMap.put(164, (int) 'u');
	        byteToCharMap.put(165, (int) 'v');
	        byteToCharMap.put(166, (int) 'w');
	        byteToCharMap.put(167, (int) 'x');
	        byteToCharMap.put(168, (int) 'y');
	        byteToCharMap.put(169, (int) 'z');
	        byteToCharMap.put(170, 0x3bd);
	        byteToCharMap.put(171, 0x3be);
	        byteToCharMap.put(172, 0x3bf);

	        byteToCharMap.put(173, 0x3c0);
	        byteToCharMap.put(174, 0x3c1);
	        byteToCharMap.put(175, 0x3c3);
	        byteToCharMap.put(176, 0xa3);
	        byteToCharMap.put(177, 0x3ac);
	        byteToCharMap.put(178, 0x3ad);
	        byteToCharMap.put(179, 0x3ae);
	        byteToCharMap.put(180, 0x3ca);
	        byteToCharMap.put(181, 0x3af);
	        byteToCharMap.put(182, 0x3cc);
	        byteToCharMap.put(183, 0x3cd);
	        byteToCharMap.put(184, 0x3cb);
	        byteToCharMap.put(185, 0x3ce);
	        byteToCharMap.put(186, 0x3c2);
	        byteToCharMap.put(187, 0x3c4);
	        byteToCharMap.put(188, 0x3c5);
	        byteToCharMap.put(189, 0x3c6);

	        byteToCharMap.put(190, 0x3c7);
	        byteToCharMap.put(191, 0x3c8);

	        byteToCharMap.put(192, (int) '{');
	        byteToCharMap.put(193, (int) 'A');
	        byteToCharMap.put(194, (int) 'B');
	        byteToCharMap.put(195, (int) 'C');
	        byteToCharMap.put(196, (int) 'D');
	        byteToCharMap.put(197, (int) 'E');
	        byteToCharMap.put(198, (int) 'F');
	        byteToCharMap.put(199, (int) 'G');
	        byteToCharMap.put(200, (int) 'H');
	        byteToCharMap.put(201, (int) 'I');
	        byteToCharMap.put(202, 0xad);
	        byteToCharMap.put(203, 0x3c9);
	        byteToCharMap.put(204, 0x390);
	        byteToCharMap.put(205, 0x3b0);
	        byteToCharMap.put(206, 0x2018);

	        byteToCharMap.put(207, 0x2015);

	        byteToCharMap.put(208, (int) '}');
	        byteToCharMap.put(209, (int) 'J');
	        byteToCharMap.put(210, (int) 'K');
	        byteToCharMap.put(211, (int) 'L');
	        byteToCharMap.put(212, (int) 'M');
	        byteToCharMap.put(213, (int) 'N');
	        byteToCharMap.put(214, (int) 'O');
	        byteToCharMap.put(215, (int) 'P');
	        byteToCharMap.put(216, (int) 'Q');
	        byteToCharMap.put(217, (int) 'R');
	        byteToCharMap.put(218, 0xb1);
	        byteToCharMap.put(219, 0xbd);
	        // Bytes 220, 225, 236, 237, 252 and 253 decode to '?' just like byte 111. Decoding any
	        // of them and encoding the result returns 0x6f, not the starting byte; for example,
	        // 220 becomes '?' and then 0x6f.
	        byteToCharMap.put(220, (int) '?');
	        byteToCharMap.put(221, 0x387);
	        byteToCharMap.put(222, 0x2019);

	        byteToCharMap.put(223, 0xa6);

	        byteToCharMap.put(224, (int) '\\');
	        byteToCharMap.put(225, (int) '?');
	        byteToCharMap.put(226, (int) 'S');
	        byteToCharMap.put(227, (int) 'T');
	        byteToCharMap.put(228, (int) 'U');
	        byteToCharMap.put(229, (int) 'V');
	        byteToCharMap.put(230, (int) 'W');
	        byteToCharMap.put(231, (int) 'X');
	        byteToCharMap.put(232, (int) 'Y');
	        byteToCharMap.put(233, (int) 'Z');
	        byteToCharMap.put(234, 0xb2);
	        byteToCharMap.put(235, 0xa7);
	        byteToCharMap.put(236, (int) '?');
	        byteToCharMap.put(237, (int) '?');
	        byteToCharMap.put(238, 0xab);

	        byteToCharMap.put(239, 0xac);

	        byteToCharMap.put(240, (int) '0');
	        byteToCharMap.put(241, (int) '1');
	        byteToCharMap.put(242, (int) '2');
	        byteToCharMap.put(243, (int) '3');
	        byteToCharMap.put(244, (int) '4');
	        byteToCharMap.put(245, (int) '5');
	        byteToCharMap.put(246, (int) '6');
	        byteToCharMap.put(247, (int) '7');
	        byteToCharMap.put(248, (int) '8');
	        byteToCharMap.put(249, (int) '9');
	        byteToCharMap.put(250, 0xb3);
	        byteToCharMap.put(251, 0xa9);
	        byteToCharMap.put(252, (int) '?');
	        byteToCharMap.put(253, (int) '?');
	        byteToCharMap.put(254, 0xbb);

	        // Byte 255 closes the table with the control 0x9f. Together with the rows above, every
	        // key from 0 to 255 is present, which decodeByte relies on.
	        byteToCharMap.put(255, 0x9f);

	        // Several bytes decode to '?'; encoding '?' always yields 0x6f
	        for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet()) {
	            // getValue() unboxes to int for the comparison with 0x3f, the code of '?', so
	            // values are compared rather than Integer references. Other chars map back to the
	            // byte key they were decoded from.
	            charToByteMap.put(entry.getValue(), entry.getValue() == 0x3f ? 0x6f : entry.getKey());
	        }
	    }
}
