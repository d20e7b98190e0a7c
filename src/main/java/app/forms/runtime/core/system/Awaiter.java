/*
 * Reports whether work has completed, its result object, and a WaitHandle.
 */
package app.forms.runtime.core.system;

import app.forms.compat.runtime.system.threading.WaitHandle;

public interface Awaiter
{
    boolean isCompleted();

    Object getResult();

    WaitHandle getSegment();
}
