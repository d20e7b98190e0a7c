package app.forms.compat.runtime.system.threading;

import app.forms.runtime.core.system.TimeSpanFormatter;

/**
 * Callback that receives a single object argument.
 */
public abstract class ResultCallback extends TimeSpanFormatter {


    /**
     * Invokes the callback with the given argument.
     */
    public abstract void execute(Object token);
}
