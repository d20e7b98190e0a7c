package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;

/**
 * Visitor that clears the done flag of the render context.
 */
public class DisableHandler extends NodeVisitor {
    /**
     * Clears the completion flag for the current context.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        // Runs for every node passed in, whatever its type, so the done flag is cleared
        // unconditionally.
        context.setDone(false);
    }
}
