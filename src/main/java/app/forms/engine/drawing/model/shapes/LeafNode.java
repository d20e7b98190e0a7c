package app.forms.engine.drawing.model.shapes;

import app.forms.core.annotations.Retained;

@Retained
public class LeafNode extends NodeBase {
   /**
    * Hidden leaves are skipped entirely, and a leaf has no children to visit.
    */
   @Override
   public void accept(VisitorAdapter visitor) {
      if (this.isVisible()) {
         visitor.visitLeaf(this);
      }
   }
}
