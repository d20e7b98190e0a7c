/*
 * Flag-name registry with no instances; loading the class registers a NodeKindTable for it with
 * Integer values.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

public final class FunctionRegistration extends BitFlags
{
    private FunctionRegistration()
    {
    }

    static
    {
        register(new NodeKindTable(FunctionRegistration.class, Integer.class));
    }

}
