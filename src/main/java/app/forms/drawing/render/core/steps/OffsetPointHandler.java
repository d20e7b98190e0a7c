/*
 * Moves the builder's placement position and current point to a SingleSlot node's point.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.SingleSlot;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;

public class OffsetPointHandler extends NodeVisitor {

    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        final SingleSlot point = Conversions.castNullable(node, SingleSlot.class);
        if (point == null) {
            return;
        }

        FloatPoint finalPosition = point.getSlot();
        // A disabled slot's point has the placement origin added to it. For example, slot (5, 5)
        // with origin (100, 20) becomes (105, 25).
        if (!point.isEnabled()) {
            finalPosition.setX(finalPosition.getX() + context.getNodes().getPlacement().getOrigin().getX());
            finalPosition.setY(finalPosition.getY() + context.getNodes().getPlacement().getOrigin().getY());
        }
        // The placement position and the current point receive the same point object.
        context.getNodes().getPlacement().setPosition(finalPosition);
        context.getNodes().setCurrentPoint(finalPosition);
    }

}
