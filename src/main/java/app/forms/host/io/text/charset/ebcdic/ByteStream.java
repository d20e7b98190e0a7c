/*
 * Converts single bytes to chars and chars back to bytes for the coder base class, using one fixed
 * 256-entry byte table. A static initializer fills forwardTable and then builds reverseTable by
 * inverting it, so both maps are complete before any instance exists and are only read afterwards.
 * decodeByte is a direct forward lookup. encodeChar tries the reverse map first. For chars the map
 * lacks, a switch maps fullwidth forms and a few other chars to fixed bytes, and 0x6F is the
 * default for everything else.
 */
package app.forms.host.io.text.charset.ebcdic;

import app.forms.compat.runtime.encoding.charsets.codepages.ByteCharCoderBase;

import java.util.HashMap;
import java.util.Map;

/**
 * AS/400字符编码 字节流 保存的是相应的字符的16进制数值
 */
public class ByteStream extends ByteCharCoderBase
{
	//正向字典: 字节 -> 字符; 反向字典: 字符 -> 字节
	private static HashMap<Integer,Integer> forwardTable=new HashMap();
	/**
	 * Keyed by char code and holding the byte code as an int. Only the loop at the end of the
	 * static block fills it, so its keys are exactly the values that forwardTable holds.
	 */
	private static HashMap<Integer,Integer> reverseTable=new HashMap();
	static {
		//正向字典
		forwardTable.put(0x0,0x0);
		forwardTable.put(0x1,0x1);
		forwardTable.put(0x2,0x2);
		forwardTable.put(0x3,0x3);
		forwardTable.put(0x4,0x9c);
		forwardTable.put(0x5,0x9);
		forwardTable.put(0x6,0x86);
		forwardTable.put(0x7,0x7f);
		forwardTable.put(0x8,0x97);
		forwardTable.put(0x9,0x8d);
		forwardTable.put(0xa,0x8e);
		forwardTable.put(0xb,0xb);
		forwardTable.put(0xc,0xc);
		forwardTable.put(0xd,0xd);
		forwardTable.put(0xe,0xe);
		forwardTable.put(0xf,0xf);
		forwardTable.put(0x10,0x10);
		forwardTable.put(0x11,0x11);
		forwardTable.put(0x12,0x12);
		forwardTable.put(0x13,0x13);
		forwardTable.put(0x14,0x9d);
		forwardTable.put(0x15,0x85);
		forwardTable.put(0x16,0x8);
		forwardTable.put(0x17,0x87);
		forwardTable.put(0x18,0x18);
		forwardTable.put(0x19,0x19);
		forwardTable.put(0x1a,0x92);
		forwardTable.put(0x1b,0x8f);
		forwardTable.put(0x1c,0x1c);
		forwardTable.put(0x1d,0x1d);
		forwardTable.put(0x1e,0x1e);
		forwardTable.put(0x1f,0x1f);
		forwardTable.put(0x20,0x80);
		forwardTable.put(0x21,0x81);
		forwardTable.put(0x22,0x82);
		forwardTable.put(0x23,0x83);
		forwardTable.put(0x24,0x84);
		forwardTable.put(0x25,0xa);
		forwardTable.put(0x26,0x17);
		forwardTable.put(0x27,0x1b);
		forwardTable.put(0x28,0x88);
		forwardTable.put(0x29,0x89);
		forwardTable.put(0x2a,0x8a);
		forwardTable.put(0x2b,0x8b);
		forwardTable.put(0x2c,0x8c);
		forwardTable.put(0x2d,0x5);
		forwardTable.put(0x2e,0x6);
		forwardTable.put(0x2f,0x7);
		forwardTable.put(0x30,0x90);
		forwardTable.put(0x31,0x91);
		forwardTable.put(0x32,0x16);
		forwardTable.put(0x33,0x93);
		forwardTable.put(0x34,0x94);
		forwardTable.put(0x35,0x95);
		forwardTable.put(0x36,0x96);
		forwardTable.put(0x37,0x4);
		forwardTable.put(0x38,0x98);
		forwardTable.put(0x39,0x99);
		forwardTable.put(0x3a,0x9a);
		forwardTable.put(0x3b,0x9b);
		forwardTable.put(0x3c,0x14);
		forwardTable.put(0x3d,0x15);
		forwardTable.put(0x3e,0x9e);
		forwardTable.put(0x3f,0x1a);
		forwardTable.put(0x40,0x20);
		forwardTable.put(0x41,0xa0);
		forwardTable.put(0x42,0xe2);
		forwardTable.put(0x43,0xe4);
		forwardTable.put(0x44,0xe0);
		forwardTable.put(0x45,0xe1);
		forwardTable.put(0x46,0xe3);
		forwardTable.put(0x47,0xe5);
		forwardTable.put(0x48,0xe7);
		forwardTable.put(0x49,0xf1);
		forwardTable.put(0x4a,0xa2);
		forwardTable.put(0x4b,0x2e);
		forwardTable.put(0x4c,0x3c);
		forwardTable.put(0x4d,0x28);
		forwardTable.put(0x4e,0x2b);
		forwardTable.put(0x4f,0x7c);
		forwardTable.put(0x50,0x26);
		forwardTable.put(0x51,0xe9);
		forwardTable.put(0x52,0xea);
		forwardTable.put(0x53,0xeb);
		forwardTable.put(0x54,0xe8);
		forwardTable.put(0x55,0xed);
		forwardTable.put(0x56,0xee);
		forwardTable.put(0x57,0xef);
		forwardTable.put(0x58,0xec);
		forwardTable.put(0x59,0xdf);
		forwardTable.put(0x5a,0x21);
		forwardTable.put(0x5b,0x24);
		forwardTable.put(0x5c,0x2a);
		forwardTable.put(0x5d,0x29);
		forwardTable.put(0x5e,0x3b);
		forwardTable.put(0x5f,0xac);
		forwardTable.put(0x60,0x2d);
		forwardTable.put(0x61,0x2f);
		forwardTable.put(0x62,0xc2);
		forwardTable.put(0x63,0xc4);
		forwardTable.put(0x64,0xc0);
		forwardTable.put(0x65,0xc1);
		forwardTable.put(0x66,0xc3);
		forwardTable.put(0x67,0xc5);
		forwardTable.put(0x68,0xc7);
		forwardTable.put(0x69,0xd1);
		forwardTable.put(0x6a,0xa6);
		forwardTable.put(0x6b,0x2c);
		forwardTable.put(0x6c,0x25);
		forwardTable.put(0x6d,0x5f);
		forwardTable.put(0x6e,0x3e);
		forwardTable.put(0x6f,0x3f);
		forwardTable.put(0x70,0xf8);
		forwardTable.put(0x71,0xc9);
		forwardTable.put(0x72,0xca);
		forwardTable.put(0x73,0xcb);
		forwardTable.put(0x74,0xc8);
		forwardTable.put(0x75,0xcd);
		forwardTable.put(0x76,0xce);
		forwardTable.put(0x77,0xcf);
		forwardTable.put(0x78,0xcc);
		forwardTable.put(0x79,0x60);
		forwardTable.put(0x7a,0x3a);
		forwardTable.put(0x7b,0x23);
		forwardTable.put(0x7c,0x40);
		forwardTable.put(0x7d,0x27);
		forwardTable.put(0x7e,0x3d);
		forwardTable.put(0x7f,0x22);
		forwardTable.put(0x80,0xd8);
		forwardTable.put(0x81,0x61);
		forwardTable.put(0x82,0x62);
		forwardTable.put(0x83,0x63);
		forwardTable.put(0x84,0x64);
		forwardTable.put(0x85,0x65);
		forwardTable.put(0x86,0x66);
		forwardTable.put(0x87,0x67);
		forwardTable.put(0x88,0x68);
		forwardTable.put(0x89,0x69);
		forwardTable.put(0x8a,0xab);
		forwardTable.put(0x8b,0xbb);
		forwardTable.put(0x8c,0xf0);
		forwardTable.put(0x8d,0xfd);
		forwardTable.put(0x8e,0xfe);
		forwardTable.put(0x8f,0xb1);
		forwardTable.put(0x90,0xb0);
		forwardTable.put(0x91,0x6a);
		forwardTable.put(0x92,0x6b);
		forwardTable.put(0x93,0x6c);
		forwardTable.put(0x94,0x6d);
		forwardTable.put(0x95,0x6e);
		forwardTable.put(0x96,0x6f);
		forwardTable.put(0x97,0x70);
		forwardTable.put(0x98,0x71);
		forwardTable.put(0x99,0x72);
		forwardTable.put(0x9a,0xaa);
		forwardTable.put(0x9b,0xba);
		forwardTable.put(0x9c,0xe6);
		forwardTable.put(0x9d,0xb8);
		forwardTable.put(0x9e,0xc6);
		forwardTable.put(0x9f,0xa4);
		forwardTable.put(0xa0,0xb5);
		forwardTable.put(0xa1,0x7e);
		forwardTable.put(0xa2,0x73);
		forwardTable.put(0xa3,0x74);
		forwardTable.put(0xa4,0x75);
		forwardTable.put(0xa5,0x76);
		forwardTable.put(0xa6,0x77);
		forwardTable.put(0xa7,0x78);
		forwardTable.put(0xa8,0x79);
		forwardTable.put(0xa9,0x7a);
		forwardTable.put(0xaa,0xa1);
		forwardTable.put(0xab,0xbf);
		forwardTable.put(0xac,0xd0);
		forwardTable.put(0xad,0xdd);
		forwardTable.put(0xae,0xde);
		forwardTable.put(0xaf,0xae);
		forwardTable.put(0xb0,0x5e);
		forwardTable.put(0xb1,0xa3);
		forwardTable.put(0xb2,0xa5);
		forwardTable.put(0xb3,0xb7);
		forwardTable.put(0xb4,0xa9);
		forwardTable.put(0xb5,0xa7);
		forwardTable.put(0xb6,0xb6);
		forwardTable.put(0xb7,0xbc);
		forwardTable.put(0xb8,0xbd);
		forwardTable.put(0xb9,0xbe);
		forwardTable.put(0xba,0x5b);
		forwardTable.put(0xbb,0x5d);
		forwardTable.put(0xbc,0xaf);
		forwardTable.put(0xbd,0xa8);
		forwardTable.put(0xbe,0xb4);
		forwardTable.put(0xbf,0xd7);
		forwardTable.put(0xc0,0x7b);
		forwardTable.put(0xc1,0x41);
		forwardTable.put(0xc2,0x42);
		forwardTable.put(0xc3,0x43);
		forwardTable.put(0xc4,0x44);
		forwardTable.put(0xc5,0x45);
		forwardTable.put(0xc6,0x46);
		forwardTable.put(0xc7,0x47);
		forwardTable.put(0xc8,0x48);
		forwardTable.put(0xc9,0x49);
		forwardTable.put(0xca,0xad);
		forwardTable.put(0xcb,0xf4);
		forwardTable.put(0xcc,0xf6);
		forwardTable.put(0xcd,0xf2);
		forwardTable.put(0xce,0xf3);
		forwardTable.put(0xcf,0xf5);
		forwardTable.put(0xd0,0x7d);
		forwardTable.put(0xd1,0x4a);
		forwardTable.put(0xd2,0x4b);
		forwardTable.put(0xd3,0x4c);
		forwardTable.put(0xd4,0x4d);
		forwardTable.put(0xd5,0x4e);
		forwardTable.put(0xd6,0x4f);
		forwardTable.put(0xd7,0x50);
		forwardTable.put(0xd8,0x51);
		forwardTable.put(0xd9,0x52);
		forwardTable.put(0xda,0xb9);
		forwardTable.put(0xdb,0xfb);
		forwardTable.put(0xdc,0xfc);
		forwardTable.put(0xdd,0xf9);
		forwardTable.put(0xde,0xfa);
		forwardTable.put(0xdf,0xff);
		forwardTable.put(0xe0,0x5c);
		forwardTable.put(0xe1,0xf7);
		forwardTable.put(0xe2,0x53);
		forwardTable.put(0xe3,0x54);
		forwardTable.put(0xe4,0x55);
		forwardTable.put(0xe5,0x56);
		forwardTable.put(0xe6,0x57);
		forwardTable.put(0xe7,0x58);
		forwardTable.put(0xe8,0x59);
		forwardTable.put(0xe9,0x5a);
		forwardTable.put(0xea,0xb2);
		forwardTable.put(0xeb,0xd4);
		forwardTable.put(0xec,0xd6);
		forwardTable.put(0xed,0xd2);
		forwardTable.put(0xee,0xd3);
		forwardTable.put(0xef,0xd5);
		forwardTable.put(0xf0,0x30);
		forwardTable.put(0xf1,0x31);
		forwardTable.put(0xf2,0x32);
		forwardTable.put(0xf3,0x33);
		forwardTable.put(0xf4,0x34);
		forwardTable.put(0xf5,0x35);
		forwardTable.put(0xf6,0x36);
		forwardTable.put(0xf7,0x37);
		forwardTable.put(0xf8,0x38);
		forwardTable.put(0xf9,0x39);
		forwardTable.put(0xfa,0xb3);
		forwardTable.put(0xfb,0xdb);
		forwardTable.put(0xfc,0xdc);
		forwardTable.put(0xfd,0xd9);
		forwardTable.put(0xfe,0xda);
		forwardTable.put(0xff,0x9f);
		//反向字典 ('?' 固定编码为 0x6F)
		for(Map.Entry<Integer,Integer> entry:forwardTable.entrySet()){
			// Char 0x3F is pinned to byte 0x6F, the same byte encodeChar returns for unmappable
			// chars, so '?' encodes to 0x6F whatever other byte might decode to it.
			if(entry.getValue()==0x3F){
				reverseTable.put(entry.getValue(),0x6F);
			}else
			reverseTable.put(entry.getValue(),entry.getKey());
		}
	}
	public ByteStream(){
		super(0x25);
	}
	
	@Override
	protected final char decodeByte(byte c) {
		// Masking with 0xff turns the signed byte into 0..255 before the lookup. For example, byte
		// -63 (0xC1) becomes key 193 and decodes to 0x41. Without the mask, a negative byte would
		// miss every key, get() would return null, and the int unboxing would throw
		// NullPointerException.
		return (char)((int)forwardTable.get(c & 0xff));
	}
	
	@Override
	protected final byte encodeChar(char c) {
		// Chars that appear as a forwardTable value are encoded directly. The int is narrowed to a
		// byte, so codes above 0x7F come out negative with the same low eight bits: 0xC1 becomes
		// -63.
		if(reverseTable.containsKey((int)c)){
			return (byte)((int)reverseTable.get((int)c));
		}else{
			// A char that is neither in reverseTable nor in a case below ends as 0x6F. Encoding is
			// therefore lossy, because decoding 0x6F gives 0x3F, not the original char.
			byte res = 0x6F ; //默认返回 ?
			switch(c){
				case '\u203e':res=(byte)0xbc;break;  // 上划线 映射为 0xBC
				// Every fullwidth case in this switch, from U+FF01 to U+FF5E, returns the byte
				// that decodeByte turns into the char minus 0xFEE0. For example, U+FF0C gives 0x6B
				// and forwardTable maps 0x6B to 0x2C. Encoding and then decoding such a char
				// therefore yields a char 0xFEE0 lower, not the char itself.
				case '\uFF5E':res=(byte)0xA1;break;
				case '\uFF20':res=0x7C;break;
				case '\uFF3E':res=(byte)0xB0;break;
				//以下为：其他字符和全角符号
				case '\u0178':res=(byte)0xE8;break;
				case '\uFF01':res=0x5A;break;
				case '\uFF02':res=0x7F;break;
				case '\uFF03':res=0x7B;break;
				case '\uFF04':res=0x5B;break;				
				case '\uFF05':res=0x6C;break;
				case '\uFF06':res=0x50;break;
				case '\uFF07':res=0x7D;break;
				case '\uFF08':res=0x4D;break;
				case '\uFF09':res=0x5D;break;
				case '\uFF0A':res=0x5C;break;
				case '\uFF0B':res=0x4E;break;
				case '\uFF0C':res=0x6B;break;
				case '\uFF0D':res=0x60;break;
				case '\uFF0E':res=0x4B;break;
				case '\uFF0F':res=0x61;break;				
				//以下是后续的数字
				case '\uFF10':
				case '\uFF11':
				case '\uFF12':
				case '\uFF13':
				case '\uFF14':
				case '\uFF15':
				case '\uFF16':
				case '\uFF17':
				case '\uFF18':
				case '\uFF19':
					// c is the char parameter and is changed in place. Subtracting the run's
					// offset moves U+FF10..U+FF19 onto bytes 0xF0..0xF9; for example, 0xFF10 −
					// 0xFE20 = 0xF0, which forwardTable maps to 0x30.
					c-=0xfe20;
					// The cast keeps only the low eight bits, so 0xF0 becomes the byte -16 with
					// the same bit pattern.
					res=(byte)c;
					break;	
				//以下为：符号和大写字母
				case '\uFF1A':res=0x7A;break;
				case '\uFF1B':res=0x5E;break;
				case '\uFF1C':res=0x4C;break;
				case '\uFF1D':res=0x7E;break;
				case '\uFF1E':res=0x6E;break;				
				case '\uFF3B':res=(byte)0xBA;break;
				case '\uFF3C':res=(byte)0xE0;break;
				case '\uFF3D':res=(byte)0xBB;break;
				case '\uFF3F':res=0x6D;break;
				// The letters use three runs with different offsets because their target bytes are
				// not contiguous. U+FF21..U+FF29 minus 0xFE60 give 0xC1..0xC9, U+FF2A..U+FF32
				// minus 0xFE59 give 0xD1..0xD9, and U+FF33..U+FF3A minus 0xFE51 give 0xE2..0xE9;
				// for example, 0xFF2A − 0xFE59 = 0xD1, which decodes to 0x4A.
				case '\uFF21':
				case '\uFF22':
				case '\uFF23':
				case '\uFF24':
				case '\uFF25':
				case '\uFF26':
				case '\uFF27':
				case '\uFF28':
				case '\uFF29':
					c-=0xfe60;
					res=(byte)c;
					break;
				case '\uFF2A':
				case '\uFF2B':
				case '\uFF2C':
				case '\uFF2D':
				case '\uFF2E':
				case '\uFF2F':
				case '\uFF30':
				case '\uFF31':
				case '\uFF32':	
					c-=0xfe59;
					res=(byte)c;
					break;
				case '\uFF33':				
				case '\uFF34':
				case '\uFF35':
				case '\uFF36':
				case '\uFF37':
				case '\uFF38':
				case '\uFF39':
				case '\uFF3A':
					c-=0xfe51;
					res=(byte)c;
					break;	
				//以下为：符号和小写字母
				case '\uFF40':res=0x79;break;
				case '\uFF5B':res=(byte)0xC0;break;
				case '\uFF5C':res=0x4F;break;
				case '\uFF5D':res=(byte)0xD0;break;
				// Lowercase follows the same three-run scheme. U+FF41..U+FF49 minus 0xFEC0 give
				// 0x81..0x89, U+FF4A..U+FF52 minus 0xFEB9 give 0x91..0x99, and U+FF53..U+FF5A
				// minus 0xFEB1 give 0xA2..0xA9; for example, U+FF41 becomes 0x81, which decodes to
				// 0x61.
				case '\uFF41':					
				case '\uFF42':
				case '\uFF43':
				case '\uFF44':
				case '\uFF45':
				case '\uFF46':
				case '\uFF47':
				case '\uFF48':
				case '\uFF49':
					c-=0xfec0;
					res=(byte)c;
					break;
				case '\uFF4A':
				case '\uFF4B':
				case '\uFF4C':
				case '\uFF4D':
				case '\uFF4E':
				case '\uFF4F':
				case '\uFF50':
				case '\uFF51':
				case '\uFF52':
					c-=0xfeb9;
					res=(byte)c;
					break;
				case '\uFF53':				
				case '\uFF54':
				case '\uFF55':
				case '\uFF56':
				case '\uFF57':
				case '\uFF58':
				case '\uFF59':
				case '\uFF5A':
					c-=0xfeb1;
					res=(byte)c;
					break;	
				// Falling through leaves res at 0x6F. In U+FF01..U+FF5E the only char without a
				// case is U+FF1F, and its default 0x6F still decodes to 0x3F, so it keeps the
				// minus-0xFEE0 pattern.
				default:
					break;
			}
			// Only chars missing from reverseTable reach this return. As with the direct path, a
			// result above 0x7F is a negative byte carrying the intended low eight bits.
			return res;
		}
	}
}
