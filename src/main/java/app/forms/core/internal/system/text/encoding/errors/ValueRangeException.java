package app.forms.core.internal.system.text.encoding.errors;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.core.Annotation2;

/**
 * Thrown when a value does not fall within the expected range; may record the
 * offending character and its index.
 */
@Annotation2
public final class ValueRangeException extends ArgumentException {
    /**
     * The index stays -1 when the no-argument constructor is used, meaning no position was
     * recorded.
     */
    private char character;
    private int index = -1;

    public ValueRangeException() {
        super("Value does not fall within the expected range.");
    }

    public ValueRangeException(String message, char character, int index) {
        super(message);
        this.character = character;
        this.index = index;
    }
}
