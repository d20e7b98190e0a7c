package app.forms.internal.core.metering;

/**
 * Interface that can be implemented to receive a callback when a Stream is Flushed or Closed
 */
public interface CloseListener {
    /**
     * Called after the wrapped stream has been flushed.
     */
    public void onFlush();
    /**
     * Called before the wrapped stream is closed.
     */
    public void onClose();
}
