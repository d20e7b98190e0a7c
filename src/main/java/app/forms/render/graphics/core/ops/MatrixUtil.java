/*
 * Builds a new matrix scaled by the reciprocals of the given matrix's x and y scale factors.
 */
package app.forms.render.graphics.core.ops;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public final class MatrixUtil {
    public static AffineMatrix inverse(AffineMatrix m){
        AffineMatrix i = new AffineMatrix();
        float sx = m.getScaleX(), sy = m.getScaleY();
        i.scale(1f/sx, 1f/sy, 0);
        return i;
    }
}
