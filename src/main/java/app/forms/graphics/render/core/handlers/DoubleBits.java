/*
 * Moves the path origin down by the layout's scaleY on either side of an offset entry for a view
 * node. beforeApply clears the path builder's nodes and shifts the origin; apply records the
 * offset at the shifted origin and shifts again. A node passing through both therefore moves the
 * origin by twice scaleY.
 */
package app.forms.graphics.render.core.handlers;

import app.forms.drawing.render.core.steps.SavedStateStep;
import app.forms.layout.component.EmptyHolder;
import app.forms.layout.component.StyledView;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.drawing.render.core.visitor.AuthParams;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.composite.TreeNode;

public class DoubleBits extends SavedStateStep {
   @Override
   protected final void apply(RenderContext context, TreeNode node) {
      // The node is cast to EmptyHolder, so other StyledView nodes are skipped.
      StyledView view = Conversions.castNullable(node, EmptyHolder.class);
      if (view != null) {
         AuthParams nodes = context.getNodes();
         // The offset (the style's right and bottom insets) is added at the current origin before
         // the gap shift (the bottom margin), so it lands at the
         // pre-gap position.
         nodes.addOffset(nodes.getContext().getOrigin(), view.getLayout().getOffsetX(), view.getLayout().getSkew());
         FloatPoint origin = nodes.getContext().getOrigin();
         // Example: an origin y of 10 with scaleY 5 becomes 15 in beforeApply, the offset is added
         // at 15, and this line leaves y at 20.
         nodes.getContext().setOrigin(new FloatPoint(origin.getX(), origin.getY() + view.getLayout().getScaleY()));
      }
   }

   public DoubleBits() {
   }

   @Override
   protected final void beforeApply(RenderContext context, TreeNode node) {
      StyledView view = Conversions.castNullable(node, EmptyHolder.class);
      if (view != null) {
         AuthParams nodes = context.getNodes();
         nodes.clear();
         FloatPoint origin = nodes.getContext().getOrigin();
         nodes.getContext().setOrigin(new FloatPoint(origin.getX(), origin.getY() + view.getLayout().getScaleY()));
      }
   }
}
