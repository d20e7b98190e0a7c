package app.forms.drawing.render.core.steps;

import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.styles.TextStyle;
import app.forms.imaging.composite.TreeNode;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.layout.component.NamedLabel;

/**
 * Handler for forward labels that applies their style.
 */
public class ForwardHandler extends SavedStateStep {
    /**
     * Advances the cursor by the label style's horizontal scale, applies the style
     * and draws the label text when present.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void afterChildren(RenderContext context, TreeNode node) {
        // Runs after the children, so the cursor shift below takes effect only once nested content
        // has been processed.
        NamedLabel forwardLabel = Conversions.castNullable(node, NamedLabel.class);
        if (forwardLabel == null) {
            return;
        }

        FloatPoint position = context.getNodes().getCursor().getPosition();

        // The cursor advances by the style's horizontal scale before drawing; with x at 10 and a
        // scale of 2, the text starts at x 12.
        TextStyle appliedStyle = forwardLabel.getLayout();
        context.getNodes().getCursor()
                .setPosition(new FloatPoint(position.getX() + appliedStyle.getScaleX(), position.getY()));

        // The style is applied and the cursor moved even when the label has no text, so a textless
        // label still shifts later content.
        context.setQueue(appliedStyle);

        String displayText = forwardLabel.getText();
        if (displayText == null) {
            return;
        }

        // Draws with the label's own style rather than the queued style that TextHandler uses.
        context.getNodes().drawText(
                displayText,
                ShapeConverter.buildStyle(appliedStyle.getPaint()),
                appliedStyle.getColor(),
                appliedStyle.getAlpha(),
                appliedStyle.getScaleX(),
                context.isActive());
    }
}
