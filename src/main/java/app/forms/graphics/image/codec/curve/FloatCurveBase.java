/*
 * Abstract named option whose subclasses decide, through accept, whether an rgb float array
 * qualifies.
 */
package app.forms.graphics.image.codec.curve;

import app.forms.imaging.core.NamedOption;

public abstract class FloatCurveBase extends NamedOption {

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  FloatCurveBase() {
    super();
  }

  public abstract boolean accept(float[] rgb);
}
