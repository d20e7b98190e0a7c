/*
 * Abstract callback that receives one state object; ThreadPoolHelper runs these on its executor.
 */
package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.TimeSpanFormatter;

public abstract class WaitCallback extends TimeSpanFormatter {
    public abstract void execute(Object obj);
}
