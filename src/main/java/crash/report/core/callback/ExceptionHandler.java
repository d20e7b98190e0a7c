/*
 * Lets a pluggable handler be switched on or off and handed errors with their thread.
 */
package crash.report.core.callback;

public interface ExceptionHandler {
    boolean isEnabled();

    boolean handleException(Throwable throwable, Thread thread);
}
