/*
 * Places the start marker. The first matrix in instances is translated to the first path point and
 * rotated either along the direction from that point to the second or by the fixed orient angle.
 * It is then scaled by the stroke width and translated by the viewBox width and height. Because it
 * reads points[1], the path needs at least two points.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.ResizableList;

final class StartMarkerLayout extends MarkerRenderer {
    @Override
    protected final String getMarkerProperty() {
        return "marker-start";
    }

    @Override
    protected final void placeMarkers(FloatPoint[] points, float viewBoxWidth,
            float viewBoxHeight, ResizableList<AffineMatrix> instances, float orientAngle, boolean isAutoOrient,
            float strokeWidth) {
        AffineMatrix first = instances.get(0);

        FloatPoint point1 = points[0].copy();
        FloatPoint point2 = points[1].copy();

        float angle;
        if (isAutoOrient) {
            float deltaX = point2.getX() - point1.getX();
            float deltaY = point2.getY() - point1.getY();
            // Converts atan2 radians to degrees; a first step straight along -x gives 180.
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
