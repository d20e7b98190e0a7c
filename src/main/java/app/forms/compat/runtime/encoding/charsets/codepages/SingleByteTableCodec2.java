/*
 * Converts between single bytes and chars through a fixed 256-entry lookup table, overriding the
 * decodeByte and encodeChar hooks of ByteCharCoderBase. A static initializer fills the
 * byte-to-char table and then derives the reverse table from it, so both tables are complete
 * before any instance exists and are only read afterwards. Decoding is a plain table lookup.
 * Encoding tries the reverse table first and falls back to a switch over a range of fullwidth
 * chars, with one default byte for everything else.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

public class SingleByteTableCodec2 extends ByteCharCoderBase {

	/**
	 * Keyed by the unsigned byte value 0 to 255. All 256 keys are put in the static block below,
	 * so every byte has an entry. The map is static, so all instances share one copy.
	 */
	private static HashMap<Integer, Integer> byteToCharMap = new HashMap<Integer, Integer>();
	/**
	 * Inverse of byteToCharMap, keyed by char code as an Integer. It is filled only by the loop at
	 * the end of the static block, so it holds exactly the chars that some byte decodes to.
	 */
	private static HashMap<Integer, Integer> charToByteMap = new HashMap<Integer, Integer>();

	static {
		// Entries are listed in key order and the values are char codes. A value above 255, such
		// as 1106 for byte 66, still encodes to a single byte through the reverse table.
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
		// This loop runs after every put above, so the inverse sees the finished table. As a
		// result, a char decoded from any byte encodes back to a byte that decodes to that same
		// char: 65 comes from byte 193 and encodes to 193.
		for (Map.Entry<Integer, Integer> entry : byteToCharMap.entrySet()) {
			charToByteMap.put(entry.getValue(), entry.getKey());
		}
	}

	public SingleByteTableCodec2() {
		// The constant is handed to the base constructor unchanged, and nothing in this class
		// reads it.
		super(20880);
	}

	/**
	 * Masking with 0xFF turns a signed byte into 0 to 255 before the lookup: byte -63 becomes 193
	 * and decodes to char 65. Without the mask, a negative byte would find no key and unboxing the
	 * null result would throw a NullPointerException.
	 */
	@Override
	protected final char decodeByte(byte b) {
		return (char) byteToCharMap.get((b & 0xFF)).intValue();
	}

	/**
	 * Returns one byte per char. A char present in the reverse table never reaches the switch;
	 * only chars absent from it are handled by the fallback.
	 */
	@Override
	protected final byte encodeChar(char c) {
		// The char is widened to int because the keys are Integer. Looking up a char directly
		// would box it as a Character, which never equals an Integer key.
		if (charToByteMap.containsKey((int) c)) {
			// byteValue keeps the low eight bits, so a stored 193 is returned as -63.
			return charToByteMap.get((int) c).byteValue();
		}
		// Fullwidth forms map to the byte of their ASCII counterpart; anything else becomes '?' (111).
		int i;
		// Each case c maps to the byte whose table value is c minus 65248. For example, 65313
		// minus 65248 is 65, byte 193 decodes to 65, so case 65313 returns 193.
		switch (c) {
			case 65281: i = 79; break;
			case 65282: i = 127; break;
			case 65283: i = 123; break;
			case 65284: i = 91; break;
			case 65285: i = 108; break;
			case 65286: i = 80; break;
			case 65287: i = 125; break;
			case 65288: i = 77; break;
			case 65289: i = 93; break;
			case 65290: i = 92; break;
			case 65291: i = 78; break;
			case 65292: i = 107; break;
			case 65293: i = 96; break;
			case 65294: i = 75; break;
			case 65295: i = 97; break;
			case 65296: i = 240; break;
			case 65297: i = 241; break;
			case 65298: i = 242; break;
			case 65299: i = 243; break;
			case 65300: i = 244; break;
			case 65301: i = 245; break;
			case 65302: i = 246; break;
			case 65303: i = 247; break;
			case 65304: i = 248; break;
			case 65305: i = 249; break;
			case 65306: i = 122; break;
			case 65307: i = 94; break;
			case 65308: i = 76; break;
			case 65309: i = 126; break;
			case 65310: i = 110; break;
			// 65311 has no case and takes the default 111. Since 65311 minus 65248 is 63 and byte
			// 111 decodes to 63, the result still follows the same pattern.
			case 65312: i = 124; break;
			case 65313: i = 193; break;
			case 65314: i = 194; break;
			case 65315: i = 195; break;
			case 65316: i = 196; break;
			case 65317: i = 197; break;
			case 65318: i = 198; break;
			case 65319: i = 199; break;
			case 65320: i = 200; break;
			case 65321: i = 201; break;
			case 65322: i = 209; break;
			case 65323: i = 210; break;
			case 65324: i = 211; break;
			case 65325: i = 212; break;
			case 65326: i = 213; break;
			case 65327: i = 214; break;
			case 65328: i = 215; break;
			case 65329: i = 216; break;
			case 65330: i = 217; break;
			case 65331: i = 226; break;
			case 65332: i = 227; break;
			case 65333: i = 228; break;
			case 65334: i = 229; break;
			case 65335: i = 230; break;
			case 65336: i = 231; break;
			case 65337: i = 232; break;
			case 65338: i = 233; break;
			case 65339: i = 74; break;
			case 65340: i = 224; break;
			case 65341: i = 90; break;
			case 65342: i = 95; break;
			case 65343: i = 109; break;
			case 65344: i = 121; break;
			case 65345: i = 129; break;
			case 65346: i = 130; break;
			case 65347: i = 131; break;
			case 65348: i = 132; break;
			case 65349: i = 133; break;
			case 65350: i = 134; break;
			case 65351: i = 135; break;
			case 65352: i = 136; break;
			case 65353: i = 137; break;
			case 65354: i = 145; break;
			case 65355: i = 146; break;
			case 65356: i = 147; break;
			case 65357: i = 148; break;
			case 65358: i = 149; break;
			case 65359: i = 150; break;
			case 65360: i = 151; break;
			case 65361: i = 152; break;
			case 65362: i = 153; break;
			case 65363: i = 162; break;
			case 65364: i = 163; break;
			case 65365: i = 164; break;
			case 65366: i = 165; break;
			case 65367: i = 166; break;
			case 65368: i = 167; break;
			case 65369: i = 168; break;
			case 65370: i = 169; break;
			case 65371: i = 192; break;
			case 65372: i = 106; break;
			case 65373: i = 208; break;
			case 65374: i = 161; break;
			default: i = 111; break;
		}
		// Narrowing keeps the low eight bits, so values 128 to 255 come out negative: 240 becomes
		// -16, and decodeByte's mask restores 240.
		return (byte) i;
	}
}
