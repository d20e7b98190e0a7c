/*
 * Each instance creates its own sample buffers and segment reader, and its getters hand out those
 * same objects by reference. Callers that change them therefore share the changes.
 */
package app.forms.imaging.graphics.codec.SampleReader;

public class JpegContext {
    /** buffers*/
    private SampleBuffers sampleBuffers = new SampleBuffers();

    /** Data Codec */
    private SegmentReader pathCodec;

    /**
     * Class constructor.
     */
    public JpegContext() {
        // Marks the first sample as -2 as soon as the buffers are created; the other samples keep
        // Java's default of zero.
        sampleBuffers.getSamples()[0] = -2;
        pathCodec = new SegmentReader();

    }

    /**
     * @return the pathCodec
     */
    public SegmentReader getPathCodec() {
        return pathCodec;
    }

    /**
     * @return the sampleBuffers
     */
    public SampleBuffers getSampleBuffers() {
        return sampleBuffers;
    }
}
