/*
 * Converts between single bytes of code page 1047 and UTF-16 chars by table lookup. A static
 * initializer fills decodeMap with one entry for every byte value from 0x00 to 0xFF, then builds
 * encodeMap by inverting it, so both tables are complete before any instance is used. decodeByte
 * masks the signed byte to 0..255 and looks it up. encodeChar tries the inverted table first and
 * falls back to a fixed switch for chars that have no entry there. Both maps are static and shared
 * by all instances; the shown code writes them only during class initialization and only reads
 * them afterwards.
 */
package app.forms.compat.runtime.encoding.charsets.codepages;

import java.util.HashMap;
import java.util.Map;

/**
 * Codec implementation for code page CP1047
 */
public class Cp1047Codec extends ByteCharCoderBase {

	/**
	 * Mapping native code to unicode char code
	 */
	private static HashMap<Integer, Integer> decodeMap = new HashMap<>();

	/**
	 * Mapping unicode char code to native code
	 */
	private static HashMap<Integer, Integer> encodeMap = new HashMap<>();

	/**
	 * The tables are static, so constructing an instance builds nothing; it only hands 1047 to
	 * ByteCharCoderBase.
	 */
	public Cp1047Codec() {
		super(1047);
	}

	static {
		// The 256 keys run without gaps from 0x00 to 0xFF, so every masked byte value has an entry
		// and the lookup in decodeByte never returns null. Removing or skipping a key would break
		// that.
		decodeMap.put(0x00,(0x00));
		decodeMap.put(0x01,(0x01));
		decodeMap.put(0x02,(0x02));
		decodeMap.put(0x03,(0x03));
		decodeMap.put(0x04,(0x9C));
		decodeMap.put(0x05,(0x09));
		decodeMap.put(0x06,(0x86));
		decodeMap.put(0x07,(0x7F));
		decodeMap.put(0x08,(0x97));
		decodeMap.put(0x09,(0x8D));
		decodeMap.put(0x0A,(0x8E));
		decodeMap.put(0x0B,(0x0B));
		decodeMap.put(0x0C,(0x0C));
		decodeMap.put(0x0D,(0x0D));
		decodeMap.put(0x0E,(0x0E));
		decodeMap.put(0x0F,(0x0F));
		decodeMap.put(0x10,(0x10));
		decodeMap.put(0x11,(0x11));
		decodeMap.put(0x12,(0x12));
		decodeMap.put(0x13,(0x13));
		decodeMap.put(0x14,(0x9D));
		decodeMap.put(0x15,(0x0A));
		decodeMap.put(0x16,(0x08));
		decodeMap.put(0x17,(0x87));
		decodeMap.put(0x18,(0x18));
		decodeMap.put(0x19,(0x19));
		decodeMap.put(0x1A,(0x92));
		decodeMap.put(0x1B,(0x8F));
		decodeMap.put(0x1C,(0x1C));
		decodeMap.put(0x1D,(0x1D));
		decodeMap.put(0x1E,(0x1E));
		decodeMap.put(0x1F,(0x1F));
		decodeMap.put(0x20,(0x80));
		decodeMap.put(0x21,(0x81));
		decodeMap.put(0x22,(0x82));
		decodeMap.put(0x23,(0x83));
		decodeMap.put(0x24,(0x84));
		decodeMap.put(0x25,(0x85));
		decodeMap.put(0x26,(0x17));
		decodeMap.put(0x27,(0x1B));
		decodeMap.put(0x28,(0x88));
		decodeMap.put(0x29,(0x89));
		decodeMap.put(0x2A,(0x8A));
		decodeMap.put(0x2B,(0x8B));
		decodeMap.put(0x2C,(0x8C));
		decodeMap.put(0x2D,(0x05));
		decodeMap.put(0x2E,(0x06));
		decodeMap.put(0x2F,(0x07));
		decodeMap.put(0x30,(0x90));
		decodeMap.put(0x31,(0x91));
		decodeMap.put(0x32,(0x16));
		decodeMap.put(0x33,(0x93));
		decodeMap.put(0x34,(0x94));
		decodeMap.put(0x35,(0x95));
		decodeMap.put(0x36,(0x96));
		decodeMap.put(0x37,(0x04));
		decodeMap.put(0x38,(0x98));
		decodeMap.put(0x39,(0x99));
		decodeMap.put(0x3A,(0x9A));
		decodeMap.put(0x3B,(0x9B));
		decodeMap.put(0x3C,(0x14));
		decodeMap.put(0x3D,(0x15));
		decodeMap.put(0x3E,(0x9E));
		decodeMap.put(0x3F,(0x1A));
		decodeMap.put(0x40,(0x20));
		decodeMap.put(0x41,(0xA0));
		decodeMap.put(0x42,(0xE2));
		decodeMap.put(0x43,(0xE4));
		decodeMap.put(0x44,(0xE0));
		decodeMap.put(0x45,(0xE1));
		decodeMap.put(0x46,(0xE3));
		decodeMap.put(0x47,(0xE5));
		decodeMap.put(0x48,(0xE7));
		decodeMap.put(0x49,(0xF1));
		decodeMap.put(0x4A,(0xA2));
		decodeMap.put(0x4B,(0x2E));
		decodeMap.put(0x4C,(0x3C));
		decodeMap.put(0x4D,(0x28));
		decodeMap.put(0x4E,(0x2B));
		decodeMap.put(0x4F,(0x7C));
		decodeMap.put(0x50,(0x26));
		decodeMap.put(0x51,(0xE9));
		decodeMap.put(0x52,(0xEA));
		decodeMap.put(0x53,(0xEB));
		decodeMap.put(0x54,(0xE8));
		decodeMap.put(0x55,(0xED));
		decodeMap.put(0x56,(0xEE));
		decodeMap.put(0x57,(0xEF));
		decodeMap.put(0x58,(0xEC));
		decodeMap.put(0x59,(0xDF));
		decodeMap.put(0x5A,(0x21));
		decodeMap.put(0x5B,(0x24));
		decodeMap.put(0x5C,(0x2A));
		decodeMap.put(0x5D,(0x29));
		decodeMap.put(0x5E,(0x3B));
		decodeMap.put(0x5F,(0x5E));
		decodeMap.put(0x60,(0x2D));
		decodeMap.put(0x61,(0x2F));
		decodeMap.put(0x62,(0xC2));
		decodeMap.put(0x63,(0xC4));
		decodeMap.put(0x64,(0xC0));
		decodeMap.put(0x65,(0xC1));
		decodeMap.put(0x66,(0xC3));
		decodeMap.put(0x67,(0xC5));
		decodeMap.put(0x68,(0xC7));
		decodeMap.put(0x69,(0xD1));
		decodeMap.put(0x6A,(0xA6));
		decodeMap.put(0x6B,(0x2C));
		decodeMap.put(0x6C,(0x25));
		decodeMap.put(0x6D,(0x5F));
		decodeMap.put(0x6E,(0x3E));
		decodeMap.put(0x6F,(0x3F));
		decodeMap.put(0x70,(0xF8));
		decodeMap.put(0x71,(0xC9));
		decodeMap.put(0x72,(0xCA));
		decodeMap.put(0x73,(0xCB));
		decodeMap.put(0x74,(0xC8));
		decodeMap.put(0x75,(0xCD));
		decodeMap.put(0x76,(0xCE));
		decodeMap.put(0x77,(0xCF));
		decodeMap.put(0x78,(0xCC));
		decodeMap.put(0x79,(0x60));
		decodeMap.put(0x7A,(0x3A));
		decodeMap.put(0x7B,(0x23));
		decodeMap.put(0x7C,(0x40));
		decodeMap.put(0x7D,(0x27));
		decodeMap.put(0x7E,(0x3D));
		decodeMap.put(0x7F,(0x22));
		decodeMap.put(0x80,(0xD8));
		decodeMap.put(0x81,(0x61));
		decodeMap.put(0x82,(0x62));
		decodeMap.put(0x83,(0x63));
		decodeMap.put(0x84,(0x64));
		decodeMap.put(0x85,(0x65));
		decodeMap.put(0x86,(0x66));
		decodeMap.put(0x87,(0x67));
		decodeMap.put(0x88,(0x68));
		decodeMap.put(0x89,(0x69));
		decodeMap.put(0x8A,(0xAB));
		decodeMap.put(0x8B,(0xBB));
		decodeMap.put(0x8C,(0xF0));
		decodeMap.put(0x8D,(0xFD));
		decodeMap.put(0x8E,(0xFE));
		decodeMap.put(0x8F,(0xB1));
		decodeMap.put(0x90,(0xB0));
		decodeMap.put(0x91,(0x6A));
		decodeMap.put(0x92,(0x6B));
		decodeMap.put(0x93,(0x6C));
		decodeMap.put(0x94,(0x6D));
		decodeMap.put(0x95,(0x6E));
		decodeMap.put(0x96,(0x6F));
		decodeMap.put(0x97,(0x70));
		decodeMap.put(0x98,(0x71));
		decodeMap.put(0x99,(0x72));
		decodeMap.put(0x9A,(0xAA));
		decodeMap.put(0x9B,(0xBA));
		decodeMap.put(0x9C,(0xE6));
		decodeMap.put(0x9D,(0xB8));
		decodeMap.put(0x9E,(0xC6));
		decodeMap.put(0x9F,(0xA4));
		decodeMap.put(0xA0,(0xB5));
		decodeMap.put(0xA1,(0x7E));
		decodeMap.put(0xA2,(0x73));
		decodeMap.put(0xA3,(0x74));
		decodeMap.put(0xA4,(0x75));
		decodeMap.put(0xA5,(0x76));
		decodeMap.put(0xA6,(0x77));
		decodeMap.put(0xA7,(0x78));
		decodeMap.put(0xA8,(0x79));
		decodeMap.put(0xA9,(0x7A));
		decodeMap.put(0xAA,(0xA1));
		decodeMap.put(0xAB,(0xBF));
		decodeMap.put(0xAC,(0xD0));
		decodeMap.put(0xAD,(0x5B));
		decodeMap.put(0xAE,(0xDE));
		decodeMap.put(0xAF,(0xAE));
		decodeMap.put(0xB0,(0xAC));
		decodeMap.put(0xB1,(0xA3));
		decodeMap.put(0xB2,(0xA5));
		decodeMap.put(0xB3,(0xB7));
		decodeMap.put(0xB4,(0xA9));
		decodeMap.put(0xB5,(0xA7));
		decodeMap.put(0xB6,(0xB6));
		decodeMap.put(0xB7,(0xBC));
		decodeMap.put(0xB8,(0xBD));
		decodeMap.put(0xB9,(0xBE));
		decodeMap.put(0xBA,(0xDD));
		decodeMap.put(0xBB,(0xA8));
		decodeMap.put(0xBC,(0xAF));
		decodeMap.put(0xBD,(0x5D));
		decodeMap.put(0xBE,(0xB4));
		decodeMap.put(0xBF,(0xD7));
		decodeMap.put(0xC0,(0x7B));
		decodeMap.put(0xC1,(0x41));
		decodeMap.put(0xC2,(0x42));
		decodeMap.put(0xC3,(0x43));
		decodeMap.put(0xC4,(0x44));
		decodeMap.put(0xC5,(0x45));
		decodeMap.put(0xC6,(0x46));
		decodeMap.put(0xC7,(0x47));
		decodeMap.put(0xC8,(0x48));
		decodeMap.put(0xC9,(0x49));
		decodeMap.put(0xCA,(0xAD));
		decodeMap.put(0xCB,(0xF4));
		decodeMap.put(0xCC,(0xF6));
		decodeMap.put(0xCD,(0xF2));
		decodeMap.put(0xCE,(0xF3));
		decodeMap.put(0xCF,(0xF5));
		decodeMap.put(0xD0,(0x7D));
		decodeMap.put(0xD1,(0x4A));
		decodeMap.put(0xD2,(0x4B));
		decodeMap.put(0xD3,(0x4C));
		decodeMap.put(0xD4,(0x4D));
		decodeMap.put(0xD5,(0x4E));
		decodeMap.put(0xD6,(0x4F));
		decodeMap.put(0xD7,(0x50));
		decodeMap.put(0xD8,(0x51));
		decodeMap.put(0xD9,(0x52));
		decodeMap.put(0xDA,(0xB9));
		decodeMap.put(0xDB,(0xFB));
		decodeMap.put(0xDC,(0xFC));
		decodeMap.put(0xDD,(0xF9));
		decodeMap.put(0xDE,(0xFA));
		decodeMap.put(0xDF,(0xFF));
		decodeMap.put(0xE0,(0x5C));
		decodeMap.put(0xE1,(0xF7));
		decodeMap.put(0xE2,(0x53));
		decodeMap.put(0xE3,(0x54));
		decodeMap.put(0xE4,(0x55));
		decodeMap.put(0xE5,(0x56));
		decodeMap.put(0xE6,(0x57));
		decodeMap.put(0xE7,(0x58));
		decodeMap.put(0xE8,(0x59));
		decodeMap.put(0xE9,(0x5A));
		decodeMap.put(0xEA,(0xB2));
		decodeMap.put(0xEB,(0xD4));
		decodeMap.put(0xEC,(0xD6));
		decodeMap.put(0xED,(0xD2));
		decodeMap.put(0xEE,(0xD3));
		decodeMap.put(0xEF,(0xD5));
		decodeMap.put(0xF0,(0x30));
		decodeMap.put(0xF1,(0x31));
		decodeMap.put(0xF2,(0x32));
		decodeMap.put(0xF3,(0x33));
		decodeMap.put(0xF4,(0x34));
		decodeMap.put(0xF5,(0x35));
		decodeMap.put(0xF6,(0x36));
		decodeMap.put(0xF7,(0x37));
		decodeMap.put(0xF8,(0x38));
		decodeMap.put(0xF9,(0x39));
		decodeMap.put(0xFA,(0xB3));
		decodeMap.put(0xFB,(0xDB));
		decodeMap.put(0xFC,(0xDC));
		decodeMap.put(0xFD,(0xD9));
		decodeMap.put(0xFE,(0xDA));
		decodeMap.put(0xFF,(0x9F));

		// This loop must come after all the puts, because it swaps each key and value. For
		// example, the decode entry 0xC1 to 0x41 becomes the encode entry 0x41 to 0xC1. If two
		// bytes ever decoded to the same char, HashMap iteration order, not the order of the puts,
		// would decide which byte encodes it.
		for (Map.Entry<Integer, Integer> entry:decodeMap.entrySet()) {
			encodeMap.put(entry.getValue(), entry.getKey());
		}
	}

	@Override
	protected final char decodeByte(byte unicode) {
		// A Java byte is signed, so bytes of 0x80 and above arrive negative. Masking with 0xff
		// turns -63 into 193 (0xC1), which is a key in the table. An unmasked -63 would find no
		// entry, and unboxing the null in the next line would throw NullPointerException.
		int ununicode = (int)unicode & 0xff;
		// Every value in decodeMap is at most 0xFF, so the cast to char keeps the value unchanged.
		return (char)decodeMap.get(ununicode).intValue(); 
	}

	@Override
	protected final byte encodeChar(char unicode) {
		byte  result;
		// A char is already an unsigned 16-bit value, so the mask changes nothing. charCode and
		// (int)unicode are the same key; char 0x41 gives 65 either way.
		int charCode  = (int)unicode & 0xffff;

		// Chars found in encodeMap use the inverted table entry. byteValue narrows the stored
		// 0..255 value, so codes above 0x7F come back as negative bytes; 0xC1 is returned as -63.
		if (encodeMap.containsKey(charCode)) {
			result = encodeMap.get((int)unicode).byteValue();
		} else {
			// fullwidth and other chars without a direct mapping
			int code;
			switch	(unicode) {
			  case	'\uff05':	code	=	0x6c	;	break	;
			  case	'\uff0f':	code	=	0x61	;	break	;
			  case	'\uff08':	code	=	0x4d	;	break	;
			  case	'\uff09':	code	=	0x5d	;	break	;
			  case	'\uff0e':	code	=	0x4b	;	break	;
			  case	'\uff0c':	code	=	0x6b	;	break	;
			  case	'\uff40':	code	=	0x79	;	break	;
			  case	'\uff1a':	code	=	0x7a	;	break	;
			  case	'\uff1b':	code	=	0x5e	;	break	;
			  case	'\uff5e':	code	=	0xa1	;	break	;
			  case	'\uff1c':	code	=	0x4c	;	break	;
			  case	'\uff1d':	code	=	0x7e	;	break	;
			  case	'\uff1e':	code	=	0x6e	;	break	;
			  case	'\uff5c':	code	=	0x4f	;	break	;
			  case	'\uff54':	code	=	0xa3	;	break	;
			  case	'\uff5b':	code	=	0xc0	;	break	;
			  case	'\uff5d':	code	=	0xd0	;	break	;
			  case	'\u0178':	code	=	0xe8	;	break	;
			  case	'\u203e':	code	=	0xbc	;	break	;
			  case	'\uff01':	code	=	0x5a	;	break	;
			  case	'\uff02':	code	=	0x7f	;	break	;
			  case	'\uff03':	code	=	0x7b	;	break	;
			  case	'\uff04':	code	=	0x5b	;	break	;
			  case	'\uff06':	code	=	0x50	;	break	;
			  case	'\uff07':	code	=	0x7d	;	break	;
			  case	'\uff0a':	code	=	0x5c	;	break	;
			  case	'\uff0b':	code	=	0x4e	;	break	;
			  case	'\uff0d':	code	=	0x60	;	break	;
			  case	'\uff10':	code	=	0xf0	;	break	;
			  case	'\uff11':	code	=	0xf1	;	break	;
			  case	'\uff12':	code	=	0xf2	;	break	;
			  case	'\uff13':	code	=	0xf3	;	break	;
			  case	'\uff14':	code	=	0xf4	;	break	;
			  case	'\uff15':	code	=	0xf5	;	break	;
			  case	'\uff16':	code	=	0xf6	;	break	;
			  case	'\uff17':	code	=	0xf7	;	break	;
			  case	'\uff18':	code	=	0xf8	;	break	;
			  case	'\uff19':	code	=	0xf9	;	break	;
			  case	'\uff20':	code	=	0x7c	;	break	;
			  case	'\uff21':	code	=	0xc1	;	break	;
			  case	'\uff22':	code	=	0xc2	;	break	;
			  case	'\uff23':	code	=	0xc3	;	break	;
			  case	'\uff24':	code	=	0xc4	;	break	;
			  case	'\uff25':	code	=	0xc5	;	break	;
			  case	'\uff26':	code	=	0xc6	;	break	;
			  case	'\uff27':	code	=	0xc7	;	break	;
			  case	'\uff28':	code	=	0xc8	;	break	;
			  case	'\uff29':	code	=	0xc9	;	break	;
			  case	'\uff2a':	code	=	0xd1	;	break	;
			  case	'\uff2b':	code	=	0xd2	;	break	;
			  case	'\uff2c':	code	=	0xd3	;	break	;
			  case	'\uff2d':	code	=	0xd4	;	break	;
			  case	'\uff2e':	code	=	0xd5	;	break	;
			  case	'\uff2f':	code	=	0xd6	;	break	;
			  case	'\uff30':	code	=	0xd7	;	break	;
			  case	'\uff31':	code	=	0xd8	;	break	;
			  case	'\uff32':	code	=	0xd9	;	break	;
			  case	'\uff33':	code	=	0xe2	;	break	;
			  case	'\uff34':	code	=	0xe3	;	break	;
			  case	'\uff35':	code	=	0xe4	;	break	;
			  case	'\uff36':	code	=	0xe5	;	break	;
			  case	'\uff37':	code	=	0xe6	;	break	;
			  case	'\uff38':	code	=	0xe7	;	break	;
			  case	'\uff39':	code	=	0xe8	;	break	;
			  case	'\uff3a':	code	=	0xe9	;	break	;
			  case	'\uff3b':	code	=	0xad	;	break	;
			  case	'\uff3c':	code	=	0xe0	;	break	;
			  case	'\uff3d':	code	=	0xbd	;	break	;
			  case	'\uff3e':	code	=	0x5f	;	break	;
			  case	'\uff3f':	code	=	0x6d	;	break	;
			  case	'\uff41':	code	=	0x81	;	break	;
			  case	'\uff42':	code	=	0x82	;	break	;
			  case	'\uff43':	code	=	0x83	;	break	;
			  case	'\uff44':	code	=	0x84	;	break	;
			  case	'\uff45':	code	=	0x85	;	break	;
			  case	'\uff46':	code	=	0x86	;	break	;
			  case	'\uff47':	code	=	0x87	;	break	;
			  case	'\uff48':	code	=	0x88	;	break	;
			  case	'\uff49':	code	=	0x89	;	break	;
			  case	'\uff4a':	code	=	0x91	;	break	;
			  case	'\uff4b':	code	=	0x92	;	break	;
			  case	'\uff4c':	code	=	0x93	;	break	;
			  case	'\uff4d':	code	=	0x94	;	break	;
			  case	'\uff4e':	code	=	0x95	;	break	;
			  case	'\uff4f':	code	=	0x96	;	break	;
			  case	'\uff50':	code	=	0x97	;	break	;
			  case	'\uff51':	code	=	0x98	;	break	;
			  case	'\uff52':	code	=	0x99	;	break	;
			  case	'\uff53':	code	=	0xa2	;	break	;
			  case	'\uff55':	code	=	0xa4	;	break	;
			  case	'\uff56':	code	=	0xa5	;	break	;
			  case	'\uff57':	code	=	0xa6	;	break	;
			  case	'\uff58':	code	=	0xa7	;	break	;
			  case	'\uff59':	code	=	0xa8	;	break	;
			  case	'\uff5a':	code	=	0xa9	;	break	;

			// Any char with neither a table entry nor a case becomes 0x6f. As a result, encodeChar
			// never throws and never reports an unmappable char. Callers cannot tell this
			// substitute from char 0x3F, which the table also encodes to 0x6F.
			default :	code	=	0x6f	;	break	;
			}
			// Every branch sets code within 0x00..0xFF, so the cast only turns values above 0x7F
			// into negative bytes, the same as in the table branch.
			result = (byte)code;
		}
		return result;
	}

}
