// Stand-in for the image edit kit's com.xinlan.imageeditlibrary.editimage.utils.Matrix3: a 3x3
// matrix in android.graphics.Matrix value order, with its inverse.
package com.xinlan.imageeditlibrary.editimage.utils;

public class Matrix3 {
    private final float[] data;

    public Matrix3(float[] values) {
        data = values.clone();
    }

    public float[] getValues() {
        return data.clone();
    }

    /** The inverse by the adjugate; a singular matrix gives the identity. */
    public Matrix3 inverseMatrix() {
        float[] m = data;
        float a = m[0], b = m[1], c = m[2], d = m[3], e = m[4], f = m[5], g = m[6], h = m[7], i = m[8];
        float c0 = e * i - f * h, c1 = f * g - d * i, c2 = d * h - e * g;
        float det = a * c0 + b * c1 + c * c2;
        if (det == 0f) {
            return new Matrix3(new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1});
        }
        float inv = 1f / det;
        return new Matrix3(new float[]{
                c0 * inv, (c * h - b * i) * inv, (b * f - c * e) * inv,
                c1 * inv, (a * i - c * g) * inv, (c * d - a * f) * inv,
                c2 * inv, (b * g - a * h) * inv, (a * e - b * d) * inv});
    }
}
