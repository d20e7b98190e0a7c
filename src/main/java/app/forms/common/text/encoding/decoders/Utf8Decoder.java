package app.forms.common.text.encoding.decoders;

import app.forms.runtime.compat.system.text.EncodingRegistry;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * UTF-8解码器
 * 实现UTF-8字节序列到字符的解码
 */
public class Utf8Decoder extends AbstractDecoder {
	
	/**
	 * 构造UTF-8解码器
	 * 
	 * @param context 编码注册表上下文
	 */
	public Utf8Decoder(EncodingRegistry context) {
		super(context);
	}
	
	/**
	 * 计算指定字节数组中字节解码生成的字符数
	 * 
	 * @param byteCount 要解码的字节数
	 * @return 字节序列解码后得到的字符数
	 * @throws ArgumentOutOfRangeException 如果byteCount为负数
	 */
	@Override
	public int getMaxCharCount(int byteCount) {
		if (byteCount < 0) {
			throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
		}
		// At most one char per byte, plus 1 for a pending sequence.
		return byteCount + 1;
	}
	
	/**
	 * 解码单个字节单元
	 * 
	 * @param buffer 解码缓冲区
	 */
	@Override
	protected final void decodeUnit(DecodeBuffer buffer) {
		int b1 = buffer.input[buffer.pos++];
		if (b1 >= 0) {
			// 0-0x7f single byte
			appendChar(buffer, (char) b1);
			return;
		}
		
		// Sign-extended byte: >>5 == -2 means 110xxxxx; (b1 & 0x1E) != 0 excludes the overlong
		// leads 0xC0 and 0xC1.
		if ((b1 >> 5) == -2 && (b1 & 0x1E) != 0x00) {
			// 110xxxxx 10xxxxxx pattern, lead byte not 0xC0/0xC1
			if (buffer.pos > buffer.limit - 1) {
				// not enough bytes for the 2-byte sequence
				buffer.pos--;
				savePending(buffer);
				return;
			}
			int b2 = buffer.input[buffer.pos];
			if ((b2 & 0xC0) != 0x80) {
				// wrong trail byte
				retainBytes(buffer, 1);
				return;
			}
			
			// XOR with 0xF80 clears the lead and trail marker bits left by sign extension, e.g. C3
			// A9 gives U+00E9.
			char c = (char) (b2 ^ (b1 << 6) ^ 0xF80);
			appendChar(buffer, c);
			buffer.pos++;
		} else if ((b1 >> 4) == -2) {
			// 1110xxxx 10xxxxxx 10xxxxxx pattern
			if (buffer.pos > buffer.limit - 1) {
				buffer.pos--;
				savePending(buffer);
				return;
			}
			
			int b2 = buffer.input[buffer.pos]; // 10'xx'xxxx
			if ((b2 & 0xC0) != 0x80) {
				// wrong trail byte
				retainBytes(buffer, 1);
				return;
			}
			
			// Lead 0xE0 with a second byte below 0xA0 encodes under U+0800 and is rejected as
			// overlong.
			if ((b1 == -32) && ((b2 & 0xE0) == 0x80)) {
				// 1110 0000' 10'0x'xxxx': overlong form
				buffer.pos++;
			} else {
				buffer.pos++;
				if (buffer.pos > buffer.limit - 1) {
					// not enough bytes for the 3-byte sequence
					buffer.pos -= 2;
					savePending(buffer);
					return;
				}
				
				int b3 = buffer.input[buffer.pos];
				if ((b3 & 0xC0) != 0x80) {
					// wrong trail byte
					retainBytes(buffer, 2);
					return;
				}
				
				// The constant removes the marker and sign bits from all three bytes, leaving the
				// 16-bit code unit.
				char c = (char) (b3 ^ 0xFFFE1F80 ^ ((b1 << 12) ^ (b2 << 6)));
				
				// Code points in the surrogate range are not valid in UTF-8 and go to replacement.
				if (isRestricted(c)) {
					retainBytes(buffer, 2);
					return;
				}
				
				appendChar(buffer, c);
				buffer.pos++;
				return;
			}
			retainBytes(buffer, 2);
			return;
			
		} else if (((b1 >> 3) == -2) && (b1 & 0xF) <= 4) {
			// 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx pattern
			if (buffer.pos > buffer.limit - 1) {
				// not enough bytes for the 4-byte sequence
				buffer.pos--;
				savePending(buffer);
				return;
			}
			
			int b2 = buffer.input[buffer.pos];
			if ((b2 & 0xC0) != 0x80) {
				// wrong trail byte
				retainBytes(buffer, 1);
				return;
			}
			
			// Extracts the top 5 code-point bits scaled by 16, so 16..256 covers
			// U+10000..U+10FFFF.
			int bmp = (b1 << 6 | b2 & '?') & 0x1f0;
			if (bmp < 16 || bmp > 256) {
				// outside U+10000..U+10FFFF
				buffer.pos++;
				retainBytes(buffer, 2);
				return;
			}
			
			buffer.pos++;
			if (buffer.pos > buffer.limit - 1) {
				// not enough bytes for the 4-byte sequence
				buffer.pos -= 2;
				savePending(buffer);
				return;
			}
			
			int b3 = buffer.input[buffer.pos];
			if ((b3 & 0xC0) != 0x80) {
				// wrong trail byte
				retainBytes(buffer, 2);
				return;
			}
			
			buffer.pos++;
			if (buffer.pos > buffer.limit - 1) {
				// not enough bytes for the 4-byte sequence
				buffer.pos -= 3;
				savePending(buffer);
				return;
			}
			
			int b4 = buffer.input[buffer.pos];
			if ((b4 & 0xC0) != 0x80) {
				// wrong trail byte
				retainBytes(buffer, 3);
				return;
			}
			
			// The constant cancels the marker bits, leaving a 21-bit code point that is split into
			// a surrogate pair.
			int cp = (0x381F80 ^ ((b1 << 18) ^ (b2 << 12) ^ (b3 << 6)) ^ (b4));
			appendChar(buffer, highSurrogate(cp));
			appendChar(buffer, lowSurrogate(cp));
			buffer.pos++;
		} else {
			retainBytes(buffer, 1);
		}
	}
}
