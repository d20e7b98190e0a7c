/*
 * Converts rectangles between geometry types. buildBox maps two opposite corners through a matrix
 * and spans a float rectangle between them. fromBounds turns a float rectangle's edges into
 * integers with Conversions.floatToInt.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Rect2;

public final class BoundingBoxFactory {

    public static FloatRectangle buildBox(Rect2 expectedArea, AffineMatrix maxX2) {
        // Only the top-left and bottom-right corners are mapped; the result is the box spanned by
        // their transformed positions.
        FloatPoint[] boundaryPoints = {new FloatPoint(expectedArea.getLeft(), expectedArea.getY()),
                new FloatPoint(expectedArea.getRight(), expectedArea.getBottom())};
        maxX2.transformAll(boundaryPoints);
        return FloatRectangle.fromCorners(boundaryPoints[0].getX(), boundaryPoints[0].getY(), boundaryPoints[1].getX(), boundaryPoints[1].getY());
    }

    public static Rect2 fromBounds(app.forms.imaging.drawing.FloatRectangle upKr) {
        return Rect2.fromCorners(
                Conversions.floatToInt(upKr.getLeft()),
                Conversions.floatToInt(upKr.getTop()),
                Conversions.floatToInt(upKr.getMaxX()),
                Conversions.floatToInt(upKr.getMaxY())
        );
    }
}
