/*
 * Converts three-channel colours between device values and the profile connection space using a
 * 3x3 matrix and three tone curves read from the profile. initMatrix must run before transform. It
 * rejects profiles whose PCS is not 'XYZ ', fills the matrix from the red, green and blue
 * matrix-column tags, and picks forward or inverse curves. In the reverse direction it also
 * replaces the matrix with its inverse. transform then applies curves before the matrix when
 * forward, or the matrix before the curves when reverse, between applyReverse and applyForward.
 */
package app.forms.core.graphics.icc;

final class ElementContext extends ColorTransform2 {

    /**
     * Row-major 3x3. Column j holds one colorant's X, Y and Z, so row i gives the weights for
     * output channel i.
     */
    private float[] matrix = new float[9];
    private Curve[] curves = new Curve[3];

    /**
     * Despite the name, this writes a column: the offsets 0, 3, 6 place the red tag's X, Y and Z
     * down column 0. The offsets are read as unsigned through & 0xFF, and only 0 to 8 fit the
     * array. A missing tag throws.
     */
    private void setMatrixRow(int sig, byte ofs0, byte ofs1, byte ofs2) {
        XyzTag tag = (XyzTag)getProfile().getTag(sig);
        if (tag == null)
            throw new IccV4Profile();

        matrix[ofs0 & 0xFF] = tag.getXyz().xComponent;
        matrix[ofs1 & 0xFF] = tag.getXyz().yComponent;
        matrix[ofs2 & 0xFF] = tag.getXyz().zComponent;
    }

    @Override
    public final void transform(float[] color) {
        applyReverse(color);

        float in0, in1, in2;
        // Forward: each input channel goes through its own curve, then the matrix mixes the three
        // results, and toFixed15 converts each sum.
        if (isForward()) {
            float[] matrix = this.matrix;
            Curve[] curves = this.curves;

            in0 = curves[0].evaluate(color[0]);
            in1 = curves[1].evaluate(color[1]);
            in2 = curves[2].evaluate(color[2]);

            color[0] = LabConverter.toFixed15(matrix[0] * in0 + matrix[1] * in1 + matrix[2] * in2);
            color[1] = LabConverter.toFixed15(matrix[3] * in0 + matrix[4] * in1 + matrix[5] * in2);
            color[2] = LabConverter.toFixed15(matrix[6] * in0 + matrix[7] * in1 + matrix[8] * in2);
        }
        else
        {
            float[] matrix = this.matrix;
            Curve[] curves = this.curves;
            float out0, out1, out2;

            // Reverse: the input leaves fixed-15 form first. It is then mixed by the matrix, which
            // initMatrix already inverted, and each sum passes through Clut.clamp01 before the
            // inverse curves.
            in0 = LabConverter.fromFixed15(color[0]);
            in1 = LabConverter.fromFixed15(color[1]);
            in2 = LabConverter.fromFixed15(color[2]);

            out0 = Clut.clamp01(matrix[0] * in0 + matrix[1] * in1 + matrix[2] * in2);
            out1 = Clut.clamp01(matrix[3] * in0 + matrix[4] * in1 + matrix[5] * in2);
            out2 = Clut.clamp01(matrix[6] * in0 + matrix[7] * in1 + matrix[8] * in2);

            color[0] = curves[0].evaluate(out0);
            color[1] = curves[1].evaluate(out1);
            color[2] = curves[2].evaluate(out2);
        }

        applyForward(color);
    }

    @Override
    public final void initMatrix() {
        // 1482250784 is the signature 'XYZ '
        if (getProfile().getHeader().pcs != 1482250784)
            throw new IccException();

        super.initMatrix();
        setMatrixRow(1918392666, (byte) 0, (byte) 3, (byte) 6); // RedMatrixColumnTag
        setMatrixRow(1733843290, (byte) 1, (byte) 4, (byte) 7); // GreenMatrixColumnTag
        setMatrixRow(1649957210, (byte) 2, (byte) 5, (byte) 8); // BlueMatrixColumnTag

        if (isForward()) {
            curves[0] = getCurve(1918128707); // RedTRCTag
            curves[1] = getCurve(1733579331); // GreenTRCTag
            curves[2] = getCurve(1649693251); // BlueTRCTag
        }
        else {
            curves[0] = getInverseCurve(1918128707); // RedTRCTag
            curves[1] = getInverseCurve(1733579331); // GreenTRCTag
            curves[2] = getInverseCurve(1649693251); // BlueTRCTag

            float[] matrix = this.matrix;

            // Determinant by cofactor expansion along the first row. For diag(2, 4, 5) this gives
            // 2·(4·5 − 0) = 40.
            float det = (matrix[0] * (matrix[4] * matrix[8] - matrix[7] * matrix[5])) +
                       (-matrix[1] * (matrix[3] * matrix[8] - matrix[6] * matrix[5])) +
                       (matrix[2] * (matrix[3] * matrix[7] - matrix[6] * matrix[4]));

            // Only an exactly zero determinant is rejected. A tiny nonzero one still passes and
            // gives very large inverse entries.
            if (det != 0) {
                // cofactors in row-major order; the inverse is their transpose divided by det
                float[] a = new float[9];
                a[0] = matrix[4] * matrix[8] - matrix[7] * matrix[5];
                a[1] = -(matrix[3] * matrix[8] - matrix[6] * matrix[5]);
                a[2] = matrix[3] * matrix[7] - matrix[6] * matrix[4];
                a[3] = -(matrix[1] * matrix[8] - matrix[7] * matrix[2]);
                a[4] = matrix[0] * matrix[8] - matrix[6] * matrix[2];
                a[5] = -(matrix[0] * matrix[7] - matrix[6] * matrix[1]);
                a[6] = matrix[1] * matrix[5] - matrix[4] * matrix[2];
                a[7] = -(matrix[0] * matrix[5] - matrix[3] * matrix[2]);
                a[8] = matrix[0] * matrix[4] - matrix[3] * matrix[1];

                // The transposed cofactors are divided by det and written back in place. This is
                // only correct because every cofactor was stored in a before the first write. For
                // diag(2, 4, 5), a[0] = 20 gives matrix[0] = 20 / 40 = 0.5.
                matrix[0] = a[0] / det;
                matrix[1] = a[3] / det;
                matrix[2] = a[6] / det;
                matrix[3] = a[1] / det;
                matrix[4] = a[4] / det;
                matrix[5] = a[7] / det;
                matrix[6] = a[2] / det;
                matrix[7] = a[5] / det;
                matrix[8] = a[8] / det;
            }
            else
                throw new SingularMatrixException();
        }
    }
}
