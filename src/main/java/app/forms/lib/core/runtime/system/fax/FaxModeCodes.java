/*
 * Registers the fax mode name table with BitFlags using Byte values; the private constructor keeps
 * it from being instantiated.
 */
package app.forms.lib.core.runtime.system.fax;

import app.forms.imaging.core.BitFlags;

public final class FaxModeCodes extends BitFlags
{
    static {
        BitFlags.register(new FaxModeTable(FaxModeCodes.class, Byte.class));
    }

    private FaxModeCodes() {
    }
}
