/*
 * Holds a flags int and a colour table. It reads and writes them as flags, a 2-byte count, a
 * 2-byte colour count and then 4 bytes per colour. setCounts lets the flags value be remapped
 * through an index table.
 */
package app.forms.graphics.metafile;

import java.awt.Color;
import lib.graphics.metafile.format.exceptions.MetafileException;

final class PaletteRecord extends AbstractRecord {
   private int flags;
   private ColorTable palette;

   @Override
   public final int getRecordType() {
      return 49;
   }

   @Override
   protected final int getPayloadSize() {
      // Example: 16 colours give 4 + (16 × 4 + 4) = 72 bytes. A null palette gives only the 4 flag
      // bytes.
      int paletteSize = this.palette != null ? ((this.palette.colors != null ? this.palette.colors.length : 0) << 2) + 4 : 0;
      return 4 + paletteSize;
   }

   @Override
   public final void readFrom(byte[] data, int offset, int length) throws MetafileException {
      this.flags = EmfMetafileReader.readInt(data, offset);
      offset += 4;
      this.palette = new ColorTable();
      this.palette.count = EmfMetafileReader.readShort(data, offset);
      offset += 2;
      short colorCount = EmfMetafileReader.readShort(data, offset);
      offset += 2;
      // The colours must fit in the record after its 8 header bytes. A length of 72 allows at most
      // 16 colours, and a negative count is rejected.
      if (colorCount < 0 || colorCount << 2 > length - 8) {
         throw new MetafileException("Error reading palette colors");
      }

      this.palette.colors = new Color[colorCount];

      for (int i = 0; i < colorCount; offset += 4) {
         this.palette.colors[i] = EmfMetafileReader.readRgbColor(data, offset);
         i++;
      }
   }

   @Override
   public final int writeTo(byte[] data, int offset) {
      EmfMetafileReader.putInt(data, offset, this.flags);
      offset += 4;
      ColorTable table = this.palette;
      // Requires palette and its colours array to be set, as readFrom leaves them; a null table
      // fails here.
      EmfMetafileReader.putShort(data, offset, (short)table.count);
      offset += 2;
      EmfMetafileReader.putShort(data, offset, (short)table.colors.length);
      offset += 2;
      int i = 0;

      while (true) {
         if (i >= table.colors.length) {
            break;
         }
         EmfMetafileReader.putRgbColor(data, offset, table.colors[i]);
         offset += 4;
         i++;
      }

      return offset;
   }

   @Override
   public final void setCounts(int[] indices) {
      // Replaces flags with the value EmfRecord.valueAt returns from indices for the current
      // flags.
      this.flags = EmfRecord.valueAt(indices, this.flags);
   }
}
