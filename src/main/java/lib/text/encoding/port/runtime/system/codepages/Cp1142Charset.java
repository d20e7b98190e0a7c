/*
 * Converts between single bytes and 16-bit chars using one fixed 256-entry table. The static block
 * fills byteToChar when the class loads and then inverts it into charToByte. Both maps are shared
 * by every instance, and no shown code writes to them afterwards. Decoding looks up the unsigned
 * byte in byteToChar. Encoding tries charToByte first, then a switch that folds full-width forms
 * and two other chars onto existing bytes, and sends anything else to 0x6F. The class plugs into
 * SingleByteCodec3 through the constructor argument and the two protected overrides.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

public class Cp1142Charset extends SingleByteCodec3 {

	/**
	 * Decoding table keyed by unsigned byte value with the char code as value. Every key from 0 to
	 * 255 is filled below, which is what lets decodeByte call intValue with no null check.
	 */
	private static HashMap<Integer, Integer> byteToChar = new HashMap<Integer, Integer>();
	/**
	 * Encoding table keyed by char code with the unsigned byte as value, built only by inverting
	 * byteToChar. If two bytes ever mapped to the same char, only one would survive here, picked
	 * by HashMap iteration order, so table values must stay distinct when edited.
	 */
	private static HashMap<Integer, Integer> charToByte = new HashMap<Integer, Integer>();

	/**
	 * Runs once at class initialisation, before any instance can encode. The inversion loop must
	 * stay after the last put, since charToByte only receives entries already present in
	 * byteToChar.
	 */
	static
	{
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
		byteToChar.put(68,224);
		byteToChar.put(69,225);
		byteToChar.put(70,227);
		byteToChar.put(71,125);
		byteToChar.put(72,231);
		byteToChar.put(73,241);
		byteToChar.put(74,35);
		byteToChar.put(75,46);
		byteToChar.put(76,60);
		byteToChar.put(77,40);
		byteToChar.put(78,43);
		byteToChar.put(79,33);
		byteToChar.put(80,38);
		byteToChar.put(81,233);
		byteToChar.put(82,234);
		byteToChar.put(83,235);
		byteToChar.put(84,232);
		byteToChar.put(85,237);
		byteToChar.put(86,238);
		byteToChar.put(87,239);
		byteToChar.put(88,236);
		byteToChar.put(89,223);
		// This is the only value in the table above 255. Its reverse entry lets encodeChar resolve
		// char 8364 through the map and return byte 90 without reaching the switch.
		byteToChar.put(90,8364);
		byteToChar.put(91,197);
		byteToChar.put(92,42);
		byteToChar.put(93,41);
		byteToChar.put(94,59);
		byteToChar.put(95,94);
		byteToChar.put(96,45);
		byteToChar.put(97,47);
		byteToChar.put(98,194);
		byteToChar.put(99,196);
		byteToChar.put(100,192);
		byteToChar.put(101,193);
		byteToChar.put(102,195);
		byteToChar.put(103,36);
		byteToChar.put(104,199);
		byteToChar.put(105,209);
		byteToChar.put(106,248);
		byteToChar.put(107,44);
		byteToChar.put(108,37);
		byteToChar.put(109,95);
		byteToChar.put(110,62);
		byteToChar.put(111,63);
		byteToChar.put(112,166);
		byteToChar.put(113,201);
		byteToChar.put(114,202);
		byteToChar.put(115,203);
		byteToChar.put(116,200);
		byteToChar.put(117,205);
		byteToChar.put(118,206);
		byteToChar.put(119,207);
		byteToChar.put(120,204);
		byteToChar.put(121,96);
		byteToChar.put(122,58);
		byteToChar.put(123,198);
		byteToChar.put(124,216);
		byteToChar.put(125,39);
		byteToChar.put(126,61);
		byteToChar.put(127,34);
		byteToChar.put(128,64);
		byteToChar.put(129,97);
		byteToChar.put(130,98);
		byteToChar.put(131,99);
		byteToChar.put(132,100);
		byteToChar.put(133,101);
		byteToChar.put(134,102);
		byteToChar.put(135,103);
		byteToChar.put(136,104);
		byteToChar.put(137,105);
		byteToChar.put(138,171);
		byteToChar.put(139,187);
		byteToChar.put(140,240);
		byteToChar.put(141,253);
		byteToChar.put(142,254);
		byteToChar.put(143,177);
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
		byteToChar.put(154,170);
		byteToChar.put(155,186);
		byteToChar.put(156,123);
		byteToChar.put(157,184);
		byteToChar.put(158,91);
		byteToChar.put(159,93);
		byteToChar.put(160,181);
		byteToChar.put(161,252);
		byteToChar.put(162,115);
		byteToChar.put(163,116);
		byteToChar.put(164,117);
		byteToChar.put(165,118);
		byteToChar.put(166,119);
		byteToChar.put(167,120);
		byteToChar.put(168,121);
		byteToChar.put(169,122);
		byteToChar.put(170,161);
		byteToChar.put(171,191);
		byteToChar.put(172,208);
		byteToChar.put(173,221);
		byteToChar.put(174,222);
		byteToChar.put(175,174);
		byteToChar.put(176,162);
		byteToChar.put(177,163);
		byteToChar.put(178,165);
		byteToChar.put(179,183);
		byteToChar.put(180,169);
		byteToChar.put(181,167);
		byteToChar.put(182,182);
		byteToChar.put(183,188);
		byteToChar.put(184,189);
		byteToChar.put(185,190);
		byteToChar.put(186,172);
		byteToChar.put(187,124);
		byteToChar.put(188,175);
		byteToChar.put(189,168);
		byteToChar.put(190,180);
		byteToChar.put(191,215);
		byteToChar.put(192,230);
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
		byteToChar.put(205,242);
		byteToChar.put(206,243);
		byteToChar.put(207,245);
		byteToChar.put(208,229);
		byteToChar.put(209,74);
		byteToChar.put(210,75);
		byteToChar.put(211,76);
		byteToChar.put(212,77);
		byteToChar.put(213,78);
		byteToChar.put(214,79);
		byteToChar.put(215,80);
		byteToChar.put(216,81);
		byteToChar.put(217,82);
		byteToChar.put(218,185);
		byteToChar.put(219,251);
		byteToChar.put(220,126);
		byteToChar.put(221,249);
		byteToChar.put(222,250);
		byteToChar.put(223,255);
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
		byteToChar.put(234,178);
		byteToChar.put(235,212);
		byteToChar.put(236,214);
		byteToChar.put(237,210);
		byteToChar.put(238,211);
		byteToChar.put(239,213);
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
		byteToChar.put(250,179);
		byteToChar.put(251,219);
		byteToChar.put(252,220);
		byteToChar.put(253,217);
		byteToChar.put(254,218);
		byteToChar.put(255,159);

		// Reverse table used for encoding
		for (Map.Entry<Integer, Integer> e : byteToChar.entrySet())
			charToByte.put(e.getValue(), e.getKey());
	}

	/**
	 * Instances carry no fields of their own; every lookup goes to the static maps, so all
	 * instances encode and decode identically.
	 */
	public Cp1142Charset()
	{
		super(1142);
	}

	/**
	 * Gets the byte in two stages: a map lookup for chars the table covers, then a switch for
	 * chars that have no entry. For example, c = 0xFF21 misses the map and the switch returns
	 * 0xC1, which decodeByte turns back into 65, not 0xFF21.
	 */
	@Override
	protected final byte encodeChar(char c)
	{
		// Every switch branch, including default, assigns b, so it is definitely set before the
		// return.
		byte b;

		// The cast widens c to an int in 0 to 65535 so it matches the Integer keys. Without it the
		// char would box to a Character, which never equals an Integer key, and every lookup would
		// miss.
		if (charToByte.containsKey((int)c)) {
			// byteValue narrows the stored 0 to 255 value to a signed byte, so 193 becomes -63.
			// decodeByte reverses this with its 0xFF mask.
			return charToByte.get((int)c).byteValue();
		}

		// Reached only for chars absent from charToByte. Each full-width case c returns the byte
		// that byteToChar decodes to c - 0xFEE0: 0xFF10 gives 0xF0 = 240, which decodes to 48.
		// 0xFF1F has no case, but the default 0x6F = 111 decodes to 63, which is also 0xFF1F -
		// 0xFEE0.
		switch(c)
		{
		// Full width characters
		case 0xFF01: b= (byte)0x4F; break;
		case 0xFF02: b= (byte)0x7F; break;
		case 0xFF03: b= (byte)0x4A; break;
		case 0xFF04: b= (byte)0x67; break;
		case 0xFF05: b= (byte)0x6C; break;
		case 0xFF06: b= (byte)0x50; break;
		case 0xFF07: b= (byte)0x7D; break;
		case 0xFF08: b= (byte)0x4D; break;
		case 0xFF09: b= (byte)0x5D; break;
		case 0xFF0A: b= (byte)0x5C; break;
		case 0xFF0B: b= (byte)0x4E; break;
		case 0xFF0C: b= (byte)0x6B; break;
		case 0xFF0D: b= (byte)0x60; break;
		case 0xFF0E: b= (byte)0x4B; break;
		case 0xFF0F: b= (byte)0x61; break;
		case 0xFF10: b= (byte)0xF0; break;
		case 0xFF11: b= (byte)0xF1; break;
		case 0xFF12: b= (byte)0xF2; break;
		case 0xFF13: b= (byte)0xF3; break;
		case 0xFF14: b= (byte)0xF4; break;
		case 0xFF15: b= (byte)0xF5; break;
		case 0xFF16: b= (byte)0xF6; break;
		case 0xFF17: b= (byte)0xF7; break;
		case 0xFF18: b= (byte)0xF8; break;
		case 0xFF19: b= (byte)0xF9; break;
		case 0xFF1A: b= (byte)0x7A; break;
		case 0xFF1B: b= (byte)0x5E; break;
		case 0xFF1C: b= (byte)0x4C; break;
		case 0xFF1D: b= (byte)0x7E; break;
		case 0xFF1E: b= (byte)0x6E; break;
		case 0xFF20: b= (byte)0x80; break;
		case 0xFF21: b= (byte)0xC1; break;
		case 0xFF22: b= (byte)0xC2; break;
		case 0xFF23: b= (byte)0xC3; break;
		case 0xFF24: b= (byte)0xC4; break;
		case 0xFF25: b= (byte)0xC5; break;
		case 0xFF26: b= (byte)0xC6; break;
		case 0xFF27: b= (byte)0xC7; break;
		case 0xFF28: b= (byte)0xC8; break;
		case 0xFF29: b= (byte)0xC9; break;
		case 0xFF2A: b= (byte)0xD1; break;
		case 0xFF2B: b= (byte)0xD2; break;
		case 0xFF2C: b= (byte)0xD3; break;
		case 0xFF2D: b= (byte)0xD4; break;
		case 0xFF2E: b= (byte)0xD5; break;
		case 0xFF2F: b= (byte)0xD6; break;
		case 0xFF30: b= (byte)0xD7; break;
		case 0xFF31: b= (byte)0xD8; break;
		case 0xFF32: b= (byte)0xD9; break;
		case 0xFF33: b= (byte)0xE2; break;
		case 0xFF34: b= (byte)0xE3; break;
		case 0xFF35: b= (byte)0xE4; break;
		case 0xFF36: b= (byte)0xE5; break;
		case 0xFF37: b= (byte)0xE6; break;
		case 0xFF38: b= (byte)0xE7; break;
		case 0xFF39: b= (byte)0xE8; break;
		case 0xFF3A: b= (byte)0xE9; break;
		case 0xFF3B: b= (byte)0x9E; break;
		case 0xFF3C: b= (byte)0xE0; break;
		case 0xFF3D: b= (byte)0x9F; break;
		case 0xFF3E: b= (byte)0x5F; break;
		case 0xFF3F: b= (byte)0x6D; break;
		case 0xFF40: b= (byte)0x79; break;
		case 0xFF41: b= (byte)0x81; break;
		case 0xFF42: b= (byte)0x82; break;
		case 0xFF43: b= (byte)0x83; break;
		case 0xFF44: b= (byte)0x84; break;
		case 0xFF45: b= (byte)0x85; break;
		case 0xFF46: b= (byte)0x86; break;
		case 0xFF47: b= (byte)0x87; break;
		case 0xFF48: b= (byte)0x88; break;
		case 0xFF49: b= (byte)0x89; break;
		case 0xFF4A: b= (byte)0x91; break;
		case 0xFF4B: b= (byte)0x92; break;
		case 0xFF4C: b= (byte)0x93; break;
		case 0xFF4D: b= (byte)0x94; break;
		case 0xFF4E: b= (byte)0x95; break;
		case 0xFF4F: b= (byte)0x96; break;
		case 0xFF50: b= (byte)0x97; break;
		case 0xFF51: b= (byte)0x98; break;
		case 0xFF52: b= (byte)0x99; break;
		case 0xFF53: b= (byte)0xA2; break;
		case 0xFF54: b= (byte)0xA3; break;
		case 0xFF55: b= (byte)0xA4; break;
		case 0xFF56: b= (byte)0xA5; break;
		case 0xFF57: b= (byte)0xA6; break;
		case 0xFF58: b= (byte)0xA7; break;
		case 0xFF59: b= (byte)0xA8; break;
		case 0xFF5A: b= (byte)0xA9; break;
		case 0xFF5B: b= (byte)0x9C; break;
		case 0xFF5C: b= (byte)0xBB; break;
		case 0xFF5D: b= (byte)0x47; break;
		case 0xFF5E: b= (byte)0xDC; break;

		// Other symbols
		case 0x0178: b= (byte)0xE8; break;
		// Like the 0x0178 case above, which gives 0xE8 and decodes to 89, this case is one-way.
		// 0xBC = 188 decodes to 175, and neither 0x0178 nor 0x203E appears as a table value, so
		// decoding never returns them.
		case 0x203E: b= (byte)0xBC; break;
		// Unmapped characters become 0x6F
		default: b=0x6F; break;
		}

		// The default byte 0x6F = 111 decodes to 63, so any char outside both the map and the
		// switch comes back as 63 after an encode and decode.
		return b;
	}

	@Override
	protected final char decodeByte(byte b)
	{
		// The mask turns the signed byte into 0 to 255, so (byte)0xC1 = -63 becomes 193, which
		// maps to 65. Without it, negative keys would miss and intValue would throw a
		// NullPointerException. All 256 keys exist, so the lookup always succeeds. The char cast
		// loses nothing, because the largest value is 8364.
		return (char) byteToChar.get(b & 0xFF).intValue();
	}
}
