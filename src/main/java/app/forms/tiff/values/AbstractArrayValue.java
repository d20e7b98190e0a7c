/*
 * Holds a TIFF array field whose size is its element size times its element count, and decides
 * whether the values fit in the four-byte entry slot. Subclasses supply the data array, the
 * element width and the inline writer.
 */
package app.forms.tiff.values;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.TiffField;

public abstract class AbstractArrayValue extends TiffField {
   protected AbstractArrayValue(int tag) {
      super(tag);
   }

   @Override
   public final long getByteLength() {
      // Both factors and their product are masked to 32 bits: three 2-byte elements give 6, which
      // is returned, while two give 4, which returns 0.
      long size = this.getElementSize() & 4294967295L;
      long count = this.getCount() & 4294967295L;
      size = size * count & 4294967295L;
      return (size & 4294967295L) <= 4L ? 0L : size;
   }

   @Override
   public final long getCount() {
      // A null array counts as zero elements.
      return this.getData() != null ? this.getData().getTotalLength() & 4294967295L : 0L;
   }

   public abstract ArrayBase getData();

   public abstract long getElementSize();

   // Values larger than four bytes are referenced by offset; smaller ones are written inline.
   @Override
   protected final void writeValues(DataWriter writer, long dataToOffset) {
      if ((this.getByteLength() & 4294967295L) > 0L) {
         writer.writeUnsignedInt(dataToOffset & 4294967295L);
      } else if (this.getData() == null) {
         // With no data the slot is still filled, here by a zero int.
         writer.writeInt(0);
      } else {
         this.writeValue(writer);
      }

   }

   /**
    * Reached only when data is non-null and the whole array fits in four bytes, so implementations
    * pad the slot up to four.
    */
   protected abstract void writeValue(DataWriter writer);
}
