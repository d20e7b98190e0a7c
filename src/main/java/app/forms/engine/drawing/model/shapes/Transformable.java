/*
 * Contract for segments that apply an affine matrix to themselves; paths call it on each child.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public interface Transformable {
   void applyTo(AffineMatrix matrix);
}
