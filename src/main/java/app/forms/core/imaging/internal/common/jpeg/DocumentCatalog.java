/*
 * Reads, writes and builds JPEG quantization tables. readTables parses a define-quantization-table
 * segment into one object per table, and writeTables emits the 0xFF 0xDB marker, the length and
 * the tables. createScaled derives a table from a base table and a percentage. Each object holds a
 * header byte, with precision in the high nibble and table id in the low nibble, plus 64 values.
 * The i-th value in the stream is stored at index ZigZag.order[i].
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.core.imaging.media.image.jpeg.ZigZag;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.core.collections.ResizableList;

public class DocumentCatalog extends BaseValueSupplier<DocumentCatalog> {
   // 表头
   public byte header;
   /**
    * Holds 64 entries, each masked to 16 bits on read; copyTo shares this array rather than
    * copying it.
    */
   public int[] values;

   public static DocumentCatalog[] readTables(JpegByteReader decoder) {
      ResizableList<DocumentCatalog> list = new ResizableList();
      int length = 0;
      int[] lengthHolder = new int[]{0};
      // The segment length comes back through a one-element holder, the way this reader returns
      // every value.
      decoder.readUShort(lengthHolder);
      length = lengthHolder[0];
      // the length field itself counts as two bytes
      int offset = 2;
      while(offset < length) {
         DocumentCatalog table = new DocumentCatalog();
         int[] headerHolder = new int[]{0};
         decoder.readUByte(headerHolder);
         table.header = (byte)headerHolder[0];
         ++offset;
         int[] values = new int[64];
         // Precision 0 means one byte per value; any other precision means two bytes.
         int i = table.getPrecision() & 255;
         if (i == 0) {
            // The offset is advanced up front, and the loop stops once it reaches the segment
            // length: a length of 67 holds exactly one 8-bit table (2 + 1 + 64).
            offset += 64;

            for(i = 0; i < 64; ++i) {
               int[] valueHolder = new int[]{0};
               decoder.readUByte(valueHolder);
               values[ZigZag.order[i]] = valueHolder[0] & '\uffff';
            }
         } else {
            offset += 128;

            for(i = 0; i < 64; ++i) {
               int[] valueHolder = new int[]{0};
               decoder.readUShort(valueHolder);
               values[ZigZag.order[i]] = valueHolder[0] & '\uffff';
            }
         }

         table.values = values;
         list.addItem(table);
      }

      return list.toArray(new DocumentCatalog[0]);
   }

   public static void writeTables(ShortBitWriter out, DocumentCatalog[] tables) {
      out.writeByte((byte)255);
      out.writeByte((byte)219);
      int length = 2;
      DocumentCatalog[] array = tables;
      int count = tables.length;

      for(int index = 0; index < count; ++index) {
         DocumentCatalog entry = array[index];
         // Each table adds its header byte plus its value bytes: 65 for precision 0, 129 for
         // precision 1.
         length += (entry.getPrecision() & 255) * 64 + 65;
      }

      out.writeShort(length);
      array = tables;
      count = tables.length;

      for(int index = 0; index < count; ++index) {
         DocumentCatalog table = array[index];
         out.writeByte(table.header);
         int[] values = table.values;
         int precision = table.getPrecision() & 255;
         int i = 0;
         if (precision == 0) {
            for(i = 0; i < 64; ++i) {
               // Values are written through the same ZigZag.order mapping that readTables uses, so
               // a read followed by a write keeps every position.
               out.writeByte((byte)values[ZigZag.order[i]]);
            }
         } else {
            for(i = 0; i < 64; ++i) {
               out.writeShort(values[ZigZag.order[i]]);
            }
         }
      }

   }

   public static DocumentCatalog createScaled(byte header, byte[] baseTable, int scale, boolean baseline) {
      DocumentCatalog table = new DocumentCatalog();
      table.header = (byte)(header & 255 | table.header & 255 & 360);
      table.setPrecision((byte)0);
      int[] values = new int[64];

      for(int i = 0; i < 64; ++i) {
         // Scales by a percentage rounded to the nearest value. Base 16 at scale 50 gives (800 +
         // 50) / 100 = 8, while base 3 at scale 10 gives 80 / 100 = 0, which is raised to 1.
         int value = ((baseTable[i] & 255) * scale + 50) / 100;
         if (value <= 0) {
            value = 1;
         }

         // Baseline tables are capped at 255 so each value fits one byte; other tables are capped
         // at 65535.
         if (baseline) {
            if (value > 255) {
               value = 255;
            }
         } else if (value > '\uffff') {
            value = '\uffff';
         }

         // Stored at the same index as the base entry, with no ZigZag remapping.
         values[i] = value & '\uffff';
      }

      table.values = values;
      return table;
   }

   @Override
   public void setValue2(Object value) {
      // Copies this table into the given object, not the other way round.
      this.copyTo((DocumentCatalog)value);
   }

   @Override
   public Object getValueCopy() {
      return this.copy();
   }

   public void copyTo(DocumentCatalog target) {
      target.header = this.header;
      target.values = this.values;
   }

   @Override
   public boolean equals(Object other) {
      // Null gives false and the same reference gives true; otherwise the header and the values
      // decide.
      if (!ReferenceUtil.refEquals((DocumentCatalog)null, other)) {
         if (ReferenceUtil.refEquals(this, other)) {
            return true;
         } else if (!(other instanceof DocumentCatalog)) {
            return false;
         } else {
            DocumentCatalog table = (DocumentCatalog)other;
            return table.header == this.header && ReferenceUtil.valuesEqual(table.values, this.values);
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return super.hashCode();
   }

   public byte getPrecision() {
      // High nibble of the header, e.g. 0x13 gives 1.
      return (byte)((this.header & 255) >> 4);
   }

   public DocumentCatalog copy() {
      DocumentCatalog result = new DocumentCatalog();
      this.copyTo(result);
      return result;
   }

   public byte getTableId() {
      // Low nibble of the header, e.g. 0x13 gives 3.
      return (byte)(this.header & 255 & 15);
   }

   public void setPrecision(byte precision) {
      // ORs the shifted precision into the current header, so bits already set there stay set.
      this.header = (byte)((precision & 255) << 4 | this.header & 255);
   }
}
