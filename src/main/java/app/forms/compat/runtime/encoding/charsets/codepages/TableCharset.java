/*
 * Converts between single bytes and chars through a fixed 256-entry table that a static
 * initializer builds once. Decoding masks the signed byte to 0..255 and reads the char from
 * byteToCharMap. Encoding reads the inverse map, charToByteMap, which the same initializer derives
 * from the first map, so both are complete before any instance runs. A char missing from the
 * inverse map is tried against a fallback switch of fullwidth forms and one overline. Anything
 * else becomes byte 111, which decodes to 63 ('?'). Both maps are static and shared by every
 * instance.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * A concrete one-byte coder: it supplies decodeByte and encodeChar as overrides of
 * ByteCharCoderBase and keeps no state of its own.
 */
public class TableCharset extends ByteCharCoderBase
{
	/**
	 * The key is the unsigned byte value 0..255 and the value is a UTF-16 code unit. All 256 keys
	 * are filled below, so a lookup with a masked byte always finds an entry.
	 */
	private static HashMap<Integer, Integer> byteToCharMap;
	/**
	 * The inverse of byteToCharMap, keyed by char code. It is written once, by the loop at the end
	 * of the static block, and only encodeChar reads it.
	 */
	private static HashMap<Integer, Integer> charToByteMap;

	/**
	 * Runs once at class initialization. The forward table must be filled before the inverse loop,
	 * because that loop copies only the entries present at that moment.
	 */
	static
	{
		TableCharset.byteToCharMap = new HashMap<Integer, Integer>();
		TableCharset.charToByteMap = new HashMap<Integer, Integer>();
		// Keys 0 to 3 map to themselves, but many control-range keys in this block map elsewhere;
		// for example, key 5 gives 9 and key 37 gives 10.
		TableCharset.byteToCharMap.put(0, 0);
		TableCharset.byteToCharMap.put(1, 1);
		TableCharset.byteToCharMap.put(2, 2);
		TableCharset.byteToCharMap.put(3, 3);
		TableCharset.byteToCharMap.put(4, 156);
		TableCharset.byteToCharMap.put(5, 9);
		TableCharset.byteToCharMap.put(6, 134);
		TableCharset.byteToCharMap.put(7, 127);
		TableCharset.byteToCharMap.put(8, 151);
		TableCharset.byteToCharMap.put(9, 141);
		TableCharset.byteToCharMap.put(10, 142);
		TableCharset.byteToCharMap.put(11, 11);
		TableCharset.byteToCharMap.put(12, 12);
		TableCharset.byteToCharMap.put(13, 13);
		TableCharset.byteToCharMap.put(14, 14);
		TableCharset.byteToCharMap.put(15, 15);
		TableCharset.byteToCharMap.put(16, 16);
		TableCharset.byteToCharMap.put(17, 17);
		TableCharset.byteToCharMap.put(18, 18);
		TableCharset.byteToCharMap.put(19, 19);
		TableCharset.byteToCharMap.put(20, 157);
		TableCharset.byteToCharMap.put(21, 133);
		TableCharset.byteToCharMap.put(22, 8);
		TableCharset.byteToCharMap.put(23, 135);
		TableCharset.byteToCharMap.put(24, 24);
		TableCharset.byteToCharMap.put(25, 25);
		TableCharset.byteToCharMap.put(26, 146);
		TableCharset.byteToCharMap.put(27, 143);
		TableCharset.byteToCharMap.put(28, 28);
		TableCharset.byteToCharMap.put(29, 29);
		TableCharset.byteToCharMap.put(30, 30);
		TableCharset.byteToCharMap.put(31, 31);
		TableCharset.byteToCharMap.put(32, 128);
		TableCharset.byteToCharMap.put(33, 129);
		TableCharset.byteToCharMap.put(34, 130);
		TableCharset.byteToCharMap.put(35, 131);
		TableCharset.byteToCharMap.put(36, 132);
		TableCharset.byteToCharMap.put(37, 10);
		TableCharset.byteToCharMap.put(38, 23);
		TableCharset.byteToCharMap.put(39, 27);
		TableCharset.byteToCharMap.put(40, 136);
		TableCharset.byteToCharMap.put(41, 137);
		TableCharset.byteToCharMap.put(42, 138);
		TableCharset.byteToCharMap.put(43, 139);
		TableCharset.byteToCharMap.put(44, 140);
		TableCharset.byteToCharMap.put(45, 5);
		TableCharset.byteToCharMap.put(46, 6);
		TableCharset.byteToCharMap.put(47, 7);
		TableCharset.byteToCharMap.put(48, 144);
		TableCharset.byteToCharMap.put(49, 145);
		TableCharset.byteToCharMap.put(50, 22);
		TableCharset.byteToCharMap.put(51, 147);
		TableCharset.byteToCharMap.put(52, 148);
		TableCharset.byteToCharMap.put(53, 149);
		TableCharset.byteToCharMap.put(54, 150);
		TableCharset.byteToCharMap.put(55, 4);
		TableCharset.byteToCharMap.put(56, 152);
		TableCharset.byteToCharMap.put(57, 153);
		TableCharset.byteToCharMap.put(58, 154);
		TableCharset.byteToCharMap.put(59, 155);
		TableCharset.byteToCharMap.put(60, 20);
		TableCharset.byteToCharMap.put(61, 21);
		TableCharset.byteToCharMap.put(62, 158);
		TableCharset.byteToCharMap.put(63, 26);
		// Key 64 gives char 32 (space), so encoding ' ' yields byte 64, not 32; this table does
		// not keep ASCII positions.
		TableCharset.byteToCharMap.put(64, 32);
		TableCharset.byteToCharMap.put(65, 160);
		TableCharset.byteToCharMap.put(66, 226);
		TableCharset.byteToCharMap.put(67, 228);
		TableCharset.byteToCharMap.put(68, 224);
		TableCharset.byteToCharMap.put(69, 225);
		TableCharset.byteToCharMap.put(70, 227);
		TableCharset.byteToCharMap.put(71, 229);
		TableCharset.byteToCharMap.put(72, 231);
		TableCharset.byteToCharMap.put(73, 241);
		TableCharset.byteToCharMap.put(74, 222);
		TableCharset.byteToCharMap.put(75, 46);
		TableCharset.byteToCharMap.put(76, 60);
		TableCharset.byteToCharMap.put(77, 40);
		TableCharset.byteToCharMap.put(78, 43);
		// Key 79 decodes to 33 ('!'), which is why the fallback switch sends U+FF01 to 79.
		TableCharset.byteToCharMap.put(79, 33);
		TableCharset.byteToCharMap.put(80, 38);
		TableCharset.byteToCharMap.put(81, 233);
		TableCharset.byteToCharMap.put(82, 234);
		TableCharset.byteToCharMap.put(83, 235);
		TableCharset.byteToCharMap.put(84, 232);
		TableCharset.byteToCharMap.put(85, 237);
		TableCharset.byteToCharMap.put(86, 238);
		TableCharset.byteToCharMap.put(87, 239);
		TableCharset.byteToCharMap.put(88, 236);
		TableCharset.byteToCharMap.put(89, 223);
		TableCharset.byteToCharMap.put(90, 198);
		TableCharset.byteToCharMap.put(91, 36);
		TableCharset.byteToCharMap.put(92, 42);
		TableCharset.byteToCharMap.put(93, 41);
		TableCharset.byteToCharMap.put(94, 59);
		TableCharset.byteToCharMap.put(95, 214);
		TableCharset.byteToCharMap.put(96, 45);
		TableCharset.byteToCharMap.put(97, 47);
		TableCharset.byteToCharMap.put(98, 194);
		TableCharset.byteToCharMap.put(99, 196);
		TableCharset.byteToCharMap.put(100, 192);
		TableCharset.byteToCharMap.put(101, 193);
		TableCharset.byteToCharMap.put(102, 195);
		TableCharset.byteToCharMap.put(103, 197);
		TableCharset.byteToCharMap.put(104, 199);
		TableCharset.byteToCharMap.put(105, 209);
		TableCharset.byteToCharMap.put(106, 166);
		TableCharset.byteToCharMap.put(107, 44);
		TableCharset.byteToCharMap.put(108, 37);
		TableCharset.byteToCharMap.put(109, 95);
		TableCharset.byteToCharMap.put(110, 62);
		// Key 111 decodes to 63 ('?'). Because encodeChar's default returns 111, any char it
		// cannot map decodes back as '?'.
		TableCharset.byteToCharMap.put(111, 63);
		TableCharset.byteToCharMap.put(112, 248);
		TableCharset.byteToCharMap.put(113, 201);
		TableCharset.byteToCharMap.put(114, 202);
		TableCharset.byteToCharMap.put(115, 203);
		TableCharset.byteToCharMap.put(116, 200);
		TableCharset.byteToCharMap.put(117, 205);
		TableCharset.byteToCharMap.put(118, 206);
		TableCharset.byteToCharMap.put(119, 207);
		TableCharset.byteToCharMap.put(120, 204);
		TableCharset.byteToCharMap.put(121, 240);
		TableCharset.byteToCharMap.put(122, 58);
		TableCharset.byteToCharMap.put(123, 35);
		TableCharset.byteToCharMap.put(124, 208);
		TableCharset.byteToCharMap.put(125, 39);
		TableCharset.byteToCharMap.put(126, 61);
		TableCharset.byteToCharMap.put(127, 34);
		TableCharset.byteToCharMap.put(128, 216);
		// Lowercase letters sit in three runs: 129-137 give 'a'-'i', 145-153 give 'j'-'r' and
		// 162-169 give 's'-'z'. The fullwidth lowercase cases follow the same gaps.
		TableCharset.byteToCharMap.put(129, 97);
		TableCharset.byteToCharMap.put(130, 98);
		TableCharset.byteToCharMap.put(131, 99);
		TableCharset.byteToCharMap.put(132, 100);
		TableCharset.byteToCharMap.put(133, 101);
		TableCharset.byteToCharMap.put(134, 102);
		TableCharset.byteToCharMap.put(135, 103);
		TableCharset.byteToCharMap.put(136, 104);
		TableCharset.byteToCharMap.put(137, 105);
		TableCharset.byteToCharMap.put(138, 171);
		TableCharset.byteToCharMap.put(139, 187);
		TableCharset.byteToCharMap.put(140, 96);
		TableCharset.byteToCharMap.put(141, 253);
		TableCharset.byteToCharMap.put(142, 123);
		TableCharset.byteToCharMap.put(143, 177);
		TableCharset.byteToCharMap.put(144, 176);
		TableCharset.byteToCharMap.put(145, 106);
		TableCharset.byteToCharMap.put(146, 107);
		TableCharset.byteToCharMap.put(147, 108);
		TableCharset.byteToCharMap.put(148, 109);
		TableCharset.byteToCharMap.put(149, 110);
		TableCharset.byteToCharMap.put(150, 111);
		TableCharset.byteToCharMap.put(151, 112);
		TableCharset.byteToCharMap.put(152, 113);
		TableCharset.byteToCharMap.put(153, 114);
		TableCharset.byteToCharMap.put(154, 170);
		TableCharset.byteToCharMap.put(155, 186);
		TableCharset.byteToCharMap.put(156, 125);
		TableCharset.byteToCharMap.put(157, 184);
		TableCharset.byteToCharMap.put(158, 93);
		// This is the only value above 255: key 159 gives 8364, so char 8364 encodes back to byte
		// 159 through the inverse map.
		TableCharset.byteToCharMap.put(159, 8364);
		TableCharset.byteToCharMap.put(160, 181);
		TableCharset.byteToCharMap.put(161, 246);
		TableCharset.byteToCharMap.put(162, 115);
		TableCharset.byteToCharMap.put(163, 116);
		TableCharset.byteToCharMap.put(164, 117);
		TableCharset.byteToCharMap.put(165, 118);
		TableCharset.byteToCharMap.put(166, 119);
		TableCharset.byteToCharMap.put(167, 120);
		TableCharset.byteToCharMap.put(168, 121);
		TableCharset.byteToCharMap.put(169, 122);
		TableCharset.byteToCharMap.put(170, 161);
		TableCharset.byteToCharMap.put(171, 191);
		TableCharset.byteToCharMap.put(172, 64);
		TableCharset.byteToCharMap.put(173, 221);
		TableCharset.byteToCharMap.put(174, 91);
		TableCharset.byteToCharMap.put(175, 174);
		TableCharset.byteToCharMap.put(176, 162);
		TableCharset.byteToCharMap.put(177, 163);
		TableCharset.byteToCharMap.put(178, 165);
		TableCharset.byteToCharMap.put(179, 183);
		TableCharset.byteToCharMap.put(180, 169);
		TableCharset.byteToCharMap.put(181, 167);
		TableCharset.byteToCharMap.put(182, 182);
		TableCharset.byteToCharMap.put(183, 188);
		TableCharset.byteToCharMap.put(184, 189);
		TableCharset.byteToCharMap.put(185, 190);
		TableCharset.byteToCharMap.put(186, 172);
		TableCharset.byteToCharMap.put(187, 124);
		TableCharset.byteToCharMap.put(188, 175);
		TableCharset.byteToCharMap.put(189, 168);
		TableCharset.byteToCharMap.put(190, 92);
		TableCharset.byteToCharMap.put(191, 215);
		TableCharset.byteToCharMap.put(192, 254);
		// Uppercase letters likewise sit in runs 193-201, 209-217 and 226-233, matching the bytes
		// the fullwidth uppercase cases return.
		TableCharset.byteToCharMap.put(193, 65);
		TableCharset.byteToCharMap.put(194, 66);
		TableCharset.byteToCharMap.put(195, 67);
		TableCharset.byteToCharMap.put(196, 68);
		TableCharset.byteToCharMap.put(197, 69);
		TableCharset.byteToCharMap.put(198, 70);
		TableCharset.byteToCharMap.put(199, 71);
		TableCharset.byteToCharMap.put(200, 72);
		TableCharset.byteToCharMap.put(201, 73);
		TableCharset.byteToCharMap.put(202, 173);
		TableCharset.byteToCharMap.put(203, 244);
		TableCharset.byteToCharMap.put(204, 126);
		TableCharset.byteToCharMap.put(205, 242);
		TableCharset.byteToCharMap.put(206, 243);
		TableCharset.byteToCharMap.put(207, 245);
		TableCharset.byteToCharMap.put(208, 230);
		TableCharset.byteToCharMap.put(209, 74);
		TableCharset.byteToCharMap.put(210, 75);
		TableCharset.byteToCharMap.put(211, 76);
		TableCharset.byteToCharMap.put(212, 77);
		TableCharset.byteToCharMap.put(213, 78);
		TableCharset.byteToCharMap.put(214, 79);
		TableCharset.byteToCharMap.put(215, 80);
		TableCharset.byteToCharMap.put(216, 81);
		TableCharset.byteToCharMap.put(217, 82);
		TableCharset.byteToCharMap.put(218, 185);
		TableCharset.byteToCharMap.put(219, 251);
		TableCharset.byteToCharMap.put(220, 252);
		TableCharset.byteToCharMap.put(221, 249);
		TableCharset.byteToCharMap.put(222, 250);
		TableCharset.byteToCharMap.put(223, 255);
		TableCharset.byteToCharMap.put(224, 180);
		TableCharset.byteToCharMap.put(225, 247);
		TableCharset.byteToCharMap.put(226, 83);
		TableCharset.byteToCharMap.put(227, 84);
		TableCharset.byteToCharMap.put(228, 85);
		TableCharset.byteToCharMap.put(229, 86);
		TableCharset.byteToCharMap.put(230, 87);
		TableCharset.byteToCharMap.put(231, 88);
		TableCharset.byteToCharMap.put(232, 89);
		TableCharset.byteToCharMap.put(233, 90);
		TableCharset.byteToCharMap.put(234, 178);
		TableCharset.byteToCharMap.put(235, 212);
		TableCharset.byteToCharMap.put(236, 94);
		TableCharset.byteToCharMap.put(237, 210);
		TableCharset.byteToCharMap.put(238, 211);
		TableCharset.byteToCharMap.put(239, 213);
		// Digits '0'-'9' occupy keys 240-249. As Java bytes these are -16 to -7, which is why the
		// fullwidth digit cases in encodeChar need a (byte) cast.
		TableCharset.byteToCharMap.put(240, 48);
		TableCharset.byteToCharMap.put(241, 49);
		TableCharset.byteToCharMap.put(242, 50);
		TableCharset.byteToCharMap.put(243, 51);
		TableCharset.byteToCharMap.put(244, 52);
		TableCharset.byteToCharMap.put(245, 53);
		TableCharset.byteToCharMap.put(246, 54);
		TableCharset.byteToCharMap.put(247, 55);
		TableCharset.byteToCharMap.put(248, 56);
		TableCharset.byteToCharMap.put(249, 57);
		TableCharset.byteToCharMap.put(250, 179);
		TableCharset.byteToCharMap.put(251, 219);
		TableCharset.byteToCharMap.put(252, 220);
		TableCharset.byteToCharMap.put(253, 217);
		TableCharset.byteToCharMap.put(254, 218);
		TableCharset.byteToCharMap.put(255, 159);
		// Builds the inverse by swapping each entry. If two keys ever shared a value, the entry
		// iterated last would win, and HashMap gives no defined order, so the values must stay
		// distinct for encoding to be predictable.
		for (final Map.Entry<Integer, Integer> kvp : TableCharset.byteToCharMap.entrySet())
		{
			// Stores the byte as an Integer in 0..255. encodeChar narrows it with byteValue, so
			// 240 becomes -16 with the same bit pattern.
			TableCharset.charToByteMap.put(kvp.getValue(), kvp.getKey());
		}
	}

	/**
	 * Needs no per-instance setup, since every lookup goes through the static maps.
	 */
	public TableCharset()
	{
		super(1149);
	}

	/**
	 * Maps one byte to its char. The & 0xFF turns Java's signed byte into the 0..255 key: for
	 * example, byte -16 becomes 240, which yields '0'. Without the mask, every byte above 127
	 * would miss the map, and intValue would throw a NullPointerException.
	 */
	@Override
	protected final char decodeByte(final byte b)
	{
		return (char) TableCharset.byteToCharMap.get(b & 0xFF).intValue();
	}

	/**
	 * Maps one char to one byte in three stages: a direct table hit, then the fullwidth or
	 * overline fallback, then byte 111. It never throws and never signals a failed lookup, so
	 * callers cannot tell a real '?' from a replaced char.
	 */
	@Override
	protected final byte encodeChar(final char c)
	{
		// The int cast makes the key box as an Integer, matching the map's key type. A bare char
		// would box as a Character and never match.
		if (this.charToByteMap.containsKey((int) c))
		{
			// Example: 'A' (65) finds 193, and byteValue returns -63.
			return this.charToByteMap.get((int) c).byteValue();
		}
		// Fullwidth forms fall back to their plain counterparts; anything else becomes '?'
		switch (c)
		{
			// Each fullwidth case returns the byte the table decodes to the plain counterpart; for
			// example, U+FF01 returns 79, which decodes to '!'. Encoding and then decoding
			// therefore gives the narrow form, not the original char.
			case '\uFF01':  // ！
				return 79;
			case '\uFF02':  // ＂
				return 127;
			case '\uFF03':  // ＃
				return 123;
			case '\uFF04':  // ＄
				return 91;
			case '\uFF05':  // ％
				return 108;
			case '\uFF06':  // ＆
				return 80;
			case '\uFF07':  // ＇
				return 125;
			case '\uFF08':  // （
				return 77;
			case '\uFF09':  // ）
				return 93;
			case '\uFF0A':  // ＊
				return 92;
			case '\uFF0B':  // ＋
				return 78;
			case '\uFF0C':  // ，
				return 107;
			case '\uFF0D':  // －
				return 96;
			case '\uFF0E':  // ．
				return 75;
			case '\uFF0F':  // ／
				return 97;
			case '\uFF10':  // ０
				// Values above 127 need the (byte) cast to fit a signed byte; 240 is stored as
				// -16, the same bits as table key 240.
				return (byte) 240;
			case '\uFF11':  // １
				return (byte) 241;
			case '\uFF12':  // ２
				return (byte) 242;
			case '\uFF13':  // ３
				return (byte) 243;
			case '\uFF14':  // ４
				return (byte) 244;
			case '\uFF15':  // ５
				return (byte) 245;
			case '\uFF16':  // ６
				return (byte) 246;
			case '\uFF17':  // ７
				return (byte) 247;
			case '\uFF18':  // ８
				return (byte) 248;
			case '\uFF19':  // ９
				return (byte) 249;
			case '\uFF1A':  // ：
				return 122;
			case '\uFF1B':  // ；
				return 94;
			case '\uFF1C':  // ＜
				return 76;
			case '\uFF1D':  // ＝
				return 126;
			case '\uFF1E':  // ＞
				return 110;
			// U+FF1F has no case here, so it reaches the default. Its byte 111 decodes to '?'
			// anyway, which matches its plain counterpart.
			case '\uFF20':  // ＠
				return (byte) 172;
			case '\uFF21':  // Ａ
				return (byte) 193;
			case '\uFF22':  // Ｂ
				return (byte) 194;
			case '\uFF23':  // Ｃ
				return (byte) 195;
			case '\uFF24':  // Ｄ
				return (byte) 196;
			case '\uFF25':  // Ｅ
				return (byte) 197;
			case '\uFF26':  // Ｆ
				return (byte) 198;
			case '\uFF27':  // Ｇ
				return (byte) 199;
			case '\uFF28':  // Ｈ
				return (byte) 200;
			case '\uFF29':  // Ｉ
				return (byte) 201;
			case '\uFF2A':  // Ｊ
				return (byte) 209;
			case '\uFF2B':  // Ｋ
				return (byte) 210;
			case '\uFF2C':  // Ｌ
				return (byte) 211;
			case '\uFF2D':  // Ｍ
				return (byte) 212;
			case '\uFF2E':  // Ｎ
				return (byte) 213;
			case '\uFF2F':  // Ｏ
				return (byte) 214;
			case '\uFF30':  // Ｐ
				return (byte) 215;
			case '\uFF31':  // Ｑ
				return (byte) 216;
			case '\uFF32':  // Ｒ
				return (byte) 217;
			case '\uFF33':  // Ｓ
				return (byte) 226;
			case '\uFF34':  // Ｔ
				return (byte) 227;
			case '\uFF35':  // Ｕ
				return (byte) 228;
			case '\uFF36':  // Ｖ
				return (byte) 229;
			case '\uFF37':  // Ｗ
				return (byte) 230;
			case '\uFF38':  // Ｘ
				return (byte) 231;
			case '\uFF39':  // Ｙ
				return (byte) 232;
			case '\uFF3A':  // Ｚ
				return (byte) 233;
			case '\uFF3B':  // ［
				return (byte) 174;
			case '\uFF3C':  // ＼
				return (byte) 190;
			case '\uFF3D':  // ］
				return (byte) 158;
			case '\uFF3E':  // ＾
				return (byte) 236;
			case '\uFF3F':  // ＿
				return 109;
			// U+FF40 returns 140, which the table decodes to 96 ('`').
			case '\uFF40':  // ｀
				return (byte) 140;
			case '\uFF41':  // ａ
				return (byte) 129;
			case '\uFF42':  // ｂ
				return (byte) 130;
			case '\uFF43':  // ｃ
				return (byte) 131;
			case '\uFF44':  // ｄ
				return (byte) 132;
			case '\uFF45':  // ｅ
				return (byte) 133;
			case '\uFF46':  // ｆ
				return (byte) 134;
			case '\uFF47':  // ｇ
				return (byte) 135;
			case '\uFF48':  // ｈ
				return (byte) 136;
			case '\uFF49':  // ｉ
				return (byte) 137;
			case '\uFF4A':  // ｊ
				return (byte) 145;
			case '\uFF4B':  // ｋ
				return (byte) 146;
			case '\uFF4C':  // ｌ
				return (byte) 147;
			case '\uFF4D':  // ｍ
				return (byte) 148;
			case '\uFF4E':  // ｎ
				return (byte) 149;
			case '\uFF4F':  // ｏ
				return (byte) 150;
			case '\uFF50':  // ｐ
				return (byte) 151;
			case '\uFF51':  // ｑ
				return (byte) 152;
			case '\uFF52':  // ｒ
				return (byte) 153;
			case '\uFF53':  // ｓ
				return (byte) 162;
			case '\uFF54':  // ｔ
				return (byte) 163;
			case '\uFF55':  // ｕ
				return (byte) 164;
			case '\uFF56':  // ｖ
				return (byte) 165;
			case '\uFF57':  // ｗ
				return (byte) 166;
			case '\uFF58':  // ｘ
				return (byte) 167;
			case '\uFF59':  // ｙ
				return (byte) 168;
			case '\uFF5A':  // ｚ
				return (byte) 169;
			case '\uFF5B':  // ｛
				return (byte) 142;
			case '\uFF5C':  // ｜
				return (byte) 187;
			case '\uFF5D':  // ｝
				return (byte) 156;
			case '\uFF5E':  // ～
				return (byte) 204;
			// U+203E returns 188, but the table decodes 188 to 175, not back to U+203E.
			case '\u203E':  // ‾
				return (byte) 188;
			// Every other char, including surrogate halves and anything found in neither the table
			// nor the switch, becomes 111.
			default:
				return 111;
		}
	}
}
