/*
 * Mutable record of color settings read from a header. It holds scalar values with unchecked
 * setters, plus a fixed group of three frame headers that the constructor creates. Callers reach
 * those headers through the shared array that getHeaders returns.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class ColorInfo {
    private int componentCount;
    private int colorSpace;
    /**
     * FrameHeader here resolves to this package's structures class. There is no setter for this
     * field, so the array keeps its length of three for the life of the instance.
     */
    private FrameHeader[] frames = new FrameHeader[3];
    private long markerOffset;
    private int depth;
    private int transform;
    private long length;
    private long position;

    /**
     * Every slot is filled here, so on a fresh instance callers can use headers 0 to 2 without
     * null checks.
     */
    public  ColorInfo() {
        for (int i = 0; i < 3; i++) {
            frames[i] = new FrameHeader();
        }
    }

    public void setPosition(long start){
        this.position =start;
    }

    public int getComponentCount() {
        return this.componentCount;
    }

    public void setDepth(int bitLength) {
        depth =bitLength;


    }

    public void setComponentCount(int imageCount) {
        this.componentCount = imageCount;
    }

    public long getMarkerOffset() {
        return this.markerOffset;
    }

    public void setColorSpace(int view) {
        colorSpace =view;
    }

    public int getColorSpace() {
        return this.colorSpace;
    }

    public void setTransform(int totalCount) {
        this.transform =totalCount;
    }

    /**
     * Returns the live array, so storing an element through it replaces that header inside this
     * object.
     */
    public FrameHeader[] getHeaders() {
        return this.frames;
    }

    public long getPosition() {
        return this.position;
    }

    public void setMarkerOffset(long bufferOffset) {
        this.markerOffset =bufferOffset;

    }

    public int getTransform() {
        return this.transform;
    }

    public long getLength() {
        return this.length;
    }

    public void setLength(long length) {
        this.length =length ;

    }

    public int getDepth() {
        return this.depth;
    }

}
