/*
 * Clears the context's enabled flag for any node, without checking its type; ShowStep sets the
 * flag again.
 */
package app.forms.drawing.render.core.steps;

import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public class HideStep extends NodeVisitor {
    @Override
    protected final void visitNode(RenderContext rctx, TreeNode node) {
        rctx.setEnabled(false);
    }
}
