/*
 * Packs one bit per pixel into a byte buffer row by row, taking each bit from the low bit of the
 * value the stream view's getSpacing returns for that pixel.
 */
package imaging.library.core.graphics.fileformats.internal.bmpencoders;

import app.forms.lib.core.common.base.bits.BitLocation;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.PackedBmpDecoder;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class MonoBitPacker extends PackedBmpDecoder {
  public MonoBitPacker(BmpImage image, PixelStreamWrapper buffer, Segmented codec) {
    super(image, buffer, codec);
  }

  @Override
  protected final void decodePixels(byte[] buffer, int[] pixels, Rect2 rect, BitLocation chunkSize) {
    int height = rect.getHeight();
    int width = rect.getWidth();

    for(int y = 0; y < height; ++y) {
      int bufPt = width * y;

      // chunkSize.startBit acts as the row stride in bytes, and bitShift is the bit position where
      // each row's first pixel goes.
      int offset = chunkSize.startBit * y;
      int startBit = chunkSize.bitShift;
      int bitsLeft = width;

      while(bitsLeft > 0) {
        // Each pass fills what is left of the current byte: with width 10 and shift 0 the first
        // pass writes 8 bits and the second writes 2.
        int bits = MathUtils.minInt(bitsLeft, 8 - startBit);
        // Bits are ORed into the byte already in the buffer, so any bit already set there stays
        // set.
        byte dest = buffer[offset];

        // One pixel per bit, most significant bit first.
        for(int bit = 0; bit < bits; ++startBit) {
          int pixel = getStreamView().getSpacing(pixels[bufPt++]);
          byte mask = (byte)((pixel & 1) << 7 - startBit);
          dest |= mask;
          ++bit;
        }

        bitsLeft -= bits;
        buffer[offset++] = dest;
        // Only a row's first byte can start mid-byte; every later byte fills from bit 7.
        startBit = 0;
      }
    }

  }
}
