/*
 * Converts single bytes to Java chars and back using one fixed table. A static initializer fills a
 * byte-to-char map for every unsigned byte value from 0 through 255, then builds the reverse
 * char-to-byte map from it. The class overrides two hooks of ByteCharCoderBase. decodeByte is a
 * plain lookup in the first map. encodeChar tries the reverse map first; for characters the
 * reverse map lacks, it falls through a switch of extra characters to fixed bytes, ending in a
 * default byte. All state is static, written once at class load and only read afterwards.
 */
package app.forms.core.host.data.text.charset.ebcdic;

import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold no fields of their own, so every instance reads the same two static tables.
 */
public class Action extends ByteCharCoderBase 
{
	/**
	 * Keys are unsigned byte values 0 to 255, not signed Java bytes, and values are UTF-16 code
	 * units. Every key in that range is put below, so a lookup with a masked byte always finds an
	 * entry.
	 */
	private static HashMap<Integer, Integer> byteToCharMap = new HashMap();
	/**
	 * Never filled by hand; it is derived from byteToCharMap in the static block. Its values are
	 * ints from 0 to 255 and must be narrowed to byte when returned.
	 */
	private static HashMap<Integer, Integer> charToByteMap = new HashMap();
	
	/**
	 * Runs once, when the class is loaded, before any instance can call the hooks. The inversion
	 * loop must stay after the last put; an entry added after the loop would have no reverse
	 * entry, and encodeChar would miss it.
	 */
	static
	{
	    // Keys go in order 0 to 255 with no gap. Removing one would make decodeByte unbox a null
	    // for that byte and throw.
	    byteToCharMap.put(0,0);
	    byteToCharMap.put(1,1);
	    byteToCharMap.put(2,2);
	    byteToCharMap.put(3,3);
	    byteToCharMap.put(4,0x009C);
	    byteToCharMap.put(5,0x0009);
	    byteToCharMap.put(6,0x0086);
	    byteToCharMap.put(7,0x007F);
	    byteToCharMap.put(8,0x0097);
	    byteToCharMap.put(9,0x008D);
	    byteToCharMap.put(10,0x008E);
	    byteToCharMap.put(11,0x000B);
	    byteToCharMap.put(12,0x000C);
	    byteToCharMap.put(13,0x000D);
	    byteToCharMap.put(14,0x000E);
	    byteToCharMap.put(15,0x000F);
	    byteToCharMap.put(16,0x0010);
	    byteToCharMap.put(17,0x0011);
	    byteToCharMap.put(18,0x0012);
	    byteToCharMap.put(19,0x0013);
	    byteToCharMap.put(20,0x009D);
	    byteToCharMap.put(21,0x0085);
	    byteToCharMap.put(22,0x0008);
	    byteToCharMap.put(23,0x0087);
	    byteToCharMap.put(24,0x0018);
	    byteToCharMap.put(25,0x0019);
	    byteToCharMap.put(26,0x0092);
	    byteToCharMap.put(27,0x008F);
	    byteToCharMap.put(28,0x001C);
	    byteToCharMap.put(29,0x001D);
	    byteToCharMap.put(30,0x001E);
	    byteToCharMap.put(31,0x001F);
	    byteToCharMap.put(32,0x0080);
	    byteToCharMap.put(33,0x0081);
	    byteToCharMap.put(34,0x0082);
	    byteToCharMap.put(35,0x0083);
	    byteToCharMap.put(36,0x0084);
	    byteToCharMap.put(37,0x000A);
	    byteToCharMap.put(38,0x0017);
	    byteToCharMap.put(39,0x001B);
	    byteToCharMap.put(40,0x0088);
	    byteToCharMap.put(41,0x0089);
	    byteToCharMap.put(42,0x008A);
	    byteToCharMap.put(43,0x008B);
	    byteToCharMap.put(44,0x008C);
	    byteToCharMap.put(45,0x0005);
	    byteToCharMap.put(46,0x0006);
	    byteToCharMap.put(47,0x0007);
	    byteToCharMap.put(48,0x0090);
	    byteToCharMap.put(49,0x0091);
	    byteToCharMap.put(50,0x0016);
	    byteToCharMap.put(51,0x0093);
	    byteToCharMap.put(52,0x0094);
	    byteToCharMap.put(53,0x0095);
	    byteToCharMap.put(54,0x0096);
	    byteToCharMap.put(55,0x0004);
	    byteToCharMap.put(56,0x0098);
	    byteToCharMap.put(57,0x0099);
	    byteToCharMap.put(58,0x009A);
	    byteToCharMap.put(59,0x009B);
	    byteToCharMap.put(60,0x0014);
	    byteToCharMap.put(61,0x0015);
	    byteToCharMap.put(62,0x009E);
	    byteToCharMap.put(63,0x001A);
	    byteToCharMap.put(64,0x0020);
	    byteToCharMap.put(65,0x00A0);
	    byteToCharMap.put(66,0x00E2);
	    byteToCharMap.put(67,0x00E4);
	    byteToCharMap.put(68,0x0040);
	    byteToCharMap.put(69,0x00E1);
	    byteToCharMap.put(70,0x00E3);
	    byteToCharMap.put(71,0x00E5);
	    byteToCharMap.put(72,0x005C);
	    byteToCharMap.put(73,0x00F1);
	    byteToCharMap.put(74,0x00B0);
	    byteToCharMap.put(75,0x002E);
	    byteToCharMap.put(76,0x003C);
	    byteToCharMap.put(77,0x0028);
	    byteToCharMap.put(78,0x002B);
	    byteToCharMap.put(79,0x0021);
	    byteToCharMap.put(80,0x0026);
	    byteToCharMap.put(81,0x007B);
	    byteToCharMap.put(82,0x00EA);
	    byteToCharMap.put(83,0x00EB);
	    byteToCharMap.put(84,0x007D);
	    byteToCharMap.put(85,0x00ED);
	    byteToCharMap.put(86,0x00EE);
	    byteToCharMap.put(87,0x00EF);
	    byteToCharMap.put(88,0x00EC);
	    byteToCharMap.put(89,0x00DF);
	    byteToCharMap.put(90,0x00A7);
	    byteToCharMap.put(91,0x0024);
	    byteToCharMap.put(92,0x002A);
	    byteToCharMap.put(93,0x0029);
	    byteToCharMap.put(94,0x003B);
	    byteToCharMap.put(95,0x005E);
	    byteToCharMap.put(96,0x002D);
	    byteToCharMap.put(97,0x002F);
	    byteToCharMap.put(98,0x00C2);
	    byteToCharMap.put(99,0x00C4);
	    byteToCharMap.put(100,0x00C0);
	    byteToCharMap.put(101,0x00C1);
	    byteToCharMap.put(102,0x00C3);
	    byteToCharMap.put(103,0x00C5);
	    byteToCharMap.put(104,0x00C7);
	    byteToCharMap.put(105,0x00D1);
	    byteToCharMap.put(106,0x00F9);
	    byteToCharMap.put(107,0x002C);
	    byteToCharMap.put(108,0x0025);
	    byteToCharMap.put(109,0x005F);
	    byteToCharMap.put(110,0x003E);
	    byteToCharMap.put(111,0x003F);
	    byteToCharMap.put(112,0x00F8);
	    byteToCharMap.put(113,0x00C9);
	    byteToCharMap.put(114,0x00CA);
	    byteToCharMap.put(115,0x00CB);
	    byteToCharMap.put(116,0x00C8);
	    byteToCharMap.put(117,0x00CD);
	    byteToCharMap.put(118,0x00CE);
	    byteToCharMap.put(119,0x00CF);
	    byteToCharMap.put(120,0x00CC);
	    byteToCharMap.put(121,0x00B5);
	    byteToCharMap.put(122,0x003A);
	    byteToCharMap.put(123,0x00A3);
	    byteToCharMap.put(124,0x00E0);
	    byteToCharMap.put(125,0x0027);
	    byteToCharMap.put(126,0x003D);
	    byteToCharMap.put(127,0x0022);
	    byteToCharMap.put(128,0x00D8);
	    byteToCharMap.put(129,0x0061);
	    byteToCharMap.put(130,0x0062);
	    byteToCharMap.put(131,0x0063);
	    byteToCharMap.put(132,0x0064);
	    byteToCharMap.put(133,0x0065);
	    byteToCharMap.put(134,0x0066);
	    byteToCharMap.put(135,0x0067);
	    byteToCharMap.put(136,0x0068);
	    byteToCharMap.put(137,0x0069);
	    byteToCharMap.put(138,0x00AB);
	    byteToCharMap.put(139,0x00BB);
	    byteToCharMap.put(140,0x00F0);
	    byteToCharMap.put(141,0x00FD);
	    byteToCharMap.put(142,0x00FE);
	    byteToCharMap.put(143,0x00B1);
	    byteToCharMap.put(144,0x005B);
	    byteToCharMap.put(145,0x006A);
	    byteToCharMap.put(146,0x006B);
	    byteToCharMap.put(147,0x006C);
	    byteToCharMap.put(148,0x006D);
	    byteToCharMap.put(149,0x006E);
	    byteToCharMap.put(150,0x006F);
	    byteToCharMap.put(151,0x0070);
	    byteToCharMap.put(152,0x0071);
	    byteToCharMap.put(153,0x0072);
	    byteToCharMap.put(154,0x00AA);
	    byteToCharMap.put(155,0x00BA);
	    byteToCharMap.put(156,0x00E6);
	    byteToCharMap.put(157,0x00B8);
	    byteToCharMap.put(158,0x00C6);
	    // A value above 0xFF still fits in a char's 16 bits, so the cast in decodeByte keeps it
	    // intact.
	    byteToCharMap.put(159,0x20AC);
	    byteToCharMap.put(160,0x0060);
	    byteToCharMap.put(161,0x00A8);
	    byteToCharMap.put(162,0x0073);
	    byteToCharMap.put(163,0x0074);
	    byteToCharMap.put(164,0x0075);
	    byteToCharMap.put(165,0x0076);
	    byteToCharMap.put(166,0x0077);
	    byteToCharMap.put(167,0x0078);
	    byteToCharMap.put(168,0x0079);
	    byteToCharMap.put(169,0x007A);
	    byteToCharMap.put(170,0x00A1);
	    byteToCharMap.put(171,0x00BF);
	    byteToCharMap.put(172,0x00D0);
	    byteToCharMap.put(173,0x00DD);
	    byteToCharMap.put(174,0x00DE);
	    byteToCharMap.put(175,0x00AE);
	    byteToCharMap.put(176,0x00A2);
	    byteToCharMap.put(177,0x0023);
	    byteToCharMap.put(178,0x00A5);
	    byteToCharMap.put(179,0x00B7);
	    byteToCharMap.put(180,0x00A9);
	    byteToCharMap.put(181,0x005D);
	    byteToCharMap.put(182,0x00B6);
	    byteToCharMap.put(183,0x00BC);
	    byteToCharMap.put(184,0x00BD);
	    byteToCharMap.put(185,0x00BE);
	    byteToCharMap.put(186,0x00AC);
	    byteToCharMap.put(187,0x007C);
	    byteToCharMap.put(188,0x00AF);
	    byteToCharMap.put(189,0x007E);
	    byteToCharMap.put(190,0x00B4);
	    byteToCharMap.put(191,0x00D7);
	    byteToCharMap.put(192,0x00E9);
	    byteToCharMap.put(193,0x0041);	
	    byteToCharMap.put(194,0x0042);	
	    byteToCharMap.put(195,0x0043);	
	    byteToCharMap.put(196,0x0044);	
	    byteToCharMap.put(197,0x0045);	
	    byteToCharMap.put(198,0x0046);	
	    byteToCharMap.put(199,0x0047);	
	    byteToCharMap.put(200,0x0048);	
	    byteToCharMap.put(201,0x0049);	
	    byteToCharMap.put(202,0x00AD);
	    byteToCharMap.put(203,0x00F4);
	    byteToCharMap.put(204,0x00F6);
	    byteToCharMap.put(205,0x00F2);
	    byteToCharMap.put(206,0x00F3);
	    byteToCharMap.put(207,0x00F5);
	    byteToCharMap.put(208,0x00E8);
	    byteToCharMap.put(209,0x004A);	
	    byteToCharMap.put(210,0x004B);	
	    byteToCharMap.put(211,0x004C);	
	    byteToCharMap.put(212,0x004D);	
	    byteToCharMap.put(213,0x004E);	
	    byteToCharMap.put(214,0x004F);	
	    byteToCharMap.put(215,0x0050);	
	    byteToCharMap.put(216,0x0051);	
	    byteToCharMap.put(217,0x0052);	
	    byteToCharMap.put(218,0x00B9);
	    byteToCharMap.put(219,0x00FB);
	    byteToCharMap.put(220,0x00FC);
	    byteToCharMap.put(221,0x00A6);
	    byteToCharMap.put(222,0x00FA);
	    byteToCharMap.put(223,0x00FF);
	    byteToCharMap.put(224,0x00E7);
	    byteToCharMap.put(225,0x00F7);
	    byteToCharMap.put(226,0x0053);
	    byteToCharMap.put(227,0x0054);
	    byteToCharMap.put(228,0x0055);
	    byteToCharMap.put(229,0x0056);
	    byteToCharMap.put(230,0x0057);
	    byteToCharMap.put(231,0x0058);
	    byteToCharMap.put(232,0x0059);
	    byteToCharMap.put(233,0x005A);
	    byteToCharMap.put(234,0x00B2);
	    byteToCharMap.put(235,0x00D4);
	    byteToCharMap.put(236,0x00D6);
	    byteToCharMap.put(237,0x00D2);
	    byteToCharMap.put(238,0x00D3);
	    byteToCharMap.put(239,0x00D5);
	    byteToCharMap.put(240,0x0030);		
	    byteToCharMap.put(241,0x0031);		
	    byteToCharMap.put(242,0x0032);		
	    byteToCharMap.put(243,0x0033);		
	    byteToCharMap.put(244,0x0034);		
	    byteToCharMap.put(245,0x0035);		
	    byteToCharMap.put(246,0x0036);		
	    byteToCharMap.put(247,0x0037);		
	    byteToCharMap.put(248,0x0038);		
	    byteToCharMap.put(249,0x0039);		
	    byteToCharMap.put(250,0x00B3);
	    byteToCharMap.put(251,0x00DB);
	    byteToCharMap.put(252,0x00DC);
	    byteToCharMap.put(253,0x00D9);
	    byteToCharMap.put(254,0x00DA);
	    byteToCharMap.put(255,0x009F);
		// Swaps key and value for each entry. If two bytes ever carried the same char, HashMap
		// iteration order would decide which byte wins. Keeping the values distinct keeps
		// char-to-byte-to-char round trips stable.
		for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet()) 
		{
			charToByteMap.put(entry.getValue(), entry.getKey());
		}
	}
	
	/**
	 * The only setup is the number handed to the base constructor; both tables are already built
	 * by the static block.
	 */
	public Action() 
	{
		super(1147);
	}

	@Override
	protected final char decodeByte(byte b) 
	{
		// Java bytes are signed, so masking is needed to reach the 0 to 255 keys. For example,
		// (byte)0xC1 is -63, and -63 & 0xFF = 193, which the table maps to 0x0041. Without the
		// mask, negative keys would miss and unboxing would throw.
		return (char)Integer.valueOf(byteToCharMap.get(b & 0xFF)).intValue();
	}

	@Override
	protected final byte encodeChar(char c) 
	{
		// The char is cast to int so the key boxes to Integer and matches the map's keys. A plain
		// char would box to Character and never match.
		if (charToByteMap.containsKey((int)c)) 
		{
			// byteValue narrows the stored 0 to 255 value to a signed byte. For example, '0' gives
			// 240, which becomes -16; decodeByte masks it back to 240 and returns '0', so the
			// round trip holds.
			return Integer.valueOf(charToByteMap.get((int)c)).byteValue();
		}

		// Characters outside the table: full-width forms fall back to the byte of their
		// ASCII counterpart, everything else becomes the byte for '?'.
		switch (c) 
		{
		  // This switch is reached only when the reverse table misses, so a case for a char the
		  // table already holds would never run. Literals up to 0x7F fit in a byte as they stand.
		  // Literals from 0x80 up need the explicit (byte) cast, because an int constant outside
		  // the byte range does not narrow implicitly.
		  case '！': return 0x004F; 
		  case '＂': return 0x007F;
		  // For example, 0xB1 is 177, which the byte table decodes to 0x0023. The fallback
		  // therefore lands on the byte whose decoded char is the plain form. Decoding never
		  // restores the full-width char, so this direction is one-way.
		  case '＃': return (byte)0x00B1;
		  case '＄': return 0x005B;
		  case '％': return 0x006C;
		  case '＆': return 0x0050;
		  case '＇': return 0x007D;
		  case '（': return 0x004D;
		  case '）': return 0x005D;
		  case '＊': return 0x005C;
		  case '＋': return 0x004E;
		  case '，': return 0x006B;
		  case '－': return 0x0060;
		  case '．': return 0x004B;
		  case '／': return 0x0061;
		  // Digits map to 0xF0 through 0xF9, that is 240 through 249, which the table decodes to
		  // 0x0030 through 0x0039.
		  case '０': return (byte)0x00F0;
		  case '１': return (byte)0x00F1;
		  case '２': return (byte)0x00F2;
		  case '３': return (byte)0x00F3;
		  case '４': return (byte)0x00F4;
		  case '５': return (byte)0x00F5;
		  case '６': return (byte)0x00F6;
		  case '７': return (byte)0x00F7;
		  case '８': return (byte)0x00F8;
		  case '９': return (byte)0x00F9;
		  case '：': return 0x007A;
		  case '；': return 0x005E;
		  case '＜': return 0x004C;
		  case '＝': return 0x007E;
		  case '＞': return 0x006E;
		  case '＠': return 0x0044;
		  case 'Ａ': return (byte)0x00C1;
		  case 'Ｂ': return (byte)0x00C2;
		  case 'Ｃ': return (byte)0x00C3;
		  case 'Ｄ': return (byte)0x00C4;
		  case 'Ｅ': return (byte)0x00C5;
		  case 'Ｆ': return (byte)0x00C6;
		  case 'Ｇ': return (byte)0x00C7;
		  case 'Ｈ': return (byte)0x00C8;
		  case 'Ｉ': return (byte)0x00C9;
		  case 'Ｊ': return (byte)0x00D1;
		  case 'Ｋ': return (byte)0x00D2;
		  case 'Ｌ': return (byte)0x00D3;
		  case 'Ｍ': return (byte)0x00D4;
		  case 'Ｎ': return (byte)0x00D5;
		  case 'Ｏ': return (byte)0x00D6;
		  case 'Ｐ': return (byte)0x00D7;
		  case 'Ｑ': return (byte)0x00D8;
		  case 'Ｒ': return (byte)0x00D9;
		  case 'Ｓ': return (byte)0x00E2;
		  case 'Ｔ': return (byte)0x00E3;
		  case 'Ｕ': return (byte)0x00E4;
		  case 'Ｖ': return (byte)0x00E5;
		  case 'Ｗ': return (byte)0x00E6;
		  case 'Ｘ': return (byte)0x00E7;
		  case 'Ｙ': return (byte)0x00E8;
		  case 'Ｚ': return (byte)0x00E9;
		  // Returns 0x90, which is 144, and the table decodes 144 to 0x005B. The right bracket
		  // case below returns 0xB5, which is 181, decoded to 0x005D.
		  case '［': return (byte)0x0090;
		  case '＼': return 0x0048;
		  case '］': return (byte)0x00B5;
		  case '＾': return 0x005F;
		  case '＿': return 0x006D;
		  case '｀': return (byte)0x00A0;
		  case 'ａ': return (byte)0x0081;
		  case 'ｂ': return (byte)0x0082;
		  case 'ｃ': return (byte)0x0083;
		  case 'ｄ': return (byte)0x0084;
		  case 'ｅ': return (byte)0x0085;
		  case 'ｆ': return (byte)0x0086;
		  case 'ｇ': return (byte)0x0087;
		  case 'ｈ': return (byte)0x0088;
		  case 'ｉ': return (byte)0x0089;
		  case 'ｊ': return (byte)0x0091;
		  case 'ｋ': return (byte)0x0092;
		  case 'ｌ': return (byte)0x0093;
		  case 'ｍ': return (byte)0x0094;
		  case 'ｎ': return (byte)0x0095;
		  case 'ｏ': return (byte)0x0096;
		  case 'ｐ': return (byte)0x0097;
		  case 'ｑ': return (byte)0x0098;
		  case 'ｒ': return (byte)0x0099;
		  case 'ｓ': return (byte)0x00A2;
		  case 'ｔ': return (byte)0x00A3;
		  case 'ｕ': return (byte)0x00A4;
		  case 'ｖ': return (byte)0x00A5;
		  case 'ｗ': return (byte)0x00A6;
		  case 'ｘ': return (byte)0x00A7;
		  case 'ｙ': return (byte)0x00A8;
		  case 'ｚ': return (byte)0x00A9;
		  case '｛': return 0x0051;
		  case '｜': return (byte)0x00BB;
		  case '｝': return 0x0054;
		  case '～': return (byte)0x00BD;
	      // These two cases lie outside the full-width block. U+203E returns 0xBC, which is 188
	      // and decodes to 0x00AF. U+0178 returns 0xE8, which is 232 and decodes to 0x0059. Both
	      // come back as a different char than went in.
	      case '\u203e': return (byte)0x00BC;  
	      case '\u0178': return (byte)0x00E8;
	      
		  // 0x6F is 111. Any char found in neither the reverse table nor the cases gets this byte,
		  // and so does a lone surrogate half, since each call sees one char.
		  default:     return 0x006F;
		}
	}
}
