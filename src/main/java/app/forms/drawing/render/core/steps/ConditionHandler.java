package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.layout.component.EmptyRoot;
import app.forms.layout.component.StyledView;
import app.forms.core.drawing.internal.impl.helpers.Converters;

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
        // Only nodes that cast to EmptyRoot (the element the registry sends here) are handled; any
        // other node type, even another StyledView, leaves the cursor untouched.
        StyledView condition = Conversions.castNullable(node, EmptyRoot.class);
        if (condition == null) {
            return;
        }

        // Only the box location is used; the cursor moves to the box origin and the box size is
        // ignored here.
        context.getNodes().getCursor().setPosition(Converters.toFloatPoint(condition.getStyle().toPoint()));
    }
}
