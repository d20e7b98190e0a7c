/*
 * Fills a shape with a TransformablePaint on a Graphics2DCanvas, bringing the shape into device
 * space and adjusting brush and shape for the canvas's page unit, pixel offset and smoothing
 * modes. paint first tries paintOversized, which handles huge paths under a near-zero device scale
 * by shrinking them and scaling the canvas, and otherwise calls paintWithBrush. paintWithBrush
 * prepares the shape and hands it to paintShape with fill only. The brush matrix, the canvas
 * transform, the Graphics2D transform and the clip are changed during painting and restored in
 * finally blocks.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.core.drawing.graphics.paint.hatch.RawFilter;
import app.forms.system.graphics.core.drawing2d.LinearGradientPaint;
import app.forms.system.graphics.core.drawing2d.MultiStopGradientPaint;
import app.forms.system.graphics.core.drawing2d.PathData;
import app.forms.media.imaging.core.math.AffineUtil;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.drawing.internal.core.util.DrawingUnits;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

final class ShapePainter {
   /**
    * Half-pixel shift applied to filled shapes under certain pixel offset and smoothing modes.
    */
   private final AffineTransform halfPixelOffset = AffineTransform.getTranslateInstance((double)0.5F, (double)0.5F);
   /**
    * Source of the Graphics2D, transforms, page unit and rendering modes used by every paint step.
    */
   private final Graphics2DCanvas context;

   public ShapePainter(Graphics2DCanvas context) {
      this.context = context;
   }

   /**
    * Converts the shape through DrawingUnits.toRectangle and applies the matrix only when it is
    * present and not the identity.
    */
   private static Shape transformShape(Shape shape, AffineTransform matrix) {
      shape = DrawingUnits.toRectangle(shape);
      if (matrix != null && !matrix.isIdentity()) {
         shape = matrix.createTransformedShape(shape);
      }

      return shape;
   }

   // Large paths under a near-zero scale are painted scaled down by 100 and drawn with a compensating scale.
   private boolean paintOversized(TransformablePaint brush, GlyphPath path) {
      if (path != null && brush != null) {
         Rectangle2D bounds = path.getNativePath().getBounds2D();
         if (bounds.getWidth() > (double)8000.0F || bounds.getHeight() > (double)8000.0F) {
            // Only the device transform's two scale factors are checked; if both are at least 2e-4
            // in magnitude, the normal path handles the shape.
            float[] scale = AffineUtil.decomposeAffine(AffineMatrix.wrap(this.context.getDeviceTransform()));
            if (!(Math.abs(scale[0]) < 2.0E-4F) && !(Math.abs(scale[1]) < 2.0E-4F)) {
               return false;
            } else {
               GlyphPath aaPath = (GlyphPath)path.copy();
               AffineMatrix affineTransform = this.context.getAffineTransform();
               try {
                  // Shrinks the copy by 0.01 and scales the canvas by 100, so the two cancel.
                  // For example, a point at 20000 becomes 200 and then maps back to 20000.
                  aaPath.transform(new AffineMatrix(0.01F, 0.0F, 0.0F, 0.01F, 0.0F, 0.0F));
                  this.context.scaleTransform(100.0F, 100.0F, 0);
                  // The saved copy pt lets the brush matrix be restored after the 0.01 scale, even
                  // if painting throws.
                  AffineMatrix p32 = brush.getMatrix();
                  AffineMatrix pt = p32.copy();
                  p32.scale(0.01F, 0.01F, 0);

                  try {
                     brush.applyTo(p32);
                     // Calls paintWithBrush directly rather than paint, so the shrunk path is not
                     // tested again for size.
                     this.paintWithBrush(brush, aaPath);
                  } finally {
                     brush.applyTo(pt);
                  }
               } finally {
                  // Restores the canvas transform saved before the scale by 100.
                  this.context.setTransform(affineTransform);
               }

               return true;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Sets the Graphics2D paint from the brush, optionally rounds path points, then draws and/or
    * fills; within this class it is only called to fill.
    */
   private void paintShape(TransformablePaint brush, final Shape shape, boolean stroke, boolean fill) {
      AffineMatrix tf = null;

      try {
         // The brush picks up the matrix stack only when the stack is not the identity. The saved matrix
         // tf is put back in the finally block below.
         if (!(brush instanceof ArithmeticDecoder) && !(brush instanceof RawFilter) && !this.context.matrixStack.isIdentity()) {
            tf = brush.getMatrix();
            brush.prependTransform(this.context.matrixStack);
         }

         // Folds page unit and page scale into the brush matrix, applying the result only when it
         // is invertible; ArithmeticDecoder and RawFilter brushes are left untouched.
         if (!(brush instanceof ArithmeticDecoder) && !(brush instanceof RawFilter)) {
            AffineMatrix mtx = AffineMatrix.wrap(DrawingUnits.concatenateScale(brush.getMatrix().getTransform(), this.context.getPageUnit(), this.context.getPageScale()));
            if (mtx.isInvertible()) {
               brush.applyTo(mtx);
            }
         }

         Shape newShape;
         // ArithmeticDecoder brushes supply a separate Paint; other brushes are set as the paint
         // directly.
         if (brush instanceof ArithmeticDecoder) {
            this.context.getGraphics2D().setPaint(((ArithmeticDecoder)brush).createPaint());
         } else {
            this.context.getGraphics2D().setPaint(brush);
         }

         // Multi-stop gradients get every path point rounded to whole pixels, so (10.4, 3.6)
         // becomes (10, 4).
         if (brush instanceof MultiStopGradientPaint) {
            PathData pathData = GlyphPath.fromShape(shape).getPathIterator();
            FloatPoint[] newPoints = pathData.getPoints();

            for(FloatPoint p : newPoints) {
               p.setX((float)Math.round(p.getX()));
               p.setY((float)Math.round(p.getY()));
            }

            newShape = (new GlyphPath(newPoints, pathData.getCommands())).getNativePath();
         } else {
            newShape = shape;
         }

         if (stroke) {
            this.context.getGraphics2D().draw(newShape);
         }

         if (fill) {
            int alphaMode = this.context.getPixelOffsetMode();
            int compositeRule = this.context.getSmoothingMode();
            // The half-pixel shift applies only with pixel offset mode 0, 1 or 3 together with
            // smoothing mode 2 or 4.
            if ((alphaMode == 0 || alphaMode == 3 || alphaMode == 1) && (compositeRule == 4 || compositeRule == 2)) {
               newShape = this.halfPixelOffset.createTransformedShape(newShape);
            }

            this.context.getGraphics2D().fill(newShape);
         }
      } finally {
         // Only undoes the matrix-stack prepend when one happened above.
         if (tf != null) {
            brush.applyTo(tf);
         }

      }

   }

   /**
    * Rejects null arguments, saves clip, brush matrix and canvas transform, applies the page
    * transform, moves the shape to device space, and fills it through paintShape before restoring
    * everything saved.
    */
   final void paintWithBrush(TransformablePaint brush, Shape shape) {
      if (brush == null) {
         throw new ArgumentNullException("Value of 'brush' cannot be null");
      } else if (shape == null) {
         throw new ArgumentNullException("Value of 'shape' cannot be null");
      } else {
         Shape oldClip = this.context.getGraphics2D().getClip();
         AffineMatrix oldTransform = brush.getMatrix();
         Shape newShape = DrawingUnits.toRectangle(shape);
         AffineMatrix currentTransform = this.context.getAffineTransform();
         this.context.applyPageTransform();
         AffineTransform oldAffineTransform = null;
         if (this.context.hasNoPixelOffset()) {
            // With no pixel offset, the current Graphics2D transform is folded into a clone of the
            // device transform, so the stored device transform itself is not modified.
            oldAffineTransform = this.context.getGraphics2D().getTransform();
            AffineTransform affineTransform = this.context.getDeviceTransform();
            if (!oldAffineTransform.isIdentity()) {
               affineTransform = (AffineTransform)affineTransform.clone();
               affineTransform.preConcatenate(oldAffineTransform);
            }

            Rectangle2D bounds = newShape.getBounds2D();
            int intValue = (int)bounds.getX();
            int intValue_ = (int)bounds.getY();
            float scale = (float)bounds.getX();
            DrawingUnits.compareFloat(scale, (float)intValue);
            scale = (float)bounds.getY();
            DrawingUnits.compareFloat(scale, (float)intValue_);
            if (affineTransform.isIdentity() && brush instanceof ArithmeticDecoder) {
               if (this.context.getPixelOffsetMode() != 4) {
                  this.context.getPixelOffsetMode();
               }
            } else if (brush instanceof LinearGradientPaint && !((LinearGradientPaint)brush).isOpaque()) {
               if (!DrawingUnits.isDeviceUnit(this.context.getPageUnit())) {
                  float convertedFromMillimetersOrPoints = (float)DrawingUnits.convertValue(1, this.context.getPageUnit(), 1.0);
                  GlyphPath gpOriginal = GlyphPath.fromShape(newShape);
                  gpOriginal.transform(new AffineMatrix((float)1 / convertedFromMillimetersOrPoints, 0.0F, 0.0F, (float)1 / convertedFromMillimetersOrPoints, 0.0F, 0.0F));
                  if (this.context.getAffineTransform().isInvertible()) {
                     gpOriginal.transform(this.context.getAffineTransform());
                  }

                  FloatPoint[] newPoints = gpOriginal.getPoints();
                  byte[] origPointTypes = gpOriginal.getPointTypes();

                  for(int j = 0; j < origPointTypes.length; ++j) {
                     newPoints[j] = new FloatPoint((float)Math.ceil((double)newPoints[j].getX()), (float)Math.ceil((double)newPoints[j].getY()));
                  }

                  GlyphPath gp = new GlyphPath(newPoints, origPointTypes);
                  if (this.context.getAffineTransform().isInvertible()) {
                     AffineMatrix iMtx = this.context.getAffineTransform();
                     iMtx.invert();
                     gp.transform(iMtx);
                  }

                  gp.transform(new AffineMatrix(convertedFromMillimetersOrPoints, 0.0F, 0.0F, convertedFromMillimetersOrPoints, 0.0F, 0.0F));
                  newShape = DrawingUnits.toRectangle(gp.getNativePath());
               }

               // When the bounds origin is fractional and the combined transform is the identity,
               // the shape is moved onto the rounded origin; x = 10.3 gives dx = -0.3.
               int deltaCompar = bounds.getX() == (double)(float)intValue && bounds.getY() == (double)(float)intValue_ ? 0 : 1;
               double dx = (double)Math.round(bounds.getX()) - bounds.getX();
               double dy = (double)Math.round(bounds.getY()) - bounds.getY();
               if (deltaCompar != 0 && affineTransform.isIdentity()) {
                  AffineTransform deltaTransform = AffineTransform.getTranslateInstance(dx / affineTransform.getScaleX(), dy / affineTransform.getScaleY());
                  newShape = deltaTransform.createTransformedShape(newShape);
               }
            }

            // Applies the combined device and Graphics2D transform to the shape itself.
            newShape = transformShape(newShape, affineTransform);
         } else {
            // Otherwise only the device transform is applied to the shape, and the Graphics2D
            // transform stays in effect.
            AffineTransform tf = this.context.getDeviceTransform();
            if (!tf.isIdentity()) {
               newShape = tf.createTransformedShape(newShape);
            }

            if (brush instanceof TextureBrush) {
               TextureBrush texB = (TextureBrush)brush;
               if (texB.getWrapMode() == 4 && this.context.getPixelOffsetMode() == 4) {
                  texB.setWrapMode(this.context.getPixelOffsetMode());
               }
            }
         }

         this.context.getDeviceTransform();
         if (oldAffineTransform != null) {
            // The shape already includes the Graphics2D transform, so resetting it to identity
            // keeps it from being applied twice.
            this.context.getGraphics2D().setTransform(AffineMatrix.IDENTITY.getTransform());
         }

         try {
            this.paintShape(brush, newShape, false, true);
         } finally {
            // Restores Graphics2D transform, canvas transform, clip and, only when it changed, the
            // brush matrix, even if filling threw.
            if (oldAffineTransform != null) {
               this.context.getGraphics2D().setTransform(oldAffineTransform);
            }

            if (currentTransform != null) {
               this.context.setTransform(currentTransform);
            }

            this.context.getGraphics2D().setClip(oldClip);
            if (oldTransform != null && !oldTransform.equals(brush.getMatrix())) {
               brush.applyTo(oldTransform);
            }

         }

      }
   }

   /**
    * Falls back to the regular path whenever paintOversized declines, which covers null arguments,
    * paths within 8000 units and non-tiny scales.
    */
   public final void paint(TransformablePaint brush, GlyphPath path) {
      if (!this.paintOversized(brush, path)) {
         this.paintWithBrush(brush, path);
      }

   }
}
