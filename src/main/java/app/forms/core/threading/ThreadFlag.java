/*
 * Gives each thread its own ThreadFlag through ThreadFlagLocal; active starts false and is read as
 * a volatile field.
 */
package app.forms.core.threading;

public final class ThreadFlag {
    private static ThreadLocal<ThreadFlag> instances = new ThreadFlagLocal();
    private volatile boolean active = false;

    public static ThreadFlag current() {
        return instances.get();
    }

    public final boolean isActive() {
        return this.active;
    }
}
