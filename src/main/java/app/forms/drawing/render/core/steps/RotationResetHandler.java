/*
 * For any node, whatever its type, resets the builder's placement position to the point of the
 * context's config rectangle. The node is never inspected.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;

public class RotationResetHandler extends NodeVisitor {

    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        context.getNodes().getPlacement().setPosition(context.getConfig().toPoint());
    }

}
