package app.forms.common.text.encoding.decoders;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

/**
 * 解码缓冲区
 * 封装字节输入和字符输出的状态
 */
public class DecodeBuffer {
	/** 输入字节数组 */
	public byte[] input;
	
	/** 输出字符数组 */
	public char[] output;
	
	/** 当前输入位置 */
	public int pos;
	
	/** 输入限制 */
	public int limit;
	
	/** 当前输出位置 */
	public int charPos;
	
	/** 是否到达输入末尾 */
	public boolean endOfInput;
	
	/**
	 * 构造解码缓冲区
	 * 
	 * @param input 输入字节数组
	 * @param pos 起始位置
	 * @param count 字节数
	 * @param output 输出字符数组
	 * @param charPos 起始字符位置
	 * @param endOfInput 是否为输入末尾
	 */
	public DecodeBuffer(byte[] input, int pos, int count, char[] output, int charPos, boolean endOfInput) {
		this.input = input;
		this.output = output;
		this.pos = pos;
		// limit is an exclusive end index into input, so pos + count must not exceed input.length;
		// the constructor does not check this.
		this.limit = pos + count;
		this.charPos = charPos;
		this.endOfInput = endOfInput;
	}
	
	/**
	 * 检查输入缓冲区是否有足够的字节
	 * 
	 * @param n 需要的字节数
	 * @return 是否有足够的字节
	 */
	public boolean hasBytes(int n) {
		// Measured against input.length rather than limit, so bytes after limit count as
		// available.
		return (pos <= input.length - n);
	}
	
	/**
	 * 向输出缓冲区添加字符
	 * 
	 * @param c 字符
	 * @throws ArgumentException 输出缓冲区空间不足
	 */
	public void putChar(char c) {
		// Unlike appendChar, this checks capacity and throws instead of letting an array index
		// exception escape.
		if (charPos < output.length) {
			output[charPos++] = c;
		} else {
			throw new ArgumentException("Insufficient Space", "chars");
		}
	}
	
	/**
	 * 检查输入缓冲区是否还有剩余字节
	 * 
	 * @return 是否有剩余字节
	 */
	public boolean hasRemaining() {
		// Also compares against input.length, not limit.
		return pos < input.length;
	}
}
