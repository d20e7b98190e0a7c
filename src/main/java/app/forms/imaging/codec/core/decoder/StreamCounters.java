package app.forms.imaging.codec.core.decoder;

/**
 * One progression order change (an entry of a POC marker) of a tile; a Packet keeps room for 32
 * of them. Start values are inclusive and end values exclusive: resolutions, components and
 * layers from the start values up to the end values follow the given progression order.
 */
public class StreamCounters {
    private long resolutionStart;
    private long componentStart;
    /**
     * Layers keep only an end. Ranges are half-open: start 0 and end 3 cover 0, 1 and 2.
     */
    private long layerEnd;
    private long resolutionEnd;
    private long componentEnd;
    private int progressionOrder;

    public long getResolutionStart() {
        return resolutionStart;
    }

    public void setResolutionStart(long resolutionStart) {
        this.resolutionStart = resolutionStart;
    }

    public long getComponentStart() {
        return componentStart;
    }

    public void setComponentStart(long componentStart) {
        this.componentStart = componentStart;
    }

    public long getLayerEnd() {
        return layerEnd;
    }

    public void setLayerEnd(long layerEnd) {
        this.layerEnd = layerEnd;
    }

    public long getResolutionEnd() {
        return resolutionEnd;
    }

    public void setResolutionEnd(long resolutionEnd) {
        this.resolutionEnd = resolutionEnd;
    }

    public long getComponentEnd() {
        return componentEnd;
    }

    public void setComponentEnd(long componentEnd) {
        this.componentEnd = componentEnd;
    }

    /**
     * One of the ProgressionOrder codes (0 LRCP to 4 CPRL).
     */
    public int getProgressionOrder() {
        return progressionOrder;
    }

    /**
     * The code is stored as given, with no range check here.
     */
    public void setProgressionOrder(int progressionOrder) {
        this.progressionOrder = progressionOrder;
    }
}
