/*
 * Builds the shape's line paths, with the ends pulled in by marker-sized offsets, and adds them to
 * the renderer, setting the bounds from the tail group. Then, for each marker the typeface
 * defines, it pushes a matrix that places and rotates the marker at the first or last point and
 * draws it through drawEndMarkers.
 */
package lib.core.imaging.formats.rendering.engine.markers;

import app.forms.core.media.model.ElementList;
import app.forms.core.media.model.FloatValueNode;
import app.forms.core.media.model.DctTransform;
import imaging.internal.core.formats.model.GraphicsState;
import com.privetor.render.core.internal.drawing.renderers.BaseRenderer;
import com.privetor.render.core.internal.drawing.renderers.DocumentRenderer;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.engine.drawing.impl.util.AngleUtil;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.engine.drawing.model.shapes.ElementContext;
import app.forms.common.runtime.interop.system.core.MathUtils;

// 形状标记绘制
public class ShapeMarkerPainter extends BaseRenderer<ElementList> {
    public ShapeMarkerPainter(ElementList state) {
        super(state);
    }


    /**
     * Marker paths are built without offsets. Tail subpaths are filled with a solid brush and head
     * subpaths are stroked with a pen of penWidth, both in the typeface target color mapped
     * through the node map. clearStyles runs first so no style carries over.
     */
    private static void drawEndMarkers(DocumentRenderer renderer, FloatValueNode marker, float penWidth) {
        // build path datas
        PathMarkerBuilder pathBuilder = new PathMarkerBuilder(marker, 0, 0);
        pathBuilder.buildPaths();
        if (pathBuilder.getTailPath() != null) {
            renderer.clearStyles();
            renderer.setLineStyle(new SolidBrush(renderer.getNodeMap().convert(renderer.getTypeface().getTarget())));
            renderer.addToContainer(pathBuilder.getTailPath());
        }
        if (pathBuilder.getHeadPath() != null) {
            renderer.clearStyles();
            renderer.setTextStyle(new Pen(renderer.getNodeMap().convert(renderer.getTypeface().getTarget()), penWidth));
            renderer.addToContainer(pathBuilder.getHeadPath());
        }
    }

    @Override
    public void renderInto(DocumentRenderer renderer) {
        GraphicsState scheme = renderer.getTypeface();
        float width = 0;
        float height = 0;
        if (scheme != null) {
            // With ratio 0.5 the pen width is 1, so a primary value of 3 gives a start offset of 3
            // units.
            float penWidth = scheme.getRatio() * 2;
            // Getting the width and height of markers
            if (scheme.getPrimary() != null)
                width = penWidth * scheme.getPrimary().getValue();
            if (scheme.getSecondary() != null)
                height = penWidth * scheme.getSecondary().getValue();
        }
        // build path datas
        PathMarkerBuilder pathBuilder = new PathMarkerBuilder(state, width, height);
        pathBuilder.buildPaths();
        if (pathBuilder.getTailPath() != null) {
            // Bounds come only from the tail group, so a shape with only head subpaths gets empty
            // bounds.
            FloatRectangle pathBounds = new ElementContext().begin(pathBuilder.getTailPath());
            renderer.setBounds(new app.forms.imaging.drawing.FloatRectangle(pathBounds.getX(), pathBounds.getY(), pathBounds.getWidth(), pathBounds.getHeight()));
            renderer.addToContainer(pathBuilder.getTailPath());
        } else {
            renderer.setBounds(app.forms.imaging.drawing.FloatRectangle.empty());
        }
        if (pathBuilder.getHeadPath() != null)
            renderer.addToContainer(pathBuilder.getHeadPath());
        // render start and end markers
        DctTransform[] points = state.getElements();
        // At least two points are needed, because each marker's direction comes from a pair of
        // neighbouring points, with getWeight and getAngle used as the two coordinates.
        if (renderer.getTypeface() != null && points.length >= 2) {
            float penWidth = renderer.getTypeface().getRatio() * 2;
            float radius = renderer.getLineHeight();
            DctTransform pt1;
            DctTransform pt0;
            float dx;
            float dy;
            double angle;
            AffineMatrix ctm;
            if (renderer.getTypeface().getPrimary() != null) {
                pt0 = points[0];
                pt1 = points[1];
                // The direction runs from the second point back to the first. For pt0 (0,0) and
                // pt1 (10,0), dx is -10 and dy is 0, so atan2 gives pi, which is 180 degrees.
                dx = pt0.getWeight() - pt1.getWeight();
                dy = pt0.getAngle() - pt1.getAngle();
                angle = MathUtils.atan2(dy, dx);
                ctm = new AffineMatrix();
                // The start marker's matrix negates the y scale while the end marker's keeps it
                // positive, so the two markers are mirrored relative to each other.
                ctm.scale(penWidth, -penWidth, 1);
                ctm.rotate((float)AngleUtil.toDegrees(angle), 1);
                ctm.translate(pt0.getWeight(), pt0.getAngle(), 1);
                renderer.addChildNode(ctm);
                // The line height is divided by penWidth to counter the penWidth scale in ctm.
                drawEndMarkers(renderer, renderer.getTypeface().getPrimary(), radius / penWidth);
                // Pairs with the addChildNode above so the marker matrix does not leak into later
                // drawing.
                renderer.updateChildren();
            }
            if (renderer.getTypeface().getSecondary() != null) {
                int pointCount = points.length;
                // The end marker uses the last point as pt0 and the one before it as pt1, so its
                // angle points out past the line's end.
                pt0 = points[pointCount - 1];
                pt1 = points[pointCount - 2];
                dx = pt0.getWeight() - pt1.getWeight();
                dy = pt0.getAngle() - pt1.getAngle();
                angle = MathUtils.atan2(dy, dx);
                ctm = new AffineMatrix();
                ctm.scale(penWidth, penWidth, 1);
                ctm.rotate((float)AngleUtil.toDegrees(angle), 1);
                ctm.translate(pt0.getWeight(), pt0.getAngle(), 1);
                renderer.addChildNode(ctm);
                drawEndMarkers(renderer, renderer.getTypeface().getSecondary(), radius / penWidth);
                renderer.updateChildren();
            }
        }
    }
}
