package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.layout.component.ElementContext;
import app.forms.engine.elements.FontCacheEntry;

/**
 * Handler that moves the cursor to the element's box.
 */
public class ConditionHandler extends BoundedChainStep {
    /**
     * Moves the cursor to the location of the element's box.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void layoutChildren(RenderContext context, TreeNode node) {
        // Only nodes that cast to FontCacheEntry are handled; any other node type, even another
        // ElementContext, leaves the cursor untouched.
        ElementContext condition = Conversions.castNullable(node, FontCacheEntry.class);
        if (condition == null) {
            return;
        }

        // Only the box location is used; the cursor moves to the box origin and the box size is
        // ignored here.
        context.getNodes().getCursor().setPosition(condition.getRect().getLocation());
    }
}
