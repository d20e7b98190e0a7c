/*
 * In its layoutChildren phase, renders the nodes of an ArrayLabel as one batch, sending each node
 * to the handler the registry finds for it. A missing ArrayLabel, or a null or empty node array,
 * produces no output. It follows the same batch-and-flush order as ChildrenBatchHandler but sets
 * no font before the full flush.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.ArrayLabel;
import app.forms.layout.component.ComponentBase;
import app.forms.odf.convert.drawing.classmap.ElementHandlerRegistry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;

public class GroupApplyHandler extends BoundedChainStep {

    @Override
    protected final void layoutChildren(final RenderContext context, final TreeNode node) {
        final ArrayLabel command = Conversions.castNullable(node, ArrayLabel.class);
        if (command == null) {
            return;
        }

        if (command.getNodes() == null || command.getNodes().length == 0) {
            return;
        }

        context.getNodes().beginBatch();

        // Cleared before dispatch. If it is still false after the loop, only pending work is
        // flushed; otherwise everything is flushed.
        context.setEnabled(false);
        final ComponentBase[] nodes = command.getNodes();
        for (final ComponentBase component : nodes) {
            ElementHandlerRegistry.findHandler(component).visit(context, component);
        }
        context.getNodes().endBatch();

        if (context.isEnabled()) {
            context.getNodes().flushAll();
            return;
        }
        context.getNodes().flushPending();
    }
}
