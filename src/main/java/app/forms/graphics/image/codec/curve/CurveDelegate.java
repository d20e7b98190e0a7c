/*
 * A FloatCurveBase whose accept test is handed entirely to a HueLightnessBoundary's isInGamut
 * check on the same rgb array.
 */
package app.forms.graphics.image.codec.curve;

final class CurveDelegate extends FloatCurveBase {
  private HueLightnessBoundary source;

  CurveDelegate(HueLightnessBoundary delegate) {
    super();
    this.source = delegate;
  }

  @Override
  public final boolean accept(float[] rgb) {
    return source.isInGamut(rgb);
  }
}
