package app.forms.engine.pdf.core.writer;

import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import java.util.zip.Deflater;

/**
 * Write-only stream that compresses what is written to it (zlib, as /FlateDecode reads) into the
 * target stream; flush ends the compressed data. Length and position are those of the target.
 */
final class FlateStream extends AbstractStream {
    private final AbstractStream target;
    private final Deflater deflater = new Deflater();
    private final byte[] chunk = new byte[8192];

    FlateStream(AbstractStream target) {
        this.target = target;
    }

    /** Compresses count bytes of source from offset and ends the compressed data. */
    final void writeStream(PagedByteStream source, int offset, int count) {
        // The whole source array is taken, and offset and count index into it.
        this.write(source.toByteArray(), offset, count);
        this.flush();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        this.deflater.setInput(buffer, offset, count);
        // Deflater keeps a reference to buffer, so all input is consumed before returning, in case
        // the caller reuses the array.
        while (!this.deflater.needsInput()) {
            drain();
        }
    }

    @Override
    public void flush() {
        // The data is finished only once. A later flush only flushes the target.
        if (!this.deflater.finished()) {
            this.deflater.finish();
            // Draining until finished writes the trailing checksum bytes as well.
            while (!this.deflater.finished()) {
                drain();
            }
        }
        this.target.flush();
    }

    private void drain() {
        // deflate may return 0 while it still holds input, so nothing is written then.
        int n = this.deflater.deflate(this.chunk);
        if (n > 0) {
            this.target.write(this.chunk, 0, n);
        }
    }

    @Override
    public boolean canRead() { return false; }

    @Override
    public boolean canSeek() { return false; }

    @Override
    public boolean canWrite() { return true; }

    @Override
    public long getLength() { return this.target.getLength(); }

    /**
     * Length and position count compressed bytes in the target, not bytes written here.
     */
    @Override
    public long getPosition() { return this.target.getPosition(); }

    @Override
    public long seek(long offset, int origin) { throw new NotSupportedException(); }

    @Override
    public void setLength(long value) { throw new NotSupportedException(); }

    @Override
    public void setPosition(long value) { throw new NotSupportedException(); }

    @Override
    public int read(byte[] buffer, int offset, int count) { throw new NotSupportedException(); }
}
