/*
 * Wraps a native socket handle from SocketProvider as a disposable stream with blocking calls and
 * queued asynchronous calls. Each native call reports failure through a one-element int array, and
 * a nonzero code becomes a SocketException. lastCallOk records whether the last data call
 * succeeded. beginRead and beginWrite each put an AsyncState on one of two queues and start it
 * only when it is alone there. AsyncState.complete then dequeues it and starts the next entry, so
 * the operations on one queue run one at a time and in order. CompletionRunner does the native
 * work for a state, and endRead or endWrite wait on the state and then return its byte count or
 * rethrow its error.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.support.io.net.sockets.SocketOperations;
import app.forms.runtime.core.support.io.net.sockets.SocketProvider;
import app.forms.runtime.core.support.io.async.TaskLauncher;
import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.lang.core.CacheStorage.CircularQueue;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.NoOpConsumer;
import app.forms.runtime.core.system.NotImplementedException;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.runtime.core.system.Outcome;
import app.forms.runtime.core.system.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.MacroblockInfo;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.ChangeListener;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.IPAddress;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.IPEndPoint;
import app.forms.compat.runtime.system.threading.SignaledEvent;
import app.forms.compat.runtime.system.threading.ThreadPoolHelper;
import app.forms.compat.runtime.system.threading.WaitHandle;

/**
 * Each instance owns one native handle until releaseNative clears it. Once disposal has closed a
 * handle, every member that calls throwIfEnded throws ObjectDisposedException.
 */
public class AsyncStream implements Disposable2
{
    /**
     * Cached result of the first probe: -1 means it has not run, 1 means a stream could be created
     * and closed, and 0 means that threw.
     */
    private static int supportProbe = -1;
    /**
     * Result of the second probe. It is set to 1 on success and stays -1 after a failure, so
     * probeSupport tries it again on each call.
     */
    private static int altSupportProbe = -1;
    boolean canRead = true;
    boolean disposed;
    private boolean ended;
    /**
     * Queue of AsyncState entries of kinds 2 and 3, to which beginWrite adds kind 2. The head is
     * the operation running now, and the queue itself is the lock for enqueue, dequeue and peek.
     */
    private CircularQueue readQueue = new CircularQueue(2);
    /**
     * Queue for kinds 4 and 5, to which beginRead adds kind 4. It follows the same rule that the
     * head runs first, and the same locking.
     */
    private CircularQueue writeQueue = new CircularQueue(2);
    /**
     * Set true after a successful data call, connect or ready poll. Set false on disposal, and on
     * a failed data call unless its code is one of the two excluded in readSync.
     */
    private boolean lastCallOk = false;
    /**
     * Kept together with flags and timeout so reconnect can create a new handle with the same
     * arguments.
     */
    private int channels;
    private int flags;
    private int timeout;
    private SocketOperations nativeHandle;

    public AsyncStream(int channels, int flags, int timeout) {
        this.channels = channels;
        this.flags = flags;
        this.timeout = timeout;
        // Out-parameter: createOperations stores its error code in element 0.
        int[] errorHolder = new int[1];
        this.nativeHandle = SocketProvider.createOperations(channels, flags, timeout, errorHolder);
        int error = errorHolder[0];
        if (error != 0) {
            // The handle assigned above stays in the field, so finalize can still close it.
            throw new SocketException(error);
        }

    }

    private void releaseNative() {
        // The disposed flag makes this run once. Later calls, including the one from finalize
        // after dispose, do nothing.
        if (!this.disposed) {
            // Set before closing, so the stream stays disposed with its handle cleared even if
            // close reports an error and this method throws.
            this.disposed = true;
            this.lastCallOk = false;
            SocketOperations handle = this.nativeHandle;
            if (handle != null) {
                // ended is set only when a handle existed, and throwIfEnded needs both flags.
                this.ended = true;
                this.nativeHandle = null;
                int[] errorHolder = new int[1];
                handle.close(errorHolder);
                int error = errorHolder[0];
                if (error != 0) {
                    throw new SocketException(error);
                }
            }
        }
    }

    private void throwIfEnded() {
        if (this.disposed && this.ended) {
            throw new ObjectDisposedException(ByteStream.getType(this).getName());
        }
    }

    /**
     * Creates and immediately closes a throwaway stream for each of two parameter sets. Success or
     * a RuntimeException decides the cached flag, and the exception itself is swallowed.
     */
    public static void probeSupport() {
        if (supportProbe == -1) {
            try {
                (new AsyncStream(2, 1, 6)).close();
                supportProbe = 1;
            } catch (RuntimeException e) {
                supportProbe = 0;
            }
        }

        if (altSupportProbe == -1 && altSupportProbe != 0) {
            try {
                (new AsyncStream(23, 1, 6)).close();
                altSupportProbe = 1;
            } catch (RuntimeException e) {
            }
        }

    }

    public static boolean isSyncSupported() {
        probeSupport();
        return supportProbe == 1;
    }

    private static void setOption(SocketOperations handle, int level, int name, Object value, byte[] data, int intValue, int[] errorHolder) {
        handle.setOption(level, name, value, data, intValue, errorHolder);
    }

    public static boolean isAsyncSupported() {
        probeSupport();
        return altSupportProbe == 1;
    }

    /**
     * Passes the range to the native receive call. A failure throws and a success returns the
     * received count. writeSync is the public path into this method.
     */
    private int readSync(byte[] buffer, int offset, int size, int socketFlags) {
        int[] errorHolder = new int[1];
        int count = this.nativeHandle.receive(buffer, offset, size, socketFlags, errorHolder);
        int error = errorHolder[0];
        if (error != 0) {
            // would-block and in-progress errors leave the connection state untouched
            if (error != 10035 && error != 10036) {
                this.lastCallOk = false;
            }

            // The exception is thrown in both cases; only lastCallOk differs.
            throw new SocketException(error);
        } else {
            this.lastCallOk = true;
            return count;
        }
    }

    /**
     * Sends the range to the given endpoint through the native sendTo call, with the same error
     * handling as readSync. CompletionRunner.runReadFiltered calls it once per pass.
     */
    private int readSyncFiltered(byte[] buffer, int offset, int size, int socketFlags, ChangeListener endpoint) {
        int[] errorHolder = new int[1];
        int count = this.nativeHandle.sendTo(buffer, offset, size, socketFlags, endpoint, errorHolder);
        int error = errorHolder[0];
        if (error != 0) {
            if (error != 10035 && error != 10036) {
                this.lastCallOk = false;
            }

            throw new SocketException(error);
        } else {
            this.lastCallOk = true;
            return count;
        }
    }

    /**
     * Sends the range through the native send call. A zero size returns 0 without touching the
     * handle, so lastCallOk stays as it was. Used by readRange and runWriteLoop.
     */
    private int readBlock(byte[] buffer, int offset, int size, int socketFlags) {
        if (size == 0) {
            return 0;
        } else {
            int[] errorHolder = new int[1];
            int count = this.nativeHandle.send(buffer, offset, size, socketFlags, errorHolder);
            int error = errorHolder[0];
            if (error != 0) {
                if (error != 10035 && error != 10036) {
                    this.lastCallOk = false;
                }

                throw new SocketException(error);
            } else {
                this.lastCallOk = true;
                return count;
            }
        }
    }

    private static void connectNative(SocketOperations handle, ChangeListener endpoint, int[] errorHolder) {
        handle.connect(endpoint, errorHolder);
    }

    /**
     * endpointHolder is both input and output. Element 0 must be non-null, and its serialized form
     * goes to receiveFrom. When the native call returns an address, element 0 is replaced by an
     * endpoint built from that address.
     */
    private int readFromRemote(byte[] buffer, int offset, int size, int socketFlags, ChangeListener[] endpointHolder) {
        this.throwIfEnded();
        MacroblockInfo[] addressHolder = new MacroblockInfo[]{endpointHolder[0].serialize()};
        int[] errorHolder = new int[1];
        int count = this.nativeHandle.receiveFrom(buffer, offset, size, socketFlags, addressHolder, errorHolder);
        MacroblockInfo address = addressHolder[0];
        int error = errorHolder[0];
        if (error != 0) {
            if (error != 10035 && error != 10036) {
                this.lastCallOk = false;
            }

            throw new SocketException(error);
        } else {
            this.lastCallOk = true;
            if (address != null) {
                // A null address keeps the caller's endpoint unchanged.
                endpointHolder[0] = endpointHolder[0].create(address);
            }

            return count;
        }
    }

    /**
     * Rejects a null buffer, then a negative offset, then a negative size, then a range past the
     * end, in that order. For example, a 10-byte buffer with offset 8 and size 4 fails the last
     * check. The state is queued as kind 4 on writeQueue, with socketFlags stored in bytesDone.
     */
    public Awaiter beginRead(byte[] buffer, int offset, int size, int socketFlags, ProxyBase callback, Object userState) {
        this.throwIfEnded();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        } else if (offset < 0) {
            throw new ArgumentOutOfRangeException2("offset must be >= 0");
        } else if (size < 0) {
            throw new ArgumentOutOfRangeException2("size must be >= 0");
        } else if (offset + size > ArrayBase.asArray(buffer).getTotalLength()) {
            throw new ArgumentOutOfRangeException2("offset + size exceeds the buffer length");
        } else {
            synchronized(this.writeQueue) {
                // Kind 4 is what complete later uses to find writeQueue and to pick the task for
                // the next entry.
                AsyncState state = new AsyncState(this, userState, callback, 4);
                state.buffer = buffer;
                state.offset = offset;
                state.size = size;
                state.bytesDone = socketFlags;
                this.writeQueue.enqueue(state);
                // only the first queued operation starts right away; later ones start on completion
                if (this.writeQueue.size() == 1) {
                    ReadCompletion task = new ReadCompletion(this, new CompletionRunner(state));
                    task.startAsync((ProxyBase)null, state);
                }

                // The returned state is the value to pass to endRead.
                return state;
            }
        }
    }

    /**
     * Offset may equal the buffer length, and offset is checked before size. For example, buffer
     * length 10, offset 10 and size 0 pass, and readBlock returns 0 without a native call.
     */
    public int readRange(byte[] buffer, int offset, int size, int socketFlags) {
        this.throwIfEnded();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        } else if (offset >= 0 && offset <= ArrayBase.asArray(buffer).getTotalLength()) {
            if (size >= 0 && offset + size <= ArrayBase.asArray(buffer).getTotalLength()) {
                return this.readBlock(buffer, offset, size, socketFlags);
            } else {
                throw new ArgumentOutOfRangeException2("size");
            }
        } else {
            throw new ArgumentOutOfRangeException2("offset");
        }
    }

    public boolean getCanRead() {
        return this.canRead;
    }

    /**
     * Uses the same checks as readRange. The state is queued as kind 2 on readQueue and starts at
     * once only if the queue was empty; otherwise complete starts it after the entry ahead of it
     * finishes.
     */
    public Awaiter beginWrite(byte[] buffer, int offset, int size, int socketFlags, ProxyBase callback, Object userState) {
        this.throwIfEnded();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        } else if (offset >= 0 && offset <= ArrayBase.asArray(buffer).getTotalLength()) {
            if (size >= 0 && offset + size <= ArrayBase.asArray(buffer).getTotalLength()) {
                synchronized(this.readQueue) {
                    AsyncState state = new AsyncState(this, userState, callback, 2);
                    state.buffer = buffer;
                    state.offset = offset;
                    state.size = size;
                    state.bytesDone = socketFlags;
                    this.readQueue.enqueue(state);
                    if (this.readQueue.size() == 1) {
                        FlushCompletion task = new FlushCompletion(this, new CompletionRunner(state));
                        task.startAsync((ProxyBase)null, state);
                    }

                    return state;
                }
            } else {
                throw new ArgumentOutOfRangeException2("size");
            }
        } else {
            throw new ArgumentOutOfRangeException2("offset");
        }
    }

    public int getFlags() {
        return this.flags;
    }

    /**
     * The current remote endpoint is read, then a fresh native handle is created and connected to
     * it. The error from creating the handle is ignored. Any RuntimeException along the way is
     * turned into SocketException with code 10045.
     */
    public boolean reconnect() {
        try {
            int[] errorHolder = new int[1];
            ChangeListener remote = this.nativeHandle.getRemoteEndpoint(errorHolder);
            this.nativeHandle = SocketProvider.createOperations(this.channels, this.flags, this.timeout, new int[1]);
            this.connect(remote);
            // bind returns the handle to use from now on, or null. A null result makes the method
            // return false and keep the newly connected handle.
            SocketOperations bound = this.nativeHandle.bind(remote);
            if (bound != null) {
                this.nativeHandle = bound;
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw new SocketException(10045);
        }
    }

    /**
     * Accepts only AsyncState results. It blocks on the wait handle until complete has run, then
     * rethrows the stored exception or returns the count. For a kind-4 state that completes after
     * disposal, that exception is ObjectDisposedException.
     */
    public int endRead(Awaiter result) {
        this.throwIfEnded();
        if (result == null) {
            throw new ArgumentNullException("result");
        } else {
            AsyncState state = Coercions.castOrNull(result, AsyncState.class);
            if (state == null) {
                throw new ArgumentOutOfRangeException("Invalid IAsyncResult", "result");
            } else {
                if (!result.isCompleted()) {
                    // getSegment creates the event already signaled when completed is set, and
                    // complete signals an event that already exists, so a wait that starts late
                    // still returns.
                    result.getSegment().waitInfinite();
                }

                state.throwIfError();
                return state.getByteCount();
            }
        }
    }

    /**
     * Accepts only mode 0, 1 or 2 and passes it with the timeout to the native poll. A ready
     * result sets lastCallOk, a not-ready one leaves it unchanged, and a nonzero error code
     * throws.
     */
    public boolean setLock(int microSeconds, int mode) {
        this.throwIfEnded();
        if (mode != 0 && mode != 1 && mode != 2) {
            throw new NotSupportedException("'mode' parameter is not valid.");
        } else {
            int[] errorHolder = new int[1];
            boolean ready = this.nativeHandle.poll(mode, microSeconds, this, errorHolder);
            int error = errorHolder[0];
            if (error != 0) {
                throw new SocketException(error);
            } else {
                if (ready) {
                    this.lastCallOk = true;
                }

                return ready;
            }
        }
    }

    public boolean getLastCallOk() {
        return this.lastCallOk;
    }

    /**
     * Same steps as endRead. A kind-2 state never gets the ObjectDisposedException that complete
     * sets for other kinds, so it reports its own error or count.
     */
    public int endWrite(Awaiter result) {
        this.throwIfEnded();
        if (result == null) {
            throw new ArgumentNullException("result");
        } else {
            AsyncState state = Coercions.castOrNull(result, AsyncState.class);
            if (state == null) {
                throw new ArgumentOutOfRangeException("Invalid IAsyncResult", "result");
            } else {
                if (!result.isCompleted()) {
                    result.getSegment().waitInfinite();
                }

                state.throwIfError();
                return state.getByteCount();
            }
        }
    }

    @Override
    public void dispose() {
        this.releaseNative();
        NoOpConsumer.consume(this);
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs releaseNative for a stream that was never disposed; for one that was, the call does
        // nothing.
        this.releaseNative();
        super.finalize();
    }

    @Override
    public int hashCode() {
        // Copied to a local so the null check and the call use the same reference. The result is
        // -1 once disposal has cleared the handle.
        SocketOperations handle = this.nativeHandle;
        return handle == null ? -1 : handle.hashCode();
    }

    public void setBlocking(boolean enabled) {
        // Goes through sendControl, so it checks disposal and throws on a nonzero error code. true
        // is sent as 1 and false as 0.
        this.sendControl(6, 1, enabled ? 1 : 0);
    }

    /**
     * Checks the range as readRange does, then calls readSync, which receives through the native
     * handle. A zero size still reaches the native call.
     */
    public int writeSync(byte[] buffer, int offset, int size, int socketFlags) {
        this.throwIfEnded();
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        } else if (offset >= 0 && offset <= ArrayBase.asArray(buffer).getTotalLength()) {
            if (size >= 0 && offset + size <= ArrayBase.asArray(buffer).getTotalLength()) {
                return this.readSync(buffer, offset, size, socketFlags);
            } else {
                throw new ArgumentOutOfRangeException2("size");
            }
        } else {
            throw new ArgumentOutOfRangeException2("offset");
        }
    }

    public void connect(ChangeListener remoteEndpoint) {
        this.throwIfEnded();
        if (remoteEndpoint == null) {
            throw new ArgumentNullException("remoteEP");
        } else {
            // a wildcard address cannot be connected to
            if (Coercions.isInstanceOf(remoteEndpoint, IPEndPoint.class)) {
                IPEndPoint ipEndpoint = (IPEndPoint)remoteEndpoint;
                // Only IPEndPoint values are checked; any other endpoint type goes straight to the
                // native connect.
                if (ipEndpoint.getAddress().equals(IPAddress.ANY) || ipEndpoint.getAddress().equals(IPAddress.IPV6_ANY)) {
                    throw new SocketException(10049);
                }
            }

            int[] errorHolder = new int[1];
            connectNative(this.nativeHandle, remoteEndpoint, errorHolder);
            int error = errorHolder[0];
            if (error != 0) {
                throw new SocketException(error);
            } else {
                this.lastCallOk = true;
            }
        }
    }

    /**
     * Sets an integer-valued option; the object and byte-array arguments are passed as null.
     */
    public void sendControl(int level, int name, int value) {
        this.throwIfEnded();
        int[] errorHolder = new int[1];
        setOption(this.nativeHandle, level, name, (Object)null, (byte[])null, value, errorHolder);
        int error = errorHolder[0];
        if (error != 0) {
            throw new SocketException(error);
        }
    }

    /**
     * There is no throwIfEnded check here. After disposal nativeHandle is null, so this call
     * throws NullPointerException.
     */
    public int getPendingBytes() {
        return this.nativeHandle.getReceiveBufferSize();
    }

    public int seekUnsupported(long position, byte[] input, byte[] output) {
        throw new NotImplementedException();
    }

    public void close() {
        this.dispose();
    }

    /**
     * The native blocking mode is changed first. The cached canRead changes only when that
     * succeeds, so getCanRead keeps the last value that was accepted.
     */
    public void setCanRead(boolean canRead) {
        this.throwIfEnded();
        int[] errorHolder = new int[1];
        this.nativeHandle.setBlocking(canRead, errorHolder);
        int error = errorHolder[0];
        if (error != 0) {
            throw new SocketException(error);
        } else {
            this.canRead = canRead;
        }
    }

    /**
     * execute is the step a subclass runs once it has been launched.
     */
    abstract static class AsyncTaskBase extends Outcome {
        public abstract void execute();

        /**
         * Wraps this task and the user state in a CallbackAdapter and hands it to TaskLauncher.
         */
        public final Awaiter startAsync(ProxyBase callback, Object userState) {
            return TaskLauncher.launch(new CallbackAdapter(this, this, null, userState));
        }
    }

    /**
     * Holds one AsyncState and the bytes moved so far. Its run methods do the native work for that
     * state and finish it with completeWithResult, completeWithError, or setResult followed by
     * complete.
     */
    static final class CompletionRunner {
        AsyncState state;
        private int completedBytes;

        public CompletionRunner(AsyncState state) {
            this.state = state;
        }

        /**
         * Moves the range forward. For example, offset 0, size 100 and a count of 60 give offset
         * 60, size 40 and completedBytes 60.
         */
        private void advance(int count) {
            AsyncState pending = this.state;
            this.completedBytes += count;
            pending.offset += count;
            pending.size -= count;
        }

        /**
         * Receives into the state's range from its endpoint through readFromRemote. It stores the
         * possibly updated endpoint back on the state before completing with the count.
         */
        public final void runRead() {
            int received;
            AsyncState current;
            try {
                ChangeListener[] endpointHolder = new ChangeListener[1];
                AsyncState pending = this.state;
                endpointHolder[0] = pending.endpoint;
                received = pending.owner.readFromRemote(pending.buffer, pending.offset, pending.size, pending.bytesDone, endpointHolder);
                current = this.state;
                current.endpoint = endpointHolder[0];
            } catch (RuntimeException e) {
                // Returning here keeps complete from running a second time for the same state.
                this.state.completeWithError(e);
                return;
            }

            current.completeWithResult(received);
        }

        public final void runReadSync() {
            int received;
            try {
                AsyncState pending = this.state;
                received = pending.owner.readSync(pending.buffer, pending.offset, pending.size, pending.bytesDone);
            } catch (RuntimeException e) {
                this.state.completeWithError(e);
                return;
            }

            this.state.completeWithResult(received);
        }

        /**
         * Sends through sendTo in passes. Each pass advances the range, and while bytes remain a
         * new ThreadStartAdapter task continues with this runner, so complete runs only after the
         * last pass.
         */
        public final void runReadFiltered() {
            try {
                AsyncState pending = this.state;
                this.advance(pending.owner.readSyncFiltered(pending.buffer, pending.offset, pending.size, pending.bytesDone, pending.endpoint));
                pending = this.state;
                // keep going until the whole range is handled
                if (pending.size > 0) {
                    (new ThreadStartAdapter(this)).startAsync((ProxyBase)null, this.state);
                    return;
                }

                // completedBytes becomes the result, not the count from the last pass. For
                // example, passes of 60 and 40 bytes report 100.
                pending.setResult(this.completedBytes);
            } catch (RuntimeException e) {
                this.state.completeWithError(e);
                return;
            }

            this.state.complete();
        }

        /**
         * Follows the same loop as runReadFiltered but uses readBlock's plain send, and a
         * WriteCompletion task carries out each later pass.
         */
        public final void runWriteLoop() {
            try {
                AsyncState pending = this.state;
                int count = pending.owner.readBlock(pending.buffer, pending.offset, pending.size, pending.bytesDone);
                this.advance(count);
                pending = this.state;
                if (pending.size > 0) {
                    WriteCompletion task = new WriteCompletion(this);
                    task.startAsync((ProxyBase)null, this.state);
                    return;
                }

                pending.setResult(this.completedBytes);
            } catch (RuntimeException e) {
                this.state.completeWithError(e);
                return;
            }

            this.state.complete();
        }
    }

    /**
     * Per-operation record that is both the Awaiter returned to callers and the queue entry. Its
     * public fields carry the remaining range, and bytesDone holds the socket flags passed to the
     * native calls, not a count.
     */
    static final class AsyncState implements Awaiter {
        public AsyncStream owner;
        public int bytesDone;
        public byte[] buffer;
        public int offset;
        public int size;
        public ChangeListener endpoint;
        private RuntimeException error;
        private int result;
        private WaitHandle waitHandle;
        private boolean completed;
        private ProxyBase callback;
        private Object userState;
        /**
         * Operation kind: 2 and 3 map to readQueue, 4 and 5 to writeQueue, and any other value to
         * no queue. beginWrite uses 2 and beginRead uses 4.
         */
        private int opKind;

        AsyncState() {
        }

        public AsyncState(AsyncStream owner, Object userState, ProxyBase callback, int opKind) {
            this.owner = owner;
            boolean ownerCanRead = owner.canRead;
            SocketOperations ownerHandle = owner.nativeHandle;
            this.userState = userState;
            this.callback = callback;
            this.opKind = opKind;
            // bytesDone starts at 0 here; the begin methods then overwrite it with the socket
            // flags.
            this.bytesDone = 0;
        }

        public final void throwIfError() {
            RuntimeException pendingError = this.error;
            if (pendingError != null) {
                throw pendingError;
            }
        }

        @Override
        public final WaitHandle getSegment() {
            synchronized(this) {
                if (this.waitHandle == null) {
                    this.waitHandle = new SignaledEvent(this.completed);
                }
            }

            return this.waitHandle;
        }

        /**
         * Returns the caller's user state object, not the byte count; getByteCount gives the
         * count.
         */
        @Override
        public final Object getResult() {
            return this.userState;
        }

        /**
         * The order matters: set the disposal error, mark completed and signal waiters, dequeue
         * this entry and start the next one, and only then run the caller's callback.
         */
        public final void complete() {
            // For any kind except 2, completing after disposal replaces any stored error with
            // ObjectDisposedException. The stored count stays, but endRead throws before returning
            // it.
            if (this.opKind != 2 && this.owner.disposed) {
                this.error = new ObjectDisposedException(Coercions.typeInfo(this.owner.getClass()).toString());
            }

            this.completed = true;
            synchronized(this) {
                WaitHandle handle = this.waitHandle;
                if (handle != null) {
                    ((SignaledEvent)handle).set();
                }
            }

            // kinds 2 and 3 share one queue, kinds 4 and 5 the other
            int kind = this.opKind;
            CircularQueue queue;
            if (kind != 2 && kind != 3) {
                if (kind != 4 && kind != 5) {
                    queue = null;
                } else {
                    queue = this.owner.writeQueue;
                }
            } else {
                queue = this.owner.readQueue;
            }

            if (queue != null) {
                AsyncState next;
                AsyncTaskBase task;
                synchronized(queue) {
                    // The head is always this state, because an entry only starts once it is the
                    // head, so dequeue removes exactly this entry.
                    queue.dequeue();
                    if (queue.size() > 0) {
                        next = (AsyncState)queue.peek();
                        if (!this.owner.disposed) {
                            CompletionRunner runner = new CompletionRunner(next);
                            int nextKind = next.opKind;
                            if (nextKind == 2) {
                                // The next task gets this finished state and a runner for the next
                                // one. It is started below, after the queue lock has been
                                // released.
                                task = new CloseCallback(this, runner);
                            } else if (nextKind == 3) {
                                task = new ConnectCompletion(this, runner);
                            } else if (nextKind == 4) {
                                task = new CloseCompletion(this, runner);
                            } else if (nextKind == 5) {
                                task = new ShutdownCallback(this, runner);
                            } else {
                                task = null;
                            }
                        } else {
                            // the owner is gone: hand every waiting operation to the thread pool
                            int index = 0;
                            // Each waiting state is removed, so no later completion can start any
                            // of them.
                            Object[] waiting = queue.toArray(new Object[0]);
                            queue.clear();
                            for (; index < ArrayBase.asArray(waiting).getTotalLength(); index++) {
                                AsyncState waitingState = (AsyncState)waiting[index];
                                ThreadPoolHelper.queueWork(new CallbackAdapter2(this, waitingState), (Object)null);
                            }

                            task = null;
                        }
                    } else {
                        task = null;
                        next = null;
                    }
                }

                // next is non-null whenever task is non-null, so the start below always has a
                // state.
                if (task != null) {
                    task.startAsync((ProxyBase)null, next);
                }
            }

            ProxyBase completionCallback = this.callback;
            if (completionCallback != null) {
                completionCallback.invoke(this);
            }

        }

        public final void completeWithResult(int result) {
            this.result = result;
            this.complete();
        }

        public final void completeWithError(RuntimeException error) {
            this.error = error;
            this.complete();
        }

        /**
         * Ends an operation that was still waiting in its queue when the owner was disposed. The
         * queue has already been cleared, so nothing is dequeued or started after it: it completes
         * as complete() does (ObjectDisposedException unless it is kind 2), releases its waiters
         * and runs its callback. The work item's own state is not used.
         */
        static void invokeCallback(AsyncState state, Object workItemState) {
            if (state.opKind != 2 && state.owner.disposed) {
                state.error = new ObjectDisposedException(Coercions.typeInfo(state.owner.getClass()).toString());
            }

            state.completed = true;
            synchronized(state) {
                WaitHandle handle = state.waitHandle;
                if (handle != null) {
                    ((SignaledEvent)handle).set();
                }
            }

            ProxyBase completionCallback = state.callback;
            if (completionCallback != null) {
                completionCallback.invoke(state);
            }
        }

        /**
         * Holds the count from completeWithResult or setResult, or 0 if neither has run.
         */
        public final int getByteCount() {
            return this.result;
        }

        @Override
        public final boolean isCompleted() {
            return this.completed;
        }

        /**
         * Stores the count without completing. complete must still be called afterwards, as the
         * loop runners do.
         */
        public final void setResult(int result) {
            this.result = result;
        }
    }
}
