/*
 * Base for records that hold a bounding rectangle, an integer count, a float start point and an
 * array of text stops. readPayload parses that layout, readChunk writes it back in the same order,
 * and getPayloadSize predicts the written size. Subclasses choose through isReversed how each stop
 * is encoded and decoded. Playback passes the stops, count and start point to the layer manager's
 * glyph-run drawing.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.core.imaging.metafile.wmf.gdi.TextRecord2;
import app.forms.graphics.format.common.util.ByteCodec;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class MultiStopRecord extends Box {
   private float startX;
   private Rectangle bounds;
   private int count;
   private TextRecord2[] stops;
   private float startY;

   @Override
   public int readChunk(byte[] data, int offset) {
      // The origin sits 8 bytes before the payload, so each stop receives its position relative to
      // the start of the whole record.
      int start = offset - 8;
      ByteCodec.putRectInts(data, offset, this.bounds);
      offset += 16;
      ByteCodec.putInt(data, offset, this.count);
      offset += 4;
      ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
      buffer.putFloat(this.startX);
      buffer.putFloat(this.startY);
      offset += 8;
      ByteCodec.putInt(data, offset, this.stops.length);
      offset += 4;
      boolean reversed = this.isReversed();

      int position = offset;

      for(TextRecord2 stop : this.stops) {
         // writeTo returns the offset just past the stop, which becomes the next stop's write
         // position.
         position = stop.writeTo(data, position, position - start, reversed);
      }

      return position;
   }

   @Override
   public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
      this.bounds = ByteCodec.readRectInt(data, offset);
      offset += 16;
      this.count = ByteCodec.readInt(data, offset);
      offset += 4;
      ByteBuffer buffer = ByteBuffer.wrap(data, offset, 8).order(ByteOrder.LITTLE_ENDIAN);
      this.startX = buffer.getFloat();
      this.startY = buffer.getFloat();
      offset += 8;
      int stopCount = ByteCodec.readInt(data, offset);
      offset += 4;
      // Rejects a negative count, or one larger than the bytes left after the 32 fixed bytes,
      // before the array is allocated.
      if (stopCount < 0 || stopCount > data.length - offset) {
         throw new IOException("Can't read text stops");
      }

      this.stops = new TextRecord2[stopCount];
      boolean reversed = this.isReversed();

      for(int i = 0; i < stopCount; ++i) {
         this.stops[i] = new TextRecord2();
         // readFrom returns the number of bytes the stop consumed, which moves the offset to the
         // next stop.
         offset += this.stops[i].readFrom(data, offset, -8, reversed);
      }

   }

   @Override
   protected void prepareBody(LayerManager manager, Metafile metafile, int index) throws ImagingException {
      manager.drawGlyphRuns(metafile, this.stops, this.count, this.startX, this.startY);
   }

   protected abstract boolean isReversed();

   @Override
   public int getPayloadSize() {
      int total = 0;
      TextRecord2[] items = this.stops;
      int result = total;
      if (items != null) {
         int i = 0;

         while(true) {
            result = total;
            if (i >= this.stops.length) {
               break;
            }

            // The running total goes into sizeOf, so a stop's size can depend on where it falls in
            // the payload.
            total += this.stops[i].sizeOf(this.isReversed(), total);
            ++i;
         }
      }

      // 32 fixed bytes are 16 for the rectangle, 4 for count, 8 for the two floats and 4 for the
      // stop count.
      return result + 32;
   }
}
