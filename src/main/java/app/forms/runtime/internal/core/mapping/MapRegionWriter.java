/*
 * Five-argument function bound to one MappedArrayStore; apply passes the mapped file, address,
 * parameter object, map mode and buffer callback unchanged to MappedArrayStore.writeRegion with
 * that store.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.engine.impl.base.function.Function5;
import java.nio.channels.FileChannel;

final class MapRegionWriter extends Function5<MappedFile, Integer, Object, FileChannel.MapMode, MappedArrayStore.BufferCallback> {
   MapRegionWriter(MappedArrayStore target) {
      this.store = target;
   }

   @Override
   public final void apply(MappedFile map, Integer address, Object param, FileChannel.MapMode option, MappedArrayStore.BufferCallback callback) {
      MappedArrayStore.writeRegion(this.store, map, address, param, option, callback);
   }

   private MappedArrayStore store;
}
