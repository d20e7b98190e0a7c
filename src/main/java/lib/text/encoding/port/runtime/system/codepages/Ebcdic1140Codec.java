/*
 * Converts between single bytes and Java chars using one fixed 256-entry table, and plugs into
 * SingleByteCodec3 by overriding encodeChar and decodeByte. A static initializer fills decodeMap
 * with one char code for each byte value from 0 to 255. It then builds encodeMap by inverting
 * decodeMap, so both maps exist before any instance is created and are only read afterwards.
 * Decoding is a single lookup on the unsigned byte. Encoding first tries the inverted table; for
 * characters it lacks, it falls through a hand-written switch that assigns bytes to a few extra
 * characters and to a block of fullwidth forms, ending with byte 111 for anything else.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, so every instance reads the same two static maps and any two instances
 * behave identically.
 */
public class Ebcdic1140Codec extends SingleByteCodec3 {
    /**
     * Keyed by the unsigned byte value 0 to 255 and valued by the char code that byte decodes to.
     * Every key in that range is put in the static block, so decodeByte always finds an entry.
     */
    private static HashMap<Integer, Integer> decodeMap;
    /**
     * Inverse of decodeMap, keyed by char code and valued by a byte value from 0 to 255. It is
     * derived rather than written out, so table edits belong in decodeMap alone. encodeChar
     * consults its switch only for characters missing from this map.
     */
    private static HashMap<Integer, Integer> encodeMap;
    
    /**
     * Passes 1140 to the SingleByteCodec3 constructor. No per-instance setup is needed here,
     * because the static initializer has finished before any constructor body runs.
     */
    public Ebcdic1140Codec() {
        super(1140);
    }
    
    /**
     * Returns the byte for one char by checking encodeMap first and, on a miss, a switch over
     * extra characters. It never throws and never signals failure, because unmapped input silently
     * yields byte 111. The int is narrowed with byteValue or a cast, so results above 127 come
     * back negative; for example, 193 becomes -63, and callers must mask with 0xFF to get back 0
     * to 255.
     */
    @Override
    protected final byte encodeChar(final char c) {
        // The cast widens the char to its unsigned code (0 to 65535) and autoboxes it to an
        // Integer, matching the Integer keys that were built from decodeMap values. A Character
        // key would never equal an Integer key, so the cast is what makes the lookup hit.
        if (Ebcdic1140Codec.encodeMap.containsKey((int)c)) {
            // The value cannot be null here, because every value in encodeMap is an autoboxed key
            // taken from decodeMap.
            return Ebcdic1140Codec.encodeMap.get((int)c).byteValue();
        }
        // Characters outside the table: Y with diaeresis, overline and fullwidth forms
        int v1 = 232;
        if (c != '\u0178') {
            if (c != '\u203e') {
                switch (c) {
                    case '\uff01':
                        v1 = 90;
                        break;
                    case '\uff02':
                        v1 = 127;
                        break;
                    case '\uff03':
                        v1 = 123;
                        break;
                    case '\uff04':
                        v1 = 91;
                        break;
                    case '\uff05':
                        v1 = 108;
                        break;
                    case '\uff06':
                        v1 = 80;
                        break;
                    case '\uff07':
                        v1 = 125;
                        break;
                    case '\uff08':
                        v1 = 77;
                        break;
                    case '\uff09':
                        v1 = 93;
                        break;
                    case '\uff0a':
                        v1 = 92;
                        break;
                    case '\uff0b':
                        v1 = 78;
                        break;
                    case '\uff0c':
                        v1 = 107;
                        break;
                    case '\uff0d':
                        v1 = 96;
                        break;
                    case '\uff0e':
                        v1 = 75;
                        break;
                    case '\uff0f':
                        v1 = 97;
                        break;
                    case '\uff10':
                        v1 = 240;
                        break;
                    case '\uff11':
                        v1 = 241;
                        break;
                    case '\uff12':
                        v1 = 242;
                        break;
                    case '\uff13':
                        v1 = 243;
                        break;
                    case '\uff14':
                        v1 = 244;
                        break;
                    case '\uff15':
                        v1 = 245;
                        break;
                    case '\uff16':
                        v1 = 246;
                        break;
                    case '\uff17':
                        v1 = 247;
                        break;
                    case '\uff18':
                        v1 = 248;
                        break;
                    case '\uff19':
                        v1 = 249;
                        break;
                    case '\uff1a':
                        v1 = 122;
                        break;
                    case '\uff1b':
                        v1 = 94;
                        break;
                    case '\uff1c':
                        v1 = 76;
                        break;
                    case '\uff1d':
                        v1 = 126;
                        break;
                    case '\uff1e':
                        v1 = 110;
                        break;
                    // Reached by every char the outer cases miss, including all chars outside the
                    // fullwidth block. This makes the nested switch's default the final fallback
                    // for the whole method.
                    default:
                        switch (c) {
                            case '\uff20':
                                v1 = 124;
                                break;
                            case '\uff21':
                                v1 = 193;
                                break;
                            case '\uff22':
                                v1 = 194;
                                break;
                            case '\uff23':
                                v1 = 195;
                                break;
                            case '\uff24':
                                v1 = 196;
                                break;
                            case '\uff25':
                                v1 = 197;
                                break;
                            case '\uff26':
                                v1 = 198;
                                break;
                            case '\uff27':
                                v1 = 199;
                                break;
                            case '\uff28':
                                v1 = 200;
                                break;
                            case '\uff29':
                                v1 = 201;
                                break;
                            case '\uff2a':
                                v1 = 209;
                                break;
                            case '\uff2b':
                                v1 = 210;
                                break;
                            case '\uff2c':
                                v1 = 211;
                                break;
                            case '\uff2d':
                                v1 = 212;
                                break;
                            case '\uff2e':
                                v1 = 213;
                                break;
                            case '\uff2f':
                                v1 = 214;
                                break;
                            case '\uff30':
                                v1 = 215;
                                break;
                            case '\uff31':
                                v1 = 216;
                                break;
                            case '\uff32':
                                v1 = 217;
                                break;
                            case '\uff33':
                                v1 = 226;
                                break;
                            case '\uff34':
                                v1 = 227;
                                break;
                            case '\uff35':
                                v1 = 228;
                                break;
                            case '\uff36':
                                v1 = 229;
                                break;
                            case '\uff37':
                                v1 = 230;
                                break;
                            case '\uff38':
                                v1 = 231;
                                break;
                            case '\uff39':
                                break;
                            case '\uff3a':
                                v1 = 233;
                                break;
                            case '\uff3b':
                                // Brackets, backslash and caret take scattered bytes (186, 224,
                                // 187, 176) because decodeMap holds the matching lower codes 91 to
                                // 94 at those positions.
                                v1 = 186;
                                break;
                            case '\uff3c':
                                v1 = 224;
                                break;
                            case '\uff3d':
                                v1 = 187;
                                break;
                            case '\uff3e':
                                v1 = 176;
                                break;
                            case '\uff3f':
                                v1 = 109;
                                break;
                            case '\uff40':
                                v1 = 121;
                                break;
                            case '\uff41':
                                v1 = 129;
                                break;
                            case '\uff42':
                                v1 = 130;
                                break;
                            case '\uff43':
                                v1 = 131;
                                break;
                            case '\uff44':
                                v1 = 132;
                                break;
                            case '\uff45':
                                v1 = 133;
                                break;
                            case '\uff46':
                                v1 = 134;
                                break;
                            case '\uff47':
                                v1 = 135;
                                break;
                            case '\uff48':
                                v1 = 136;
                                break;
                            case '\uff49':
                                v1 = 137;
                                break;
                            case '\uff4a':
                                v1 = 145;
                                break;
                            case '\uff4b':
                                v1 = 146;
                                break;
                            case '\uff4c':
                                v1 = 147;
                                break;
                            case '\uff4d':
                                v1 = 148;
                                break;
                            case '\uff4e':
                                v1 = 149;
                                break;
                            case '\uff4f':
                                v1 = 150;
                                break;
                            case '\uff50':
                                v1 = 151;
                                break;
                            case '\uff51':
                                v1 = 152;
                                break;
                            case '\uff52':
                                v1 = 153;
                                break;
                            case '\uff53':
                                v1 = 162;
                                break;
                            case '\uff54':
                                v1 = 163;
                                break;
                            case '\uff55':
                                v1 = 164;
                                break;
                            case '\uff56':
                                v1 = 165;
                                break;
                            case '\uff57':
                                v1 = 166;
                                break;
                            case '\uff58':
                                v1 = 167;
                                break;
                            case '\uff59':
                                v1 = 168;
                                break;
                            case '\uff5a':
                                v1 = 169;
                                break;
                            case '\uff5b':
                                v1 = 192;
                                break;
                            case '\uff5c':
                                v1 = 79;
                                break;
                            case '\uff5d':
                                v1 = 208;
                                break;
                            case '\uff5e':
                                v1 = 161;
                                break;
                            default:
                                // Unmappable characters become '?'
                                v1 = 111;
                                break;
                        }
                        break;
                }
            } else {
                v1 = 188;
            }
        }
        // Narrowing keeps the low eight bits: 232 becomes -24, while 111 stays 111. Every value
        // assigned in this method lies between 0 and 255, so no bits are lost before a caller
        // masks with 0xFF.
        return (byte) v1;
    }
    
    /**
     * Maps one byte to its char through decodeMap alone, with no fallback. Because every key from
     * 0 to 255 is present, the lookup never returns null.
     */
    @Override
    protected final char decodeByte(final byte b) {
        // Masking with 0xFF turns the signed byte into a value from 0 to 255 before boxing; for
        // example, (byte)0xC1 is -63, masks to 193, and decodes to 65. Without the mask, negative
        // keys would miss and intValue would throw NullPointerException. The char cast keeps every
        // value exactly, since the largest stored value is 8364.
        return (char)Ebcdic1140Codec.decodeMap.get(b & 0xFF).intValue();
    }
    
    static {
        // Runs once, during class initialization, before any constructor or override can execute.
        // The JVM completes this block before other threads can use the class, and no method in
        // the class writes to either map afterwards.
        Ebcdic1140Codec.decodeMap = new HashMap<Integer, Integer>();
        Ebcdic1140Codec.encodeMap = new HashMap<Integer, Integer>();
        // The 256 puts use the distinct keys 0 to 255 in ascending order. Keep exactly one entry
        // per byte, because decodeByte relies on every key being present.
        Ebcdic1140Codec.decodeMap.put(0, 0);
        Ebcdic1140Codec.decodeMap.put(1, 1);
        Ebcdic1140Codec.decodeMap.put(2, 2);
        Ebcdic1140Codec.decodeMap.put(3, 3);
        // The mapping is not the identity; for example, byte 4 decodes to 156 and byte 55 decodes
        // to 4. Low bytes and low char codes are interleaved, so the table cannot be replaced by
        // arithmetic.
        Ebcdic1140Codec.decodeMap.put(4, 156);
        Ebcdic1140Codec.decodeMap.put(5, 9);
        Ebcdic1140Codec.decodeMap.put(6, 134);
        Ebcdic1140Codec.decodeMap.put(7, 127);
        Ebcdic1140Codec.decodeMap.put(8, 151);
        Ebcdic1140Codec.decodeMap.put(9, 141);
        Ebcdic1140Codec.decodeMap.put(10, 142);
        Ebcdic1140Codec.decodeMap.put(11, 11);
        Ebcdic1140Codec.decodeMap.put(12, 12);
        Ebcdic1140Codec.decodeMap.put(13, 13);
        Ebcdic1140Codec.decodeMap.put(14, 14);
        Ebcdic1140Codec.decodeMap.put(15, 15);
        Ebcdic1140Codec.decodeMap.put(16, 16);
        Ebcdic1140Codec.decodeMap.put(17, 17);
        Ebcdic1140Codec.decodeMap.put(18, 18);
        Ebcdic1140Codec.decodeMap.put(19, 19);
        Ebcdic1140Codec.decodeMap.put(20, 157);
        Ebcdic1140Codec.decodeMap.put(21, 133);
        Ebcdic1140Codec.decodeMap.put(22, 8);
        Ebcdic1140Codec.decodeMap.put(23, 135);
        Ebcdic1140Codec.decodeMap.put(24, 24);
        Ebcdic1140Codec.decodeMap.put(25, 25);
        Ebcdic1140Codec.decodeMap.put(26, 146);
        Ebcdic1140Codec.decodeMap.put(27, 143);
        Ebcdic1140Codec.decodeMap.put(28, 28);
        Ebcdic1140Codec.decodeMap.put(29, 29);
        Ebcdic1140Codec.decodeMap.put(30, 30);
        Ebcdic1140Codec.decodeMap.put(31, 31);
        Ebcdic1140Codec.decodeMap.put(32, 128);
        Ebcdic1140Codec.decodeMap.put(33, 129);
        Ebcdic1140Codec.decodeMap.put(34, 130);
        Ebcdic1140Codec.decodeMap.put(35, 131);
        Ebcdic1140Codec.decodeMap.put(36, 132);
        Ebcdic1140Codec.decodeMap.put(37, 10);
        Ebcdic1140Codec.decodeMap.put(38, 23);
        Ebcdic1140Codec.decodeMap.put(39, 27);
        Ebcdic1140Codec.decodeMap.put(40, 136);
        Ebcdic1140Codec.decodeMap.put(41, 137);
        Ebcdic1140Codec.decodeMap.put(42, 138);
        Ebcdic1140Codec.decodeMap.put(43, 139);
        Ebcdic1140Codec.decodeMap.put(44, 140);
        Ebcdic1140Codec.decodeMap.put(45, 5);
        Ebcdic1140Codec.decodeMap.put(46, 6);
        Ebcdic1140Codec.decodeMap.put(47, 7);
        Ebcdic1140Codec.decodeMap.put(48, 144);
        Ebcdic1140Codec.decodeMap.put(49, 145);
        Ebcdic1140Codec.decodeMap.put(50, 22);
        Ebcdic1140Codec.decodeMap.put(51, 147);
        Ebcdic1140Codec.decodeMap.put(52, 148);
        Ebcdic1140Codec.decodeMap.put(53, 149);
        Ebcdic1140Codec.decodeMap.put(54, 150);
        Ebcdic1140Codec.decodeMap.put(55, 4);
        Ebcdic1140Codec.decodeMap.put(56, 152);
        Ebcdic1140Codec.decodeMap.put(57, 153);
        Ebcdic1140Codec.decodeMap.put(58, 154);
        Ebcdic1140Codec.decodeMap.put(59, 155);
        Ebcdic1140Codec.decodeMap.put(60, 20);
        Ebcdic1140Codec.decodeMap.put(61, 21);
        Ebcdic1140Codec.decodeMap.put(62, 158);
        Ebcdic1140Codec.decodeMap.put(63, 26);
        Ebcdic1140Codec.decodeMap.put(64, 32);
        Ebcdic1140Codec.decodeMap.put(65, 160);
        Ebcdic1140Codec.decodeMap.put(66, 226);
        Ebcdic1140Codec.decodeMap.put(67, 228);
        Ebcdic1140Codec.decodeMap.put(68, 224);
        Ebcdic1140Codec.decodeMap.put(69, 225);
        Ebcdic1140Codec.decodeMap.put(70, 227);
        Ebcdic1140Codec.decodeMap.put(71, 229);
        Ebcdic1140Codec.decodeMap.put(72, 231);
        Ebcdic1140Codec.decodeMap.put(73, 241);
        Ebcdic1140Codec.decodeMap.put(74, 162);
        Ebcdic1140Codec.decodeMap.put(75, 46);
        Ebcdic1140Codec.decodeMap.put(76, 60);
        Ebcdic1140Codec.decodeMap.put(77, 40);
        Ebcdic1140Codec.decodeMap.put(78, 43);
        Ebcdic1140Codec.decodeMap.put(79, 124);
        Ebcdic1140Codec.decodeMap.put(80, 38);
        Ebcdic1140Codec.decodeMap.put(81, 233);
        Ebcdic1140Codec.decodeMap.put(82, 234);
        Ebcdic1140Codec.decodeMap.put(83, 235);
        Ebcdic1140Codec.decodeMap.put(84, 232);
        Ebcdic1140Codec.decodeMap.put(85, 237);
        Ebcdic1140Codec.decodeMap.put(86, 238);
        Ebcdic1140Codec.decodeMap.put(87, 239);
        Ebcdic1140Codec.decodeMap.put(88, 236);
        Ebcdic1140Codec.decodeMap.put(89, 223);
        Ebcdic1140Codec.decodeMap.put(90, 33);
        Ebcdic1140Codec.decodeMap.put(91, 36);
        Ebcdic1140Codec.decodeMap.put(92, 42);
        Ebcdic1140Codec.decodeMap.put(93, 41);
        Ebcdic1140Codec.decodeMap.put(94, 59);
        Ebcdic1140Codec.decodeMap.put(95, 172);
        Ebcdic1140Codec.decodeMap.put(96, 45);
        Ebcdic1140Codec.decodeMap.put(97, 47);
        Ebcdic1140Codec.decodeMap.put(98, 194);
        Ebcdic1140Codec.decodeMap.put(99, 196);
        Ebcdic1140Codec.decodeMap.put(100, 192);
        Ebcdic1140Codec.decodeMap.put(101, 193);
        Ebcdic1140Codec.decodeMap.put(102, 195);
        Ebcdic1140Codec.decodeMap.put(103, 197);
        Ebcdic1140Codec.decodeMap.put(104, 199);
        Ebcdic1140Codec.decodeMap.put(105, 209);
        Ebcdic1140Codec.decodeMap.put(106, 166);
        Ebcdic1140Codec.decodeMap.put(107, 44);
        Ebcdic1140Codec.decodeMap.put(108, 37);
        Ebcdic1140Codec.decodeMap.put(109, 95);
        Ebcdic1140Codec.decodeMap.put(110, 62);
        Ebcdic1140Codec.decodeMap.put(111, 63);
        Ebcdic1140Codec.decodeMap.put(112, 248);
        Ebcdic1140Codec.decodeMap.put(113, 201);
        Ebcdic1140Codec.decodeMap.put(114, 202);
        Ebcdic1140Codec.decodeMap.put(115, 203);
        Ebcdic1140Codec.decodeMap.put(116, 200);
        Ebcdic1140Codec.decodeMap.put(117, 205);
        Ebcdic1140Codec.decodeMap.put(118, 206);
        Ebcdic1140Codec.decodeMap.put(119, 207);
        Ebcdic1140Codec.decodeMap.put(120, 204);
        Ebcdic1140Codec.decodeMap.put(121, 96);
        Ebcdic1140Codec.decodeMap.put(122, 58);
        Ebcdic1140Codec.decodeMap.put(123, 35);
        Ebcdic1140Codec.decodeMap.put(124, 64);
        Ebcdic1140Codec.decodeMap.put(125, 39);
        Ebcdic1140Codec.decodeMap.put(126, 61);
        Ebcdic1140Codec.decodeMap.put(127, 34);
        Ebcdic1140Codec.decodeMap.put(128, 216);
        Ebcdic1140Codec.decodeMap.put(129, 97);
        Ebcdic1140Codec.decodeMap.put(130, 98);
        Ebcdic1140Codec.decodeMap.put(131, 99);
        Ebcdic1140Codec.decodeMap.put(132, 100);
        Ebcdic1140Codec.decodeMap.put(133, 101);
        Ebcdic1140Codec.decodeMap.put(134, 102);
        Ebcdic1140Codec.decodeMap.put(135, 103);
        Ebcdic1140Codec.decodeMap.put(136, 104);
        Ebcdic1140Codec.decodeMap.put(137, 105);
        Ebcdic1140Codec.decodeMap.put(138, 171);
        Ebcdic1140Codec.decodeMap.put(139, 187);
        Ebcdic1140Codec.decodeMap.put(140, 240);
        Ebcdic1140Codec.decodeMap.put(141, 253);
        Ebcdic1140Codec.decodeMap.put(142, 254);
        Ebcdic1140Codec.decodeMap.put(143, 177);
        Ebcdic1140Codec.decodeMap.put(144, 176);
        Ebcdic1140Codec.decodeMap.put(145, 106);
        Ebcdic1140Codec.decodeMap.put(146, 107);
        Ebcdic1140Codec.decodeMap.put(147, 108);
        Ebcdic1140Codec.decodeMap.put(148, 109);
        Ebcdic1140Codec.decodeMap.put(149, 110);
        Ebcdic1140Codec.decodeMap.put(150, 111);
        Ebcdic1140Codec.decodeMap.put(151, 112);
        Ebcdic1140Codec.decodeMap.put(152, 113);
        Ebcdic1140Codec.decodeMap.put(153, 114);
        Ebcdic1140Codec.decodeMap.put(154, 170);
        Ebcdic1140Codec.decodeMap.put(155, 186);
        Ebcdic1140Codec.decodeMap.put(156, 230);
        Ebcdic1140Codec.decodeMap.put(157, 184);
        Ebcdic1140Codec.decodeMap.put(158, 198);
        // 8364 is the only value above 255, so it is the only encodeMap key outside 0 to 255.
        // Encoding char 8364 returns byte 159 through the map and never reaches the switch.
        Ebcdic1140Codec.decodeMap.put(159, 8364);
        Ebcdic1140Codec.decodeMap.put(160, 181);
        Ebcdic1140Codec.decodeMap.put(161, 126);
        Ebcdic1140Codec.decodeMap.put(162, 115);
        Ebcdic1140Codec.decodeMap.put(163, 116);
        Ebcdic1140Codec.decodeMap.put(164, 117);
        Ebcdic1140Codec.decodeMap.put(165, 118);
        Ebcdic1140Codec.decodeMap.put(166, 119);
        Ebcdic1140Codec.decodeMap.put(167, 120);
        Ebcdic1140Codec.decodeMap.put(168, 121);
        Ebcdic1140Codec.decodeMap.put(169, 122);
        Ebcdic1140Codec.decodeMap.put(170, 161);
        Ebcdic1140Codec.decodeMap.put(171, 191);
        Ebcdic1140Codec.decodeMap.put(172, 208);
        Ebcdic1140Codec.decodeMap.put(173, 221);
        Ebcdic1140Codec.decodeMap.put(174, 222);
        Ebcdic1140Codec.decodeMap.put(175, 174);
        Ebcdic1140Codec.decodeMap.put(176, 94);
        Ebcdic1140Codec.decodeMap.put(177, 163);
        Ebcdic1140Codec.decodeMap.put(178, 165);
        Ebcdic1140Codec.decodeMap.put(179, 183);
        Ebcdic1140Codec.decodeMap.put(180, 169);
        Ebcdic1140Codec.decodeMap.put(181, 167);
        Ebcdic1140Codec.decodeMap.put(182, 182);
        Ebcdic1140Codec.decodeMap.put(183, 188);
        Ebcdic1140Codec.decodeMap.put(184, 189);
        Ebcdic1140Codec.decodeMap.put(185, 190);
        Ebcdic1140Codec.decodeMap.put(186, 91);
        Ebcdic1140Codec.decodeMap.put(187, 93);
        Ebcdic1140Codec.decodeMap.put(188, 175);
        Ebcdic1140Codec.decodeMap.put(189, 168);
        Ebcdic1140Codec.decodeMap.put(190, 180);
        Ebcdic1140Codec.decodeMap.put(191, 215);
        Ebcdic1140Codec.decodeMap.put(192, 123);
        Ebcdic1140Codec.decodeMap.put(193, 65);
        Ebcdic1140Codec.decodeMap.put(194, 66);
        Ebcdic1140Codec.decodeMap.put(195, 67);
        Ebcdic1140Codec.decodeMap.put(196, 68);
        Ebcdic1140Codec.decodeMap.put(197, 69);
        Ebcdic1140Codec.decodeMap.put(198, 70);
        Ebcdic1140Codec.decodeMap.put(199, 71);
        Ebcdic1140Codec.decodeMap.put(200, 72);
        Ebcdic1140Codec.decodeMap.put(201, 73);
        Ebcdic1140Codec.decodeMap.put(202, 173);
        Ebcdic1140Codec.decodeMap.put(203, 244);
        Ebcdic1140Codec.decodeMap.put(204, 246);
        Ebcdic1140Codec.decodeMap.put(205, 242);
        Ebcdic1140Codec.decodeMap.put(206, 243);
        Ebcdic1140Codec.decodeMap.put(207, 245);
        Ebcdic1140Codec.decodeMap.put(208, 125);
        Ebcdic1140Codec.decodeMap.put(209, 74);
        Ebcdic1140Codec.decodeMap.put(210, 75);
        Ebcdic1140Codec.decodeMap.put(211, 76);
        Ebcdic1140Codec.decodeMap.put(212, 77);
        Ebcdic1140Codec.decodeMap.put(213, 78);
        Ebcdic1140Codec.decodeMap.put(214, 79);
        Ebcdic1140Codec.decodeMap.put(215, 80);
        Ebcdic1140Codec.decodeMap.put(216, 81);
        Ebcdic1140Codec.decodeMap.put(217, 82);
        Ebcdic1140Codec.decodeMap.put(218, 185);
        Ebcdic1140Codec.decodeMap.put(219, 251);
        Ebcdic1140Codec.decodeMap.put(220, 252);
        Ebcdic1140Codec.decodeMap.put(221, 249);
        Ebcdic1140Codec.decodeMap.put(222, 250);
        Ebcdic1140Codec.decodeMap.put(223, 255);
        Ebcdic1140Codec.decodeMap.put(224, 92);
        Ebcdic1140Codec.decodeMap.put(225, 247);
        Ebcdic1140Codec.decodeMap.put(226, 83);
        Ebcdic1140Codec.decodeMap.put(227, 84);
        Ebcdic1140Codec.decodeMap.put(228, 85);
        Ebcdic1140Codec.decodeMap.put(229, 86);
        Ebcdic1140Codec.decodeMap.put(230, 87);
        Ebcdic1140Codec.decodeMap.put(231, 88);
        Ebcdic1140Codec.decodeMap.put(232, 89);
        Ebcdic1140Codec.decodeMap.put(233, 90);
        Ebcdic1140Codec.decodeMap.put(234, 178);
        Ebcdic1140Codec.decodeMap.put(235, 212);
        Ebcdic1140Codec.decodeMap.put(236, 214);
        Ebcdic1140Codec.decodeMap.put(237, 210);
        Ebcdic1140Codec.decodeMap.put(238, 211);
        Ebcdic1140Codec.decodeMap.put(239, 213);
        Ebcdic1140Codec.decodeMap.put(240, 48);
        Ebcdic1140Codec.decodeMap.put(241, 49);
        Ebcdic1140Codec.decodeMap.put(242, 50);
        Ebcdic1140Codec.decodeMap.put(243, 51);
        Ebcdic1140Codec.decodeMap.put(244, 52);
        Ebcdic1140Codec.decodeMap.put(245, 53);
        Ebcdic1140Codec.decodeMap.put(246, 54);
        Ebcdic1140Codec.decodeMap.put(247, 55);
        Ebcdic1140Codec.decodeMap.put(248, 56);
        Ebcdic1140Codec.decodeMap.put(249, 57);
        Ebcdic1140Codec.decodeMap.put(250, 179);
        Ebcdic1140Codec.decodeMap.put(251, 219);
        Ebcdic1140Codec.decodeMap.put(252, 220);
        Ebcdic1140Codec.decodeMap.put(253, 217);
        Ebcdic1140Codec.decodeMap.put(254, 218);
        // Byte 255 decodes to 159, and the inversion below makes char 159 encode back to 255.
        Ebcdic1140Codec.decodeMap.put(255, 159);
        // Inverts decodeMap into encodeMap. HashMap iteration order is unspecified, so if two
        // bytes ever shared a value, which byte survived would depend on that order. Keeping
        // values distinct keeps encoding deterministic.
        for (final Map.Entry<Integer, Integer> v1 : Ebcdic1140Codec.decodeMap.entrySet()) {
            // Swaps key and value, so after this loop encodeMap.get(decodeMap.get(k)) equals k for
            // each byte k whose value appears only once in decodeMap.
            Ebcdic1140Codec.encodeMap.put(v1.getValue(), v1.getKey());
        }
    }
}
