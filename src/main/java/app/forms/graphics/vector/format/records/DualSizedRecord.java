/*
 * Holds two optional Node2 children and sums their sizes on demand.
 */
package app.forms.graphics.vector.format.records;

public class DualSizedRecord extends Entity {
   /**
    * Stored through setSize, but totalSize does not read it and takes its result from the
    * children.
    */
   private int size;
   private Node2 first;
   private Node2 second;

   public final Node2 getFirst() {
      return this.first;
   }

   public final void setSize(int size) {
      this.size = size;
   }

   public final void setFirst(Node2 first) {
      this.first = first;
   }

   public final Node2 getSecond() {
      return this.second;
   }

   public final void setSecond(Node2 second) {
      this.second = second;
   }

   /**
    * Adds the children's getSize values and counts a null child as zero, so first of size 10 and
    * second null gives 10.
    */
   public int totalSize() {
      int total = 0;
      Node2 node = this.first;
      if (node != null) {
         total = 0 + node.getSize();
      }

      node = this.second;
      return node != null ? total + node.getSize() : total;
   }
}
