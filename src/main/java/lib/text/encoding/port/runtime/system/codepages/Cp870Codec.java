/*
 * Converts between single bytes and chars by table lookup, as the encodeChar and decodeByte hooks
 * of the TimeZoneOffset base class. The static initializer fills decodeMap with one char for every
 * byte value from 0x00 to 0xff, then builds encodeMap by inverting it, so both tables exist before
 * any instance is made. Decoding is a single lookup on the unsigned byte. Encoding first tries the
 * inverted table, and for chars missing from it uses a fixed switch that maps fullwidth forms and
 * one other char to existing bytes, with a fallback byte for everything else.
 */
package lib.text.encoding.port.runtime.system.codepages;

import app.lib.text.encoding.port.runtime.codepages.TimeZoneOffset;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance state: every instance reads the same two static tables, which are filled
 * once during class initialization and only read after that in this code.
 */
public class Cp870Codec extends TimeZoneOffset {

	/**
	 * Key is the unsigned byte value (0 to 255), value is the char code it decodes to; the static
	 * block puts exactly 256 keys, so every masked byte has an entry.
	 */
	private static HashMap<Integer, Integer> decodeMap = new HashMap();
	/**
	 * Inverse of decodeMap, keyed by char code; it stays empty until the loop at the end of the
	 * static block runs, and only encodeChar reads it.
	 */
	private static HashMap<Integer, Integer> encodeMap = new HashMap();

	static{
		// Entries are written in byte order, but lookups go through the hash, so their order has
		// no effect on results; each key appears once, so none overwrites another.
		decodeMap.put(0x00, 0x0000);
		decodeMap.put(0x01, 0x0001);
		decodeMap.put(0x02, 0x0002);
		decodeMap.put(0x03, 0x0003);
		decodeMap.put(0x04, 0x009c);
		decodeMap.put(0x05, 0x0009);
		decodeMap.put(0x06, 0x0086);
		decodeMap.put(0x07, 0x007f);
		decodeMap.put(0x08, 0x0097);
		decodeMap.put(0x09, 0x008d);
		decodeMap.put(0x0a, 0x008e);
		decodeMap.put(0x0b, 0x000b);
		decodeMap.put(0x0c, 0x000c);
		decodeMap.put(0x0d, 0x000d);
		decodeMap.put(0x0e, 0x000e);
		decodeMap.put(0x0f, 0x000f);
		decodeMap.put(0x10, 0x0010);
		decodeMap.put(0x11, 0x0011);
		decodeMap.put(0x12, 0x0012);
		decodeMap.put(0x13, 0x0013);
		decodeMap.put(0x14, 0x009d);
		decodeMap.put(0x15, 0x0085);
		decodeMap.put(0x16, 0x0008);
		decodeMap.put(0x17, 0x0087);
		decodeMap.put(0x18, 0x0018);
		decodeMap.put(0x19, 0x0019);
		decodeMap.put(0x1a, 0x0092);
		decodeMap.put(0x1b, 0x008f);
		decodeMap.put(0x1c, 0x001c);
		decodeMap.put(0x1d, 0x001d);
		decodeMap.put(0x1e, 0x001e);
		decodeMap.put(0x1f, 0x001f);
		decodeMap.put(0x20, 0x0080);
		decodeMap.put(0x21, 0x0081);
		decodeMap.put(0x22, 0x0082);
		decodeMap.put(0x23, 0x0083);
		decodeMap.put(0x24, 0x0084);
		decodeMap.put(0x25, 0x000a);
		decodeMap.put(0x26, 0x0017);
		decodeMap.put(0x27, 0x001b);
		decodeMap.put(0x28, 0x0088);
		decodeMap.put(0x29, 0x0089);
		decodeMap.put(0x2a, 0x008a);
		decodeMap.put(0x2b, 0x008b);
		decodeMap.put(0x2c, 0x008c);
		decodeMap.put(0x2d, 0x0005);
		decodeMap.put(0x2e, 0x0006);
		decodeMap.put(0x2f, 0x0007);
		decodeMap.put(0x30, 0x0090);
		decodeMap.put(0x31, 0x0091);
		decodeMap.put(0x32, 0x0016);
		decodeMap.put(0x33, 0x0093);
		decodeMap.put(0x34, 0x0094);
		decodeMap.put(0x35, 0x0095);
		decodeMap.put(0x36, 0x0096);
		decodeMap.put(0x37, 0x0004);
		decodeMap.put(0x38, 0x0098);
		decodeMap.put(0x39, 0x0099);
		decodeMap.put(0x3a, 0x009a);
		decodeMap.put(0x3b, 0x009b);
		decodeMap.put(0x3c, 0x0014);
		decodeMap.put(0x3d, 0x0015);
		decodeMap.put(0x3e, 0x009e);
		decodeMap.put(0x3f, 0x001a);
		decodeMap.put(0x40, 0x0020);
		decodeMap.put(0x41, 0x00a0);
		decodeMap.put(0x42, 0x00e2);
		decodeMap.put(0x43, 0x00e4);
		decodeMap.put(0x44, 0x0163);
		decodeMap.put(0x45, 0x00e1);
		decodeMap.put(0x46, 0x0103);
		decodeMap.put(0x47, 0x010d);
		decodeMap.put(0x48, 0x00e7);
		decodeMap.put(0x49, 0x0107);
		decodeMap.put(0x4a, 0x005b);
		decodeMap.put(0x4b, 0x002e);
		decodeMap.put(0x4c, 0x003c);
		decodeMap.put(0x4d, 0x0028);
		decodeMap.put(0x4e, 0x002b);
		decodeMap.put(0x4f, 0x0021);
		decodeMap.put(0x50, 0x0026);
		decodeMap.put(0x51, 0x00e9);
		decodeMap.put(0x52, 0x0119);
		decodeMap.put(0x53, 0x00eb);
		decodeMap.put(0x54, 0x016f);
		decodeMap.put(0x55, 0x00ed);
		decodeMap.put(0x56, 0x00ee);
		decodeMap.put(0x57, 0x013e);
		decodeMap.put(0x58, 0x013a);
		decodeMap.put(0x59, 0x00df);
		decodeMap.put(0x5a, 0x005d);
		decodeMap.put(0x5b, 0x0024);
		decodeMap.put(0x5c, 0x002a);
		decodeMap.put(0x5d, 0x0029);
		decodeMap.put(0x5e, 0x003b);
		decodeMap.put(0x5f, 0x005e);
		decodeMap.put(0x60, 0x002d);
		decodeMap.put(0x61, 0x002f);
		decodeMap.put(0x62, 0x00c2);
		decodeMap.put(0x63, 0x00c4);
		decodeMap.put(0x64, 0x02dd);
		decodeMap.put(0x65, 0x00c1);
		decodeMap.put(0x66, 0x0102);
		decodeMap.put(0x67, 0x010c);
		decodeMap.put(0x68, 0x00c7);
		decodeMap.put(0x69, 0x0106);
		decodeMap.put(0x6a, 0x007c);
		decodeMap.put(0x6b, 0x002c);
		decodeMap.put(0x6c, 0x0025);
		decodeMap.put(0x6d, 0x005f);
		decodeMap.put(0x6e, 0x003e);
		decodeMap.put(0x6f, 0x003f);
		decodeMap.put(0x70, 0x02c7);
		decodeMap.put(0x71, 0x00c9);
		decodeMap.put(0x72, 0x0118);
		decodeMap.put(0x73, 0x00cb);
		decodeMap.put(0x74, 0x016e);
		decodeMap.put(0x75, 0x00cd);
		decodeMap.put(0x76, 0x00ce);
		decodeMap.put(0x77, 0x013d);
		decodeMap.put(0x78, 0x0139);
		decodeMap.put(0x79, 0x0060);
		decodeMap.put(0x7a, 0x003a);
		decodeMap.put(0x7b, 0x0023);
		decodeMap.put(0x7c, 0x0040);
		decodeMap.put(0x7d, 0x0027);
		decodeMap.put(0x7e, 0x003d);
		decodeMap.put(0x7f, 0x0022);
		decodeMap.put(0x80, 0x02d8);
		decodeMap.put(0x81, 0x0061);
		decodeMap.put(0x82, 0x0062);
		decodeMap.put(0x83, 0x0063);
		decodeMap.put(0x84, 0x0064);
		decodeMap.put(0x85, 0x0065);
		decodeMap.put(0x86, 0x0066);
		decodeMap.put(0x87, 0x0067);
		decodeMap.put(0x88, 0x0068);
		decodeMap.put(0x89, 0x0069);
		decodeMap.put(0x8a, 0x015b);
		decodeMap.put(0x8b, 0x0148);
		decodeMap.put(0x8c, 0x0111);
		decodeMap.put(0x8d, 0x00fd);
		decodeMap.put(0x8e, 0x0159);
		decodeMap.put(0x8f, 0x015f);
		decodeMap.put(0x90, 0x00b0);
		decodeMap.put(0x91, 0x006a);
		decodeMap.put(0x92, 0x006b);
		decodeMap.put(0x93, 0x006c);
		decodeMap.put(0x94, 0x006d);
		decodeMap.put(0x95, 0x006e);
		decodeMap.put(0x96, 0x006f);
		decodeMap.put(0x97, 0x0070);
		decodeMap.put(0x98, 0x0071);
		decodeMap.put(0x99, 0x0072);
		decodeMap.put(0x9a, 0x0142);
		decodeMap.put(0x9b, 0x0144);
		decodeMap.put(0x9c, 0x0161);
		decodeMap.put(0x9d, 0x00b8);
		decodeMap.put(0x9e, 0x02db);
		decodeMap.put(0x9f, 0x00a4);
		decodeMap.put(0xa0, 0x0105);
		decodeMap.put(0xa1, 0x007e);
		decodeMap.put(0xa2, 0x0073);
		decodeMap.put(0xa3, 0x0074);
		decodeMap.put(0xa4, 0x0075);
		decodeMap.put(0xa5, 0x0076);
		decodeMap.put(0xa6, 0x0077);
		decodeMap.put(0xa7, 0x0078);
		decodeMap.put(0xa8, 0x0079);
		decodeMap.put(0xa9, 0x007a);
		decodeMap.put(0xaa, 0x015a);
		decodeMap.put(0xab, 0x0147);
		decodeMap.put(0xac, 0x0110);
		decodeMap.put(0xad, 0x00dd);
		decodeMap.put(0xae, 0x0158);
		decodeMap.put(0xaf, 0x015e);
		decodeMap.put(0xb0, 0x02d9);
		decodeMap.put(0xb1, 0x0104);
		decodeMap.put(0xb2, 0x017c);
		decodeMap.put(0xb3, 0x0162);
		decodeMap.put(0xb4, 0x017b);
		decodeMap.put(0xb5, 0x00a7);
		decodeMap.put(0xb6, 0x017e);
		decodeMap.put(0xb7, 0x017a);
		decodeMap.put(0xb8, 0x017d);
		decodeMap.put(0xb9, 0x0179);
		decodeMap.put(0xba, 0x0141);
		decodeMap.put(0xbb, 0x0143);
		decodeMap.put(0xbc, 0x0160);
		decodeMap.put(0xbd, 0x00a8);
		decodeMap.put(0xbe, 0x00b4);
		decodeMap.put(0xbf, 0x00d7);
		decodeMap.put(0xc0, 0x007b);
		decodeMap.put(0xc1, 0x0041);
		decodeMap.put(0xc2, 0x0042);
		decodeMap.put(0xc3, 0x0043);
		decodeMap.put(0xc4, 0x0044);
		decodeMap.put(0xc5, 0x0045);
		decodeMap.put(0xc6, 0x0046);
		decodeMap.put(0xc7, 0x0047);
		decodeMap.put(0xc8, 0x0048);
		decodeMap.put(0xc9, 0x0049);
		decodeMap.put(0xca, 0x00ad);
		decodeMap.put(0xcb, 0x00f4);
		decodeMap.put(0xcc, 0x00f6);
		decodeMap.put(0xcd, 0x0155);
		decodeMap.put(0xce, 0x00f3);
		decodeMap.put(0xcf, 0x0151);
		decodeMap.put(0xd0, 0x007d);
		decodeMap.put(0xd1, 0x004a);
		decodeMap.put(0xd2, 0x004b);
		decodeMap.put(0xd3, 0x004c);
		decodeMap.put(0xd4, 0x004d);
		decodeMap.put(0xd5, 0x004e);
		decodeMap.put(0xd6, 0x004f);
		decodeMap.put(0xd7, 0x0050);
		decodeMap.put(0xd8, 0x0051);
		decodeMap.put(0xd9, 0x0052);
		decodeMap.put(0xda, 0x011a);
		decodeMap.put(0xdb, 0x0171);
		decodeMap.put(0xdc, 0x00fc);
		decodeMap.put(0xdd, 0x0165);
		decodeMap.put(0xde, 0x00fa);
		decodeMap.put(0xdf, 0x011b);
		decodeMap.put(0xe0, 0x005c);
		decodeMap.put(0xe1, 0x00f7);
		decodeMap.put(0xe2, 0x0053);
		decodeMap.put(0xe3, 0x0054);
		decodeMap.put(0xe4, 0x0055);
		decodeMap.put(0xe5, 0x0056);
		decodeMap.put(0xe6, 0x0057);
		decodeMap.put(0xe7, 0x0058);
		decodeMap.put(0xe8, 0x0059);
		decodeMap.put(0xe9, 0x005a);
		decodeMap.put(0xea, 0x010f);
		decodeMap.put(0xeb, 0x00d4);
		decodeMap.put(0xec, 0x00d6);
		decodeMap.put(0xed, 0x0154);
		decodeMap.put(0xee, 0x00d3);
		decodeMap.put(0xef, 0x0150);
		decodeMap.put(0xf0, 0x0030);
		decodeMap.put(0xf1, 0x0031);
		decodeMap.put(0xf2, 0x0032);
		decodeMap.put(0xf3, 0x0033);
		decodeMap.put(0xf4, 0x0034);
		decodeMap.put(0xf5, 0x0035);
		decodeMap.put(0xf6, 0x0036);
		decodeMap.put(0xf7, 0x0037);
		decodeMap.put(0xf8, 0x0038);
		decodeMap.put(0xf9, 0x0039);
		decodeMap.put(0xfa, 0x010e);
		decodeMap.put(0xfb, 0x0170);
		decodeMap.put(0xfc, 0x00dc);
		decodeMap.put(0xfd, 0x0164);
		decodeMap.put(0xfe, 0x00da);
		decodeMap.put(0xff, 0x009f);
		// Has to run after every put above, because a char added later would have no encoding; if
		// two bytes ever decoded to the same char, only one would survive here, and HashMap
		// iteration order would decide which.
		for(Map.Entry<Integer, Integer> entry : decodeMap.entrySet()){
			encodeMap.put(entry.getValue(), entry.getKey());
		}
	}
	/**
	 * The codec keeps no configuration of its own; the tables are already built by the time this
	 * runs.
	 */
	public Cp870Codec(){
		// Hands the number 870 to the superclass constructor, which is the only thing this
		// constructor does.
		super(870);
	}
	@Override
	protected final byte encodeChar(char ch){
		// This starting value is the result for the two cases below that break without assigning,
		// and 232 is 0xe8, which decodeMap turns into 0x0059.
		int b = 232;
		// Two lookups are made (containsKey then get), and byteValue narrows the stored int, so
		// keys above 127 come out negative: 'A' (0x41) finds 0xc1 = 193 and returns -63, which
		// decodeByte masks back to 193.
		if(encodeMap.containsKey((int)ch)) return encodeMap.get((int)ch).byteValue();
		// fullwidth forms fall back to the bytes of their ASCII counterparts
		switch(ch){
			case '\uff01':
				b = 79;
				break;
			case '\uff02':
				b = 127;
				break;
			case '\uff03':
				b = 123;
				break;
			case '\uff04':
				b = 91;
				break;
			case '\uff05':
				b = 108;
				break;
			case '\uff06':
				b = 80;
				break;
			case '\uff07':
				b = 125;
				break;
			case '\uff08':
				b = 77;
				break;
			case '\uff09':
				b = 93;
				break;
			case '\uff0a':
				b = 92;
				break;
			case '\uff0b':
				b = 78;
				break;
			case '\uff0c':
				b = 107;
				break;
			case '\uff0d':
				b = 96;
				break;
			case '\uff0e':
				b = 75;
				break;
			case '\uff0f':
				b = 97;
				break;
			// The ten fullwidth digits take bytes 240 to 249, which decodeMap maps to 0x0030
			// through 0x0039; the int values are narrowed to negative bytes by the cast at the
			// end.
			case '\uff10':
				b = 240;
				break;
			case '\uff11':
				b = 241;
				break;
			case '\uff12':
				b = 242;
				break;
			case '\uff13':
				b = 243;
				break;
			case '\uff14':
				b = 244;
				break;
			case '\uff15':
				b = 245;
				break;
			case '\uff16':
				b = 246;
				break;
			case '\uff17':
				b = 247;
				break;
			case '\uff18':
				b = 248;
				break;
			case '\uff19':
				b = 249;
				break;
			case '\uff1a':
				b = 122;
				break;
			case '\uff1b':
				b = 94;
				break;
			case '\uff1c':
				b = 76;
				break;
			case '\uff1d':
				b = 126;
				break;
			case '\uff1e':
				b = 110;
				break;
			case '\uff20':
				b = 124;
				break;
			// The fullwidth capitals follow the jumps in decodeMap's letter runs, 193 to 201, 209
			// to 217 and 226 onward, rather than one unbroken range.
			case '\uff21':
				b = 193;
				break;
			case '\uff22':
				b = 194;
				break;
			case '\uff23':
				b = 195;
				break;
			case '\uff24':
				b = 196;
				break;
			case '\uff25':
				b = 197;
				break;
			case '\uff26':
				b = 198;
				break;
			case '\uff27':
				b = 199;
				break;
			case '\uff28':
				b = 200;
				break;
			case '\uff29':
				b = 201;
				break;
			case '\uff2a':
				b = 209;
				break;
			case '\uff2b':
				b = 210;
				break;
			case '\uff2c':
				b = 211;
				break;
			case '\uff2d':
				b = 212;
				break;
			case '\uff2e':
				b = 213;
				break;
			case '\uff2f':
				b = 214;
				break;
			case '\uff30':
				b = 215;
				break;
			case '\uff31':
				b = 216;
				break;
			case '\uff32':
				b = 217;
				break;
			case '\uff33':
				b = 226;
				break;
			case '\uff34':
				b = 227;
				break;
			case '\uff35':
				b = 228;
				break;
			case '\uff36':
				b = 229;
				break;
			case '\uff37':
				b = 230;
				break;
			case '\uff38':
				b = 231;
				break;
			// Nothing is assigned, so b keeps its starting value of 232 and this char encodes the
			// same as the plain letter that 0xe8 decodes to.
			case '\uff39':
				break;
			case '\uff3a':
				b = 233;
				break;
			case '\uff3b':
				b = 74;
				break;
			case '\uff3c':
				b = 224;
				break;
			case '\uff3d':
				b = 90;
				break;
			case '\uff3e':
				b = 95;
				break;
			case '\uff3f':
				b = 109;
				break;
			case '\uff40':
				b = 121;
				break;
			// The fullwidth small letters follow the same three runs as the capitals: 129 to 137,
			// 145 to 153 and 162 to 169.
			case '\uff41':
				b = 129;
				break;
			case '\uff42':
				b = 130;
				break;
			case '\uff43':
				b = 131;
				break;
			case '\uff44':
				b = 132;
				break;
			case '\uff45':
				b = 133;
				break;
			case '\uff46':
				b = 134;
				break;
			case '\uff47':
				b = 135;
				break;
			case '\uff48':
				b = 136;
				break;
			case '\uff49':
				b = 137;
				break;
			case '\uff4a':
				b = 145;
				break;
			case '\uff4b':
				b = 146;
				break;
			case '\uff4c':
				b = 147;
				break;
			case '\uff4d':
				b = 148;
				break;
			case '\uff4e':
				b = 149;
				break;
			case '\uff4f':
				b = 150;
				break;
			case '\uff50':
				b = 151;
				break;
			case '\uff51':
				b = 152;
				break;
			case '\uff52':
				b = 153;
				break;
			case '\uff53':
				b = 162;
				break;
			case '\uff54':
				b = 163;
				break;
			case '\uff55':
				b = 164;
				break;
			case '\uff56':
				b = 165;
				break;
			case '\uff57':
				b = 166;
				break;
			case '\uff58':
				b = 167;
				break;
			case '\uff59':
				b = 168;
				break;
			case '\uff5a':
				b = 169;
				break;
			case '\uff5b':
				b = 192;
				break;
			case '\uff5c':
				b = 106;
				break;
			case '\uff5d':
				b = 208;
				break;
			case '\uff5e':
				b = 161;
				break;
			case '\u0178':
				break;
			default:
				// anything else is written as '?'
				b = 111;
				// Chars found neither in encodeMap nor in this switch never raise an error, so
				// encoding drops any text the table cannot express and writes this single byte in
				// its place.
				break;
		}
		// Narrowing keeps the low eight bits, so results from 128 to 255 become negative, for
		// example 240 becomes -16; callers get the raw bit pattern as a signed byte.
		return (byte)b;
	}
	@Override
	protected final char decodeByte(byte b){
		// The mask undoes Java's signed byte, turning -63 back into 193 (0xc1), which finds
		// 0x0041; without it, negative bytes would miss every key and unboxing a null would throw.
		// With all 256 keys present, no masked byte misses.
		return (char)(int)decodeMap.get((int)b & 0xFF);
	}
}
