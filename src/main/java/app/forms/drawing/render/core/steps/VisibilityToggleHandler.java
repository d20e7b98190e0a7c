package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.ToggleState;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.drawing.render.core.visitor.AuthParams;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;

/**
 * Turns a ToggleState layer into a path segment: a line to the target when isLineSegment is true,
 * otherwise a move with no stroke.
 */
public class VisibilityToggleHandler extends NodeVisitor {

    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        final ToggleState command = Conversions.castNullable(node, ToggleState.class);
        if (command == null) {
            return;
        }

        final boolean open = command.isLineSegment();
        final AuthParams operation = context.getNodes();

        final FloatPoint goal = command.getTarget();
        if (open) {
            operation.lineTo(goal);
        } else {
            operation.moveTo(goal);
        }
    }
}
