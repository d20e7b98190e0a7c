/*
 * Per-component coding parameters that also serve as an EntryContext; most members store and
 * return values set elsewhere. The one derived value is getPoint, which builds a position from a
 * linked DistanceConverter once hasHeader has been set.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.imaging.drawing.PointD;

public class TileComponentParams extends EntryContext {

    private long precinctWidth;
    private long precinctHeight;
    private long sopInterval;
    private long codeBlockWidth;
    private long codeBlockHeight;
    private long codeBlockStyle;
    private long totalBytes;
    private long numResolutions;
    private long numLayers;
    private long numBands;
    private CountHolder[] subbands;
    private long[] quantSteps;
    private long bitDepth;
    private long offsetInTile;
    private boolean reversible;
    private long precisionBits;
    private long maxBitPlanes;
    private long dataLength;
    private long bodyLength;
    /**
     * Created per instance and never replaced, since no setter exists, so getPacketHeader always
     * returns this same object.
     */
    private ComponentState packetHeader = new ComponentState();
    /**
     * getPoint returns null until setHasHeader(true) is called.
     */
    private boolean hasHeader = false;
    /**
     * Neighbouring converters consulted by getPoint; predecessor takes priority when both are set.
     */
    private DistanceConverter successor = null;
    private DistanceConverter predecessor = null;

    public boolean getReversible() {
        return this.reversible;
    }

    /**
     * Stores the array reference as given, so later changes by the caller show through
     * getSubbands.
     */
    public void setSubbands(CountHolder[] subbands) {
        this.subbands = subbands;
    }

    public long getCodeBlockHeight() {
        return this.codeBlockHeight;
    }

    public ComponentState getPacketHeader() {
        return this.packetHeader;
    }

    public void setNumLayers(long numLayers) {
        this.numLayers = numLayers;
    }

    public void setSuccessor(DistanceConverter successor) {
        this.successor = successor;
    }

    @Override
    public PointD getPoint() {
        PointD pos = null;
        if(this.hasHeader) {
            pos = new PointD();
            if(this.predecessor != null) {
                pos.setX(this.predecessor.getConvertedB());
                pos.setY(this.predecessor.getConvertedA());
            } else if(this.successor != null) {
                pos.setX(this.successor.getConvertedB());
                pos.setY(this.successor.getConvertedA());
            }
        }

        return pos;
    }

    public void setCodeBlockHeight(long codeBlockHeight) {
        this.codeBlockHeight = codeBlockHeight;
    }

    public long getNumBands() {
        return this.numBands;
    }

    public void setCodeBlockStyle(long codeBlockStyle) {
        this.codeBlockStyle = codeBlockStyle;
    }

    public void setPredecessor(DistanceConverter predecessor) {
        this.predecessor = predecessor;
    }

    /**
     * Like setSubbands, keeps the caller's array rather than a copy.
     */
    public void setQuantSteps(long[] quantSteps) {
        this.quantSteps = quantSteps;
    }

    public void setSopInterval(long sopInterval) {
        this.sopInterval = sopInterval;
    }

    public void setPrecinctHeight(long precinctHeight) {
        this.precinctHeight = precinctHeight;
    }

    /**
     * Returns the stored array itself, so writes through it change this object's steps.
     */
    public long[] getQuantSteps() {
        return this.quantSteps;
    }

    public long getSopInterval() {
        return this.sopInterval;
    }

    public long getPrecisionBits() {
        return this.precisionBits;
    }

    public CountHolder[] getSubbands() {
        return this.subbands;
    }

    public void setMaxBitPlanes(long maxBitPlanes) {
        this.maxBitPlanes = maxBitPlanes;
    }

    public void setPrecisionBits(long precisionBits) {
        this.precisionBits = precisionBits;
    }

    public void setBitDepth(long bitDepth) {
        this.bitDepth = bitDepth;
    }

    public void setBodyLength(long bodyLength) {
        this.bodyLength = bodyLength;
    }

    public void setNumResolutions(long numResolutions) {
        this.numResolutions = numResolutions;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getNumLayers() {
        return this.numLayers;
    }

    public void setNumBands(long numBands) {
        this.numBands = numBands;
    }

    public long getDataLength() {
        return this.dataLength;
    }

    public void setDataLength(long dataLength) {
        this.dataLength = dataLength;
    }

    /**
     * Only this flag decides whether getPoint builds a point; the converters alone do not produce
     * one.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setCodeBlockWidth(long codeBlockWidth) {
        this.codeBlockWidth = codeBlockWidth;
    }

    public void setPrecinctWidth(long precinctWidth) {
        this.precinctWidth = precinctWidth;
    }

    public void setOffsetInTile(long offsetInTile) {
        this.offsetInTile = offsetInTile;
    }

    public long getNumResolutions() {
        return this.numResolutions;
    }

    public long getCodeBlockWidth() {
        return this.codeBlockWidth;
    }
}
