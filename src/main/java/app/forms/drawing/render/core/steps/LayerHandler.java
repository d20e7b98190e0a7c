package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.layout.component.SlotArray;

/**
 * Handler for layered elements.
 */
public class LayerHandler extends BoundedChainStep {
    /**
     * Applies the layer's slots to the node set.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void layoutChildren(RenderContext context, TreeNode node) {
        // Accepts any SlotArray implementation, including the DefaultSlotArray that
        // ExpressionHandler also matches.
        SlotArray layer = Conversions.castNullable(node, SlotArray.class);
        if (layer == null) {
            return;
        }

        context.getNodes().applyLayerSlots(layer.getSlots());
    }
}
