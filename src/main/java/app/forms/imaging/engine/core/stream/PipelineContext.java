package app.forms.imaging.engine.core.stream;

/**
 * Owner of five handler lists. Each list is a binder built here with this context as its owner;
 * building a binder installs, in the matching field, the handler that forwards one event to
 * every handler then in that list.
 */
final class PipelineContext {
    /** Forwards to the handlers of dispatchHandlers. */
    ChainDispatcher chainDispatcher;
    /** Forwards a reader event to the handlers of readerHandlers. */
    DictInitializer dictInitializer;
    /** Forwards a progress event to the handlers of progressHandlers. */
    DctTransform dctTransform;
    /** Forwards to the handlers of writerHandlers. */
    ListenerChain animationRenderer;
    /** Forwards to the handlers of counterHandlers. */
    ChainedListener beginPathRecord;

    final DispatchBinder dispatchHandlers;
    final ReaderBinder readerHandlers;
    final ProgressBinder progressHandlers;
    final WriterBinder writerHandlers;
    final CounterBinder counterHandlers;

    PipelineContext() {
        // Each binder is built with this as its owner and sets its forwarder field; until then
        // that field is null.
        this.dispatchHandlers = new DispatchBinder(this);
        this.readerHandlers = new ReaderBinder(this);
        this.progressHandlers = new ProgressBinder(this);
        this.writerHandlers = new WriterBinder(this);
        this.counterHandlers = new CounterBinder(this);
    }
}
