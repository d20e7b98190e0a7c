/*
 * Converts bookmark nodes (PointLabel) to and from a "Bookmark" element that holds a Name
 * attribute and an Origin point. writeContent emits both values, and createElement rebuilds the
 * label or returns null.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.drawing.model.shapes.PointLabel;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.core.common.lang.base.types.Conversions;

final class BookmarkConverter extends ElementSerializer {
   @Override
   protected final void writeContent(SceneNode node, RenderContext context) {
      PointLabel bookmark = Conversions.castNullable(node, PointLabel.class);
      context.getState().attribute("Name", bookmark.getText());
      context.getState().writePoint("Origin", bookmark.getOrigin());
   }

   @Override
   protected final SceneNode createElement(PropertyReader reader) {
      FloatPoint origin = new FloatPoint();
      String[] nameHolder = new String[]{null};
      FloatPoint[] originHolder = new FloatPoint[]{origin};
      // Origin is read only if Name succeeds, because of the short-circuit; the single-element
      // arrays are out-parameters that the reader fills.
      boolean complete = reader.readString("Name", nameHolder) && reader.readPointList("Origin", originHolder);

      String name = nameHolder[0];
      // The reader's point is copied into the local one, and the label receives a further copy of
      // it.
      originHolder[0].copyTo(origin);
      return complete ? new PointLabel(origin.copy(), name) : null;
   }

   @Override
   protected final String getElementName() {
      return "Bookmark";
   }

   @Override
   public final boolean matches(SceneNode node) {
      return Conversions.isInstanceOf(node, PointLabel.class);
   }
}
