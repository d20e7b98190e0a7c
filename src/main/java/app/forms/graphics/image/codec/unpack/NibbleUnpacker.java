/*
 * Expands 4-bit packed pixel rows into one byte per pixel and passes them to the next
 * PixelConverter. The high nibble is read first, and each row starts on a fresh input byte. With
 * rawOutput the values stay 0 to 15; otherwise they are scaled to 0 to 255. convertPixels forwards
 * with a null PaintState.
 */
package app.forms.graphics.image.codec.unpack;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

import java.util.Arrays;

public class NibbleUnpacker implements PixelConverter {

  private final boolean rawOutput;
  private final PixelConverter next;

  public NibbleUnpacker(boolean rawOutput, PixelConverter next) {
    super();
    this.rawOutput = rawOutput;
    this.next = next;
  }

  @Override
  public void convertPixelsWithInfo(Rect2 rect, byte[] buffer, Point2 pos, Point2 lineShift,
                            PaintState state) {
    // Two pixels per input byte is the most possible; the copy below trims the rest.
    final byte[] result = new byte[buffer.length * 2];
    int rowWidth = rect.getWidth();
    boolean preserve = rawOutput;
    int outIdx = 0; int inIdx = 0;
    int height = rect.getHeight();
    for (int row = 0; row < height; row++) {
      // Resetting per row skips the spare low nibble when the width is odd: a width of 3 uses 2
      // bytes per row.
      int bitOffset = 0;
      int val = 0;
      for (int c = 0; c < rowWidth; c++) {
        // bitOffset goes 5, then 1, then -3, so <= 0 triggers a reload after both nibbles.
        if (bitOffset <= 0) {
          val = buffer[inIdx];
          val &= 0xFF;
          // high nibble first (shift 4), then low nibble (shift 0)
          bitOffset = 5;
          inIdx++;
        }
        int ret = (val >> (bitOffset - 1));
        // The mask keeps four bits, because at shift 4 the high nibble is already isolated and at
        // shift 0 the high bits must be cleared.
        ret &= 0xF;
        bitOffset -= 4;
        int i = outIdx++;
        if (preserve) {
          result[i] = (byte) (ret);
        } else {
          // Multiplying by 17 maps 0 to 15 onto 0 to 255: 8 becomes 136 and 15 becomes 255.
          ret *= 17;
          result[i] = (byte) (ret);
        }
      }
    }
    byte[] realOut;
    {
      if (outIdx < result.length) {
        realOut = Arrays.copyOf(result, outIdx);
      } else {
        realOut = result;
      }
    }
    next.convertPixelsWithInfo(rect, realOut, pos, lineShift, state);
  }

  @Override
  public void convertPixels(Rect2 rect, byte[] buffer, Point2 pos, Point2 lineShift) {
    convertPixelsWithInfo(rect, buffer, pos, lineShift, null);
  }
}
