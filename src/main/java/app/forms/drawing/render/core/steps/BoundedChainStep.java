/*
 * Builds the inset stage shared by chain steps. For a styled node with a layout style, it derives
 * an inner rectangle from the style bounds and makes it the context config. It then moves the path
 * origin to the style's point, resets settings, adds a bordered rectangle and hands the node to
 * the subclass's layoutChildren. beforeApply, which SavedStateStep.afterChildren calls, commits
 * the style.
 */
package app.forms.drawing.render.core.steps;

import app.forms.layout.component.StyledView;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.graphics.nodes.Size;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public abstract class BoundedChainStep extends SavedStateStep {
    @Override
    protected final void apply(RenderContext rctx, TreeNode node) {
        StyledView pnode = Conversions.castNullable(node,StyledView.class);
        if (pnode == null)
        { return; }

        if (pnode.getLayout() != null) {
            // Top comes from line height and left from text size, while bottom and right are
            // subtracted only from width and height.
            float top = pnode.getLayout().getLineHeight();
            float left = pnode.getLayout().getTextSize();
            float bottom = pnode.getLayout().getOffsetX();
            float right = pnode.getLayout().getSkew();

            // inner rectangle, inset from the style bounds by the four layout values
            FloatRectangle csrect = new FloatRectangle(
                    pnode.getStyle().getLeft() + left,
                    pnode.getStyle().getTop() + top,
                    pnode.getStyle().getWidth() - (left + bottom),
                    pnode.getStyle().getHeight() - (top + right));

            // For example, a style at (10,20) of size 100x50 with left 5, top 2, bottom 3 and
            // right 4 gives a rectangle at (15,22) of size 92x44.
            rctx.setConfig(csrect);
            rctx.getNodes().getContext().setOrigin(pnode.getStyle().toPoint());

            rctx.setSettings(new Size());

            rctx.getNodes().addBorderedRect(pnode.getStyle(), csrect,
                    pnode.getLayout().getFlags(), pnode.getLayout().getBounds());
        }

        // layoutChildren runs even without a layout style, so subclasses then draw with no inset
        // rectangle or border.
        layoutChildren(rctx,node);
    }

    protected abstract void layoutChildren(RenderContext rctx, TreeNode node);

    @Override
    protected final void beforeApply(RenderContext rctx, TreeNode node) {
        StyledView pnode = Conversions.castNullable(node,StyledView.class);
        if (pnode == null)
        { return; }

        if (pnode.getLayout() != null) {
            rctx.getNodes().commitStyle();
        }
    }
}
