/*
 * Holds a TIFF signed-byte array field (data type 6) and relies on the array base class to choose
 * between the inline slot and an offset. Up to four bytes are read straight from the entry. Longer
 * arrays are read at the stored offset, but only if they end within the reader. For longer arrays,
 * computeSize writes the bytes to the data stream and returns their length.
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

public final class SByteArrayValue extends AbstractArrayValue {
   private byte[] values;

   public SByteArrayValue(int tag) {
      super(tag);
   }

   @Override
   public ArrayBase getData() {
      return ArrayBase.asArray(this.values);
   }

   @Override
   public long getElementSize() {
      return 1L;
   }

   @Override
   public Object getValue() {
      return this.values;
   }

   @Override
   protected TiffField newInstance() {
      return new SByteArrayValue(this.getTag());
   }

   protected void readValue(BinaryReader reader, long position, long count) {
      // One-byte elements let up to four values share the entry slot.
      if (count <= 4L) {
         this.values = reader.readBytes(position, count);
      } else {
         long valuePosition = reader.readLong(position);
         // If the array would run past the reader's end, values keeps its previous contents.
         if ((valuePosition + count) <= reader.getLength()) {
            this.values = reader.readBytes(valuePosition, count);
         }

      }
   }

   @Override
   public void setValue(Object value) {
      if (!Conversions.isInstanceOf(value, byte[].class)) {
         throw new ArgumentException("Only signed byte array is supported.");
      } else {
         this.values = Conversions.castNullable(value, byte[].class);
      }
   }

   public int getDataType() {
      return 6;
   }

   protected void copyFieldsTo(TiffField destination) {
      ((SByteArrayValue)destination).values = ArrayCopies.cloneBytes(this.values);
      super.copyFieldsTo(destination);
   }

   protected void writeValue(DataWriter writer) {
      writer.writeSignedBytes(this.values);
      // Pads the inline values to four bytes: two values get two zero bytes.
      writer.writeBytes(new byte[4 - this.values.length]);
   }

   public long computeSize(DataWriter dataStream) {
      if (dataStream == null) {
         throw new ArgumentNullException("dataStream");
      } else {
         long length = this.getCount();
         long size = 0L;
         // Uses the same four-byte threshold as the base byte length: five values write five bytes
         // and return 5.
         if (length > 4L) {
            dataStream.writeSignedBytes(this.values);
            size += length;
         }

         return size;
      }
   }
}
