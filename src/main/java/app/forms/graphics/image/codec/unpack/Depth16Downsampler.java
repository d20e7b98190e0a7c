/*
 * Turns big-endian 16-bit samples into 8-bit values by scaling and rounding, then hands the
 * shorter array to the next converter. The rawOutput argument is accepted but not stored.
 * convertPixels forwards with a null PaintState.
 */
package app.forms.graphics.image.codec.unpack;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;

public class Depth16Downsampler implements PixelConverter {

  private final PixelConverter next;

  public Depth16Downsampler(boolean rawOutput, PixelConverter next) {
    super();
    this.next = next;
  }

  @Override
  public void convertPixelsWithInfo(Rect2 rect, byte[] buffer, Point2 pos, Point2 lineShift,
                            PaintState state) {
    // One output byte for each pair of input bytes.
    byte[] result = new byte[(buffer.length + 1) / 2];
    int zbufIdx = 0; int outIdx = 0;
    // Each step reads two bytes, so the buffer is expected to have an even length.
    while (zbufIdx < buffer.length) {
      // High byte first: bytes 0x12 and 0x34 give 0x1234 = 4660, which scales to floor(18.13 +
      // 0.5) = 18.
      int v =
        ((buffer[zbufIdx] & 0xFF) << 8) | (buffer[zbufIdx + 1] & 0xFF);
      // The top value 65535 maps to floor(254.996 + 0.5) = 255, so results stay within a byte.
      zbufIdx += 2;
      // 0.003891 is about 255 / 65535: scales a 16-bit sample down to 8 bits
      result[outIdx++] = Conversions.doubleToByteSafe(MathUtils.floor(v * 0.003891 + 0.5));
    }
    // The rect is passed through unchanged; only the sample width shrinks.
    next.convertPixelsWithInfo(rect, result, pos, lineShift, state);
  }

  @Override
  public void convertPixels(Rect2 rect, byte[] buffer, Point2 pos, Point2 lineShift) {
    convertPixelsWithInfo(rect, buffer, pos, lineShift, null);
  }
}
