/*
 * Computes lengths such as stroke widths so they stay visible under a transform. The constructor
 * reads the scale once, from the transform's diagonal or from MatrixMath, and falls back to one
 * uniform scale when no pair of factors is found. scaledLength raises the input to a floor set by
 * the smaller axis scale and the viewport's effective size, then multiplies by baseLength.
 */
package app.forms.engine.graphics.base.stroke;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.engine.graphics.base.math.MatrixMath;

import java.awt.geom.AffineTransform;

/**
 * Utility class that makes sure a value (stroke widths, ...) is big enough to be visible. (Mostly) 
 * regardless of the scale.
 */
public class ScaleAwareSizer {

  private final ScaleContext viewport;

  private final float baseLength;

  // base (in input space) * scale -> scaled
  private float scaleX = 1.0f;
  private float scaleY = 1.0f;
  private boolean degenerate = false;
  private float degenerateScale = 1.0f;

  public ScaleAwareSizer(AffineTransform transform, ScaleContext viewport, boolean maxDecompose) {
    this(transform, viewport, maxDecompose, 2.0f);
  }

  public ScaleAwareSizer(AffineTransform transform, ScaleContext viewport, boolean maxDecompose,
                         float baseLength) {
    this.viewport = viewport;
    this.baseLength = baseLength;

    // A zero diagonal entry, as with a 90-degree rotation, gives no usable axis scale, so the
    // matrix is decomposed instead.
    if (maxDecompose || transform.getScaleX() == 0 || transform.getScaleY() == 0) {
      float[] factors = MatrixMath.scaleFactors(AffineMatrix.wrap(transform));
      if (factors.length != 2) {
        // no two scale factors: fall back to a single uniform scale
        degenerate = true;
        float scale = MatrixMath.uniformScale(AffineMatrix.wrap(transform));
        if (Math.abs(scale) > 0.0f) {
          // With baseLength 2 and uniform scale 4 this is 0.5; a zero scale leaves it at 1.
          degenerateScale = baseLength / scale;
        }
        return;
      } else {
        scaleX = Math.abs(factors[0]);
        scaleY = Math.abs(factors[1]);
      }
    } else {
      scaleX = (float) Math.abs(transform.getScaleX());
      scaleY = (float) Math.abs(transform.getScaleY());
    }
  }

  public float scaledLength(float input) {
    if (input <= 0) {
      input = 1.0f; // non-positive lengths count as 1
    }

    if (degenerate) {
      return input * degenerateScale * baseLength;
    }

    float fac = viewport.getEffectiveSize();
    // Example: baseLength 2, scaleX 0.5, scaleY 1 and effective size 4 give minScale 2 / (0.5 * 4)
    // = 1, so input 0.5 returns 2.
    if (scaleX != scaleY) {
      if (scaleX < scaleY) {
        float minScale = baseLength / (scaleX * fac);
        return Math.max(input, minScale) * baseLength;
      } else {
        float minScale = baseLength / (scaleY * fac);
        return Math.max(input, minScale) * baseLength;
      }
    } else {
      float minScale = baseLength / (scaleX * fac); // same as scale
      return Math.max(input, minScale) * baseLength;
    }
  }
}
