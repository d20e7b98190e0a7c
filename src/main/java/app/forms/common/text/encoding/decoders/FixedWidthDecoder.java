package app.forms.common.text.encoding.decoders;

import app.forms.runtime.compat.system.text.EncodingRegistry;

/**
 * 固定宽度解码器
 * 为固定宽度编码提供基础Decoder
 */
public abstract class FixedWidthDecoder extends AbstractDecoder {
	
	/** 是否使用大端序 */
	protected boolean bigEndian;
	
	/**
	 * 构造固定宽度解码器
	 * 
	 * @param bigEndian 是否使用大端序
	 * @param context 编码注册表上下文
	 */
	protected FixedWidthDecoder(boolean bigEndian, EncodingRegistry context) {
		super(context);
		this.bigEndian = bigEndian;
	}
	
	/**
	 * 将字节组合为码点的抽象方法
	 * 
	 * @param bytes 字节数组
	 * @return 码点值
	 */
	protected abstract int combine(int[] bytes);
	
	/**
	 * 向缓冲区添加码点的抽象方法
	 * 
	 * @param buffer 解码缓冲区
	 * @param codePoint 码点值
	 */
	protected abstract void emitCodePoint(DecodeBuffer buffer, int codePoint);
	
	/**
	 * 从缓冲区读取字节单元的抽象方法
	 * 
	 * @param buffer 解码缓冲区
	 * @return 字节值数组
	 */
	protected abstract int[] readUnit(DecodeBuffer buffer);
	
	/**
	 * 检查缓冲区是否有足够的字节的抽象方法
	 * 
	 * @param buffer 解码缓冲区
	 * @return 是否有足够的字节
	 */
	protected abstract boolean hasUnit(DecodeBuffer buffer);
	
	/**
	 * 解码单个单元
	 * 
	 * @param buffer 解码缓冲区
	 */
	@Override
	protected final void decodeUnit(DecodeBuffer buffer) {
		// A partial trailing unit is never decoded; savePending keeps it or replaces it, depending
		// on endOfInput.
		if (!hasUnit(buffer)) {
			savePending(buffer);
			return;
		}
		// The order is fixed: readUnit advances pos before emitCodePoint, which reads the source
		// bytes behind pos.
		emitCodePoint(buffer, combine(readUnit(buffer)));
	}
}
