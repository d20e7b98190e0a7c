package app.forms.imaging.drawing;

import app.lib.core.imaging.formats.internal.streams.StreamWriter;
import app.forms.runtime.platform.io.AbstractStream;

import java.io.OutputStream;

/**
 * Stream writer that forwards produced data to an encoding stream.
 */
final class OutputRecorder extends StreamWriter {
    /**
     * Stream receiving the produced data.
     */
    private EncodingStream consumer;

    /**
     * Initializes new instance of {@link OutputRecorder} class.
     * @param owner    The owner stream.
     * @param buffer The buffer stream.
     * @param out     The stream receiving the produced data.
     */
    OutputRecorder(EncodingStream owner, OutputStream buffer, EncodingStream out) {
        super(buffer);
        // Only the consumer is stored; the owner parameter is not kept.
        this.consumer = out;
    }

    /**
     * Forwards the produced data to the consumer stream.
     * @param data        The data to forward.
     */
    @Override
    public final void produce(AbstractStream data) {
        // Every produced chunk goes straight to the consumer without buffering.
        this.consumer.process(data);
    }
}
