package app.forms.runtime.internal.impl.util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An owner context of memory buffers: MemoryScope and the buffers key their bookkeeping by it.
 * Each thread has a current context (current()); a context registers the contexts created under
 * it. Registration holds them weakly, so an owner's entries go away with the object that keeps
 * the owner (a buffer keeps its own).
 */
public final class FormattableValue {
    private static final ThreadLocal<FormattableValue> CURRENT = ThreadLocal.withInitial(FormattableValue::new);

    private final Set<FormattableValue> children = Collections.newSetFromMap(new WeakHashMap<FormattableValue, Boolean>());

    public FormattableValue() {
    }

    /** The calling thread's context, made on its first use. */
    public static FormattableValue current() {
        return CURRENT.get();
    }

    /** Records child as a context under this one; registering a context with itself does nothing. */
    public synchronized void register(FormattableValue child) {
        if (child != null && child != this) {
            children.add(child);
        }
    }
}
