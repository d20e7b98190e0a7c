package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.support.io.async.AsyncOperation;
import app.forms.runtime.core.system.Outcome;
import app.forms.runtime.core.system.ProxyBase;

/**
 * Represents the deferred write portion of an asynchronous write operation.
 *
 * @see AbstractStream#beginWrite(byte[], int, int, ProxyBase, Object)
 */
final class DeferredWrite extends AsyncOperation {

    /**
     * The write callback to execute asynchronously.
     */
    private AbstractStream.WriteCallback sink;

    /**
     * The buffer containing the data to write.
     */
    private byte[] buffer;

    /**
     * The byte offset within the buffer at which the data to write begins.
     */
    private int offset;

    /**
     * The number of bytes to write.
     */
    private int count;

    /**
     * The same callback object is passed as both sink and outcome by beginWrite, so the write runs
     * on the object whose result endWrite later waits on.
     */
    DeferredWrite(AbstractStream.WriteCallback sink, Outcome outcome, ProxyBase callback, Object state, byte[] buffer, int offset,
                  int count) {
        super(outcome, callback, state);

        this.sink   = sink;
        this.buffer = buffer;
        this.offset = offset;
        this.count  = count;
    }

    @Override
    public final void execute() {
        // Runs on the launched task; the buffer is not copied, so the caller must not change it
        // until endWrite returns.
        sink.write(buffer, offset, count);
    }

}
