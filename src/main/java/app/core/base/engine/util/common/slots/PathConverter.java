/*
 * Replays the figures of a Path2 into a CommandRecorder as drawing commands, and collects the
 * bounds of what it draws so that their union can be written into the caller's array. Each call to
 * convert creates one PathConverter, whose lastWasClose flag and segments list are shared state.
 * The flag decides whether the next subpath starts with a move or continues with a line. The
 * segments list gathers bounds from the shape elements and from flushed point runs. Consecutive
 * PointPath elements are buffered and recorded together, either when a different element arrives
 * or when the figure ends.
 */
package app.core.base.engine.util.common.slots;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.core.engine.graphics.impl.canvas.CommandRecorder;
import imaging.sdk.core.framework.internal.shared.processing.ArcPathBuilder;
import imaging.sdk.core.framework.internal.shared.processing.GeometryUtils;
import app.forms.core.drawing.internal.impl.helpers.BezierConverter;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.drawing.internal.impl.helpers.PointConverter;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Crate;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.LabelNode;
import app.forms.drawing.shapes.CubicCurve;
import app.forms.drawing.shapes.CubicPath;
import app.forms.drawing.shapes.LineSegment;
import app.forms.drawing.shapes.PointPath;
import app.forms.drawing.shapes.Quadrilateral;
import app.forms.drawing.shapes.QuadBase;
import app.forms.drawing.shapes.Quad;
import app.forms.drawing.shapes.Stroke2;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Element2;
import app.forms.core.collections.ResizableList;

public class PathConverter {
  // Whether the previous figure ended its subpath, so the next one starts with a move.
  private boolean lastWasClose;
  /**
   * Bounds of each shape and each flushed point run recorded during one convert call; they are
   * merged into bb[0] at the end.
   */
  private ResizableList<FloatRectangle> segments = new ResizableList();

  /**
   * Expects a start point followed by groups of three points. Fewer than four points means no full
   * segment, so nothing is recorded and lastWasClose keeps its previous value. An open path
   * continues with lineTo unless forceMove is set, while a closed path always starts with moveTo.
   * A closed path also records a marker and sets the flag, so the following subpath begins with a
   * move.
   */
  private void drawSubpath(CubicPath path, CommandRecorder g, boolean forceMove) {
    FloatPoint[] points = path.getPoints();

    if (points.length < 4) {
      return;
    } else {
      if (!path.isClosed() && !forceMove) {
        g.lineTo(points[0].getX(), points[0].getY());
      } else {
        g.moveTo(points[0].getX(), points[0].getY());
      }

      // after the start point, every three points form one cubic segment
      for(int i = 1; i < points.length - 2; i += 3) {
        // With seven points, i takes the values 1 and 4, giving the groups (1,2,3) and (4,5,6). A
        // trailing partial group of one or two points is skipped because i < length - 2 then
        // fails.
        g.addClipPolygon(PointConverter.toFloatPointArray(new FloatPoint[]{points[i], points[i + 1], points[i + 2]}));
      }

      if (path.isClosed()) {
        g.addMarker();
        this.lastWasClose = true;
      } else {
        this.lastWasClose = false;
      }

    }
  }

  /**
   * Returns the six matrix elements as a Box, or null for the identity. Callers therefore record
   * the surrounding addFlag, addTally and addGear commands only when there is a real transform.
   */
  private static Box parseCubicCurve(QuadBase curve) {
    AffineMatrix affine = ArcPathBuilder.build(curve.getStart(), curve.getControl(), curve.getEnd());
    if (!affine.isIdentity()) {
      float[] arr = affine.toArray();
      return new Box(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5]);
    }
    return null;
  }

  /**
   * bb must hold at least one element, since the union of all collected bounds is copied into
   * bb[0]. Output is bracketed by a LabelNode before any figure and a Crate node after the last
   * one.
   */
  public static void convert(Path2 cache, CommandRecorder g, FloatRectangle[] bb) {
    PathConverter converter = new PathConverter();

    g.addNode(new LabelNode());

    ResizableList<Point2[]> points = new ResizableList();

    for(DrawingGroup grp : cache.getFigures()) {
      // Resetting the flag per figure makes the first subpath or curve of each figure start afresh
      // instead of joining the previous figure.
      converter.lastWasClose = true;
      for(Element2 node : grp.getItems()) {
        // A non-PointPath element ends any buffered run, even when that element is invisible, so
        // the run is recorded before this element's own commands and recording order is kept.
        if (!Conversions.isInstanceOf(node, PointPath.class) && !points.isEmpty()) {
          converter.flushPending(points, g);
        }

        if (node.isVisible()) {
          if (Conversions.isInstanceOf(node, Stroke2.class)) {
            Stroke2 curve = Conversions.castNullable(node, Stroke2.class);
            boolean g1 = converter.lastWasClose;
            // The stroke's vertices go through a Bezier conversion that uses the stroke width,
            // then back to a flat point array. That array is drawn as a CubicPath carrying the
            // stroke's closed flag.
            FloatPoint[] vertices = Converters.toPoints(BezierConverter.toBeziers(VertexConverter.convertVertices(curve.getPoints()), false, curve.getWidth()));
            CubicPath path = new CubicPath();
            path.setPoints(vertices);
            path.setClosed(curve.isClosed());
            converter.drawSubpath(path, g, g1);
          } else {
            if (Conversions.isInstanceOf(node, CubicPath.class)) {
              converter.drawSubpath(Conversions.castNullable(node, CubicPath.class), g, converter.lastWasClose);
            } else {
              if (Conversions.isInstanceOf(node, PointPath.class)) {
                // Only buffered here; flushPending records it later together with any PointPath
                // elements that directly follow.
                points.add(PointConverter.toFloatPointArray(Conversions.castNullable(node, PointPath.class).getPoints()));
              } else {
                if (Conversions.isInstanceOf(node, CubicCurve.class)) {
                  QuadBase curve = Conversions.castNullable(node, CubicCurve.class);
                  converter.segments.add(curve.getBounds());

                  // Read before the flag is cleared below. It selects addTripleGroup when the
                  // previous subpath was closed or the figure just began, and addGradientPath
                  // otherwise.
                  boolean g1 = converter.lastWasClose;

                  Box affine = parseCubicCurve(curve);
                  if(affine != null) {
                    g.addFlag();
                    g.addTally(affine, 1);
                  }

                  Rect2 rect = new Rect2(Conversions.toInt(curve.getStart().getX(), 13), Conversions.toInt(curve.getStart().getY(), 13), Conversions.toInt(curve.startControlDistance(), 14), Conversions.toInt(curve.startEndDistance(), 14));
                  // The recorder keeps no stroke of its own: the path takes the pen selected
                  // when it is stroked.
                  
                  if(g1) {
                    g.addTripleGroup(rect, 0, 0);
                  }else{
                    g.addGradientPath(rect, 0, 0);
                  }
                  // A curve leaves the subpath open, so a following open CubicPath or Stroke2
                  // continues with lineTo instead of moveTo.
                  converter.lastWasClose = false;

                  if(affine != null) {
                    g.addGear();
                  }
                } else if (Conversions.isInstanceOf(node, LineSegment.class)) {
                  QuadBase curve = Conversions.castNullable(node, LineSegment.class);
                  converter.segments.add(curve.getBounds());
                  Rect2 rect = new Rect2(Conversions.toInt(curve.getStart().getX(), 13), Conversions.toInt(curve.getStart().getY(), 13), Conversions.toInt(curve.startControlDistance(), 14), Conversions.toInt(curve.startEndDistance(), 14));
                  
                  Box affine = parseCubicCurve(curve);
                  if(affine != null) {
                    g.addFlag();
                    g.addTally(affine, 1);
                  }
                  
                  g.addBounds(rect);
                  
                  if(affine != null) {
                    g.addGear();
                  }

                  // After a line segment, a rectangle fill or a polyline, the next subpath starts
                  // with a move.
                  converter.lastWasClose = true;
                } else if (Conversions.isInstanceOf(node, Quadrilateral.class)) {
                  QuadBase curve = Conversions.castNullable(node, Quadrilateral.class);
                  converter.segments.add(curve.getBounds());
                  
                  Box affine = parseCubicCurve(curve);
                  if(affine != null) {
                    g.addFlag();
                    g.addTally(affine, 1);
                  }
                  
                  g.fillRect(new Rect2(Conversions.toInt(curve.getStart().getX(), 13), Conversions.toInt(curve.getStart().getY(), 13), Conversions.toInt(curve.startControlDistance(), 14), Conversions.toInt(curve.startEndDistance(), 14)));
                  
                  if(affine != null) {
                    g.addGear();
                  }
                  converter.lastWasClose = true;
                } else if (Conversions.isInstanceOf(node, Quad.class)) {
                  QuadBase curve = Conversions.castNullable(node, Quad.class);
                  converter.segments.add(curve.getBounds());

                  // Sized five: the corners in the order start, control, anchor, end, plus a last
                  // slot for the closing point.
                  Point2[] bnds = (Point2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Point2.class), 5));

                  bnds[0] = new Point2(Conversions.toInt(curve.getStart().getX(), 13), Conversions.toInt(curve.getStart().getY(), 13));
                  bnds[1] = new Point2(Conversions.toInt(curve.getControl().getX(), 13), Conversions.toInt(curve.getControl().getY(), 13));
                  bnds[2] = new Point2(Conversions.toInt(curve.getAnchor().getX(), 13), Conversions.toInt(curve.getAnchor().getY(), 13));
                  bnds[3] = new Point2(Conversions.toInt(curve.getEnd().getX(), 13), Conversions.toInt(curve.getEnd().getY(), 13));

                  // repeat the first point to close the polygon
                  bnds[0].copyTo(bnds[4]);
                  g.addPolyline(bnds, Rect2.fromRect(curve.getBounds()));
                  converter.lastWasClose = true;
                }
              }
            }
          }
        }
      }

      // A run that reached the end of the figure has no following element to trigger its flush, so
      // it is recorded here.
      if (!points.isEmpty()) {
        converter.flushPending(points, g);
      }

      // Only enabled groups end with a marker, placed after all their elements and any flushed
      // points.
      if (grp.isEnabled()) {
        g.addMarker();
        points.clear();
        converter.lastWasClose = true;
      }
    }
    g.addNode(new Crate());

    // With three drawn shapes, the list holds three rectangles, and their union is what lands in
    // bb[0].
    GeometryUtils.unionRectangles(converter.segments.toArray(new FloatRectangle[0])).copyTo(bb[0]);
  }

  /**
   * Adds the shared bounds of the whole buffered run to segments, then records the run as one
   * command. Two or more arrays go through addTiles; a single array goes through addPolyFill. For
   * example, three consecutive PointPath elements produce one addTiles call holding three arrays.
   * pending must not be empty, because the single-array branch reads element 0; both callers check
   * isEmpty first.
   */
  private void flushPending(ResizableList<Point2[]> pending, CommandRecorder g) {
    Rect2 bounds = GeometryUtils.computeBounds(pending);
    segments.add(FloatRectangle.fromRectangle(bounds));

    if (pending.size() > 1) {
      g.addTiles(pending.toArray(new Point2[0][]), bounds);
    } else {
      g.addPolyFill(pending.get(0), bounds);
    }

    // Emptying the shared buffer lets the caller start a new run. Without it, earlier points would
    // be emitted again with later ones.
    pending.clear();
  }
}
