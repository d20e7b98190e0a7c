/*
 * Holder for a byte range given by start and end offsets, a ratio and the raw sample bytes. The
 * bytes are kept by reference, and nothing checks that startOffset does not exceed endOffset.
 */
package app.forms.imaging.core.codec.decoder.structures;

public class SampleInfo {
    
    private double ratio;
    private long startOffset;
    private long endOffset;
    private byte[] samples;



    public void setStartOffset(long startOffset) {
        this.startOffset=startOffset;

    }

    public long getStartOffset() {
        return this.startOffset;
    }

    public void setRatio(double ratio) {
        this.ratio =ratio;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setSamples(byte[] raw) {
        this.samples =raw;
    }

    public byte[] getSamples() {
        return this.samples;
    }

    public double getRatio() {
        return this.ratio;
    }

    public void setEndOffset(long endOffset) {
        this.endOffset=endOffset;
    }
}
