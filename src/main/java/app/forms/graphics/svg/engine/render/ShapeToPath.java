/*
 * Turns SVG shape nodes into drawing paths. convertRect, parsePoints, convertCircle and
 * convertEllipse read a node's attributes and resolve each length through the shared
 * LengthResolver. They build PathBuilder or GlyphGroup objects from lines and BezierCurve
 * children, and hand rect and points results to ViewBoxTransforms when the node has a "transform"
 * attribute. toAbsoluteSegment separately turns one segment, identified by a kind number, into an
 * absolute four-point BezierCurve, reading the previous segment's stored points for reflected
 * control points. Rounded rectangles are assembled by the nested CurveTable from four fixed factor
 * tables, each yielding one corner curve and the straight edge after it.
 */
package app.forms.graphics.svg.engine.render;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.collections.ResizableList;
import lib.runtime.core.internal.compat.system.collections.MapEntry;
import lib.imaging.internal.core.formats.common.shapes.PathShapes;
import lib.graphics.core.runtime.drawing.base.svg.SvgNode;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.BoundsPair;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Iterator;

final class ShapeToPath {
    /**
     * Lookup order matters: convertCircle and convertEllipse switch on the index, so cx is 0, cy
     * 1, r 2, rx 3 and ry 4, and any other key gives an index that matches no case.
     */
    private static final StringIndex shapeKeys = new StringIndex("cx", "cy", "r", "rx", "ry");
    /**
     * Resolves every attribute length read by the converters below.
     */
    private LengthResolver lengthParser;
    /**
     * Used only by convertRect and parsePoints, and only when the node has a "transform"
     * attribute.
     */
    private ViewBoxTransforms transformer;
    /**
     * Only convertRect uses this; its tables are static, so the instance carries no state of its
     * own.
     */
    private CurveTable curveTable;

    ShapeToPath(LengthResolver lengthParser, ViewBoxTransforms transformer) {
        this.lengthParser = lengthParser;
        this.transformer = transformer;
        this.curveTable = new CurveTable();
    }

    // Mirrors "from" across "to".
    private static FloatPoint reflectPoint(FloatPoint from, FloatPoint to) {
        // For example, from (2,3) and to (5,5) give (8,7): the result lies as far beyond "to" as
        // "from" lies before it.
        FloatPoint toUse = new FloatPoint();
        toUse.setX(to.getX() + (to.getX() - from.getX()));
        toUse.setY(to.getY() + (to.getY() - from.getY()));
        return toUse;
    }

    /**
     * Returns an empty, unflagged PathBuilder unless x, y, width and height are all present. With
     * neither rx nor ry it emits a plain rectangle, otherwise a rounded outline built from the
     * four CurveTable pieces.
     */
    final PathBuilder convertRect(SvgNode shape, FloatSize viewBox) {
        PathBuilder targetPath = new PathBuilder();
        float rx;
        float ry;
        // resolveStyle runs before the attribute checks below; convertEllipse does the same,
        // convertCircle does not.
        shape.resolveStyle();
        if (shape.attributes.containsKey("x") && shape.attributes.containsKey("y") && shape.attributes.containsKey("width") && shape.attributes.containsKey("height")) {
            float width = lengthParser.resolveLength(shape.attributes.get("width").toString(), "width", shape);
            float height = lengthParser.resolveLength(shape.attributes.get("height").toString(), "height", shape);
            float x = lengthParser.resolveLength(shape.attributes.get("x").toString(), "x", shape);
            float y = lengthParser.resolveLength(shape.attributes.get("y").toString(), "y", shape);
            if (shape.attributes.containsKey("rx") || shape.attributes.containsKey("ry")) {
                FloatRectangle rect = new FloatRectangle(x, y, width, height);
                if (shape.attributes.containsKey("rx")) {
                    rx = lengthParser.resolveLength(shape.attributes.get("rx").toString(), "rx", shape);
                } else {
                    rx = 0.0f;
                }
                if (shape.attributes.containsKey("ry")) {
                    ry = lengthParser.resolveLength(shape.attributes.get("ry").toString(), "ry", shape);
                } else {
                    ry = 0.0f;
                }
                // A missing or non-positive radius takes the other one; e.g. width 100, height 40,
                // rx 30 and no ry gives ry 30, which the height cap below then cuts to 20 while rx
                // stays 30. If both are non-positive, both end as ry's resolved value.
                if (rx <= 0.0f) {
                    rx = ry;
                }
                if (ry <= 0.0f) {
                    ry = rx;
                }
                // Each radius is capped at half the side it rounds; with rx equal to half the
                // width, the top and bottom edges shrink to zero length and buildCurves drops
                // them.
                float halfWidth = width / 2.0f;
                if (rx > halfWidth) {
                    rx = halfWidth;
                }
                float halfHeight = height / 2.0f;
                if (ry > halfHeight) {
                    ry = halfHeight;
                }
                // Pieces are appended clockwise from the top-left. leftArc gives the top-left
                // corner and top edge, topArc the top-right corner and right edge, bottomArc the
                // bottom-right corner and bottom edge, and rightArc the bottom-left corner and
                // left edge. Only their children are copied, so the outline is one flat child
                // list.
                CompositeNode drawable = curveTable.leftArc(rect, rx, ry);
                for (int i = 0; i < drawable.getChildCount(); i++) {
                    targetPath.addChild(drawable.getChild(i));
                }
                CompositeNode drawable2 = curveTable.topArc(rect, rx, ry);
                for (int i = 0; i < drawable2.getChildCount(); i++) {
                    targetPath.addChild(drawable2.getChild(i));
                }
                CompositeNode drawable3 = curveTable.bottomArc(rect, rx, ry);
                for (int i = 0; i < drawable3.getChildCount(); i++) {
                    targetPath.addChild(drawable3.getChild(i));
                }
                CompositeNode drawable4 = curveTable.rightArc(rect, rx, ry);
                for (int i = 0; i < drawable4.getChildCount(); i++) {
                    targetPath.addChild(drawable4.getChild(i));
                }
            } else {
                targetPath.addRect(new FloatRectangle(x, y, width, height));
            }
            // Set for both the rounded and the plain form, but only when the four required
            // attributes were found.
            targetPath.setFlagged(true);
            if (shape.attributes.containsKey("transform")) {
                transformer.applyTransform(shape, targetPath, viewBox.copy());
            }
        }
        return targetPath;
    }

    /**
     * Builds an absolute curve for the segment in scale[0], whose fontSize holds a kind code and
     * whose styles hold its raw numbers. segment is the previous segment, and (translateX,
     * translateY) is the current point, used as the curve start and as the offset for relative
     * kinds: in each pair of kinds the even code adds that offset to every style value. Computed
     * values are appended to scale[0].attributes, which a later call reads back as the previous
     * segment. A kind outside 9 to 16 yields all-zero points and appends nothing.
     */
    final BezierCurve toAbsoluteSegment(RenderState[] scale,RenderState segment,float translateX,float translateY) {
        float[] pts = new float[8];
        // Kinds whose stored points may be mirrored: 9 to 12 when the current kind is 11 or 12,
        // and 13 to 16 when it is 15 or 16. Both lists are rebuilt on every call.
        ResizableList validPrevious = new ResizableList();
        validPrevious.appendAll(new Integer[]{9, 10, 11, 12});
        ResizableList smoothKinds = new ResizableList();
        smoothKinds.appendAll(new Integer[]{13, 14, 15, 16});
        // Kinds 9 and 10 reach the final else, 11 and 12 the else below, and 13 to 16 the two
        // innermost branches.
        if (scale[0].fontSize != 9 && scale[0].fontSize != 10) {
            if (scale[0].fontSize != 11 && scale[0].fontSize != 12) {
                // Kinds 13 and 14 take four style values, two points; with the current point they
                // form six args that PathShapes.splitCurve expands into the eight curve
                // coordinates.
                if (scale[0].fontSize == 13 || scale[0].fontSize == 14) {
                    float[] args = new float[6];
                    args[0] = translateX;
                    args[1] = translateY;
                    if (scale[0].fontSize == 14) {
                        args[2] = (float)scale[0].styles.get(0) + translateX;
                        args[3] = (float)scale[0].styles.get(1) + translateY;
                        args[4] = (float)scale[0].styles.get(2) + translateX;
                        args[5] = (float)scale[0].styles.get(3) + translateY;
                    } else {
                        args[2] = (float)scale[0].styles.get(0);
                        args[3] = (float)scale[0].styles.get(1);
                        args[4] = (float)scale[0].styles.get(2);
                        args[5] = (float)scale[0].styles.get(3);
                    }
                    // The six args, not the eight results, are appended, so for these kinds the
                    // stored middle point sits at size-4 and size-3.
                    pts = PathShapes.splitCurve(args);
                    for (int i = 0; i < args.length; i++) {
                        float arg = args[i];
                        scale[0].attributes.put(scale[0].attributes.size(), arg);
                    }
                } else if (scale[0].fontSize == 15 || scale[0].fontSize == 16) {
                    float[] args = new float[6];
                    // After a kind 13 to 16 the previous segment's stored middle point is mirrored
                    // across the current point; after any other kind the middle point falls onto
                    // the current point.
                    if (smoothKinds.containsValue(segment.fontSize)) {
                        args[0] = translateX;
                        args[1] = translateY;
                        FloatPoint point = new FloatPoint();
                        reflectPoint(new FloatPoint((float)segment.attributes.get(segment.attributes.size() - 4),(float)segment.attributes.get(segment.attributes.size() - 3)),new FloatPoint(translateX,translateY)).copyTo(point);
                        args[2] = point.getX();
                        args[3] = point.getY();
                    } else {
                        args[0] = translateX;
                        args[1] = translateY;
                        args[2] = translateX;
                        args[3] = translateY;
                    }
                    // Kind 16 adds the offset to its end point; kind 15 uses it as given.
                    if (scale[0].fontSize == 16) {
                        args[4] = (float)scale[0].styles.get(0) + translateX;
                        args[5] = (float)scale[0].styles.get(1) + translateY;
                    } else {
                        args[4] = (float)scale[0].styles.get(0);
                        args[5] = (float)scale[0].styles.get(1);
                    }
                    pts = PathShapes.splitCurve(args);
                    for (int i = 0; i < args.length; i++) {
                        float arg = args[i];
                        scale[0].attributes.put(scale[0].attributes.size(), arg);
                    }
                }
            } else {
                // After a kind 9 to 12 the previous segment stored eight coordinates, so size-4
                // and size-3 hold its third point and size-2 and size-1 its last. The third point
                // mirrored across that stored last point becomes the new second point.
                if (validPrevious.containsValue(segment.fontSize)) {
                    pts[0] = translateX;
                    pts[1] = translateY;
                    FloatPoint point = reflectPoint(new FloatPoint((float)segment.attributes.get(segment.attributes.size() - 4),(float)segment.attributes.get(segment.attributes.size() - 3)),new FloatPoint((float)segment.attributes.get(segment.attributes.size() - 2),(float)segment.attributes.get(segment.attributes.size() - 1)));
                    pts[2] = point.getX();
                    pts[3] = point.getY();
                } else {
                    pts[0] = translateX;
                    pts[1] = translateY;
                    pts[2] = translateX;
                    pts[3] = translateY;
                }
                // Kind 12 adds the offset to the four style values that fill the third and fourth
                // points; kind 11 uses them as given.
                if (scale[0].fontSize == 12) {
                    pts[4] = (float)scale[0].styles.get(0) + translateX;
                    pts[5] = (float)scale[0].styles.get(1) + translateY;
                    pts[6] = (float)scale[0].styles.get(2) + translateX;
                    pts[7] = (float)scale[0].styles.get(3) + translateY;
                } else {
                    pts[4] = (float)scale[0].styles.get(0);
                    pts[5] = (float)scale[0].styles.get(1);
                    pts[6] = (float)scale[0].styles.get(2);
                    pts[7] = (float)scale[0].styles.get(3);
                }
                // All eight coordinates are appended, so a following kind 11 or 12 can mirror from
                // them.
                for (int i = 0; i < pts.length; i++) {
                     float arg = pts[i];
                     scale[0].attributes.put(scale[0].attributes.size(), arg);
                }
            }
        }else {
            // Kinds 9 and 10 start at the current point and take the three remaining points from
            // six style values; kind 10 adds the offset to each.
            pts[0] = translateX;
            pts[1] = translateY;
            if (scale[0].fontSize == 10) {
                 pts[2] = (float)scale[0].styles.get(0) + translateX;
                 pts[3] = (float)scale[0].styles.get(1) + translateY;
                 pts[4] = (float)scale[0].styles.get(2) + translateX;
                 pts[5] = (float)scale[0].styles.get(3) + translateY;
                 pts[6] = (float)scale[0].styles.get(4) + translateX;
                 pts[7] = (float)scale[0].styles.get(5) + translateY;
            } else {
                 pts[2] = (float)scale[0].styles.get(0);
                 pts[3] = (float)scale[0].styles.get(1);
                 pts[4] = (float)scale[0].styles.get(2);
                 pts[5] = (float)scale[0].styles.get(3);
                 pts[6] = (float)scale[0].styles.get(4);
                 pts[7] = (float)scale[0].styles.get(5);
            }
           for (int i = 0; i < pts.length; i++) {
                 float arg = pts[i];
                 scale[0].attributes.put(scale[0].attributes.size(), arg);
            }
        }
        // Points are set in pairs: start, two middle points, end, through setX1Y1, setX2Y2,
        // setOrigin and setCorner, the same layout convertCircle and convertEllipse use.
        BoundsPair coords = new BoundsPair();
        coords.setX1Y1(new FloatPoint(pts[0],pts[1]));
        coords.setX2Y2(new FloatPoint(pts[2],pts[3]));
        coords.setOrigin(new FloatPoint(pts[4],pts[5]));
        coords.setCorner(new FloatPoint(pts[6],pts[7]));
        return new BezierCurve(coords);
    }
    
    /**
     * Builds one coordinate list from the "points" attribute, wraps it in a DrawContext inside a
     * PathBuilder inside a GlyphGroup, and applies any transform to the whole group.
     */
    final GlyphGroup parsePoints(SvgNode poly,FloatSize viewBox,boolean closePath) {
        viewBox.copy();
        // Splits on commas and spaces; empty parts, such as the one between ", " separators, stay
        // in the array and are skipped below.
        String[] parts = StringUtils2.splitAnyCount(ByteStream.toStringObject(poly.attributes.get("points")), new String[]{",", " "}, 1);
        int numParams = parts.length;
        // Sized from the raw part count, so skipped empty parts leave trailing zeros. E.g. "0,0
        // 10,0 10,10" with closePath gives six parts and length 8; after the loop param is 6, so
        // the closing pair fills slots 6 and 7.
        float[] coords = new float[closePath ? (numParams + 2) : numParams];
        boolean skip = false;
        int param = 0;
        for (String part : parts) {
            // Each non-empty part is resolved as a length with an empty attribute name; skip only
            // alternates from part to part, and both branches store the value the same way.
            if (!StringUtils2.isNullOrEmpty(part.trim())) {
                if (!skip) {
                    coords[param] = lengthParser.resolveLength(StringUtils2.trimWhitespace(part), StringUtils2.EMPTY,poly);
                    skip = true;
                } else {
                    coords[param] = lengthParser.resolveLength(StringUtils2.trimWhitespace(part), StringUtils2.EMPTY,poly);
                    skip = false;
                }
                param++;
            }
        }
        // The first x and y are copied just after the last value written, which precedes any
        // trailing zeros.
        if (closePath) {
            coords[param] = coords[0];
            coords[param + 1] = coords[1];
        }
        GlyphGroup target = new GlyphGroup();
        CompositeNode targetPath = new PathBuilder();
        targetPath.addChild(new DrawContext(coords));
        target.addChild(targetPath);
        if (poly.attributes.containsKey("transform")) {
            transformer.applyTransform(poly, target, viewBox.copy());
        }
        return target;
    }
    
    /**
     * Reads cx, cy and r in attribute iteration order, each defaulting to 0 when absent. It turns
     * the eight-float arrays returned by PathShapes.buildTriangleCurves into BezierCurve children
     * and applies no transform.
     */
    final PathBuilder convertCircle(SvgNode shape) {
        Iterator iterator = shape.attributes.iterator();
        float cx = 0.0f;
        float cy = 0.0f;
        float radius = 0.0f;
        while (iterator.hasNext()) {
            MapEntry entry = (MapEntry) iterator.next();
            // The value is fetched again by key rather than taken from the entry; keys other than
            // cx, cy and r, including rx and ry, match no case.
            switch (shapeKeys.indexOf(entry.getKey().toString())) {
                case 0:
                    cx = lengthParser.resolveLength(shape.attributes.get("cx").toString(),"cx",shape);
                    break;
                case 1:
                    cy = lengthParser.resolveLength(shape.attributes.get("cy").toString(),"cy",shape);
                    break;
                case 2:
                    radius = lengthParser.resolveLength(shape.attributes.get("r").toString(),"r",shape);
                    break;
            }
        }
        ResizableList triCoords = PathShapes.buildTriangleCurves(radius,cx,cy);
        PathBuilder path = new PathBuilder();
        for (int i = 0; i < triCoords.size(); i++) {
            float[] coords = (float[]) triCoords.get(i);
            BoundsPair pair = new BoundsPair();
            pair.setX1Y1(new FloatPoint(coords[0],coords[1]));
            pair.setX2Y2(new FloatPoint(coords[2],coords[3]));
            pair.setOrigin(new FloatPoint(coords[4],coords[5]));
            pair.setCorner(new FloatPoint(coords[6],coords[7]));
            path.addChild(new BezierCurve(pair));
        }
        return path;
    }
    
    /**
     * Reads cx, cy, rx and ry the same way, ignoring "r" (index 2), and builds curves from the
     * bounding box; e.g. cx 50, cy 20, rx 10, ry 5 gives a box at (40, 15) sized 20 by 10. No
     * transform is applied.
     */
    final PathBuilder convertEllipse(SvgNode svg) {
        svg.resolveStyle();
        Iterator iterator = svg.attributes.iterator();
        float cx = 0.0f;
        float cy = 0.0f;
        float ry = 0.0f;
        float rx = 0.0f;
        while (iterator.hasNext()) {
            MapEntry entry = (MapEntry) iterator.next();
            switch (shapeKeys.indexOf(entry.getKey().toString())) {
                case 0:
                    cx = lengthParser.resolveLength(svg.attributes.get("cx").toString(),"cx",svg);
                    break;
                case 1:
                    cy = lengthParser.resolveLength(svg.attributes.get("cy").toString(),"cy",svg);
                    break;
                case 3:
                    rx = lengthParser.resolveLength(svg.attributes.get("rx").toString(),"rx",svg);
                    break;
                case 4:
                    ry = lengthParser.resolveLength(svg.attributes.get("ry").toString(),"ry",svg);
                    break;
            }
        }
        ResizableList rectCoords = PathShapes.buildRectCurves(cx - rx,cy - ry,rx * 2,ry * 2);
        PathBuilder path = new PathBuilder();
        for (int i = 0; i < rectCoords.size(); i++) {
            float[] coords = (float[]) rectCoords.get(i);
            BoundsPair pair = new BoundsPair();
            pair.setX1Y1(new FloatPoint(coords[0],coords[1]));
            pair.setX2Y2(new FloatPoint(coords[2],coords[3]));
            pair.setOrigin(new FloatPoint(coords[4],coords[5]));
            pair.setCorner(new FloatPoint(coords[6],coords[7]));
            path.addChild(new BezierCurve(pair));
        }
        return path;
    }
    
    /**
     * Four static factor tables of three rows each: a start point, one corner curve and a line
     * along the next edge. segmentOrder supplies the row kinds, so every table must keep exactly
     * three rows.
     */
    static final class CurveTable {
        private static final double controlOffset;
        private static final int[] segmentOrder;
        private static final double[][] leftCurves;
        private static final double[][] rightCurves;
        private static final double[][] topCurves;
        private static final double[][] bottomCurves;

        private CurveTable() {
        }

        static {
            // 4/3·(√2−1) ≈ 0.5523 is the usual factor for placing cubic Bézier control points on a
            // quarter circle; this offset is its complement, ≈ 0.4477, so each control point lies
            // 0.4477 radii from the corner along its edge.
            controlOffset = 1.0d - ((MathUtils.squareRoot(2.0d) - 1.0d) * 1.3333333333333333d);
            // Row kinds read by buildCurves: 0 sets the start point, 3 adds a curve and 1 adds a
            // line.
            segmentOrder = new int[]{0, 3, 1};
            // For example, topCurves starts at (x, y+ry), curves to (x+rx, y) through (x,
            // y+0.4477·ry) and (x+0.4477·rx, y), then lines to (x+w−rx, y).
            topCurves = new double[][]{new double[]{0.0d, 0.0d, 0.0d, 1.0d}, new double[]{0.0d, 0.0d, 0.0d, controlOffset, 0.0d, controlOffset, 0.0d, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d}, new double[]{1.0d, -1.0d, 0.0d, 0.0d}};
            leftCurves = new double[][]{new double[]{1.0d, -1.0d, 0.0d, 0.0d}, new double[]{1.0d, -controlOffset, 0.0d, 0.0d, 1.0d, 0.0d, 0.0d, controlOffset, 1.0d, 0.0d, 0.0d, 1.0d}, new double[]{1.0d, 0.0d, 1.0d, -1.0d}};
            rightCurves = new double[][]{new double[]{1.0d, 0.0d, 1.0d, -1.0d}, new double[]{1.0d, 0.0d, 1.0d, -controlOffset, 1.0d, -controlOffset, 1.0d, 0.0d, 1.0d, -1.0d, 1.0d, 0.0d}, new double[]{0.0d, 1.0d, 1.0d, 0.0d}};
            bottomCurves = new double[][]{new double[]{0.0d, 1.0d, 1.0d, 0.0d}, new double[]{0.0d, controlOffset, 1.0d, 0.0d, 0.0d, 0.0d, 1.0d, -controlOffset, 0.0d, 0.0d, 1.0d, -1.0d}, new double[]{0.0d, 0.0d, 0.0d, 1.0d}};
        }

        // Each row holds (x, radX, y, radY) factor groups; segmentOrder tells whether a row is a move, line or curve.
        private static PathBuilder buildCurves(double[][] matrix, FloatRectangle rect, float radX, float radY) {
            FloatPoint currentPoint = FloatPoint.EMPTY.copy();
            PathBuilder target = new PathBuilder();
            // Reused across rows; a one-group row overwrites only the first two slots, which are
            // all that move and line rows read.
            float[] coords = new float[6];
            for (int i = 0; i < matrix.length; i++) {
                int p = 0;
                for (int j = 0; j < matrix[i].length; j += 4) {
                    // Each group of four factors gives x = rect.x + a·width + b·radX and y =
                    // rect.y + c·height + d·radY; e.g. (1, −1, 0, 0) on a rect at x 0 with width
                    // 100 and radX 10 gives x 90 and y = rect.y.
                    coords[p] = (float) (rect.getX() + matrix[i][j] * ((double) rect.getWidth()) + matrix[i][j + 1] * ((double) radX));
                    p++;
                    coords[p] = (float) (rect.getY() + matrix[i][j + 2] * ((double) rect.getHeight()) + matrix[i][j + 3] * ((double) radY));
                    p++;
                }
                switch (segmentOrder[i]) {
                    case 0:
                        // A move only sets the current point; nothing is added to target.
                        currentPoint = new FloatPoint(coords[0], coords[1]);
                        break;
                    case 1:
                        FloatPoint point2 = new FloatPoint(coords[0], coords[1]);
                        // Zero-length lines are dropped; e.g. width 100 with radX 50 puts the top
                        // line's end at x 50, which equals the corner curve's end, so no line is
                        // added.
                        if (!(point2.getX() == currentPoint.getX() && point2.getY() == currentPoint.getY())) {
                            target.addLine(currentPoint, point2);
                            point2.copyTo(currentPoint);
                        }
                        break;
                    case 3:
                        // The curve starts at the current point, takes the first two groups as
                        // middle points and the third as its end, which then becomes the current
                        // point.
                        FloatPoint newPoint = new FloatPoint(coords[4], coords[5]);
                        BezierCurve cmd = new BezierCurve(currentPoint, new FloatPoint(coords[0], coords[1]), new FloatPoint(coords[2], coords[3]), newPoint);
                        newPoint.copyTo(currentPoint);
                        target.addChild(cmd);
                        break;
                    default:
                        break;
                }
            }
            return target;
        }

        /**
         * Uses topCurves: the top-left corner, then the top edge.
         */
        final PathBuilder leftArc(FloatRectangle r, float xrad, float yrad) {
            return buildCurves(topCurves, r.copy(), xrad, yrad);
        }

        /**
         * Uses leftCurves: the top-right corner from (x+w−rx, y) to (x+w, y+ry), then the right
         * edge to (x+w, y+h−ry).
         */
        final PathBuilder topArc(FloatRectangle r, float xrad, float yrad) {
            return buildCurves(leftCurves, r.copy(), xrad, yrad);
        }

        /**
         * Uses bottomCurves: the bottom-left corner from (x+rx, y+h) to (x, y+h−ry), then the left
         * edge up to (x, y+ry).
         */
        public final PathBuilder rightArc(FloatRectangle r, float xrad, float yrad) {
            return buildCurves(bottomCurves, r.copy(), xrad, yrad);
        }

        /**
         * Uses rightCurves: the bottom-right corner from (x+w, y+h−ry) to (x+w−rx, y+h), then the
         * bottom edge to (x+rx, y+h).
         */
        final PathBuilder bottomArc(FloatRectangle r, float xrad, float yrad) {
            return buildCurves(rightCurves, r.copy(), xrad, yrad);
        }
    }
}
