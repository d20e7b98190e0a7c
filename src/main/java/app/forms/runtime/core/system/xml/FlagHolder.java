/*
 * Holds a boolean flag that starts true and can only be read afterwards.
 */
package app.forms.runtime.core.system.xml;

public final class FlagHolder
{
    private boolean flag;

    public FlagHolder()
    {
        flag = true;
    }

    public final boolean isFlag()
    {
        return flag;
    }
}
