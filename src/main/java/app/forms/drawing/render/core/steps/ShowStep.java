/*
 * Sets the context's enabled flag for any node and calls commitAll on the path builder. It
 * reverses HideStep's change to the flag.
 */
package app.forms.drawing.render.core.steps;

import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public class ShowStep extends NodeVisitor {
    @Override
    protected final void visitNode(RenderContext rctx, TreeNode node) {
        rctx.setEnabled(true);
        rctx.getNodes().commitAll();
    }
}
