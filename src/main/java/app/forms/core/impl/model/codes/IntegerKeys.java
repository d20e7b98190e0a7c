/*
 * Registers an AddressFamilyTable for this class with Integer as its value type.
 */
package app.forms.core.impl.model.codes;

import app.forms.imaging.core.BitFlags;

public final class IntegerKeys extends BitFlags
{
    private IntegerKeys()
    {
    }

    static 
    {
        BitFlags.register(new AddressFamilyTable(IntegerKeys.class, Integer.class));
    }
}
