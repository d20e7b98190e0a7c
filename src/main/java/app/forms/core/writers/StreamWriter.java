/*
 * Abstract writer in which a subclass fills an intermediate stream in prepare, and writeAll then
 * copies that stream to the OutputStream given at construction in 64 KiB chunks. The finally block
 * clears output, so the destination serves at most one writeAll call.
 */
package app.forms.core.writers;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.ByteBuffer2;
import app.forms.core.internal.platform.system.io.FileIoException;
import app.forms.core.internal.platform.system.io.FileStream;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract class StreamWriter {

    private AbstractStream source;
    private String tempPath;
    private OutputStream output;

    public StreamWriter(OutputStream output) {
        this.output = output;
    }

    public abstract void prepare(AbstractStream destination);

    public final void writeAll() {

        // A stream cached in source is reused. Otherwise writeAll creates a FileStream over
        // tempPath, or an in-memory ByteBuffer2 when there is no path, and caches it.
        AbstractStream stream = source;
        if (stream == null) {
            if (tempPath != null) {
                stream = new FileStream(tempPath, 2, 3, 3);
            } else {
                stream = new ByteBuffer2();
            }
            source = stream;
        }
        try {
            prepare(stream);
            OutputStream destination = output;
            if (stream == null) {
                throw new NullPointerException("srcStream");
            }
            if (destination == null) {
                throw new NullPointerException("dstStream");
            }
            // Copy the whole stream from its start, then restore its position.
            long position = stream.getPosition();
            stream.setPosition(0L);
            byte[] buffer = new byte[65536];
            while (true) {
                // Only a read of 0 ends the loop, so the stream must return 0 at its end; a
                // negative count would reach write as the length.
                int read = stream.readInto(buffer, 0, 65536);
                if (read == 0) {
                    break;
                }
                try {
                    destination.write(buffer, 0, read);
                } catch (IOException e) {
                    throw new FileIoException("exception", e);
                }
            }
            // Restores the position that prepare left before the copy started.
            stream.setPosition(position);
        } finally {
            // Runs whether prepare or the copy succeeds or throws. The temporary file is deleted
            // only when it exists as a regular file.
            stream.closeStream();
            output = null;
            if (tempPath != null) {
                File f = new File(tempPath);
                if (f.isFile() && f.exists()) {
                    f.delete();
                }
            }
        }
    }
}
