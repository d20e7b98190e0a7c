/*
 * Creates a new ThreadFlag the first time each thread calls get.
 */
package app.forms.core.threading;

final class ThreadFlagLocal extends ThreadLocal {
    ThreadFlagLocal() {
    }

    @Override
    protected final Object initialValue() {
        return new ThreadFlag();
    }
}
