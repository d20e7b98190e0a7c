/*
 * Writes 8-bit pixel values, each taken from the stream view's getSpacing and cut to a byte,
 * either as count/value run pairs or as plain bytes, chosen by the frame's compression value.
 */
package imaging.library.core.graphics.fileformats.internal.bmpencoders;

import app.forms.lib.core.common.base.bits.BitLocation;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.forms.lib.core.common.base.bits.PackedBmpDecoder;
import app.forms.util.data.common.lists.ByteList;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class RunLengthPacker extends PackedBmpDecoder {
  public RunLengthPacker(BmpImage image, PixelStreamWrapper buffer, Segmented codec) {
    super(image, buffer, codec);
  }

  @Override
  protected final void decodePixels(byte[] buffer, int[] pixels, Rect2 rect, BitLocation chunkSize) {
    int height = rect.getHeight();
    int width = rect.getWidth();
    // Compression value 1 takes the run path, which replaces the buffer; any other value fills the
    // given buffer one byte per pixel at row stride chunkSize.startBit.
    if((int)getFrame().getCompression() == 1) {
      // Run-length encoding; rows are inserted at the front, so the output runs bottom-up.
      ByteList bitmap = new ByteList(width);
      int bufPt = 0;

      for(int pen = 0; pen < height; ++pen) {
        byte symbol = (byte)this.getStreamView().getSpacing(pixels[bufPt++]);
        int count = 1;
        ByteList row = new ByteList(width);

        for(int x = 1; x < width; ++x) {
          byte node = (byte)this.getStreamView().getSpacing(pixels[bufPt++]);
          // Runs stop at 255 so the count fits in one byte: 300 equal pixels give (255,v) and then
          // (45,v).
          if(node == symbol && count < 255) {
            ++count;
          } else {
            row.add((byte)count);
            row.add(symbol);
            count = 1;
            symbol = node;
          }
        }

        row.add((byte)count);
        row.add(symbol);
        // After the last run of the row is flushed, each row ends with the pair 0,0, and the whole
        // bitmap later ends with 0,1.
        row.add((byte)0);
        row.add((byte)0);
        bitmap.insert(0, row.toArray());
      }

      bitmap.appendAll((new byte[] {(byte)0, (byte)1}));
      // On this path the buffer argument is not written to at all.
      this.setBuffer(bitmap.toArray());
    } else {
      int bufPt = 0;

      for(int y = 0; y < height; ++y) {
        int offset = chunkSize.startBit * y;

        for(int x = 0; x < width; ++x) {
          buffer[offset++] = (byte)this.getStreamView().getSpacing(pixels[bufPt++]);
        }
      }
    }

  }
}
