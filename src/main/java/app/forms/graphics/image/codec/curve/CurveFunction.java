/*
 * Describes a scalar mapping, a two-value combine step, and applying the function to an rgb array
 * under a curve.
 */
package app.forms.graphics.image.codec.curve;

public interface CurveFunction {
  float map(float x);
  float combine(float y, float x);

  void applyToArray(float[] rgb, FloatCurveBase curve);
}
