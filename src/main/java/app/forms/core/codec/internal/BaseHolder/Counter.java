package app.forms.core.codec.internal.BaseHolder;

/**
 * Mutable count holder shared by reference between callers.
 */
public class Counter {

    public Counter() {
    }

    /**
     * Provides a specific count to whatever context this counter is being used in.
     */
    public int count;
}
