/*
 * Holds an array of 32-bit unsigned values kept in Java longs, reported as data type 13. The array
 * base class sizes it at four bytes per element. A single value lives in the entry slot. Any other
 * count is read from an offset and written out of line, where computeSize writes four bytes per
 * element to the data stream.
 */
package app.forms.tiff.values;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ArrayCopies;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.tiff.TiffField;

public final class UIntArrayValue extends AbstractArrayValue {
   private long[] values;

   public UIntArrayValue(int tag) {
      super(tag);
   }

   @Override
   public ArrayBase getData() {
      return ArrayBase.asArray(this.values);
   }

   @Override
   public long getElementSize() {
      return 4L;
   }

   @Override
   public Object getValue() {
      return this.values;
   }

   @Override
   protected TiffField newInstance() {
      return new UIntArrayValue(this.getTag());
   }

   protected void readValue(BinaryReader reader, long position, long count) {
      // Only one four-byte value fits the slot, so any other count reads an offset first.
      if (count == 1L) {
         this.values = reader.readLongs(position, 1L);
      } else {
         // The offset is masked to 32 bits and the range check uses four bytes per element: three
         // values at offset 100 need a reader length of at least 112.
         long valuePosition = reader.readLong(position) & 0xFFFFFFFFL;
         if ((valuePosition + (count << 2)) <= reader.getLength()) {
            this.values = reader.readLongs(valuePosition, count);
         }

      }
   }

   @Override
   public void setValue(Object value) {
      if (!Conversions.isInstanceOf(value, long[].class)) {
         throw new ArgumentException("Only uint array is supported.");
      } else {
         this.values = Conversions.castNullable(value, long[].class);
      }
   }

   public int getDataType() {
      return 13;
   }

   protected void copyFieldsTo(TiffField destination) {
      ((UIntArrayValue)destination).values = ArrayCopies.copyLongs(this.values);
      super.copyFieldsTo(destination);
   }

   protected void writeValue(DataWriter writer) {
      writer.writeLongs(this.values);
      // With one value no padding follows; with an empty array four zero bytes fill the slot.
      writer.writeBytes(new byte[4 - this.values.length * 4]);
   }

   public long computeSize(DataWriter dataStream) {
      if (dataStream == null) {
         throw new ArgumentNullException("dataStream");
      } else {
         long length = this.getCount();
         long size = 0L;
         // Agrees with the base threshold, since more than one element exceeds four bytes: three
         // values write and return 12.
         if (length > 1L) {
            dataStream.writeLongs(this.values);
            size += 4L * length;
         }

         return size;
      }
   }
}
