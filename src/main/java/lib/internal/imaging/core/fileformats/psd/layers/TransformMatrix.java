/*
 * Keeps a six-value affine matrix (a, b, c, d, tx, ty) and the values derived from it. The
 * constructor starts from the identity. Each successful setMatrix call replaces the matrix and
 * reruns update, which recomputes the rotation, basis vectors, translation, a scale-normalized
 * copy, the flipped flag and the scale factor. The getters return these cached results, so they
 * are only as current as the last setMatrix.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.core.exceptions.LoadException;
import app.imaging.psd.internal.engine.core.text.TextWrapper;
import app.forms.common.runtime.interop.system.core.MathUtils;

public class TransformMatrix
{
    private FloatPoint basisY;
    private FloatPoint basisX;
    private double rotation;
    private FloatPoint translation;
    private double[] inverseMatrix;
    private boolean flipped;
    private double[] matrix;
    private double scaleFactor;
    
    public TransformMatrix() {
        this.basisX = new FloatPoint();
        this.basisY = new FloatPoint();
        this.translation = new FloatPoint();
        (this.matrix = new double[6])[0] = 1.0;
        this.matrix[3] = 1.0;
        this.update();
    }
    
    // Splits the matrix into rotation, basis vectors and translation, and derives the normalized matrix.
    private void update() {
        final double[] matrix = this.matrix;
        final double n = matrix[0];
        final double n2 = matrix[1];
        final double n3 = matrix[2];
        final double n4 = matrix[3];
        final double n5 = matrix[4];
        final double n6 = matrix[5];
        // n7 is the determinant a*d - b*c. Divided by the length of the chosen column, it gives
        // the other component of basisX.
        final double n7 = n * n4 - n2 * n3;
        final FloatPoint translation = new FloatPoint((float)n5, (float)n6);
        final FloatPoint basisX = new FloatPoint();
        final FloatPoint basisY = new FloatPoint();
        double rotation = 0.0;
        // When the first column is zero, the angle comes from the second column. If all four
        // linear values are zero, rotation stays 0 and both bases keep their default-constructed
        // points.
        if (n == 0.0 && n2 == 0.0) {
            if (n3 != 0.0 || n4 != 0.0) {
                final double squareRoot = MathUtils.squareRoot(n3 * n3 + n4 * n4);
                double arcTan;
                if (n4 > 0.0) {
                    arcTan = MathUtils.arcCos(-n3 / squareRoot);
                }
                else {
                    arcTan = -MathUtils.arcCos(n3 / squareRoot);
                }
                rotation = 1.5707963267948966 - arcTan;
                basisX.setX((float)(n7 / squareRoot));
                basisX.setY((float)squareRoot);
                basisY.setX(0.0f);
                basisY.setY((float)MathUtils.arcTan((n * n3 + n2 * n4) / (squareRoot * squareRoot)));
            }
        }
        else {
            // Example: a=0, b=1, c=-1, d=0 gives length 1 and arcCos(0)=pi/2, and since b>0 the
            // rotation is pi/2. The determinant 1 makes basisX (1, 1), and basisY.x is
            // arcTan(0)=0.
            final double squareRoot2 = MathUtils.squareRoot(n * n + n2 * n2);
            final double arcCos = MathUtils.arcCos(n / squareRoot2);
            if (n2 > 0.0) {
                rotation = arcCos;
            }
            else {
                rotation = -arcCos;
            }
            basisX.setX((float)squareRoot2);
            basisX.setY((float)(n7 / squareRoot2));
            basisY.setX((float)MathUtils.arcTan((n * n3 + n2 * n4) / (squareRoot2 * squareRoot2)));
            basisY.setY(0.0f);
        }
        this.rotation = rotation;
        this.basisX = basisX.duplicate().duplicate();
        this.basisY = basisY.duplicate().duplicate();
        this.translation = translation.duplicate().duplicate();
        final double[] inverseMatrix = new double[6];
        final float computeRotationScale = TextWrapper.computeRotationScale(this.matrix);
        // Only the linear part is divided by the scale from computeRotationScale. Entries within
        // 1e-4 of 1 are snapped to exactly 1, and the translation is copied unchanged.
        for (int i = 0; i < 4; i++) {
            inverseMatrix[i] = this.matrix[i] / computeRotationScale;
            if (MathUtils.absDouble(inverseMatrix[i] - 1.0) < 1.0E-4) {
                inverseMatrix[i] = 1.0;
            }
        }
        inverseMatrix[4] = this.matrix[4];
        inverseMatrix[5] = this.matrix[5];
        this.inverseMatrix = inverseMatrix;
        final double[] inverse = this.getInverse();
        // Set unless the linear part of the normalized matrix is the identity.
        this.flipped = (!(MathUtils.absDouble(inverse[0] - 1.0) < 1.0E-4) || !(MathUtils.absDouble(inverse[1]) < 1.0E-4) || !(MathUtils.absDouble(inverse[2]) < 1.0E-4) || !(MathUtils.absDouble(inverse[3] - 1.0) < 1.0E-4));
        this.scaleFactor = TextWrapper.computeRotationScale(this.matrix);
    }
    
    public final boolean isFlipped() {
        return this.flipped;
    }
    
    public final void setMatrix(final double[] array) {
        // A null array fails here with a NullPointerException. The array is kept by reference, so
        // later changes the caller makes to it are not reflected in the derived values until
        // setMatrix is called again.
        if (array.length != 6) {
            throw new LoadException("The length of transform matrix must be 6");
        }
        this.matrix = array;
        this.update();
    }
    
    public final double[] getMatrix() {
        return this.matrix;
    }
    
    public final double[] getInverse() {
        return this.inverseMatrix;
    }
    
    public final FloatPoint getBasisX() {
        return this.basisX.duplicate();
    }
    
    public final double getScaleFactor() {
        return this.scaleFactor;
    }
}
