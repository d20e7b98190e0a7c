package app.forms.imaging.drawing;

/**
 * Provides the current value of a timer.
 */
public interface TimeSource {
    /**
     * Returns current value of timer
     *
     * @return Current value of timer.
     */
    long currentTime();
}
