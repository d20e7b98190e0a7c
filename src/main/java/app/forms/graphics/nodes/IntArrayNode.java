/*
 * Attaches an int array and an array of Position entries to a Transform2 node, and both are stored
 * and returned as the same array objects, with no copying.
 */
package app.forms.graphics.nodes;

import lib.imaging.vector.core.model.Position;

public class IntArrayNode extends Transform2 {
   private int[] values;
   private Position[] children;

   public final int[] getValues() {
      return this.values;
   }

   public final void setValues(int[] values) {
      this.values = values;
   }

   public final Position[] getChildren() {
      return this.children;
   }

   public final void setChildren(Position[] children) {
      this.children = children;
   }
}
