package app.forms.imaging.internal.core.codec;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;

/**
 * Frame and scan settings of a JPEG-LS (ITU-T T.87) encoding: size, sample depth, components,
 * near-lossless error bound, interleave mode (0 none, 1 line; sample interleave is not written)
 * and, optionally, the preset coding parameters {MAXVAL, T1, T2, T3, RESET} written in an LSE
 * segment (null: the defaults of T.87 C.2.4.1.1, which a decoder works out itself).
 */
public class JpegLsParameters {
    /**
     * Values outside the ranges validate() checks are kept as they are until validate() runs.
     */
    private int width;
    private int height;
    private int allowedLossyError;
    private int interleaveMode;
    private int[] preset;
    private int bitsPerSample = 8;
    private int componentCount = 1;
    private byte[] horizontalSamplingFactors;
    private byte[] verticalSamplingFactors;

    public int getWidth() { return width; }
    public void setWidth(int value) { width = value; }
    public int getHeight() { return height; }
    public void setHeight(int value) { height = value; }
    public int getAllowedLossyError() { return allowedLossyError; }
    public void setAllowedLossyError(int value) { allowedLossyError = value; }
    public int getInterleaveMode() { return interleaveMode; }
    public void setInterleaveMode(int value) { interleaveMode = value; }
    public int[] getPreset() { return preset; }
    public void setPreset(int[] value) { preset = value; }
    public int getBitsPerSample() { return bitsPerSample; }
    public void setBitsPerSample(int value) { bitsPerSample = value; }
    public int getComponentCount() { return componentCount; }
    public void setComponentCount(int value) { componentCount = value; }
    public byte[] getHorizontalSamplingFactors() { return horizontalSamplingFactors; }
    public void setHorizontalSamplingFactors(byte[] value) { horizontalSamplingFactors = value; }
    public byte[] getVerticalSamplingFactors() { return verticalSamplingFactors; }
    public void setVerticalSamplingFactors(byte[] value) { verticalSamplingFactors = value; }

    /** The largest sample value, 2^bits - 1 unless a preset gives another. */
    public int getMaxValue() {
        // A preset MAXVAL of 0 or less means the default is used. For example, 8 bits gives 255
        // and 12 bits gives 4095.
        return preset != null && preset[0] > 0 ? preset[0] : (1 << bitsPerSample) - 1;
    }

    /** Checks the settings against what T.87 allows and what this encoder writes. */
    public void validate() {
        // The frame header holds each dimension in 16 bits, so 65535 is the largest size it can
        // carry.
        if (width < 1 || width > 65535 || height < 1 || height > 65535) {
            throw new ArgumentException("JPEG-LS image size must be 1 to 65535 in each direction.");
        }
        if (bitsPerSample < 2 || bitsPerSample > 16) {
            throw new ArgumentException("JPEG-LS supports only 2-16 bits per sample.");
        }
        if (componentCount < 1 || componentCount > 255) {
            throw new ArgumentException("JPEG-LS supports 1 to 255 components.");
        }
        // NEAR is capped at the smaller of 255 and MAXVAL / 2. For example, 8 bits allows 0 to 127
        // and 16 bits allows 0 to 255.
        if (allowedLossyError < 0 || allowedLossyError > Math.min(255, getMaxValue() / 2)) {
            throw new ArgumentException("JPEG-LS allowed lossy error is out of range.");
        }
        if (interleaveMode < 0 || interleaveMode > 2) {
            throw new ArgumentException("JPEG-LS interleave mode must be 0, 1 or 2.");
        }
        // Mode 2 is refused only when there is more than one component, so a single-component
        // image with mode 2 passes.
        if (interleaveMode == 2 && componentCount > 1) {
            throw new NotSupportedException("JPEG-LS sample interleaving is not supported; use none or line.");
        }
        if (preset != null && preset.length != 5) {
            throw new ArgumentException("JPEG-LS preset must hold MAXVAL, T1, T2, T3 and RESET.");
        }
        // Factor arrays that are given must hold at least componentCount entries. A null array
        // means no factors were given, and it passes.
        for (int i = 0; i < componentCount; i++) {
            if ((horizontalSamplingFactors != null && horizontalSamplingFactors[i] != 1)
                    || (verticalSamplingFactors != null && verticalSamplingFactors[i] != 1)) {
                throw new NotSupportedException("JPEG-LS subsampling is not supported.");
            }
        }
    }
}
