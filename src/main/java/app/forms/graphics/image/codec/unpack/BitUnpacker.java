/*
 * Expands 1-bit packed pixel rows into one byte per pixel and passes the result to the next
 * PixelConverter in the chain. Bits are read most significant first, and each row starts on a
 * fresh input byte. With rawOutput each pixel becomes 0 or 1; otherwise it becomes 0 or 255.
 * convertPixels forwards to convertPixelsWithInfo with a null PaintState.
 */
package app.forms.graphics.image.codec.unpack;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

import java.util.Arrays;

public class BitUnpacker implements PixelConverter {

  private final boolean rawOutput;
  private final PixelConverter next;

  public BitUnpacker(boolean rawOutput, PixelConverter next) {
    super();
    this.rawOutput = rawOutput;
    this.next = next;
  }

  @Override
  public void convertPixelsWithInfo(Rect2 rect, byte[] buffer, Point2 pos, Point2 lineShift,
                            PaintState state) {
    // Sized for eight pixels per input byte, which is the most possible; the copy below trims any
    // unused tail.
    final byte[] result = new byte[buffer.length * 8];
    // The buffer must hold height rows of ceil(width / 8) bytes each.
    int rowWidth = rect.getWidth();
    boolean preserve = rawOutput;
    int outIdx = 0; int inIdx = 0;
    int height = rect.getHeight();
    for (int row = 0; row < height; row++) {
      // Resetting per row drops padding bits at the end of a row: a width of 10 uses 2 bytes per
      // row and ignores the last 6 bits.
      int bitOffset = 0;
      int val = 0;
      for (int c = 0; c < rowWidth; c++) {
        if (bitOffset == 0) {
          val = buffer[inIdx];
          val &= 0xFF;
          bitOffset += 8;
          inIdx++;
        }
        // A freshly loaded byte has bitOffset 8, so its first shift is 7 and reads the top bit.
        int ret = (val >> (bitOffset - 1)) & 1;
        bitOffset--;
        int i = outIdx++;
        if (preserve) {
          result[i] = (byte) ret;
        } else {
          result[i] = (byte) (ret * 0xFF);
        }
      }
    }
    byte[] realOut;
    {
      // When rows carried padding bits, outIdx is below the allocated size, so only the filled
      // prefix is kept.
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
