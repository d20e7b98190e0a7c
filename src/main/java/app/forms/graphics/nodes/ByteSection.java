/*
 * Attaches a byte array and an array of Position values to a Transform2 node, with no copying on
 * set or get.
 */
package app.forms.graphics.nodes;

import lib.imaging.vector.core.model.Position;

public class ByteSection extends Transform2 {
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
