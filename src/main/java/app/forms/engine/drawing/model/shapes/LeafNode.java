/*
 * A visible node of this kind is reported to the visitor through visitLeaf, and hidden ones are
 * skipped.
 */
package app.forms.engine.drawing.model.shapes;

import app.lib.base.core.annotation.ClassMarker;

@ClassMarker
public class LeafNode extends Square {
   @Override
   public void accept(VisitorAdapter visitor) {
      if (this.isVisible()) {
         visitor.visitLeaf(this);
      }
   }
}
