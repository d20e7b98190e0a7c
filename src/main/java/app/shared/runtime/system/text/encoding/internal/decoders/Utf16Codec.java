/*
 * Decodes UTF-16 in the byte order chosen at construction. WordCodec reads two bytes per step,
 * combineBytes joins them into one unit, and emitUnit writes it, pairing a high surrogate with a
 * following low one. A high surrogate at the end of non-final input is parked in pendingBytes for
 * the next call.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.CharUnicodeInfo;
import app.forms.lib.core.system.text.CodecSettings;

public class Utf16Codec extends WordCodec {
  public Utf16Codec(boolean bigEndian, CodecSettings fallback) {
    super(bigEndian, fallback);
  }

  @Override
  public int computeLength(byte[] bytes, int index, int count, boolean flush) {
    // Bytes parked from an earlier call count too; the total is halved and rounded up, so 3 new
    // bytes with 2 pending give 3.
    count += this.pendingBytes.size();
    int remainder = count % 2;
    return count / 2 + (remainder == 0 ? 0 : 1);
  }

  @Override
  protected final int combineBytes(int[] unitBytes) {
    int first = unitBytes[0];
    int second = unitBytes[1];
    // For bytes 0x12 and 0x34, this yields 0x1234 big-endian and 0x3412 little-endian.
    return (char)(this.bigEndian ? first << 8 | second : second << 8 | first);
  }

  @Override
  protected final void emitUnit(CodecContext context, int unit) {
    char current = (char)unit;
    byte[] rawBytes;
    if (CharUnicodeInfo.isSurrogate(current)) {
      // readUnitBytes has already moved inputPos past the unit, so these are the two bytes just
      // read.
      rawBytes = new byte[]{context.input[context.inputPos - 2], context.input[context.inputPos - 1]};
      if (Character.isHighSurrogate(current)) {
        if (this.hasFullUnit(context)) {
          byte first = context.input[context.inputPos];
          byte second = context.input[context.inputPos + 1];
          int firstValue = first & 255;
          int secondValue = second & 255;
          char next = (char)(this.bigEndian ? firstValue << 8 | secondValue : secondValue << 8 | firstValue);
          if (Character.isLowSurrogate(next)) {
            context.output[context.outputPos++] = current;
            context.output[context.outputPos++] = next;
            // Skips the low surrogate's bytes, which were peeked at rather than read.
            context.inputPos += 2;
            return;
          }
        } else if (!context.endOfInput) {
          // keep the high surrogate until the rest of the pair arrives
          this.pendingBytes.add(rawBytes[0]);
          this.pendingBytes.add(rawBytes[1]);
          return;
        }
      }

      // Reached for a lone low surrogate, for a high surrogate not followed by a low one, and for
      // a high surrogate at the end of final input.
      this.feedBytes(context, rawBytes);
    } else {
      AbstractByteDecoder.appendChar(context, current);
    }

  }

  @Override
  protected final boolean hasFullUnit(CodecContext context) {
    return context.inputPos < context.inputLimit - 1;
  }

  @Override
  public int estimateLength(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    } else {
      // Takes half the count rounded up, plus one; 5 bytes give 2 + 1 + 1 = 4.
      return (int)((long)(byteCount >> 1) + (long)(byteCount & 1) + 1L);
    }
  }

  @Override
  protected final int[] readUnitBytes(CodecContext context) {
    return new int[]{context.input[context.inputPos++] & 255, context.input[context.inputPos++] & 255};
  }
}
