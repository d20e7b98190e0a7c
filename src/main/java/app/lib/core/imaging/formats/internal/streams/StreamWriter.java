/*
 * Lets subclasses write their output into a temporary in-memory ByteArraySource through produce;
 * writeAll then copies it from position 0 to the OutputStream given at construction.
 */
package app.lib.core.imaging.formats.internal.streams;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;

import java.io.OutputStream;

public abstract class StreamWriter {
    private OutputStream out;

    public StreamWriter(OutputStream outputStream) {
        this.out = outputStream;
    }

    public void writeAll() {
        final AbstractStream targetStream = new ByteArraySource();
        try {
            this.produce(targetStream);
            StreamUtils.copyAll(targetStream, this.out);
        } finally {
            targetStream.close();
            // Runs even when produce or the copy throws: the temporary stream is closed, and the
            // output reference is cleared, so a second writeAll fails at copyAll's null check.
            this.out = null;
        }
    }

    public abstract void produce(final AbstractStream targetStream);
}
