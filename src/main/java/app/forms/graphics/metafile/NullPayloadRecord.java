/*
 * Base for records with no payload: the size is zero, reading consumes nothing and writing leaves
 * the offset unchanged.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

abstract class NullPayloadRecord extends AbstractRecord {
   @Override
   protected final int getPayloadSize() {
      return 0;
   }
   
   @Override
   public final void readFrom(byte[] buffer, int offset, int size) throws SyncException, IOException {
   }
   
   @Override
   public final int writeTo(byte[] buffer, int offset) {
      return offset;
   }
}
