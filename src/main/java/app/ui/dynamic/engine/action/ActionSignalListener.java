package app.ui.dynamic.engine.action;

/**
 * Told when the handle it listens to is signalled.
 */
public interface ActionSignalListener {
    /**
     * In ActionStub this runs on the thread that called signal, before signal returns.
     */
    void onSignal(String signal);
}
