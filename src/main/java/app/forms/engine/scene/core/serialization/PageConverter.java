/*
 * Converts page nodes (Rotator) to and from a "Page" element with Width, Height and PaperTray
 * values. writeContent writes the size from the node's position together with its mode, while
 * createElement needs both dimensions and treats the tray as optional.
 */
package app.forms.engine.scene.core.serialization;

import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.core.common.lang.base.types.Conversions;

final class PageConverter extends ElementSerializer {
   @Override
   protected final void writeContent(SceneNode node, RenderContext context) {
      Rotator page = Conversions.castNullable(node, Rotator.class);
      context.getState().writeFloat("Width", page.getPosition().getWidth());
      context.getState().writeFloat("Height", page.getPosition().getHeight());
      context.getState().writeInt("PaperTray", page.getMode());
   }

   @Override
   protected final SceneNode createElement(PropertyReader reader) {
      float[] widthHolder = new float[]{0.0F};
      float[] heightHolder = new float[]{0.0F};
      // Height is read only after Width succeeds; if either is missing, no page is created and
      // null is returned.
      boolean hasSize = reader.readFloat("Width", widthHolder) && reader.readFloat("Height", heightHolder);
      float width = widthHolder[0];
      float height = heightHolder[0];
      if (!hasSize) {
         return null;
      } else {
         int[] paperTrayHolder = new int[]{0};
         boolean hasPaperTray = reader.readInt("PaperTray", paperTrayHolder);
         int paperTray = paperTrayHolder[0];
         // When PaperTray is present, the size is wrapped in a FloatSize and passed along with the
         // tray number. Otherwise the width-and-height constructor is used, so the tray keeps
         // whatever that constructor sets.
         if (hasPaperTray) {
            return new Rotator(new FloatSize(width, height), paperTray);
         }

         return new Rotator(width, height);
      }
   }

   @Override
   protected final String getElementName() {
      return "Page";
   }

   @Override
   public final boolean matches(SceneNode node) {
      return Conversions.isInstanceOf(node, Rotator.class);
   }
}
