/*
 * Serves as the base for steps that apply a node's own layout style during the visit and restore
 * the earlier style afterwards. visitNode saves the context's queued style and installs the node's
 * style. It copies that style's gradient, effect, paint and color to the path builder, then calls
 * apply. afterChildren calls beforeApply and then puts the saved style back in the same way.
 */
package app.forms.drawing.render.core.steps;

import app.forms.engine.styles.TextStyle;
import app.forms.layout.component.StyledView;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.render.core.visitor.AuthParams;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public abstract class SavedStateStep extends NodeVisitor {
    // style that was active before this node's own style was applied
    private TextStyle savedState;

    private static void copyState(AuthParams ap, TextStyle cs) {
        // A null style leaves the builder's values unchanged.
        if (cs == null)
        { return; }

        ap.setGradient(cs.getGradient());
        ap.setEffect(cs.getEffect());
        ap.setPaint(cs.getPaint());
        ap.setColor(cs.getColor());
    }

    @Override
    protected void afterChildren(RenderContext rctx, TreeNode node) {
        beforeApply(rctx,node);

        // savedState is an instance field that is set only when a node has a layout style, so this
        // restores whatever the latest such visit stored.
        if (savedState == null)
        { return; }

        copyState(rctx.getNodes(),savedState);
        rctx.setQueue(savedState);
    }

    @Override
    protected final void visitNode(RenderContext rctx, TreeNode node) {
        StyledView pnode = Conversions.castNullable(node,StyledView.class);
        if (pnode == null)
        { return; }

        TextStyle cstyle = pnode.getLayout();

        if (cstyle != null) {
            savedState = rctx.getQueue();

            rctx.setQueue(cstyle);
            copyState(rctx.getNodes(),cstyle);
        }

        apply(rctx,node);
    }

    protected void beforeApply(RenderContext rctx, TreeNode node) {

    }

    /**
     * Runs after the node's own style is applied and before its children; does nothing unless a
     * handler draws the node here.
     */
    protected void apply(RenderContext rctx, TreeNode node) {

    }
}
