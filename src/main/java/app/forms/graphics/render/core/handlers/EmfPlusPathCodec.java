/*
 * Adds a rounded rectangle from a float-holding node's style, passing a square size of twice the
 * held value.
 */
package app.forms.graphics.render.core.handlers;

import app.forms.drawing.render.core.steps.BoundedChainStep;
import app.forms.layout.component.FloatHolder;
import app.forms.graphics.nodes.Size;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.imaging.composite.TreeNode;

public class EmfPlusPathCodec extends BoundedChainStep {
   @Override
   protected final void layoutChildren(RenderContext context, TreeNode node) {
      FloatHolder holder = Conversions.castNullable(node, FloatHolder.class);
      if (holder != null) {
         float radius = holder.getValue();
         PathBuilder builder = context.getNodes();
         // A zero value passes a default Size rather than computing one; otherwise the doubled
         // value is truncated, so 2.7 gives 5.4 and a 5 by 5 size.
         if (radius == 0.0F) {
            builder.addRoundedRect(holder.getStyle(), new Size());
         } else {
            builder.addRoundedRect(holder.getStyle(), new Size((int) (holder.getValue() * 2.0F), (int) (holder.getValue() * 2.0F)));
         }

      }
   }

   public EmfPlusPathCodec() {
   }
}
