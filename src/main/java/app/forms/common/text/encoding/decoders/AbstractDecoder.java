package app.forms.common.text.encoding.decoders;

import app.forms.runtime.compat.system.text.Codec;
import app.forms.runtime.compat.system.text.EncodingRegistry;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 抽象解码器
 * 为可变宽度编码提供基础字节级别解码器
 * 
 * 无法识别的字节序列交给编码注册表提供的替换处理
 */
public abstract class AbstractDecoder implements Decoder {
	
	/** 编码注册表上下文 */
	protected EncodingRegistry context;
	
	/** 无效字节的替换处理器 */
	private Codec pendingChars;
	
	/** 待处理字节列表 */
	protected List<Byte> pendingBytes;
	
	/**
	 * 构造抽象解码器
	 * 
	 * @param context 编码注册表上下文
	 */
	protected AbstractDecoder(EncodingRegistry context) {
		pendingBytes = new ArrayList<Byte>();
		this.context = context;
		// The replacement handler comes from the context once and is reused for every invalid
		// sequence until reset.
		this.pendingChars = context.getEncoder();
	}
	
	/**
	 * 获取低代理项
	 * 
	 * @param codePoint Unicode码点
	 * @return 低代理项字符
	 */
	public static char lowSurrogate(int codePoint) {
		// The low 10 bits of the code point go into U+DC00..U+DFFF, e.g. U+1F600 gives 0x200 +
		// 0xDC00 = 0xDE00.
		return (char) ((codePoint & 0x3FF) + 0xDC00);
	}
	
	/**
	 * 检查是否为BMP码点
	 * 
	 * @param codePoint Unicode码点
	 * @return 是否为BMP码点
	 */
	public static boolean isBmpCodePoint(int codePoint) {
		// True for 0..0xFFFF; a negative value also fails because the unsigned shift keeps the
		// sign bit.
		return (codePoint >>> 16) == 0;
	}
	
	/**
	 * 向缓冲区追加字符
	 * 
	 * @param buffer 解码缓冲区
	 * @param c 字符
	 */
	protected static void appendChar(DecodeBuffer buffer, char c) {
		buffer.output[buffer.charPos++] = c;
	}
	
	/**
	 * 获取高代理项
	 * 
	 * @param codePoint Unicode码点
	 * @return 高代理项字符
	 */
	public static char highSurrogate(int codePoint) {
		// This equals ((cp - 0x10000) >> 10) + 0xD800, e.g. U+1F600 gives 0x7D + 0xD800 - 0x40 =
		// 0xD83D.
		return (char) ((codePoint >>> 10) + (0xD800 - (0x10000 >>> 10)));
	}
	
	/**
	 * 返回在刷新状态下解码指定字节得到的字符数
	 */
	@Override
	public int decodeFinal(byte[] bytes, int byteIndex, int byteCount) {
		return decodeCount(bytes, byteIndex, byteCount, true);
	}
	
	/**
	 * 处理缓冲区中剩余的字节
	 * 输入结束时交给替换处理，否则保存为待处理字节
	 * 
	 * @param buffer 解码缓冲区
	 */
	protected final void savePending(DecodeBuffer buffer) {
		// Copies pos..limit, the tail that could not form a complete unit.
		byte[] pending = new byte[buffer.limit - buffer.pos];
		System.arraycopy(buffer.input, buffer.pos, pending, 0, pending.length);
		buffer.pos += pending.length;
		
		// Without flush the tail is kept and prepended on the next call; with flush it is replaced
		// now.
		if (!buffer.endOfInput) {
			for (byte b : pending) {
				pendingBytes.add(b);
			}
		} else {
			flushPending(buffer, pending);
		}
		
		// Moving pos to limit ends the decodeInto loop even if flushPending wrote nothing.
		buffer.pos = buffer.limit;
	}
	
	/**
	 * 返回为指定字节数组解码得到的字符数
	 * 
	 * 实际使用的解码器可能有一个持久状态，该状态也将影响结果字符数
	 * 
	 * @param bytes 要操作的字节数组
	 * @param index 解码的第一个字节的索引
	 * @param count 要操作的字节数
	 * @param flush 是否应将所有挂起的数据都输出到字符输出缓冲区
	 * @return 解码得到的字符数
	 */
	@Override
	public int decodeCount(byte[] bytes, int index, int count, boolean flush) {
		// This runs a full decode into a scratch array; pending bytes are put back afterwards, so
		// counting leaves them as they were.
		char[] chars = new char[getMaxCharCount(count)];
		List<Byte> savedPending = new ArrayList<Byte>(pendingBytes);
		try {
			return decodeInto(bytes, index, count, chars, 0, flush);
		} finally {
			pendingBytes.clear();
			pendingBytes.addAll(savedPending);
		}
	}
	
	/**
	 * 对字节数组范围中的所有字节解码并刷新状态，将结果保存在一个字符数组范围中
	 * 
	 * 要计算输出缓冲区的大小，请使用 getMaxCharCount(int)
	 * 
	 * @param bytes 要解码的字节
	 * @param byteIndex 第一个要解码的字节的索引
	 * @param byteCount 要解码的字节数
	 * @param chars 解码操作的目标缓冲区
	 * @param charIndex chars 中存储结果的第一个位置的索引
	 * @return 存储在 chars 中的字符数
	 */
	public int decodeAll(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
		return decodeInto(bytes, byteIndex, byteCount, chars, charIndex, true);
	}
	
	/**
	 * 对字节数组范围中的所有字节解码，将结果保存在一个字符数组范围中
	 * 
	 * 要计算输出缓冲区的大小，请使用 getMaxCharCount(int)
	 * 
	 * 不刷新时，末尾不完整的字节序列会保存下来，并在下一次调用时与新字节一起解码
	 * 
	 * @param bytes 要解码的字节
	 * @param byteIndex 第一个要解码的字节的索引
	 * @param byteCount 要解码的字节数
	 * @param chars 解码操作的目标缓冲区
	 * @param charIndex chars 中存储结果的第一个位置的索引
	 * @param flush 是否刷新内部状态
	 * @return 存储在 chars 中的字符数
	 */
	@Override
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, 
					int charIndex, boolean flush) {
		if (bytes == null) {
			throw new ArgumentNullException("bytes");
		}
		if (chars == null) {
			throw new ArgumentNullException("chars");
		}
		if (byteIndex < 0 || byteIndex > bytes.length) {
			throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
		}
		if (byteCount < 0 || byteCount > bytes.length - byteIndex) {
			throw new ArgumentOutOfRangeException("byteCount", "ArgRange_Array");
		}
		if (charIndex < 0 || charIndex > chars.length) {
			throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
		}
		// Returns before pending bytes are merged, so a zero-length call leaves them untouched
		// even when flush is true.
		if (byteCount == 0) {
			return 0;
		}
		
		DecodeBuffer buffer;
		if (pendingBytes.isEmpty()) {
			buffer = new DecodeBuffer(bytes, byteIndex, byteCount, chars, charIndex, flush);
		} else {
			// Pending bytes go in front of the new bytes, e.g. 1 pending byte plus 3 new bytes
			// gives a 4-byte buffer starting at 0.
			byte[] temp = new byte[byteCount + pendingBytes.size()];
			
			byte[] list = new byte[pendingBytes.size()];
			int i = 0;
			Iterator<Byte> iter = pendingBytes.iterator();
			while(iter.hasNext()) {
				list[i++] = iter.next();
			}
			
			System.arraycopy(list, 0, temp, 0, pendingBytes.size());
			System.arraycopy(bytes, byteIndex, temp, pendingBytes.size(), byteCount);
			byteCount += pendingBytes.size();
			
			// The pending list is cleared only after it has been copied into temp; the subclass
			// reset also clears its own bit state.
			reset();
			buffer = new DecodeBuffer(temp, 0, byteCount, chars, charIndex, flush);
		}
		
		// Each decodeUnit call must advance pos or move it to limit, or this loop never ends.
		while (buffer.pos < buffer.limit) {
			decodeUnit(buffer);
		}
		return (buffer.charPos - charIndex);
	}
	
	/**
	 * 将当前位置之前的指定数量字节作为无效序列交给替换处理
	 * 
	 * @param buffer 解码缓冲区
	 * @param count 字节数
	 */
	protected final void retainBytes(DecodeBuffer buffer, int count) {
		byte[] bytes = new byte[count];
		// The count bytes just before pos are the invalid sequence, so callers place pos after
		// them first.
		System.arraycopy(buffer.input, buffer.pos - count, bytes, 0, count);
		flushPending(buffer, bytes);
	}
	
	/**
	 * 将无法解码的字节交给替换处理，并输出其产生的字符
	 * 
	 * @param buffer 解码缓冲区
	 * @param bytes 无法解码的字节
	 */
	protected final void flushPending(DecodeBuffer buffer, byte[] bytes) {
		// Characters are written only when the handler reports the bytes as complete; otherwise
		// nothing is emitted.
		if (pendingChars.isCompleteAt(bytes, 0)) {
			while (pendingChars.maxByteCount() > 0) {
				appendChar(buffer, pendingChars.replacementChar());
			}
			pendingChars.reset();
		}
	}
	
	/**
	 * 具体解码器实现的方法
	 * 从缓冲区解码一个单元并更新位置
	 * 
	 * @param buffer 解码缓冲区
	 */
	protected abstract void decodeUnit(DecodeBuffer buffer);
	
	/**
	 * 将解码器重置为初始状态
	 * 
	 * 在需要重新使用同一解码器处理一组不相关的数据时使用此方法
	 */
	@Override
	public void reset() {
		pendingChars.reset();
		pendingBytes.clear();
	}
	
	/**
	 * 检查字符是否受限制
	 * 
	 * 代理项码位在 U+D800 到 U+DFFF 范围内
	 * 
	 * 默认情况下只有代理项被视为受限制的
	 * 
	 * @param c 要检查的字符
	 * @return 如果字符受限制，则为 true；否则为 false
	 */
	public boolean isRestricted(char c) {
		return CharCategory.isSurrogate(c);
	}
}
