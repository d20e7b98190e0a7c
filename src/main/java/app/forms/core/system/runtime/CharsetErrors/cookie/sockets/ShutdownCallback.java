/*
 * Asynchronous task that, when executed, hands control to the completion runner given at
 * construction by calling its runReadFiltered method.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

final class ShutdownCallback extends AsyncStream.AsyncTaskBase {

    /**
     * Runner invoked by this task.
     */
    private AsyncStream.CompletionRunner target;

    ShutdownCallback(AsyncStream.AsyncState parent, AsyncStream.CompletionRunner target) {
        super();
        this.target = target;
    }

    @Override
    public final void execute() {
        this.target.runReadFiltered();
    }
}
