package app.forms.render.graphics.core.ops;

import app.forms.render.graphics.core.matrix.Matrix;

public final class MatrixUtil {
    /**
     * Builds a matrix holding only the reciprocal scales; a scale of 2 and 4 gives 0.5 and 0.25.
     */
    public static Matrix inverse(Matrix m){
        Matrix i = new Matrix();
        float sx = m.getScaleX(), sy = m.getScaleY();
        i.setScale(1f/sx, 1f/sy, 0);
        return i;
    }
}
