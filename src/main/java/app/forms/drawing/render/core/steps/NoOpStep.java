package app.forms.drawing.render.core.steps;

import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

/**
 * A step that draws nothing itself; only the style saving and
 * restoring of SavedStateStep takes place.
 */
public class NoOpStep extends SavedStateStep {
    /**
     * Nothing to draw; the saved style is still restored after the children.
     */
    @Override
    protected final void apply(RenderContext rctx, TreeNode node) {
        // noop;
    }
}
