/*
 * Holds a long sample array and an int matrix, both null until set; only the matrix can be read
 * back.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class SampleBlock {
    private long[] samples = null;
    private int[][] matrix = null;

    public int[][] getMatrix() {
        return this.matrix;
    }

    public void setSamples(long[] samples) {
        this.samples = samples;
    }

    public void setMatrix(int[][] matrix) {
        this.matrix = matrix;
    }
}
