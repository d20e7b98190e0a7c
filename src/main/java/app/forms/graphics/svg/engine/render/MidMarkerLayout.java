package app.forms.graphics.svg.engine.render;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

/**
 * Places the marker-mid instances, one per interior vertex of a path, each rotated and scaled like
 * the start and end markers.
 */
final class MidMarkerLayout extends MarkerRenderer {
    @Override
    protected final String getMarkerProperty() {
        return "marker-mid";
    }

    @Override
    protected final void transformVertices(ShapeElement markerElement, FloatPoint[] points,
            ResizableList<ShapeElement>[] prototypes,
            ResizableList<AffineMatrix>[] instanceMatrices) {
        // Creates one fewer instance than placeMarkers needs (length minus 3, not minus 2); the
        // count check there only throws when instances fall short, so with 5 points, 2 instances
        // are made here and 3 are demanded.
        int markerCount = points.length - 3;

        if (markerCount > 0) {
            for (int index = 0; index < markerCount; index++) {
                ShapeElement instance = new ShapeElement();
                instance.setSink(new AffineMatrix());

                // Only the first list of prototypes and matrices receives mid instances, and each
                // matrix entry is taken from the instance just built, so the two lists stay
                // index-aligned.
                prototypes[0].addItem(instance);
                instanceMatrices[0].addItem(instance.getImage());

                markerElement.addChild(instance);
            }
        }
    }

    @Override
    protected final void placeMarkers(FloatPoint[] points, float viewBoxWidth,
            float viewBoxHeight, ResizableList<AffineMatrix> instances, float orientAngle, boolean isAutoOrient,
            float strokeWidth) {
        int pointCount = points.length;

        int instanceCount = instances.size();
        int markerCount = pointCount - 2;

        // Fewer than 3 points leaves no interior vertex; the check precedes the loop so
        // points[index + 1] never runs past the end.
        if (pointCount < 3) {
            throw new ArgumentException("Invalid count of path points. Must be at least 3 points.");
        }

        // Extra matrices are tolerated and left untouched; only a shortfall throws.
        if (instanceCount < markerCount) {
            throw new ArgumentException(StringUtils2.format(
                "Invalid count of transform matrices. The count of transform matrices must be equal to {0}.",
                markerCount));
        }

        // index walks interior vertices 1..length-2, and matrix index - 1 pairs with vertex index,
        // so a 4-point path fills matrices 0 and 1.
        for (int index = 1; index <= markerCount; index++) {
            AffineMatrix matrix = instances.get(index - 1);

            FloatPoint point1 = points[index - 1];
            FloatPoint point2 = points[index];
            FloatPoint point3 = points[index + 1];

            float angle;
            if (isAutoOrient) {
                float prevDeltaX = point3.getX() - point2.getX();
                float prevDeltaY = point3.getY() - point2.getY();
                float nextAngle = (float) (MathUtils.atan2(prevDeltaY, prevDeltaX) * 180.0 / Math.PI);

                float nextDeltaX = point2.getX() - point1.getX();
                float nextDeltaY = point2.getY() - point1.getY();
                float currentAngle = (float) (MathUtils.atan2(nextDeltaY, nextDeltaX) * 180.0 / Math.PI);

                // Halves the difference between the outgoing and incoming segment angles rather
                // than averaging them, so a straight run (both 30°) gives 0°, not 30°.
                angle = (nextAngle - currentAngle) * 0.5f;
            } else {
                angle = orientAngle;
            }

            // The order translate, rotate, scale, translate is what each marker layout shares;
            // changing it moves where the viewBox offset and stroke scale apply.
            matrix.setTranslate(point2.getX(), point2.getY());
            matrix.rotate(angle, 0);
            matrix.setScale(strokeWidth, strokeWidth);
            matrix.setTranslate(viewBoxWidth, viewBoxHeight);
        }
    }
}
