/*
 * Converts single bytes to chars and back through a fixed 256-entry table, as a byte-at-a-time
 * coder built on ByteCharCoderBase. The static initializer fills byteToCharMap once for every byte
 * value and then derives charToByteMap as its exact inverse, and all instances share both maps.
 * decodeByte reads the forward map. encodeChar tries the inverse map first. For chars the map
 * lacks, it maps fullwidth forms to their plain byte and sends everything else to 0x3f.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Has no instance fields of its own, so every instance reads the same two static maps and behaves
 * identically.
 */
public class BlockCopier extends ByteCharCoderBase
{
	/**
	 * Keyed by unsigned byte value 0..255, each entry holds a UTF-16 code unit. All 256 keys are
	 * filled in the static block, which decodeByte depends on: a missing key would give null and
	 * fail on unboxing.
	 */
	private static HashMap<Integer,Integer>byteToCharMap=new HashMap<Integer,Integer>();
	/**
	 * Inverse of byteToCharMap, built from it at the end of the static block. It holds 256 entries
	 * because no two bytes share a char value, so each table char round-trips to its own byte.
	 */
	private static HashMap<Integer,Integer>charToByteMap=new HashMap<Integer,Integer>();
    
    /**
     * Runs once when the class is initialized, so both maps are complete before any decodeByte or
     * encodeChar call. The forward map must be fully filled before the inverse loop at the end
     * reads it.
     */
    static
    {
        // Bytes 0 through 127 map to the char with the same value.
        byteToCharMap.put(0, 0);
        byteToCharMap.put(1, 1);
        byteToCharMap.put(2, 2);
        byteToCharMap.put(3, 3);
        byteToCharMap.put(4, 4);
        byteToCharMap.put(5, 5);
        byteToCharMap.put(6, 6);
        byteToCharMap.put(7, 7);
        byteToCharMap.put(8, 8);
        byteToCharMap.put(9, 9);
        byteToCharMap.put(10, 10);
        byteToCharMap.put(11, 11);
        byteToCharMap.put(12, 12);
        byteToCharMap.put(13, 13);
        byteToCharMap.put(14, 14);
        byteToCharMap.put(15, 15);
        byteToCharMap.put(16, 16);
        byteToCharMap.put(17, 17);
        byteToCharMap.put(18, 18);
        byteToCharMap.put(19, 19);
        byteToCharMap.put(20, 20);
        byteToCharMap.put(21, 21);
        byteToCharMap.put(22, 22);
        byteToCharMap.put(23, 23);
        byteToCharMap.put(24, 24);
        byteToCharMap.put(25, 25);
        byteToCharMap.put(26, 26);
        byteToCharMap.put(27, 27);
        byteToCharMap.put(28, 28);
        byteToCharMap.put(29, 29);
        byteToCharMap.put(30, 30);
        byteToCharMap.put(31, 31);
        byteToCharMap.put(32, 32);
        byteToCharMap.put(33, 33);
        byteToCharMap.put(34, 34);
        byteToCharMap.put(35, 35);
        byteToCharMap.put(36, 36);
        byteToCharMap.put(37, 37);
        byteToCharMap.put(38, 38);
        byteToCharMap.put(39, 39);
        byteToCharMap.put(40, 40);
        byteToCharMap.put(41, 41);
        byteToCharMap.put(42, 42);
        byteToCharMap.put(43, 43);
        byteToCharMap.put(44, 44);
        byteToCharMap.put(45, 45);
        byteToCharMap.put(46, 46);
        byteToCharMap.put(47, 47);
        byteToCharMap.put(48, 48);
        byteToCharMap.put(49, 49);
        byteToCharMap.put(50, 50);
        byteToCharMap.put(51, 51);
        byteToCharMap.put(52, 52);
        byteToCharMap.put(53, 53);
        byteToCharMap.put(54, 54);
        byteToCharMap.put(55, 55);
        byteToCharMap.put(56, 56);
        byteToCharMap.put(57, 57);
        byteToCharMap.put(58, 58);
        byteToCharMap.put(59, 59);
        byteToCharMap.put(60, 60);
        byteToCharMap.put(61, 61);
        byteToCharMap.put(62, 62);
        byteToCharMap.put(63, 63);
        byteToCharMap.put(64, 64);
        byteToCharMap.put(65, 65);
        byteToCharMap.put(66, 66);
        byteToCharMap.put(67, 67);
        byteToCharMap.put(68, 68);
        byteToCharMap.put(69, 69);
        byteToCharMap.put(70, 70);
        byteToCharMap.put(71, 71);
        byteToCharMap.put(72, 72);
        byteToCharMap.put(73, 73);
        byteToCharMap.put(74, 74);
        byteToCharMap.put(75, 75);
        byteToCharMap.put(76, 76);
        byteToCharMap.put(77, 77);
        byteToCharMap.put(78, 78);
        byteToCharMap.put(79, 79);
        byteToCharMap.put(80, 80);
        byteToCharMap.put(81, 81);
        byteToCharMap.put(82, 82);
        byteToCharMap.put(83, 83);
        byteToCharMap.put(84, 84);
        byteToCharMap.put(85, 85);
        byteToCharMap.put(86, 86);
        byteToCharMap.put(87, 87);
        byteToCharMap.put(88, 88);
        byteToCharMap.put(89, 89);
        byteToCharMap.put(90, 90);
        byteToCharMap.put(91, 91);
        byteToCharMap.put(92, 92);
        byteToCharMap.put(93, 93);
        byteToCharMap.put(94, 94);
        byteToCharMap.put(95, 95);
        byteToCharMap.put(96, 96);
        byteToCharMap.put(97, 97);
        byteToCharMap.put(98, 98);
        byteToCharMap.put(99, 99);
        byteToCharMap.put(100, 100);
        byteToCharMap.put(101, 101);
        byteToCharMap.put(102, 102);
        byteToCharMap.put(103, 103);
        byteToCharMap.put(104, 104);
        byteToCharMap.put(105, 105);
        byteToCharMap.put(106, 106);
        byteToCharMap.put(107, 107);
        byteToCharMap.put(108, 108);
        byteToCharMap.put(109, 109);
        byteToCharMap.put(110, 110);
        byteToCharMap.put(111, 111);
        byteToCharMap.put(112, 112);
        byteToCharMap.put(113, 113);
        byteToCharMap.put(114, 114);
        byteToCharMap.put(115, 115);
        byteToCharMap.put(116, 116);
        byteToCharMap.put(117, 117);
        byteToCharMap.put(118, 118);
        byteToCharMap.put(119, 119);
        byteToCharMap.put(120, 120);
        byteToCharMap.put(121, 121);
        byteToCharMap.put(122, 122);
        byteToCharMap.put(123, 123);
        byteToCharMap.put(124, 124);
        byteToCharMap.put(125, 125);
        byteToCharMap.put(126, 126);
        byteToCharMap.put(127, 127);
        // From 128 to 159, some bytes map to chars above 255 and the rest keep their own value.
        // For example, 128 gives 8364, 131 gives 402, and 129 and 141 stay 129 and 141. Every
        // moved target here is above 255 and used once, which keeps the inverse one-to-one.
        byteToCharMap.put(128, 8364);
        byteToCharMap.put(129, 129);
        byteToCharMap.put(130, 8218);
        byteToCharMap.put(131, 402);
        byteToCharMap.put(132, 8222);
        byteToCharMap.put(133, 8230);
        byteToCharMap.put(134, 8224);
        byteToCharMap.put(135, 8225);
        byteToCharMap.put(136, 710);
        byteToCharMap.put(137, 8240);
        byteToCharMap.put(138, 138);
        byteToCharMap.put(139, 8249);
        byteToCharMap.put(140, 338);
        byteToCharMap.put(141, 141);
        byteToCharMap.put(142, 142);
        byteToCharMap.put(143, 143);
        byteToCharMap.put(144, 144);
        byteToCharMap.put(145, 8216);
        byteToCharMap.put(146, 8217);
        byteToCharMap.put(147, 8220);
        byteToCharMap.put(148, 8221);
        byteToCharMap.put(149, 8226);
        byteToCharMap.put(150, 8211);
        byteToCharMap.put(151, 8212);
        byteToCharMap.put(152, 732);
        byteToCharMap.put(153, 8482);
        byteToCharMap.put(154, 154);
        byteToCharMap.put(155, 8250);
        byteToCharMap.put(156, 339);
        byteToCharMap.put(157, 157);
        byteToCharMap.put(158, 158);
        byteToCharMap.put(159, 376);
        // From 160 through 194 every byte maps to itself again.
        byteToCharMap.put(160, 160);
        byteToCharMap.put(161, 161);
        byteToCharMap.put(162, 162);
        byteToCharMap.put(163, 163);
        byteToCharMap.put(164, 164);
        byteToCharMap.put(165, 165);
        byteToCharMap.put(166, 166);
        byteToCharMap.put(167, 167);
        byteToCharMap.put(168, 168);
        byteToCharMap.put(169, 169);
        byteToCharMap.put(170, 170);
        byteToCharMap.put(171, 171);
        byteToCharMap.put(172, 172);
        byteToCharMap.put(173, 173);
        byteToCharMap.put(174, 174);
        byteToCharMap.put(175, 175);
        byteToCharMap.put(176, 176);
        byteToCharMap.put(177, 177);
        byteToCharMap.put(178, 178);
        byteToCharMap.put(179, 179);
        byteToCharMap.put(180, 180);
        byteToCharMap.put(181, 181);
        byteToCharMap.put(182, 182);
        byteToCharMap.put(183, 183);
        byteToCharMap.put(184, 184);
        byteToCharMap.put(185, 185);
        byteToCharMap.put(186, 186);
        byteToCharMap.put(187, 187);
        byteToCharMap.put(188, 188);
        byteToCharMap.put(189, 189);
        byteToCharMap.put(190, 190);
        byteToCharMap.put(191, 191);
        byteToCharMap.put(192, 192);
        byteToCharMap.put(193, 193);
        byteToCharMap.put(194, 194);
        // In 195..255 most bytes keep their value, but some move to chars between 258 and 803
        // (e.g. 195 to 258, 204 to 768), and 254 moves to 8363. A new target added here must
        // differ from every other value in the table, or the inverse loop below loses one byte.
        byteToCharMap.put(195, 258);
        byteToCharMap.put(196, 196);
        byteToCharMap.put(197, 197);
        byteToCharMap.put(198, 198);
        byteToCharMap.put(199, 199);
        byteToCharMap.put(200, 200);
        byteToCharMap.put(201, 201);
        byteToCharMap.put(202, 202);
        byteToCharMap.put(203, 203);
        byteToCharMap.put(204, 768);
        byteToCharMap.put(205, 205);
        byteToCharMap.put(206, 206);
        byteToCharMap.put(207, 207);
        byteToCharMap.put(208, 272);
        byteToCharMap.put(209, 209);
        byteToCharMap.put(210, 777);
        byteToCharMap.put(211, 211);
        byteToCharMap.put(212, 212);
        byteToCharMap.put(213, 416);
        byteToCharMap.put(214, 214);
        byteToCharMap.put(215, 215);
        byteToCharMap.put(216, 216);
        byteToCharMap.put(217, 217);
        byteToCharMap.put(218, 218);
        byteToCharMap.put(219, 219);
        byteToCharMap.put(220, 220);
        byteToCharMap.put(221, 431);
        byteToCharMap.put(222, 771);
        byteToCharMap.put(223, 223);
        byteToCharMap.put(224, 224);
        byteToCharMap.put(225, 225);
        byteToCharMap.put(226, 226);
        byteToCharMap.put(227, 259);
        byteToCharMap.put(228, 228);
        byteToCharMap.put(229, 229);
        byteToCharMap.put(230, 230);
        byteToCharMap.put(231, 231);
        byteToCharMap.put(232, 232);
        byteToCharMap.put(233, 233);
        byteToCharMap.put(234, 234);
        byteToCharMap.put(235, 235);
        byteToCharMap.put(236, 769);
        byteToCharMap.put(237, 237);
        byteToCharMap.put(238, 238);
        byteToCharMap.put(239, 239);
        byteToCharMap.put(240, 273);
        byteToCharMap.put(241, 241);
        byteToCharMap.put(242, 803);
        byteToCharMap.put(243, 243);
        byteToCharMap.put(244, 244);
        byteToCharMap.put(245, 417);
        byteToCharMap.put(246, 246);
        byteToCharMap.put(247, 247);
        byteToCharMap.put(248, 248);
        byteToCharMap.put(249, 249);
        byteToCharMap.put(250, 250);
        byteToCharMap.put(251, 251);
        byteToCharMap.put(252, 252);
        byteToCharMap.put(253, 432);
        byteToCharMap.put(254, 8363);
        byteToCharMap.put(255, 255);
        
        // Builds the reverse map from the forward one. If two bytes ever mapped to the same char,
        // the entry that HashMap iterates last would win, and that order is not key order. Chars
        // in 128..255 whose own byte was moved elsewhere, such as 128 or 195, never become keys
        // here, so encodeChar cannot find them.
        for(Map.Entry<Integer,Integer>entry:byteToCharMap.entrySet())
        {
            charToByteMap.put(entry.getValue(),entry.getKey());
        }
    }

    public BlockCopier()
    {
        // Hands the fixed number 1258 to the base class. Nothing else is set up per instance,
        // since the lookup tables are static and already filled.
        super(1258);
    }

    @Override
    protected final char decodeByte(byte b)
    {
    	// b&255 turns the signed byte into 0..255 before the lookup, so byte -128 looks up key 128
    	// and yields char 8364. Without the mask, negative bytes would miss every key, and
    	// intValue() would throw on the null result.
    	return (char)byteToCharMap.get(b&255).intValue();
    }

    /**
     * Never throws for an unmapped char. It returns the table's exact inverse when there is one,
     * otherwise the fullwidth fallback, otherwise 0x3f.
     */
    @Override
    protected final byte encodeChar(char c)
    {
        // The stored value is an int up to 255, and byteValue() keeps its low eight bits. So char
        // 8364 gives 128, returned as byte -128, which decodeByte masks back to 128 and turns into
        // 8364 again.
        if(charToByteMap.containsKey((int)c)) 
        	return charToByteMap.get((int)c).byteValue();
        else
        {
	        // Fullwidth forms fall back to their ASCII counterparts
	        switch (c)
	        {
	            // Each case returns the code unit minus 0xFEE0. For example, 0xFF01 minus 0xFEE0
	            // is 0x21, which is 33. All returned values are below 128, so decoding the byte
	            // gives the plain char, not the fullwidth one; this direction does not round-trip.
	            case '！'://FF01
	                return 33;
	            case '＂'://FF02
	                return 34;
	            case '＃'://FF03
	                return 35;
	            case '＄'://FF04
	                return 36;
	            case '％'://FF05
	                return 37;
	            case '＆'://FF06
	                return 38;
	            case '＇'://FF07
	                return 39;
	            case '（'://FF08
	                return 40;
	            case '）'://FF09
	                return 41;
	            case '＊'://FF0A
	                return 42;
	            case '＋'://FF0B
	                return 43;
	            case '，'://FF0C
	                return 44;
	            case '－'://FF0D
	                return 45;
	            case '．'://FF0E
	                return 46;
	            case '／'://FF0F
	                return 47;
	            case '０'://FF10
	                return 48;
	            case '１'://FF11
	                return 49;
	            case '２'://FF12
	                return 50;
	            case '３'://FF13
	                return 51;
	            case '４'://FF14
	                return 52;
	            case '５'://FF15
	                return 53;
	            case '６'://FF16
	                return 54;
	            case '７'://FF17
	                return 55;
	            case '８'://FF18
	                return 56;
	            case '９'://FF19
	                return 57;
	            case '：'://FF1A
	                return 58;
	            case '；'://FF1B
	                return 59;
	            case '＜'://FF1C
	                return 60;
	            case '＝'://FF1D
	                return 61;
	            case '＞'://FF1E
	                return 62;
	            // 0xFF1F has no case of its own. It reaches the default 0x3f, which is the same
	            // byte the offset rule would give (0xFF1F minus 0xFEE0 is 0x3F).
	            case '＠'://FF20
	                return 64;
	            case 'Ａ'://FF21
	                return 65;
	            case 'Ｂ'://FF22
	                return 66;
	            case 'Ｃ'://FF23
	                return 67;
	            case 'Ｄ'://FF24
	                return 68;
	            case 'Ｅ'://FF25
	                return 69;
	            case 'Ｆ'://FF26
	                return 70;
	            case 'Ｇ'://FF27
	                return 71;
	            case 'Ｈ'://FF28
	                return 72;
	            case 'Ｉ'://FF29
	                return 73;
	            case 'Ｊ'://FF2A
	                return 74;
	            case 'Ｋ'://FF2B
	                return 75;
	            case 'Ｌ'://FF2C
	                return 76;
	            case 'Ｍ'://FF2D
	                return 77;
	            case 'Ｎ'://FF2E
	                return 78;
	            case 'Ｏ'://FF2F
	                return 79;
	            case 'Ｐ'://FF30
	                return 80;
	            case 'Ｑ'://FF31
	                return 81;
	            case 'Ｒ'://FF32
	                return 82;
	            case 'Ｓ'://FF33
	                return 83;
	            case 'Ｔ'://FF34
	                return 84;
	            case 'Ｕ'://FF35
	                return 85;
	            case 'Ｖ'://FF36
	                return 86;
	            case 'Ｗ'://FF37
	                return 87;
	            case 'Ｘ'://FF38
	                return 88;
	            case 'Ｙ'://FF39
	                return 89;
	            case 'Ｚ'://FF3A
	                return 90;
	            case '［'://FF3B
	                return 91;
	            case '＼'://FF3C
	                return 92;
	            case '］'://FF3D
	                return 93;
	            case '＾'://FF3E
	                return 94;
	            case '＿'://FF3F
	                return 95;
	            case '｀'://FF40
	                return 96;
	            case 'ａ'://FF41
	                return 97;
	            case 'ｂ'://FF42
	                return 98;
	            case 'ｃ'://FF43
	                return 99;
	            case 'ｄ'://FF44
	                return 100;
	            case 'ｅ'://FF45
	                return 101;
	            case 'ｆ'://FF46
	                return 102;
	            case 'ｇ'://FF47
	                return 103;
	            case 'ｈ'://FF48
	                return 104;
	            case 'ｉ'://FF49
	                return 105;
	            case 'ｊ'://FF4A
	                return 106;
	            case 'ｋ'://FF4B
	                return 107;
	            case 'ｌ'://FF4C
	                return 108;
	            case 'ｍ'://FF4D
	                return 109;
	            case 'ｎ'://FF4E
	                return 110;
	            case 'ｏ'://FF4F
	                return 111;
	            case 'ｐ'://FF50
	                return 112;
	            case 'ｑ'://FF51
	                return 113;
	            case 'ｒ'://FF52
	                return 114;
	            case 'ｓ'://FF53
	                return 115;
	            case 'ｔ'://FF54
	                return 116;
	            case 'ｕ'://FF55
	                return 117;
	            case 'ｖ'://FF56
	                return 118;
	            case 'ｗ'://FF57
	                return 119;
	            case 'ｘ'://FF58
	                return 120;
	            case 'ｙ'://FF59
	                return 121;
	            case 'ｚ'://FF5A
	                return 122;
	            case '｛'://FF5B
	                return 123;
	            case '｜'://FF5C
	                return 124;
	            case '｝'://FF5D
	                return 125;
	            case '～'://FF5E
	                 // This is the last listed form. Chars from 0xFF5F upward, like any other char
	                 // below 0xFF01, fall through to the default.
	                 return 126;
	        }
	
	        // Reached by every char that is neither in the inverse map nor a listed fullwidth
	        // form. All such chars collapse to this one byte and cannot be told apart after
	        // decoding.
	        return 0x3f;
        }
    }
}
