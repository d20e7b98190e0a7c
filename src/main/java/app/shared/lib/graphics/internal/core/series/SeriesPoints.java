/*
 * Turns point arrays of two drawing types, Point2 and PointF, into FloatPoint arrays. Each point
 * can be offset by its predecessor, and the shape can be closed. toPointsFromData picks the
 * matching type from an untyped ArrayBase and hands the whole array to toPointsFromSeries or
 * toPointsFromPoints, which share the same range checks and conversion steps. toPoint converts a
 * single PointF.
 */
package app.shared.lib.graphics.internal.core.series;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.system.core.drawing.Point2;
import app.forms.runtime.system.core.drawing.PointF;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SeriesPoints {
    public static FloatPoint[] toPointsFromSeries(Point2[] series, int offset, int count, boolean relative, boolean closed) {
        // offset must index an existing element, so an empty series always fails here even with
        // count 0. The next check keeps offset + count within the array.
        if (offset < 0 || offset > series.length - 1) {
            throw new ArgumentOutOfRangeException("offset");
        }
        if (offset + count > series.length) {
            throw new ArgumentOutOfRangeException("count");
        }
        // One extra slot is allocated when closed, so three input points yield four outputs.
        FloatPoint[] result = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.<FloatPoint>newArray(Conversions.<FloatPoint>getTypeInfo(FloatPoint.class), count + (closed ? 1 : 0)));
        // In relative mode each output adds the previous input point, not a running total: inputs
        // (1,1), (2,3), (4,0) give (1,1), (3,4), (6,3).
        if (relative) {
            float lastX = 0.0F;
            float lastY = 0.0F;
            for (int i = 0; i < count; i++) {
                result[i] = new FloatPoint(series[i + offset].getX() + lastX, series[i + offset].getY() + lastY);
                lastX = series[i + offset].getX();
                lastY = series[i + offset].getY();
            }
        } else {
            for (int i2 = 0; i2 < count; i2++) {
                result[i2] = new FloatPoint(series[i2 + offset].getX(), series[i2 + offset].getY());
            }
        }
        if (closed) {
            // the extra last slot repeats the first point
            result[0].copyTo(result[result.length - 1]);
        }
        return result;
    }

    public static FloatPoint toPoint(PointF point) {
        return new FloatPoint(point.getX(), point.getY());
    }

    public static FloatPoint[] toPointsFromData(ArrayBase data, boolean relative, boolean closed) {
        Point2[] pointsArray = Conversions.castNullable(ArrayBase.getInnerArray(data), Point2[].class);
        if (pointsArray != null) {
            // The whole array is converted from offset 0, with its total length as the count.
            return toPointsFromSeries(pointsArray, 0, data.getTotalLength(), relative, closed);
        }
        PointF[] pointsArray2 = Conversions.castNullable(ArrayBase.getInnerArray(data), PointF[].class);
        // Data that is neither Point2 nor PointF is rejected with an ArgumentException naming both
        // types.
        if (pointsArray2 == null) {
            throw new ArgumentException(StringUtils2.format("Support only {0} or {1} arrays.", Conversions.getTypeInfo(Point2.class).getName(), Conversions.getTypeInfo(PointF.class).getName()), "pointsArray");
        }
        return toPointsFromPoints(pointsArray2, 0, data.getTotalLength(), relative, closed);
    }

    /**
     * Mirrors toPointsFromSeries step for step for PointF input, so changes to the range checks,
     * relative handling or closing belong in both methods.
     */
    public static FloatPoint[] toPointsFromPoints(PointF[] points, int offset, int count, boolean relative, boolean closed) {
        if (offset < 0 || offset > points.length - 1) {
            throw new ArgumentOutOfRangeException("offset");
        }
        if (offset + count > points.length) {
            throw new ArgumentOutOfRangeException("count");
        }
        FloatPoint[] result = (FloatPoint[]) ArrayBase.getInnerArray(ArrayBase.<FloatPoint>newArray(Conversions.<FloatPoint>getTypeInfo(FloatPoint.class), count + (closed ? 1 : 0)));
        if (relative) {
            float lastX = 0.0F;
            float lastY = 0.0F;
            for (int i = 0; i < count; i++) {
                result[i] = new FloatPoint(points[i + offset].getX() + lastX, points[i + offset].getY() + lastY);
                lastX = points[i + offset].getX();
                lastY = points[i + offset].getY();
            }
        } else {
            for (int i2 = 0; i2 < count; i2++) {
                result[i2] = new FloatPoint(points[i2 + offset].getX(), points[i2 + offset].getY());
            }
        }
        if (closed) {
            // the extra last slot repeats the first point
            result[0].copyTo(result[result.length - 1]);
        }
        return result;
    }
}
