/*
 * Converts between single bytes and Java chars using one 256-entry lookup table that is built
 * once, when the class loads. The static block fills byteToCharMap with a char code for every byte
 * value from 0 to 255. It then derives charToByteMap by inverting that table, so the two
 * directions cannot disagree. decodeByte reads the forward map directly. encodeChar tries the
 * inverse map first and only then falls back to a switch that maps fullwidth forms onto the bytes
 * of their plain ASCII counterparts, with byte 111 for anything else. Both maps are static, so
 * every instance shares the same tables.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EbcdicCharset extends SingleByteCodec3 {
	
	/**
	 * Forward table keyed by the unsigned byte value (0 to 255), with the Unicode code point as
	 * the value; decodeByte depends on all 256 keys being present.
	 */
	private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
	/**
	 * Inverse of byteToCharMap, filled only by the loop at the end of the static block; anything
	 * put into byteToCharMap after that loop would have no entry here for encoding.
	 */
	private static HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();
	
	static {
		// 初始化编码转换的unicode映射表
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
		byteToCharMap.put(66, 1106);
		byteToCharMap.put(67, 1107);
		byteToCharMap.put(68, 1105);
		byteToCharMap.put(69, 1108);
		byteToCharMap.put(70, 1109);
		byteToCharMap.put(71, 1110);
		byteToCharMap.put(72, 1111);
		byteToCharMap.put(73, 1112);
		byteToCharMap.put(74, 91);
		byteToCharMap.put(75, 46);
		byteToCharMap.put(76, 60);
		byteToCharMap.put(77, 40);
		byteToCharMap.put(78, 43);
		byteToCharMap.put(79, 33);
		byteToCharMap.put(80, 38);
		byteToCharMap.put(81, 1113);
		byteToCharMap.put(82, 1114);
		byteToCharMap.put(83, 1115);
		byteToCharMap.put(84, 1116);
		byteToCharMap.put(85, 1118);
		byteToCharMap.put(86, 1119);
		byteToCharMap.put(87, 1066);
		byteToCharMap.put(88, 8470);
		byteToCharMap.put(89, 1026);
		byteToCharMap.put(90, 93);
		byteToCharMap.put(91, 36);
		byteToCharMap.put(92, 42);
		byteToCharMap.put(93, 41);
		byteToCharMap.put(94, 59);
		byteToCharMap.put(95, 94);
		byteToCharMap.put(96, 45);
		byteToCharMap.put(97, 47);
		byteToCharMap.put(98, 1027);
		byteToCharMap.put(99, 1025);
		byteToCharMap.put(100, 1028);
		byteToCharMap.put(101, 1029);
		byteToCharMap.put(102, 1030);
		byteToCharMap.put(103, 1031);
		byteToCharMap.put(104, 1032);
		byteToCharMap.put(105, 1033);
		byteToCharMap.put(106, 124);
		byteToCharMap.put(107, 44);
		byteToCharMap.put(108, 37);
		byteToCharMap.put(109, 95);
		byteToCharMap.put(110, 62);
		byteToCharMap.put(111, 63);
		byteToCharMap.put(112, 1034);
		byteToCharMap.put(113, 1035);
		byteToCharMap.put(114, 1036);
		byteToCharMap.put(115, 173);
		byteToCharMap.put(116, 1038);
		byteToCharMap.put(117, 1039);
		byteToCharMap.put(118, 1102);
		byteToCharMap.put(119, 1072);
		byteToCharMap.put(120, 1073);
		byteToCharMap.put(121, 96);
		byteToCharMap.put(122, 58);
		byteToCharMap.put(123, 35);
		byteToCharMap.put(124, 64);
		byteToCharMap.put(125, 39);
		byteToCharMap.put(126, 61);
		byteToCharMap.put(127, 34);
		byteToCharMap.put(128, 1094);
		byteToCharMap.put(129, 97);
		byteToCharMap.put(130, 98);
		byteToCharMap.put(131, 99);
		byteToCharMap.put(132, 100);
		byteToCharMap.put(133, 101);
		byteToCharMap.put(134, 102);
		byteToCharMap.put(135, 103);
		byteToCharMap.put(136, 104);
		byteToCharMap.put(137, 105);
		byteToCharMap.put(138, 1076);
		byteToCharMap.put(139, 1077);
		byteToCharMap.put(140, 1092);
		byteToCharMap.put(141, 1075);
		byteToCharMap.put(142, 1093);
		byteToCharMap.put(143, 1080);
		byteToCharMap.put(144, 1081);
		byteToCharMap.put(145, 106);
		byteToCharMap.put(146, 107);
		byteToCharMap.put(147, 108);
		byteToCharMap.put(148, 109);
		byteToCharMap.put(149, 110);
		byteToCharMap.put(150, 111);
		byteToCharMap.put(151, 112);
		byteToCharMap.put(152, 113);
		byteToCharMap.put(153, 114);
		byteToCharMap.put(154, 1082);
		byteToCharMap.put(155, 1083);
		byteToCharMap.put(156, 1084);
		byteToCharMap.put(157, 1085);
		byteToCharMap.put(158, 1086);
		byteToCharMap.put(159, 1087);
		byteToCharMap.put(160, 1103);
		byteToCharMap.put(161, 126);
		byteToCharMap.put(162, 115);
		byteToCharMap.put(163, 116);
		byteToCharMap.put(164, 117);
		byteToCharMap.put(165, 118);
		byteToCharMap.put(166, 119);
		byteToCharMap.put(167, 120);
		byteToCharMap.put(168, 121);
		byteToCharMap.put(169, 122);
		byteToCharMap.put(170, 1088);
		byteToCharMap.put(171, 1089);
		byteToCharMap.put(172, 1090);
		byteToCharMap.put(173, 1091);
		byteToCharMap.put(174, 1078);
		byteToCharMap.put(175, 1074);
		byteToCharMap.put(176, 1100);
		byteToCharMap.put(177, 1099);
		byteToCharMap.put(178, 1079);
		byteToCharMap.put(179, 1096);
		byteToCharMap.put(180, 1101);
		byteToCharMap.put(181, 1097);
		byteToCharMap.put(182, 1095);
		byteToCharMap.put(183, 1098);
		byteToCharMap.put(184, 1070);
		byteToCharMap.put(185, 1040);
		byteToCharMap.put(186, 1041);
		byteToCharMap.put(187, 1062);
		byteToCharMap.put(188, 1044);
		byteToCharMap.put(189, 1045);
		byteToCharMap.put(190, 1060);
		byteToCharMap.put(191, 1043);
		byteToCharMap.put(192, 123);
		byteToCharMap.put(193, 65);
		byteToCharMap.put(194, 66);
		byteToCharMap.put(195, 67);
		byteToCharMap.put(196, 68);
		byteToCharMap.put(197, 69);
		byteToCharMap.put(198, 70);
		byteToCharMap.put(199, 71);
		byteToCharMap.put(200, 72);
		byteToCharMap.put(201, 73);
		byteToCharMap.put(202, 1061);
		byteToCharMap.put(203, 1048);
		byteToCharMap.put(204, 1049);
		byteToCharMap.put(205, 1050);
		byteToCharMap.put(206, 1051);
		byteToCharMap.put(207, 1052);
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
		byteToCharMap.put(218, 1053);
		byteToCharMap.put(219, 1054);
		byteToCharMap.put(220, 1055);
		byteToCharMap.put(221, 1071);
		byteToCharMap.put(222, 1056);
		byteToCharMap.put(223, 1057);
		byteToCharMap.put(224, 92);
		byteToCharMap.put(225, 164);
		byteToCharMap.put(226, 83);
		byteToCharMap.put(227, 84);
		byteToCharMap.put(228, 85);
		byteToCharMap.put(229, 86);
		byteToCharMap.put(230, 87);
		byteToCharMap.put(231, 88);
		byteToCharMap.put(232, 89);
		byteToCharMap.put(233, 90);
		byteToCharMap.put(234, 1058);
		byteToCharMap.put(235, 1059);
		byteToCharMap.put(236, 1046);
		byteToCharMap.put(237, 1042);
		byteToCharMap.put(238, 1068);
		byteToCharMap.put(239, 1067);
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
		byteToCharMap.put(250, 1047);
		byteToCharMap.put(251, 1064);
		byteToCharMap.put(252, 1069);
		byteToCharMap.put(253, 1065);
		byteToCharMap.put(254, 1063);
		byteToCharMap.put(255, 159);		
		// Inverts the forward map, so each char code becomes a key that points back at its byte.
		// If two bytes ever mapped to the same char, whichever one the HashMap iteration visits
		// last would overwrite the other, and the encoded byte would then depend on iteration
		// order.
		for (Iterator<Map.Entry<Integer, Integer>> iterator = byteToCharMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Integer, Integer> entry = iterator.next();
			charToByteMap.put(entry.getValue(), entry.getKey());
		}
	}
	
	/**
	 * Passes 20880 to the SingleByteCodec3 constructor; the tables are already complete by then,
	 * because static initialisation finishes before any constructor runs.
	 */
	public EbcdicCharset() {
		super(20880); 
	}

	@Override
	protected final byte encodeChar(char ch) {
		// The char is widened to int so that it equals the Integer keys, since a boxed Character
		// never would. On a hit the stored value is narrowed to a byte, e.g. code 48 ('0') is
		// stored as 240, which becomes the signed Java byte -16.
		if (charToByteMap.containsKey((int)ch)) {
			return (byte)charToByteMap.get((int)ch).intValue();
		}
		// Reached only for chars that are absent from the table. The cases below cover the
		// fullwidth forms from '！' to '～' and give each one the same byte that its ASCII twin gets
		// from charToByteMap, so after a round trip the text comes back in its narrow form.
		byte b;
	    switch (ch) {
	      // Example: '！' gets 79, which is the byte the table decodes to 33 ('!').
	      case '！':
	        b = 79;
	        break;
	      case '＂':
	        b = 127;
	        break;
	      case '＃':
	        b = 123;
	        break;
	      case '＄':
	        b = 91;
	        break;
	      case '％':
	        b = 108;
	        break;
	      case '＆':
	        b = 80;
	        break;
	      case '＇':
	        b = 125;
	        break;
	      case '（':
	        b = 77;
	        break;
	      case '）':
	        b = 93;
	        break;
	      case '＊':
	        b = 92;
	        break;
	      case '＋':
	        b = 78;
	        break;
	      case '，':
	        b = 107;
	        break;
	      case '－':
	        b = 96;
	        break;
	      case '．':
	        b = 75;
	        break;
	      case '／':
	        b = 97;
	        break;
	      // Bytes of 128 and above are written as negative literals because Java bytes are signed:
	      // -16 is 240 after & 0xff, the byte that decodes to '0', and the digits run on to -7
	      // (249) for '9'.
	      case '０':
	        b = -16;
	        break;
	      case '１':
	        b = -15;
	        break;
	      case '２':
	        b = -14;
	        break;
	      case '３':
	        b = -13;
	        break;
	      case '４':
	        b = -12;
	        break;
	      case '５':
	        b = -11;
	        break;
	      case '６':
	        b = -10;
	        break;
	      case '７':
	        b = -9;
	        break;
	      case '８':
	        b = -8;
	        break;
	      case '９':
	        b = -7;
	        break;
	      case '：':
	        b = 122;
	        break;
	      case '；':
	        b = 94;
	        break;
	      case '＜':
	        b = 76;
	        break;
	      case '＝':
	        b = 126;
	        break;
	      case '＞':
	        b = 110;
	        break;
	      case '＠':
	        b = 124;
	        break;
	      // Letters fall into blocks of nine that mirror gaps in the decode table: 'Ａ' to 'Ｉ' take
	      // -63 to -55 (193 to 201), 'Ｊ' to 'Ｒ' restart at -47 (209), and 'Ｓ' to 'Ｚ' restart at
	      // -30 (226).
	      case 'Ａ':
	        b = -63;
	        break;
	      case 'Ｂ':
	        b = -62;
	        break;
	      case 'Ｃ':
	        b = -61;
	        break;
	      case 'Ｄ':
	        b = -60;
	        break;
	      case 'Ｅ':
	        b = -59;
	        break;
	      case 'Ｆ':
	        b = -58;
	        break;
	      case 'Ｇ':
	        b = -57;
	        break;
	      case 'Ｈ':
	        b = -56;
	        break;
	      case 'Ｉ':
	        b = -55;
	        break;
	      case 'Ｊ':
	        b = -47;
	        break;
	      case 'Ｋ':
	        b = -46;
	        break;
	      case 'Ｌ':
	        b = -45;
	        break;
	      case 'Ｍ':
	        b = -44;
	        break;
	      case 'Ｎ':
	        b = -43;
	        break;
	      case 'Ｏ':
	        b = -42;
	        break;
	      case 'Ｐ':
	        b = -41;
	        break;
	      case 'Ｑ':
	        b = -40;
	        break;
	      case 'Ｒ':
	        b = -39;
	        break;
	      case 'Ｓ':
	        b = -30;
	        break;
	      case 'Ｔ':
	        b = -29;
	        break;
	      case 'Ｕ':
	        b = -28;
	        break;
	      case 'Ｖ':
	        b = -27;
	        break;
	      case 'Ｗ':
	        b = -26;
	        break;
	      case 'Ｘ':
	        b = -25;
	        break;
	      case 'Ｙ':
	        b = -24;
	        break;
	      case 'Ｚ':
	        b = -23;
	        break;
	      case '［':
	        b = 74;
	        break;
	      // '＼' takes -32 (224), the byte the table decodes to code 92, well apart from the
	      // brackets at 74 and 90.
	      case '＼':
	        b = -32;
	        break;
	      case '］':
	        b = 90;
	        break;
	      case '＾':
	        b = 95;
	        break;
	      case '＿':
	        b = 109;
	        break;
	      case '｀':
	        b = 121;
	        break;
	      // Lowercase follows the same split: -127 (129) for 'ａ', -111 (145) for 'ｊ' and -94 (162)
	      // for 'ｓ', each decoding to the matching ASCII letter.
	      case 'ａ':
	        b = -127;
	        break;
	      case 'ｂ':
	        b = -126;
	        break;
	      case 'ｃ':
	        b = -125;
	        break;
	      case 'ｄ':
	        b = -124;
	        break;
	      case 'ｅ':
	        b = -123;
	        break;
	      case 'ｆ':
	        b = -122;
	        break;
	      case 'ｇ':
	        b = -121;
	        break;
	      case 'ｈ':
	        b = -120;
	        break;
	      case 'ｉ':
	        b = -119;
	        break;
	      case 'ｊ':
	        b = -111;
	        break;
	      case 'ｋ':
	        b = -110;
	        break;
	      case 'ｌ':
	        b = -109;
	        break;
	      case 'ｍ':
	        b = -108;
	        break;
	      case 'ｎ':
	        b = -107;
	        break;
	      case 'ｏ':
	        b = -106;
	        break;
	      case 'ｐ':
	        b = -105;
	        break;
	      case 'ｑ':
	        b = -104;
	        break;
	      case 'ｒ':
	        b = -103;
	        break;
	      case 'ｓ':
	        b = -94;
	        break;
	      case 'ｔ':
	        b = -93;
	        break;
	      case 'ｕ':
	        b = -92;
	        break;
	      case 'ｖ':
	        b = -91;
	        break;
	      case 'ｗ':
	        b = -90;
	        break;
	      case 'ｘ':
	        b = -89;
	        break;
	      case 'ｙ':
	        b = -88;
	        break;
	      case 'ｚ':
	        b = -87;
	        break;
	      case '｛':
	        b = -64;
	        break;
	      case '｜':
	        b = 106;
	        break;
	      case '｝':
	        b = -48;
	        break;
	      case '～':
	        b = -95;
	        break;
	      // Any other char, including '？', which has no case of its own, becomes byte 111, and the
	      // table decodes 111 to code 63 ('?'). Encoding therefore never throws, and text that
	      // cannot be mapped comes back as question marks.
	      default:
	        b = 111;
	        break;
	    } 
	    return b;
	}
	
	@Override
	protected final char decodeByte(byte b) {
		// Masking with 0xff turns the signed byte into the range 0 to 255 before boxing, e.g. byte
		// -16 becomes key 240 and yields char 48. Without the mask, every byte of 128 or above
		// would look up a negative key, find nothing and throw on intValue().
		return (char) byteToCharMap.get(b & 0xff).intValue();
	}
}
