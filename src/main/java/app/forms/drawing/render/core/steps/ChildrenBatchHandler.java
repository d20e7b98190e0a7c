/*
 * Renders the children of a NodeArrayHolder as one batch on the context's node builder. Each child
 * goes to the handler the registry finds for it, between beginBatch and endBatch. A null or empty
 * child array adds nothing. After the loop, the context's enabled flag decides between a full
 * flush and a flush of only pending work.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.ComponentBase;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.odf.convert.drawing.classmap.ElementHandlerRegistry;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.common.lang.base.types.Conversions;

public class ChildrenBatchHandler extends NodeVisitor {

    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        final NodeArrayHolder command = Conversions.castNullable(node, NodeArrayHolder.class);
        if (command == null) {
            return;
        }

        final ComponentBase[] nodes = command.getChildArray();
        if (nodes == null || nodes.length == 0) {
            return;
        }

        context.getNodes().beginBatch();
        // The flag is cleared before the children run, so isEnabled after the loop reflects only
        // what their handlers set.
        context.setEnabled(false);
        for (final ComponentBase component : nodes) {
            ElementHandlerRegistry.findHandler(component).visit(context, component);
        }
        context.getNodes().endBatch();

        // When enabled, the queue's paint label is set as the font before the full flush, but only
        // if both the queue and its paint exist. Otherwise only pending work is flushed.
        if (context.isEnabled()) {
            if (context.getQueue() != null && context.getQueue().getPaint() != null) {
                context.getNodes().setFont(context.getQueue().getPaint().getLabel());
            }
            context.getNodes().flushAll();
            return;
        }
        context.getNodes().flushPending();
    }
}
