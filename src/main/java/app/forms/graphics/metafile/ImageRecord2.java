/*
 * Reads, writes and plays back a bitmap record made of a fixed 92-byte block and optional bitmap
 * header and pixel data. readFrom parses the block and loads a BmpImage when a header offset is
 * present. playback draws that image into the destination rectangle, and writeTo emits the same
 * block followed by the image bytes. Offsets for the bitmap parts are measured from a record start
 * 8 bytes before the payload.
 */
package app.forms.graphics.metafile;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import lib.graphics.metafile.format.exceptions.MetafileException;
import app.engine.core.pdf.io.FileIO;

final class ImageRecord2 extends EmfRecord {
   private int imageIndex;
   private Rectangle bounds;
   private Rectangle destRect;
   private AffineTransform transform;
   private Point origin;
   private BmpImage imageData;
   private int paletteIndex;
   private Color background;

   @Override
   public final void playback(RenderContext context, EmfMetafile metafile, int index) throws MetafileException {
      // imageData is null when the record had a zero header offset, so a null image is passed to
      // drawBitmap.
      BufferedImage image = this.imageData != null ? this.imageData.image : null;
      int height = this.destRect.height;
      int width = this.destRect.width;
      Rectangle target = this.destRect;
      // a negative extent mirrors the rectangle, so move its origin and make the extent positive
      if (height < 0 || width < 0) {
         int x = this.destRect.x;
         int y = this.destRect.y;
         // Example: y = 100 and height = -40 become y = 60 and height = 40, covering the same span
         // from 60 to 100.
         if (height < 0) {
            height = -height;
            y -= height;
         }

         if (width < 0) {
            width = -width;
            x -= width;
         }

         target = new Rectangle(x, y, width, height);
      }

      context.drawBitmap(this.imageIndex, image, target, null);
      super.playback(context, metafile, index);
   }

   @Override
   public final int getRecordType() {
      return 76;
   }

   @Override
   protected final int getPayloadSize() {
      // The 92 fixed bytes are bounds 16, location 8, size 8, index 4, origin 8, transform 24,
      // colour 4, palette index 4, and four offset or size ints 16.
      int imageSize = this.imageData != null ? this.imageData.getDataSize() : 0;
      return imageSize + 92;
   }

   @Override
   public final void readFrom(byte[] data, int offset, int length) throws MetafileException, IOException {
      // The header and bits offsets stored in the record count from this record start, not from
      // the payload offset.
      int recordStart = offset - 8;
      this.bounds = EmfMetafileReader.readRectangleInt(data, offset);
      offset += 16;
      Point location = EmfMetafileReader.readPointInt(data, offset);
      offset += 8;
      FileIO size = EmfMetafileReader.readSize(data, offset);
      offset += 8;
      this.destRect = new Rectangle(location, size);
      this.imageIndex = EmfMetafileReader.readInt(data, offset);
      offset += 4;
      this.origin = EmfMetafileReader.readPointInt(data, offset);
      offset += 8;
      this.transform = EmfMetafileReader.readAffineTransform(data, offset);
      offset += 24;
      this.background = EmfMetafileReader.readRgbColor(data, offset);
      offset += 4;
      this.paletteIndex = EmfMetafileReader.readInt(data, offset);
      offset += 4;
      int headerOffset = EmfMetafileReader.readInt(data, offset);
      offset += 4;
      int headerSize = EmfMetafileReader.readInt(data, offset);
      offset += 4;
      // The bits size is read at offset + 4 without advancing, because nothing further is parsed
      // from the fixed block.
      int bitsOffset = EmfMetafileReader.readInt(data, offset);
      int bitsSize = EmfMetafileReader.readInt(data, offset + 4);
      int headerStart = recordStart + headerOffset;
      // A zero header offset means no bitmap follows, and imageData is left as it was.
      if (headerOffset != 0) {
         this.imageData = new BmpImage();
         this.imageData.loadFromBuffer(data, headerStart, headerSize, recordStart + bitsOffset, bitsSize);
      }
   }

   @Override
   public final int writeTo(byte[] data, int offset) {
      int recordStart = offset - 8;
      EmfMetafileReader.putRectangleInt(data, offset, this.bounds);
      offset += 16;
      EmfMetafileReader.putPoint(data, offset, this.destRect.getLocation());
      offset += 8;
      EmfMetafileReader.putSize(data, offset, this.destRect.getSize());
      offset += 8;
      EmfMetafileReader.putInt(data, offset, this.imageIndex);
      offset += 4;
      EmfMetafileReader.putPoint(data, offset, this.origin);
      offset += 8;
      EmfMetafileReader.putAffineTransform(data, offset, this.transform);
      offset += 24;
      EmfMetafileReader.putRgbColor(data, offset, this.background);
      offset += 4;
      EmfMetafileReader.putInt(data, offset, this.paletteIndex);
      offset += 4;
      if (this.imageData == null) {
         // With no image, the header offset, header size, bits offset and bits size are all
         // written as zero.
         Arrays.fill(data, offset, offset += 16, (byte)0);
      } else {
         int headerSize = this.imageData.getHeaderSize();
         int pixelSize = this.imageData.getPixelDataSize();
         EmfMetafileReader.putInt(data, offset, 100 - recordStart);
         offset += 4;
         EmfMetafileReader.putInt(data, offset, headerSize);
         offset += 4;
         EmfMetafileReader.putInt(data, offset, 100 + headerSize - recordStart);
         offset += 4;
         EmfMetafileReader.putInt(data, offset, pixelSize);
         // The header is followed directly by the pixel data, and BmpImage.writeTo returns the
         // offset just past both.
         offset = this.imageData.writeTo(data, offset + 4);
      }

      return offset;
   }
}
