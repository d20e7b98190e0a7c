package app.forms.imaging.codec.core.decoder;

/**
 * Quantization step size of one subband as read from a QCD/QCC segment: the exponent (width) and
 * the 11-bit mantissa (height).
 */
public class DimensionInfo {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * This holds the mantissa, so values fit in 11 bits: 0 to 2047.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
