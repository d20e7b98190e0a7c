package app.graphics.sdk.imaging.internal.codec.settings;

import app.collection.XmpPacket;

/**
 * Settings a JPEG 2000 image is saved with: the codec (0 writes a bare codestream, 1 a JP2 file),
 * bit depth, comments (entries), colour space, alpha, XMP metadata and the compression choices
 * (code style, progression order, layers, decomposition levels, compression ratios).
 */
public class EncoderSettings {
    /**
     * Zero until set; Jpeg2000Settings sets 24.
     */
    private int bitDepth;
    private String[] entries;
    /** Codec: 0 for a bare codestream, 1 for a JP2 file. */
    private int codec;
    private long colorSpace;
    private XmpPacket metadata;
    private boolean hasAlpha;
    private int codeStyle;
    private int progressionOrder;
    /**
     * One quality layer and five decomposition levels are the defaults until something else sets
     * them.
     */
    private int layerCount = 1;
    private int decompositionLevels = 5;
    private int[] compressionRatios;

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setEntries(String[] entries) {
        // The array is kept as passed, not copied, so later changes the caller makes to it show
        // here.
        this.entries = entries;
    }

    /** Sets the codec (the images pass the format they were read from or are saved as). */
    public void setNumComponents(int codec) {
        this.codec = codec;
    }

    /** The codec the image is written with: 0 codestream, 1 JP2. */
    public int getMode() {
        return codec;
    }

    public void setColorSpace(long colorSpace) {
        this.colorSpace = colorSpace;
    }

    public XmpPacket getMetadata() {
        return metadata;
    }

    public void setMetadata(XmpPacket metadata) {
        this.metadata = metadata;
    }

    public void setHasAlpha(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
    }

    public int getCodeStyle() {
        return codeStyle;
    }

    public int getProgressionOrder() {
        return progressionOrder;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public int getDecompositionLevels() {
        return decompositionLevels;
    }

    public int[] getCompressionRatios() {
        return compressionRatios;
    }
}
