package app.forms.core.engine.impl.base.model;

/**
 * The character source a CSS token was read from; a token that keeps no text of its own slices
 * it from here.
 */
public interface DivideByZeroException {
    /**
     * The characters from start to stop, both inclusive.
     */
    String substring(int start, int stop);
}
