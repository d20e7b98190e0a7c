/*
 * Decodes bytes where printable ASCII passes through unchanged and a '+' opens a run of base64
 * digits. Each digit adds 6 bits to bitBuffer, and whenever 16 or more bits are held, the top 16
 * become one char. For example, "+AGE-" gives A=0, G=6 and E=4, so bitBuffer reaches 388 with
 * bitCount 18; 388 >> 2 then yields 97, 'a', and leaves 2 bits.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.lib.core.system.text.CodecSettings;

public class Base64Codec extends AbstractByteDecoder {
  private boolean sawPlus = false;
  /**
   * Maps a byte below 128 to its 6-bit digit, or to -1 for a byte outside the alphabet.
   */
  private byte[] decodeTable;
  /**
   * A value of -1 means outside a run. Inside a run it counts the unconsumed bits, which never
   * exceed 21, so the bits still needed always fit in bitBuffer.
   */
  private int bitCount = -1;
  private int bitBuffer = 0;
  private byte[] alphabetBytes = new byte[64];

  public Base64Codec(CodecSettings fallback) {
    super(fallback);
    String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    int i;
    for(i = 0; i < 64; ++i) {
      this.alphabetBytes[i] = (byte)alphabet.charAt(i);
    }

    this.decodeTable = new byte[128];

    for(i = 0; i < 128; ++i) {
      this.decodeTable[i] = -1;
    }

    for(i = 0; i < 64; ++i) {
      this.decodeTable[this.alphabetBytes[i]] = (byte)i;
    }

  }

  private static void emitCharIfValid(CodecContext context, int value) {
    if (value >= 0) {
      context.writeChar((char)value);
    }

  }

  // '+' opens a shifted base64 run (bitCount >= 0), '-' or any non-alphabet byte closes it
  @Override
  protected final void decodeChunk(CodecContext context) {
    byte current = context.input[context.inputPos++];
    int value;
    if (this.bitCount >= 0) {
      value = current & 255;
      if (value < 128 && this.decodeTable[value] >= 0) {
        this.sawPlus = false;
        this.bitBuffer = this.bitBuffer << 6 | this.decodeTable[current];
        this.bitCount += 6;
        if (this.bitCount >= 16) {
          value = this.bitBuffer >> this.bitCount - 16 & '\uffff';
          emitCharIfValid(context, value);
          this.bitCount -= 16;
        }
      } else {
        this.bitCount = -1;
        if (value != 45) {
          // A closing byte other than '-' is not dropped but handed to feedBytes, and any leftover
          // bits of the run are discarded.
          this.feedBytes(context, new byte[]{current});
        } else if (this.sawPlus) {
          // "+-" stands for a literal '+'
          emitCharIfValid(context, 43);
        }
      }
    } else if (current == 43) {
      this.bitCount = 0;
      this.sawPlus = true;
    } else {
      value = current & 255;
      // Byte 127 and every byte from 128 up go to feedBytes rather than being written as chars.
      if (value < 127) {
        context.writeChar((char)current);
      } else {
        this.feedBytes(context, new byte[]{current});
      }
    }

  }

  @Override
  public int estimateLength(int byteCount) {
    return byteCount == 0 ? 1 : byteCount;
  }

  @Override
  public void reset() {
    super.reset();
    this.bitBuffer = 0;
    this.bitCount = -1;
    this.sawPlus = false;
  }
}
