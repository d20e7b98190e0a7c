/*
 * Rasterises a closed vector path into a one-byte-per-pixel coverage mask sized to the path's
 * pixel bounds. The constructor groups the resource's knot records into polygons and turns each
 * pair of neighbouring knots into a four-point segment with a bounding box. It then casts a ray
 * along every pixel row and column of the path bounds to collect crossings with those segments.
 * The crossings are keyed so that a key's integer part is the segment index, and they become the
 * ordered vertex list and a per-row index of pixel columns. render walks the vertices to draw
 * partial-coverage edge pixels and can fill row gaps whose ends pass the isInside parity test,
 * which reuses the same crossing search.
 */
package imaging.core.internal.format.support.common.vectorpaths;

import app.forms.core.collections.Cursor;

import app.forms.imaging.pathrecords.BaseRecord;
import app.forms.imaging.pathrecords.BezierKnotRecord;
import app.forms.imaging.pathrecords.LengthRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.TableChunk;
import app.forms.core.geometry.LinkedPair;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.SortedArrayMap;

public class VectorPathRenderer {
    /**
     * Outline vertices in path units, sorted by crossing key. render walks them in this order and
     * wraps from the last one back to the first.
     */
    private final SortedArrayMap<Double, FloatPoint> vertexMap;
    /**
     * For each pixel row, the pixel columns touched by the outline, mapped to their vertex keys.
     * The fill pass reads the gaps between successive columns from it.
     */
    private final ObjectMap<Integer, SortedArrayMap<Integer, Double>> rowIndex;
    private final TableChunk resource;
    /**
     * Arrays built by Action.coordsOf from the four x values of each segment. Index i matches
     * segments[i] and segmentYs[i].
     */
    private double[][] segmentXs;
    private double[][] segmentYs;
    /**
     * All segments of all polygons in order. The integer part of a crossing key is an index into
     * this array.
     */
    private LinkedPair[] segments;
    /**
     * Box of each segment in path units. Its first (left) coordinate comes from the points' Y
     * values and its second from X, the same swap buildScanlines uses when it adds segment
     * endpoints.
     */
    private ObjectMap<LinkedPair, FloatRectangle> segmentBounds;
    /**
     * Pixel rectangle covering every outline vertex. It stays empty until buildRowIndex finishes,
     * and it then sizes the render output and offsets every plotted pixel.
     */
    private Rect2 bounds = new Rect2();
    private int imageWidth;
    private int imageHeight;
    /**
     * Path units per pixel: multiplying a pixel coordinate by it gives path units, and dividing
     * goes back. For imageWidth 101 it is 1.677696E07 / 100 = 167769.6.
     */
    private double scaleX;
    private double scaleY;

    public VectorPathRenderer(TableChunk vectorPathResource, int imageWidth, int imageHeight) {
        if (vectorPathResource == null) {
            throw new ArgumentNullException("Argument 'vectorPathResource' must be not NULL.");
        }
        // Sizes outside 1..65535 are rejected before any parsing happens.
        if ((imageWidth <= 0) || (imageHeight <= 0) || (imageWidth > 65535) || (imageHeight > 65535)) {
            throw new ArgumentOutOfRangeException(StringUtils2.format("Argument 'imageWidth' and 'imageHeight' must be between 0 and {0}.", 65535));
        }
        rowIndex = new ObjectMap<>();
        vertexMap = new SortedArrayMap<>();
        resource = vectorPathResource;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // The scales must be set before buildSegments and buildRowIndex run, since both convert
        // between pixels and path units.
        scaleX = 1.677696E07 / (imageWidth - 1);
        scaleY = 1.677696E07 / (imageHeight - 1);
        // STEP 1: Parse the path records into polygons.
        ResizableList<Point2[][]> polygons = collectPolygons(vectorPathResource);
        // STEP 2: Create the segments and calculate the bounds of the figure.
        FloatRectangle box = new FloatRectangle();
        // buildSegments replaces the rectangle in slot 0, so this one-element array carries the
        // result back; the next lines copy it into box.
        FloatRectangle[] boundsHolder = new FloatRectangle[]{box};
        buildSegments(polygons, boundsHolder);
        boundsHolder[0].copyTo(box);
        // Runs the row and column scans over the pixel bounds found above. It sets the bounds
        // field last.
        buildRowIndex(box.copy());
    }

    /**
     * Splits the record stream into polygons. Each knot record adds its point array to the current
     * polygon, and a length record closes that polygon.
     */
    private static ResizableList<Point2[][]> collectPolygons(TableChunk vectorPathResource) {
        ResizableList<Point2[][]> ResizableListBuilder = new ResizableList<>();
        ResizableList<Point2[]> polygonBuilder = new ResizableList<>();
        for (BaseRecord entry : vectorPathResource.getEntries()) {
            BezierKnotRecord knot = Conversions.castNullable(entry, BezierKnotRecord.class);
            if (knot != null) {
                polygonBuilder.add(knot.getPoints());
            } else if (Conversions.isInstanceOf(entry, LengthRecord.class) && (polygonBuilder.size() > 0)) {
                ResizableListBuilder.add(polygonBuilder.toArray(new Point2[0][]));
                polygonBuilder.clear();
            }
        }
        // The trailing polygon is always added, even when empty. buildSegments makes no segments
        // for an empty polygon because its inner loop runs zero times.
        ResizableListBuilder.add(polygonBuilder.toArray(new Point2[0][0]));
        return ResizableListBuilder;
    }

    /**
     * Finds where the outline leaves the pixel of vertex index, in pixel units. It tries two
     * candidates that Action.transformOf derives from the vertex and its neighbour, and takes the
     * first one isInside accepts. If neither passes, it searches for crossings between the two
     * candidates. found[0] ends true only when exactly two crossings were found.
     */
    private FloatPoint findEdgePoint(int index, FloatPoint point, boolean[] found) {
        FloatPoint edgePointBuilder = new FloatPoint();
        FloatPoint edgePoint;
        if ((index == (vertexMap.size() - 1))) {
            // The last vertex has no successor: mirror the previous vertex around it.
            FloatPoint tempIndex = (FloatPoint) vertexMap.valueList().getAt((index - 1));
            tempIndex.copyInto(edgePointBuilder);
            // Mirrors the previous vertex through this one: point (10,10) with previous vertex
            // (8,9) gives (12,11).
            edgePoint = new FloatPoint((point.getX() + (point.getX() - edgePointBuilder.getX())), (point.getY() + (point.getY() - edgePointBuilder.getY())));
        } else {
            FloatPoint tempIndex = (FloatPoint) vertexMap.valueList().getAt((index + 1));
            tempIndex.copyInto(edgePointBuilder);
            edgePoint = edgePointBuilder;
        }
        // The neighbour (x1,y1) and the vertex (x2,y2) are converted to pixel units for
        // transformOf and for the distance test further down.
        double x1 = (edgePoint.getX() / scaleX);
        double y1 = (edgePoint.getY() / scaleY);
        double x2 = (point.getX() / scaleX);
        double y2 = (point.getY() / scaleY);
        FloatPoint firstEdgePointBuilder = new FloatPoint();
        FloatPoint secondEdgePointBuilder = FloatPoint.newOrigin().duplicate();
        Action.transformOf(x1, y1, x2, y2, 1, 1).copyInto(firstEdgePointBuilder);
        boolean result = isInside(firstEdgePointBuilder.getX(), firstEdgePointBuilder.getY());
        if (result) {
            // A candidate that passes isInside is already in pixel units, so it is returned
            // without the division at the end.
            firstEdgePointBuilder.copyInto(edgePoint);
        }
        if (!result) {
            Action.transformOf(x1, y1, x2, y2, 1, (-1)).copyInto(secondEdgePointBuilder);
            result = isInside(secondEdgePointBuilder.getX(), secondEdgePointBuilder.getY());
            if (result) {
                secondEdgePointBuilder.copyInto(edgePoint);
            }
        }
        found[0] = false;
        if (!result) {
            // Crossings are searched on the line between the two rejected candidates; how many are
            // found picks the branch below.
            ObjectMap<Double, FloatPoint> xYs = findCrossings(firstEdgePointBuilder.getX(), firstEdgePointBuilder.getY(), secondEdgePointBuilder.getX(), secondEdgePointBuilder.getY());
            if (xYs.size() == 1) {
                ObjectMap.MapIterator<Double, FloatPoint> enumerator = xYs.iterator();
                try {
                    // The return value is not used. The map holds one entry, which next() reads.
                    enumerator.hasNext();
                    ((FloatPoint) enumerator.next().getValue()).copyInto(edgePoint);
                } catch (Throwable e) {
                    if (enumerator instanceof Disposable2) {
                        enumerator.dispose();
                    }
                    throw e;
                }
                enumerator.dispose();
            } else if (xYs.size() == 2) {
                // With two crossings, the one farther from the vertex by |dx|+|dy| in path units
                // wins. For example, distances of 3 and 7 select the crossing at 7.
                double max = 0;
                ObjectMap.MapIterator iterator = xYs.iterator();
                try {
                    while (iterator.hasNext()) {
                        Entry en = iterator.next();
                        double diff = (MathUtils.absFloat((((FloatPoint) en.getValue()).getX() - point.getX())) + MathUtils.absFloat((((FloatPoint) en.getValue()).getY() - point.getY())));
                        if (diff > max) {
                            ((FloatPoint) en.getValue()).copyInto(edgePoint);
                            max = diff;
                        }
                    }
                } finally {
                    if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
                        iterator.dispose();
                    }
                }
                found[0] = true;
            } else if ((MathUtils.absDouble(x2 - x1) > 1.001) || (MathUtils.absDouble(y2 - y1) > 1.001)) {
                point.copyInto(edgePoint);
            }
            // Crossings and vertices are in path units, so the result is converted back to pixel
            // units here.
            edgePoint = new FloatPoint((float) (edgePoint.getX() / scaleX), (float) (edgePoint.getY() / scaleY));
        }
        return edgePoint;
    }

    /**
     * Collects the crossings of the line from (x1,y1) to (x2,y2), given in pixels, with every
     * segment. Each key from Action.clipCrossings is offset by the segment index, so its integer
     * part names the segment. Equal keys overwrite each other in the map.
     */
    private ObjectMap<Double, FloatPoint> findCrossings(double x1, double y1, double x2, double y2) {
        double x1Isometric = (x1 * scaleX);
        double y1Isometric = (y1 * scaleY);
        double x2Isometric = (x2 * scaleX);
        double y2Isometric = (y2 * scaleY);
        ObjectMap<Double, FloatPoint> xYs = new ObjectMap<>();
        int i = 0;
        for (; i < segments.length; i++) {
            FloatRectangle boundsTempIndex = segmentBounds.get(segments[i]).copy();
            // A segment is clipped only when its box holds either end of the line or
            // Action.segmentIntersects reports that the line meets the box, so segments away from
            // the line are skipped.
            boolean intersects = (boundsTempIndex.contains((float) x1Isometric, (float) y1Isometric) || boundsTempIndex.contains((float) x2Isometric, (float) y2Isometric) || Action.segmentIntersects(boundsTempIndex.copy(), x1Isometric, y1Isometric, x2Isometric, y2Isometric));
            if (intersects) {
                double[] xrCoordsTempIndex = segmentXs[i];
                // segmentYs is passed ahead of segmentXs, matching the axis swap used for
                // segmentBounds.
                ObjectMap<Double, FloatPoint> crossings = Action.clipCrossings(segmentYs[i], xrCoordsTempIndex, x1Isometric, y1Isometric, x2Isometric, y2Isometric);
                ObjectMap.MapIterator<Double, FloatPoint> cEnumerator = crossings.iterator();
                try {
                    while (cEnumerator.hasNext()) {
                        Entry<Double, FloatPoint> pair = (Entry) cEnumerator.next();
                        xYs.put((pair.getKey() + i), ((FloatPoint) pair.getValue()).duplicate());
                    }
                } finally {
                    if (Conversions.isTypedIterator(cEnumerator, Disposable2.class)) {
                        cEnumerator.dispose();
                    }
                }
            }
        }
        return xYs;
    }

    /**
     * Builds one segment per knot. Each segment runs from points[1] and points[2] of the previous
     * knot to points[0] and points[1] of this knot. The bounds of all segments are accumulated in
     * boundsHolder[0].
     */
    private void buildSegments(ResizableList<Point2[][]> polygons, FloatRectangle[] boundsHolder) {
        segmentBounds = new ObjectMap<>();
        ResizableList<LinkedPair> segmentsList = new ResizableList<>();
        ResizableList<double[]> segmentXsTemp = new ResizableList<>();
        ResizableList<double[]> segmentYsTemp = new ResizableList<>();
        boundsHolder[0] = new FloatRectangle(Float.MAX_VALUE, Float.MAX_VALUE, (-Float.MAX_VALUE), (-Float.MAX_VALUE));
        ResizableList.Enumerator<Point2[][]> iEnumerator = polygons.iterator();
        try {
            while (iEnumerator.hasNext()) {
                Point2[][] polygon = iEnumerator.next();
                for (int i = 0; i < polygon.length; i++) {
                    Point2[] prevIndex;
                    if (i == 0) {
                        // The first knot pairs with the last one, which closes the polygon. A
                        // one-knot polygon gets a segment from that knot back to itself.
                        prevIndex = polygon[polygon.length - 1];
                    } else {
                        prevIndex = polygon[(i - 1)];
                    }
                    Point2[] curIndex = polygon[i];
                    LinkedPair segment = new LinkedPair(Point2.toPlain(new Point2(prevIndex[1].getCoordX(), prevIndex[1].getCoordY())).duplicate(), Point2.toPlain(new Point2(prevIndex[2].getCoordX(), prevIndex[2].getCoordY())).duplicate(), Point2.toPlain(new Point2(curIndex[0].getCoordX(), curIndex[0].getCoordY())).duplicate(), Point2.toPlain(new Point2(curIndex[1].getCoordX(), curIndex[1].getCoordY())).duplicate());
                    segmentsList.add(segment);
                    // The coordinate arrays are added in step with segmentsList, so index i
                    // addresses the same segment in all three lists.
                    double[] tempIndex2 = Action.coordsOf(segment.getFirst().getX(), segment.getFirstControl().getX(), segment.getSecondControl().getX(), segment.getSecond().getX());
                    segmentXsTemp.add(tempIndex2);
                    tempIndex2 = Action.coordsOf(segment.getFirst().getY(), segment.getFirstControl().getY(), segment.getSecondControl().getY(), segment.getSecond().getY());
                    segmentYsTemp.add(tempIndex2);
                    segmentBounds.put(segment, new FloatRectangle(MathUtils.minFloat(segment.getFirst().getY(), MathUtils.minFloat(segment.getFirstControl().getY(), MathUtils.minFloat(segment.getSecondControl().getY(), segment.getSecond().getY()))), MathUtils.minFloat(segment.getFirst().getX(), MathUtils.minFloat(segment.getFirstControl().getX(), MathUtils.minFloat(segment.getSecondControl().getX(), segment.getSecond().getX()))), (MathUtils.maxFloat(segment.getFirst().getY(), MathUtils.maxFloat(segment.getFirstControl().getY(), MathUtils.maxFloat(segment.getSecondControl().getY(), segment.getSecond().getY()))) - MathUtils.minFloat(segment.getFirst().getY(), MathUtils.minFloat(segment.getFirstControl().getY(), MathUtils.minFloat(segment.getSecondControl().getY(), segment.getSecond().getY())))), (MathUtils.maxFloat(segment.getFirst().getX(), MathUtils.maxFloat(segment.getFirstControl().getX(), MathUtils.maxFloat(segment.getSecondControl().getX(), segment.getSecond().getX()))) - MathUtils.minFloat(segment.getFirst().getX(), MathUtils.minFloat(segment.getFirstControl().getX(), MathUtils.minFloat(segment.getSecondControl().getX(), segment.getSecond().getX()))))).copy());
                    // Each segment box is combined into the running rectangle with
                    // FloatRectangle.intersect, starting from the seed rectangle set above.
                    FloatRectangle.intersect(boundsHolder[0].copy(), segmentBounds.get(segment).copy()).copyTo(boundsHolder[0]);
                }
            }
        } finally {
            if (Conversions.isTypedIterator(iEnumerator, Disposable2.class)) {
                iEnumerator.dispose();
            }
        }
        segments = segmentsList.toArray(new LinkedPair[0]);
        segmentXs = segmentXsTemp.toArray(new double[0][0]);
        segmentYs = segmentYsTemp.toArray(new double[0][0]);
        // Converts the rectangle from path units to whole pixels, rounding half to even. For
        // example, left 335539.2 with scaleX 167769.6 gives 2.
        boundsHolder[0] = new FloatRectangle((float) MathUtils.roundHalfEven(boundsHolder[0].getLeft() / scaleX), (float) MathUtils.roundHalfEven(boundsHolder[0].getTop() / scaleY),
                (float) MathUtils.roundHalfEven(boundsHolder[0].getWidth() / scaleX), (float) MathUtils.roundHalfEven(boundsHolder[0].getHeight() / scaleY));
    }

    /**
     * Turns the row and column crossings into vertexMap (key to path point) and rowIndex (pixel
     * row to column to key). It derives bounds from the rounded pixel positions.
     */
    private void buildRowIndex(FloatRectangle resultBounds) {
        ObjectMap<Integer, SortedArrayMap<Double, FloatPoint>> scanlineResult = buildScanlines(resultBounds.copy());
        vertexMap.clear();
        rowIndex.clear();
        ObjectMap.MapIterator<Integer, SortedArrayMap<Double, FloatPoint>> rEnumerator = scanlineResult.iterator();
        // prevX and prevY carry over between segment groups, so the repeat check also spans the
        // boundary between two segments.
        int prevY = (-1), prevX = (-1), minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minY = Integer.MAX_VALUE, maxY = Integer.MIN_VALUE;
        try {
            while (rEnumerator.hasNext()) {
                SortedArrayMap<Double, FloatPoint> row = (SortedArrayMap<Double, FloatPoint>) rEnumerator.next().getValue();
                Cursor<Entry<Double, FloatPoint>> enumerator = row.iterator();
                try {
                    while (enumerator.hasNext()) {
                        Entry<Double, FloatPoint> ill = (Entry) enumerator.next();
                        // Every crossing enters vertexMap, including the ones the repeat check
                        // below skips for rowIndex.
                        vertexMap.add(ill.getKey(), ((FloatPoint) ill.getValue()).duplicate());
                        int x = Conversions.doubleToInt(MathUtils.roundHalfEven((((FloatPoint) ill.getValue()).getX() / scaleX)));
                        int y = Conversions.doubleToInt(MathUtils.roundHalfEven((((FloatPoint) ill.getValue()).getY() / scaleY)));
                        // Only a crossing on the same pixel as the previous one is skipped. A
                        // pixel reached again later is put into its row a second time.
                        if ((x == prevX) && (y == prevY)) {
                            continue;
                        }
                        if (x < minX) {
                            minX = x;
                        }
                        if (y < minY) {
                            minY = y;
                        }
                        if (x > maxX) {
                            maxX = x;
                        }
                        if (y > maxY) {
                            maxY = y;
                        }
                        SortedArrayMap<Integer, Double>[] lineTempIndex = new SortedArrayMap[]{null};
                        boolean tempIndex = (!rowIndex.tryGetValue(y, lineTempIndex));
                        SortedArrayMap<Integer, Double> line = lineTempIndex[0];
                        if (tempIndex) {
                            line = new SortedArrayMap<>();
                            rowIndex.put(y, line);
                        }
                        line.put(x, ill.getKey());
                        prevY = y;
                        prevX = x;
                    }
                } finally {
                    if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                        enumerator.dispose();
                    }
                }
            }
        } finally {
            if (Conversions.isTypedIterator(rEnumerator, Disposable2.class)) {
                rEnumerator.dispose();
            }
        }
        // Width and height count both ends: columns 3 to 7 give width 5.
        bounds = new Rect2(minX, minY, ((maxX - minX) + 1), ((maxY - minY) + 1)).copy();
    }

    /**
     * Distance from coord to the edge of its pixel in the direction of travel, where pixel n spans
     * n-0.5 to n+0.5. Moving forward from 3.2 gives 3-3.2+0.5 = 0.3, moving backward gives 0.7,
     * and a zero direction gives 0.
     */
    private static double edgeOffset(double coord, double direction) {
        if (direction > 0) {
            return ((MathUtils.roundHalfEven(coord) - coord) + 0.5);
        } else if (direction < 0) {
            return ((coord - MathUtils.roundHalfEven(coord)) + 0.5);
        } else {
            return 0;
        }
    }

    /**
     * Writes coverage v, rounded and clamped to 0..255. Coordinates outside the bounds are
     * dropped.
     */
    private void plotPixel(byte[] pixels, int left, int top, double v) {
        int width = bounds.getWidth();
        if ((left < 0) || (top < 0) || (left >= width) || (top >= bounds.getHeight())) {
            return;
        }
        v = MathUtils.roundHalfEven(v);
        if (v < 0) {
            v = 0;
        }
        if (v > 255) {
            v = 255;
        }
        // Row-major layout with the bounds width as stride: width 10 puts (3,2) at index 23.
        int pixelIndex = (top * width) + left;
        // A pixel that is already set takes the new value even when it is lower, so the last write
        // wins: 200 followed by 50 leaves 50.
        if ((pixels[pixelIndex] & 0xFF) != 0) {
            pixels[pixelIndex] = Conversions.doubleToByteSafe(v);
        } else {
            // Weak values are only written over pixels that are already set.
            if (v >= 10) {
                pixels[pixelIndex] = Conversions.doubleToByteSafe(v);
            }
        }
    }

    /**
     * Casts one horizontal ray per pixel row and one vertical ray per pixel column of
     * resultBounds, each spanning the full image. Every crossing is grouped under its segment
     * index, the integer part of its key, and keeps its path-unit point.
     */
    private ObjectMap<Integer, SortedArrayMap<Double, FloatPoint>> buildScanlines(FloatRectangle resultBounds) {
        int height = imageHeight;
        int width = imageWidth;
        ObjectMap<Integer, SortedArrayMap<Double, FloatPoint>> result = new ObjectMap<>();
        // Rows run while y is below top plus height: top 2 and height 3 give rows 2, 3 and 4.
        for (int y = Conversions.floatToInt(resultBounds.getTop()); y < (resultBounds.getTop() + resultBounds.getHeight()); y++) {
            ObjectMap<Double, FloatPoint> xYs = findCrossings(0, y, width, y);
            ObjectMap.MapIterator<Double, FloatPoint> xEnumerator = xYs.iterator();
            try {
                while (xEnumerator.hasNext()) {
                    Entry<Double, FloatPoint> ill = (Entry) xEnumerator.next();
                    int index = Conversions.doubleToInt(ill.getKey());
                    SortedArrayMap<Double, FloatPoint>[] lineTempIndex = new SortedArrayMap[]{null};
                    boolean tempIndex = (!result.tryGetValue(index, lineTempIndex));
                    SortedArrayMap<Double, FloatPoint> line = lineTempIndex[0];
                    if (tempIndex) {
                        line = new SortedArrayMap<>();
                        result.put(index, line);
                    }
                    line.put(ill.getKey(), ((FloatPoint) ill.getValue()).duplicate());
                }
            } finally {
                if (Conversions.isTypedIterator(xEnumerator, Disposable2.class)) {
                    xEnumerator.dispose();
                }
            }
        }
        for (int x = Conversions.floatToInt(resultBounds.getLeft()); x < (resultBounds.getLeft() + resultBounds.getWidth()); x++) {
            ObjectMap<Double, FloatPoint> yXs = findCrossings(x, 0, x, height);
            ObjectMap.MapIterator<Double, FloatPoint> yEnumerator = yXs.iterator();
            try {
                while (yEnumerator.hasNext()) {
                    Entry<Double, FloatPoint> ill = (Entry) yEnumerator.next();
                    int index = Conversions.doubleToInt(ill.getKey());
                    SortedArrayMap<Double, FloatPoint>[] lineTempIndex = new SortedArrayMap[]{null};
                    boolean tempIndex = (!result.tryGetValue(index, lineTempIndex));
                    SortedArrayMap<Double, FloatPoint> line = lineTempIndex[0];
                    if (tempIndex) {
                        line = new SortedArrayMap<>();
                        result.put(index, line);
                    }
                    line.put(ill.getKey(), ((FloatPoint) ill.getValue()).duplicate());
                }
            } finally {
                if (Conversions.isTypedIterator(yEnumerator, Disposable2.class)) {
                    yEnumerator.dispose();
                }
            }
        }
        // 1 - 0.1^15 = 0.999999999999999, a key offset that truncates back to the segment index
        // yet stays below the next index.
        double range = (1 - MathUtils.power(0.1, 15));
        for (int i = 0; i < segments.length; i++) {
            SortedArrayMap<Double, FloatPoint>[] lineTempIndex = new SortedArrayMap[]{null};
            boolean tempIndex = (!result.tryGetValue(i, lineTempIndex));
            SortedArrayMap<Double, FloatPoint> line = lineTempIndex[0];
            if (tempIndex) {
                continue;
            }
            FloatPoint fPoint = ((FloatPoint) line.get(line.keys().getAt(0))).duplicate();
            FloatPoint lPoint = ((FloatPoint) line.get(line.keys().getAt((line.size() - 1)))).duplicate();
            // When the first crossing of segment i matches the segment start on either axis, the
            // exact start point is stored at key i so it sorts first in the group. Its coordinates
            // are swapped so the point's Y comes first.
            if ((Action.nearlyEqual(fPoint.getX(), segments[i].getFirst().getY())) || (Action.nearlyEqual(fPoint.getY(), segments[i].getFirst().getX()))) {
                line.put((double) i, new FloatPoint(segments[i].getFirst().getY(), segments[i].getFirst().getX()));
            }
            // The matching end point goes to i + range, which truncates to i and sorts ahead of
            // every key of segment i+1.
            if ((Action.nearlyEqual(lPoint.getX(), segments[i].getSecond().getY())) || (Action.nearlyEqual(lPoint.getY(), segments[i].getSecond().getX()))) {
                line.put((i + range), new FloatPoint(segments[i].getSecond().getY(), segments[i].getSecond().getX()));
            }
        }
        return result;
    }

    /**
     * render sizes its buffer from this rectangle, and isInside places its ray starts relative to
     * it.
     */
    public final Rect2 getBounds() {
        return bounds.copy();
    }

    /**
     * Draws edge coverage for each vertex, then optionally fills row gaps. The buffer holds bounds
     * width times height bytes, row by row.
     */
    public final byte[] render(boolean includeFill) {
        byte[] bits = new byte[getBounds().getWidth() * getBounds().getHeight()];
        int vertexCount = vertexMap.keys().size();
        for (int i = 0; i < vertexCount; i++) {
            double xPrevious = (Double) vertexMap.keys().getAt(i);
            // The last vertex pairs with the first, closing the outline.
            double xNext = (Double) (i == vertexCount - 1 ? vertexMap.keys().getAt(0) : vertexMap.keys().getAt(i + 1));
            FloatPoint pointPrevious = ((FloatPoint) vertexMap.get(xPrevious)).duplicate();
            FloatPoint pointNext = ((FloatPoint) vertexMap.get(xNext)).duplicate();
            double x1 = (pointPrevious.getX() / scaleX);
            double y1 = (pointPrevious.getY() / scaleY);
            double x2 = (pointNext.getX() / scaleX);
            double y2 = (pointNext.getY() / scaleY);
            double roundX = MathUtils.roundHalfEven(x1);
            double roundY = MathUtils.roundHalfEven(y1);
            // When the next vertex shares the column or row within Action.nearlyEqual, the pixel
            // is drawn fully covered without an edge search.
            if (Action.nearlyEqual(x1, x2) || Action.nearlyEqual(y1, y2)) {
                double left = roundX - getBounds().getLeft();
                double top = roundY - getBounds().getY();
                plotPixel(bits, Conversions.doubleToInt(left), Conversions.doubleToInt(top), 255);
                continue;
            }
            FloatPoint firstEdgePointBuilder = new FloatPoint();
            FloatPoint[] firstEdgePointHolder = new FloatPoint[]{firstEdgePointBuilder};
            pointPrevious = pointPrevious.duplicate();
            double previousX = pointPrevious.getX() / scaleX;
            double previousY = pointPrevious.getY() / scaleY;
            boolean[] boundsHolderTempIndex = new boolean[]{false};
            findEdgePoint(i, pointPrevious.duplicate(), boundsHolderTempIndex).copyInto(firstEdgePointHolder[0]);
            boolean isEdge = boundsHolderTempIndex[0];
            double xDiff = firstEdgePointHolder[0].getX() - previousX;
            double yDiff = firstEdgePointHolder[0].getY() - previousY;
            double[] percentX = new double[]{0};
            double[] percentY = new double[]{0};
            double absDiffX = MathUtils.absDouble(xDiff);
            double absDiffY = MathUtils.absDouble(yDiff);
            // The minor axis gets half its slope and the major axis gets the rest. xDiff 1 and
            // yDiff 4 give percentX 0.125 and percentY 0.875.
            if (absDiffX < absDiffY) {
                percentX[0] = (MathUtils.absDouble((xDiff / yDiff)) / 2);
                percentY[0] = (1 - percentX[0]);
            } else if (absDiffX > absDiffY) {
                percentY[0] = (MathUtils.absDouble((yDiff / xDiff)) / 2);
                percentX[0] = (1 - percentY[0]);
            } else {
                percentX[0] = 0.5;
                percentY[0] = 0.5;
            }
            double xV = percentX[0];
            double yV = percentY[0];
            double xVal;
            double yVal;
            // When two crossings were found, the raw distances to the edge point act as coverage,
            // and the edge point is reset to the origin so the isZero check below skips the
            // neighbour writes.
            if (isEdge) {
                xVal = MathUtils.absDouble(xDiff);
                yVal = MathUtils.absDouble(yDiff);
                FloatPoint.newOrigin().copyInto(firstEdgePointHolder[0]);
            } else {
                xVal = edgeOffset(previousX, xDiff);
                yVal = edgeOffset(previousY, yDiff);
            }
            // Coverage is the weighted sum of the two distances times 255, truncated. xVal 0.3 and
            // yVal 0.8 with weights 0.125 and 0.875 give 0.7375 * 255 = 188.
            byte color = (byte) Conversions.doubleToInt((xVal * xV * 255) + (yVal * yV * 255));
            firstEdgePointHolder[0].copyInto(firstEdgePointBuilder);
            double x1Final = roundX - getBounds().getLeft();
            double y1Final = roundY - getBounds().getY();
            int i1Final = Conversions.doubleToInt(x1Final);
            int i2Final = Conversions.doubleToInt(y1Final);
            // Masking with 0xFF reads the byte as 0..255, so 188 stays 188 rather than -68.
            int c = color & 0xFF;
            plotPixel(bits, i1Final, i2Final, c);
            if (firstEdgePointBuilder.isZero()) {
                continue;
            }
            // Give the neighbouring pixels the remaining coverage.
            double fRoundX = MathUtils.roundHalfEven(firstEdgePointBuilder.getX());
            double fRoundY = MathUtils.roundHalfEven(firstEdgePointBuilder.getY());
            // Each neighbour reached across a column or row boundary receives 255 minus this
            // pixel's coverage.
            if (!Action.nearlyEqual(fRoundX, roundX)) {
                x1Final = fRoundX - getBounds().getLeft();
                y1Final = roundY - getBounds().getY();
                plotPixel(bits, Conversions.doubleToInt(x1Final), Conversions.doubleToInt(y1Final), 255 - c);
            }
            if (!Action.nearlyEqual(fRoundY, roundY)) {
                x1Final = roundX - getBounds().getLeft();
                y1Final = fRoundY - getBounds().getY();
                plotPixel(bits, Conversions.doubleToInt(x1Final), Conversions.doubleToInt(y1Final), 255 - c);
            }
        }
        if (includeFill) {
            ObjectMap.MapIterator<Integer, SortedArrayMap<Integer, Double>> lineEnumerable = rowIndex.iterator();
            try {
                while (lineEnumerable.hasNext()) {
                    Entry<Integer, SortedArrayMap<Integer, Double>> entry = (Entry) lineEnumerable.next();
                    int y = entry.getKey();
                    int prev = (-1);
                    SortedArrayMap<Integer, Double> line = (SortedArrayMap<Integer, Double>) entry.getValue();
                    Cursor<Entry<Integer, Double>> xEnumerator = line.iterator();
                    try {
                        while (xEnumerator.hasNext()) {
                            int x = xEnumerator.next().getKey();
                            // Only gaps wider than one column are filled. prev 4 and x 9 test
                            // columns 5 and 8, then paint columns 5 to 8 fully.
                            if ((prev >= 0) && ((x - prev) > 1)) {
                                int start = prev + 1;
                                // Fill the gap only when both of its ends lie inside the path.
                                if (isInside(start, y) && isInside(x - 1, y)) {
                                    for (int i = start; i < x; i++) {
                                        double left = i - getBounds().getLeft();
                                        double top = y - getBounds().getY();
                                        plotPixel(bits, (int) left, (int) top, 255);
                                    }
                                }
                            }
                            prev = x;
                        }
                    } finally {
                        if (Conversions.isTypedIterator(xEnumerator, Disposable2.class)) {
                            xEnumerator.dispose();
                        }
                    }
                }
            } finally {
                if (Conversions.isTypedIterator(lineEnumerable, Disposable2.class)) {
                    lineEnumerable.dispose();
                }
            }
        }
        return bits;
    }

    public final boolean isInside(double x, double y) {
        // Parity test: the ray from a start point outside the bounds to (x,y), in pixels, meets
        // the outline an odd number of times when the point is inside. A second ray from another
        // start point is tried when the first count is even, and the point is inside if either
        // count is odd. Width 7 puts the first start at x = -7/2 = -3.
        ObjectMap<Double, FloatPoint> result = findCrossings((-getBounds().getWidth() / 2), (-getBounds().getHeight()), x, y);
        if ((result.size() % 2) != 1) {
            int top = -getBounds().getHeight() / 2;
            result = findCrossings((-getBounds().getWidth()), top, x, y);
        }
        return (result.size() % 2) == 1;
    }

}
