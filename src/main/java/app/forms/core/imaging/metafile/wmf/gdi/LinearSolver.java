/*
 * Solves a square linear system held in matrix and rhs. Callers size it with the constructor, fill
 * the matrix rows and rhs entries, then call solve. solve replaces rhs with the solution and
 * reduces matrix to the identity in place. Both arrays are public and changed in place, so solving
 * again works on the reduced system.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import app.forms.media.imaging.core.errors.DecodeException;
import java.security.InvalidParameterException;

public final class LinearSolver {
    public double[][] matrix;
    public double[] rhs;

    public LinearSolver(int number) {
        // Zero is accepted and yields empty arrays, for which solve does nothing.
        if (number < 0) {
            throw new InvalidParameterException("number must be greater than zero");
        }
        this.matrix = new double[number][];
        for (int i = 0; i < number; i++) {
            this.matrix[i] = new double[number];
        }
        this.rhs = new double[number];
    }

    // Gaussian elimination with partial pivoting; the solution is left in rhs.
    public final void solve() throws DecodeException {
        int n = this.matrix.length;
        int i = 0;
        while (i < n) {
            double max = Math.abs(this.matrix[i][i]);
            int im = i;
            int j = i + 1;
            while (j < n) {
                if (Math.abs(this.matrix[j][i]) > max) {
                    max = Math.abs(this.matrix[j][i]);
                    im = j;
                }
                j++;
            }
            // A pivot column whose largest magnitude is below 1e-6 is treated as singular and
            // aborts with DecodeException. Rows handled earlier have already been changed by then.
            if (max < 1.0E-6d) {
                throw new DecodeException();
            }
            double[] h = this.matrix[i];
            double ph = this.rhs[i];
            this.matrix[i] = this.matrix[im];
            double[] dArr = this.rhs;
            dArr[i] = dArr[im];
            this.matrix[im] = h;
            this.rhs[im] = ph;
            // Normalises the pivot row right of the diagonal. The diagonal is divided into rhs
            // first and only then set to 1, because it is the divisor.
            for (j = i + 1; j < n; j++) {
                double[] dArr2 = this.matrix[i];
                dArr2[j] = dArr2[j] / this.matrix[i][i];
            }
            double[] dArr3 = this.rhs;
            dArr3[i] = dArr3[i] / this.matrix[i][i];
            this.matrix[i][i] = 1.0d;
            j = i + 1;
            // Eliminates column i from each lower row. For example, pivot row [1, 0.5 | 2] and row
            // [4, 3 | 11] give k = 4 and the row becomes [0, 1 | 3].
            while (j < n) {
                double k = this.matrix[j][i];
                for (im = i; im < n; im++) {
                    double[] dArr4 = this.matrix[j];
                    dArr4[im] = dArr4[im] - (this.matrix[i][im] * k);
                }
                this.rhs[j] = this.rhs[j] - (this.rhs[i] * k);
                j++;
            }
            i++;
        }
        // Back substitution from the last row upward: each solved rhs[i] is subtracted from the
        // rows above, which clears their column i.
        i = n - 1;
        while (i >= 0) {
            for (int i2 = i - 1; i2 >= 0; i2--) {
                double[] dArr5 = this.rhs;
                dArr5[i2] = dArr5[i2] - ((this.rhs[i] * this.matrix[i2][i]) * 1.0d);
                this.matrix[i2][i] = 0.0d;
            }
            i--;
        }
    }
}
