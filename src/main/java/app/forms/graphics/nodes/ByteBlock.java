/*
 * Holds a byte array and Position entries on a Transform2 node, and stores and returns the same
 * array objects it is given.
 */
package app.forms.graphics.nodes;

import lib.imaging.vector.core.model.Position;

public class ByteBlock extends Transform2 {
   private byte[] data;
   private Position[] children;

   public final void setData(byte[] data) {
      this.data = data;
   }

   public final void setChildren(Position[] children) {
      this.children = children;
   }

   public final byte[] getData() {
      return this.data;
   }

   public final Position[] getChildren() {
      return this.children;
   }
}
