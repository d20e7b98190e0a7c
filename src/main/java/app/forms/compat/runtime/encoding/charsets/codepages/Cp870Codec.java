/*
 * Translates single bytes to chars and chars back to bytes using a fixed 256-entry table that is
 * filled once when the class is initialized. Decoding masks each byte to 0..255 and reads that
 * table directly. Encoding reads an inverse map derived from the same table. Chars with no inverse
 * entry go through a switch of extra cases and otherwise become byte 111. Both maps are static, so
 * every instance shares them, and the shown code only reads them after the static block has
 * finished.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the decodeByte and encodeChar hooks of ByteCharCoderBase, so this class defines only
 * how one unit converts at a time.
 */
public class Cp870Codec extends ByteCharCoderBase {

	/**
	 * Forward table keyed by unsigned byte value, with char code points stored as Integer values;
	 * for example, key 4 holds 156. The static block fills every key from 0 through 255, so
	 * decodeByte never looks up a missing key.
	 */
	private static HashMap<Integer, Integer> byteToChar = new HashMap<Integer, Integer>();
	/**
	 * Inverse of byteToChar, keyed by char code point as an Integer. It must be queried with an
	 * int, because a Character key would never equal an Integer key and every lookup would miss.
	 */
	private static HashMap<Integer, Integer> charToByte = new HashMap<Integer, Integer>();
    static {
    	// Entries run in key order from 0 to 255, one per byte. Changing a value here changes both
    	// directions, because the inverse map is rebuilt from this table below.
    	byteToChar.put(0,0);
    	byteToChar.put(1,1);
    	byteToChar.put(2,2);
    	byteToChar.put(3,3);
    	byteToChar.put(4,156);
    	byteToChar.put(5,9);
    	byteToChar.put(6,134);
    	byteToChar.put(7,127);
    	byteToChar.put(8,151);
    	byteToChar.put(9,141);
    	byteToChar.put(10,142);
    	byteToChar.put(11,11);
    	byteToChar.put(12,12);
    	byteToChar.put(13,13);
    	byteToChar.put(14,14);
    	byteToChar.put(15,15);
    	byteToChar.put(16,16);
    	byteToChar.put(17,17);
    	byteToChar.put(18,18);
    	byteToChar.put(19,19);
    	byteToChar.put(20,157);
    	byteToChar.put(21,133);
    	byteToChar.put(22,8);
    	byteToChar.put(23,135);
    	byteToChar.put(24,24);
    	byteToChar.put(25,25);
    	byteToChar.put(26,146);
    	byteToChar.put(27,143);
    	byteToChar.put(28,28);
    	byteToChar.put(29,29);
    	byteToChar.put(30,30);
    	byteToChar.put(31,31);
    	byteToChar.put(32,128);
    	byteToChar.put(33,129);
    	byteToChar.put(34,130);
    	byteToChar.put(35,131);
    	byteToChar.put(36,132);
    	byteToChar.put(37,10);
    	byteToChar.put(38,23);
    	byteToChar.put(39,27);
    	byteToChar.put(40,136);
    	byteToChar.put(41,137);
    	byteToChar.put(42,138);
    	byteToChar.put(43,139);
    	byteToChar.put(44,140);
    	byteToChar.put(45,5);
    	byteToChar.put(46,6);
    	byteToChar.put(47,7);
    	byteToChar.put(48,144);
    	byteToChar.put(49,145);
    	byteToChar.put(50,22);
    	byteToChar.put(51,147);
    	byteToChar.put(52,148);
    	byteToChar.put(53,149);
    	byteToChar.put(54,150);
    	byteToChar.put(55,4);
    	byteToChar.put(56,152);
    	byteToChar.put(57,153);
    	byteToChar.put(58,154);
    	byteToChar.put(59,155);
    	byteToChar.put(60,20);
    	byteToChar.put(61,21);
    	byteToChar.put(62,158);
    	byteToChar.put(63,26);
    	byteToChar.put(64,32);
    	byteToChar.put(65,160);
    	byteToChar.put(66,226);
    	byteToChar.put(67,228);
    	byteToChar.put(68,355);
    	byteToChar.put(69,225);
    	byteToChar.put(70,259);
    	byteToChar.put(71,269);
    	byteToChar.put(72,231);
    	byteToChar.put(73,263);
    	byteToChar.put(74,91);
    	byteToChar.put(75,46);
    	byteToChar.put(76,60);
    	byteToChar.put(77,40);
    	byteToChar.put(78,43);
    	byteToChar.put(79,33);
    	byteToChar.put(80,38);
    	byteToChar.put(81,233);
    	byteToChar.put(82,281);
    	byteToChar.put(83,235);
    	byteToChar.put(84,367);
    	byteToChar.put(85,237);
    	byteToChar.put(86,238);
    	byteToChar.put(87,318);
    	byteToChar.put(88,314);
    	byteToChar.put(89,223);
    	byteToChar.put(90,93);
    	byteToChar.put(91,36);
    	byteToChar.put(92,42);
    	byteToChar.put(93,41);
    	byteToChar.put(94,59);
    	byteToChar.put(95,94);
    	byteToChar.put(96,45);
    	byteToChar.put(97,47);
    	byteToChar.put(98,194);
    	byteToChar.put(99,196);
    	byteToChar.put(100,733);
    	byteToChar.put(101,193);
    	byteToChar.put(102,258);
    	byteToChar.put(103,268);
    	byteToChar.put(104,199);
    	byteToChar.put(105,262);
    	byteToChar.put(106,124);
    	byteToChar.put(107,44);
    	byteToChar.put(108,37);
    	byteToChar.put(109,95);
    	byteToChar.put(110,62);
    	byteToChar.put(111,63);
    	byteToChar.put(112,711);
    	byteToChar.put(113,201);
    	byteToChar.put(114,280);
    	byteToChar.put(115,203);
    	byteToChar.put(116,366);
    	byteToChar.put(117,205);
    	byteToChar.put(118,206);
    	byteToChar.put(119,317);
    	byteToChar.put(120,313);
    	byteToChar.put(121,96);
    	byteToChar.put(122,58);
    	byteToChar.put(123,35);
    	byteToChar.put(124,64);
    	byteToChar.put(125,39);
    	byteToChar.put(126,61);
    	byteToChar.put(127,34);
    	byteToChar.put(128,728);
    	byteToChar.put(129,97);
    	byteToChar.put(130,98);
    	byteToChar.put(131,99);
    	byteToChar.put(132,100);
    	byteToChar.put(133,101);
    	byteToChar.put(134,102);
    	byteToChar.put(135,103);
    	byteToChar.put(136,104);
    	byteToChar.put(137,105);
    	byteToChar.put(138,347);
    	byteToChar.put(139,328);
    	byteToChar.put(140,273);
    	byteToChar.put(141,253);
    	byteToChar.put(142,345);
    	byteToChar.put(143,351);
    	byteToChar.put(144,176);
    	byteToChar.put(145,106);
    	byteToChar.put(146,107);
    	byteToChar.put(147,108);
    	byteToChar.put(148,109);
    	byteToChar.put(149,110);
    	byteToChar.put(150,111);
    	byteToChar.put(151,112);
    	byteToChar.put(152,113);
    	byteToChar.put(153,114);
    	byteToChar.put(154,322);
    	byteToChar.put(155,324);
    	byteToChar.put(156,353);
    	byteToChar.put(157,184);
    	byteToChar.put(158,731);
    	byteToChar.put(159,164);
    	byteToChar.put(160,261);
    	byteToChar.put(161,126);
    	byteToChar.put(162,115);
    	byteToChar.put(163,116);
    	byteToChar.put(164,117);
    	byteToChar.put(165,118);
    	byteToChar.put(166,119);
    	byteToChar.put(167,120);
    	byteToChar.put(168,121);
    	byteToChar.put(169,122);
    	byteToChar.put(170,346);
    	byteToChar.put(171,327);
    	byteToChar.put(172,272);
    	byteToChar.put(173,221);
    	byteToChar.put(174,344);
    	byteToChar.put(175,350);
    	byteToChar.put(176,729);
    	byteToChar.put(177,260);
    	byteToChar.put(178,380);
    	byteToChar.put(179,354);
    	byteToChar.put(180,379);
    	byteToChar.put(181,167);
    	byteToChar.put(182,382);
    	byteToChar.put(183,378);
    	byteToChar.put(184,381);
    	byteToChar.put(185,377);
    	byteToChar.put(186,321);
    	byteToChar.put(187,323);
    	byteToChar.put(188,352);
    	byteToChar.put(189,168);
    	byteToChar.put(190,180);
    	byteToChar.put(191,215);
    	byteToChar.put(192,123);
    	byteToChar.put(193,65);
    	byteToChar.put(194,66);
    	byteToChar.put(195,67);
    	byteToChar.put(196,68);
    	byteToChar.put(197,69);
    	byteToChar.put(198,70);
    	byteToChar.put(199,71);
    	byteToChar.put(200,72);
    	byteToChar.put(201,73);
    	byteToChar.put(202,173);
    	byteToChar.put(203,244);
    	byteToChar.put(204,246);
    	byteToChar.put(205,341);
    	byteToChar.put(206,243);
    	byteToChar.put(207,337);
    	byteToChar.put(208,125);
    	byteToChar.put(209,74);
    	byteToChar.put(210,75);
    	byteToChar.put(211,76);
    	byteToChar.put(212,77);
    	byteToChar.put(213,78);
    	byteToChar.put(214,79);
    	byteToChar.put(215,80);
    	byteToChar.put(216,81);
    	byteToChar.put(217,82);
    	byteToChar.put(218,282);
    	byteToChar.put(219,369);
    	byteToChar.put(220,252);
    	byteToChar.put(221,357);
    	byteToChar.put(222,250);
    	byteToChar.put(223,283);
    	byteToChar.put(224,92);
    	byteToChar.put(225,247);
    	byteToChar.put(226,83);
    	byteToChar.put(227,84);
    	byteToChar.put(228,85);
    	byteToChar.put(229,86);
    	byteToChar.put(230,87);
    	byteToChar.put(231,88);
    	byteToChar.put(232,89);
    	byteToChar.put(233,90);
    	byteToChar.put(234,271);
    	byteToChar.put(235,212);
    	byteToChar.put(236,214);
    	byteToChar.put(237,340);
    	byteToChar.put(238,211);
    	byteToChar.put(239,336);
    	byteToChar.put(240,48);
    	byteToChar.put(241,49);
    	byteToChar.put(242,50);
    	byteToChar.put(243,51);
    	byteToChar.put(244,52);
    	byteToChar.put(245,53);
    	byteToChar.put(246,54);
    	byteToChar.put(247,55);
    	byteToChar.put(248,56);
    	byteToChar.put(249,57);
    	byteToChar.put(250,270);
    	byteToChar.put(251,368);
    	byteToChar.put(252,220);
    	byteToChar.put(253,356);
    	byteToChar.put(254,218);
    	byteToChar.put(255,159);
    	
    	// Runs after the whole forward table is filled, so the inverse covers all 256 entries. For
    	// each value v, charToByte.get(v) yields a byte that decodes back to v. If two bytes ever
    	// held the same value, which byte survives would depend on HashMap iteration order.
    	for (Map.Entry<Integer,Integer> entry : byteToChar.entrySet()) {
    		charToByte.put(entry.getValue(),entry.getKey());
    	}
    }
	
	/**
	 * Passes 870 to the base constructor. Nothing is loaded here, because the static block has
	 * already filled both tables before any instance can exist.
	 */
	public Cp870Codec() {
		super(870);
	}

	/**
	 * Masking with 0xFF undoes sign extension. Byte -1 widens to int -1, masks to 255, and returns
	 * 159, whereas an unmasked lookup of key -1 would get null and throw on intValue. The cast to
	 * char is exact because every stored value is far below 0xFFFF.
	 */
	@Override
	protected final char decodeByte(byte b) {
		return (char) byteToChar.get(b & 0xFF).intValue();
	}
	
	/**
	 * Finds the byte in three tiers: first the inverse table, then the explicit cases, then byte
	 * 111. Casts such as (byte) 232 wrap to negative values (232 - 256 = -24). Within this class
	 * the sign does not matter, because decodeByte masks the value back to 232.
	 */
	@Override
	protected final byte encodeChar(char c) {
		// Checking containsKey first keeps the final get from unboxing null. The switch is reached
		// only for chars that the table cannot encode.
		if (!charToByte.containsKey((int) c)) {
			// Fullwidth forms map to their ASCII counterparts; anything else becomes 111
			switch (c) {
			// This code point is absent from charToByte, so it needs its own case. It shares byte
			// 232 with 0xff39 below, and decoding 232 gives 89, so neither char comes back
			// unchanged.
			case 0x0178:
				return (byte) 232;
			// These cases work one way only. 0xff01 encodes to 79, but decodeByte(79) returns 33,
			// so decoding after encoding yields a different char than the one passed in.
			case 0xff01:
				return (byte) 79;
			case 0xff02:
				return (byte) 127;
			case 0xff03:
				return (byte) 123;
			case 0xff04:
				return (byte) 91;
			case 0xff05:
				return (byte) 108;
			case 0xff06:
				return (byte) 80;
			case 0xff07:
				return (byte) 125;
			case 0xff08:
				return (byte) 77;
			case 0xff09:
				return (byte) 93;
			case 0xff0a:
				return (byte) 92;
			case 0xff0b:
				return (byte) 78;
			case 0xff0c:
				return (byte) 107;
			case 0xff0d:
				return (byte) 96;
			case 0xff0e:
				return (byte) 75;
			case 0xff0f:
				return (byte) 97;
			// The same pattern holds for this run: 0xff10 through 0xff19 map to consecutive bytes
			// 240 to 249, which decode to 48 through 57.
			case 0xff10:
				return (byte) 240;
			case 0xff11:
				return (byte) 241;
			case 0xff12:
				return (byte) 242;
			case 0xff13:
				return (byte) 243;
			case 0xff14:
				return (byte) 244;
			case 0xff15:
				return (byte) 245;
			case 0xff16:
				return (byte) 246;
			case 0xff17:
				return (byte) 247;
			case 0xff18:
				return (byte) 248;
			case 0xff19:
				return (byte) 249;
			case 0xff1a:
				return (byte) 122;
			case 0xff1b:
				return (byte) 94;
			case 0xff1c:
				return (byte) 76;
			case 0xff1d:
				return (byte) 126;
			case 0xff1e:
				return (byte) 110;
			case 0xff20:
				return (byte) 124;
			// The byte values jump where the forward table's own groups jump. 0xff29 gives 201 but
			// 0xff2a gives 209, matching byteToChar, where key 201 holds 73 and key 209 holds 74.
			case 0xff21:
				return (byte) 193;
			case 0xff22:
				return (byte) 194;
			case 0xff23:
				return (byte) 195;
			case 0xff24:
				return (byte) 196;
			case 0xff25:
				return (byte) 197;
			case 0xff26:
				return (byte) 198;
			case 0xff27:
				return (byte) 199;
			case 0xff28:
				return (byte) 200;
			case 0xff29:
				return (byte) 201;
			case 0xff2a:
				return (byte) 209;
			case 0xff2b:
				return (byte) 210;
			case 0xff2c:
				return (byte) 211;
			case 0xff2d:
				return (byte) 212;
			case 0xff2e:
				return (byte) 213;
			case 0xff2f:
				return (byte) 214;
			case 0xff30:
				return (byte) 215;
			case 0xff31:
				return (byte) 216;
			case 0xff32:
				return (byte) 217;
			case 0xff33:
				return (byte) 226;
			case 0xff34:
				return (byte) 227;
			case 0xff35:
				return (byte) 228;
			case 0xff36:
				return (byte) 229;
			case 0xff37:
				return (byte) 230;
			case 0xff38:
				return (byte) 231;
			case 0xff39:
				return (byte) 232;
			case 0xff3a:
				return (byte) 233;
			// Bracket-like and symbol cases point at scattered bytes rather than a run. For
			// example, 0xff3b gives 74 and 0xff3d gives 90, and decodeByte turns those back into
			// 91 and 93.
			case 0xff3b:
				return (byte) 74;
			case 0xff3c:
				return (byte) 224;
			case 0xff3d:
				return (byte) 90;
			case 0xff3e:
				return (byte) 95;
			case 0xff3f:
				return (byte) 109;
			case 0xff40:
				return (byte) 121;
			case 0xff41:
				return (byte) 129;
			case 0xff42:
				return (byte) 130;
			case 0xff43:
				return (byte) 131;
			case 0xff44:
				return (byte) 132;
			case 0xff45:
				return (byte) 133;
			case 0xff46:
				return (byte) 134;
			case 0xff47:
				return (byte) 135;
			case 0xff48:
				return (byte) 136;
			case 0xff49:
				return (byte) 137;
			case 0xff4a:
				return (byte) 145;
			case 0xff4b:
				return (byte) 146;
			case 0xff4c:
				return (byte) 147;
			case 0xff4d:
				return (byte) 148;
			case 0xff4e:
				return (byte) 149;
			case 0xff4f:
				return (byte) 150;
			case 0xff50:
				return (byte) 151;
			case 0xff51:
				return (byte) 152;
			case 0xff52:
				return (byte) 153;
			case 0xff53:
				return (byte) 162;
			case 0xff54:
				return (byte) 163;
			case 0xff55:
				return (byte) 164;
			case 0xff56:
				return (byte) 165;
			case 0xff57:
				return (byte) 166;
			case 0xff58:
				return (byte) 167;
			case 0xff59:
				return (byte) 168;
			case 0xff5a:
				return (byte) 169;
			case 0xff5b:
				return (byte) 192;
			case 0xff5c:
				return (byte) 106;
			case 0xff5d:
				return (byte) 208;
			case 0xff5e:
				return (byte) 161;
			}
			// Fallback for every other unmapped char. It encodes to 111, and decodeByte(111)
			// returns 63, so the original char cannot be recovered from the byte.
			return (byte) 111;
		}
		// Safe to unbox because containsKey succeeded above. byteValue wraps values above 127 the
		// same way the casts do; for example, char 48 finds key 240 and returns -16.
		return charToByte.get((int) c).byteValue();
	}
}
