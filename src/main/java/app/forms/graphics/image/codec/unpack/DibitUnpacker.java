/*
 * Expands 2-bit packed pixel rows into one byte per pixel and passes them to the next
 * PixelConverter. Pairs are read most significant first, and each row starts on a fresh input
 * byte. With rawOutput the values stay 0 to 3; otherwise they are scaled to 0 to 255.
 * convertPixels forwards with a null PaintState.
 */
package app.forms.graphics.image.codec.unpack;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

import java.util.Arrays;

public class DibitUnpacker implements PixelConverter {

  private final boolean rawOutput;
  private final PixelConverter next;

  public DibitUnpacker(boolean rawOutput, PixelConverter next) {
    super();
    this.rawOutput = rawOutput;
    this.next = next;
  }

  @Override
  public void convertPixelsWithInfo(Rect2 rect, byte[] buffer, Point2 pos, Point2 lineShift,
                            PaintState state) {
    // Four pixels per input byte is the most possible; the copy below trims the rest.
    final byte[] result = new byte[buffer.length * 4];
    int rowWidth = rect.getWidth();
    boolean preserve = rawOutput;
    int outIdx = 0; int inIdx = 0;
    int height = rect.getHeight();
    for (int row = 0; row < height; row++) {
      // Resetting per row discards the unused pairs at the end of a row: a width of 5 uses 2 bytes
      // per row.
      int bitOffset = 0;
      int val = 0;
      for (int c = 0; c < rowWidth; c++) {
        // bitOffset runs 7, 5, 3, 1 and then -1, so the check is <= 0 rather than == 0 to reload
        // after the fourth pair.
        if (bitOffset <= 0) {
          val = buffer[inIdx];
          val &= 0xFF;
          // shifts 6, 4, 2, 0: most significant pair first
          bitOffset = 7;
          inIdx++;
        }
        // The shift is bitOffset - 1, giving 6, 4, 2 and 0 across one byte.
        int ret = (val >> (bitOffset - 1));
        ret &= 0x3;
        bitOffset -= 2;
        int i = outIdx++;
        if (preserve) {
          result[i] = (byte) ret;
        } else {
          // Multiplying by 85 spreads 0 to 3 evenly as 0, 85, 170 and 255.
          ret *= 85;
          result[i] = (byte) ret;
        }
      }
    }
    byte[] realOut;
    {
      // Keeps only the filled prefix when rows had padding pairs.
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
