/*
 * Continues an asynchronous read once a previous step completes. Errors go straight to sink. A
 * session status other than 0 or 100 completes sink at once. Otherwise the owner is marked sent
 * and its session opened on first use. A readLimit of 0 then finishes with done set, and any other
 * value starts a read of up to readLimit bytes into buffer.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

/** @hidden */
final class ReadHandler extends ResponseHandler
{
    final StringUtil outer;
    final TaskFuture sink;
    private int readLimit;
    private byte[] buffer;

    ReadHandler(StringUtil outer, TaskFuture sink, int readLimit, byte[] buffer) {
        this.outer = outer;
        this.sink = sink;
        this.readLimit = readLimit;
        this.buffer = buffer;
    }

    /** @hidden */
    @Override
    public final void handle(TaskFuture asyncResult)
    {
        if(asyncResult.hasError())
        {
            sink.fail(asyncResult.wasSuccessful(), asyncResult.getError());
            return;
        }

        // Any status other than 0 or 100 completes the read without touching the stream
        if (outer.session.status.code != 0 && outer.session.status.code != 100)
        {
            sink.complete(asyncResult.wasSuccessful());
            return;
        }

        if (!outer.sent)
        {
            // markSent runs before open, so a later call on the same owner skips this block.
            StringUtil.markSent(outer, true);
            ViewerPreferences.open(outer.session);
        }
        if (readLimit == 0)
        {
            outer.done = true;
            sink.complete(asyncResult.wasSuccessful());
        }
        else
        {
            outer.session.read(outer.stream, buffer, 0, readLimit, new ResponseCallback(this), null);
        }
    }
}
