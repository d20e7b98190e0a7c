/*
 * Asynchronous result object that carries what one I/O step needs or produced: a byte range, a
 * status code, an attached stream, a response and an awaiter. applyState, attachPipe and
 * assignContext each store their value first and then call succeed on the TaskFuture base, passing
 * whether the step finished synchronously. notifyCallback clears the per-step fields and calls
 * reset on the base, so one instance can be reused.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.core.internal.platform.system.io.AbstractStream;

/** @hidden */
class MessageBuffer extends TaskFuture
{
    private int state;
    private AbstractStream pipe;
    private byte [] buffer;
    private int offset;
    private int length;
    private HttpResponse context;
    private Awaiter handler;
    public boolean finished;
    public boolean flushed;

    public MessageBuffer(ProxyBase sender, Object state)
    {
        super(sender, state);
    }

    /**
     * The byte argument is ignored; it only gives this overload a signature distinct from the
     * two-argument one.
     */
    public MessageBuffer(ProxyBase sender, Object state, byte dummy)
    {
        super(sender, state);
    }

    /**
     * Keeps the caller's array reference and the offset and length within it as given; no bounds
     * are checked here.
     */
    public MessageBuffer(ProxyBase sender, Object state, byte [] buffer, int offset, int length)
    {
        super(sender, state);
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }

    final void applyState(boolean sync, int state)
    {
        this.state = state;
        this.succeed(sync);
    }

    final void attachPipe(boolean sync, AbstractStream pipe)
    {
        this.pipe = pipe;
        this.succeed(sync);
    }

    /**
     * Unlike applyState, stores the state without completing the operation.
     */
    final void setState(int state)
    {
        this.state = state;
    }

    final void notifyCallback()
    {
        // Clears state, response, buffer and range, but leaves pipe and handler as they were.
        this.state = 0;
        this.context = null;
        this.buffer = null;
        this.length = this.offset = 0;

        this.reset();
    }

    final HttpResponse getContext()
    {
        return context;
    }

    final byte[] getBuffer()
    {
        return buffer;
    }

    final int getOffset()
    {
        return offset;
    }

    final int getLength()
    {
        return length;
    }

    final int getState()
    {
        return state;
    }

    final void flushNow()
    {
        // Calls getResult on the base and discards the returned value.
        this.getResult();
    }

    final void setHandler(Awaiter handler)
    {
        this.handler = handler;
    }

    final void assignContext(boolean synchronously, HttpResponse context)
    {
        this.context = context;
        this.succeed(synchronously);
    }

    final Awaiter getHandler()
    {
        return handler;
    }

    final AbstractStream getPipe()
    {
        return pipe;
    }
}
