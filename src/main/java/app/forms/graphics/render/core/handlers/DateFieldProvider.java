/*
 * Draws one straight line from the path's current origin to a node's anchor, then moves the origin
 * to that anchor. Flags choose relative or absolute anchor coordinates and whether the line is
 * held horizontal or vertical.
 */
package app.forms.graphics.render.core.handlers;

import app.forms.layout.component.ToggleFlags;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.imaging.composite.TreeNode;

public class DateFieldProvider extends NodeVisitor {
   @Override
   protected final void visitNode(RenderContext context, TreeNode node) {
      ToggleFlags flags = Conversions.castNullable(node, ToggleFlags.class);
      if (flags != null) {
         PathBuilder builder = context.getNodes();
         FloatPoint anchor = flags.getAnchor();
         ShapeNode shape = builder.getContext();
         // relative coordinates are offset by the current origin
         if (!flags.isEnabled()) {
            anchor.setX(anchor.getX() + shape.getOrigin().getX());
            anchor.setY(anchor.getY() + shape.getOrigin().getY());
         }

         // Copying the origin's Y keeps the line horizontal; the isActive branch below does the
         // same for X, so with both flags set the anchor equals the origin and the line has zero
         // length.
         if (flags.isVisible()) {
            anchor.setY(shape.getOrigin().getY());
         }

         if (flags.isActive()) {
            anchor.setX(shape.getOrigin().getX());
         }

         builder.addLine(shape.getOrigin(), anchor);
         shape.setOrigin(anchor);
      }

   }

   public DateFieldProvider() {
   }
}
