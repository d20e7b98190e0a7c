/*
 * Converts between single bytes and chars through two static lookup tables: a fixed 256-entry
 * byte-to-char table and its inverse. Both are filled once during class initialization and only
 * read afterwards, so every instance shares them. Decoding always goes through the first table.
 * Encoding tries the inverse table first; for chars it lacks, a hard-coded switch sends fullwidth
 * forms to the byte of their plain look-alike and everything else to one fixed byte. The two
 * overridden hooks give the base class its per-unit conversion.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

public class CodePageMapper extends ByteCharCoderBase
{
	/**
	 * Keys are unsigned byte values 0 to 255 and values are char code points; every key in that
	 * range is filled below, so a lookup by any masked byte finds an entry.
	 */
	private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
	/**
	 * Inverse of the byte table, keyed by char code point and holding the unsigned byte; a char
	 * absent here falls through to the switch in encodeChar.
	 */
	private static HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();
	static {
		// One put per key, in order from 0 to 255. Changing a value here changes decoding and,
		// through the loop at the end of this block, encoding too: key 193 holds 65, so byte 193
		// decodes to 'A' and 'A' encodes back to 193.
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
		byteToCharMap.put(225, 167);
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
		// Swaps each key and value; this must follow all the puts above. Values must stay distinct
		// for encoding to invert decoding exactly, since a repeated char would keep only whichever
		// byte the HashMap iterates last.
		for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet()) {
			charToByteMap.put(entry.getValue(), entry.getKey());
		}
	}

	/**
	 * All conversion state is static, so the constructor only hands its fixed number to the base
	 * class.
	 */
	public CodePageMapper()
	{
		super(21025);
	}

	@Override
	protected final char decodeByte(byte value) {
		// Masking with 255 turns the signed byte into its unsigned key: byte -63 becomes 193,
		// whose entry 65 is returned as 'A'. All 256 keys exist, so get never yields null here and
		// the unboxing cannot fail.
		return (char)byteToCharMap.get(value & 255).intValue();
	}

	@Override
	protected final byte encodeChar(char ch) {
		// The containsKey check keeps get from returning null before unboxing. A hit is narrowed
		// by byteValue, so 193 comes back as byte -63, the same bits decodeByte masks back to 193.
		if (charToByteMap.containsKey((int) ch)) {
			return charToByteMap.get((int) ch).byteValue();
		} else {
			// Fullwidth forms fall back to the bytes of their plain counterparts
			switch (ch) {
				// Each case returns the byte whose table entry is the plain form: '！' returns 79,
				// and key 79 holds 33, which is '!'. Decoding therefore gives the plain char, not
				// the fullwidth one.
				case '！':
					return 79;
				case '＂':
					return 127;
				case '＃':
					return 123;
				case '＄':
					return 91;
				case '％':
					return 108;
				case '＆':
					return 80;
				case '＇':
					return 125;
				case '（':
					return 77;
				case '）':
					return 93;
				case '＊':
					return 92;
				case '＋':
					return 78;
				case '，':
					return 107;
				case '－':
					return 96;
				case '．':
					return 75;
				case '／':
					return 97;
				// Negative literals are bytes above 127 in signed form: -16 is 240, whose entry
				// holds 48, the digit '0', and the digits run to -7, that is 249, holding 57.
				case '０':
					return -16;
				case '１':
					return -15;
				case '２':
					return -14;
				case '３':
					return -13;
				case '４':
					return -12;
				case '５':
					return -11;
				case '６':
					return -10;
				case '７':
					return -9;
				case '８':
					return -8;
				case '９':
					return -7;
				case '：':
					return 122;
				case '；':
					return 94;
				case '＜':
					return 76;
				case '＝':
					return 126;
				case '＞':
					return 110;
				case '＠':
					return 124;
				case 'Ａ':
					return -63;
				case 'Ｂ':
					return -62;
				case 'Ｃ':
					return -61;
				case 'Ｄ':
					return -60;
				case 'Ｅ':
					return -59;
				case 'Ｆ':
					return -58;
				case 'Ｇ':
					return -57;
				case 'Ｈ':
					return -56;
				case 'Ｉ':
					return -55;
				// The letters follow gaps in the table: 'Ｉ' returns -55 (201, holding 73), 'Ｊ'
				// jumps to -47 (209, holding 74) and 'Ｓ' jumps again to -30 (226, holding 83).
				case 'Ｊ':
					return -47;
				case 'Ｋ':
					return -46;
				case 'Ｌ':
					return -45;
				case 'Ｍ':
					return -44;
				case 'Ｎ':
					return -43;
				case 'Ｏ':
					return -42;
				case 'Ｐ':
					return -41;
				case 'Ｑ':
					return -40;
				case 'Ｒ':
					return -39;
				case 'Ｓ':
					return -30;
				case 'Ｔ':
					return -29;
				case 'Ｕ':
					return -28;
				case 'Ｖ':
					return -27;
				case 'Ｗ':
					return -26;
				case 'Ｘ':
					return -25;
				case 'Ｙ':
					return -24;
				case 'Ｚ':
					return -23;
				case '［':
					return 74;
				// -32 is 224, whose entry holds 92, the backslash.
				case '＼':
					return -32;
				case '］':
					return 90;
				case '＾':
					return 95;
				case '＿':
					return 109;
				case '｀':
					return 121;
				// Lowercase letters repeat the uppercase gaps: -127 is 129, holding 97, while 'ｊ'
				// and 'ｓ' restart at -111 (145) and -94 (162).
				case 'ａ':
					return -127;
				case 'ｂ':
					return -126;
				case 'ｃ':
					return -125;
				case 'ｄ':
					return -124;
				case 'ｅ':
					return -123;
				case 'ｆ':
					return -122;
				case 'ｇ':
					return -121;
				case 'ｈ':
					return -120;
				case 'ｉ':
					return -119;
				case 'ｊ':
					return -111;
				case 'ｋ':
					return -110;
				case 'ｌ':
					return -109;
				case 'ｍ':
					return -108;
				case 'ｎ':
					return -107;
				case 'ｏ':
					return -106;
				case 'ｐ':
					return -105;
				case 'ｑ':
					return -104;
				case 'ｒ':
					return -103;
				case 'ｓ':
					return -94;
				case 'ｔ':
					return -93;
				case 'ｕ':
					return -92;
				case 'ｖ':
					return -91;
				case 'ｗ':
					return -90;
				case 'ｘ':
					return -89;
				case 'ｙ':
					return -88;
				case 'ｚ':
					return -87;
				// The braces map to -64 (192, holding 123) and -48 (208, holding 125); '～' below
				// uses -95, that is 161, holding 126.
				case '｛':
					return -64;
				case '｜':
					return 106;
				case '｝':
					return -48;
				case '～':
					return -95;
				// Any char found in neither the table nor the cases above encodes to byte 111,
				// whose entry holds 63, so decoding cannot recover the original char.
				default:
					return 111; // '?'
			}
		}
	}
}
