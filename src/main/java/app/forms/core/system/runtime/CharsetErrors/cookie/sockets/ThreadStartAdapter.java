/*
 * Task adapter whose execute calls runReadFiltered on the stored CompletionRunner.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

final class ThreadStartAdapter extends AsyncStream.AsyncTaskBase {
    private AsyncStream.CompletionRunner target;

    ThreadStartAdapter(AsyncStream.CompletionRunner completionRunner) {
        this.target = completionRunner;
    }

    @Override
    public final void execute() {
        this.target.runReadFiltered();
    }
}
