/*
 * Represents a text marker placed at a point. It copies the point into its own FloatPoint, and
 * accept passes it to a visitor only while it is visible.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.StringUtils2;

@app.forms.imaging.core.Annotation2
public class PointLabel extends SceneNode {
   private FloatPoint origin = FloatPoint.EMPTY.copy();
   private final String text;

   public PointLabel(FloatPoint origin, String text) {
      origin.copyTo(this.origin);
      this.text = text;
   }

   @Override
   public void accept(VisitorAdapter visitor) {
      if (this.isVisible()) {
         visitor.visitPointLabel(this);
      }

   }

   public String getText() {
      return this.text;
   }

   /**
    * A label whose text ends with an underscore counts as a placeholder.
    */
   public boolean isPlaceholder() {
      return StringUtils2.endsWith(this.text, "_");
   }

   public FloatPoint getOrigin() {
      return this.origin;
   }

   public void applyOrigin(FloatPoint origin) {
      origin.copyTo(this.origin);
   }
}
