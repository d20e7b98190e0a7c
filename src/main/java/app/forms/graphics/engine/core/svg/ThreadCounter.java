/*
 * Per-thread value that starts as the Integer 0 in each thread.
 */
package app.forms.graphics.engine.core.svg;

final class ThreadCounter extends ThreadLocal<Object> {
    @Override
    protected final Object initialValue() {
        return 0;
    }

}
