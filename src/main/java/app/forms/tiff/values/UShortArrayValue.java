/*
 * Holds a TIFF unsigned-short array (data type 3) as Java ints, sized by the array base class at
 * two bytes per element. Up to two values fit in the entry slot. Longer arrays are read from an
 * offset and written by computeSize at two bytes each, while the base class writes that offset
 * into the slot. getShorts and setShorts reach the same array as getValue and setValue, but
 * setShorts skips the type check.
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

public final class UShortArrayValue extends AbstractArrayValue {
   private int[] values;

   public UShortArrayValue(int tag) {
      super(tag);
   }

   @Override
   public ArrayBase getData() {
      return ArrayBase.asArray(this.values);
   }

   @Override
   public long getElementSize() {
      return 2L;
   }

   public int[] getShorts() {
      return this.values;
   }

   @Override
   public Object getValue() {
      return this.values;
   }

   @Override
   protected TiffField newInstance() {
      return new UShortArrayValue(this.getTag());
   }

   @Override
   protected void readValue(BinaryReader reader, long position, long count) {
      // Two 16-bit values fill the four-byte slot.
      if (count <= 2L) {
         this.values = reader.readUnsignedShorts(position, count);
      } else {
         long valuePosition = reader.readLong(position);
         // Bounds are checked at two bytes per value: five values at offset 40 need a reader
         // length of at least 50.
         if ((valuePosition + (count << 1)) <= reader.getLength()) {
            this.values = reader.readUnsignedShorts(valuePosition, count);
         }

      }
   }

   @Override
   public void setValue(Object value) {
      if (!Conversions.isInstanceOf(value, int[].class)) {
         throw new ArgumentException("Only ushort array is supported.");
      } else {
         this.values = Conversions.castNullable(value, int[].class);
      }
   }

   public int getDataType() {
      return 3;
   }

   protected void copyFieldsTo(TiffField destination) {
      ((UShortArrayValue)destination).values = ArrayCopies.copyInts(this.values);
      super.copyFieldsTo(destination);
   }

   protected void writeValue(DataWriter writer) {
      writer.writeUShorts(this.values);
      // One value leaves two zero bytes of padding; two values leave none.
      writer.writeBytes(new byte[(int)(4L - ArrayBase.asArray(this.values).getTotalLength() * 2L)]);
   }

   public void setShorts(int[] shorts) {
      this.values = shorts;
   }

   public long computeSize(DataWriter dataStream) {
      if (dataStream == null) {
         throw new ArgumentNullException("dataStream");
      } else {
         long length = this.getCount();
         long size = 0L;
         // Three values write 6 bytes and return 6.
         if (length > 2L) {
            dataStream.writeUShorts(this.values);
            size += length * 2L;
         }

         return size;
      }
   }
}
