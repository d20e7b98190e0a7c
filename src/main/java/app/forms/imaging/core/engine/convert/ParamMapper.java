/*
 * Copies the six coefficients of a Box into an AffineMatrix, in the order scale X, skew Y, skew X,
 * scale Y, translate X, translate Y.
 */
package app.forms.imaging.core.engine.convert;

import app.forms.imaging.drawing.Box;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public final class ParamMapper {
   public static AffineMatrix convert(Box transform) {
      return new AffineMatrix(transform.getScaleX(), transform.getSkewY(), transform.getSkewX(), transform.getScaleY(), transform.getTransX(), transform.getTransY());
   }
}
