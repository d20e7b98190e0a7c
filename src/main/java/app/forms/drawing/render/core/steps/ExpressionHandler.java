package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.layout.component.DefaultSlotArray;
import app.forms.layout.component.SlotArray;

/**
 * Handler that passes an element's slots to the node set.
 */
public class ExpressionHandler extends BoundedChainStep {
    /**
     * Applies the expression's slots to the node set.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void layoutChildren(RenderContext context, TreeNode node) {
        // The cast targets the concrete DefaultSlotArray, so other SlotArray implementations are
        // skipped here; LayerHandler accepts any SlotArray.
        SlotArray expression = Conversions.castNullable(node, DefaultSlotArray.class);
        if (expression == null) {
            return;
        }

        // Uses applySlots; LayerHandler passes slots through applyLayerSlots instead, so the two
        // handlers are not interchangeable.
        context.getNodes().applySlots(expression.getSlots());
    }
}
