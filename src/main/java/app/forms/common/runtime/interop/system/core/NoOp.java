package app.forms.common.runtime.interop.system.core;

/**
 * Accepts and discards a value.
 */
public class NoOp
{
    /**
     * Does nothing with {@code o}.
     */
    public static void accept(Object o) { }
}
