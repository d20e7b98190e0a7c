/*
 * Reads and writes record type 14: a count, an offset to colour entries, the colours, then a
 * trailing int repeating the record size. readFrom checks that size and the entry bounds before
 * loading colours, and writeTo puts the colours right after the two leading fields, matching
 * getPayloadSize.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;
import java.io.IOException;

final class PaletteRecord3 extends AbstractRecord {
   private Color[] palette;

   @Override
   public final int getRecordType() {
      return 14;
   }

   @Override
   protected final int getPayloadSize() {
      // For two colours, (3 + 2) << 2 = 20 bytes: count, offset, trailing size and 8 bytes of
      // colours.
      return (3 + (this.palette != null ? this.palette.length : 0)) << 2;
   }

   @Override
   public final void readFrom(byte[] data, int offset, int length) throws SyncException, IOException {
      int recordSize = EmfMetafileReader.readInt(data, offset + length - 4);
      if (recordSize != 0) {
         recordSize -= 8;
         if (recordSize != length) {
            throw new IOException("Error in EMREOF record");
         }

         int count = EmfMetafileReader.readInt(data, offset);
         int pos = offset + 4;
         // the palette offset is relative to the record start, 8 bytes before the data
         int entryPos = EmfMetafileReader.readInt(data, pos) + (offset - 8);
         pos += 4;
         if (count > 0) {
            // Entries must start after the count and offset fields and end before the trailing
            // size int.
            if (entryPos < pos || (count << 2) + entryPos > pos + length - 4) {
               throw new IOException("Error reading palette");
            }

            this.palette = new Color[count];

            for(int index = 0; index < count; entryPos += 4) {
               this.palette[index] = EmfMetafileReader.readRgbColor(data, entryPos);
               ++index;
            }
         }

      }
   }

   @Override
   public final int writeTo(byte[] data, int offset) {
      int recordStart = offset - 8;
      int count = 0;
      if (this.palette != null) {
         count = this.palette.length;
      }

      EmfMetafileReader.putInt(data, offset, count);
      int pos = offset + 4;
      // The stored offset is 16 from the record start, so the entries follow right after this
      // field; with no colours the offset is 0.
      EmfMetafileReader.putInt(data, pos, count > 0 ? pos - recordStart + 4 : 0);
      pos += 4;

      for(int index = 0; index < count; ++index) {
         EmfMetafileReader.putRgbColor(data, pos, this.palette[index]);
         pos += 4;
      }

      EmfMetafileReader.putInt(data, pos, pos - recordStart + 4);
      return pos + 4;
   }
}
