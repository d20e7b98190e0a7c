/*
 * Lets reads and writes happen at this object's own position within another stream, while leaving
 * that stream's position unchanged after each call. read and write save the inner position, move
 * it to the window position, do the transfer, restore it, and then advance the window position.
 * seek and setPosition change only the window position. Length is fixed at construction, and flush
 * and the capability checks pass straight through.
 */
package app.forms.compat.runtime.system.io;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.platform.io.AbstractStream;

// View over another stream that keeps its own position and length.
public class WindowedStream extends AbstractStream {
    private final AbstractStream stream;
    private long position;
    private final long length;
    public WindowedStream(AbstractStream stream, long offset,long length){
        // The starting offset becomes the initial position, so positions are inner-stream
        // positions rather than positions relative to the window start.
        position = offset;
        this.length = length;
        this.stream = stream;
    }
    @Override
    public void setPosition(long value) {
        position = value;
    }

    @Override
    public void setLength(long length) {
        throw new NotImplementedException();
    }

    @Override
    public void flush() {
        stream.flush();
    }

    @Override
    public boolean canWrite() {
        return stream.canWrite();
    }

    @Override
    public long getLength() {
        return length;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // Restoring the saved inner position means the inner stream's position after the call
        // equals its position before.
        long l = stream.getPosition();
        stream.setPosition(position);
        stream.write(buffer,offset,count);
        stream.setPosition(l);

        // Advances by count, the number of bytes requested, since write returns no count.
        position += count;
    }

    @Override
    public long seek(long offset, int origin) {
        // origin: 0 = begin, 1 = current, 2 = end
        switch (origin){
            case 0:
                position = offset;
                break;
            case 1:
                // Moves relative to the current window position; seek(5, 1) from 20 gives 25.
                position += offset;
                break;
            case 2:
                // Origin 2 adds offset to length (the window end in the inner stream, as positions are
                // absolute), so seek(-10, 2) with length 100 yields 90.
                position = length + offset;
                break;
            default:
                throw new ArgumentOutOfRangeException("origin");
        }

        return position;
    }

    @Override
    public boolean canSeek() {
        return stream.canSeek();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        long l = stream.getPosition();
        stream.setPosition(position);
        int i = stream.read(buffer,offset,count);
        stream.setPosition(l);
        // Advances by i, the count the inner read returned, which can be less than count.
        position += i;
        return i;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public boolean canRead() {
        return stream.canRead();
    }
}
