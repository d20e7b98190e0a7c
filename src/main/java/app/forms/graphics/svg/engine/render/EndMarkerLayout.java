/*
 * Places the end marker. The first matrix in instances is translated to the last path point and
 * rotated either along the direction from the second-to-last point to the last or by the fixed
 * orient angle. It is then scaled by the stroke width and translated by the viewBox width and
 * height. Because it reads points[length-2], the path needs at least two points.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.ResizableList;

final class EndMarkerLayout extends MarkerRenderer {
    @Override
    protected final String getMarkerProperty() {
        return "marker-end";
    }

    @Override
    protected final void placeMarkers(FloatPoint[] points, float viewBoxWidth,
            float viewBoxHeight, ResizableList<AffineMatrix> instances, float orientAngle, boolean isAutoOrient,
            float strokeWidth) {
        AffineMatrix first = instances.get(0);

        FloatPoint point1 = points[points.length - 1].copy();
        FloatPoint point2 = points[points.length - 2].copy();

        float angle;
        if (isAutoOrient) {
            float deltaX = point1.getX() - point2.getX();
            float deltaY = point1.getY() - point2.getY();
            // Converts atan2 radians to degrees; a final step straight along +y gives 90.
            angle = (float) (MathUtils.atan2(deltaY, deltaX) * 180.0 / Math.PI);
        } else {
            angle = orientAngle;
        }

        first.setTranslate(point1.getX(), point1.getY());
        first.rotate(angle, 0);
        first.setScale(strokeWidth, strokeWidth);
        first.translate(viewBoxWidth, viewBoxHeight, 0);
    }
}
