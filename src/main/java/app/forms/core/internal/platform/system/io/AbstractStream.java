package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.support.io.async.TaskLauncher;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.Outcome;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.runtime.core.system.TimeSpanFormatter;
import app.forms.runtime.core.system.NoOpConsumer;
import pdf.chart.PdfSignatureUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides a generic view of a sequence of bytes. This is an abstract class.
 */
public abstract class AbstractStream implements Disposable2
{

    //===========================================================================================
    // Fields
    //===========================================================================================

    /**
     * A shared {@link NullStream} instance.
     */
    public static AbstractStream EMPTY = new NullStream();

    /**
     * Wait handle that serializes asynchronous operations on the stream; created on first use.
     */
    private app.forms.compat.runtime.system.threading.UnsignaledEvent asyncWriteHandle;

    /**
     * The current asynchronous write callback.
     */
    private WriteCallback pendingWrite;

    /**
     * The current asynchronous read callback.
     */
    private ReadCallback pendingRead;

    /**
     * The number of asynchronous operations currently taking place on the stream,
     * plus one that is held until the stream is closed.
     */
    private AtomicInteger pendingCount = new AtomicInteger(1);


    //===========================================================================================
    // Constructors
    //===========================================================================================

    /**
     * Initializes a new instance of the {@link AbstractStream} class.
     */
    protected AbstractStream()
    {
    }


    //===========================================================================================
    // Methods
    //===========================================================================================

    /**
     * Closes the wait handle as long as there are no other operations
     * in progress on the stream.
     */
    private void disposeHandleIfIdle(int pendingCount) {
        // Close the wait handle if there are no other asynchronous
        // operations in progress
        app.forms.compat.runtime.system.threading.WaitHandle handle = asyncWriteHandle;
        // Closing only at zero keeps the handle alive while any other asynchronous operation still
        // needs it.
        if (handle != null && pendingCount == 0) {
            handle.close();
            asyncWriteHandle = null;
        }
    }

    /**
     * Wraps the given input stream in an {@link AbstractStream}.
     *
     * @param inputStream The input stream to wrap.
     * @return A {@link AbstractStream} for {@code inputStream}, or {@code null} if it is {@code null}.
     */
    public static AbstractStream fromInputStream(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }

        // Wrapping reads the whole input eagerly, so large inputs are held fully in memory.
        return PdfSignatureUtils.readAllBytes(inputStream);
    }

    /**
     * Converts a {@link AbstractStream} to an {@link InputStream}.
     *
     * @param stream The {@link AbstractStream} to convert.
     * @return A {@link InputStream} for the data in {@code stream}, or {@code null} if it is {@code null}.
     */
    public static InputStream toInputStream(AbstractStream stream) {
        if (stream == null) {
            return null;
        }

        return stream.asInputStream();
    }

    /**
     * Sets the position within the current stream.
     *
     * @param offset The point, relative to {@code origin}, to begin
     *               seeking from.
     * @param origin The reference point for {@code offset}.
     * @return The new position within the current stream.
     */
    public abstract long seek(long offset, int origin);

    /**
     * Clears all buffers for this stream and causes any buffered data to be
     * written.
     */
    public abstract void flush();

    /**
     * Begins an asynchronous write operation.
     *
     * @param buffer The buffer to write data from.
     * @param offset The byte offset in {@code buffer} at which to begin
     *               copying data to the stream.
     * @param count  The number of bytes to write.
     * @param callback The callback of the operation.
     * @param state  A user-provided state object.
     * @return A {@link Awaiter} that represents the
     *         asynchronous write, which could still be pending.
     * @throws NotSupportedException if the stream does not support writing.
     */
    public Awaiter beginWrite(final byte[] buffer, final int offset, final int count, ProxyBase callback,
                                    Object state) {
        // Make sure writing is supported
        if (!canWrite()) {
            throw new NotSupportedException("Stream does not support writing.");
        }

        // Increment the pending operation counter, and create the write callback
        pendingCount.incrementAndGet();
        // The counter is raised before waiting so a concurrent end call cannot close the handle in
        // between.
        StreamWriter writer = new StreamWriter(this);

        // Initialize the wait handle, if needed
        if (asyncWriteHandle == null) {
            // Double-checked creation ensures concurrent callers share one handle rather than each
            // making their own.
            synchronized (this) {
                if (asyncWriteHandle == null) {
                    asyncWriteHandle = new app.forms.compat.runtime.system.threading.UnsignaledEvent(true);
                }
            }
        }

        // Wait for any in-progress reads or writes to complete
        asyncWriteHandle.waitInfinite();
        // Only one pending write is tracked; endWrite reads this field rather than the passed
        // result.
        pendingWrite = writer;

        // Begin and return the asynchronous operation
        return TaskLauncher.launch(
                new DeferredWrite(
                        writer,
                        writer,
                        callback,
                        state,
                        buffer,
                        offset,
                        count
                )
        );
    }

    /**
     * Begins an asynchronous read operation.
     *
     * @param buffer The buffer to read data into.
     * @param offset The byte offset in {@code buffer} at which to begin
     *               writing data from the stream.
     * @param count  The maximum number of bytes to read.
     * @param callback The callback of the operation.
     * @param state  A user-provided state object.
     * @return A {@link Awaiter} that represents the
     *         asynchronous read, which could still be pending.
     * @throws NotSupportedException if the stream does not support reading.
     */
    public Awaiter beginRead(final byte[] buffer, final int offset, final int count, ProxyBase callback, Object state) {
        // Make sure reading is supported
        if (!canRead()) {
            throw new NotSupportedException("Stream does not support reading.");
        }

        // Increment the pending operation counter, and create the read callback
        pendingCount.incrementAndGet();
        // Same ordering as beginWrite: count first, then handle, then wait.
        RawFilter reader = new RawFilter(this);

        // Initialize the wait handle, if needed
        if (asyncWriteHandle == null) {
            synchronized (this) {
                if (asyncWriteHandle == null) {
                    asyncWriteHandle = new app.forms.compat.runtime.system.threading.UnsignaledEvent(true);
                }
            }
        }

        // Wait for any in-progress reads or writes to complete
        asyncWriteHandle.waitInfinite();
        // Only one pending read is tracked; endRead reads this field rather than the passed
        // result.
        pendingRead = reader;

        // Begin and return the asynchronous operation
        return TaskLauncher.launch(
                new DeferredRead(
                        reader,
                        reader,
                        callback,
                        state,
                        buffer,
                        offset,
                        count
                )
        );
    }

    /**
     * Gets a value indicating whether the current stream supports writing.
     *
     * @return A {@code boolean} value that indicates whether the
     *         current stream supports writing.
     */
    public abstract boolean canWrite();

    /**
     * Waits for the pending asynchronous read, started by
     * {@link #beginRead(byte[], int, int, ProxyBase, Object)}, to finish.
     *
     * @param asyncResult The asynchronous operation returned by the
     *                    beginRead method.
     * @return The number of bytes read by the beginRead method.
     * @throws ArgumentNullException if {@code asyncResult} is null.
     * @throws ArgumentOutOfRangeException if no asynchronous read is pending.
     */
    public int endRead(Awaiter asyncResult) {
        // Check to make sure the parameters are valid
        if (asyncResult == null) {
            throw new ArgumentNullException("asyncResult");
        }

        // Make sure that a read operation in progress
        Outcome reader = pendingRead;
        // A null pending read means endRead was already called or no read was started.
        if (reader == null) {
            throw new ArgumentOutOfRangeException("Either the " +
                    "IAsyncResult " + "object did not come from the " + "corresponding async " +
                    "method on this type, or EndRead was called " +
                    "multiple times with the same IAsyncResult.");
        }

        try {
            // Wait for the current operation to finish, and return the result
            TaskLauncher.finish(reader, asyncResult);
            // The read's result must be a non-null integer; it is unboxed to the byte count.
            return Coercions.requireNonNull(reader.getValue(), int.class);
        } finally {
            // Give up ownership, and decrement the pending operation counter
            pendingRead = null;
            // Signals the handle so the next waiting begin call can proceed.
            asyncWriteHandle.set();
            // Balances the increment done in beginRead.
            disposeHandleIfIdle(pendingCount.decrementAndGet());
        }
    }

    /**
     * Writes a byte to the current position in the stream and advances the
     * position within the stream by one byte.
     *
     * @param value The byte to write to the stream.
     */
    public void writeByte(byte value) {
        this.write(new byte[]{value}, 0, 1);
    }

    /**
     * Closes the current stream and releases the resources associated with it.
     */
    public void closeStream() {
        // Only the disposing path touches the counter, and only when a handle exists.
        releaseHandle(true);
        NoOpConsumer.consume(this);
    }

    /**
     * Decrements the pending operation counter when disposing while a wait
     * handle exists.
     *
     * @param disposing {@code true} when called from {@link #closeStream()}.
     */
    protected void releaseHandle(boolean disposing) {
        // Decrement the pending operation counter, if needed
        if (disposing && asyncWriteHandle != null) {
            // Decrements once for the close itself; the handle is closed here only when no
            // operations are pending, otherwise by the last end call.
            disposeHandleIfIdle(pendingCount.decrementAndGet());
        }
    }

    /**
     * Ends a write operation that was started by a call to
     * {@link AbstractStream#beginWrite(byte[],
     * int, int, ProxyBase, Object)}.
     *
     * @param asyncResult The pending asynchronous operation.
     * @throws ArgumentNullException if {@code asyncResult} is null.
     * @throws ArgumentOutOfRangeException if no asynchronous write is pending.
     */
    public void endWrite(Awaiter asyncResult) {
        // Check to make sure the parameters are valid
        if (asyncResult == null) {
            throw new ArgumentNullException("asyncResult");
        }

        // Make sure that a write operation in progress
        WriteCallback writer = pendingWrite;
        // A null pending write means endWrite was already called or no write was started.
        if (writer == null) {
            throw new ArgumentOutOfRangeException("Either the " +
                    "IAsyncResult " + "object did not come from the " + "corresponding async " +
                    "method on this type, or EndWrite was called " +
                    "multiple times with the same IAsyncResult.");
        }

        try {
            // Wait for the current operation to finish
            TaskLauncher.finish(writer, asyncResult);
        } finally {
            // Give up ownership, and decrement the pending operation counter
            pendingWrite = null;
            asyncWriteHandle.set();
            // Balances the increment done in beginWrite.
            disposeHandleIfIdle(pendingCount.decrementAndGet());
        }
    }

    /**
     * Returns an {@link OutputStream} view of the current stream.
     *
     * @return A {@link OutputStream} that writes to the current stream.
     */
    public OutputStream asOutputStream() {
        final AbstractStream target = this;
        return new OutputStream() {
            @Override
            public void write(int b) {
                target.writeByte((byte) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                target.write(b, off, len);
            }

            @Override
            public void flush() {
                target.flush();
            }
        };
    }

    /**
     * Returns an {@link InputStream} view of the current stream.
     *
     * @return A {@link InputStream} that reads from the current stream.
     */
    public InputStream asInputStream() {
        final AbstractStream source = this;
        return new InputStream() {
            @Override
            public int read() {
                int b = source.readByte();
                return b < 0 ? -1 : b & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (len == 0) {
                    return 0;
                }
                int n = source.readInto(b, off, len);
                // The stream reports the end with 0; an InputStream reports it with -1.
                return n <= 0 ? -1 : n;
            }
        };
    }

    /**
     * Releases all resources used by the current stream.
     */
    @Override
    public void dispose() {
        closeStream();
    }

    /**
     * Reads a sequence of bytes from the current stream and advances the
     * position within the stream by the number of bytes read.
     *
     * @param buffer The buffer to write data into.
     * @param offset The byte offset in {@code buffer} at which to begin
     *               writing data from the stream.
     * @param count  The maximum number of bytes to read.
     * @return The number of bytes read.
     */
    public abstract int readInto(byte[] buffer, int offset, int count);

    /**
     * Reads a byte from the stream and advances the position within the
     * stream by one byte, or returns {@code -1} if at the end of the
     * stream.
     *
     * @return The byte as a value from 0 to 255, or {@code -1}
     *         if at the end of the stream.
     */
    public int readByte() {
        // A fresh one-byte buffer per call; subclasses reading in bulk should override for speed.
        byte[] buffer = new byte[1];

        if (readInto(buffer, 0, 1) == 1) {
            // Masking maps the signed byte to 0 to 255 so it cannot be confused with the -1 end
            // marker.
            return (int) buffer[0] & 0xFF;
        }

        return -1;
    }

    /**
     * Gets a value indicating whether the current stream supports seeking.
     *
     * @return A {@code boolean} value that indicates whether the
     *         current stream supports seeking.
     */
    public abstract boolean canSeek();

    /**
     * Writes a sequence of bytes to the current stream and advances the current
     * position within this stream by the number of bytes written.
     *
     * @param buffer The array of bytes to write data from.
     * @param offset The zero-based byte offset in {@code buffer} at
     *               which to begin copying data to the stream.
     * @param count  The number of bytes to write.
     */
    public abstract void write(byte[] buffer, int offset, int count);

    /**
     * Gets the length in bytes of the stream.
     *
     * @return A long value representing the length of the
     *         stream in bytes.
     */
    public abstract long getLength();

    /**
     * Gets the current position in the stream.
     *
     * @return The current position in the stream.
     */
    public abstract long getPosition();

    /**
     * Gets a value indicating whether the current stream supports reading.
     *
     * @return A {@code boolean} value that indicates whether the
     *         current stream supports reading.
     */
    public abstract boolean canRead();

    /**
     * Sets the length of the current stream.
     *
     * @param value The desired length of the current stream in bytes.
     */
    public abstract void setLength(long value);

    /**
     * Sets the current position in the stream.
     *
     * @param value The new position in the stream.
     */
    public abstract void setPosition(long value);

    /**
     * Abstract callback class for an asynchronous write operation.
     */
    abstract class WriteCallback extends Outcome {
        /**
         * Private so subclasses outside this class must go through the package-visible
         * constructor.
         */
        private WriteCallback() {
        }

        // Package-visible constructor; the byte argument is ignored.
        WriteCallback(byte marker) {
            this();
        }

        public abstract void write(byte[] buffer, int offset, int count);
    }

    /**
     * Abstract callback class for an asynchronous read operation.
     */
    abstract class ReadCallback extends Outcome {
        /**
         * Private so subclasses outside this class must go through the package-visible
         * constructor.
         */
        private ReadCallback() {
        }

        // Package-visible constructor; the byte argument is ignored.
        ReadCallback(byte marker) {
            this();
        }

        public abstract int read(byte[] buffer, int offset, int count);
    }
}
