/*
 * Parses, replays and serializes a record that draws a bitmap stretched from a source rectangle
 * into a destination rectangle. readFrom fills the geometry and single-byte fields, checks the
 * embedded bitmap offsets against the buffer and loads a BmpImage. playback builds an
 * alpha-adjusted copy of that image once, caches it and draws it through a source-to-destination
 * transform clipped to the destination. writeTo emits the fields in the same order and places the
 * bitmap right after the 100-byte fixed part, so getPayloadSize has to match that layout.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.io.IOException;

final class DrawBitmapRecord extends AbstractRecord {

   private Rectangle bounds;
   private Rectangle destRect;
   private byte colorMode;
   /**
    * Constant alpha is read as a signed byte. (byte) 255 means fully opaque and leaves the bitmap
    * unchanged.
    */
   private byte alpha;
   /**
    * Chooses how alpha is applied in playback: 0 replaces each pixel's alpha, and any other value
    * scales it.
    */
   private byte mode;
   private byte flags;
   private AffineTransform transform;
   private Rectangle srcRect;
   private Color fillColor;
   private int extraFlags;

   private BmpImage image;

   /**
    * Filled on the first playback that finds a bitmap and reused after that. It stays null while
    * the BmpImage holds no image, and then nothing is drawn.
    */
   private BufferedImage cachedImage = null;

   public DrawBitmapRecord() {
   }

   @Override
   public final void playback(RenderContext context, EmfMetafile wmf, int recordIndex) throws SyncException {
      if (cachedImage == null) {
         BufferedImage bim = image.image;
         if (bim != null) {
            if (mode == 0) {
               if (alpha == (byte) 255) {
                  cachedImage = bim;
               } else {
                  int width = bim.getWidth();
                  int height = image.image.getHeight();
                  int[] rgb = new int[width * height];
                  image.image.getRGB(
                          0,
                          0,
                          width,
                          height,
                          rgb,
                          0,
                          width);
                  // The shift by 24 drops the sign-extension bits of the byte, so alpha 0x80 gives
                  // 0x80000000 and pixel 0xFF123456 becomes 0x80123456.
                  int newAlpha = alpha << 24;
                  for (int i = 0; i < rgb.length; i++) {
                     int col = rgb[i];
                     col &= 0x00ffffff;
                     col |= newAlpha;
                     rgb[i] = col;
                  }
                  // The result goes into a new 4-byte ABGR image, which keeps per-pixel alpha,
                  // rather than back into the source bitmap.
                  bim = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
                  bim.setRGB(
                          0,
                          0,
                          width,
                          height,
                          rgb,
                          0,
                          width);
                  cachedImage = bim;
               }
            } else {
               if (alpha == (byte) 255) {
                  cachedImage = bim;
               } else {
                  int width = bim.getWidth();
                  int height = image.image.getHeight();
                  int[] rgb = new int[width * height];
                  image.image.getRGB(
                          0,
                          0,
                          width,
                          height,
                          rgb,
                          0,
                          width);
                  // The factor is the unsigned alpha over 255. With alpha 0x80 (128), a pixel
                  // alpha of 200 becomes round(200 * 0.502) = 100.
                  float koeff = ((int) alpha & 0xff) / 255f;
                  for (int i = 0; i < rgb.length; i++) {
                     int col = rgb[i];
                     int oldAlpha = col >>> 24;
                     int newAlpha = Math.round(oldAlpha * koeff);
                     col &= 0x00ffffff;
                     newAlpha = newAlpha << 24;
                     col |= newAlpha;
                     rgb[i] = col;
                  }
                  bim = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
                  bim.setRGB(
                          0,
                          0,
                          width,
                          height,
                          rgb,
                          0,
                          width);
                  cachedImage = bim;
               }
            }
         }
      }
      if (cachedImage != null) {
         // Maps srcRect onto destRect: the scale is destination size over source size, and the
         // translation moves the source origin onto the destination origin. For example, src
         // (10,0,100,50) to dest (0,0,200,100) gives scale 2 and x offset 0 - 10*2 = -20.
         AffineTransform at = new AffineTransform(destRect.getWidth() / srcRect.width,
                 0,
                 0,
                 destRect.getHeight() / srcRect.height,
                 destRect.x - srcRect.x * destRect.getWidth() / srcRect.width,
                 destRect.y - srcRect.y * destRect.getHeight() / srcRect.height);
         try {
            // The inverse of the record's transform is applied to image coordinates before the
            // source-to-destination mapping. If the transform can't be inverted, the mapping is
            // used alone.
            at.concatenate(transform.createInverse());
         } catch (NoninvertibleTransformException ignored) {
         }
         // Clip and draw run between saveState and restore, so the clip to destRect doesn't carry
         // over to later records.
         context.saveState();
         context.clipTo(destRect, 1);
         context.drawImage(cachedImage, at);
         context.restore(-1);
      }

      super.playback(context, wmf, recordIndex);
   }

   @Override
   public final int getRecordType() {
      return 0x72;
   }

   @Override
   protected final int getPayloadSize() {
      // The fixed part is 100 bytes: 16 for bounds, 16 for the destination, 4 single bytes, 8 for
      // the source point, 24 for the transform, 4 for the color, 4 for extra flags, 16 for the
      // four bitmap offset and size fields and 8 for the source size.
      int size = 60 + 16 + 24;
      if (image != null) {
         size += image.getDataSize();
      }
      return size;
   }

   @Override
   public final void readFrom(byte[] buffer, int offset, int size) throws SyncException, IOException {
      // recordStart anchors the bitmap offsets, which count from the record rather than from the
      // current read position.
      int recordStart = offset;
      bounds = EmfMetafileReader.readRectangleInt(buffer, offset);
      offset += 16;
      Point destPoint = EmfMetafileReader.readPointInt(buffer, offset);
      FileIO destSize = EmfMetafileReader.readSize(buffer, offset + 8);
      destRect = new Rectangle(destPoint, destSize);
      offset += 16;
      // The four single bytes come in the order flags, color mode, alpha, mode. writeTo uses the
      // same order.
      flags = buffer[offset];
      offset++;
      colorMode = buffer[offset];
      offset++;
      alpha = buffer[offset];
      offset++;
      mode = buffer[offset];
      offset++;
      Point srcPoint = EmfMetafileReader.readPointInt(buffer, offset);
      offset += 8;
      transform = EmfMetafileReader.readAffineTransform(buffer, offset);
      offset += 24;
      fillColor = EmfMetafileReader.readRgbColor(buffer, offset);
      offset += 4;
      extraFlags = EmfMetafileReader.readInt(buffer, offset);
      offset += 4;
      // stored offsets include the 8-byte record header
      int bmpInfoOffset = EmfMetafileReader.readInt(buffer, offset) - 8;
      offset += 4;
      int bmpInfoSize = EmfMetafileReader.readInt(buffer, offset);
      offset += 4;
      int bmpOffset = EmfMetafileReader.readInt(buffer, offset) - 8;
      offset += 4;
      int bmpSize = EmfMetafileReader.readInt(buffer, offset);
      offset += 4;
      // The source size sits after the bitmap fields, apart from the source point read earlier.
      FileIO srcSize = EmfMetafileReader.readSize(buffer, offset);
      srcRect = new Rectangle(srcPoint, srcSize);
      // Positions are summed as long so that a large stored offset can't wrap around int before
      // the check. For example, recordStart 1000 with a stored info offset of 108 gives 1000 + 100
      // = 1100, right after the fixed part.
      checkRange(buffer, (long) recordStart + bmpInfoOffset, bmpInfoSize, "bmpInfo");
      checkRange(buffer, (long) recordStart + bmpOffset, bmpSize, "bmp");
      image = new BmpImage();
      image.loadFromBuffer(buffer,
              recordStart + bmpInfoOffset,
              bmpInfoSize,
              recordStart + bmpOffset,
              bmpSize);
   }

   /**
    * Rejects a negative length, a negative start or an end past the buffer. A zero length passes
    * whatever its start. The check is against the whole buffer, not the record size.
    */
   private static void checkRange(byte[] buffer, long start, int length, String field) throws SyncException {
      if (length != 0 && (length < 0 || start < 0 || start + length > buffer.length)) {
         throw new SyncException("Incorrect bitmap record: field '" + field + "' lies outside the record data");
      }
   }

   @Override
   public final int writeTo(byte[] buffer, int offset) {
      EmfMetafileReader.putRectangleInt(buffer, offset, bounds);
      offset += 16;
      EmfMetafileReader.putPoint(buffer, offset, destRect.getLocation());
      offset += 8;
      EmfMetafileReader.putSize(buffer, offset, destRect.getSize());
      offset += 8;
      buffer[offset] = flags;
      offset++;
      buffer[offset] = colorMode;
      offset++;
      buffer[offset] = alpha;
      offset++;
      buffer[offset] = mode;
      offset++;
      EmfMetafileReader.putPoint(buffer, offset, srcRect.getLocation());
      offset += 8;
      EmfMetafileReader.putAffineTransform(buffer, offset, transform);
      offset += 24;
      EmfMetafileReader.putRgbColor(buffer, offset, fillColor);
      offset += 4;
      EmfMetafileReader.putInt(buffer, offset, extraFlags);
      offset += 4;
      // Without an image, all four bitmap fields are written as zero.
      int bmpInfoOffset = 0;
      int bmpInfoSize = 0;
      int bmpOffset = 0;
      int bmpSize = 0;
      if (image != null) {
         // 108 is the 100-byte fixed part plus the 8-byte header that readFrom subtracts. The
         // bitmap header therefore starts right after the fixed fields, and the pixel data follows
         // straight after that header.
         bmpInfoOffset = 108;
         bmpInfoSize = image.getHeaderSize();
         bmpOffset = bmpInfoOffset + bmpInfoSize;
         bmpSize = image.getPixelDataSize();
      }
      EmfMetafileReader.putInt(buffer, offset, bmpInfoOffset);
      offset += 4;
      EmfMetafileReader.putInt(buffer, offset, bmpInfoSize);
      offset += 4;
      EmfMetafileReader.putInt(buffer, offset, bmpOffset);
      offset += 4;
      EmfMetafileReader.putInt(buffer, offset, bmpSize);
      offset += 4;
      EmfMetafileReader.putSize(buffer, offset, srcRect.getSize());
      offset += 8;
      if (image != null) {
         // The bitmap follows the fixed part, and the offset returned is the one BmpImage.writeTo
         // reports after writing it.
         offset = image.writeTo(buffer, offset);
      }
      return offset;
   }
}
