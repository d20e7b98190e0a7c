/*
 * Builds vector outlines and turns them into drawable shape groups. outlineStroke and
 * pathFromPoints each fill a toolkit PathBuilder with move, straight, two-point and multi-point
 * steps, end it with a marker and pass it to flattenPath. flattenPath walks those steps with a
 * running pen position and emits lines and curves into one or more path children of a GlyphGroup.
 * rotateCopies repeats a PathBuilder at evenly spaced angles and then applies one final matrix,
 * and boundsOf measures a finished group. Every method is static and no state is shared between
 * calls.
 */
package app.core.lib.graphics.vector.engine.outline;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.BoundsPair;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.internal.impl.helpers.BezierConverter;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import lib.imaging.vector.core.model.Position;
import app.forms.graphics.nodes.Transform;
import app.forms.graphics.nodes.ModelState;
import app.forms.graphics.nodes.IntArrayNode;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.collections.ResizableList;

/**
 * Static helpers that build paths from shape parameters or point lists
 * and convert them into shape groups.
 */
public final class PathOutliner
{
    /**
     * Traces a closed outline of a box BoundWidth wide and spanning y from 0 to BoundOffset, one
     * corner at a time: Depth sizes the corner at (0, BoundOffset), Width the one at (BoundWidth,
     * BoundOffset), X the one at (BoundWidth, 0) and Z the one at (0, 0). A corner's horizontal
     * size is its value divided by Height and its vertical size its value divided by Y, both
     * clamped; a value of zero or less leaves a square corner reached by one straight step.
     */
    public static app.forms.engine.drawing.model.shapes.GlyphGroup outlineStroke(Transform transform)
    {
        vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder path = new vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder();

        // When Z rounds the corner at the origin, the outline starts partway along the left edge,
        // at the same point where the final Z corner ends, so the last step meets the start.
        if (transform.getZ() > 0) {

            // The offset is negated and then raised to at least BoundOffset; for example Z 10 and
            // Y -2 give 5, which a BoundOffset of 20 lifts to 20.
            double y = -((transform.getZ()) / transform.getY());

            if (y < transform.getBoundOffset()) {
                y = transform.getBoundOffset();
            }

            path.moveTo(new Position(0, y));
        }
        else {
            path.moveTo(new Position(0, 0));
        }

        // Corner type, applied to each of the four corners below: 0, 1 or 2
        int borderType = transform.getLevel();

        if (transform.getDepth() > 0) {

            // x is capped at BoundWidth, and y is adjusted so that -y is at least BoundOffset; for
            // example Depth 6, Height 2 and Y 3 give x 3 and y 2, and a BoundOffset of 5 resets y
            // to -5, putting the start point at (0, 0).
            double x = (transform.getDepth() / transform.getHeight());

            double y = (transform.getDepth() / transform.getY());

            if (x > transform.getBoundWidth()) {
                x = transform.getBoundWidth();
            }

            if (-y < transform.getBoundOffset()) {
                y = -transform.getBoundOffset();
            }

            Position start = new Position(0, y + transform.getBoundOffset());

            path.addPlainStep(start);

            // Type 0 ends the corner with a two-point step whose first point is the square corner
            // itself, type 1 uses a first point level with the start but at x, and type 2 cuts
            // straight across; any other value adds nothing here, so the next section's first step
            // draws a straight line from the start point.
            if (borderType == 0) {

                Position startingPoint = new Position(0, transform.getBoundOffset());
                Position endPoint = new Position(x, transform.getBoundOffset());

                path.addBinaryStep(startingPoint, endPoint);
            }
            else if (borderType == 1) {

                Position middlePoint = new Position(x, y + transform.getBoundOffset());
                Position middlePoint2 = new Position(x, transform.getBoundOffset());

                path.addBinaryStep(middlePoint, middlePoint2);
            }
            else if (borderType == 2) {

                Position start2 = new Position(x, transform.getBoundOffset());

                path.addPlainStep(start2);
            }
        } else {
            // With no Depth corner the left edge runs straight to the square corner at (0,
            // BoundOffset).
            Position end = new Position(0, transform.getBoundOffset());
            path.addPlainStep(end);
        }

        if (transform.getWidth() > 0) {

            double x = (transform.getWidth() / transform.getHeight());

            double y = (transform.getWidth() / transform.getY());

            if (x > transform.getBoundWidth()) {
                x = transform.getBoundWidth();
            }

            if (-y < transform.getBoundOffset()) {
                y = -transform.getBoundOffset();
            }

            // Mirrors the previous corner: the first point sits x in from the right edge, and the
            // corner ends y past BoundOffset on the right edge.
            Position start = new Position(transform.getBoundWidth() - x, transform.getBoundOffset());

            path.addPlainStep(start);
            if (borderType == 0) {

                Position startingPoint = new Position(transform.getBoundWidth(), transform.getBoundOffset());
                Position endPoint = new Position(transform.getBoundWidth(), transform.getBoundOffset() + y);

                path.addBinaryStep(startingPoint, endPoint);
            }
            else if (borderType == 1) {

                Position middlePoint = new Position(transform.getBoundWidth() - x, transform.getBoundOffset() + y);
                Position middlePoint2 = new Position(transform.getBoundWidth(), transform.getBoundOffset() + y);

                path.addBinaryStep(middlePoint, middlePoint2);
            }
            else if (borderType == 2){

                Position middlePoint = new Position(transform.getBoundWidth(), transform.getBoundOffset() + y);

                path.addPlainStep(middlePoint);
            }
        }
        else {
            Position middlePoint = new Position(transform.getBoundWidth(), transform.getBoundOffset());

            path.addPlainStep(middlePoint);
        }

        if (transform.getX() > 0) {
            double x = (transform.getX() / transform.getHeight());

            // As at the start point, the offset for the X and Z corners is negated and raised to
            // at least BoundOffset, unlike the Depth and Width corners.
            double y = -((transform.getX()) / transform.getY());

            if (x > transform.getBoundWidth()) {
                x = transform.getBoundWidth();
            }

            if (y < transform.getBoundOffset()) {
                y = transform.getBoundOffset();
            }

            Position start = new Position(transform.getBoundWidth(), y);

            path.addPlainStep(start);
            if (borderType == 0) {

                Position startingPoint = new Position(transform.getBoundWidth(), 0);
                Position endPoint = new Position(transform.getBoundWidth() - x, 0);

                path.addBinaryStep(startingPoint, endPoint);
            }
            else if (borderType == 1) {

                Position middlePoint = new Position(transform.getBoundWidth() - x, y);
                Position middlePoint2 = new Position(transform.getBoundWidth() - x, 0);

                path.addBinaryStep(middlePoint, middlePoint2);
            }
            else if (borderType == 2) {

                Position middlePoint = new Position(transform.getBoundWidth() - x, 0);
                path.addPlainStep(middlePoint);
            }
        } else {
            Position start = new Position(transform.getBoundWidth(), 0);
            path.addPlainStep(start);
        }

        if (transform.getZ() > 0) {

            // Recomputes the same x and y from Z as the start point did, so types 0, 1 and 2 all
            // end at (0, y), exactly where the outline began.
            double x = (transform.getZ() / transform.getHeight());

            double y = -((transform.getZ()) / transform.getY());

            if (x > transform.getBoundWidth()) {
                x = transform.getBoundWidth();
            }

            if (y < transform.getBoundOffset()) {
                y = transform.getBoundOffset();
            }

            Position start = new Position(x, 0);

            path.addPlainStep(start);

            if (borderType == 0) {

                Position startingPoint = new Position(0, 0);
                Position endPoint = new Position(0, y);

                path.addBinaryStep(startingPoint, endPoint);
            }
            else if (borderType == 1){

                Position middlePoint = new Position(x, y);
                Position middlePoint2 = new Position(0, y);

                path.addBinaryStep(middlePoint, middlePoint2);
            }
            else if (borderType == 2){
                Position middlePoint = new Position(0, y);
                path.addPlainStep(middlePoint);
            }
        } else {
            // With no Z corner the outline returns to the origin, where it started.
            Position end = new Position(0, 0);
            path.addPlainStep(end);
        }

        path.addMarker();

        return flattenPath(path);
    }

    /**
     * Converts a PathBuilder into a shape
     * group that has paths instead of
     * path nodes.<br><br>
     *
     */
    public static app.forms.engine.drawing.model.shapes.GlyphGroup flattenPath(vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder pathBuilder)
    {
        app.forms.engine.drawing.model.shapes.GlyphGroup grouping = new app.forms.engine.drawing.model.shapes.GlyphGroup();

        // Pen position shared by all branches: each drawn element starts from it, and afterwards
        // it moves to that element's last point. It starts at the origin and is not reset when a
        // new path child begins.
        Position current = new Position(0, 0);

        app.forms.engine.drawing.model.shapes.PathBuilder path = new app.forms.engine.drawing.model.shapes.PathBuilder();
        // The first path child is added before any step is read, so the group always holds at
        // least one path, possibly empty.
        grouping.addChild(path);

        var records = pathBuilder.getSteps();

        int length = records.size();

        for (int i = 0; i < length; i++) {

            app.forms.media.imaging.internal.core.model.GifModelNode record = records.get(i);

            // A GifFlatNode skips all drawing below and only moves the pen to its sink at the end
            // of the loop body; a GifPlainNode instead falls through to a straight line from the
            // pen first.
            app.forms.media.imaging.internal.core.model.GifModelNode plainNode = Conversions.castNullable(record, app.forms.media.imaging.internal.core.model.GifFlatNode.class);

            if (plainNode == null) {
                plainNode = Conversions.castNullable(record, app.forms.media.imaging.internal.core.model.GifPlainNode.class);

                if (plainNode == null) {
                    app.forms.media.imaging.internal.core.model.GifArrayNode arrayNode = Conversions.castNullable(record,
                            app.forms.media.imaging.internal.core.model.GifArrayNode.class);

                    if (arrayNode != null) {


                        // The pen position is put in front of the node's points before they are
                        // fitted into Bezier curves with the node's count as the divide argument,
                        // so a node with 3 points gives a 4-point input that starts at the pen.
                        Position[] points = arrayNode.getItems();
                        int divide = arrayNode.getCount();
                        FloatPoint[] floatPoints = new FloatPoint[points.length+1];
                        floatPoints[0] = new FloatPoint((float) current.getX(), (float) current.getY());

                        for(int k = 1; k < floatPoints.length; k++){
                            floatPoints[k] = new FloatPoint((float)points[k-1].getX(), (float)points[k-1].getY());
                        }

                        FloatPoint[] curvePoints = Converters.toPoints(
                                BezierConverter.toBeziers(Converters.toFloatPoints(floatPoints),
                                false, divide));

                        Position[] positions = new Position[curvePoints.length];
                        for(int k = 0; k < curvePoints.length;k++){
                            positions[k] = new Position(curvePoints[k].getX(), curvePoints[k].getY());
                        }

                        path.addSegments(Converters.toFloatPoints
                                (GeometryConverter.toPoints(positions)));
                        // The pen moves to the last converted curve point rather than to the
                        // node's last input point.
                        positions[positions.length - 1].copyTo(current);
                        continue;
                    }

                    // An empty node splits the outline: later steps go into a fresh path child,
                    // still drawn from the current pen position.
                    if (Conversions.castNullable(record, app.forms.media.imaging.internal.core.model.GifEmptyNode.class) != null) {
                        // Start a new path in the group
                        path = new app.forms.engine.drawing.model.shapes.PathBuilder();
                        grouping.addChild(path);
                        continue;
                    }

                    app.forms.media.imaging.internal.core.model.GifPairNode pairNode = Conversions.castNullable(record, app.forms.media.imaging.internal.core.model.GifPairNode.class);

                    if (pairNode != null) {


                        // The pen, sink, first sink and second sink, in that order, form one
                        // four-point segment, and the pen then moves to the second sink.
                        FloatPoint[] points = new FloatPoint[4];
                        points[0] = GeometryConverter.toPoint(current);
                        points[1] = GeometryConverter.toPoint(pairNode.getSink());
                        points[2] = GeometryConverter.toPoint(pairNode.getFirstSink());
                        points[3] = GeometryConverter.toPoint(pairNode.getSecondSink());

                        path.addSegments(Converters.toFloatPoints(points));
                        pairNode.getSecondSink().copyTo(current);
                        continue;
                    }

                    app.forms.media.imaging.internal.core.model.GifSingleChildNode binaryNode = Conversions.castNullable(record, app.forms.media.imaging.internal.core.model.GifSingleChildNode.class);

                    if (binaryNode != null) {

                        // A single-child node becomes one BezierCurve from the pen through the
                        // sink to the child, and the pen moves to the child.
                        BoundsPair bounds =
                                new BoundsPair(Converters.toFloatPoint(GeometryConverter.toPoint(current)),
                                        Converters.toFloatPoint(GeometryConverter.toPoint(binaryNode.getSink())),
                                        Converters.toFloatPoint(GeometryConverter.toPoint(binaryNode.getChild())));
                        path.addChild(new BezierCurve(bounds));
                        binaryNode.getChild().copyTo(current);
                    }

                    // Records of any other type draw nothing and leave the pen where it was.
                    continue;
                }

                path.addLine(Converters.toFloatPoint(GeometryConverter.toPoint(current)),
                        Converters.toFloatPoint(GeometryConverter.toPoint(plainNode.getSink())));
            }

            // Reached only for flat and plain nodes, both of which end at their sink.
            plainNode.getSink().copyTo(current);
        }

        return grouping;
    }

    /**
     * Creates a path from the points and point types
     * of an IntArrayNode, and then converts that path into
     * a shape group with paths like a regular path
     * record node.<br><br>
     *
     * @param path The IntArrayNode with the points and their types.
     * @return The flattened path, or null if there are no points or types.
     */
    public static app.forms.engine.drawing.model.shapes.GlyphGroup pathFromPoints(IntArrayNode path) {

        Position[] paths = path.getChildren();
        int[] types = path.getValues();

        // types[i] is read for every point index, so types must be at least as long as paths;
        // types[0] is never read.
        if (paths == null || types == null
            || paths.length == 0 || types.length == 0) {
            return null;
        }

        vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder pathBuilder = new vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder();

        Position firstPoint = paths[0].copy();

        pathBuilder.moveTo(firstPoint);

        ResizableList<Position> currentPathGroup = new ResizableList<>();

        // The group always begins with the point the previous step ended on, starting with the
        // first point.
        currentPathGroup.add(firstPoint.copy());

        for (int i = 1; i < paths.length; i++) {

            currentPathGroup.add(paths[i].copy());

            // A positive type ends the current group of points
            if (types[i] > 0) {

                // The group holds at least two points here, since the closing point was just
                // added. For types {0,0,0,1,0,1} over points p0 to p5, p0 to p3 become a group
                // step with type 1, then p3, p4 and p5 become a two-point step through p4 to p5.
                if (currentPathGroup.size() == 2) {
                    pathBuilder.addPlainStep(currentPathGroup.get(1));
                }
                else if (currentPathGroup.size() == 3) {
                    pathBuilder.addBinaryStep(currentPathGroup.get(1), currentPathGroup.get(2));
                }
                else {
                    // Groups of four or more points are passed whole, start point included, with
                    // the closing type.
                    Position[] arr = currentPathGroup.toArray(new Position[0]);

                    pathBuilder.addGroupStep(arr, types[i]);
                }

                currentPathGroup.clear();

                // The closing point also opens the next group, so consecutive steps share their
                // end and start points.
                currentPathGroup.add(paths[i].copy());
            }
        }

        // Points left after the last positive type become a final step; a group of four or more
        // gets type 1, and a lone point adds nothing.
        if (currentPathGroup.size() == 2) {
            pathBuilder.addPlainStep(currentPathGroup.get(1));
        } else if (currentPathGroup.size() == 3) {
            pathBuilder.addBinaryStep(currentPathGroup.get(1), currentPathGroup.get(2));
        } else if(currentPathGroup.size() > 3) {
            Position[] arr = currentPathGroup.toArray(new Position[0]);

            pathBuilder.addGroupStep(arr, 1);
        }

        pathBuilder.addMarker();

        return PathOutliner.flattenPath(pathBuilder);
    }

    /**
     * Measures a group by replaying it into a PathRecordHandler and taking the float bounds of the
     * resulting path; a null group gives FloatRectangle.empty().
     */
    public static FloatRectangle boundsOf(app.forms.engine.drawing.model.shapes.GlyphGroup group){

        if(group == null){
            return FloatRectangle.empty();
        }

        app.forms.engine.render.core.rendering.PathRecordHandler handler = new app.forms.engine.render.core.rendering.PathRecordHandler();

        group.accept(handler);

        return Converters.toRectangle(handler.getPath().getFloatBounds());
    }

    /**
     * Places copies of the path at Mode evenly spaced angles, then applies one matrix built from
     * the model state's Y, X and base point to the whole result. Returns null when Mode is 0.
     */
    public static vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder rotateCopies(ModelState copy, vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder pathBuilder){

        int verticesNum = copy.getMode();

        int count = copy.getCount();

        if(verticesNum == 0){
            return null;
        }

        vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder output =
                new vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder();

        // Add base row into output
        output.addAll(pathBuilder);



        // For each vertice, rotate and then add into output
        vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder current =
                vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder.copy(pathBuilder);

        // One step is 360 divided by Mode degrees, negated; Mode 6 gives steps of -60.
        float angle = (360f / verticesNum) * -1;

        AffineMatrix rotateMatrix = new AffineMatrix();

        // rotateMatrix turns by Count steps at once.
        rotateMatrix.rotate(angle * count, 0);

        // When Count is 0 or does not divide Mode, Mode further copies are added, each turned
        // Count steps past the previous one; with Count 0 that turn is zero degrees.
        if(count == 0 || verticesNum % count != 0){
            for (int i = 0; i < verticesNum; i++) {

                // current is rotated in place, so each pass adds the previous copy turned once
                // more.
                current.visit(rotateMatrix);
                output.addAll(current);
            }
        }
        else{

            // Otherwise the positions are covered in Count runs. For Mode 6 and Count 2, the first
            // run adds -120 and -240, and the second turns one step to -300 and then adds -60 and
            // -180, so together with the original all six positions appear once; a marker follows
            // each run.
            AffineMatrix customMatrix = new AffineMatrix();

            customMatrix.rotate(angle, 0);

            for(int i = 0; i < count; i++){

                if(i != 0) {
                    current.visit(customMatrix);
                    output.addAll(current);
                }

                for (int k = 1; k < verticesNum / count; k++) {

                    current.visit(rotateMatrix);
                    output.addAll(current);
                }

                output.addMarker();
            }
        }
        output.addMarker();

        // Applied after all copies are added, so the matrix from Y, X and the base point acts on
        // the rotated set as a whole.
        output.visit(new AffineMatrix((float)copy.getY(), 0f, 0f, (float)copy.getX(),
                (float)copy.getBase().getX(), (float)copy.getBase().getY()));

        return output;
    }
}
