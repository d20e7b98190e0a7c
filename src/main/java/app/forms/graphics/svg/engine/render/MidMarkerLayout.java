/*
 * Handles marker-mid, which places one marker per interior path vertex. transformVertices adds
 * extra ShapeElement children, each with a new AffineMatrix, appending each element to
 * prototypes[0] and its image to instanceMatrices[0] in the same order so the two lists stay
 * aligned. placeMarkers then fills matrix index-1 for vertex points[index]. It translates the
 * matrix to that vertex, rotates it by the mean direction of the two neighboring segments or by
 * the fixed orient angle, scales it by the stroke width and translates it by the viewBox size.
 */
package app.forms.graphics.svg.engine.render;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.collections.ResizableList;

final class MidMarkerLayout extends MarkerRenderer {
    @Override
    protected final String getMarkerProperty() {
        return "marker-mid";
    }

    @Override
    protected final void transformVertices(ShapeElement markerElement, FloatPoint[] points,
            ResizableList<ShapeElement>[] prototypes,
            ResizableList<AffineMatrix>[] instanceMatrices) {
        // renderMarkers already holds the first instance, so length minus 3 more make one per
        // interior vertex (length minus 2): with 5 points, 1 + 2 instances for the 3 demanded.
        int markerCount = points.length - 3;

        // Paths of three or fewer points add no instances here.
        if (markerCount > 0) {
            for (int index = 0; index < markerCount; index++) {
                ShapeElement instance = new ShapeElement();
                instance.setSink(new AffineMatrix());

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

        // With fewer than 3 points there is no interior vertex.
        if (pointCount < 3) {
            throw new ArgumentException("Invalid count of path points. Must be at least 3 points.");
        }

        // Extra matrices are allowed; any past markerCount are left unchanged.
        if (instanceCount < markerCount) {
            throw new ArgumentException(StringUtils2.format(
                "Invalid count of transform matrices. The count of transform matrices must be equal to {0}.",
                markerCount));
        }

        // index runs from 1 to markerCount, so point2 covers points[1] to points[length-2], each
        // with a neighbor on both sides.
        for (int index = 1; index <= markerCount; index++) {
            AffineMatrix matrix = instances.get(index - 1);

            FloatPoint point1 = points[index - 1];
            FloatPoint point2 = points[index];
            FloatPoint point3 = points[index + 1];

            float angle;
            if (isAutoOrient) {
                // nextAngle is the direction from point2 to point3, and currentAngle is the
                // direction from point1 to point2.
                float prevDeltaX = point3.getX() - point2.getX();
                float prevDeltaY = point3.getY() - point2.getY();
                float nextAngle = (float) (MathUtils.atan2(prevDeltaY, prevDeltaX) * 180.0 / Math.PI);

                float nextDeltaX = point2.getX() - point1.getX();
                float nextDeltaY = point2.getY() - point1.getY();
                float currentAngle = (float) (MathUtils.atan2(nextDeltaY, nextDeltaX) * 180.0 / Math.PI);

                // Averages the outgoing and incoming segment angles, so a straight run (both
                // 30°) gives 30°; across the ±180° seam the mean is turned by 180° to bisect.
                angle = (nextAngle + currentAngle) * 0.5f;
                // For example, 170 and -170 degrees average to 0 but differ by 340, so 180 is
                // used, which lies between the two directions.
                if (MathUtils.absFloat(nextAngle - currentAngle) > 180f) {
                    angle += 180f;
                }
            } else {
                angle = orientAngle;
            }

            matrix.setTranslate(point2.getX(), point2.getY());
            matrix.rotate(angle, 0);
            matrix.setScale(strokeWidth, strokeWidth);
            matrix.translate(viewBoxWidth, viewBoxHeight, 0);
        }
    }
}
