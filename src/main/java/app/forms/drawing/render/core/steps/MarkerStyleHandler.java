/*
 * Turns a SnapshotState node into an arc segment on the context's node builder. The arc is bounded
 * by a rectangle from the anchor point to the cursor and uses the focus and pivot points. The
 * builder's transform is then set from the pivot.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.SnapshotState;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.drawing.render.core.visitor.AuthParams;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;

public class MarkerStyleHandler extends NodeVisitor {

    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        final SnapshotState command = Conversions.castNullable(node, SnapshotState.class);
        if (command == null) {
            return;
        }

        final Rect2 bounds = new Rect2();
        bounds.setLocation(Point2.fromPlain(command.getAnchor()));
        // Right and bottom are the cursor coordinates rounded half to even, then converted to int.
        // So 2.5 becomes 2 and 3.5 becomes 4.
        bounds.setRight(Conversions.doubleToInt(MathUtils.roundHalfEven(command.getCursor().getX())));
        bounds.setBottom(Conversions.doubleToInt(MathUtils.roundHalfEven(command.getCursor().getY())));

        final AuthParams operation = context.getNodes();
        // The placement mode is 2 for a dirty node and 1 otherwise, and it is set before the arc
        // is added.
        operation.getPlacement().setMode(command.isDirty() ? 2 : 1);

        operation.addArcSegment(bounds, Point2.fromPlain(command.getFocus()), Point2.fromPlain(command.getPivot()));
        // The transform takes the pivot as returned by getPivot, while the arc received it
        // converted by Point2.fromPlain.
        operation.setTransform(command.getPivot());
    }
}
