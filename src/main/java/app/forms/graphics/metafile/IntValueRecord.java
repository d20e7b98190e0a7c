/*
 * Base for records whose whole payload is one 4-byte int kept in value. Reading ignores the size
 * argument, and writing returns the offset just past the int.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

abstract class IntValueRecord extends AbstractRecord {

   int value;

   @Override
   protected final int getPayloadSize() {
      return 4;
   }

   @Override
   public final void readFrom(byte[] buffer, int offset, int size) throws SyncException, IOException {
      value = EmfMetafileReader.readInt(buffer, offset);
   }

   @Override
   public final int writeTo(byte[] buffer, int offset) {
      EmfMetafileReader.putInt(buffer, offset, value);
      offset += 4;
      return offset;
   }
}
