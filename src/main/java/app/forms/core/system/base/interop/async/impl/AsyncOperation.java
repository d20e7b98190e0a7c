package app.forms.core.system.base.interop.async.impl;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.compat.runtime.system.threading.SignaledEvent;
import app.forms.compat.runtime.system.threading.WaitHandle;


/**
 * Async result that wraps an operation and signals a wait handle when completed.
 */
public class AsyncOperation implements Awaiter {
    /**
     * Wait handle, created lazily by getSegment
     */
    private SignaledEvent waiter;

    private boolean completed;

    /**
     * Callback invoked when the operation completes.
     */
    private ProxyBase continuation;

    /**
     * Inner state of the asynchronous method, passed as the operation value
     */
    private Object state;

    private Object result;


    /**
     * Creates wrapper
     *
     * @param operation Asynchronous operation
     */
    public AsyncOperation(app.forms.runtime.core.support.io.async.AsyncOperation operation)
    {
        this.continuation = operation.getEndpoint();
        this.state = operation.getValue();
        this.result = operation.getContext();
    }

    /**
     * Completes operation. If waiter was created, it will be notified.
     */
    public void complete()
    {
        // Setting the flag and checking the waiter under one lock means a waiter made concurrently
        // either sees completed as true or is signaled here.
        synchronized (this) {
            // Marks as completed
            completed = true;

            if (waiter != null)
            {
                // Signals waiter
                waiter.set();
            }
        }
        // The continuation runs outside the lock, so a callback that calls getSegment or
        // isCompleted cannot deadlock on this object.
        final ProxyBase tempContinuation = continuation;
        if (tempContinuation != null) {
            tempContinuation.invoke(this);
        }
    }

    @Override
    public WaitHandle getSegment()
    {
        synchronized (this) {
            if (waiter == null)
            {
                // A handle created after completion starts signaled, so waiting on it returns at
                // once.
                waiter = new SignaledEvent(completed);
            }
        }
        // Read outside the lock; it is never reset to null after creation, so the handle returned
        // is stable.
        return waiter;
    }

    @Override
    public Object getResult() {
        // Returns the operation value, not the context stored in result.
        return state;
    }

    @Override
    public boolean isCompleted() {
        // Read without the lock, so a caller may briefly see false just after complete runs on
        // another thread.
        return completed;
    }



}
