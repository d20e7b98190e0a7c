/*
 * Holds an array of Node2 children and a child count that is stored separately, and computes its
 * size from the children.
 */
package app.forms.graphics.vector.format.records;

public class GroupRecord extends StyledRecord {
   private Node2[] children;
   /**
    * Set independently of children; computeSize ignores it and walks the whole array.
    */
   private int childCount;

   public final int getChildCount() {
      return this.childCount;
   }

   public final void setChildren(Node2[] children) {
      this.children = children;
   }

   public final void setChildCount(int childCount) {
      this.childCount = childCount;
   }

   /**
    * Starts at 8 and adds each non-null child's size, so sizes 4, null and 6 give 18. children
    * must be set before calling.
    */
   public int computeSize() {
      Node2[] children = this.children;
      int length = children.length;
      int size = 8;

      for(int index = 0; index < length; ++index) {
         Node2 child = children[index];
         if (child != null) {
            size += child.getSize();
         }
      }

      return size;
   }

   public final Node2[] getChildren() {
      return this.children;
   }
}
