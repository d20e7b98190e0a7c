package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.lib.core.system.text.ByteCoder;

/**
 * A ByteCoder that hands its work to a StreamCodec: decodeInto counts the chars a range of bytes
 * gives, encodeInto writes them. Bytes of an unfinished sequence stay in the codec for the next
 * call.
 */
public class DelegatingCodec extends ByteCoder {
  private final StreamCodec codec;

  protected DelegatingCodec(StreamCodec codec) {
    this.codec = codec;
  }

  @Override
  public int decodeInto(byte[] bytes, int byteIndex, int byteCount) {
    // Only counts. With false, a partial sequence at the end of the range stays in the codec and
    // is not counted as chars yet.
    return this.codec.computeLength(bytes, byteIndex, byteCount, false);
  }

  @Override
  public int encodeInto(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
    // Also passes false, so bytes of an unfinished sequence are carried over to the next call
    // rather than flushed.
    return this.codec.decodeToChars(bytes, byteIndex, byteCount, chars, charIndex, false);
  }
}
