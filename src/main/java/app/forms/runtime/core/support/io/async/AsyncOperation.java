package app.forms.runtime.core.support.io.async;

import app.forms.runtime.core.system.ProxyBase;
import app.forms.runtime.core.system.Outcome;

//This is the base class for implementing an 
// asynchronous operation.
// 
public abstract class AsyncOperation<T> {

    // the context that records the outcome
    private final Outcome context;

    // every operation needs an abstract endpoint
    private final ProxyBase endpoint;

    // value passed to the operation
    private final Object value;

    // *************************************************************************
    //
    // CONSTRUCTION

    /**
     All operations must provide these three bits of 
     starting data.
     */
    protected AsyncOperation(
            Outcome context,
            ProxyBase endpoint,
            Object value) {

        // remember the three basic items
        this.context = context;
        // The endpoint and value are stored unchanged and never checked; subclasses decide what
        // null means.
        this.endpoint = endpoint;
        this.value = value;

    }


    // *************************************************************************
    //
    // ACCESSORS

    /**
     Returns the value given at construction.
     */
    public Object getValue() {
        // Typed as Object despite the T parameter, so callers must cast.
        return value;

    } //Value


    /**
     Our endpoint object.
     */
    public ProxyBase getEndpoint() {
        return endpoint;

    }   //Endpoint


    /**
     Our completion context.
     */
    public Outcome getContext() {
        // The launcher writes any RuntimeException from execute() into this context, and finish()
        // rethrows it later.
        return context;

    }   //Context


    // *************************************************************************
    //
    // EXECUTE IMPLEMENTATION

    /**
     Extending classes override this with the core of their 
     operation.
     */
    protected abstract void execute();

    // *************************************************************************
}
