package app.collection;

/**
 * Error raised about a label source (see LabelSource.createError); its message names the source.
 */
public class LabelError extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it. The message is passed on unchanged.
     */
    public LabelError(String message) {
        super(message);
    }
}
