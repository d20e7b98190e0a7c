/*
 * Process-wide singleton that holds named values in one ObjectMap. setData stores a value under a
 * name, and getData reads it back by the same name.
 */
package app.forms.runtime.core.system;

public final class CallContext
{
    /**
     * Created on the first getInstance call and reused by every later one.
     */
    private static CallContext instance;

    public static CallContext getInstance()
    {
        if (instance == null)
        {
            instance = new CallContext();
        }
        return instance;
    }

    private final app.forms.core.collections.ObjectMap<String, Object> values =
            new app.forms.core.collections.ObjectMap<String, Object>();

    private CallContext() { }

    public final void setData(String name, Object data)
    {
        values.put(name, data);
    }

    public final Object getData(String name)
    {
        // The one-element array receives the value from tryGetValue. Its slot starts as null, so a
        // name that is not found yields null.
        Object[] value = new Object[]{ null };
        values.tryGetValue(name, value);
        return value[0];
    }
}
