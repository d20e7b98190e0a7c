/*
 * Consumer of page-view items; consume casts each item to PageView, so any other type throws
 * ClassCastException.
 */
package app.forms.imaging.djvu;

import imaging.sdk.core.framework.internal.shared.processing.ItemConsumer;

final class ItemHandler extends ItemConsumer<PageView> {
   ItemHandler(DjvuDocument owner) {
   }

   @Override
   public final void consume(Object item) {
      PageView view = (PageView)item;
   }
}
