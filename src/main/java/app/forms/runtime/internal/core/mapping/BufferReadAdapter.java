/*
 * Buffer callback tied to one MappedArrayStore; applyToBuffer passes the data object and buffer to
 * MappedArrayStore.readBuffer along with that store.
 */
package app.forms.runtime.internal.core.mapping;

import java.nio.ByteBuffer;

final class BufferReadAdapter extends MappedArrayStore.BufferCallback {
   BufferReadAdapter(MappedArrayStore target) {
      super((byte) 0);
      this.store = target;
   }

   @Override
   public final void applyToBuffer(Object data, ByteBuffer buffer) {
      MappedArrayStore.readBuffer(this.store, data, buffer);
   }

   private MappedArrayStore store;
}
