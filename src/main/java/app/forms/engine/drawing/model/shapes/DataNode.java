package app.forms.engine.drawing.model.shapes;

import app.lib.base.core.annotation.ClassMarker;

@ClassMarker
public class DataNode extends CompositeNode {
   private Object payload;

   @Override
   public void accept(VisitorAdapter vis) {
      // A hidden node, or one that visitFilter rejects, skips both its children and its own visit.
      // Otherwise the children are visited before visitData.
      if (this.isVisible() && vis.visitFilter(this)) {
         super.accept(vis);
         vis.visitData(this);
      }
   }

   public Object getPayload() {
      return this.payload;
   }

   public void setPayload(Object payload) {
      this.payload = payload;
   }
}
