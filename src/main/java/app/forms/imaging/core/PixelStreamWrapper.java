package app.forms.imaging.core;

import app.forms.core.common.lang.base.types.Conversions;

import app.core.lib.engine.exceptions.XmpException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.DisposableResource;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.format.internal.streams.LockedStream;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.io.InputStream;

/**
 * Wraps a stream and exposes positions and length relative to a start offset.
 */
public class PixelStreamWrapper extends DisposableResource implements LockedStream  {

    /**  Indicates if this instance owns the stream and should dispose it in case this instance is disposed.
     */
    private boolean ownsStream;

    /**  Contains offset of the start of this stream instance.
     */
    private long startOffset;

    /**  Contains wrapped stream.
     */
    private AbstractStream wrappedStream;
        /** Lock object resolved for the wrapped stream. */
        private final Object lockToken;

        /**  Initializes new instance of the {@link PixelStreamWrapper} class.
         @param stream Stream instance to use.
         */
        public PixelStreamWrapper(AbstractStream stream) { this(stream, false); }
       /**  Initializes new instance of the {@link PixelStreamWrapper} class.
       @param stream Stream instance to use.
       @param ownsStream Indicates whether the new {@link PixelStreamWrapper} instance should dispose the provided stream.
        */
        public PixelStreamWrapper(AbstractStream stream, boolean ownsStream) {
            // Delegates with ownCacheForStream false, so the start offset becomes the stream's
            // current position rather than zero.
            this(stream, ownsStream, false);
        }

    /**
     * The ownsStream argument is forwarded; when it is true, disposing the wrapper disposes the
     * stream.
     */
    public PixelStreamWrapper(AbstractStream stream, long startPosition, boolean ownsStream) {
       this(stream, startPosition, ownsStream, false);
    }

    /**  Initializes new instance of the {@link PixelStreamWrapper} class.
            @param stream Stream instance to use.
            @param startPosition Offset in the stream where the new stream's position 0 starts.
            @param ownsStream Indicates whether the new {@link PixelStreamWrapper} instance should dispose the provided stream.
             */
        private PixelStreamWrapper(AbstractStream stream, long startPosition, boolean ownsStream, boolean ownCacheForStream) {
        // A start position equal to the length is accepted only when it is zero, so an empty
        // stream can still be wrapped at offset 0.
        if (stream == null) throw new ArgumentNullException("stream");
        else if (startPosition < 0 || (startPosition != 0 && startPosition >= stream.getLength()))
            throw new ArgumentOutOfRangeException("startPosition");
        this.ownsStream = ownsStream;
        this.startOffset = startPosition;
        // Streams that already implement LockedStream are used directly; any other stream is
        // routed through the shared cache manager, so later calls go to the cached stream.
        this.wrappedStream = (stream instanceof LockedStream) ? stream
               : StreamCacheManager.getInstance().acquire(stream, false, ownsStream);
        // The lock is resolved from both the wrapped stream and the caller's stream, since the two
        // differ when the cache manager substituted one.
        this.lockToken = RefCountedStream.resolveLock(this.wrappedStream, stream);
    }

    /**  Initializes new instance of the {@link PixelStreamWrapper} class.
    @param stream Stream instance to use.
    @param ownsStream Indicates whether the new {@link PixelStreamWrapper} instance should dispose the provided stream.
     */
    protected PixelStreamWrapper(AbstractStream stream, boolean ownsStream, boolean ownCacheForStream) {
        if (stream == null) throw new ArgumentNullException("stream");
        this.ownsStream = ownsStream;
        // The current position of the source becomes position 0 of this wrapper, so bytes before
        // it are hidden from getPosition, getLength and seek.
        this.startOffset = stream.getPosition();
        this.wrappedStream = (stream instanceof LockedStream) ? stream
                : StreamCacheManager.getInstance().acquire(stream, ownCacheForStream, ownsStream);
        this.lockToken = RefCountedStream.resolveLock(this.wrappedStream, stream);
    }

        /**
         * Ownership moves to the new wrapper: the old instance stops owning the stream so
         * disposing it no longer disposes the shared stream. The new wrapper starts at the
         * stream's current position, not at the old start offset.
         */
        public static PixelStreamWrapper transferOwnership (PixelStreamWrapper instance) {
            if (instance == null) return null;
            boolean owns = instance.ownsStream;
            instance.ownsStream = false;
            return new PixelStreamWrapper(instance.wrappedStream, owns);
        }

    /**  Writes a byte to the wrapped stream.
     @param value The byte to write to the stream.
     */
    public void writeByte(byte value) {
        checkNotDisposed();
        wrappedStream.writeByte(value);
    }

    /** Sets the position within the current stream.
     @param offset A byte offset relative to the origin parameter.
     @param origin The seek reference point: 0 = beginning, 1 = current position, 2 = end.
     @return The new position within the current stream.*/
    public long seek(long offset, int origin) {
        checkNotDisposed();
        switch (origin) {
            // Only seeks from the beginning are shifted by the start offset; current and end
            // relative seeks already land in the right place. Example: with startOffset 100,
            // seek(20, 0) moves the wrapped stream to 120.
            case 0: wrappedStream.seek(offset + startOffset, 0); break;
            case 1: wrappedStream.seek(offset, 1); break;
            case 2: wrappedStream.seek(offset, 2); break;
        }
        // The returned position is relative to the start offset, and any origin other than 0, 1 or
        // 2 leaves the position unchanged.
        return getPosition();
    }

    /** Sets the position within the stream, relative to the start offset.
     @param offset The new position.*/
    public void seekToOffset(long offset) {
        checkNotDisposed();
        wrappedStream.setPosition(offset + startOffset);
    }

    /** Returns the lock object resolved for the wrapped stream and the lock token.
     @return The lock object.*/
    @Override
    public Object clone() {
        checkNotDisposed();
        // Returns a lock object, not a copy of this wrapper.
        return RefCountedStream.resolveLock(getWrappedStream(), this.lockToken);
    }

    /** Returns the object that callers synchronise on while they move and read this stream.
     @return The lock object.*/
    @Override
    public Object getLock() {
        checkNotDisposed();
        return lockToken;
    }

    /** Converts the stream into byte array.
     @return Array of bytes from the stream.*/
    public byte[] toByteArray() {
        checkNotDisposed();
        // Reads from relative position 0 to the end, which fails when the relative length is zero
        // because readRange rejects a position equal to the length.
        return readRange(0, getLength());
    }

    /** Moves the position to the beginning of the stream.*/
    public void rewind() {
        checkNotDisposed();
        wrappedStream.seek(startOffset, 0);
    }

    /** Returns the underlying stream used by this {@link PixelStreamWrapper}.
     @return Underlying stream.*/
    public AbstractStream getWrappedStream() {
        checkNotDisposed();
        return wrappedStream;
    }

    /** Checks whether this stream allows data to be read from it.
     @return True if we can read from this instance.*/
    public boolean isAvailable() {

        checkNotDisposed();
        return wrappedStream.canRead();
        }
        public void copyTo(PixelStreamWrapper stream, long count) {
            // Reads start at the current position and advance it; a count larger than the
            // remaining length fails with XmpException.
            byte[] buffer = new byte[4096];
            int canRead;
            while (count > 0) {
                // Copies in chunks of at most 4096 bytes; a short read aborts instead of
                // writing partial data.
                canRead = (int) MathUtils.minLong(4096, count);
                if (this.read(buffer, 0, canRead) != canRead)
                    throw new XmpException(StringUtils2.concatAll("Copy operation cannot complete. Cannot read ",
                            IntConversions.formatInt(canRead), " bytes."));
                count -= canRead;
                stream.write(buffer, 0, canRead);
            }
        }

        /** Reads a range of bytes from the stream.
         @param position The starting position in the stream.
         @param bytesCount The number of bytes to read.
         @return Byte array with bytes that has been read.*/
    public byte[] readRange(long position, long bytesCount) {
        checkNotDisposed();
        // Position and length are relative to the start offset; the position must lie strictly
        // inside the stream.
        if (position >= getLength() || position < 0) {
            throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
        } else if (bytesCount > getLength()) {
            throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
        } else if (bytesCount + position > getLength() && bytesCount > 0) {
            throw new ArgumentException("Reading so many bytes will cause passing the stream end.");
        } else {
            // A non-seekable stream can still be read when it already sits at the requested
            // position.
            if (wrappedStream.canSeek()) seekToOffset(position);
            else if (getPosition() != position)
                throw new XmpException("Cannot seek to the desired position. The stream does not support seeking.");
            // The cast limits one call to arrays that fit in an int.
            byte[] result = new byte[(int) bytesCount];
            byte[] buffer = new byte[4096];

            int indexStart = 0;
            int canRead;
            while (bytesCount > 0) {
                canRead = (int) MathUtils.minLong(4096, bytesCount);
                // Any short read is treated as failure, so the result is never partly filled.
                if (wrappedStream.read(buffer, 0, canRead) != canRead)
                    throw new XmpException(StringUtils2.concatAll("Copy operation cannot complete. Cannot read ",
                            IntConversions.formatInt(canRead), " bytes."));
                System.arraycopy(buffer, 0, result, indexStart, canRead);
                indexStart += canRead;
                bytesCount -= canRead;
            }
            return result;
        }
    }

    public void flush() {
        checkNotDisposed();
        wrappedStream.flush();
    }

    /** Disposes unmanaged resources used by derived class instance.*/
    protected void releaseUnmanagedResources() {
        // Nothing to do here by default.
    }

    /** Gets the position within the current stream.
     @return The current position within the stream.*/
    public long getPosition() {
        checkNotDisposed();
        // Positions before the start offset come out negative.
        return wrappedStream.getPosition() - startOffset;
    }

    /** {@link AbstractStream#getLength} property implementation.*/
    public long getLength() {
        checkNotDisposed();
        return wrappedStream.getLength() - startOffset;
    }

    /** Reads a byte from the wrapped stream.
     @return The value returned by the wrapped stream.*/
    public int readByte() {
        checkNotDisposed();
        return wrappedStream.readByte();
    }

    /** {@link AbstractStream#canSeek} property implementation.*/
    public boolean canSeek() {
        checkNotDisposed();
        return wrappedStream.canSeek();
    }

    /** Gets a value indicating whether the container owns the stream.
     @return <c>true</c> if the container owns the stream; otherwise, <c>false</c>.*/
    public boolean isOwnsStream() {
        checkNotDisposed();
        return ownsStream;
    }

    /** {@link AbstractStream#canWrite} property implementation.*/
    public boolean canWrite() {
        checkNotDisposed();
        return wrappedStream.canWrite();
    }

    /**  Reads a sequence of bytes from the current stream and
    advances the position within the stream by the number of bytes read.
    @param bytes An array of bytes.
    @return The total number of bytes read into the buffer.*/
    public int read(byte[] bytes) {
        checkNotDisposed();
        if (bytes == null) throw new ArgumentNullException("bytes");
        return wrappedStream.read(bytes, 0, bytes.length);
    }

    /** Reads a sequence of bytes from the current stream and
     advances the position within the stream by the number of bytes read.
     @param bytes An array of bytes. When this method returns, the buffer contains the specified byte
     array with the values between offset and (offset + count - 1) replaced by the bytes read from the current source.
     @param offset The byte offset in buffer at which to begin reading bytes.
     @param count The maximum number of bytes to read.
     @return The total number of bytes read into the buffer.*/
    public int read(byte[] bytes, int offset, int count) {
        checkNotDisposed();
        return wrappedStream.read(bytes, offset, count);
    }

    /** {@link AbstractStream#setLength} property implementation.*/
    public void setLength(long value) {
        checkNotDisposed();
        // The requested length is relative, so the wrapped stream grows by the start offset.
        // Example: startOffset 100 and setLength(50) set the wrapped length to 150.
        wrappedStream.setLength(value + startOffset);
    }

    /** {@link AbstractStream#write} method implementation.*/
    public void write(byte[] buffer, int offset, int count) {
        checkNotDisposed();
        wrappedStream.write(buffer, offset, count);
    }

    /** Releases the resources used by this stream object.*/
    @Override
    protected void onRelease() {
        // The base release runs even if disposing the wrapped stream throws.
        try {
            disposeResources();
        } finally {
            super.onRelease();
        }
    }

    /**  Returns an {@link InputStream} over the wrapped stream.*/
    public InputStream asInputStream() {
        // Uses the wrapped stream directly, so the start offset is not applied to the returned
        // InputStream.
        return AbstractStream.toInputStream(this.getWrappedStream());
    }

    /** Flushes and disposes the wrapped stream if it is owned and not already disposed.*/
    protected void disposeResources() {
        if (ownsStream) {
            RefCountedStream rcw = Conversions.castNullable(this.wrappedStream, RefCountedStream.class);
            // A reference counted stream that is already disposed is skipped to avoid flushing or
            // disposing it twice.
            if ((rcw == null) || !rcw.isDisposed()) {
                // Pending writes are flushed before dispose, and releaseUnmanagedResources runs
                // even if dispose throws.
                flushIfWritable();
                try {
                    this.wrappedStream.dispose();
                } finally {
                    releaseUnmanagedResources();
                }
            }
        }
    }

        protected final void flushIfWritable() {
        if ((wrappedStream.canWrite())) wrappedStream.flush();
    }

    public void writeBytes(byte[] bytes) {
        checkNotDisposed();
        if (bytes == null) throw new ArgumentNullException("bytes");
        this.wrappedStream.write(bytes, 0, bytes.length);
    }

}
