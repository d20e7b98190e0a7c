/*
 * Declares one operation that applies a CurveFunction to an rgb float array, given a
 * FloatCurveBase.
 */
package app.forms.graphics.image.codec.curve;

public interface CurveApplier {
  void applyCurve(float[] rgb, FloatCurveBase curve, CurveFunction func);
}
