package app.forms.imaging.drawing;

/**
 * The colour blend of a multi-colour gradient: the colours (segments) and, in the same order,
 * their positions along the gradient (weights, 0 to 1). Both arrays are kept by reference.
 */
public final class SegmentData {
    /**
     * Starts with empty arrays, so the getters return non-null until a setter stores null.
     */
    private Color2[] segments = new Color2[0];
    private float[] weights = new float[0];

    public SegmentData() {
    }

    /**
     * Colour slots start null and weights 0 until filled; a negative count throws
     * NegativeArraySizeException.
     */
    public SegmentData(int count) {
        this.segments = new Color2[count];
        this.weights = new float[count];
    }

    public Color2[] getSegments() {
        return segments;
    }

    /**
     * Nothing checks that segments and weights keep the same length.
     */
    public void setSegments(Color2[] segments) {
        this.segments = segments;
    }

    public float[] getWeights() {
        return weights;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }
}
