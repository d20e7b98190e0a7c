/*
 * Applies a 3x3 matrix, with an optional trailing offset, in place to the first three channels of
 * a float pixel. Inputs and results are both clamped through TransformFactory.clamp01.
 */
package app.library.internal.imaging.color.core.icc;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

final class Matrix32 {
    private float[] coefficients;

    /**
     * Keeps the caller's array itself, so later changes to that array alter the transform.
     */
    public Matrix32(float[] matrix) {
        if (matrix.length != 12 && matrix.length != 9) {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        } else {
            coefficients = matrix;
        }
    }

    public final void apply(float[] pixel) {
        float in0 = TransformFactory.clamp01(pixel[0]);
        float in1 = TransformFactory.clamp01(pixel[1]);
        float in2 = TransformFactory.clamp01(pixel[2]);
        // The coefficients are row-major: elements 0 to 2 produce channel 0, and so on. With the
        // identity matrix {1,0,0, 0,1,0, 0,0,1}, the pixel (1.5, 0.2, 0.3) becomes (1, 0.2, 0.3),
        // because the input is clamped first.
        float out0 = coefficients[0] * in0 + coefficients[1] * in1 + coefficients[2] * in2;
        float out1 = coefficients[3] * in0 + coefficients[4] * in1 + coefficients[5] * in2;
        float out2 = coefficients[6] * in0 + coefficients[7] * in1 + coefficients[8] * in2;
        // A 12-element matrix carries a trailing offset vector
        if (coefficients.length == 12) {
            out0 += coefficients[9];
            out1 += coefficients[10];
            out2 += coefficients[11];
        }

        pixel[0] = TransformFactory.clamp01(out0);
        pixel[1] = TransformFactory.clamp01(out1);
        pixel[2] = TransformFactory.clamp01(out2);
    }
}
