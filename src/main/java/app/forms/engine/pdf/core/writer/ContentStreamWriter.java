/*
 * Wraps a stream so that each write passes its bytes to a fresh ChunkWriter, together with the
 * offset, ratio and length fixed at construction, and the ChunkWriter writes into the wrapped
 * delegate stream.
 */
package app.forms.engine.pdf.core.writer;

import app.forms.lib.export.pdf.writer.codec.ChunkWriter;
import app.forms.runtime.platform.io.AbstractStream;

final class ContentStreamWriter extends ReadOnlyStream {
    private final int offset;
    private final float ratio;
    private final int length;

    ContentStreamWriter(AbstractStream stream, int offset, float ratio, int length) {
        super(stream);
        this.offset = offset;
        this.ratio = ratio;
        this.length = length;
    }

    @Override
    public final void write(byte[] data, int start, int count) {
        ChunkWriter chunkWriter;
        (chunkWriter = new ChunkWriter()).setLevel(1);
        chunkWriter.setFlushEnabled(false);
        chunkWriter.setPadding(false);
        chunkWriter.write(data, this.offset, this.ratio, this.length, this.delegate);
    }
}
