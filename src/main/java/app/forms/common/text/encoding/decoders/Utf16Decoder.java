package app.forms.common.text.encoding.decoders;

import app.forms.runtime.compat.system.text.EncodingRegistry;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * UTF-16解码器
 * 实现UTF-16代码单位序列到字符的解码
 * 
 * UTF-16中每个字符占2个或4个字节
 */
public class Utf16Decoder extends FixedWidthDecoder {
	
	/**
	 * 构造UTF-16解码器
	 * 
	 * @param bigEndian 是否大端序
	 * @param context 编码注册表上下文
	 */
	public Utf16Decoder(boolean bigEndian, EncodingRegistry context) {
		super(bigEndian, context);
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
		// Half the bytes rounded up, plus 1 for a pending byte; long arithmetic avoids overflow on
		// the +1.
		return (int) ((byteCount >> 1) + (byteCount & 1) + 1L);
	}
	
	/**
	 * 计算解码后的字符数
	 * 待处理字节与新字节合计，每2个字节计一个字符，余下的单个字节也计一个字符
	 * 
	 * @param bytes 字节数组
	 * @param index 起始索引
	 * @param count 字节数
	 * @param flush 是否立即刷新
	 * @return 解码的字符数
	 */
	@Override
	public int decodeCount(byte[] bytes, int index, int count, boolean flush) {
		// Counts arithmetically without decoding: surrogate pairs count as 2 and invalid units are
		// not checked.
		count += pendingBytes.size();
		int _rest_ = (count % 2);
		count = (count / 2);
		if ((_rest_ == 0)) return count;
		count += 1;
		return count;
	}
	
	/**
	 * 将字节组合为字符
	 * 
	 * @param bytes 字节数组
	 * @return 字符值
	 */
	@Override
	protected final int combine(int[] bytes) {
		int c1 = bytes[0];
		int c2 = bytes[1];
		// Casting to char keeps the result within 16 bits.
		return (char) (bigEndian ? (c2 | (c1 << 8)) : ((c2 << 8) | c1));
	}
	
	/**
	 * 向缓冲区添加码点
	 * 
	 * @param buffer 解码缓冲区
	 * @param codePoint 码点值
	 */
	@Override
	protected final void emitCodePoint(DecodeBuffer buffer, int codePoint) {
		char codeUnit = (char) codePoint;
		if (CharCategory.isSurrogate(codeUnit)) {
			int end = buffer.pos;
			byte[] bs = new byte[2];
			bs[0] = buffer.input[end - 2];
			bs[1] = buffer.input[end - 1];
			if (Character.isHighSurrogate(codeUnit)) {
				// 4 byte output check high surrogate
				if (!hasUnit(buffer)) { // stops when < 2-byte remaining
					if (!buffer.endOfInput) {
						// surrogate pair across 2 blocks
						pendingBytes.add(bs[0]);
						pendingBytes.add(bs[1]);
					} else {
						flushPending(buffer, bs);
					}
					return;
				}
				
				// examine low surrogate
				int b1 = buffer.input[buffer.pos] & 255;
				int b2 = buffer.input[buffer.pos + 1] & 255;
				char c2 = (char) (bigEndian ? (b2 | (b1 << 8)) : ((b2 << 8) | b1));
				if (Character.isLowSurrogate(c2)) {
					// Writes directly with no capacity check; getMaxCharCount sizing makes room
					// for both units.
					buffer.output[buffer.charPos++] = codeUnit; // high
					buffer.output[buffer.charPos++] = c2;    // low
					buffer.pos += 2;
				} else {
					// Only the high unit is replaced; the following unit is decoded on its own in
					// the next step.
					flushPending(buffer, bs);
				}
			} else {
				flushPending(buffer, bs);
			}
		} else {
			appendChar(buffer, codeUnit);
		}
	}
	
	/**
	 * 从缓冲区读取2个字节单元
	 * 
	 * @param buffer 解码缓冲区
	 * @return 字节值数组
	 */
	@Override
	protected final int[] readUnit(DecodeBuffer buffer) {
		int b1 = buffer.input[buffer.pos++] & 255;
		int b2 = buffer.input[buffer.pos++] & 255;
		return new int[] { b1, b2 };
	}
	
	/**
	 * 检查缓冲区是否有足够的字节
	 * 
	 * @param buffer 解码缓冲区
	 * @return 是否有足够的字节
	 */
	@Override
	protected final boolean hasUnit(DecodeBuffer buffer) {
		// True only when at least 2 bytes remain before limit.
		return (buffer.pos < (buffer.limit - 1)); // 2 == UTF-16 unit size
	}
}
