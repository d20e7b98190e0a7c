package app.forms.imaging.drawing;

/**
 * Supplies a fresh StreamWrapper on each openStream call.
 */
public abstract class StreamSource {
    public abstract StreamWrapper openStream();
}
