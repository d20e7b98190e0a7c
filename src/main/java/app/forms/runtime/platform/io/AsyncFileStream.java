/*
 * Exposes a file as a stream on top of a RandomAccessBuffer, with the .NET-style file modes and
 * access values listed in the class comment. The private constructor checks the path, mode and
 * access, applies the mode's create, truncate, open or append rules, and sets the readable,
 * writable and open flags. release closes the buffer and clears those flags, and it is the only
 * place that sets closed. The read, write, length and positioning methods check closed first, then
 * the capability flag, then forward to the buffer. The async begin and end calls only check their
 * arguments and then hand off to AbstractStream.
 */
package app.forms.runtime.platform.io;

import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import vendor.shared.bundle.core.compat.dotnet.system.io.FileNotFoundException2;
import vendor.shared.bundle.core.compat.dotnet.system.io.IOException2;
import app.forms.core.internal.shared.util.io.RandomAccessBuffer;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;
import app.forms.imaging.core.BitFlags;

import java.io.File;

/**
 * A Stream over a file, modelled on the .NET FileStream class.
 * <p>File modes: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate, 6 Append.
 * <p>File access: 1 read, 2 write, 3 read/write. Append requires write-only access.
 */

public class AsyncFileStream extends AbstractStream {
    /**
     * Set only by release and never reset, so once the stream is released every guarded operation
     * throws ObjectDisposedException.
     */
    private boolean closed = false;
    /**
     * Set as the last step of the constructor and cleared by release; canSeek returns it, so
     * seeking is allowed exactly while the stream is open.
     */
    private boolean open;
    private final String path;
    /**
     * Access 1 gives readable only. Access 2 and 3 both set readable and writable, so a write-only
     * request can still read.
     */
    private boolean readable, writable;
    /**
     * Becomes null in release; the closed checks in front of each use keep it from being
     * dereferenced after that.
     */
    private RandomAccessBuffer file;

    // a bufferSize of -2 selects the unbuffered buffer
    private AsyncFileStream(int bufferSize, String path, int mode, int access) {
        // Only -2 or a positive size passes. For example, 0 or -1 throws, while 131072 passes and
        // turns on buffered I/O.
        if (bufferSize != -2 && bufferSize <= 0)
            throw new ArgumentOutOfRangeException("bufferSize", "Positive number required.");
        boolean bufferedIo = bufferSize > 0;

        this.path = path;
        if (path == null)
            throw new ArgumentNullException("path", "Path cannot be null.");
        // A path of only whitespace, such as "   ", counts as empty and is rejected.
        if (StringUtils2.trimWhitespace(path).length() == 0)
            throw new ArgumentException(
                    "Empty path name is not legal.");


        if (mode <= 0 || mode > 6)
            throw new ArgumentOutOfRangeException("mode", "Enum value was out of legal range.");

        if (access <= 0 || access > 3)
            throw new ArgumentOutOfRangeException("access", "Enum value was out of legal range.");

        // Read-only access opens the buffer with "r"; both writing access values open it with
        // "rw".
        String rafAccess;
        if (access == 1) {
            writable = false;
            readable = true;
            rafAccess = "r";
        } else {
            writable = true;
            readable = true;
            rafAccess = "rw";
        }
        File fd = new File(path);
        // Append accepts only access 2. Read/write gets its own message, and read-only gets the
        // generic combination message.
        if (mode == 6) {
            if (access == 3)
                throw new ArgumentException(
                        "Append access can be requested only in write-only mode.");
            else if (access == 1)
                throw new ArgumentException(
                        StringUtils2.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", BitFlags.nameOf(IntegerEnum.class, mode), BitFlags.nameOf(FileAccess.class, access)));
        }
        // CreateNew, Create and Truncate change or create the file, so read-only access is
        // rejected for them. Open and OpenOrCreate still allow it.
        if ((mode == 2 || mode == 1 || mode == 5) && access == 1)
            throw new ArgumentException(
                    StringUtils2.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", BitFlags.nameOf(IntegerEnum.class, mode), BitFlags.nameOf(FileAccess.class, access)));

        if (fd.exists()) {
            // CreateNew fails on an existing file instead of overwriting it.
            if (mode == 1) {
                throw new IOException2("Can't create new file. File '" + path + "' already exist.");
            } else {
                // Create and Truncate delete the existing file, so the buffer reopens it as a new,
                // empty file. The result of delete is not checked.
                if (mode == 2 || mode == 5) {
                    fd.delete();
                }
                // and now we can create or open
                if (bufferedIo) {
                    file = new RandomAccessBuffer(fd, rafAccess, bufferSize);
                } else {
                    file = new RandomAccessBuffer(fd, rafAccess);
                }
                // Append starts at the current end, so the first write extends the file instead of
                // overwriting it.
                if (mode == 6) {
                    file.seek(file.length());
                }
            }
        } else { // file doesn't exist
            // Open and Truncate need an existing file. CreateNew, Create, OpenOrCreate and Append
            // fall through and create it.
            if (mode == 3 || mode == 5)
                throw new FileNotFoundException2("Can't find file: " + path + ".", path);
            if (bufferedIo) {
                file = new RandomAccessBuffer(fd, rafAccess, bufferSize);
            } else {
                // read-only OpenOrCreate of a missing file: create it writable,
                // then mark the buffer read-only
                if (rafAccess.equals("r") && mode == 4) {
                    file = new RandomAccessBuffer(fd, "rw");
                    file.setReadOnly(true);
                } else {
                    file = new RandomAccessBuffer(fd, rafAccess);
                }
            }
        }
        // Set only after the buffer is in place, so a constructor that throws never leaves open
        // true.
        open = true;
    }

    public AsyncFileStream(String path, int mode) {
        // Append defaults to write-only access 2, because the constructor rejects Append with
        // read/write. Every other mode gets read/write access 3.
        this(path, mode, mode == 6 ? 2 : 3);
    }

    public AsyncFileStream(String path, int mode, int access) {
        // -2 selects the unbuffered RandomAccessBuffer constructor.
        this(-2, path, mode, access);
    }

    public AsyncFileStream(String path, int mode, int access, byte share) {
        // Opens exactly as the three-argument form does.
        this(path, mode, access);
    }

    public AsyncFileStream(String path, int mode, int access, int options) {
        // The options overload always uses buffered I/O with 128 * 1024 = 131072 bytes, whatever
        // the options value is.
        this(128 * 1024, path, mode, access);
    }


    @Override
    protected void release(boolean disposing) {
        // Only closes the buffer if it is still open. The finally block resets all state and marks
        // the stream closed even if close throws, so a failed close still leaves the stream
        // disposed.
        try {
            if (file != null && !file.isClosed()) {
                file.close();
            }
        } finally {
            file = null;
            writable = readable = open = false;
            super.release(disposing);
            closed = true;
        }
    }

    @Override
    public void setPosition(long value) {
        // The argument is checked before the disposed state, so a negative value throws
        // ArgumentOutOfRangeException even on a closed stream.
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        file.seek(value);
    }

    @Override
    public void setLength(long length) {
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        // Long.MAX_VALUE is rejected separately, although it passes the non-negative check.
        if (length == Long.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("length", "file length too big");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        // Resizing needs write access, so a stream opened with access 1 cannot truncate or grow
        // the file.
        if (!writable) {
            throw new NotSupportedException("Stream does not support writing.");
        }

        file.setLength(length);
    }

    @Override
    public void flush() {
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        file.flush();
    }

    @Override
    public Completable beginWrite(byte[] array, int offset, int count, ChunkProcessor callback, Object state) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
        }
        // Comparing against array.length - offset avoids the overflow that offset + count could
        // produce. For example, length 10, offset 4 and count 7 leaves 6 < 7, so it throws.
        if ((array.length - offset) < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        // After validation the base class runs the operation and returns the Completable that the
        // caller later passes to endWrite.
        return super.beginWrite(array, offset, count, callback, state);
    }

    @Override
    public Completable beginRead(byte[] array, int offset, int count, ChunkProcessor callback, Object state) {
        if (array == null) {
            throw new ArgumentNullException("buffer");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
        }
        if ((array.length - offset) < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        // The base class runs the read; the byte count is collected through endRead.
        return super.beginRead(array, offset, count, callback, state);
    }

    @Override
    public boolean canWrite() {
        // No closed check here; after release this returns false because release clears writable.
        return writable;
    }


    public final String getPath() {
        return path;
    }

    @Override
    public void writeByte(byte value) {
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!writable) {
            throw new NotSupportedException("Stream does not support writing.");
        }
        // Writes at the buffer's current position and advances it.
        file.write(value);
    }

    @Override
    public long getLength() {
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        // Reports the buffer's length, which includes a size set by setLength or data written past
        // the old end.
        return file.length();
    }

    @Override
    public int endRead(Completable result) {
        if (result == null) {
            throw new ArgumentNullException("asyncResult");
        }
        // Only the null check is done here; the base class checks that result came from this
        // stream.
        return super.endRead(result);
    }


    @Override
    public void write(byte[] array, int offset, int count) {
        if (array == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if ((array.length - offset) < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!writable) {
            throw new NotSupportedException("Stream does not support writing.");
        }
        // The argument checks come before the disposed and capability checks, so a bad argument is
        // reported first even on a closed or read-only stream.
        file.write(array, offset, count);
    }

    @Override
    public int readByte() {
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!readable) {
            throw new NotSupportedException("Stream does not support reading.");
        }
        // Reads at the current position; what comes back at end of file is whatever the buffer's
        // readByte returns.
        return file.readByte();
    }


    // origin: 0 begin, 1 current position, 2 end
    @Override
    public long seek(long offset, int origin) {

        // An origin outside 0..2 is rejected before the disposed check.
        if ((origin < 0) || (origin > 2)) {
            throw new ArgumentException("Invalid seek origin.");
        }

        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }

        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        // Each origin converts the offset to an absolute position. For example, with length 100,
        // origin 2 and offset -10, the target is 100 + (-10) = 90.
        switch (origin) {
            case 0:
                file.seek(offset);
                break;
            case 1:
                file.seek(file.getPosition() + offset);
                break;
            case 2:
                file.seek(file.length() + offset);
                break;
        }
        // Returns the position read back from the buffer after the seek, not the computed target.
        return file.getPosition();
    }

    @Override
    public boolean canSeek() {
        // Tied to open, so it is true from the end of construction until release.
        return open;
    }

    @Override
    public void endWrite(Completable result) {
        if (result == null) {
            throw new ArgumentNullException("asyncResult");
        }
        // Same null check as endRead; completion handling stays in the base class.
        super.endWrite(result);
    }

    @Override
    public int read(byte[] array, int offset, int count) {
        if (array == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        }
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        }
        if ((array.length - offset) < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!readable) {
            throw new NotSupportedException("Stream does not support reading.");
        }
        // readChunk signals end of file with -1; this method returns 0 instead, so callers stop
        // when a read returns 0.
        int res = file.readChunk(array, offset, count);
        return res == -1 ? 0 : res;
    }

    @Override
    public long getPosition() {
        if (closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
        if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        }

        // Reflects every seek, read and write, since they all move the buffer's single position.
        return file.getPosition();
    }

    @Override
    public boolean canRead() {
        // Stays true for all access values until release clears it.
        return readable;
    }
}
