/*
 * Converts pixel ints to 16-bit 5-5-5 values and stores each as two bytes, low byte first,
 * starting each row at stride offset chunkSize.startBit.
 */
package imaging.library.core.graphics.fileformats.internal.bmpencoders;

import app.forms.lib.core.common.base.bits.BitLocation;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.PackedBmpDecoder;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class Rgb555Packer extends PackedBmpDecoder {
  public Rgb555Packer(BmpImage image, PixelStreamWrapper buffer) {
    super(image, buffer, null);
  }

  @Override
  protected final void decodePixels(byte[] buffer, int[] pixels, Rect2 rect, BitLocation chunkSize) {
    int height = rect.getHeight();
    int width = rect.getWidth();
    int bufPt = 0;

    for(int y = 0; y < height; ++y) {
      int offset = chunkSize.startBit * y;

      for(int x = 0; x < width; ++x) {
        int pixel = pixels[bufPt++];
        // Scales each 8-bit channel down to 5 bits.
        int val = (int)((double)(pixel & 255) / 8.225806451612904 + 0.5) & 31;
        val |= ((int)((double)((pixel & '\uff00') >> 8) / 8.225806451612904 + 0.5) & 31) << 5;
        // Bits 8-15 of the pixel land in bits 5-9 and bits 16-23 in bits 10-14, while bit 15 stays
        // zero.
        val |= ((int)((double)((pixel & 16711680) >> 16) / 8.225806451612904 + 0.5) & 31) << 10;
        buffer[offset++] = (byte)val;
        // The mask keeps only the high byte, so 0x7FFF is stored as FF 7F.
        buffer[offset++] = (byte)(val >> 8 & 255);
      }
    }

  }
}
