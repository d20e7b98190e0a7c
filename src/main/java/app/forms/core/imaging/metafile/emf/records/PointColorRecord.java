/*
 * Holds a fixed 16-byte payload made of a point, an RGB colour and an integer index. readPayload
 * reads these at offsets 0, 8 and 12. readChunk writes them in the same order and returns the
 * offset just past the index.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;

import java.awt.Color;
import java.awt.Point;
import java.io.IOException;

public final class PointColorRecord extends Box {
   private int index;
   private Point position;
   private Color color;

   @Override
   public final int readChunk(byte[] data, int offset) {
      ByteCodec.putPointInt(data, offset, this.position);
      offset += 8;
      ByteCodec.writeRgb(data, offset, this.color);
      offset += 4;
      ByteCodec.putInt(data, offset, this.index);
      return offset + 4;
   }

   @Override
   public final void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
      this.position = ByteCodec.readPointInt(data, offset);
      this.color = ByteCodec.readRgb(data, offset + 8);
      this.index = ByteCodec.readInt(data, offset + 12);
   }

   @Override
   public final int getPayloadSize() {
      // 8 bytes for the point, 4 for the colour and 4 for the index.
      return 16;
   }

   @Override
   public final int getRemaining() {
      return 53;
   }
}
