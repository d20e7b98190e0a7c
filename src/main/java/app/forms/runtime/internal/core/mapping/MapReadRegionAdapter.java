/*
 * Three-argument function bound to one PagedObjectStore: each apply call passes the mapped file,
 * block and writable stream to PagedObjectStore.allocatePage together with that store.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.engine.impl.base.function.Function3;
import app.forms.core.engine.impl.io.WritableMemoryStream;
import app.forms.core.common.storage.paging.arrays.Block;

final class MapReadRegionAdapter extends Function3<MappedFile, Block, WritableMemoryStream> {
   MapReadRegionAdapter(PagedObjectStore store) {
      this.store = store;
   }

   @Override
   public final void apply(MappedFile map, Block id, WritableMemoryStream data) {
      PagedObjectStore.allocatePage(this.store, map, id, data);
   }

   private PagedObjectStore store;
}
