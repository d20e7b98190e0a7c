/*
 * Packs 32-bit pixel ints into a byte buffer, four bytes per pixel with the lowest byte first, by
 * overriding the base decoder's decodePixels hook; no codec is passed to the base.
 */
package imaging.library.core.graphics.fileformats.internal.bmpencoders;

import app.forms.lib.core.common.base.bits.BitLocation;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.PackedBmpDecoder;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class Argb32Packer extends PackedBmpDecoder {
  public Argb32Packer(BmpImage image, PixelStreamWrapper buffer) {
    super(image, buffer, null);
  }

  @Override
  protected final void decodePixels(byte[] buffer, int[] pixels, Rect2 rect, BitLocation chunkSize) {
    int size = rect.getWidth() * rect.getHeight();
    // Rows are written back to back with no row stride, so chunkSize is ignored; 0xAABBCCDD is
    // stored as DD CC BB AA.
    int offset = 0;

    for(int x = 0; x < size; ++x) {
      int pixel = pixels[x];
      buffer[offset++] = (byte)pixel;
      buffer[offset++] = (byte)(pixel >> 8);
      buffer[offset++] = (byte)(pixel >> 16);
      buffer[offset++] = (byte)(pixel >> 24);
    }

  }
}
