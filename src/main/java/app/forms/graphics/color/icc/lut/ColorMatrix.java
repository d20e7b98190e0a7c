/*
 * Applies a 3x3 matrix with an optional offset to three channels in place, clamping both the
 * inputs and the results with IccUtils.clampUnit.
 */
package app.forms.graphics.color.icc.lut;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.lib.core.media.color.icc.transform.IccUtils;

public class ColorMatrix {
    private float[] matrix;

    /**
     * The array is stored, not copied, so later changes to it change the transform.
     */
    public ColorMatrix(float[] fArr) {
        if (fArr.length != 12 && fArr.length != 9) {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }
        this.matrix = fArr;
    }

    public void transform(float[] fArr) {
        float clampUnit = IccUtils.clampUnit(fArr[0]);
        float clampUnit2 = IccUtils.clampUnit(fArr[1]);
        float clampUnit3 = IccUtils.clampUnit(fArr[2]);
        // The matrix is row-major: matrix[0..2] forms the first output, so a row of 0.5, 0.5, 0
        // maps inputs 0.2 and 0.4 to 0.3 before any offset.
        float f = (this.matrix[0] * clampUnit) + (this.matrix[1] * clampUnit2) + (this.matrix[2] * clampUnit3);
        float f2 = (this.matrix[3] * clampUnit) + (this.matrix[4] * clampUnit2) + (this.matrix[5] * clampUnit3);
        float f3 = (this.matrix[6] * clampUnit) + (this.matrix[7] * clampUnit2) + (this.matrix[8] * clampUnit3);
        // A 12-element matrix carries an offset vector after the 3x3 part
        if (this.matrix.length == 12) {
            f += this.matrix[9];
            f2 += this.matrix[10];
            f3 += this.matrix[11];
        }
        fArr[0] = IccUtils.clampUnit(f);
        fArr[1] = IccUtils.clampUnit(f2);
        fArr[2] = IccUtils.clampUnit(f3);
    }
}
