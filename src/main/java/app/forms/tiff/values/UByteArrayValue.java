/*
 * Holds a TIFF unsigned-byte array field (data type 7) with its own count, byte-length and write
 * logic. Arrays of up to four bytes live in the entry slot, padded with zeros. Longer ones are
 * written by computeSize and referenced by the offset that writeValues puts in the slot.
 * getByteLength returns zero in the inline case, meaning no space beyond the entry is needed.
 */
package app.forms.tiff.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ArrayCopies;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.TiffField;

public final class UByteArrayValue extends TiffField {
   private byte[] values;

   public UByteArrayValue(int tag) {
      super(tag);
   }

   @Override
   public Object getValue() {
      return this.values;
   }

   @Override
   public long getCount() {
      // A null array counts as zero.
      return this.values != null ? (long)this.values.length & 0xFFFFFFFFL : 0L;
   }

   @Override
   protected void readValue(BinaryReader reader, long position, long count) {
      // Up to four values are read straight from the slot.
      if (count <= 4L) {
         this.values = reader.readByteArray(position, count);
      } else {
         long valuePosition = reader.readLong(position);
         // The out-of-line read happens only if the array ends within the reader; otherwise values
         // keeps its previous contents.
         if ((valuePosition + count) <= reader.getLength()) {
            this.values = reader.readByteArray(valuePosition, count);
         }

      }
   }

   @Override
   protected TiffField newInstance() {
      return new UByteArrayValue(this.getTag());
   }

   @Override
   public void setValue(Object value) {
      if (!Conversions.isInstanceOf(value, byte[].class)) {
         throw new ArgumentException("Only byte array is supported.");
      } else {
         this.values = Conversions.castNullable(value, byte[].class);
      }
   }

   @Override
   public int getDataType() {
      return 7;
   }

   @Override
   protected void copyFieldsTo(TiffField destination) {
      ((UByteArrayValue)destination).values = ArrayCopies.copyBytes(this.values);
      super.copyFieldsTo(destination);
   }

   @Override
   public long computeSize(DataWriter dataStream) {
      if (dataStream == null) {
         throw new ArgumentNullException("dataStream");
      } else {
         long length = this.getCount();
         long size = 0L;
         if (length > 4L) {
            dataStream.writeBytes(this.values);
            size += length;
         }

         return size;
      }
   }

   public long getByteLength() {
      long count = this.getCount();
      // Three bytes give 0 (inline), while ten bytes give 10.
      return (count & 0xFFFFFFFFL) <= 4L ? 0L : count;
   }

   /**
    * Unlike setValue, this stores the array without a type check; a null array then counts as zero
    * elements.
    */
   public void setBytes(byte[] bytes) {
      this.values = bytes;
   }

   @Override
   protected void writeValues(DataWriter writer, long dataToOffset) {
      if ((this.getCount() & 0xFFFFFFFFL) > 4L) {
         writer.writeUnsignedInt(dataToOffset & 0xFFFFFFFFL);
      } else if (this.values != null) {
         writer.writeBytes(this.values);
         // Three values get one zero byte to fill the four-byte slot.
         writer.writeBytes(new byte[4 - this.values.length]);
      } else {
         // A null array still fills the slot with four zero bytes.
         writer.writeBytes(new byte[4]);
      }

   }
}
