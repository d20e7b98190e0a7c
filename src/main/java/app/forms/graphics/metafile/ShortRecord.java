/*
 * Base for records whose whole payload is one 2-byte short value. read, write and getDataSize all
 * agree on those 2 bytes, and clone copies the value into a new instance.
 */
package app.forms.graphics.metafile;

import java.io.IOException;
import lib.graphics.metafile.format.exceptions.MetafileException;
import lib.graphics.metafile.format.exceptions.MetafileException;

abstract class ShortRecord extends Record {
   short value;

   @Override
   public final void read(byte[] data, int offset, int length) throws MetafileException, IOException {
      // The length argument is ignored, and exactly 2 bytes are read.
      this.value = EmfMetafileReader.readShort(data, offset);
   }

   @Override
   public short getRecordType() {
      return 0;
   }

   @Override
   protected final int getDataSize() {
      return 2;
   }

   @Override
   protected Object clone() {
      ShortRecord copy;
      try {
         // The copy is made through the no-argument constructor, so every subclass needs an
         // accessible one. Any reflection failure is rethrown as MetafileException.
         copy = (ShortRecord)this.getClass().newInstance();
      } catch (Exception e) {
         throw new MetafileException(e.getMessage());
      }

      copy.value = this.value;
      return copy;
   }

   @Override
   public final int write(byte[] data, int offset) {
      EmfMetafileReader.putShort(data, offset, this.value);
      return offset + 2;
   }
}
