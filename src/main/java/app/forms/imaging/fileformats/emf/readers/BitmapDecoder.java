/*
 * Collects bitmap bytes across calls and decodes them once the buffer reports it is complete.
 * decode continues the record it was given, or starts a new one whose ByteBuffer2 is built from
 * colorDepth, then appends index bytes from the reader. When append returns true, it reads an
 * optional palette and then copies the row data out of the collected bytes, dropping each row's
 * padding. Otherwise it returns the partial record so a later call can append more.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.metafiles.emfplus.consts.EmfPlusFlags;
import app.forms.platform.drawing.core.fonterrors.FontException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.ByteBuffer2;
import app.forms.graphics.vector.format.records.ImageRecord2;
import app.forms.graphics.vector.format.records.MetaRecord;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

final class BitmapDecoder {
   private final MetaRecord source;
   private final ImageRecord2 bitmap;
   private final int index;
   private final int colorDepth;

   public BitmapDecoder(MetaRecord source, ImageRecord2 bitmap, int index, int colorDepth) {
      this.source = source;
      this.bitmap = bitmap;
      this.index = index;
      this.colorDepth = colorDepth;
   }

   public final ImageRecord2 decode(BinaryReader reader) {
      ImageRecord2 record = this.bitmap;
      if (record == null) {
         record = new ImageRecord2();
         record.setBitmap(new ByteBuffer2(this.colorDepth));
      }

      // Only a true result from append leads to decoding. A false result falls through and returns
      // the in-progress record unchanged apart from the appended bytes.
      if (record.getBitmap().append(reader.readBytes(this.index))) {
         byte[] bitmapBytes = record.getBitmap().getBuffer();
         ByteArraySource buffer = new ByteArraySource(bitmapBytes);

         ImageRecord2 result;
         try {
            BinaryReader bitmapReader = new BinaryReader(buffer);
            result = new ImageRecord2();
            // The palette sits ahead of the row data, so it is read only when the high flag of the
            // source kind is set.
            if (EmfPlusFlags.hasHighFlag(this.source.getKind())) {
               result.setPalette(TagFactory.create(bitmapReader));
            }

            // Row length in bytes is the high byte of kind times getRight, divided by 8; for
            // example 24 and 10 give 30. The product is formed in long so that it cannot overflow
            // int.
            long rowBytesLong = (long)EmfPlusFlags.getHighByte(this.source.getKind()) * this.source.getRight() / 8;
            long rowsLong = this.source.getWidth();
            int available = bitmapBytes == null ? 0 : bitmapBytes.length;
            // Rejects negative sizes, a row longer than the buffer, and a total rows*rowBytes
            // larger than the buffer. The total is tested by division so that it never overflows:
            // with 100 bytes available and rowBytes 30, 4 rows fail because 4 > 100/30 = 3.
            // Passing this check keeps the allocation below within int range.
            if (rowBytesLong < 0 || rowsLong < 0 || rowBytesLong > available
                  || (rowBytesLong > 0 && rowsLong > available / rowBytesLong)) {
               throw new FontException("Stream position is out of object bounds.");
            }

            int rowBytes = (int)rowBytesLong;
            // getLeft is the stored row stride. The gap between it and the useful bytes is skipped
            // after each row.
            int padding = this.source.getLeft() - rowBytes;
            int rows = (int)rowsLong;
            byte[] data = new byte[rows * rowBytes];
            AbstractStream stream = bitmapReader.getBaseStream();
            int offset = 0;

            for(int row = 0; row < rows; ++row) {
               bitmapReader.readInto(data, offset, rowBytes);
               offset += rowBytes;
               // skip the padding at the end of each row
               stream.seek(padding, 1);
            }

            result.setData(data);
         } finally {
            // The source is disposed even when palette or row reading throws.
            buffer.dispose();
         }

         return result;
      }

      return record;
   }
}
