package app.forms.core.internal.platform.system.io;

import app.forms.runtime.core.support.io.async.AsyncOperation;
import app.forms.runtime.core.system.Outcome;
import app.forms.runtime.core.system.ProxyBase;

/**
 * Represents the deferred read portion of an asynchronous read operation; the number of bytes
 * read becomes the outcome's value, which endRead returns.
 *
 * @see AbstractStream#beginRead(byte[], int, int, ProxyBase, Object)
 */
final class DeferredRead extends AsyncOperation {
    /**
     * Held until execute, so the buffer must stay untouched until the operation completes.
     */
    private final AbstractStream.ReadCallback source;
    private final byte[] buffer;
    private final int offset;
    private final int count;

    DeferredRead(AbstractStream.ReadCallback source, Outcome outcome, ProxyBase callback, Object state, byte[] buffer, int offset,
                 int count) {
        super(outcome, callback, state);
        this.source = source;
        this.buffer = buffer;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public final void execute() {
        // The read happens here, at execution rather than at construction, and its count becomes
        // the outcome's value.
        getContext().setValue(source.read(buffer, offset, count));
    }
}
