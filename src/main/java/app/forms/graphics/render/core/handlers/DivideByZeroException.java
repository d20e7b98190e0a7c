/*
 * Widens the context's running size by the measured width of a label's text. For labels with index
 * 3 it also emits a single-space text line using the label's paint and color.
 */
package app.forms.graphics.render.core.handlers;

import app.forms.drawing.render.core.steps.SavedStateStep;
import app.forms.layout.component.IndexedLabel;
import app.forms.graphics.nodes.Size;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.imaging.composite.TreeNode;

public class DivideByZeroException extends SavedStateStep {
   @Override
   protected final void apply(RenderContext context, TreeNode node) {
      IndexedLabel label = Conversions.castNullable(node, IndexedLabel.class);
      if (label != null) {
         // A null label returns before measuring, so the size stays unchanged.
         if (label.getLabel() == null) {
            return;
         }

         FontMetrics2 metrics = ShapeConverter.buildStyle(label.getLayout().getPaint());
         // Only the width grows: the float layout width is added and then truncated, so 10 plus
         // 4.8 gives 14, and the height is kept.
         context.setSettings(new Size((int) (context.getSettings().getWidth() + metrics.createLayout(label.getLabel()).getWidth()), context.getSettings().getHeight()));
         if (label.getIndex() == 3) {
            context.getNodes().addTextLine(" ", metrics, label.getLayout().getPaint().getLabel(), label.getLayout().getPaint().getSampleCount(), label.getLayout().getColor(), false);
         }
      }

   }

   public DivideByZeroException() {
   }
}
