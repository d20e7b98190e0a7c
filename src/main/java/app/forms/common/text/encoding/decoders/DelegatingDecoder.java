package app.forms.common.text.encoding.decoders;

import app.forms.runtime.compat.system.text.ByteDecoder;

/**
 * 委托解码器
 * 将解码委托给另一个解码器的抽象类
 * 
 * 用于实现解码器装饰模式
 */
public abstract class DelegatingDecoder extends ByteDecoder {
	
	/** 委托解码器 */
	private Decoder delegate;
	
	/**
	 * 构造委托解码器
	 * 
	 * @param delegate 委托解码器
	 */
	protected DelegatingDecoder(Decoder delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * 将字节序列解码为字符序列（不刷新内部状态）
	 * 将解码委托给内部解码器
	 * 
	 * @param bytes 要解码的字节
	 * @param index 第一个要解码的字节的索引
	 * @param count 要解码的字节数
	 * @param chars 解码操作的目标缓冲区
	 * @param charIndex chars 中存储结果的第一个位置的索引
	 * @return 一个值，指示结果字符串中写入的字符数
	 */
	@Override
	public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
		// The five-argument form never flushes, so an incomplete trailing sequence stays pending
		// in the delegate.
		return delegate.decodeInto(bytes, index, count, chars, charIndex, false);
	}
	
	/**
	 * 返回在刷新状态下解码指定字节得到的字符数
	 * 将计算委托给内部解码器
	 * 
	 * @param bytes 要解码的字节
	 * @param index 第一个要解码的字节的索引
	 * @param count 要解码的字节数
	 * @return 解码得到的字符数
	 */
	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		// Delegated as is, so any pending state in the delegate affects the count.
		return delegate.decodeFinal(bytes, index, count);
	}
	
	/**
	 * 返回为指定字节数组解码得到的字符数
	 * 将计算委托给内部解码器
	 * 
	 * @param bytes 要操作的字节数组
	 * @param index 解码的第一个字节的索引
	 * @param count 要操作的字节数
	 * @param flush 是否应将所有挂起的数据都输出到字符输出缓冲区
	 * @return 解码得到的字符数
	 */
	@Override
	public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
		return delegate.decodeCount(bytes, index, count, flush);
	}
	
	/**
	 * 将字节序列解码为字符序列
	 * 将解码委托给内部解码器
	 * 
	 * @param bytes 要解码的字节
	 * @param byteIndex 第一个要解码的字节的索引
	 * @param byteCount 要解码的字节数
	 * @param chars 解码操作的目标缓冲区
	 * @param charIndex chars 中存储结果的第一个位置的索引
	 * @param flush 是否刷新内部状态
	 * @return 一个值，指示结果字符串中写入的字符数
	 */
	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, 
						char[] chars, int charIndex, boolean flush) {
		return delegate.decodeInto(bytes, byteIndex, byteCount, chars, charIndex, flush);
	}
	
	/**
	 * 重置自身状态，并重置内部解码器
	 */
	@Override
	public void reset() {
		// The base state is reset first and the delegate second, so both start clean for unrelated
		// data.
		super.reset();
		delegate.reset();
	}
}
