/*
 * Turns the sides of an arrow outline into geometry. resolve reads the outline's endpoints and the
 * context margin, then either traces an arrowhead path into the outline through fillSegment or
 * stores a computed corner on the context. Two ArrowheadLayout objects built from separate deform
 * values serve the left/top side (xPath) and the right/bottom side (yPath). fillSegment builds a
 * cursor over the layout and walks its path in the direction the cursor reports. It replays each
 * item into a TextPainter, which shifts the points by the anchor and appends them to the outline.
 */
package app.forms.imaging.internal.engine.resolvers;

import app.forms.engine.imaging.impl.core.arrowhead.ArrowheadLayout;
import app.forms.engine.imaging.impl.core.arrowhead.ArrowheadPathCursor;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.engine.imaging.impl.core.path.Path2;
import app.forms.engine.imaging.impl.core.path.PathItem;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.engine.shapes.ArrowContext;
import app.forms.imaging.internal.engine.shapes.Endpoints;
import app.forms.imaging.internal.engine.shapes.Outline;

import java.awt.geom.AffineTransform;
import java.util.Iterator;

public class TextRenderer extends RenderHelper {
    private final ArrowheadLayout xPath;
    private final ArrowheadLayout yPath;

    /**
     * Both layouts share the same external transform and differ only in their deform value.
     */
    public TextRenderer(float deformX, float deformY, AffineTransform external) {
        this.xPath = new ArrowheadLayout(deformX, external);
        this.yPath = new ArrowheadLayout(deformY, external);
    }

    private void fillSegment(ArrowheadLayout layout,
                             Outline target,
                             ArrowContext shape,
                             float anchorX, float anchorY,
                             float from1X, float from1Y,
                             float to1X, float to1Y,
                             boolean reversed, boolean sourceSide) {
        // A segment whose from and to points coincide within 1e-05 adds nothing to the outline.
        if (CurveMath.withinTolerance(from1X, from1Y, to1X, to1Y, 1e-05F))
            return;
        ArrowheadPathCursor cursor = new ArrowheadPathCursor(layout, from1X, from1Y, to1X, to1Y, sourceSide);
        // The cursor decides the direction. When it reports reversed, items are replayed from the
        // end, so the segment is added in the opposite order.
        boolean reverseOrder = cursor.isReversed();
        Path2 path = cursor.getPath();
        // The reversed argument becomes the painter's mirrored flag, which is passed with every
        // line, quad and cubic it adds.
        TextPainter recipient = new TextPainter(this, target, shape, anchorX, anchorY, reversed);
        Iterator<PathItem> elements = reverseOrder ? path.reverseIterator() : path.iterator();
        while (elements.hasNext())
            elements.next().dispatchTo(recipient);
    }

    @Override
    public void resolve(Outline outline, ArrowContext context, FloatPoint nub0, MarginBox from, boolean upPointing) {
        Endpoints path = outline.getEndpoints();
        // nub0X/nub0Y come from the outline's end point, while nub1X/nub1Y come from the nub0
        // argument. computeCorner receives them in that order.
        float nub0X = path.end.getX();
        float nub0Y = path.end.getY();
        float nub1X = nub0.getX();
        float nub1Y = nub0.getY();
        float from0X = path.start.getX();
        float from0Y = path.start.getY();
        // to is the context's own margin and from is the argument margin. Each segment runs from
        // the to point to the from point on the same side.
        MarginBox to = context.margin;
        // A reversed outline yields exactly one segment, chosen by startSide alone, and no corner
        // is stored on the context.
        if (outline.isReversed()) {
            if (isEdgeSide(context.startSide, upPointing)) {
                fillSegment(
                        this.xPath,
                        outline,
                        context,
                        from0X, from0Y,
                        to.left, to.top,
                        from.left, from.top,
                        false,
                        upPointing
                );
            }
            else {
                fillSegment(
                        this.yPath,
                        outline,
                        context,
                        from0X, from0Y,
                        to.right, to.bottom,
                        from.right, from.bottom,
                        true,
                        upPointing
                );
            }
        }
        else {
            // When the start side is the edge side, it gets the xPath segment over the left/top
            // margin coordinates, with mirrored set to false.
            if (isEdgeSide(context.startSide, upPointing)) {
                fillSegment(
                        this.xPath,
                        outline,
                        context,
                        from0X, from0Y,
                        to.left, to.top,
                        from.left, from.top,
                        false,
                        upPointing
                );
            }
            else {
                // Otherwise the start gets a sharp corner from the left/top offsets, and that
                // single point serves as both the outer and the inner corner.
                context.startCornerOuter = context.startCornerInner =
                        computeCorner(
                                from0X, from0Y,
                                nub0X, nub0Y,
                                nub1X, nub1Y,
                                to.left, to.top,
                                from.left, from.top
                        );
            }
            // The end side is tested on its own, so the two sides may yield two segments, two
            // corners, or one of each.
            if (isEdgeSide(context.endSide, upPointing)) {
                fillSegment(
                        this.yPath,
                        outline,
                        context,
                        from0X, from0Y,
                        to.right, to.bottom,
                        from.right, from.bottom,
                        true,
                        upPointing
                );
            }
            else {
                // The end corner uses the right/bottom offsets and is again stored as both the
                // outer and the inner corner.
                context.endCornerOuter = context.endCornerInner =
                        computeCorner(
                                from0X, from0Y,
                                nub0X, nub0Y,
                                nub1X, nub1Y,
                                to.right, to.bottom,
                                from.right, from.bottom
                        );
            }
        }
    }


}
