/*
 * Converts between single bytes and 16-bit chars through a fixed table of 256 entries, filling in
 * the decodeByte and encodeChar hooks of ByteCharCoderBase. A static block puts one char for every
 * byte value into byteToChar and then inverts it into charToByte. Both maps are static, so every
 * instance shares them, and they are filled once at class initialisation, before any constructor
 * can run. Decoding is a plain lookup once the byte is widened to 0 to 255. Encoding tries the
 * reverse map first, then a switch of extra chars, and finally falls back to byte 0x6F, so only
 * chars found in the table come back unchanged after encode and decode.
 */
package app.forms.io.text.encoding.codepage.ebcdic;

import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; each conversion reads only the two static maps, so all instances behave
 * the same.
 */
public class ModeRecord extends ByteCharCoderBase
{
	/**
	 * Keyed by the unsigned byte value 0 to 255, and the static block gives every one of those
	 * keys an entry, so decodeByte never finds a gap.
	 */
	private static HashMap<Integer, Integer> byteToChar = new HashMap<>();
	/**
	 * Derived from byteToChar by the loop at the end of the static block and never written
	 * anywhere else, so edits to the table must go into byteToChar, not here.
	 */
	private static HashMap<Integer, Integer> charToByte = new HashMap<>();
	
	
	public ModeRecord ()
	{
		// Passes the constant 1144 to the base class; this class itself does nothing with it.
		super (1144);
	}

	
	@Override
	final protected char decodeByte (byte iByte)
	{
		// A Java byte is signed, so the mask is needed to reach the map's keys: byte -1 becomes
		// 255 (0xFF), which the table maps to 0x9F, while a raw -1 would find no key.
		int iCallSign = iByte & 0xFF;
		// Unboxing with intValue would throw on a missing key, but every value from 0 to 255 is
		// present, so each byte decodes. For example, byte 0xC1 gives char 0x41.
		return (char) byteToChar.get (iCallSign).intValue ();
	}


	/**
	 * Never throws and always returns one byte, even for chars the table does not hold, so
	 * encoding cannot fail but can lose information.
	 */
	@Override
	final protected byte encodeChar (char iChar)
	{
		// characters outside the table take the code of a similar character, all others become '?'
		byte bCode = (byte) 0x6F;
		
		// A char that decodeByte can produce is found here first, so the switch below is reached
		// only for chars outside the table. A char from the table, such as 0x41, encodes to a byte
		// that decodes back to 0x41.
		if (charToByte.containsKey ((int) iChar))
			bCode = charToByte.get ((int) iChar).byteValue ();
		else
		{
			// Each case gives a byte whose table char differs from the input, so decoding the
			// result returns a different char. Any char matched by neither the map nor a case
			// keeps the default 0x6F, which byteToChar maps to 0x3F.
			switch (iChar)
			{
				// 376 becomes 0xE8, and byteToChar maps 0xE8 to 0x59, so this char comes back as
				// 0x59 after a round trip.
				case 376:
					bCode = (byte) 0xE8;
					break;
				// 8254 becomes 0xBC, the byte that byteToChar maps to 0xAF.
				case 8254:
					bCode = (byte) 0xBC;
					break;
				// Every case from 65281 to 65374 returns the byte that byteToChar maps to the char
				// 0xFEE0 lower. For example, 65281 (0xFF01) gives 0x4F, which decodes to 0x21. The
				// code 65311 takes the default 0x6F, whose table char 0x3F is likewise 0xFEE0
				// lower, so the rule holds across the whole run.
				case 65281:
					bCode = (byte) 0x4F;
					break;
				case 65282:
					bCode = (byte) 0x7F;
					break;
				case 65283:
					bCode = (byte) 0xB1;
					break;
				case 65284:
					bCode = (byte) 0x5B;
					break;
				case 65285:
					bCode = (byte) 0x6C;
					break;
				case 65286:
					bCode = (byte) 0x50;
					break;
				case 65287:
					bCode = (byte) 0x7D;
					break;
				case 65288:
					bCode = (byte) 0x4D;
					break;
				case 65289:
					bCode = (byte) 0x5D;
					break;
				case 65290:
					bCode = (byte) 0x5C;
					break;
				case 65291:
					bCode = (byte) 0x4E;
					break;
				case 65292:
					bCode = (byte) 0x6B;
					break;
				case 65293:
					bCode = (byte) 0x60;
					break;
				case 65294:
					bCode = (byte) 0x4B;
					break;
				case 65295:
					bCode = (byte) 0x61;
					break;
				case 65296:
					bCode = (byte) 0xF0;
					break;
				case 65297:
					bCode = (byte) 0xF1;
					break;
				case 65298:
					bCode = (byte) 0xF2;
					break;
				case 65299:
					bCode = (byte) 0xF3;
					break;
				case 65300:
					bCode = (byte) 0xF4;
					break;
				case 65301:
					bCode = (byte) 0xF5;
					break;
				case 65302:
					bCode = (byte) 0xF6;
					break;
				case 65303:
					bCode = (byte) 0xF7;
					break;
				case 65304:
					bCode = (byte) 0xF8;
					break;
				case 65305:
					bCode = (byte) 0xF9;
					break;
				case 65306:
					bCode = (byte) 0x7A;
					break;
				case 65307:
					bCode = (byte) 0x5E;
					break;
				case 65308:
					bCode = (byte) 0x4C;
					break;
				case 65309:
					bCode = (byte) 0x7E;
					break;
				case 65310:
					bCode = (byte) 0x6E;
					break;
				// The run of cases from 65312 to 65374 continues the same offset. For example,
				// 65313 (0xFF21) gives 0xC1, which byteToChar maps to 0x41, and 65371 gives 0x44,
				// which maps to 0x7B.
				case 65312:
					bCode = (byte) 0xB5;
					break;
				case 65313:
					bCode = (byte) 0xC1;
					break;
				case 65314:
					bCode = (byte) 0xC2;
					break;
				case 65315:
					bCode = (byte) 0xC3;
					break;
				case 65316:
					bCode = (byte) 0xC4;
					break;
				case 65317:
					bCode = (byte) 0xC5;
					break;
				case 65318:
					bCode = (byte) 0xC6;
					break;
				case 65319:
					bCode = (byte) 0xC7;
					break;
				case 65320:
					bCode = (byte) 0xC8;
					break;
				case 65321:
					bCode = (byte) 0xC9;
					break;
				case 65322:
					bCode = (byte) 0xD1;
					break;
				case 65323:
					bCode = (byte) 0xD2;
					break;
				case 65324:
					bCode = (byte) 0xD3;
					break;
				case 65325:
					bCode = (byte) 0xD4;
					break;
				case 65326:
					bCode = (byte) 0xD5;
					break;
				case 65327:
					bCode = (byte) 0xD6;
					break;
				case 65328:
					bCode = (byte) 0xD7;
					break;
				case 65329:
					bCode = (byte) 0xD8;
					break;
				case 65330:
					bCode = (byte) 0xD9;
					break;
				case 65331:
					bCode = (byte) 0xE2;
					break;
				case 65332:
					bCode = (byte) 0xE3;
					break;
				case 65333:
					bCode = (byte) 0xE4;
					break;
				case 65334:
					bCode = (byte) 0xE5;
					break;
				case 65335:
					bCode = (byte) 0xE6;
					break;
				case 65336:
					bCode = (byte) 0xE7;
					break;
				case 65337:
					bCode = (byte) 0xE8;
					break;
				case 65338:
					bCode = (byte) 0xE9;
					break;
				case 65339:
					bCode = (byte) 0x90;
					break;
				case 65340:
					bCode = (byte) 0x48;
					break;
				case 65341:
					bCode = (byte) 0x51;
					break;
				case 65342:
					bCode = (byte) 0x5F;
					break;
				case 65343:
					bCode = (byte) 0x6D;
					break;
				case 65344:
					bCode = (byte) 0xDD;
					break;
				case 65345:
					bCode = (byte) 0x81;
					break;
				case 65346:
					bCode = (byte) 0x82;
					break;
				case 65347:
					bCode = (byte) 0x83;
					break;
				case 65348:
					bCode = (byte) 0x84;
					break;
				case 65349:
					bCode = (byte) 0x85;
					break;
				case 65350:
					bCode = (byte) 0x86;
					break;
				case 65351:
					bCode = (byte) 0x87;
					break;
				case 65352:
					bCode = (byte) 0x88;
					break;
				case 65353:
					bCode = (byte) 0x89;
					break;
				case 65354:
					bCode = (byte) 0x91;
					break;
				case 65355:
					bCode = (byte) 0x92;
					break;
				case 65356:
					bCode = (byte) 0x93;
					break;
				case 65357:
					bCode = (byte) 0x94;
					break;
				case 65358:
					bCode = (byte) 0x95;
					break;
				case 65359:
					bCode = (byte) 0x96;
					break;
				case 65360:
					bCode = (byte) 0x97;
					break;
				case 65361:
					bCode = (byte) 0x98;
					break;
				case 65362:
					bCode = (byte) 0x99;
					break;
				case 65363:
					bCode = (byte) 0xA2;
					break;
				case 65364:
					bCode = (byte) 0xA3;
					break;
				case 65365:
					bCode = (byte) 0xA4;
					break;
				case 65366:
					bCode = (byte) 0xA5;
					break;
				case 65367:
					bCode = (byte) 0xA6;
					break;
				case 65368:
					bCode = (byte) 0xA7;
					break;
				case 65369:
					bCode = (byte) 0xA8;
					break;
				case 65370:
					bCode = (byte) 0xA9;
					break;
				case 65371:
					bCode = (byte) 0x44;
					break;
				case 65372:
					bCode = (byte) 0xBB;
					break;
				case 65373:
					bCode = (byte) 0x54;
					break;
				case 65374:
					bCode = (byte) 0x58;
					break;
			}
		}
		
		// Every path ends here with a single byte, because the default set before the lookup
		// covers any char that no branch matched.
		return bCode;
	}

	/**
	 * Runs once at class load. The inversion loop must stay after the last put, or charToByte
	 * would lack the entries added later, and encodeChar would send those chars to the switch or
	 * to the 0x6F default.
	 */
	static
	{
		// Keys run through every value from 0x00 to 0xFF with no gaps, and decodeByte relies on
		// that. Removing an entry would make decoding that byte throw.
		byteToChar.put (0x00, 0x00);
		byteToChar.put (0x01, 0x01);
		byteToChar.put (0x02, 0x02);
		byteToChar.put (0x03, 0x03);
		// Not every entry maps a byte to the same value; here byte 0x04 maps to char 0x9C, so
		// control and upper bytes are rearranged as well as printable ones.
		byteToChar.put (0x04, 0x9C);
		byteToChar.put (0x05, 0x09);
		byteToChar.put (0x06, 0x86);
		byteToChar.put (0x07, 0x7F);
		byteToChar.put (0x08, 0x97);
		byteToChar.put (0x09, 0x8D);
		byteToChar.put (0x0A, 0x8E);
		byteToChar.put (0x0B, 0x0B);
		byteToChar.put (0x0C, 0x0C);
		byteToChar.put (0x0D, 0x0D);
		byteToChar.put (0x0E, 0x0E);
		byteToChar.put (0x0F, 0x0F);
		byteToChar.put (0x10, 0x10);
		byteToChar.put (0x11, 0x11);
		byteToChar.put (0x12, 0x12);
		byteToChar.put (0x13, 0x13);
		byteToChar.put (0x14, 0x9D);
		byteToChar.put (0x15, 0x85);
		byteToChar.put (0x16, 0x08);
		byteToChar.put (0x17, 0x87);
		byteToChar.put (0x18, 0x18);
		byteToChar.put (0x19, 0x19);
		byteToChar.put (0x1A, 0x92);
		byteToChar.put (0x1B, 0x8F);
		byteToChar.put (0x1C, 0x1C);
		byteToChar.put (0x1D, 0x1D);
		byteToChar.put (0x1E, 0x1E);
		byteToChar.put (0x1F, 0x1F);
		byteToChar.put (0x20, 0x80);
		byteToChar.put (0x21, 0x81);
		byteToChar.put (0x22, 0x82);
		byteToChar.put (0x23, 0x83);
		byteToChar.put (0x24, 0x84);
		byteToChar.put (0x25, 0x0A);
		byteToChar.put (0x26, 0x17);
		byteToChar.put (0x27, 0x1B);
		byteToChar.put (0x28, 0x88);
		byteToChar.put (0x29, 0x89);
		byteToChar.put (0x2A, 0x8A);
		byteToChar.put (0x2B, 0x8B);
		byteToChar.put (0x2C, 0x8C);
		byteToChar.put (0x2D, 0x05);
		byteToChar.put (0x2E, 0x06);
		byteToChar.put (0x2F, 0x07);
		byteToChar.put (0x30, 0x90);
		byteToChar.put (0x31, 0x91);
		byteToChar.put (0x32, 0x16);
		byteToChar.put (0x33, 0x93);
		byteToChar.put (0x34, 0x94);
		byteToChar.put (0x35, 0x95);
		byteToChar.put (0x36, 0x96);
		byteToChar.put (0x37, 0x04);
		byteToChar.put (0x38, 0x98);
		byteToChar.put (0x39, 0x99);
		byteToChar.put (0x3A, 0x9A);
		byteToChar.put (0x3B, 0x9B);
		byteToChar.put (0x3C, 0x14);
		byteToChar.put (0x3D, 0x15);
		byteToChar.put (0x3E, 0x9E);
		byteToChar.put (0x3F, 0x1A);
		byteToChar.put (0x40, 0x20);
		byteToChar.put (0x41, 0xA0);
		byteToChar.put (0x42, 0xE2);
		byteToChar.put (0x43, 0xE4);
		byteToChar.put (0x44, 0x7B);
		byteToChar.put (0x45, 0xE1);
		byteToChar.put (0x46, 0xE3);
		byteToChar.put (0x47, 0xE5);
		byteToChar.put (0x48, 0x5C);
		byteToChar.put (0x49, 0xF1);
		byteToChar.put (0x4A, 0xB0);
		byteToChar.put (0x4B, 0x2E);
		byteToChar.put (0x4C, 0x3C);
		byteToChar.put (0x4D, 0x28);
		byteToChar.put (0x4E, 0x2B);
		byteToChar.put (0x4F, 0x21);
		byteToChar.put (0x50, 0x26);
		byteToChar.put (0x51, 0x5D);
		byteToChar.put (0x52, 0xEA);
		byteToChar.put (0x53, 0xEB);
		byteToChar.put (0x54, 0x7D);
		byteToChar.put (0x55, 0xED);
		byteToChar.put (0x56, 0xEE);
		byteToChar.put (0x57, 0xEF);
		byteToChar.put (0x58, 0x7E);
		byteToChar.put (0x59, 0xDF);
		byteToChar.put (0x5A, 0xE9);
		byteToChar.put (0x5B, 0x24);
		byteToChar.put (0x5C, 0x2A);
		byteToChar.put (0x5D, 0x29);
		byteToChar.put (0x5E, 0x3B);
		byteToChar.put (0x5F, 0x5E);
		byteToChar.put (0x60, 0x2D);
		byteToChar.put (0x61, 0x2F);
		byteToChar.put (0x62, 0xC2);
		byteToChar.put (0x63, 0xC4);
		byteToChar.put (0x64, 0xC0);
		byteToChar.put (0x65, 0xC1);
		byteToChar.put (0x66, 0xC3);
		byteToChar.put (0x67, 0xC5);
		byteToChar.put (0x68, 0xC7);
		byteToChar.put (0x69, 0xD1);
		byteToChar.put (0x6A, 0xF2);
		byteToChar.put (0x6B, 0x2C);
		byteToChar.put (0x6C, 0x25);
		byteToChar.put (0x6D, 0x5F);
		byteToChar.put (0x6E, 0x3E);
		byteToChar.put (0x6F, 0x3F);
		byteToChar.put (0x70, 0xF8);
		byteToChar.put (0x71, 0xC9);
		byteToChar.put (0x72, 0xCA);
		byteToChar.put (0x73, 0xCB);
		byteToChar.put (0x74, 0xC8);
		byteToChar.put (0x75, 0xCD);
		byteToChar.put (0x76, 0xCE);
		byteToChar.put (0x77, 0xCF);
		byteToChar.put (0x78, 0xCC);
		byteToChar.put (0x79, 0xF9);
		byteToChar.put (0x7A, 0x3A);
		byteToChar.put (0x7B, 0xA3);
		byteToChar.put (0x7C, 0xA7);
		byteToChar.put (0x7D, 0x27);
		byteToChar.put (0x7E, 0x3D);
		byteToChar.put (0x7F, 0x22);
		byteToChar.put (0x80, 0xD8);
		byteToChar.put (0x81, 0x61);
		byteToChar.put (0x82, 0x62);
		byteToChar.put (0x83, 0x63);
		byteToChar.put (0x84, 0x64);
		byteToChar.put (0x85, 0x65);
		byteToChar.put (0x86, 0x66);
		byteToChar.put (0x87, 0x67);
		byteToChar.put (0x88, 0x68);
		byteToChar.put (0x89, 0x69);
		byteToChar.put (0x8A, 0xAB);
		byteToChar.put (0x8B, 0xBB);
		byteToChar.put (0x8C, 0xF0);
		byteToChar.put (0x8D, 0xFD);
		byteToChar.put (0x8E, 0xFE);
		byteToChar.put (0x8F, 0xB1);
		byteToChar.put (0x90, 0x5B);
		byteToChar.put (0x91, 0x6A);
		byteToChar.put (0x92, 0x6B);
		byteToChar.put (0x93, 0x6C);
		byteToChar.put (0x94, 0x6D);
		byteToChar.put (0x95, 0x6E);
		byteToChar.put (0x96, 0x6F);
		byteToChar.put (0x97, 0x70);
		byteToChar.put (0x98, 0x71);
		byteToChar.put (0x99, 0x72);
		byteToChar.put (0x9A, 0xAA);
		byteToChar.put (0x9B, 0xBA);
		byteToChar.put (0x9C, 0xE6);
		byteToChar.put (0x9D, 0xB8);
		byteToChar.put (0x9E, 0xC6);
		// The only entry whose char needs more than 8 bits: byte 0x9F decodes to 0x20AC, and the
		// inversion lets encodeChar turn 0x20AC back into 0x9F.
		byteToChar.put (0x9F, 0x20AC);
		byteToChar.put (0xA0, 0xB5);
		byteToChar.put (0xA1, 0xEC);
		byteToChar.put (0xA2, 0x73);
		byteToChar.put (0xA3, 0x74);
		byteToChar.put (0xA4, 0x75);
		byteToChar.put (0xA5, 0x76);
		byteToChar.put (0xA6, 0x77);
		byteToChar.put (0xA7, 0x78);
		byteToChar.put (0xA8, 0x79);
		byteToChar.put (0xA9, 0x7A);
		byteToChar.put (0xAA, 0xA1);
		byteToChar.put (0xAB, 0xBF);
		byteToChar.put (0xAC, 0xD0);
		byteToChar.put (0xAD, 0xDD);
		byteToChar.put (0xAE, 0xDE);
		byteToChar.put (0xAF, 0xAE);
		byteToChar.put (0xB0, 0xA2);
		byteToChar.put (0xB1, 0x23);
		byteToChar.put (0xB2, 0xA5);
		byteToChar.put (0xB3, 0xB7);
		byteToChar.put (0xB4, 0xA9);
		byteToChar.put (0xB5, 0x40);
		byteToChar.put (0xB6, 0xB6);
		byteToChar.put (0xB7, 0xBC);
		byteToChar.put (0xB8, 0xBD);
		byteToChar.put (0xB9, 0xBE);
		byteToChar.put (0xBA, 0xAC);
		byteToChar.put (0xBB, 0x7C);
		byteToChar.put (0xBC, 0xAF);
		byteToChar.put (0xBD, 0xA8);
		byteToChar.put (0xBE, 0xB4);
		byteToChar.put (0xBF, 0xD7);
		byteToChar.put (0xC0, 0xE0);
		byteToChar.put (0xC1, 0x41);
		byteToChar.put (0xC2, 0x42);
		byteToChar.put (0xC3, 0x43);
		byteToChar.put (0xC4, 0x44);
		byteToChar.put (0xC5, 0x45);
		byteToChar.put (0xC6, 0x46);
		byteToChar.put (0xC7, 0x47);
		byteToChar.put (0xC8, 0x48);
		byteToChar.put (0xC9, 0x49);
		byteToChar.put (0xCA, 0xAD);
		byteToChar.put (0xCB, 0xF4);
		byteToChar.put (0xCC, 0xF6);
		byteToChar.put (0xCD, 0xA6);
		byteToChar.put (0xCE, 0xF3);
		byteToChar.put (0xCF, 0xF5);
		byteToChar.put (0xD0, 0xE8);
		byteToChar.put (0xD1, 0x4A);
		byteToChar.put (0xD2, 0x4B);
		byteToChar.put (0xD3, 0x4C);
		byteToChar.put (0xD4, 0x4D);
		byteToChar.put (0xD5, 0x4E);
		byteToChar.put (0xD6, 0x4F);
		byteToChar.put (0xD7, 0x50);
		byteToChar.put (0xD8, 0x51);
		byteToChar.put (0xD9, 0x52);
		byteToChar.put (0xDA, 0xB9);
		byteToChar.put (0xDB, 0xFB);
		byteToChar.put (0xDC, 0xFC);
		byteToChar.put (0xDD, 0x60);
		byteToChar.put (0xDE, 0xFA);
		byteToChar.put (0xDF, 0xFF);
		byteToChar.put (0xE0, 0xE7);
		byteToChar.put (0xE1, 0xF7);
		byteToChar.put (0xE2, 0x53);
		byteToChar.put (0xE3, 0x54);
		byteToChar.put (0xE4, 0x55);
		byteToChar.put (0xE5, 0x56);
		byteToChar.put (0xE6, 0x57);
		byteToChar.put (0xE7, 0x58);
		byteToChar.put (0xE8, 0x59);
		byteToChar.put (0xE9, 0x5A);
		byteToChar.put (0xEA, 0xB2);
		byteToChar.put (0xEB, 0xD4);
		byteToChar.put (0xEC, 0xD6);
		byteToChar.put (0xED, 0xD2);
		byteToChar.put (0xEE, 0xD3);
		byteToChar.put (0xEF, 0xD5);
		byteToChar.put (0xF0, 0x30);
		byteToChar.put (0xF1, 0x31);
		byteToChar.put (0xF2, 0x32);
		byteToChar.put (0xF3, 0x33);
		byteToChar.put (0xF4, 0x34);
		byteToChar.put (0xF5, 0x35);
		byteToChar.put (0xF6, 0x36);
		byteToChar.put (0xF7, 0x37);
		byteToChar.put (0xF8, 0x38);
		byteToChar.put (0xF9, 0x39);
		byteToChar.put (0xFA, 0xB3);
		byteToChar.put (0xFB, 0xDB);
		byteToChar.put (0xFC, 0xDC);
		byteToChar.put (0xFD, 0xD9);
		byteToChar.put (0xFE, 0xDA);
		byteToChar.put (0xFF, 0x9F);

		// Makes each char the key and its byte the value. If two bytes held the same char, the one
		// kept would depend on HashMap iteration order, so each char stays unique in byteToChar
		// only as long as no char is repeated.
		for (Map.Entry<Integer, Integer> i : byteToChar.entrySet ())
			charToByte.put (i.getValue (), i.getKey ());
	}

}
