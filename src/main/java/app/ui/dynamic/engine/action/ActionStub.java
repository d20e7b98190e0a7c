package app.ui.dynamic.engine.action;

/**
 * A handle registered under a name before anyone listens to it; a signal that comes while no
 * listener is set is dropped.
 */
public class ActionStub implements ActionHandle {
    private ActionSignalListener listener;

    @Override
    public void setSignalListener(ActionSignalListener listener) {
        this.listener = listener;
    }

    @Override
    public void signal(String signal) {
        // Read once into a local, so a listener cleared by another thread cannot turn null between
        // the check and the call.
        ActionSignalListener target = listener;
        if (target != null) {
            target.onSignal(signal);
        }
    }
}
