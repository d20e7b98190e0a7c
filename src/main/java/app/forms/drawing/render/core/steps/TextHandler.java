package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.styles.TextStyle;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.layout.component.TextItem;

/**
 * Handler for plain text elements that emits rendered output.
 */
public class TextHandler extends NodeVisitor {
    /**
     * Draws the text content with the queued style.
     *
     * @param context render context
     * @param node    current node
     */
    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        // Nodes that are not TextItem instances, or that carry null text, draw nothing and leave
        // the context unchanged.
        TextItem entry = Conversions.castNullable(node, TextItem.class);
        if (entry == null) {
            return;
        }

        if (entry.getText() == null) {
            return;
        }

        // The style comes from the context queue, not the item, so the output depends on the style
        // most recently queued before this node.
        TextStyle style = context.getQueue();
        // The text is read again here instead of reusing the value checked above, so it is assumed
        // to stay the same between the two reads.
        context.getNodes().drawText(
                entry.getText(),
                ShapeConverter.buildStyle(style.getPaint()),
                style.getColor(),
                style.getAlpha(),
                style.getScaleX(),
                context.isActive());
    }
}
