/*
 * Closes Action's two streams at shutdown, releasing buffered output.
 */
package app.runtime.internal.toolkit.base.lang;

final class StreamCloseHook implements Runnable {
    public final void run() {
        Action.capturedOut.close();
        Action.capturedErr.close();
    }
}
