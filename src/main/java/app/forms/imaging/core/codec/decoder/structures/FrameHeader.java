/*
 * Mutable frame-level record holding sampling factors, bit depth, quality, restart interval,
 * scale, offset, timestamp and an array of scan components. ColorInfo creates three of these per
 * instance, and each ScanComponent in the array can in turn hold scan headers. The types therefore
 * nest from frame to component to scan header. The setters store values unchecked, and the
 * component array is kept by reference.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class FrameHeader {


    /**
     * Null until setComponents runs; getComponents returns the same array that was passed in.
     */
    private ScanComponent[] components;
    private long offset;
    private float scale;
    private int hSampling;
    private int vSampling;
    private int bitDepth;
    private long timestamp;
    private int quality;
    private int restartInterval;



    public void setVSampling(int verticalSampling) {
        this.vSampling =verticalSampling;
    }

    public int getVSampling() {
        return this.vSampling;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setScale(float scalingFactor) {
        this.scale =scalingFactor;
    }

    public void setRestartInterval(int restartInterval) {
        this.restartInterval =restartInterval;
    }

    public void setComponents(ScanComponent[] components) {
            this.components=components;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp=timestamp;
    }

    public void setOffset(long streamOffset) {
        this.offset=streamOffset;
    }

    public ScanComponent[] getComponents() {
        return this.components;

    }

    public int getRestartInterval() {
        return this.restartInterval;
    }

    public void setQuality(int quality) {
        this.quality =quality;
    }

    public int getHSampling() {
        return this.hSampling;
    }

    public void setBitDepth(int bits) {
        this.bitDepth =bits;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public float getScale() {
        return this.scale;
    }

    public int getBitDepth() {
        return this.bitDepth;
    }

    public void setHSampling(int horizontalSampling) {
        this.hSampling=horizontalSampling;
    }
}
