/*
 * Operations that ArithmeticDecoder forwards to: length computation, byte copying, decoding into
 * chars, size estimation and reset.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

public interface StreamCodec {
  int copyBytes(byte[] bytes, int index, int count);

  int decodeToChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush);

  int computeLength(byte[] bytes, int index, int count, boolean flush);

  int estimateLength(int byteCount);

  void reset();
}
