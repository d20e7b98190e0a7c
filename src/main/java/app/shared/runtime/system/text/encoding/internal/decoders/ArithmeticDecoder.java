/*
 * Adapts a StreamCodec to the ByteCoder base. Each override forwards straight to the delegate
 * given at construction: decode maps to computeLength, decodeInto to copyBytes, and both encode
 * overloads to decodeToChars.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.lib.core.system.text.ByteCoder;

public abstract class ArithmeticDecoder extends ByteCoder {
  private StreamCodec delegate;

  protected ArithmeticDecoder(StreamCodec delegate) {
    this.delegate = delegate;
  }

  @Override
  public int decode(byte[] bytes, int index, int count, boolean flush) {
    return this.delegate.computeLength(bytes, index, count, flush);
  }

  @Override
  public int decodeInto(byte[] bytes, int index, int count) {
    return this.delegate.copyBytes(bytes, index, count);
  }

  @Override
  public int encode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
    return this.delegate.decodeToChars(bytes, byteIndex, byteCount, chars, charIndex, flush);
  }

  @Override
  public int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    // Always passes false for flush, unlike encode, which forwards the caller's flag.
    return this.delegate.decodeToChars(bytes, byteIndex, byteCount, chars, charIndex, false);
  }

  @Override
  public void flush() {
    super.flush();
    // Runs after the base flush so that the delegate's own state is reset as well.
    this.delegate.reset();
  }
}
