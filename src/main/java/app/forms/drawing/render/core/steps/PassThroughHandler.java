package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.drawing.engine.scene.passes.RenderContext;

/**
 * Handler that performs no additional work around nested content.
 */
public class PassThroughHandler extends SavedStateStep {
    /**
     * Performs no work after node contents.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void afterChildren(RenderContext context, TreeNode node) {
    }
}
