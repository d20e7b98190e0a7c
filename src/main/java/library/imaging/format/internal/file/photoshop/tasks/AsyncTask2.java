/*
 * Holds an error handler, a runner and an opaque payload, all fixed at construction, and leaves
 * the actual work to subclasses through doWork.
 */
package library.imaging.format.internal.file.photoshop.tasks;

import app.forms.common.runtime.interop.system.core.DeferredValue;
import app.forms.imaging.core.ChunkProcessor;

/** Base class for a work item run by {@link TaskRunner}. */
public abstract class AsyncTask2<T> {
    private final DeferredValue errorHandler;
    private final ChunkProcessor runner;
    private final Object payload;

    protected AsyncTask2(DeferredValue errorHandler, ChunkProcessor runner, Object payload) {
        this.errorHandler = errorHandler;
        this.runner = runner;
        this.payload = payload;
    }

    public Object getPayload() {
        return payload;
    }

    /**
     * A RuntimeException thrown here is not propagated by TaskCallback; it is stored in
     * getErrorHandler() instead.
     */
    protected abstract void doWork();

    public ChunkProcessor getRunner() {
        return runner;
    }

    public DeferredValue getErrorHandler() {
        return errorHandler;
    }
}
