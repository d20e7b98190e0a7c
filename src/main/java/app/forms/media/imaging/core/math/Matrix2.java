/*
 * Dense double matrix with fixed dimensions. One constructor wraps a caller's array and the other
 * allocates zeros, while toArray and clone both produce independent deep copies. A nested helper
 * computes a hypotenuse without squaring large values directly.
 */
package app.forms.media.imaging.core.math;

import java.io.Serializable;

/**
 * Dense matrix of doubles. The array constructor always takes exactly three rows.
 */
final class Matrix2 implements Serializable, Cloneable {

    private final double[][] data;
    private final int cols;
    private final int rows;

    /**
     * Requires at least three rows, each as long as d[0]; rows past the third are neither checked
     * nor counted. The array is stored, not copied, so later writes to d show through.
     */
    public Matrix2(double[][] d)
    {
        this.rows = 3;
        this.cols = d[0].length;

        for(int i = 0; i < rows; i++)
        {
            if(d[i].length != cols)
            {
                throw new IllegalArgumentException("All rows must have the same length.");
            }
        }

        this.data = d;
    }

    public Matrix2(int rows,int cols)
    {
        this.rows = rows;
        this.cols = cols;
        this.data = new double[rows][cols];
    }

    public final int getCols() { return this.cols; }

    public final double[][] toArray()
    {
        double[][] a = new double[rows][cols];

        for(int r = 0; r < rows; r++)
        {
            for(int c = 0; c <cols; c++)
            {
                a[r][c] = this.data[r][c];
            }
        }

        return a;
    }

    public final int getRows() {return this.rows; }

    @Override
    public final Object clone()
    {
        Matrix2 copy = new Matrix2(rows,cols);

        double[][] cd = copy.data;

        for(int r = 0; r < rows; r++)
        {
            for(int c = 0; c < cols; c++)
            {
                cd[r][c] = data[r][c];
            }
        }

        return copy;
    }





    public static class MathUtil {

        /**
         * Scales by the larger magnitude so only a ratio of at most 1 is squared, avoiding
         * overflow. For example, hypot(3,4) gives 4*sqrt(1+0.5625) = 5, and (0,0) gives 0.
         */
        public static double hypot(double x,double y){
            double hypot;

            double a = Math.abs(x);
            double b = Math.abs(y);

            if(a > b)
            {
                double r = y / x;
                hypot = Math.abs(x) * Math.sqrt(1.0 + r * r);
            }
            else if ( b != 0.0)
            {
                double r = x / y;
                hypot = Math.abs(y) * Math.sqrt(1.0 + r * r);
            }
            else
            {
                hypot = 0;
            }
            return hypot;
        }

        public MathUtil()
        {

        }

    }
}
