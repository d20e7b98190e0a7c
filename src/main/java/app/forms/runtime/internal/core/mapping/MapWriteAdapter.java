/*
 * Binds one PagedObjectStore so that apply passes the mapped file, page index and block to
 * PagedObjectStore.readPageData for that store.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.engine.impl.base.function.Function3;
import app.forms.core.common.storage.paging.arrays.Block;

final class MapWriteAdapter extends Function3<MappedFile, Integer, Block> {
   MapWriteAdapter(PagedObjectStore store) {
      this.store = store;
   }

   @Override
   public final void apply(MappedFile map, Integer pageIndex, Block page) {
      PagedObjectStore.readPageData(this.store, map, pageIndex, page);
   }

   private PagedObjectStore store;
}
