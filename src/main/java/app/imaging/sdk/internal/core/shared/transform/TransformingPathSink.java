/*
 * Maps every point passed through the PathSink calls by a fixed affine transform and forwards the
 * result to the wrapped sink; closePath and finish pass straight through. The six matrix entries
 * are copied from the AffineTransform as floats at construction, so later changes to that
 * transform object do not affect this sink.
 */
package app.imaging.sdk.internal.core.shared.transform;

import app.forms.render.vector.geom.path.PathSink;

import java.awt.geom.AffineTransform;

public class TransformingPathSink implements PathSink {
   private final PathSink sink;
   private final float scaleX;
   private final float shearX;
   private final float shearY;
   private final float scaleY;
   private final float translateX;
   private final float translateY;

   public TransformingPathSink(PathSink sink, AffineTransform transform) {
      this.scaleX = (float)transform.getScaleX();
      this.shearX = (float)transform.getShearX();
      this.shearY = (float)transform.getShearY();
      this.scaleY = (float)transform.getScaleY();
      this.translateX = (float)transform.getTranslateX();
      this.translateY = (float)transform.getTranslateY();
      this.sink = sink;
   }

   @Override
   public void lineTo(float x, float y) {
      // Maps (x, y) to (scaleX*x + shearX*y + translateX, shearY*x + scaleY*y + translateY), as
      // AffineTransform does. For example, a 90° rotation (scaleX 0, shearX -1, shearY 1, scaleY
      // 0) with translate (10, 0) sends (2, 3) to (7, 2).
      this.sink.lineTo(this.scaleX * x + this.shearX * y + this.translateX, x * this.shearY + y * this.scaleY + this.translateY);
   }

   @Override
   public void moveTo(float x, float y) {
      this.sink.moveTo(this.scaleX * x + this.shearX * y + this.translateX, x * this.shearY + y * this.scaleY + this.translateY);
   }

   @Override
   public void quadTo(float x1, float y1, float x2, float y2) {
      // The control point and the end point go through the same mapping; affine maps carry Bézier
      // curves to Bézier curves, so transforming the points gives the exact transformed curve.
      this.sink
         .quadTo(
            this.scaleX * x1 + this.shearX * y1 + this.translateX,
            x1 * this.shearY + y1 * this.scaleY + this.translateY,
            this.scaleX * x2 + this.shearX * y2 + this.translateX,
            x2 * this.shearY + y2 * this.scaleY + this.translateY
         );
   }

   @Override
   public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
      // All three points of the cubic are mapped the same way, for the same reason as in quadTo.
      this.sink
         .curveTo(
            this.scaleX * x1 + this.shearX * y1 + this.translateX,
            x1 * this.shearY + y1 * this.scaleY + this.translateY,
            this.scaleX * x2 + this.shearX * y2 + this.translateX,
            x2 * this.shearY + y2 * this.scaleY + this.translateY,
            this.scaleX * x3 + this.shearX * y3 + this.translateX,
            x3 * this.shearY + y3 * this.scaleY + this.translateY
         );
   }

   @Override
   public void closePath() {
      this.sink.closePath();
   }

   @Override
   public void finish() {
      this.sink.finish();
   }
}
