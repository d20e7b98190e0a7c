package app.ui.dynamic.engine.action;

/**
 * A named point that the app signals and a custom action listens to.
 */
public interface ActionHandle {
    /**
     * In ActionStub a later call replaces the listener, and null stops delivery.
     */
    void setSignalListener(ActionSignalListener listener);

    /** Passes the signal to the listener, if one is set. */
    void signal(String signal);
}
