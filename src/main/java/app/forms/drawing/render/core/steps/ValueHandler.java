package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.layout.component.ElementContext;

/**
 * Handler for value elements that passes their box to the node set.
 */
public class ValueHandler extends BoundedChainStep {
    /**
     * Applies the element's box to the node set.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void layoutChildren(RenderContext context, TreeNode node) {
        // Any node that is not an ElementContext is skipped, so the node set keeps whatever box
        // was applied before.
        ElementContext value = Conversions.castNullable(node, ElementContext.class);
        if (value == null) {
            return;
        }

        // The whole box is handed to the node set, unlike ConditionHandler, which takes only its
        // location.
        context.getNodes().applyBox(value.getRect());
    }
}
