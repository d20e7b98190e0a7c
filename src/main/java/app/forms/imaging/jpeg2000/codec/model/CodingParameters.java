package app.forms.imaging.jpeg2000.codec.model;

import app.forms.imaging.drawing.PointD;

/**
 * Compression parameters of a JPEG 2000 encode: multi-component transform flag (mode), coding
 * style, progression order, number of quality layers, decomposition levels, the compression rates
 * of the layers and an optional capture resolution written as a JP2 resolution box.
 */
public class CodingParameters {
    /** Room for the rates of up to 100 quality layers. */
    private static final int MAX_LAYERS = 100;

    private byte mode;
    private int codeStyle;
    private int progressionOrder;
    private int layerCount;
    private int decompositionLevels;
    /**
     * Always MAX_LAYERS long, and only the first rateCount entries count. getRates returns this
     * same array, so callers fill it in place.
     */
    private final float[] rates = new float[MAX_LAYERS];
    private int rateCount;
    /**
     * Stays null unless set, and isMarked tests exactly that.
     */
    private PointD resolution;

    /**
     * Parameters with the usual defaults: one lossless layer, five decomposition levels (six
     * resolutions), layer-resolution-component-position order and no component transform.
     */
    public static CodingParameters create() {
        // Fields not set here keep the Java defaults: mode 0 (no component transform), codeStyle
        // 0, rateCount 0 (lossless) and no resolution.
        CodingParameters p = new CodingParameters();
        p.layerCount = 1;
        p.decompositionLevels = 5;
        // Order 0 is the layer-resolution-component-position order named in the comment above.
        p.progressionOrder = 0;
        return p;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public int getCodeStyle() {
        return codeStyle;
    }

    public void setCodeStyle(int codeStyle) {
        this.codeStyle = codeStyle;
    }

    public int getProgressionOrder() {
        return progressionOrder;
    }

    public void setProgressionOrder(int progressionOrder) {
        this.progressionOrder = progressionOrder;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }

    public int getDecompositionLevels() {
        return decompositionLevels;
    }

    public void setDecompositionLevels(int decompositionLevels) {
        this.decompositionLevels = decompositionLevels;
    }

    public float[] getRates() {
        return rates;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    /** True when compression rates were given, so the encode is lossy. */
    public boolean isDirty() {
        // The rates themselves are not looked at, only how many were given.
        return rateCount > 0;
    }

    /** True when a capture resolution is set and a resolution box is to be written. */
    public boolean isMarked() {
        return resolution != null;
    }

    public PointD getResolution() {
        return resolution;
    }
}
