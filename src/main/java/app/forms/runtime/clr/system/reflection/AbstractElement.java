package app.forms.runtime.clr.system.reflection;

import app.forms.runtime.core.system.ApplicationException;

/**
 * Signals an exception thrown by the target of an invocation; when given, the original
 * exception is kept as the cause.
 */
public class AbstractElement extends ApplicationException
{
    public AbstractElement()
    {
        super("Exception has been thrown by the target of an invocation.");
    }

    public AbstractElement(Throwable cause)
    {
        super("Exception has been thrown by the target of an invocation.", cause);
    }
}
