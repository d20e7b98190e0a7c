package app.forms.common.text.encoding.decoders;

import app.forms.runtime.compat.system.text.EncodingRegistry;

/**
 * UTF-7 解码器
 * 
 * "+" 开始一个修改的 Base64 段，"-" 结束该段；
 * "+-" 表示字符 "+"。
 */
public class Base64Decoder extends AbstractDecoder {
	
	/** 位累积器 */
	private int bits;
	
	/** 位计数器 */
	private int bitCount;
	
	/** 是否已见到plus号 */
	private boolean plusSeen;
	
	/** 编码表 */
	private byte[] encodeTable;
	
	/** 解码表 */
	private byte[] decodeTable;
	
	/**
	 * 构造Base64解码器
	 * 
	 * @param context 编码注册表上下文
	 */
	public Base64Decoder(EncodingRegistry context) {
		super(context);
		
		bits = 0;
		bitCount = -1;
		plusSeen = false;
		
		// 初始化编码表
		String base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		encodeTable = new byte[64];
		for (int i = 0; i < 64; i++) {
			encodeTable[i] = (byte) base64Alphabet.charAt(i);
		}
		
		// 初始化解码表
		decodeTable = new byte[128];
		for (int i = 0; i < 128; i++) {
			// -1 marks a byte that is not a Base64 digit and therefore ends a shifted segment.
			decodeTable[i] = (byte) -1; // invalid value
		}
		
		for (int i = 0; i < 64; i++) {
			byte ch = encodeTable[i];
			decodeTable[ch] = (byte) i;
		}
	}
	
	/**
	 * 向缓冲区添加字符
	 * 
	 * @param buffer 解码缓冲区
	 * @param c 字符值
	 */
	private static void emitChar(DecodeBuffer buffer, int c) {
		// Negative values are dropped, so only valid 16-bit results are written.
		if (c >= 0) {
			buffer.putChar((char) c);
		}
	}
	
	/**
	 * 计算最大字符数
	 * 
	 * @param byteCount 字节数
	 * @return 最大字符数
	 */
	@Override
	public int getMaxCharCount(int byteCount) {
		// Output never exceeds one char per input byte; zero bytes still reserves 1.
		return (byteCount == 0 ? 1 : byteCount);
	}
	
	/**
	 * 解码单个字节单元
	 * 
	 * @param buffer 解码缓冲区
	 */
	@Override
	protected final void decodeUnit(DecodeBuffer buffer) {
		byte b = buffer.input[buffer.pos++];
		
		// bitCount >= 0 means inside a "+" segment; -1 means direct characters.
		if (bitCount >= 0) {
			if ((b & 0xff) >= 128 || decodeTable[b & 0xff] < 0) {
				bitCount = -1;
				if ((b & 0xff) != '-') {
					// not '-' as terminator: ends the segment, byte goes to the replacement handler
					flushPending(buffer, new byte[] { b });
					return;
				}
				
				// plusSeen is still true only if no digit came after "+", so "+-" yields "+".
				if (plusSeen) { // && '-'
					// they have sent the marker in the form of "+-". Emit '+'.
					emitChar(buffer, '+');
				}
				return;
			} else {
				plusSeen = false;
				// Every digit adds 6 bits; at 16 bits one UTF-16 unit is emitted and the extra
				// bits remain, e.g. 3 digits = 18 bits emits one char and leaves 2.
				bits = (bits << 6) | decodeTable[b & 0xff];
				bitCount += 6;
				if (bitCount >= 16) {
					emitChar(buffer, ((bits >> (bitCount - 16)) & 0xffff));
					bitCount -= 16;
				}
				return;
			}
		} else {
			// equivalent to "(bitCount == -1)"
			if (b == '+') { // 0x2b(+)
				bitCount = 0;
				plusSeen = true;
				return;
			}
			
			// Direct bytes below 127 map one-to-one; bytes 127 and above go to the replacement
			// handler.
			if ((b & 0xff) < 127) {
				buffer.putChar((char) b);
			} else {
				flushPending(buffer, new byte[] { b });
			}
		}
	}
	
	/**
	 * 将解码器重置为初始状态
	 */
	@Override
	public void reset() {
		super.reset();
		bits = 0;
		bitCount = -1;
		plusSeen = false;
	}
}
