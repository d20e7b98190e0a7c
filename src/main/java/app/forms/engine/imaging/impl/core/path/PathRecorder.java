/*
 * Records outline segments into a Path2 in the order they are emitted. buildPath creates a fresh
 * recorder for each outline, so no recorder state carries between calls. Only lineTo can drop
 * input; moves, curves and close calls are always appended.
 */
package app.forms.engine.imaging.impl.core.path;

import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.render.vector.geom.path.PathUtils;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.internal.core.curves.CurveMath;

/**
 * Records a glyph outline as a Path2. It tracks the current point through moveTo, accepted
 * lineTo, quadTo and curveTo calls.
 */
public class PathRecorder implements PathSink {
   private final Path2 path = new Path2();
   /**
    * Public and updated in place rather than replaced, so any holder of this reference sees each
    * change.
    */
   public final FloatPoint currentPoint = new FloatPoint();

   /**
    * Runs the glyph through PathUtils.emitShape with a new recorder and returns that recorder's
    * own Path2 instance.
    */
   public static Path2 buildPath(GlyphPath glyphPath) {
      PathRecorder recorder = new PathRecorder();
      PathUtils.emitShape(glyphPath, recorder);
      return recorder.getPath();
   }

   /**
    * A line to the current point itself, such as from (3,4) to (3,4), appends nothing and leaves
    * the current point unchanged.
    */
   @Override
   public void lineTo(float x, float y) {
      // Skip lines that do not move away from the current point.
      if (!CurveMath.isWithin(this.currentPoint, new FloatPoint(x, y), 1.0E-7F)) {
         this.path.append(PathItem.createLineTo(x, y));
         this.currentPoint.setX(x);
         this.currentPoint.setY(y);
      }
   }

   @Override
   public void moveTo(float x, float y) {
      this.path.append(PathItem.createMoveTo(x, y));
      this.currentPoint.setX(x);
      this.currentPoint.setY(y);
   }

   @Override
   public void quadTo(float x1, float y1, float x2, float y2) {
      this.path.append(PathItem.createQuad(x1, y1, x2, y2));
      this.currentPoint.setX(x2);
      this.currentPoint.setY(y2);
   }

   @Override
   public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      this.path.append(PathItem.createCubic(x1, y1, x2, y2, x3, y3));
      this.currentPoint.setX(x3);
      this.currentPoint.setY(y3);
   }

   @Override
   public void finish() {
   }

   public Path2 getPath() {
      return this.path;
   }

   /**
    * Closing does not reset currentPoint to the subpath start, so the next lineTo is compared
    * against the last segment's end.
    */
   @Override
   public void closePath() {
      this.path.append(PathItem.createClose());
   }
}
