package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

/**
 * Record whose body is a single 4-byte int.
 */
abstract class IntValueRecord extends AbstractRecord {

   int value;

   @Override
   protected final int getFixedSize() {
      return 4;
   }

   @Override
   public final void readFrom(byte[] buffer, int offset, int size) throws SyncException, IOException {
      value = ByteCodec.readInt(buffer, offset);
   }

   @Override
   public final int writeTo(byte[] buffer, int offset) {
      ByteCodec.putInt(buffer, offset, value);
      offset += 4;
      return offset;
   }
}
