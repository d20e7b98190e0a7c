/*
 * Collects path coordinates as consecutive x, y floats, drops a point that repeats the previous
 * one, and copies them out as a DrawContext. The static appendArc turns an elliptical arc between
 * two points into cubic Bezier curves on a PathBuilder. It rotates the half-chord and divides it
 * by the radii so it can work on a unit circle, enlarges radii that cannot reach the end point,
 * and finds the center. It then splits the swept angle into one to four equal steps, builds
 * handles on the unit circle and maps them back through an AffineMatrix. Coincident ends or
 * unusable radii add a single DrawContext instead.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

class ArcPathBuilder {

    /**
     * Coordinates sit under consecutive keys 0 to pointCount-1, with x at even keys and y at odd
     * keys, so the last pair is read with pointCount-2 and pointCount-1.
     */
    private final ObjectMap<Integer, Float> points = new ObjectMap<>();

    /**
     * Next key to write, equal to the number of stored floats, which is twice the number of
     * points.
     */
    private int pointCount;

    private ArcPathBuilder() {
    }

    ArcPathBuilder(byte unused) {
        this();
    }

    /**
     * Appends the pair and returns true unless it equals the last stored pair, in which case
     * nothing changes and false is returned; adding (1,2) twice in a row stores one point.
     */
    public boolean addPoint(float x, float y) {
        if (pointCount == 0 || points.get(pointCount - 2) != x ||
                (points.get(pointCount - 1)) != y) {
            points.put(pointCount++, x);
            points.put(pointCount++, y);
            return true;
        }

        return false;
    }

    public boolean hasSegments() {
        // Four stored floats mean at least two points.
        return points.size() >= 4;
    }

    public boolean isEmpty() {
        return pointCount == 0;
    }

    public float getLastX() {
        return points.get(pointCount - 2);
    }

    public float getLastY() {
        return points.get(pointCount - 1);
    }

    public void clear() {
        points.clear();
        pointCount = 0;
    }

    public DrawContext toPath() {
        // Copies the floats in key order into an array of exactly pointCount entries: x0, y0, x1,
        // y1 and so on.
        float[] pathData = new float[pointCount];

        for (int index = 0; index < pointCount; index++) {
            pathData[index] = points.get(index);
        }

        return new DrawContext(pathData);
    }

    /**
     * Approximates an elliptical arc from start to end with cubic Bezier segments and adds them to the builder.
     * A degenerate arc is added as a straight segment.
     */
    static void appendArc(FloatPoint start, FloatPoint end, FloatSize radii, float rotation,
                          boolean largeArc, boolean sweep, PathBuilder builder) {
        int[] segmentCount = {0};
        float startX = start.getX();
        float startY = start.getY();
        float radiusX = radii.getWidth();
        float radiusY = radii.getHeight();
        float endX = end.getX();
        float endY = end.getY();
        // The count stays -1 only when start and end coincide. A count of 0 later means a straight
        // line, and 1 to 4 gives the number of Bezier segments.
        segmentCount[0] = -1;
        // Half the chord from start to end; the arc is solved around the chord midpoint.
        float halfDeltaX = (endX - startX) / 2.0f;
        float halfDeltaY = (endY - startY) / 2.0f;
        float halfLengthSquared = halfDeltaX * halfDeltaX + halfDeltaY * halfDeltaY;
        ResizableList<FloatPoint> controlPoints;
        // Ends less than about 1e-6 apart, with half-length squared under 1e-12, leave the count
        // at -1 and skip all arc work.
        if (!(halfLengthSquared < 1e-12f)) {
            float[] radiusXHolder = {radiusX};
            float[] radiusYHolder = {radiusY};
            // degenerate is 1 when either radius squared is not above halfLengthSquared times
            // 1e-12, which leads to a straight line from start to end.
            int degenerate = clampRadius(halfLengthSquared, 1e-12f, radiusXHolder)
                    && clampRadius(halfLengthSquared, 1e-12f, radiusYHolder) ? 0 : 1;
            float rx = radiusXHolder[0];
            float ry = radiusYHolder[0];
            if (degenerate != 0) {
                segmentCount[0] = 0;
                controlPoints = null;
            } else if (rx != 0.0f && ry != 0.0f) {
                // The negated rotation in radians (0.017453292 is pi/180) turns the half-chord
                // into the ellipse's own axes; dividing by the radii then makes the ellipse a unit
                // circle.
                double angle = -rotation * 0.017453292f;
                float cosine = (float) MathUtils.cosine(angle);
                float sine = (float) MathUtils.sine(angle);
                float unitX = (halfDeltaX * cosine - halfDeltaY * sine) / rx;
                float unitY = (halfDeltaX * sine + halfDeltaY * cosine) / ry;
                float unitLengthSquared = unitX * unitX + unitY * unitY;
                int radiiScaled;
                float centerOffsetX;
                float centerOffsetY;
                // For example, a value of 4 gives scale 2, which doubles both radii and halves the
                // unit vector to length 1, with the center at the chord midpoint.
                if (unitLengthSquared > 1.0f) {
                    /* Radii too small to reach the end point are scaled up */
                    float scale = (float) MathUtils.squareRoot(unitLengthSquared);
                    rx *= scale;
                    ry *= scale;
                    unitX /= scale;
                    unitY /= scale;
                    radiiScaled = 1;
                    centerOffsetX = 0.0f;
                    centerOffsetY = 0.0f;
                } else {
                    // Distance from the chord midpoint to the center in unit-circle space, along
                    // the perpendicular of the half-chord; unitLengthSquared 0.5 gives factor 1.
                    // Comparing largeArc with sweep picks which of the two possible centers is
                    // used.
                    float factor = (float) MathUtils.squareRoot((1.0f - unitLengthSquared) / unitLengthSquared);
                    if (largeArc != sweep) {
                        centerOffsetX = -factor * unitY;
                    } else {
                        centerOffsetX = factor * unitY;
                        factor = -factor;
                    }
                    centerOffsetY = factor * unitX;
                    radiiScaled = 0;
                }
                // Start and end relative to the center. Both have length 1 because the offset is
                // perpendicular to the half-chord and their squared lengths sum to 1.
                FloatPoint startVector = new FloatPoint(-unitX - centerOffsetX, -unitY - centerOffsetY);
                FloatPoint endVector = new FloatPoint(unitX - centerOffsetX, unitY - centerOffsetY);
                // Maps unit-circle space back: scales by the radii, rotates by the rotation and
                // puts the origin at the chord midpoint.
                AffineMatrix arcTransform = new AffineMatrix(cosine * rx, -sine * rx, sine * ry, cosine * ry,
                        (endX + startX) / 2.0f, (startY + endY) / 2.0f);
                // When the radii were not enlarged the center lies off the midpoint, so the origin
                // is shifted by the center offset passed through the matrix's linear part.
                if (radiiScaled == 0) {
                    arcTransform.translate(arcTransform.getScaleX() * centerOffsetX + arcTransform.getShearX() * centerOffsetY,
                            arcTransform.getShearY() * centerOffsetX + arcTransform.getScaleY() * centerOffsetY, 1);
                }
                float[] stepCosine = {0.0f};
                float[] stepSine = {0.0f};
                // Because both vectors have unit length, the dot product is the cosine and the
                // cross product is the sine of the angle from start to end.
                stepCosine[0] = startVector.getX() * endVector.getX() + startVector.getY() * endVector.getY();
                stepSine[0] = startVector.getX() * endVector.getY() - startVector.getY() * endVector.getX();
                int segmentIndex;
                computeStep: {
                    int count;
                    // A short arc of at most 90 degrees gets 1 segment and one over 90 gets 2. A
                    // long arc gets 3 when the chord angle is over 90 and 4 otherwise. With one
                    // segment, the cosine and sine above are already the step.
                    if (stepCosine[0] >= 0.0f) {
                        if (!largeArc) {
                            segmentIndex = 1;
                            segmentCount[0] = 1;
                            break computeStep;
                        }
                        count = 4;
                        segmentIndex = 1;
                    } else {
                        segmentIndex = 1;
                        count = largeArc ? 3 : 2;
                    }
                    segmentCount[0] = count;
                    float sweepAngle = (float) MathUtils.atan2(stepSine[0], stepCosine[0]);
                    // atan2 gives a signed angle in (-pi, pi]. Adding or subtracting 2pi makes it
                    // positive for sweep and negative otherwise; for example, -120 degrees with
                    // sweep and largeArc becomes 240, split into 3 steps of 80.
                    if (sweep) {
                        if (sweepAngle < 0.0f) {
                            sweepAngle += 6.2831855f;
                        }
                    } else if (sweepAngle > 0.0f) {
                        sweepAngle -= 6.2831855f;
                    }
                    double step = sweepAngle / segmentCount[0];
                    stepCosine[0] = (float) MathUtils.cosine(step);
                    stepSine[0] = (float) MathUtils.sine(step);
                }
                float cosineStep = stepCosine[0];
                float sineStep = stepSine[0];
                // Length of the Bezier handles for one segment of the unit circle
                float halfCosine = (cosineStep + 1.0f) / 2.0f;
                float weight;
                // halfCosine is cos squared of half the step and oneMinusHalfCosine is sin squared
                // of it, so weight = 4/3 (1 - cos(t/2)) / sin(t/2). A 90-degree step gives 1.1716
                // / 0.7071 / 3 = 0.5523. Zero or negligible handles become 0.
                if (!(halfCosine < 0.0f)) {
                    float oneMinusHalfCosine = 1.0f - halfCosine;
                    if (!(oneMinusHalfCosine <= 0.0f)) {
                        float halfSine = (float) MathUtils.squareRoot(oneMinusHalfCosine);
                        float numerator = (1.0f - (float) MathUtils.squareRoot(halfCosine)) * 4.0f;
                        if (!(numerator / 3.0f <= 1e-06f * halfSine)) {
                            weight = numerator / halfSine / 3.0f;
                        } else {
                            weight = 0.0f;
                        }
                    } else {
                        weight = 0.0f;
                    }
                } else {
                    weight = 0.0f;
                }
                if (!sweep) {
                    weight = -weight;
                }
                float negativeWeight = -weight;
                // The handle at a unit point (x, y) is its tangent (-y, x) scaled by weight; a
                // negative weight flips it for arcs without sweep.
                float handleX = startVector.getY() * negativeWeight;
                float handleY = startVector.getX() * weight;
                controlPoints = new ResizableList<>();
                // Emits every segment except the last, rotating the current unit vector by the
                // step each time. Each segment adds three points: the first handle, the second
                // handle and the end point.
                while (segmentIndex < segmentCount[0]) {
                    FloatPoint next = new FloatPoint(startVector.getX() * cosineStep - startVector.getY() * sineStep,
                            startVector.getX() * sineStep + startVector.getY() * cosineStep);
                    float nextHandleX = next.getY() * negativeWeight;
                    float nextHandleY = next.getX() * weight;
                    controlPoints.addItem(arcTransform.transformPoint(new FloatPoint(startVector.getX() + handleX,
                            startVector.getY() + handleY)));
                    controlPoints.addItem(arcTransform.transformPoint(new FloatPoint(next.getX() - nextHandleX,
                            next.getY() - nextHandleY)));
                    controlPoints.addItem(arcTransform.transformPoint(next));
                    // The reached point becomes the next segment's start, and its handle is reused
                    // as that segment's first handle.
                    next.copyTo(startVector);
                    segmentIndex++;
                    handleX = nextHandleX;
                    handleY = nextHandleY;
                }
                // The last segment ends at endVector rather than at one more rotation, and its
                // final point is the exact end coordinate, so rounding in the rotations cannot
                // shift the arc's end.
                float lastHandleX = negativeWeight * endVector.getY();
                float lastHandleY = weight * endVector.getX();
                controlPoints.addItem(arcTransform.transformPoint(new FloatPoint(startVector.getX() + handleX,
                        startVector.getY() + handleY)));
                controlPoints.addItem(arcTransform.transformPoint(new FloatPoint(endVector.getX() - lastHandleX,
                        endVector.getY() - lastHandleY)));
                controlPoints.addItem(new FloatPoint(endX, endY));
            } else {
                // Reached when a radius is 0, including a negative radius that clampRadius set to
                // 0.
                segmentCount[0] = 0;
                controlPoints = null;
            }
        } else {
            controlPoints = null;
        }
        int count = segmentCount[0];
        DrawContext segment;
        // -1 adds a zero-length context at start and 0 adds a line from start to end. Otherwise
        // the curves are added and the method returns before reaching that.
        if (count == -1) {
            segment = new DrawContext(start, start);
        } else {
            FloatPoint previous = start;
            if (count != 0) {
                for (int index = 0; index < controlPoints.size(); index += 3) {
                    // Each curve starts at the end point of the previous triple, or at start for
                    // the first curve.
                    builder.addChild(new BezierCurve(index == 0 ? previous
                            : controlPoints.get(index - 1),
                            controlPoints.get(index),
                            controlPoints.get(index + 1),
                            controlPoints.get(index + 2)));
                }
                return;
            }
            segment = new DrawContext(start, end);
        }
        builder.addChild(segment);
    }

    private static boolean clampRadius(float k, float lower, float[] r) {

        // True when r squared exceeds k times 1e-12; a radius that passes but is negative is set
        // to 0.
        boolean acceptable = ((r[0] * r[0]) > (k * 1e-12f));
        if (acceptable && r[0] < 0)
            r[0] = 0;
        return acceptable;
    }

}
