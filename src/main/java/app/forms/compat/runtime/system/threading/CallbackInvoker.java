package app.forms.compat.runtime.system.threading;

/**
 * Runnable that passes a stored value to a callback.
 */
final class CallbackInvoker implements Runnable {


    private WaitCallback callback;
    private Object value;


    /**
     * The value is stored as given and passed to the callback unchanged each time run is called.
     */
    CallbackInvoker(WaitCallback _callback, Object _value) {
        callback = _callback;
        value = _value;
    }


    @Override
    public final void run() {
        // Throws NullPointerException here if the invoker was built with a null callback.
        callback.execute(value);
    }
}
