/*
 * Keeps a field's reader, raw type, tag, count and a further value without decoding any data. Only
 * getCount, getDataType, newInstance and toString work; every other override throws
 * NotImplementedException, so such a field cannot be read, sized, set or written. newInstance
 * passes all stored fields to a fresh object, and toString shows them with readable tag and type
 * names.
 */
package app.forms.tiff.values;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.TransformRecord;
import app.forms.core.imaging.tiff.FieldType;
import app.forms.core.imaging.tiff.TiffTag;
import app.forms.core.binary.BinaryReader;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.core.BitFlags;
import app.forms.imaging.tiff.TiffField;

public final class UndefinedValue extends TiffField {
   private final BinaryReader buffer;
   private final long count;
   private final int type;
   private final long undefinedValue;

   public UndefinedValue(BinaryReader buffer, int type, int tag, long count, long undefinedValue) {
      super(tag);
      this.buffer = buffer;
      this.count = count;
      this.type = type;
      this.undefinedValue = undefinedValue;
   }

   @Override
   public long computeSize(DataWriter dataStream) {
      throw new NotImplementedException();
   }

   @Override
   public long getByteLength() {
      throw new NotImplementedException();
   }

   @Override
   public long getCount() {
      return this.count;
   }

   @Override
   public int getDataType() {
      // The type is masked to 16 bits, so a stored -1 is reported as 65535.
      return this.type & '\uffff';
   }

   @Override
   public Object getValue() {
      throw new NotImplementedException();
   }

   @Override
   protected TiffField newInstance() {
      // The new instance receives the same reader, type, count and further value, so both fields
      // refer to one reader.
      return new UndefinedValue(this.buffer, this.type, this.getTag(), this.count, this.undefinedValue);
   }

   @Override
   protected void readValue(BinaryReader reader, long position, long count) {
      throw new NotImplementedException();
   }

   @Override
   public void setValue(Object value) {
      throw new NotImplementedException();
   }

   public String toString() {
      // The tag and masked type are shown by name through BitFlags lookups in TiffTag and
      // FieldType, and the count and further value as text.
      return StringUtils2.concatAll("Tag: ", BitFlags.nameOf(TiffTag.class, this.getTag()),
         " Type: ", BitFlags.nameOf(FieldType.class, this.type & '\uffff'),
         " Count: ", TransformRecord.toString(this.count),
         " Undefined value: ", TransformRecord.toString(this.undefinedValue));
   }

   @Override
   protected void writeValues(DataWriter writer, long dataToOffset) {
      throw new NotImplementedException();
   }
}
