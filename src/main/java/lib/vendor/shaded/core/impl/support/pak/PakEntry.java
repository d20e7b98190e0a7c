/*
 * Pairs an archive entry's name with a stream over its data, handing that stream back unchanged
 * through getStream.
 */
package lib.vendor.shaded.core.impl.support.pak;

import app.forms.core.internal.platform.system.io.AbstractStream;

public final class PakEntry
{
    private String name;
    private AbstractStream stream;

    public PakEntry(String name, AbstractStream stream)
    {
        this.name = name;
        this.stream = stream;
    }

    public final AbstractStream getStream()
    {
        return this.stream;
    }
}
