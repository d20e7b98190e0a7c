package app.forms.imaging.graphics.codec.SampleReader;

/**
 * Holds the shared sample buffer of 65536 floats and a 3 by 4 matrix; getters hand out the live
 * arrays, not copies.
 */
public class SampleBuffers {
    /** sample buffer */
    private float[] samples = new float[65536];
    /** transformation matrix [3][4] */
    private float[][] matrix = new float[3][4];

    /**
     * Get sample buffer.
     *
     * @return the samples
     */
    public float[] getSamples() {
        return samples;
    }

    /**
     * Get transformation matrix.
     *
     * @return the matrix
     */
    public float[][] getMatrix() {
        return matrix;
    }
}
