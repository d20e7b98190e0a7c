/*
 * Draws a rounded rectangle described by a Bounds state and, when the state's margin is non-zero,
 * rotates it about its centre by pushing a rotation child node around the shape.
 */
package lib.core.imaging.formats.rendering.engine.markers;

import app.forms.core.media.model.Bounds;
import com.privetor.render.core.internal.drawing.renderers.BaseRenderer;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import app.forms.engine.drawing.impl.util.AngleUtil;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.runtime.system.core.drawing.PointF;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.graphics.nodes.Size;

public class ShapeRenderer extends BaseRenderer<Bounds> {
    public ShapeRenderer(Bounds state) {
        super(state);
    }

    @Override
    public void renderInto(DocumentRenderer doc) {
        // The rectangle is centred on (getTop, getBottom) with width getLeft and height
        // getSpacing; top 10 and left 4 give x = 10 - 2 = 8.
        FloatRectangle bounds = new FloatRectangle(state.getTop() - state.getLeft() / 2f, state.getBottom() - state.getSpacing()/2f,  state.getLeft(), state.getSpacing());
        Size radius;
        // A non-positive getRight yields Size.zero(), giving square corners.
        if(state.getRight() > 0.0f) {
            radius = new Size(state.getRight(), state.getRight());
        } else {
            radius = Size.zero();
        }
        doc.setBounds(bounds);
        if(state.getMargin() == 0.0f) {
            doc.addRoundedRect(bounds, radius);
        } else {
            AffineMatrix matrix = new AffineMatrix();
            // getMargin is converted to degrees, and the pivot is the point the rectangle is
            // centred on, so the shape turns in place.
            matrix.rotateAboutPoint((float) AngleUtil.toDegrees(state.getMargin()), new PointF(state.getTop(), state.getBottom()), 1);
            doc.addChildNode(matrix);
            doc.addRoundedRect(bounds, radius);
            doc.updateChildren();
        }
    }
}
