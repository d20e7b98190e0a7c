/*
 * Builds a path node from points, rectangles, lines or arc segments, storing each piece as a child
 * segment along with a flag that copies keep. Visitors bracket the segments between a break
 * callback and a path-end callback, and matrix changes are pushed down to every segment.
 */
package app.forms.engine.drawing.model.shapes;

import app.lib.base.core.annotation.ClassMarker;
import app.forms.core.collections.ResizableList;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

@ClassMarker
public class PathBuilder extends CompositeNode {
   private boolean flagged;

   public static PathBuilder fromPoints(FloatPoint[] points) {
      PathBuilder path = new PathBuilder();
      path.flagged = false;
      path.addSegments(points);
      return path;
   }

   public static PathBuilder fromShape(FloatRectangle rect) {
      PathBuilder path = new PathBuilder();
      // Rectangle paths get the flag set, while point-based paths from fromPoints do not.
      path.flagged = true;
      path.addRect(rect);
      return path;
   }

   public static PathBuilder ofLine(FloatPoint start, FloatPoint end) {
      PathBuilder path = new PathBuilder();
      // The flag keeps its default of false.
      path.addLine(start, end);
      return path;
   }

   public static PathBuilder fromPointsClosed(FloatPoint[] points, boolean flagged) {
      PathBuilder path = new PathBuilder();
      path.flagged = flagged;
      path.addPolyline(points);
      return path;
   }

   public void addPaths(GeodesicCircle circle) {
      // Adds one Bezier child per arc segment, in the order the circle returns them.
      for (BoundsPair segment : circle.buildArcSegments()) {
         this.addChild(new BezierCurve(segment));
      }

   }

   public void visitChildren(AffineMatrix matrix) {
      for(int i = 0; i < this.getChildCount(); ++i) {
         // Every child must implement Transformable, or the cast fails.
         Transformable child = (Transformable)this.getChild(i);
         child.applyTo(matrix);
      }

   }

   @Override
   public void accept(VisitorAdapter visitor) {
      if (this.isVisible()) {
         visitor.visitBreak(this);
         super.accept(visitor);
         visitor.visitPathEnd(this);
      }
   }

   public void addSegments(FloatPoint[] points) {
      byte step = 3;
      int length = points.length;

      // consecutive curves share their end and start point
      int i;
      // Each curve takes four points and the next curve starts on the last of them, so seven
      // points give curves 0-3 and 3-6. Leftover points beyond the last full group are ignored,
      // and fewer than four points add nothing.
      for(i = 0; i < length - 3; ) {
         // Arguments are evaluated left to right, so the first three use the old index and the
         // fourth both reads it and advances it by three.
         this.addChild(new BezierCurve(points[i], points[i + 1], points[i + 2], points[i += step]));
      }

   }

   public void addPolyline(FloatPoint[] points) {
      this.addChild(new DrawContext(points));
   }

   public void addLine(FloatPoint start, FloatPoint end) {
      DrawContext line = new DrawContext();
      ResizableList<FloatPoint> points = line.getPoints();
      // Endpoints are copied so the line does not share the caller's points.
      points.add(start.copy());
      points.add(end.copy());
      this.addChild(line);
   }

   public void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }

   public boolean isFlagged() {
      return this.flagged;
   }

   public PathBuilder copy() {
      PathBuilder copy = new PathBuilder();
      copy.flagged = this.flagged;

      for(int i = 0; i < this.getChildCount(); ++i) {
         // Children are duplicated through getShape, so each must implement Shaped.
         copy.addChild(((Shaped)this.getChild(i)).getShape());
      }

      return copy;
   }

   public void addRect(FloatRectangle rect) {
      DrawContext outline = new DrawContext();
      ResizableList<FloatPoint> points = outline.getPoints();
      // Corners go min-min, max-min, max-max, min-max, and the first is not repeated at the end.
      points.add(new FloatPoint(rect.getMinX(), rect.getMinY()));
      points.add(new FloatPoint(rect.getMaxX(), rect.getMinY()));
      points.add(new FloatPoint(rect.getMaxX(), rect.getMaxY()));
      points.add(new FloatPoint(rect.getMinX(), rect.getMaxY()));
      this.addChild(outline);
   }
}
