package app.forms.media.imaging.core.math;

import app.forms.common.runtime.interop.system.core.Copyable;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.common.lang.base.types.Holder;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * A path built on {@link ShapeBase} with additional methods to
 * easily work with path points.
 *
 * The point types returned by {@link #getPointTypes()} hold the {@link PathIterator} segment
 * type of each stored point. The flag 0x80 is set on the last point before a close and the
 * flag 0x20 on a marked point.
 */
public class SmoothPath extends ShapeBase implements Copyable, Shape, Cloneable {

    /**
     * Zero-based point indices set by markPoint; getPointTypes ORs 0x20 into each of these
     * entries, so every index must be below the stored point count.
     */
    private HashSet<Integer> markedIndices = new HashSet<>();

    /**
     * Constructs a new empty SmoothPath object.
     */
    public SmoothPath() {
        super();
    }

    /**
     * constructs a new SmoothPath with the specified shape
     *
     * @param src a shape represents outline of the path
     */
    public SmoothPath(Shape src) {
        super(src);

        // Copying a SmoothPath keeps its marked points; any other Shape starts with none.
        if (src instanceof SmoothPath) {
            markedIndices = new HashSet<>(((SmoothPath) src).markedIndices);
        }

        // Quadratic segments from the source are rewritten as cubics, so a built path holds only
        // moves, lines, cubics and closes.
        rebuildFromPath();
    }


    /**
     * Constructs a new {@code SmoothPath} object.
     *
     * @param path A GeneralPath for which this SmoothPath instance will be built.
     */
    public SmoothPath(GeneralPath path) {
        super(path);
        rebuildFromPath();
    }

    /**
     * Flattens one cubic Bezier by recursive de Casteljau halving and appends each piece's end
     * point to points. A piece is flat enough once the squared distances from its start to both
     * control points and to its end are all below threshold, so threshold is in squared units.
     * Returns false if depth 15 is reached without that holding.
     */
    private static boolean subdivideCurve(float lastMoveToX, float lastMoveToY,
                                          float c1X, float c1Y,
                                          float c2X, float c2Y,
                                          float endX, float endY,
                                          float threshold,
                                          int level,
                                          List<FloatPoint> points) {
        // Calculate deltas
        float c1DeltaX = c1X - lastMoveToX;
        float c1DeltaY = c1Y - lastMoveToY;
        float c2DeltaX = c2X - lastMoveToX;
        float c2DeltaY = c2Y - lastMoveToY;
        float endDeltaX = endX - lastMoveToX;
        float endDeltaY = endY - lastMoveToY;

        // Squared distances of the end and control points from the start
        boolean controlPointLen =
                (endDeltaX * endDeltaX) + (endDeltaY * endDeltaY) < threshold;
        boolean controlPointsLen =
                ((c1DeltaX * c1DeltaX) + (c1DeltaY * c1DeltaY)) < threshold &&
                        ((c2DeltaX * c2DeltaX) + (c2DeltaY * c2DeltaY)) < threshold;

        // Both tests must pass; a short chord with a far control point still gets split.
        boolean isCurveClose = controlPointLen && controlPointsLen;

        // Curve segment is small, so just add its end point
        if (isCurveClose) {
            points.add(new FloatPoint(endX, endY));
            return true;
        }
        // Caps recursion at 16 levels, i.e. at most 2^15 pieces per curve.
        if (level < 15) {
            // Midpoint of the two halves: newLastMoveTo and c3 are the second-level points, c5 the
            // point at t = 0.5, shared as the end of the left half and the start of the right one.
            float newLastMoveToX = 0.25f * (lastMoveToX + 2 * c1X + c2X);
            float newLastMoveToY = 0.25f * (lastMoveToY + 2 * c1Y + c2Y);
            float c3X = 0.25f * (c1X + 2 * c2X + endX);
            float c3Y = 0.25f * (c1Y + 2 * c2Y + endY);
            float c4X = 0.5f * (c2X + endX);
            float c4Y = 0.5f * (c2Y + endY);
            float c5X = 0.5f * (newLastMoveToX + c3X);
            float c5Y = 0.5f * (newLastMoveToY + c3Y);
            int newLevel = level + 1;
            // Left half first, so points stay in path order; the right half runs only if the left
            // one succeeded.
            if (subdivideCurve(lastMoveToX, lastMoveToY, 0.5f * (lastMoveToX + c1X),
                    0.5f * (lastMoveToY + c1Y), newLastMoveToX, newLastMoveToY, c5X, c5Y, threshold,
                    newLevel, points)) {
                if (subdivideCurve(c5X, c5Y, c3X, c3Y, c4X, c4Y, endX, endY, threshold, newLevel, points)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every input comes back unchanged, e.g. 0 gives 0 and 7 gives 7.
     */
    public static int normalizeIndex(final int idx) {
        if (idx == 0) {
            return 0;
        } else if (idx == 1) {
            return 1;
        }
        return idx;
    }

    /**
     * Treats the point at index - 1 as the curve start and index..index + 2 as its two control
     * points and end point, all in point units (coordinates holds x, y pairs). On success appends
     * every flattened point as a line; on failure appends nothing.
     */
    private static boolean appendFlattenedCurve(final float[] coordinates, final int index,
                                                final float precision,
                                                List<FloatPoint> PathPoints, List<Byte> PathPointsTypes) {
        // needs the point before index and the three points from index on
        if (!(index > 0 && index + 2 < coordinates.length / 2)) {
            return false;
        }

        final FloatPoint c1 = new FloatPoint(coordinates[(index - 1) << 1], coordinates[((index - 1) << 1) + 1]);
        final FloatPoint c2 = new FloatPoint(coordinates[(index << 1)], coordinates[(index << 1) + 1]);
        final FloatPoint c3 = new FloatPoint(coordinates[((index + 1) << 1)], coordinates[((index + 1) << 1) + 1]);
        final FloatPoint c4 = new FloatPoint(coordinates[((index + 2) << 1)], coordinates[((index + 2) << 1) + 1]);
        final List<FloatPoint> flattened = new ArrayList<>();
        if (!subdivideCurve(c1.getX(), c1.getY(), c2.getX(), c2.getY(), c3.getX(),
                c3.getY(), c4.getX(), c4.getY(), precision, 0, flattened)) {
            flattened.clear();
            return false;
        }

        if (flattened.size() > 0) {
            PathPoints.add(flattened.get(0));
            PathPointsTypes.add((byte) PathIterator.SEG_LINETO);
        }
        final int size = flattened.size();
        for (int j = 1; j < size; j++) {
            PathPoints.add(flattened.get(j));
            PathPointsTypes.add((byte) PathIterator.SEG_LINETO);
        }
        flattened.clear();

        return true;
    }

    // Converts quadratic segments to cubic ones. A line back to the start of its
    // sub-path becomes a close unless a close follows anyway.
    private void rebuildFromPath() {
        // Segment types are gathered before resetPath, because the reset discards the segments
        // being read.
        List<Byte> PathPointsTypes = new ArrayList<>();
        PathIterator path = this.pathIterator(null);
        boolean isInvalid = true;
        while (!path.isDone()) {
            float[] coords = new float[6];
            byte type = (byte) path.currentSegment(coords);
            PathPointsTypes.add(type);
            if (type == PathIterator.SEG_QUADTO) {
                isInvalid = false;
            }
            path.next();
        }

        // Without a quadratic segment the path is left as it is, and the close-from-line rewrite
        // below is skipped too.
        if (isInvalid) {
            return;
        }

        // Flat x, y pairs in segment order; i walks it in step with the types below.
        float[] pathPoints = getCoords();

        int windingRule = getWindingRule();
        resetPath();
        setWindingRule(windingRule);
        float lastX = 0, lastY = 0;
        float currX, currY;
        float x1, y1, x2, y2;
        int i = 0;
        for (int j = 0; j < PathPointsTypes.size(); j++) {
            switch (PathPointsTypes.get(j)) {
                case PathIterator.SEG_MOVETO: {
                    currX = pathPoints[i++];
                    currY = pathPoints[i++];
                    moveTo(currX, currY);
                    lastX = currX;
                    lastY = currY;
                    break;
                }
                case PathIterator.SEG_LINETO: {
                    currX = pathPoints[i++];
                    currY = pathPoints[i++];

                    if (currX != lastX || currY != lastY) {
                        lineTo(currX, currY);
                    } else {
                        // A repeated point right after a move is dropped, and one followed by an
                        // explicit close is dropped too, so that close is not doubled.
                        if (j > 0 && PathPointsTypes.get(j - 1) != PathIterator.SEG_MOVETO
                                && ((j + 1 >= PathPointsTypes.size())
                                || PathPointsTypes.get(j + 1) != PathIterator.SEG_CLOSE)) {
                            closePath();
                        }
                    }

                    break;
                }
                case PathIterator.SEG_QUADTO: {
                    // control points of the equivalent cubic curve
                    float startX = pathPoints[i - 2];
                    float startY = pathPoints[i - 1];
                    x1 = (pathPoints[i++] - startX) * 0.6666667f + startX;
                    y1 = (pathPoints[i++] - startY) * 0.6666667f + startY;
                    currX = pathPoints[i++];
                    currY = pathPoints[i++];
                    y2 = y1 + (currY - startY) * 0.33333334f;
                    x2 = x1 + (currX - startX) * 0.33333334f;
                    curveTo(x1, y1, x2, y2, currX, currY);
                    break;
                }
                case PathIterator.SEG_CUBICTO: {
                    x1 = pathPoints[i++];
                    y1 = pathPoints[i++];
                    x2 = pathPoints[i++];
                    y2 = pathPoints[i++];
                    currX = pathPoints[i++];
                    currY = pathPoints[i++];
                    curveTo(x1, y1, x2, y2, currX, currY);
                    break;
                }
                case PathIterator.SEG_CLOSE: {
                    closePath();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Computes the bounding box of the SmoothPath's points after flattening.
     *
     * @param outBounds      holder whose value receives the path's bounding box
     * @param ctm            The Current Transformation Matrix
     * @param strokeAndStyle the stroke style whose width widens the bounds, or null
     * @return false if the holder has no value, otherwise true
     */
    public boolean computeBounds(Holder<FloatRectangle> outBounds, AffineMatrix ctm, DashedStroke strokeAndStyle) {
        FloatRectangle pathBounds = outBounds.value;
        if (pathBounds == null) {
            return false;
        }

        if (!pathIterator(null).isDone()) {
            // The bounds are taken from a flattened copy so this path keeps its curves.
            SmoothPath transformedPath = (SmoothPath) copy();
            // Tolerance 25 is a squared distance, about 5 units. If flattening reports failure the
            // holder keeps its earlier value and true is still returned.
            if (!transformedPath.simplifyAgainst(ctm, 25.0f)) {
                return true;
            }
            float[] coords = transformedPath.getCoords();
            FloatPoint p = new FloatPoint(coords[0], coords[1]);

            pathBounds.setX(p.getX());
            pathBounds.setY(p.getY());
            int numPoints = transformedPath.countPoints();
            // Width and height hold the running maximum x and y until the loop ends and are then
            // turned into sizes.
            if (numPoints != 1) {
                pathBounds.setWidth(p.getX());
                pathBounds.setHeight(p.getY());
                for (int i = 1; i < coords.length / 2; i++) {
                    p = new FloatPoint(coords[i << 1], coords[(i << 1) + 1]);
                    if (p.getX() < pathBounds.getX()) {
                        pathBounds.setX(p.getX());
                    }
                    if (p.getY() < pathBounds.getY()) {
                        pathBounds.setY(p.getY());
                    }
                    if (p.getX() > pathBounds.getWidth()) {
                        pathBounds.setWidth(p.getX());
                    }
                    if (p.getY() > pathBounds.getHeight()) {
                        pathBounds.setHeight(p.getY());
                    }
                }
                pathBounds.setWidth(pathBounds.getWidth() - pathBounds.getX());
                pathBounds.setHeight(pathBounds.getHeight() - pathBounds.getY());
                if (strokeAndStyle != null) {
                    float width = strokeAndStyle.getWidth();
                    // Stroke widths below 1 count as 1, so a stroked path always grows by at least
                    // half a unit per side.
                    if (width < 1.0f) {
                        width = 1.0f;
                    } else {
                        width = strokeAndStyle.getWidth();
                    }
                    // Consider the width of the stroke when calculating the bounds
                    width /= 2.0f;
                    pathBounds.setX(pathBounds.getX() - width);
                    pathBounds.setY(pathBounds.getY() - width);
                    pathBounds.setWidth(pathBounds.getWidth() + 2 * width);
                    pathBounds.setHeight(pathBounds.getHeight() + 2 * width);
                }
            } else {
                pathBounds.setWidth(0.0f);
                pathBounds.setHeight(0.0f);
            }
        } else {
            pathBounds.setX(0.0f);
            pathBounds.setY(0.0f);

            pathBounds.setWidth(0.0f);
            pathBounds.setHeight(0.0f);
        }
        return true;
    }

    public int countPoints() {
        return getCoordCount() / 2;
    }

    /**
     * computes the bounding box of the SmoothPath points as integers
     *
     * @param outBounds      on return, specifies the SmoothPath bounding box. remains unchanged
     *                       when the function returns false.
     * @param ctm            CTM matrix
     * @param strokeAndStyle the stroke style whose width widens the bounds, or null
     * @return true if the function succeeds, or false if the holder has no value
     */
    public boolean getIntBounds(Holder<IntRectangle> outBounds, AffineMatrix ctm, DashedStroke strokeAndStyle) {
        FloatRectangle bounds = new FloatRectangle();
        IntRectangle intBounds = outBounds.value;

        if (intBounds == null) {
            return false;
        }

        if (!computeBounds(new Holder<>(bounds), ctm, strokeAndStyle)) {
            return false;
        }

        // Casts truncate toward zero: x = -0.5 becomes 0 and width 3.9 becomes 3.
        intBounds.setX((int) bounds.getX());
        intBounds.setY((int) bounds.getY());
        intBounds.setWidth((int) bounds.getWidth());
        intBounds.setHeight((int) bounds.getHeight());

        return true;
    }

    /**
     * marks a SmoothPath point.
     *
     * @param index Index to SmoothPath point.
     */
    public void markPoint(int index) {
        // index is one-based: markPoint(3) marks stored point 2, and 0 or less marks nothing.
        if (index > 0) {
            markedIndices.add(index - 1);
        }
    }

    /**
     * Returns an {@link ArithmeticDecoder} over this path's segments.
     *
     * @param at       an optional {@link AffineTransform} to be applied to the
     *                 coordinates as they are returned in the iteration, or
     *                 {@code null} if untransformed coordinates are desired
     * @param flatness the flatness passed on to the iterator
     * @return a {@link PathIterator} object that provides access to the
     * {@code Shape} object's geometry, one segment at a time.
     */
    public PathIterator getFlatteningIterator(AffineTransform at, double flatness) {
        // The flattening itself is done by FlatteningPathIterator on the plain or transformed iterator.
        return new java.awt.geom.FlatteningPathIterator(pathIterator(at), flatness);
    }

    /**
     * returns the number of floating-point coordinates required to store the
     * SmoothPath's points.
     *
     * @return number of floating-point coordinates.
     */
    public int getCoordCount() {
        return getCoords().length;
    }

    /**
     * Reset the path
     */
    @Override
    public void resetPath() {
        super.resetPath();
        // Reset also restores the winding rule the value 0 stands for and drops all marks.
        setWindingRule(normalizeIndex(0));
        markedIndices.clear();
    }

    /**
     * Mark the last point drawn
     */
    public void markLastPoint() {
        // The count is one-based here, so this marks the final stored point.
        markPoint(countControlPoints());
    }

    /**
     * Sets the this SmoothPath to the same geometry as src.
     *
     * @param src the {@link Shape} object defining the geometry for this {@code SmoothPath}
     */
    public void setShape(Shape src) {
        // The fill flag passed on is true only when the path is not empty and does not end with a
        // close.
        this.setPath(src, !endsWithClose());
    }

    /**
     * Transform specified range of coordinates of type 'float' using the supplied transform
     *
     * @param af     supplied transform expressed as an AffineTransform object
     * @param srcoff source coordinate array offset
     * @param length length of coordinates to be transformed
     */
    public void transformCoords(AffineTransform af, int srcoff, final int length) {
        // Coordinates and types are read first because resetPath below discards them.
        float[] coords = getCoords();

        List<Byte> pointsTypes = new ArrayList<>();
        PathIterator path = pathIterator(null);
        while (!path.isDone()) {
            float[] coordinates = new float[6];
            pointsTypes.add((byte) path.currentSegment(coordinates));
            path.next();
        }

        // length counts floats, so length / 2 points are transformed; srcoff is a float offset
        // too.
        af.transform(coords, srcoff, coords, srcoff, length / 2);
        int windingRule = getWindingRule();
        HashSet<Integer> marks = new HashSet<>(markedIndices);
        resetPath();
        setWindingRule(windingRule);
        markedIndices.addAll(marks);

        int i = 0;
        for (byte type : pointsTypes) {
            switch (type) {
                case PathIterator.SEG_MOVETO: {
                    // Java evaluates arguments left to right, so x is read before y.
                    moveTo(coords[i++], coords[i++]);
                    break;
                }
                case PathIterator.SEG_LINETO: {
                    lineTo(coords[i++], coords[i++]);
                    break;
                }
                case PathIterator.SEG_CUBICTO: {
                    curveTo(coords[i++], coords[i++], coords[i++], coords[i++],
                            coords[i++], coords[i++]);
                    break;
                }
                case PathIterator.SEG_QUADTO: {
                    quadTo(coords[i++], coords[i++], coords[i++], coords[i++]);
                    break;
                }
                case PathIterator.SEG_CLOSE: {
                    closePath();
                    break;
                }
                default: {
                    throw new IllegalStateException("Invalid path point type=" + type);
                }
            }
        }
    }

    /**
     * returns the number of points stored for the SmoothPath's segments.
     *
     * @return number of points.
     */
    public int countControlPoints() {
        PathIterator path = pathIterator(null);

        int numControlPoints = 0;
        float[] coordinates = new float[6];
        while (!path.isDone()) {
            switch ((byte) path.currentSegment(coordinates)) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    numControlPoints++;
                    break;
                case PathIterator.SEG_QUADTO:
                    numControlPoints += 2;
                    break;
                case PathIterator.SEG_CUBICTO:
                    numControlPoints += 3;
                    break;
                default:
                    break;
            }
            path.next();
        }

        return numControlPoints;
    }

    /**
     * returns the coordinates of the last stored point
     *
     * @return the current drawing position
     * @throws ArgumentException if the SmoothPath has no points
     */
    public FloatPoint getCurrentPoint() {
        // Closes store no point, so this is the end of the last drawing segment even when a close
        // follows.
        float[] coords = getCoords();

        if (coords.length == 0) {
            throw new ArgumentException("Invalid parameter used.");
        }

        return new FloatPoint(coords[coords.length - 2], coords[coords.length - 1]);
    }


    /**
     * returns the floatingpoint coordinates of the SmoothPath's points.
     *
     * @return Float array containing coordinates of SmoothPath's points
     */
    public float[] getCoords() {
        float[] coordinates = new float[6];
        float[] points = new float[20];
        PathIterator path = pathIterator(null);

        int totalSize = 0;
        while (!path.isDone()) {
            byte type = (byte) path.currentSegment(coordinates);
            // Grows before each segment so room for the six floats of a cubic is always left;
            // growth doubles up to adding 500 floats at a time.
            if ((totalSize + 6) >= points.length) {
                int incSize = points.length;
                if (incSize > 500) {
                    incSize = 500;
                }
                points = Arrays.copyOf(points, points.length + incSize);
            }
            switch (type) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    points[totalSize++] = coordinates[0];
                    points[totalSize++] = coordinates[1];
                    break;
                case PathIterator.SEG_QUADTO:
                    points[totalSize++] = coordinates[0];
                    points[totalSize++] = coordinates[1];
                    points[totalSize++] = coordinates[2];
                    points[totalSize++] = coordinates[3];
                    break;
                case PathIterator.SEG_CUBICTO:
                    points[totalSize++] = coordinates[0];
                    points[totalSize++] = coordinates[1];
                    points[totalSize++] = coordinates[2];
                    points[totalSize++] = coordinates[3];
                    points[totalSize++] = coordinates[4];
                    points[totalSize++] = coordinates[5];
                    break;
                // Closes have no coordinates, so only drawn points appear in the result.
                case PathIterator.SEG_CLOSE:
                default:
                    break;
            }
            path.next();
        }
        return Arrays.copyOf(points, totalSize);
    }

    /**
     * Creates a new object of the same class as this object.
     */
    @Override
    public Object copy() {
        return new SmoothPath(this);
    }

    /**
     * Sets this SmoothPath to the specified {@code shape}
     *
     * @param aShape      A GeneralPath for which this SmoothPath instance will be built.
     * @param useNonZeros The winding rule to be used (i.e. Even-Odd or Non-Zero).
     */
    @Override
    public void setPath(Shape aShape, boolean useNonZeros) {
        super.setPath(aShape, useNonZeros);
        rebuildFromPath();
    }

    /**
     * Determines whether the last point in the SmoothPath has a type of SEG_CLOSE
     *
     * @return true if the last point in SmoothPath has type of SEG_CLOSE, or if SmoothPath is
     * empty. Otherwise, return false.
     */
    public boolean endsWithClose() {
        float coordinates[] = new float[6];
        byte pointType = -1;
        for (PathIterator path = pathIterator(null); !path.isDone(); path.next()) {
            pointType = (byte) path.currentSegment(coordinates);
        }

        // No segments at all counts as ending with a close.
        if (pointType == -1) {
            return true;
        }

        return pointType == PathIterator.SEG_CLOSE;
    }

    // Flattens cubic curves into line segments within the given tolerance. With a ctm the
    // path is first replaced by its transformed bounding box.
    public boolean simplifyAgainst(AffineMatrix ctm, float iqTolerance) {

        List<FloatPoint> flatPath = new ArrayList<>();
        List<Byte> flatPathTypes = new ArrayList<>();

        // With a ctm the curves are replaced by four corner lines, so no cubic may be left and the
        // curve flattening below is skipped.
        if (ctm != null) {
            Rectangle2D pathBounds = getPathBounds();

            resetPath();
            this.setShape(ctm.getTransform().createTransformedShape(pathBounds));
        }

        if (!hasCubicCurve()) {
            return true;
        }

        float[] coordinates = getCoords();
        byte[] pointTypes = getPointTypes();
        for (int i = 0; i < coordinates.length / 2; i++) {
            final FloatPoint p = new FloatPoint(coordinates[i << 1], coordinates[(i << 1) + 1]);
            final byte pointTypeCubicBezier = pointTypes[i];

            // The low two bits hold the segment type; the 0x80 and 0x20 flags are masked off.
            if ((pointTypeCubicBezier & 3) == PathIterator.SEG_CUBICTO) {

                if (!appendFlattenedCurve(coordinates, i, Math.abs(iqTolerance), flatPath,
                        flatPathTypes)) {
                    // On a failed curve the whole result becomes four points at the origin,
                    // everything gathered so far is dropped, and true is still returned.
                    final FloatPoint pt = new FloatPoint(0.0f, 0.0f);
                    // On error set Path to 0, 0
                    flatPath = new ArrayList<>();
                    flatPathTypes = new ArrayList<>();
                    flatPath.add(pt);
                    flatPathTypes.add((byte) PathIterator.SEG_MOVETO);
                    flatPath.add(pt);
                    flatPathTypes.add((byte) PathIterator.SEG_LINETO);
                    flatPath.add(pt);
                    flatPathTypes.add((byte) PathIterator.SEG_LINETO);
                    flatPath.add(pt);
                    flatPathTypes.add((byte) PathIterator.SEG_LINETO);
                    break;
                }
                // Skips the curve's other two points, which the flattening has used; a close flag
                // on the curve's end point moves to the last flattened point.
                if ((pointTypes[i + 2] & 0x80) != 0) {
                    flatPathTypes.set(flatPathTypes.size() - 1, (byte) (0x80 | PathIterator.SEG_LINETO));
                }
                i += 2;
            } else {
                flatPath.add(p);
                // The type keeps its flags, so a close flag on a line point is rebuilt by the
                // cases below.
                flatPathTypes.add(pointTypeCubicBezier);
            }
        }

        resetPath();

        int size = flatPathTypes.size();
        for (int i = 0; i < size; i++) {
            // The & 0xff makes a flagged byte non-negative so it matches the int cases.
            switch (flatPathTypes.get(i) & 0xff) {
                case PathIterator.SEG_MOVETO:
                case 0x20 | PathIterator.SEG_MOVETO: {
                    moveTo(flatPath.get(i).getX(), flatPath.get(i).getY());
                    break;
                }
                case PathIterator.SEG_LINETO:
                case 0x20 | PathIterator.SEG_LINETO: {
                    lineTo(flatPath.get(i).getX(), flatPath.get(i).getY());
                    break;
                }
                case PathIterator.SEG_CLOSE: {
                    closePath();
                    break;
                }
                // Only a line point can carry the close flag here, alone or with the mark flag. A
                // marked point without the close flag is handled by the cases above.
                case 0x80 | PathIterator.SEG_LINETO:
                case 0x80 | 0x20 | PathIterator.SEG_LINETO: {
                    lineTo(flatPath.get(i).getX(), flatPath.get(i).getY());
                    closePath();
                    break;
                }
                default: {
                    throw new IllegalStateException("Invalid path point type=" + (flatPathTypes.get(i) & 0xff));
                }
            }
        }

        return true;
    }

    /**
     * returns the types of the SmoothPath's points.
     *
     * @return types of the SmoothPath's points.
     */
    public byte[] getPointTypes() {
        float coordinates[] = new float[6];
        byte types[] = new byte[20];
        byte type;
        int totalSize = 0;
        for (PathIterator path = pathIterator(null); !path.isDone(); path.next()) {
            type = (byte) path.currentSegment(coordinates);
            // Grows before each segment to leave room for the three types a cubic adds.
            if ((totalSize + 3) >= types.length) {
                int incSize = types.length;
                if (incSize > 500) {
                    incSize = 500;
                }
                types = Arrays.copyOf(types, types.length + incSize);
            }
            switch (type) {
                case PathIterator.SEG_MOVETO:
                case PathIterator.SEG_LINETO:
                    types[totalSize++] = type;
                    break;
                case PathIterator.SEG_QUADTO:
                    types[totalSize++] = type;
                    types[totalSize++] = type;
                    break;
                case PathIterator.SEG_CUBICTO:
                    types[totalSize++] = type;
                    types[totalSize++] = type;
                    types[totalSize++] = type;
                    break;
                case PathIterator.SEG_CLOSE:
                    // Flags the last stored point instead of adding an entry; a close before any
                    // point would index -1 and throw.
                    types[totalSize - 1] |= 0x80;
                    break;
                default:
                    break;
            }
        }
        // Points are flagged by their position in this array, so marks must match the current
        // point layout.
        for (Integer markedIndex : markedIndices) {
            types[markedIndex] |= 0x20;
        }
        return Arrays.copyOf(types, totalSize);
    }

    /**
     * Returns the indices of the marked points.
     */
    public HashSet<Integer> getMarkedIndices() {
        // Returns the live set, so changes by the caller change the marks of this path.
        return markedIndices;
    }

    public boolean hasCubicCurve() {

        float coordinates[] = new float[6];
        for (PathIterator path = this.pathIterator(null); !path.isDone(); path.next()) {
            byte type = (byte) path.currentSegment(coordinates);
            if (type == PathIterator.SEG_CUBICTO) {
                return true;
            }

        }

        return false;
    }
}
