/*
 * Abstract base that adds one Box reference, null until setLink is called, to Frame2 for
 * subclasses such as TallyBlock.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Box;

public abstract class LinkedBlock extends Frame2 {
   private Box link;

   protected LinkedBlock(int type) {
      super(type);
   }

   protected LinkedBlock(Frame2 frame) {
      super(frame);
   }

   public final void setLink(Box link) {
      this.link = link;
   }

   public final Box getLink() {
      return this.link;
   }
}
