/*
 * Node holding a Dimensions array stored by reference, null until setItems is called; it is built
 * only from an existing Frame2.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.Dimensions;

public final class ListBlock extends SizedFrame {
   private Dimensions[] items;

   public ListBlock(Frame2 frame) {
      super(frame);
   }

   public final void setItems(Dimensions[] items) {
      this.items = items;
   }

   public final Dimensions[] getItems() {
      return this.items;
   }
}
