/*
 * Plain mutable holder for one band's offset, minimum, maximum and scale. The setters store values
 * without checks, so nothing keeps minValue at or below maxValue, and every field reads zero until
 * it is set.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class BandInfo {
    
    private long offset;

    private long maxValue;

    private double scale;

    private long minValue;


    public void setMaxValue(long max) {
        this.maxValue=max;
    }

    public long getMaxValue() {
        return this.maxValue;
    }

    public void setScale(double scale) {
        this.scale=scale;
    }

    public void setMinValue(long min) {
        this.minValue=min;

    }

    public double getScale() {
        return this.scale;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offsetValue) {
        this.offset=offsetValue;

    }

    public long getMinValue() {
        return this.minValue;
    }
}
