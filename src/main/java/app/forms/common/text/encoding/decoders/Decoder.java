package app.forms.common.text.encoding.decoders;

/**
 * 解码器接口
 * 定义字节序列到字符序列解码的标准方法
 */
public interface Decoder {
	
	/**
	 * 返回解码指定数量字节最多生成的字符数
	 * 
	 * @param byteCount 要解码的字节数
	 * @return 最大字符数
	 */
	public int getMaxCharCount(int byteCount);
	
	/**
	 * 返回在刷新状态下解码指定字节得到的字符数
	 * 
	 * @param bytes 字节数组
	 * @param byteIndex 起始索引
	 * @param byteCount 字节数
	 * @return 解码的字符数
	 */
	public int decodeFinal(byte[] bytes, int byteIndex, int byteCount);
	
	/**
	 * 返回为指定字节数组解码得到的字符数
	 * 
	 * @param bytes 字节数组
	 * @param byteIndex 起始索引
	 * @param byteCount 字节数
	 * @param flush 是否立即刷新
	 * @return 解码的字符数
	 */
	public int decodeCount(byte[] bytes, int byteIndex, int byteCount, boolean flush);
	
	/**
	 * 对字节数组范围中的所有字节解码，将结果保存在一个字符数组范围中
	 * 
	 * @param bytes 字节数组
	 * @param byteIndex 起始索引
	 * @param byteCount 字节数
	 * @param chars 字符数组
	 * @param charIndex 字符数组起始索引
	 * @param flush 是否立即刷新
	 * @return 解码的字符数
	 */
	public int decodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, 
					int charIndex, boolean flush);
	
	/**
	 * 将解码器重置为初始状态
	 * 
	 * 在需要重新使用同一解码器处理一组不相关的数据时使用此方法
	 */
	public void reset();
}
