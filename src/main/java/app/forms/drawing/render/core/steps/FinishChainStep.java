/*
 * Closes the current batch for a default node and flushes according to the context's enabled and
 * done flags. It then marks the context disabled and done and opens a new batch.
 */
package app.forms.drawing.render.core.steps;

import app.forms.layout.component.DefaultNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public class FinishChainStep extends NodeVisitor {
    @Override
    protected final void visitNode(RenderContext rctx, TreeNode node) {
        if (Conversions.castNullable(node,DefaultNode.class) == null)
        { return; }

        rctx.getNodes().endBatch();

        // Enabled and done flushes everything, and enabled but not done flushes the open path.
        // Disabled but done flushes pending work, and otherwise nothing is flushed.
        if (rctx.isEnabled()) {
            if (rctx.isDone())
            { rctx.getNodes().flushAll(); }
            else
            { rctx.getNodes().flushOpenPath(); }
        }
        else if (rctx.isDone()) {
            rctx.getNodes().flushPending();
        }

        rctx.setEnabled(false);
        rctx.setDone(true);

        rctx.getNodes().beginBatch();
    }
}
