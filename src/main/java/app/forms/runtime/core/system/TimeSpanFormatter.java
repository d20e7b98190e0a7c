package app.forms.runtime.core.system;

/**
 * Common root of the ported runtime's callable and resource-owning bases (delegates such as
 * ThreadStart, WaitCallback and ResultCallback, handlers, readers, crypto algorithms). It adds
 * no state; subclasses declare what they do.
 */
public abstract class TimeSpanFormatter {

    /**
     * Only subclasses create instances.
     */
    protected TimeSpanFormatter() {
    }
}
