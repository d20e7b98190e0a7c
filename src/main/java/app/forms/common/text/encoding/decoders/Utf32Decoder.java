/*
 * Decodes UTF-32 in four-byte units: the inherited decodeUnit checks hasUnit, reads the bytes with
 * readUnit, joins them in combine by byte order and hands the value to emitCodePoint. A tail
 * shorter than four bytes goes to savePending. Surrogate values, and values that are negative or
 * above U+10FFFF, send their four source bytes to flushPending.
 */
package app.forms.common.text.encoding.decoders;

import app.forms.runtime.compat.system.text.EncodingRegistry;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * UTF-32解码器
 * 实现UTF-32代码单位序列到字符的解码
 * 
 * UTF-32中每个码点占4个字节
 */
public class Utf32Decoder extends FixedWidthDecoder {
	
	/**
	 * 构造UTF-32解码器
	 * 
	 * @param bigEndian 是否大端序
	 * @param context 编码注册表上下文
	 */
	public Utf32Decoder(boolean bigEndian, EncodingRegistry context) {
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
		// Four bytes yield at most two chars (a surrogate pair), so half the byte count covers
		// them; 8 bytes give 6.
		return (byteCount / 2) + 2;
	}
	
	/**
	 * 将字节组合为码点
	 * 
	 * @param bytes 字节数组
	 * @return 码点值
	 */
	@Override
	protected final int combine(int[] bytes) {
		int c1 = bytes[0];
		int c2 = bytes[1];
		int c3 = bytes[2];
		int c4 = bytes[3];
		if (bigEndian) {
			// Big-endian reads the first byte as most significant: bytes 00 01 F6 00 give
			// 0x0001F600; little-endian reverses the order.
			return c4 | (c1 << 24) | (c2 << 16) | (c3 << 8);
		} else {
			return (c4 << 24) | (c3 << 16) | (c2 << 8) | c1;
		}
	}
	
	/**
	 * 向缓冲区添加码点
	 * 
	 * @param buffer 解码缓冲区
	 * @param codePoint 码点值
	 */
	@Override
	protected final void emitCodePoint(DecodeBuffer buffer, int codePoint) {
		if (isBmpCodePoint(codePoint)) {
			char codeUnit = (char) codePoint;
			if (CharCategory.isSurrogate(codeUnit)) {
				// readUnit has already advanced pos by four, so end-4 through end-1 are this
				// unit's source bytes.
				int end = buffer.pos;
				byte[] bs = new byte[4];
				bs[0] = buffer.input[end - 4];
				bs[1] = buffer.input[end - 3];
				bs[2] = buffer.input[end - 2];
				bs[3] = buffer.input[end - 1];
				flushPending(buffer, bs);
			} else {
				appendChar(buffer, codeUnit);
			}
		} else if (Character.isSupplementaryCodePoint(codePoint)) {
			// Supplementary values become a pair, e.g. 0x1F600 gives D83D then DE00.
			appendChar(buffer, highSurrogate(codePoint));
			appendChar(buffer, lowSurrogate(codePoint));
		} else {
			// invalid CodePoint
			int end = buffer.pos;
			byte[] bs = new byte[4];
			bs[0] = buffer.input[end - 4];
			bs[1] = buffer.input[end - 3];
			bs[2] = buffer.input[end - 2];
			bs[3] = buffer.input[end - 1];
			flushPending(buffer, bs);
		}
	}
	
	/**
	 * 从缓冲区读取4个字节单元
	 * 
	 * @param buffer 解码缓冲区
	 * @return 字节值数组
	 */
	@Override
	protected final int[] readUnit(DecodeBuffer buffer) {
		int b1 = buffer.input[buffer.pos++] & 255;
		int b2 = buffer.input[buffer.pos++] & 255;
		int b3 = buffer.input[buffer.pos++] & 255;
		int b4 = buffer.input[buffer.pos++] & 255;
		return new int[] { b1, b2, b3, b4 };
	}
	
	/**
	 * 检查缓冲区是否有足够的字节
	 * 
	 * @param buffer 解码缓冲区
	 * @return 是否有足够的字节
	 */
	@Override
	protected final boolean hasUnit(DecodeBuffer buffer) {
		// True only when at least four bytes remain before limit, e.g. pos 4 and limit 8.
		return (buffer.pos < (buffer.limit - 3)); // 4 == UTF-32 unit size
	}
}
