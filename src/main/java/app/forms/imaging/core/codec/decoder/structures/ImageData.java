/*
 * Mutable description of one decoded image: its dimensions, precision, stride, channel count,
 * gamma, position and size, together with its component segments and a sample buffer. The segments
 * array holds ComponentData, which in turn holds ColorInfo blocks. The setters store values
 * unchecked, and the array getters return the live arrays.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class ImageData {
    private ComponentData[] segments;

    /**
     * Allocated at 100 entries for every instance and has no setter, so its length stays 100.
     * Callers fill it through the array that getSamples returns.
     */
    private double[] samples =new double[100];

    private long position;

    private double gamma;

    private  long size;
    private  int width;
    private int height;
    private  int precision;
    private  int stride;
    private int channels;


    public void setHeight(int height) {
        this.height=height;
    }

    public int getHeight() {
        return this.height;
    }

    public void setPrecision(int precision) {
        this.precision=precision;

    }

    public void setGamma(double gamma) {
        this.gamma=gamma;
    }

    public long getPosition() {
        return this.position;
    }

    public void setSegments(ComponentData[] segments) {
        this.segments=segments;
    }

    public void setPosition(long bufferOffset) {
        this.position =bufferOffset;
    }

    public void setWidth(int width) {
        this.width=width;
    }

    public void setStride(int stride) {
        this.stride=stride;

    }

    public ComponentData[] getSegments() {
        return this.segments;
    }

    public int getChannels() {
        return this.channels;
    }

    public void setSize(long size) {
        this.size=size;
    }

    public double[] getSamples() {
        return this.samples;
    }

    public int getWidth() {
        return this.width;
    }

    public void setChannels(int channelCount) {
        this.channels=channelCount;

    }

    public double getGamma() {

        return this.gamma;
    }

    public int getStride() {

        return this.stride;
    }

    public long getSize() {
        return this.size;
    }

    public int getPrecision() {
        return this.precision;
    }
}
