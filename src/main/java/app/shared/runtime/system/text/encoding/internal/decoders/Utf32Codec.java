/*
 * Decodes UTF-32 in the chosen byte order. Each step reads four bytes and combineBytes joins them
 * into one value. emitUnit writes one char for a non-surrogate BMP value and two surrogate chars
 * for a supplementary one; otherwise it hands the four raw bytes to feedBytes.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.lib.core.system.text.CodecSettings;

public class Utf32Codec extends WordCodec {
  public Utf32Codec(boolean bigEndian, CodecSettings fallback) {
    super(bigEndian, fallback);
  }

  @Override
  protected final int combineBytes(int[] unitBytes) {
    int first = unitBytes[0];
    int second = unitBytes[1];
    int third = unitBytes[2];
    int fourth = unitBytes[3];
    // Bytes 0x00 0x01 0xF6 0x00 give 0x0001F600 big-endian, while little-endian reads the same
    // array as 0x00F60100.
    return this.bigEndian ? first << 24 | second << 16 | third << 8 | fourth : fourth << 24 | third << 16 | second << 8 | first;
  }

  @Override
  protected final void emitUnit(CodecContext context, int unit) {
    if (AbstractByteDecoder.isBmp(unit)) {
      char current = (char)unit;
      if (CharUnicodeInfo.isSurrogate(current)) {
        // a lone surrogate is not a valid UTF-32 unit
        byte[] rawBytes = new byte[]{context.input[context.inputPos - 4], context.input[context.inputPos - 3], context.input[context.inputPos - 2], context.input[context.inputPos - 1]};
        this.feedBytes(context, rawBytes);
      } else {
        AbstractByteDecoder.appendChar(context, current);
      }
    } else if (Character.isSupplementaryCodePoint(unit)) {
      AbstractByteDecoder.appendChar(context, AbstractByteDecoder.highSurrogate(unit));
      AbstractByteDecoder.appendChar(context, AbstractByteDecoder.lowSurrogate(unit));
    } else {
      // Reached when the value is neither accepted by isBmp nor a supplementary code point; the
      // four bytes just read go on as one group.
      byte[] rawBytes = new byte[]{context.input[context.inputPos - 4], context.input[context.inputPos - 3], context.input[context.inputPos - 2], context.input[context.inputPos - 1]};
      this.feedBytes(context, rawBytes);
    }

  }

  @Override
  protected final boolean hasFullUnit(CodecContext context) {
    // True while at least four bytes remain before inputLimit.
    return context.inputPos < context.inputLimit - 3;
  }

  @Override
  public int estimateLength(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    } else {
      // Takes half the byte count plus two; 8 bytes give 6.
      return byteCount / 2 + 2;
    }
  }

  @Override
  protected final int[] readUnitBytes(CodecContext context) {
    return new int[]{context.input[context.inputPos++] & 255, context.input[context.inputPos++] & 255, context.input[context.inputPos++] & 255, context.input[context.inputPos++] & 255};
  }
}
