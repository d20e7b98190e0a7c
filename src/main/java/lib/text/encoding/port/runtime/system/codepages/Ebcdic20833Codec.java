/*
 * Converts between single bytes and chars for code page 20833 through two static lookup tables
 * that are filled once, when the class is loaded. The static block gives a char for every byte
 * value from 0x00 to 0xff, then builds the reverse table from it, leaving out every byte whose
 * char is '?'. decodeByte is a plain read of the forward table. encodeChar tries the reverse table
 * first, then a switch that sends U+0178 and the fullwidth forms U+FF01 to U+FF5E to the bytes of
 * their plain counterparts, and sends anything else to 0x6f. A byte whose char is not '?' decodes
 * and re-encodes to itself, but a char found through the switch decodes back to its plain form,
 * not to the char that was encoded.
 */
package lib.text.encoding.port.runtime.system.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the two single-character conversions are overridden here; the tables are static, so every
 * instance shares them.
 */
public class Ebcdic20833Codec extends SingleByteCodec3 {

	/**
	 * Forward table keyed by the unsigned byte value 0 to 255, with exactly one entry per value,
	 * so a lookup by decodeByte never misses.
	 */
	private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
	/**
	 * Reverse table derived from byteToChar in the static block. It holds only chars that some
	 * byte decodes to, other than '?'.
	 */
	private static HashMap<Integer, Integer> charToByte = new HashMap<>();

	static {
		// Each of the 256 byte values is listed explicitly, including those that decode to '?'.
		// Control codes are spread over both 0x00 to 0x1f and 0x80 to 0x9f: for example, byte 0x25
		// decodes to 0x0a and byte 0x20 decodes to 0x80.
		byteToChar.put(0x00, 0x0000);
		byteToChar.put(0x01, 0x0001);
		byteToChar.put(0x02, 0x0002);
		byteToChar.put(0x03, 0x0003);
		byteToChar.put(0x04, 0x009c);
		byteToChar.put(0x05, 0x0009);
		byteToChar.put(0x06, 0x0086);

		byteToChar.put(0x07, 0x007f);
		byteToChar.put(0x08, 0x0097);
		byteToChar.put(0x09, 0x008d);
		byteToChar.put(0x0a, 0x008e);
		byteToChar.put(0x0b, 0x000b);
		byteToChar.put(0x0c, 0x000c);
		byteToChar.put(0x0d, 0x000d);
		byteToChar.put(0x0e, 0x000e);
		byteToChar.put(0x0f, 0x000f);
		byteToChar.put(0x10, 0x0010);
		byteToChar.put(0x11, 0x0011);
		byteToChar.put(0x12, 0x0012);
		byteToChar.put(0x13, 0x0013);
		byteToChar.put(0x14, 0x009d);
		byteToChar.put(0x15, 0x0085);
		byteToChar.put(0x16, 0x0008);
		byteToChar.put(0x17, 0x0087);
		byteToChar.put(0x18, 0x0018);
		byteToChar.put(0x19, 0x0019);
		byteToChar.put(0x1a, 0x0092);
		byteToChar.put(0x1b, 0x008f);
		byteToChar.put(0x1c, 0x001c);
		byteToChar.put(0x1d, 0x001d);
		byteToChar.put(0x1e, 0x001e);
		byteToChar.put(0x1f, 0x001f);
		byteToChar.put(0x20, 0x0080);
		byteToChar.put(0x21, 0x0081);
		byteToChar.put(0x22, 0x0082);
		byteToChar.put(0x23, 0x0083);
		byteToChar.put(0x24, 0x0084);
		byteToChar.put(0x25, 0x000a);
		byteToChar.put(0x26, 0x0017);
		byteToChar.put(0x27, 0x001b);

		byteToChar.put(0x28, 0x0088);
		byteToChar.put(0x29, 0x0089);
		byteToChar.put(0x2a, 0x008a);
		byteToChar.put(0x2b, 0x008b);
		byteToChar.put(0x2c, 0x008c);
		byteToChar.put(0x2d, 0x0005);
		byteToChar.put(0x2e, 0x0006);
		byteToChar.put(0x2f, 0x0007);

		byteToChar.put(0x30, 0x0090);
		byteToChar.put(0x31, 0x0091);
		byteToChar.put(0x32, 0x0016);
		byteToChar.put(0x33, 0x0093);
		byteToChar.put(0x34, 0x0094);
		byteToChar.put(0x35, 0x0095);
		byteToChar.put(0x36, 0x0096);
		byteToChar.put(0x37, 0x0004);
		byteToChar.put(0x38, 0x0098);
		byteToChar.put(0x39, 0x0099);
		byteToChar.put(0x3a, 0x009a);
		byteToChar.put(0x3b, 0x009b);
		byteToChar.put(0x3c, 0x0014);
		byteToChar.put(0x3d, 0x0015);
		byteToChar.put(0x3e, 0x009e);
		byteToChar.put(0x3f, 0x001a);

		// Column 1 (0x40)
		byteToChar.put(0x40, 0x0020);
		// 0x41 is the first of many bytes that decode to '?' (0x003f). The reverse-table loop
		// skips all of them, so none of these bytes is ever produced by encoding.
		byteToChar.put(0x41, 0x003f);
		// Bytes 0x42 to 0x49 run in order from 0xffa0 to 0xffa7. The same block pattern continues
		// in later columns, up to 0xffdc at byte 0xbc.
		byteToChar.put(0x42, 0xffa0);
		byteToChar.put(0x43, 0xffa1);
		byteToChar.put(0x44, 0xffa2);
		byteToChar.put(0x45, 0xffa3);
		byteToChar.put(0x46, 0xffa4);
		byteToChar.put(0x47, 0xffa5);
		byteToChar.put(0x48, 0xffa6);
		byteToChar.put(0x49, 0xffa7);
		byteToChar.put(0x4a, 0x00a2);
		byteToChar.put(0x4b, 0x002e);
		byteToChar.put(0x4c, 0x003c);
		byteToChar.put(0x4d, 0x0028);
		byteToChar.put(0x4e, 0x002b);
		byteToChar.put(0x4f, 0x007c);
		// Column 2 (0x50)
		byteToChar.put(0x50, 0x0026);
		byteToChar.put(0x51, 0x003f);
		byteToChar.put(0x52, 0xffa8);
		byteToChar.put(0x53, 0xffa9);
		byteToChar.put(0x54, 0xffaa);
		byteToChar.put(0x55, 0xffab);
		byteToChar.put(0x56, 0xffac);
		byteToChar.put(0x57, 0xffad);
		byteToChar.put(0x58, 0xffae);
		byteToChar.put(0x59, 0xffaf);
		byteToChar.put(0x5a, 0x0021);
		byteToChar.put(0x5b, 0x0024);
		byteToChar.put(0x5c, 0x002a);
		byteToChar.put(0x5d, 0x0029);
		byteToChar.put(0x5e, 0x003b);
		byteToChar.put(0x5f, 0x00ac);
		// Column 3 (0x60)
		byteToChar.put(0x60, 0x002d);
		byteToChar.put(0x61, 0x002f);
		byteToChar.put(0x62, 0xffb0);
		byteToChar.put(0x63, 0xffb1);
		byteToChar.put(0x64, 0xffb2);
		byteToChar.put(0x65, 0xffb3);
		byteToChar.put(0x66, 0xffb4);
		byteToChar.put(0x67, 0xffb5);
		byteToChar.put(0x68, 0xffb6);
		byteToChar.put(0x69, 0xffb7);
		byteToChar.put(0x6a, 0x00a6);
		byteToChar.put(0x6b, 0x002c);
		byteToChar.put(0x6c, 0x0025);
		byteToChar.put(0x6d, 0x005f);
		byteToChar.put(0x6e, 0x003e);
		byteToChar.put(0x6f, 0x003f);
		// Column 4 (0x70)
		byteToChar.put(0x70, 0x005b);
		byteToChar.put(0x71, 0x003f);
		byteToChar.put(0x72, 0xffb8);
		byteToChar.put(0x73, 0xffb9);
		byteToChar.put(0x74, 0xffba);
		byteToChar.put(0x75, 0xffbb);
		byteToChar.put(0x76, 0xffbc);
		byteToChar.put(0x77, 0xffbd);
		byteToChar.put(0x78, 0xffbe);
		// 0x79 breaks the run of 0xffxx values in this column and maps to the grave accent,
		// 0x0060.
		byteToChar.put(0x79, 0x0060);
		byteToChar.put(0x7a, 0x003a);
		byteToChar.put(0x7b, 0x0023);
		byteToChar.put(0x7c, 0x0040);
		byteToChar.put(0x7d, 0x0027);
		byteToChar.put(0x7e, 0x003d);
		byteToChar.put(0x7f, 0x0022);
		// Column 5 (0x80)

		byteToChar.put(0x80, 0x005d);
		byteToChar.put(0x81, 0x0061);
		byteToChar.put(0x82, 0x0062);
		byteToChar.put(0x83, 0x0063);
		byteToChar.put(0x84, 0x0064);
		byteToChar.put(0x85, 0x0065);
		byteToChar.put(0x86, 0x0066);
		byteToChar.put(0x87, 0x0067);
		byteToChar.put(0x88, 0x0068);
		byteToChar.put(0x89, 0x0069);
		byteToChar.put(0x8a, 0xffc2);
		byteToChar.put(0x8b, 0xffc3);
		byteToChar.put(0x8c, 0xffc4);
		byteToChar.put(0x8d, 0xffc5);
		byteToChar.put(0x8e, 0xffc6);
		byteToChar.put(0x8f, 0xffc7);
		// Column 6 (0x90)
		byteToChar.put(0x90, 0x003f);
		byteToChar.put(0x91, 0x006a);
		byteToChar.put(0x92, 0x006b);
		byteToChar.put(0x93, 0x006c);
		byteToChar.put(0x94, 0x006d);
		byteToChar.put(0x95, 0x006e);
		byteToChar.put(0x96, 0x006f);
		byteToChar.put(0x97, 0x0070);
		byteToChar.put(0x98, 0x0071);
		byteToChar.put(0x99, 0x0072);
		byteToChar.put(0x9a, 0xffca);
		byteToChar.put(0x9b, 0xffcb);
		byteToChar.put(0x9c, 0xffcc);
		byteToChar.put(0x9d, 0xffcd);
		byteToChar.put(0x9e, 0xffce);
		byteToChar.put(0x9f, 0xffcf);
		// Column 7 (0xa0)
		byteToChar.put(0xa0, 0x203e);
		byteToChar.put(0xa1, 0x007e);
		byteToChar.put(0xa2, 0x0073);
		byteToChar.put(0xa3, 0x0074);
		byteToChar.put(0xa4, 0x0075);
		byteToChar.put(0xa5, 0x0076);
		byteToChar.put(0xa6, 0x0077);
		byteToChar.put(0xa7, 0x0078);
		byteToChar.put(0xa8, 0x0079);
		byteToChar.put(0xa9, 0x007a);
		byteToChar.put(0xaa, 0xffd2);
		byteToChar.put(0xab, 0xffd3);
		byteToChar.put(0xac, 0xffd4);
		byteToChar.put(0xad, 0xffd5);
		byteToChar.put(0xae, 0xffd6);
		byteToChar.put(0xaf, 0xffd7);
		// Column 8 (0xb0)
		byteToChar.put(0xb0, 0x005e);
		byteToChar.put(0xb1, 0x003f);
		byteToChar.put(0xb2, 0x005c);
		byteToChar.put(0xb3, 0x003f);
		byteToChar.put(0xb4, 0x003f);
		byteToChar.put(0xb5, 0x003f);
		byteToChar.put(0xb6, 0x003f);
		byteToChar.put(0xb7, 0x003f);
		byteToChar.put(0xb8, 0x003f);
		byteToChar.put(0xb9, 0x003f);
		byteToChar.put(0xba, 0xffda);
		byteToChar.put(0xbb, 0xffdb);
		byteToChar.put(0xbc, 0xffdc);
		byteToChar.put(0xbd, 0x003f);
		byteToChar.put(0xbe, 0x003f);
		byteToChar.put(0xbf, 0x003f);
		// Column 9 (0xc0)
		byteToChar.put(0xc0, 0x007b);
		byteToChar.put(0xc1, 0x0041);
		byteToChar.put(0xc2, 0x0042);
		byteToChar.put(0xc3, 0x0043);
		byteToChar.put(0xc4, 0x0044);
		byteToChar.put(0xc5, 0x0045);
		byteToChar.put(0xc6, 0x0046);
		byteToChar.put(0xc7, 0x0047);
		byteToChar.put(0xc8, 0x0048);
		byteToChar.put(0xc9, 0x0049);
		byteToChar.put(0xca, 0x003f);
		byteToChar.put(0xcb, 0x003f);
		byteToChar.put(0xcc, 0x003f);
		byteToChar.put(0xcd, 0x003f);
		byteToChar.put(0xce, 0x003f);
		byteToChar.put(0xcf, 0x003f);
		// Column 10 (0xd0)
		byteToChar.put(0xd0, 0x007d);
		byteToChar.put(0xd1, 0x004a);
		byteToChar.put(0xd2, 0x004b);
		byteToChar.put(0xd3, 0x004c);
		byteToChar.put(0xd4, 0x004d);
		byteToChar.put(0xd5, 0x004e);
		byteToChar.put(0xd6, 0x004f);
		byteToChar.put(0xd7, 0x0050);
		byteToChar.put(0xd8, 0x0051);
		byteToChar.put(0xd9, 0x0052);
		byteToChar.put(0xda, 0x003f);
		byteToChar.put(0xdb, 0x003f);
		byteToChar.put(0xdc, 0x003f);
		byteToChar.put(0xdd, 0x003f);
		byteToChar.put(0xde, 0x003f);
		byteToChar.put(0xdf, 0x003f);

		// Column 11 (0xe0)

		byteToChar.put(0xe0, 0x20a9);
		byteToChar.put(0xe1, 0x003f);
		byteToChar.put(0xe2, 0x0053);
		byteToChar.put(0xe3, 0x0054);
		byteToChar.put(0xe4, 0x0055);
		byteToChar.put(0xe5, 0x0056);
		byteToChar.put(0xe6, 0x0057);
		byteToChar.put(0xe7, 0x0058);
		byteToChar.put(0xe8, 0x0059);
		byteToChar.put(0xe9, 0x005a);
		byteToChar.put(0xea, 0x003f);
		byteToChar.put(0xeb, 0x003f);
		byteToChar.put(0xec, 0x003f);
		byteToChar.put(0xed, 0x003f);
		byteToChar.put(0xee, 0x003f);
		byteToChar.put(0xef, 0x003f);
		// Column 12 (0xf0)
		byteToChar.put(0xf0, 0x0030);
		byteToChar.put(0xf1, 0x0031);
		byteToChar.put(0xf2, 0x0032);
		byteToChar.put(0xf3, 0x0033);
		byteToChar.put(0xf4, 0x0034);
		byteToChar.put(0xf5, 0x0035);
		byteToChar.put(0xf6, 0x0036);
		byteToChar.put(0xf7, 0x0037);
		byteToChar.put(0xf8, 0x0038);
		byteToChar.put(0xf9, 0x0039);
		byteToChar.put(0xfa, 0x003f);
		byteToChar.put(0xfb, 0x003f);
		byteToChar.put(0xfc, 0x003f);
		byteToChar.put(0xfd, 0x003f);
		byteToChar.put(0xfe, 0x003f);
		// The table ends on 0xff, which decodes to the control code 0x9f. It is the only byte at
		// 0xfa or above that does not decode to '?'.
		byteToChar.put(0xff, 0x009f);

		// The loop runs after every put above, so the reverse table sees the finished forward
		// table. Apart from '?', no char appears under two bytes, so the unspecified iteration
		// order of HashMap cannot change which byte wins.
		for (Map.Entry<Integer, Integer> me : byteToChar.entrySet()) {
			// The value is an Integer compared with a char, so it is unboxed and compared by
			// number against 0x3f. Leaving '?' out keeps the byte it encodes to fixed, through the
			// fallback in encodeChar, rather than letting it depend on whichever of the '?' bytes
			// the loop visits last.
			if (me.getValue() != '?')
				charToByte.put(me.getValue(), me.getKey());
		}
	}

	/**
	 * The constructor builds no tables of its own; it only passes the code page number to
	 * SingleByteCodec3.
	 */
	public Ebcdic20833Codec() {
		super(20833);
	}

	/**
	 * The result is a signed Java byte. For example, 'A' (0x41) is found in charToByte as 0xc1,
	 * and the cast gives -63.
	 */
	@Override
	protected final byte encodeChar(char c) {
		// The char is widened to int because both tables are keyed by Integer. Any char with a
		// direct table entry is returned here and never reaches the switch.
		if (charToByte.containsKey((int) c)) {
			return (byte) charToByte.get((int) c).intValue();
		} else {
			// The switch is reached only for chars that no byte decodes to. Each case returns the
			// byte of an equivalent char, so decoding that byte gives the plain char back: for
			// example, 65281 (U+FF01) becomes 0x5a, which decodes to '!' (0x21).
			switch (c) {
			// U+0178 shares byte 0xe8 with 'Y' and with the fullwidth 'Y' (65337) further down.
			// Decoding 0xe8 always gives 0x0059.
			case 0x0178:
				return (byte) 0xe8;
			case 65281:
				return (byte) 0x5a;
			case 65282:
				return (byte) 0x7f;
			case 65283:
				return (byte) 0x7b;
			case 65284:
				return (byte) 0x5b;
			case 65285:
				return (byte) 0x6c;
			case 65286:
				return (byte) 0x50;
			case 65287:
				return (byte) 0x7d;
			case 65288:
				return (byte) 0x4d;
			case 65289:
				return (byte) 0x5d;
			case 65290:
				return (byte) 0x5c;
			case 65291:
				return (byte) 0x4e;
			case 65292:
				return (byte) 0x6b;
			case 65293:
				return (byte) 0x60;
			case 65294:
				return (byte) 0x4b;
			case 65295:
				return (byte) 0x61;
			case 65296:
				return (byte) 0xf0;
			case 65297:
				return (byte) 0xf1;
			case 65298:
				return (byte) 0xf2;
			case 65299:
				return (byte) 0xf3;
			case 65300:
				return (byte) 0xf4;
			case 65301:
				return (byte) 0xf5;
			case 65302:
				return (byte) 0xf6;
			case 65303:
				return (byte) 0xf7;
			case 65304:
				return (byte) 0xf8;
			case 65305:
				return (byte) 0xf9;
			case 65306:
				return (byte) 0x7a;
			case 65307:
				return (byte) 0x5e;
			case 65308:
				return (byte) 0x4c;
			case 65309:
				return (byte) 0x7e;
			// 65311, the fullwidth '?', has no case. It falls through to the 0x6f fallback, which
			// is the same byte that plain '?' is given.
			case 65310:
				return (byte) 0x6e;
			case 65312:
				return (byte) 0x7c;
			case 65313:
				return (byte) 0xc1;
			case 65314:
				return (byte) 0xc2;
			case 65315:
				return (byte) 0xc3;
			case 65316:
				return (byte) 0xc4;
			case 65317:
				return (byte) 0xc5;
			case 65318:
				return (byte) 0xc6;
			case 65319:
				return (byte) 0xc7;
			case 65320:
				return (byte) 0xc8;
			case 65321:
				return (byte) 0xc9;
			case 65322:
				return (byte) 0xd1;
			case 65323:
				return (byte) 0xd2;
			case 65324:
				return (byte) 0xd3;
			case 65325:
				return (byte) 0xd4;
			case 65326:
				return (byte) 0xd5;
			case 65327:
				return (byte) 0xd6;
			case 65328:
				return (byte) 0xd7;
			case 65329:
				return (byte) 0xd8;
			case 65330:
				return (byte) 0xd9;
			case 65331:
				return (byte) 0xe2;
			case 65332:
				return (byte) 0xe3;
			case 65333:
				return (byte) 0xe4;
			case 65334:
				return (byte) 0xe5;
			case 65335:
				return (byte) 0xe6;
			case 65336:
				return (byte) 0xe7;
			case 65337:
				return (byte) 0xe8;
			case 65338:
				return (byte) 0xe9;
			// The fullwidth brackets, backslash and caret (65339 to 65342) follow the table's own
			// placement of the plain chars: 0x70 and 0x80 for the brackets, 0xb2 for the backslash
			// and 0xb0 for the caret.
			case 65339:
				return (byte) 0x70;
			case 65340:
				return (byte) 0xb2;
			case 65341:
				return (byte) 0x80;
			case 65342:
				return (byte) 0xb0;
			case 65343:
				return (byte) 0x6d;
			case 65344:
				return (byte) 0x79;
			case 65345:
				return (byte) 0x81;
			case 65346:
				return (byte) 0x82;
			case 65347:
				return (byte) 0x83;
			case 65348:
				return (byte) 0x84;
			case 65349:
				return (byte) 0x85;
			case 65350:
				return (byte) 0x86;
			case 65351:
				return (byte) 0x87;
			case 65352:
				return (byte) 0x88;
			case 65353:
				return (byte) 0x89;
			case 65354:
				return (byte) 0x91;
			case 65355:
				return (byte) 0x92;
			case 65356:
				return (byte) 0x93;
			case 65357:
				return (byte) 0x94;
			case 65358:
				return (byte) 0x95;
			case 65359:
				return (byte) 0x96;
			case 65360:
				return (byte) 0x97;
			case 65361:
				return (byte) 0x98;
			case 65362:
				return (byte) 0x99;
			case 65363:
				return (byte) 0xa2;
			case 65364:
				return (byte) 0xa3;
			case 65365:
				return (byte) 0xa4;
			case 65366:
				return (byte) 0xa5;
			case 65367:
				return (byte) 0xa6;
			case 65368:
				return (byte) 0xa7;
			case 65369:
				return (byte) 0xa8;
			case 65370:
				return (byte) 0xa9;
			case 65371:
				return (byte) 0xc0;
			case 65372:
				return (byte) 0x4f;
			case 65373:
				return (byte) 0xd0;
			// 65374, the fullwidth tilde, is the last fullwidth case; any char above it that has
			// no table entry takes the fallback.
			case 65374:
				return (byte) 0xa1;
			}
			// '?' and any unmapped character encode as 0x6f
			return (byte) 0x6f;
		}
	}

	/**
	 * `b & 0xFF` turns the signed byte into the 0 to 255 key. For example, (byte) 0xc1 is -63, and
	 * masking gives 193, which decodes to 'A'. Without the mask, negative keys would miss the
	 * table, and intValue would throw on the null result.
	 */
	@Override
	protected final char decodeByte(byte b) {
		return (char) byteToChar.get(b & 0xFF).intValue();
	}
}
