/*
 * For a ByteBlob node whose data is not null, adds that data as image data to the context's node
 * builder, placed at the context's config rectangle. Any other node type, or a blob with null
 * data, adds nothing.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.ByteBlob;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;

public class AnchorSetHandler extends NodeVisitor {

    @Override
    protected final void visitNode(RenderContext context, TreeNode node) {
        final ByteBlob command = Conversions.castNullable(node, ByteBlob.class);
        if (command == null) {
            return;
        }

        if (command.getData() != null) {
            final FloatRectangle bounds = context.getConfig();
            final FloatPoint point = bounds.toPoint();
            // A new rectangle is built from the config's point and size, so the image covers the
            // same area as the config bounds.
            context.getNodes().addImageData(new FloatRectangle(point, bounds.toSize()), command.getData());
        }
    }

}
