/*
 * Abstract body that a ManagedThread runs through its delegate.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.TimeSpanFormatter;

public abstract class ThreadStart extends TimeSpanFormatter {
    public abstract void run();
}
