/*
 * Abstract base that makes a node a DisposableResource and records the Document it belongs to and
 * a Composite2 leaf link, both null until set.
 */
package app.forms.graphics.nodes;

import app.forms.imaging.drawing.DisposableResource;

public abstract class Node2 extends DisposableResource {
   private Document owner;
   private Composite2 leaf;

   public final Composite2 getLeaf() {
      return this.leaf;
   }

   public final void setOwner(Document owner) {
      this.owner = owner;
   }

   public final void setLeaf(Composite2 leaf) {
      this.leaf = leaf;
   }

   public final Document getOwner() {
      return this.owner;
   }
}
