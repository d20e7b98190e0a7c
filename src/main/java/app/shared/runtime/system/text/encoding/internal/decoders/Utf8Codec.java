/*
 * Decodes UTF-8 one sequence per decodeChunk call, classifying the lead byte as starting a one-,
 * two-, three- or four-byte sequence. It checks that each continuation byte has the form 10xxxxxx.
 * A valid sequence becomes one char, or a surrogate pair for four bytes. An invalid sequence goes
 * to keepLastBytes with the number of bytes from start to inputPos at that moment. A sequence cut
 * off by inputLimit first rewinds inputPos to start and then calls flushRemaining.
 */
package app.shared.runtime.system.text.encoding.internal.decoders;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.lib.core.system.text.CodecSettings;
import app.forms.runtime.core.system.CharUnicodeInfo;

public class Utf8Codec extends AbstractByteDecoder {
  public Utf8Codec(CodecSettings fallback) {
    super(fallback);
  }

  @Override
  protected final void decodeChunk(CodecContext context) {
    byte[] input = context.input;
    int start = context.inputPos++;
    byte lead = input[start];
    // Non-negative bytes are ASCII and map to the same char.
    if (lead >= 0) {
      AbstractByteDecoder.appendChar(context, (char)lead);
    } else {
      char decoded;
      // The (lead & 30) != 0 test rejects leads 0xC0 and 0xC1, whose masked bits are 0, while 0xC2
      // gives 2.
      if (lead >> 5 == -2 && (lead & 30) != 0) {
        // two-byte sequence
        if (context.inputPos <= context.inputLimit - 1) {
          byte second = input[context.inputPos];
          if ((second & 192) == 128) {
            // For 0xC3 0xA9, lead << 6 ^ second is 0xF69, and the XOR with 3968 leaves 0xE9, 'é'.
            decoded = (char)(second ^ lead << 6 ^ 3968);
            AbstractByteDecoder.appendChar(context, decoded);
            ++context.inputPos;
          } else {
            this.keepLastBytes(context, 1);
          }
        } else {
          context.inputPos = start;
          this.flushRemaining(context);
        }
      } else if (lead >> 4 == -2) {
        // three-byte sequence
        if (context.inputPos <= context.inputLimit - 1) {
          byte second = input[context.inputPos];
          if ((second & 192) == 128) {
            // Matches lead 0xE0 with a second byte from 0x80 to 0x9F.
            if (lead == -32 && (second & 224) == 128) {
              // overlong encoding
              ++context.inputPos;
              this.keepLastBytes(context, 2);
            } else if (++context.inputPos <= context.inputLimit - 1) {
              byte third = input[context.inputPos];
              if ((third & 192) == 128) {
                decoded = (char)(third ^ -123008 ^ (lead << 12 ^ second << 6));
                // Three-byte results in the surrogate range are rejected; inputPos still points at
                // the third byte, so two bytes are reported.
                if (CharUnicodeInfo.isSurrogate(decoded)) {
                  this.keepLastBytes(context, 2);
                } else {
                  AbstractByteDecoder.appendChar(context, decoded);
                  ++context.inputPos;
                }
              } else {
                this.keepLastBytes(context, 2);
              }
            } else {
              context.inputPos -= 2;
              this.flushRemaining(context);
            }
          } else {
            this.keepLastBytes(context, 1);
          }
        } else {
          context.inputPos = start;
          this.flushRemaining(context);
        }
      } else {
        // four-byte sequence
        boolean validLead = false;
        // Accepts leads 0xF0 to 0xF4; 0xF5 gives 5 in the low bits and fails.
        if (lead >> 3 == -2 && (lead & 15) <= 4) {
          validLead = true;
        }

        if (!validLead) {
          this.keepLastBytes(context, 1);
        } else if (context.inputPos <= context.inputLimit - 1) {
          byte second = input[context.inputPos];
          if ((second & 192) != 128) {
            this.keepLastBytes(context, 1);
          } else {
            // plane bits must lie in 1..16
            int plane = (lead << 6 | second & 63) & 496;
            // For F0 90 the masked value is 16, the lowest allowed; F0 80 gives 0 and F4 90 gives
            // 272, so both of those are rejected.
            if (plane < 16 || plane > 256) {
              ++context.inputPos;
              this.keepLastBytes(context, 2);
            } else if (++context.inputPos <= context.inputLimit - 1) {
              byte third = input[context.inputPos];
              if ((third & 192) != 128) {
                this.keepLastBytes(context, 2);
              } else if (++context.inputPos <= context.inputLimit - 1) {
                byte fourth = input[context.inputPos];
                if ((fourth & 192) != 128) {
                  this.keepLastBytes(context, 3);
                } else {
                  int codePoint = fourth ^ 3678080 ^ (lead << 18 ^ second << 12 ^ third << 6);
                  AbstractByteDecoder.appendChar(context, AbstractByteDecoder.highSurrogate(codePoint));
                  decoded = AbstractByteDecoder.lowSurrogate(codePoint);
                  AbstractByteDecoder.appendChar(context, decoded);
                  ++context.inputPos;
                }
              } else {
                context.inputPos -= 3;
                this.flushRemaining(context);
              }
            } else {
              context.inputPos -= 2;
              this.flushRemaining(context);
            }
          }
        } else {
          context.inputPos = start;
          this.flushRemaining(context);
        }
      }

    }
  }

  @Override
  public int estimateLength(int byteCount) {
    if (byteCount < 0) {
      throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
    } else {
      return byteCount + 1;
    }
  }
}
