/*
 * Turns a path given as moveTo, lineTo, quadTo and curveTo calls into offset outlines, one for
 * each SideState the StrokeOutliner supplies, writing an outer and an inner edge per side through
 * the outliner's line, quad and cubic calls. The shared OutlineBuffer holds the pen's start,
 * current point, first and last directions, a coordinate scratch array and the curve segmenter, so
 * each call builds on the point and direction the previous call left there; moveTo sets them for a
 * new subpath. For every segment, computeJoin picks the offset margin for the new direction and
 * the subclass's addJoin fills in corner points before the edges are drawn. Curves are first split
 * at parameters from findSplitPoints, then emitted piece by piece.
 */
package app.forms.lib.graphics.impl.core.stroke;

import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.graphics.core.engine.vector.shape.stroke.SegmentData;
import app.graphics.core.engine.vector.shape.stroke.SegmentSnapshot;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.core.curves.CurveMath;
import app.forms.imaging.internal.core.curves.Edge;
import app.forms.render.vector.core.solver.ArrayUtil;
import app.imaging.engine.image.raster.base.solver.CubicCurve;
import app.forms.render.vector.core.solver.SideState;
import app.imaging.engine.image.raster.base.solver.StrokeOutliner;
import app.imaging.engine.image.raster.base.solver.OutlineBuffer;

import java.util.List;

/**
 * Subclasses must supply addJoin, the only abstract method; the path walking, splitting and edge
 * output are all shared here.
 */
public abstract class AbstractStroker implements CurveStepLike {
    /**
     * Copied once from the outliner in the constructor and passed to findSplitPoints as the width
     * for the segmenter's crossing search; later changes to the outliner's half width are not
     * seen.
     */
    private float halfStrokeWidth;
    protected final StrokeOutliner settings;
    protected final OutlineBuffer penState;
    /**
     * Every segment method loops over these sides in list order, and each side keeps its own
     * transform, margins and corner points.
     */
    protected final List<SideState> strokes;

    protected AbstractStroker(StrokeOutliner stroke) {
        this.halfStrokeWidth = stroke.getHalfWidth();
        this.settings = stroke;
        this.penState = stroke.getPathBuilder();
        this.strokes = stroke.getSegments();
    }

    /**
     * Appends a point plus its offset to the side's inner edge through lineInner. In hairline mode
     * the offset is dropped so the edge follows the path itself, e.g. (10,0) with offset (0,-2)
     * gives (10,-2), or (10,0) for a hairline.
     */
    private void lineToWithOffset(SideState stroke,
                                  float s,
                                  float p,
                                  float lineMinor,
                                  float width) {
        if (settings.isHairline()) {
            lineMinor = 0;
            width = 0;
        }
        settings.lineInner(stroke, (s + lineMinor), (p + width));
    }

    /**
     * Appends a point plus its offset to the side's outer edge through lineOutline, with the same
     * hairline rule of dropping the offset.
     */
    private void moveWithOffset(SideState side,
                                float newX, float newY,
                                float minor, float major) {
        if (settings.isHairline()) {
            minor = 0;
            major = 0;
        }
        settings.lineOutline(side, (newX + minor), (newY + major));
    }

    // Rotates the curve so that its first control leg lies on the x axis, then collects
    // the sorted split parameters inside (0.0001, 0.9999).
    private static int findSplitPoints(CubicCurve segmenter,
                                       float[] pts,
                                       float[] splits,
                                       int type,
                                       float halfWidth) {
        // The first control leg, from the start point to the first control point.
        float dx = pts[2] - pts[0];
        float dy = pts[3] - pts[1];
        // Rotation by (cos, sin) maps the leg onto the positive x axis. With start (0,0) and
        // control (3,4): cos 0.6, sin 0.8, so x2 = 3*0.6 + 4*0.8 = 5 and y2 = 4*0.6 - 3*0.8 = 0. A
        // horizontal or vertical leg skips the rotation and uses the points as given.
        if (dy != 0.0F && dx != 0.0F) {
            float length = (float) Math.sqrt(dx * dx + dy * dy);
            float cos = dx / length;
            float sin = dy / length;
            float x1 = pts[0] * cos + pts[1] * sin;
            float y1 = pts[1] * cos - pts[0] * sin;
            float x2 = pts[2] * cos + pts[3] * sin;
            float y2 = pts[3] * cos - pts[2] * sin;
            float x3 = pts[5] * sin + pts[4] * cos;
            float y3 = pts[5] * cos - pts[4] * sin;
            // Type 6 is the quadratic (six floats) and type 8 the cubic (eight floats); any other
            // type leaves the segmenter as it was in this branch.
            if (type != 6) {
                if (type == 8) {
                    segmenter.setCubic(x1, y1, x2, y2, x3, y3, pts[6] * cos + pts[7] * sin, cos * pts[7] - sin * pts[6]);
                }
            } else {
                segmenter.setQuad(x1, y1, x2, y2, x3, y3);
            }
        } else {
            segmenter.setFromArray(pts, type);
        }
        // Each root search writes into splits from the given index and returns how many it wrote,
        // so the y roots land after the x roots.
        int count = segmenter.rootsX(splits, 0) + 0;
        count = count + segmenter.rootsY(splits, count);
        if (type == 8) {
            // Only cubics can bend the other way, so only they add inflection parameters.
            count += segmenter.inflectionRoots(splits, count);
        }
        // Crossing parameters for the half width are appended, then values outside (0.0001,
        // 0.9999) are dropped. No split falls at or next to an end point, and the returned count
        // is what the caller passes to flatten.
        int filtered = ArrayUtil.filterRange(splits, 0,
                count + segmenter.findCrossings(splits, count, halfWidth, 0.0001F), 0.0001F, 0.9999F);
        ArrayUtil.sort(splits, 0, filtered);
        return filtered;
    }

    @Override
    public void lineTo(float newX, float newY) {
        // A target within 1e-7 of the current point produces no output and changes no state, not
        // even the last direction.
        if (CurveMath.isWithin(penState.current, new FloatPoint(newX, newY), 0.0000001F)) {
            return;
        }
        float l_dX = (newX - penState.current.getX());
        float l_dY = (newY - penState.current.getY());

        // Keeps the direction from ever being (0,0): a zero vector becomes (1,0), which is also
        // what lastDirection receives.
        var dX = (l_dX == 0 && l_dY == 0) ? 1 : l_dX;
        var newDirection = new FloatPoint(dX, l_dY);
        for (SideState side : this.strokes) {
            // The margin is computed per side because each side can have its own transform.
            var margin = computeJoin(side, newDirection);
            // These locals are read before addJoin runs, so anything addJoin writes into margin
            // does not move the edges drawn below but does reach side.margin at the end.
            float left = margin.left;
            float top = margin.top;
            float right = margin.right;
            float bottom = margin.bottom;
            // Cleared so only corners set by this segment's addJoin are used; otherwise a corner
            // from the previous segment would be emitted again.
            side.startCornerOuter = null;
            side.startCornerInner = null;
            side.endCornerOuter = null;
            side.endCornerInner = null;
            addJoin(side, newDirection, margin);
            FloatPoint outsideIn = side.startCornerOuter;
            // With a start corner, the outer edge is emitted through emitLastPass and, if the
            // inner corner differs, continues to it. Without one, it starts at the pen offset by
            // (left, top).
            if (outsideIn != null) {
                settings.emitLastPass(side, outsideIn);
                if (!CurveMath.isWithin(side.startCornerOuter, side.startCornerInner, 0)) {
                    FloatPoint ci = side.startCornerInner;
                    moveWithOffset(side, ci.getX(), ci.getY(), 0, 0);
                }
            } else {
                FloatPoint penPosition = penState.current;
                moveWithOffset(side, penPosition.getX(), penPosition.getY(), left, top);
            }

            // The outer edge runs parallel to the segment. A line from (0,0) to (10,0) with left 0
            // and top 2 gives an outer edge from (0,2) to (10,2).
            moveWithOffset(side,
                    newX, newY,
                    left, top);
            FloatPoint insideIn = side.endCornerOuter;
            // The inner edge follows the same scheme with the end corners, emitLast and the
            // (right, bottom) offset; with bottom -2 the example gives (0,-2) to (10,-2).
            if (insideIn != null) {
                settings.emitLast(side, insideIn);
                if (!CurveMath.isWithin(side.endCornerOuter, side.endCornerInner, 0)) {
                    FloatPoint triple = side.endCornerInner;
                    lineToWithOffset(side, triple.getX(), triple.getY(), 0, 0);
                }
            } else {
                FloatPoint penPosition = penState.current;
                lineToWithOffset(side, penPosition.getX(), penPosition.getY(), right, bottom);
            }

            lineToWithOffset(side,
                    newX, newY,
                    right, bottom);
            // Saved so the next segment's join can start from this segment's margin.
            margin.copyTo(side.margin);
        }

        // The pen moves only after every side has been drawn, since each side's edges start from
        // the old current point.
        penState.lastDirection.setX(dX);
        penState.lastDirection.setY(l_dY);
        // This is the point where the line went to, which we will store as the segment's endpoint.
        penState.current.setX(newX);
        penState.current.setY(newY);
    }

    @Override
    public void finish() {
        settings.close();
    }

    public void flushSegments() {
        settings.flushSegments();
    }

    /**
     * Closes the outline of one side only, leaving the other sides open.
     */
    protected final void finishStroke(SideState stroke) {
        settings.closeOutline(stroke);
    }

    /**
     * Starts the side's outline at the current point plus (left, top) through moveOutline, then
     * records the direction as the pen's firstDirection, which all sides share, and the margin as
     * this side's own firstMargin.
     */
    protected final void drawJoinedSegment(SideState stroke,
                                           FloatPoint newDirection,
                                           MarginBox margin) {
        lineOffsetTo(stroke,
                penState.current.getX(), penState.current.getY(),
                margin.left, margin.top);
        newDirection.copyTo(penState.firstDirection);
        margin.copyTo(stroke.firstMargin);
    }

    /**
     * Same hairline rule as the other offset helpers, but this one starts a new outline through
     * moveOutline instead of extending one.
     */
    protected final void lineOffsetTo(SideState stroke,
                                      float s,
                                      float p,
                                      float lineMinor,
                                      float width) {
        if (settings.isHairline()) {
            lineMinor = 0;
            width = 0;
        }
        settings.moveOutline(stroke, (s + lineMinor), (p + width));
    }

    // Fills in the side's join points for a turn into the given direction.
    protected abstract void addJoin(SideState side,
                                    FloatPoint newDirection,
                                    MarginBox margin);

    /**
     * Returns the offset margin for the side in the new direction and, on the side's first call,
     * records on which side of that direction its two offset points lie.
     */
    private MarginBox computeJoin(SideState stroke,
                                  FloatPoint newDirection) {

        var pen = penState.current;
        Edge.ArrowSide rotationNew = null;
        MarginBox margin;
        // Hairlines get a fresh MarginBox and skip the turn test, so lastTurn stays untouched.
        if (settings.isHairline()) {
            margin = new MarginBox();
        } else {
            // The default margin comes from the pen's shared transform; rotationNew is the side
            // the new direction falls on as seen from the pen.
            margin = penState.transform.forward(newDirection.getX(), newDirection.getY());
            rotationNew = margin.createArrowSide(pen.getX(), pen.getY(), newDirection.getX(), newDirection.getY());
            // Within this class lastTurn is set only while null, so later calls compare against
            // the side stored by the first non-hairline call.
            if (penState.lastTurn == null) {
                penState.lastTurn = rotationNew;
            }
            // A turn from one side to the other takes this side's flipped offset
            if ( penState.lastTurn != rotationNew
                    && (penState.lastTurn ==Edge.ArrowSide.LEFT
                        || penState.lastTurn == Edge.ArrowSide.RIGHT)
                    && (rotationNew ==Edge.ArrowSide.LEFT
                        || rotationNew == Edge.ArrowSide.RIGHT)) {
                // For a LEFT/RIGHT switch, the side's inverse transform replaces the shared
                // result.
                margin = stroke.transform.inverse(newDirection.getX(), newDirection.getY());
            }
            else if (penState.transform != stroke.transform) {
                // The comparison is by identity, so a side that shares the pen's transform object
                // keeps the margin already computed.
                margin = stroke.transform.forward(newDirection.getX(), newDirection.getY());
            }
        }

        // This runs once per side, on its first segment, so startSide and endSide describe that
        // first direction.
        if (stroke.startSide == null) {
            // Record on which side of the new direction each offset point lies.
            FloatPoint point1 = new FloatPoint(pen.getX() + margin.left, pen.getY() + margin.top);
            FloatPoint point2 = new FloatPoint(pen.getX() + margin.right, pen.getY() + margin.bottom);
            FloatPoint direction = new FloatPoint(pen.getX()+
                            newDirection.getX(),
                    pen.getY()+newDirection.getY());

            // Each offset point is classified against the line from the pen to pen plus direction.
            Edge.ArrowSide left = Edge.sideOf(pen, direction, point1);
            Edge.ArrowSide right = Edge.sideOf(pen, direction, point2);
            stroke.startSide = left;
            stroke.endSide = right;
        }
        return margin;
    }

    @Override
    public void quadTo(float ctrlX, float ctrlY, float newX, float newY) {
        int pos = 0;
        // The coords scratch array is shared by every curve call and overwritten each time; it
        // must hold eight floats, since curveTo writes indices 0 to 7.
        float[] src = penState.coords;
        src[pos++] = penState.current.getX();
        src[pos++] = penState.current.getY();
        src[pos++] = ctrlX;
        src[pos++] = ctrlY;
        src[pos++] = newX;
        src[pos++] = newY;
        // pos is 6 after the writes, so backing up two points it at the end point, src[4] and
        // src[5].
        pos -= 2;

        float X = src[pos];
        float Y = src[pos + 1];

        // Tangent at the start point.
        float dirX = src[2] - src[0];
        float dirY = src[3] - src[1];
        // Tangent at the end point.
        float altDirX = src[4] - src[2];
        float altDirY = src[5] - src[3];

        if ((dirX == 0 && dirY == 0) ||
                (altDirX == 0 && altDirY == 0)) {
            // A control point on an end point: both tangents follow the chord.
            dirX = src[4] - src[0];
            dirY = src[5] - src[1];
            altDirX = dirX;
            altDirY = dirY;
        }

        // This is reached only when the control point and both end points coincide. src[0],src[1]
        // is the current point, so lineTo returns at once and nothing is drawn.
        if (dirX == 0 && dirY == 0) {
            lineTo(src[0], src[1]);
            return;
        }

        // A tangent with both components under 0.1 is scaled to unit length, e.g. (0.03,0.04)
        // becomes (0.6,0.8); a larger one such as (3,4) is left as it is.
        if (Math.abs(dirX) < 0.1F && Math.abs(dirY) < 0.1F) {
            float dirLength = (float) Math.sqrt(dirX * dirX + dirY * dirY);
            dirX = dirX / dirLength;
            dirY = dirY / dirLength;
        }

        if (Math.abs(altDirX) < 0.1F && Math.abs(altDirY) < 0.1F) {
            float dirLength = (float) Math.sqrt(altDirX * altDirX + altDirY * altDirY);
            altDirX = altDirX / dirLength;
            altDirY = altDirY / dirLength;
        }

        // Joins into the curve are computed for every side from the start tangent before any piece
        // is drawn.
        var newDirection1 = new FloatPoint(dirX, dirY);
        for (SideState side : this.strokes) {
            MarginBox margin2 = computeJoin(side, newDirection1);
            addJoin(side, newDirection1, margin2);
        }
        // Type 6 marks the quadratic layout of src; the split parameters go into the pen's shared
        // splitParams buffer.
        int numPoints = findSplitPoints(penState.segmenter, src, penState.splitParams, 6, halfStrokeWidth);
        CubicCurve.CurveIterator cit = penState.segmenter.flatten(src, 6, penState.splitParams, numPoints);
        int endCount = 0;
        while (cit.hasNext()) {
            int index = cit.next();
            for (SideState side : strokes) {
                // Each index from the iterator selects one piece. The side's transform returns its
                // offset version, with controlPoints feeding the outer edge and endPoints the
                // inner edge.
                SegmentData partial1 = side.transform.pointAt(src, index);
                float[] dstControls = partial1.controlPoints;
                float[] dstEnds = partial1.endPoints;
                // Each piece's outer edge is joined by a line to its first control point before
                // the piece itself is drawn.
                settings.lineOutline(side, dstControls[0], dstControls[1]);
                switch (partial1.type) {
                    case QUAD -> {
                        settings.quadOutline(side, dstControls[2], dstControls[3], dstControls[4], dstControls[5]);
                        settings.quadInner(side, dstEnds[0], dstEnds[1], dstEnds[2], dstEnds[3]);
                        // endCount selects the final endPoints pair for the closing line: 6 picks
                        // ends[4] and ends[5] for QUAD, 4 picks ends[2] and ends[3] for LINE.
                        endCount = 6;
                    }
                    case LINE -> {
                        settings.lineOutline(side, dstControls[2], dstControls[3]);
                        settings.lineInner(side, dstEnds[0], dstEnds[1]);
                        endCount = 4;
                    }
                    default -> {
                    }
                }
                settings.lineInner(side, dstEnds[endCount - 2], dstEnds[endCount - 1]);
            }
        }

        // now that everything modifiable is up to date for our segment, record new copies of values, like the normal and direction, before returning.
        for (SideState stroke : this.strokes) {
            // Each side's margin is recomputed from the end tangent, so the next segment's join
            // starts from the curve's exit direction rather than its entry.
            MarginBox ml = stroke.transform.forward(altDirX, altDirY);
            ml.copyTo(stroke.margin);
        }

        this.penState.lastDirection.setX(altDirX);
        this.penState.lastDirection.setY(altDirY);
        // This is the point where the line went to, which we will store as the segment's endpoint.
        this.penState.current.setX(X);
        this.penState.current.setY(Y);
    }

    @Override
    public void curveTo(float ctrlX0,
               float ctrlY0,
               float ctrlX1,
               float ctrlY1,
               float newX,
               float newY) {
        int pos = 0;
        float[] src = penState.coords;
        src[pos++] = penState.current.getX();
        src[pos++] = penState.current.getY();
        src[pos++] = ctrlX0;
        src[pos++] = ctrlY0;
        src[pos++] = ctrlX1;
        src[pos++] = ctrlY1;
        src[pos++] = newX;
        src[pos++] = newY;
        // pos is 8 after the writes, so backing up two points it at the end point, src[6] and
        // src[7].
        pos -= 2;

        float X = src[pos];
        float Y = src[pos + 1];

        // Tangent at the start point.
        float dirX = src[2] - src[0];
        float dirY = src[3] - src[1];
        // Tangent at the end point.
        float altDirX = src[6] - src[4];
        float altDirY = src[7] - src[5];
        boolean altZeroLength = altDirX == 0 && altDirY == 0;
        boolean zeroLength = dirX == 0 && dirY == 0;
        // With start (0,0), ctrl0 (0,0), ctrl1 (5,5) and end (10,0), the start tangent is zero and
        // falls back to (5,5). The end tangent stays (10,0)-(5,5) = (5,-5).
        if (zeroLength) {
            // Fall back to the next distinct control point.
            dirX = src[4] - src[0];
            dirY = src[5] - src[1];
            if (dirX == 0 && dirY == 0) {
                dirX = src[6] - src[0];
                dirY = src[7] - src[1];
            }
        }
        if (altZeroLength) {
            // Fall back to the previous distinct control point.
            altDirX = src[6] - src[2];
            altDirY = src[7] - src[3];
            if (altDirX == 0 && altDirY == 0) {
                altDirX = src[6] - src[0];
                altDirY = src[7] - src[1];
            }
        }

        // This is reached only when all four points coincide. lineTo then sees the current point
        // and returns without drawing.
        if (dirX == 0 && dirY == 0) {
            lineTo(src[0], src[1]);
            return;
        }

        if (Math.abs(dirX) < 0.1F && Math.abs(dirY) < 0.1F) {
            float dirLength = (float) Math.sqrt(dirX * dirX + dirY * dirY);
            dirX = dirX / dirLength;
            dirY = dirY / dirLength;
        }

        if (Math.abs(altDirX) < 0.1F && Math.abs(altDirY) < 0.1F) {
            float dirLength = (float) Math.sqrt(altDirX * altDirX + altDirY * altDirY);
            altDirX = altDirX / dirLength;
            altDirY = altDirY / dirLength;
        }

        var newDirection1 = new FloatPoint(dirX, dirY);
        for (SideState side : this.strokes) {
            var margin2 = computeJoin(side, newDirection1);
            addJoin(side, newDirection1, margin2);
        }
        // Type 8 marks the cubic layout, which also makes findSplitPoints add inflection
        // parameters.
        int numPoints = findSplitPoints(penState.segmenter, src, penState.splitParams, 8, halfStrokeWidth);
        CubicCurve.CurveIterator cit = penState.segmenter.flatten(src, 8, penState.splitParams, numPoints);
        int endCount = 0;
        while (cit.hasNext()) {
            int index = cit.next();
            for (SideState side : strokes) {
                // Same piece scheme as quadTo, but the snapshot can carry a full cubic for each
                // edge.
                SegmentSnapshot partial1 = side.transform.snapshotAt(src, index);
                float[] dstControls = partial1.controlPoints;
                float[] dstEnds = partial1.endPoints;
                settings.lineOutline(side, dstControls[0], dstControls[1]);
                switch (partial1.type) {
                    case LINE -> {
                        settings.lineOutline(side, dstControls[2], dstControls[3]);
                        settings.lineInner(side, dstEnds[0], dstEnds[1]);
                        endCount = 4;
                    }
                    case CURVE ->
                    {
                        settings.cubicOuter(side, dstControls[2], dstControls[3], dstControls[4], dstControls[5], dstControls[6], dstControls[7]);
                        settings.cubicInner(side, dstEnds[0], dstEnds[1], dstEnds[2], dstEnds[3], dstEnds[4], dstEnds[5]);
                        // For CURVE the closing line goes to ends[6] and ends[7]; for LINE,
                        // endCount 4 picks ends[2] and ends[3].
                        endCount = 8;
                    }
                    default -> {
                    }
                }
                settings.lineInner(side, dstEnds[endCount - 2], dstEnds[endCount - 1]);
            }
        }

        // now that everything modifiable is up to date for our segment, record new copies of values, like the normal and direction, before returning.
        for (SideState stroke : this.strokes) {
            var ml = stroke.transform.forward(altDirX, altDirY);
            ml.copyTo(stroke.margin);
        }

        this.penState.lastDirection.setX(altDirX);
        this.penState.lastDirection.setY(altDirY);
        // This is the point where the line went to, which we will store as the segment's endpoint.
        this.penState.current.setX( X );
        this.penState.current.setY( Y);
    }

    @Override
    public void moveTo(float newX, float newY) {
        // A new subpath starts facing (1,0); nothing is emitted and no side's state changes until
        // the first segment call.
        float xDirection = 1;
        float yDirection = 0;

        penState.start.setX(newX);
        penState.start.setY(newY);
        penState.current.setX(newX);
        penState.current.setY(newY);
        penState.firstDirection.setX(xDirection);
        penState.firstDirection.setY(yDirection);
        penState.lastDirection.setX(xDirection);
        penState.lastDirection.setY(yDirection);
    }
}
