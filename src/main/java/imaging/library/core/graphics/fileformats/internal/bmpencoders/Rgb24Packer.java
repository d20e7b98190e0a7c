/*
 * Packs pixel ints into a byte buffer as three bytes each, lowest byte first, starting each row at
 * its stride offset; no codec is passed to the base.
 */
package imaging.library.core.graphics.fileformats.internal.bmpencoders;

import app.forms.lib.core.common.base.bits.BitLocation;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.PackedBmpDecoder;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class Rgb24Packer extends PackedBmpDecoder {
  public Rgb24Packer(BmpImage image, PixelStreamWrapper buffer) {
    super(image, buffer, null);
  }

  @Override
  protected final void decodePixels(byte[] buffer, int[] pixels, Rect2 rect, BitLocation chunkSize) {
    int height = rect.getHeight();
    int width = rect.getWidth();
    int bufPt = 0;

    for(int y = 0; y < height; ++y) {
      // chunkSize.startBit is the row stride in bytes, so any bytes past 3*width in a row are left
      // untouched.
      int offset = chunkSize.startBit * y;

      for(int x = 0; x < width; ++x) {
        int pixel = pixels[bufPt++];
        buffer[offset++] = (byte)pixel;
        buffer[offset++] = (byte)(pixel >> 8);
        // Bits 24-31 are dropped, so 0x00112233 is written as 33 22 11.
        buffer[offset++] = (byte)(pixel >> 16);
      }
    }

  }
}
