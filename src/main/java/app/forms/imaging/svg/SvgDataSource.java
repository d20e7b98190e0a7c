/*
 * Mutable holder for an input stream, a compressed flag, a system identifier and an integer depth;
 * it performs no checks, so each getter returns the last value set or the Java default (null,
 * false or 0).
 */
package app.forms.imaging.svg;

import app.forms.runtime.platform.io.AbstractStream;

public final class SvgDataSource
{
    private boolean compressed;
    private AbstractStream stream;
    private String systemId;
    private int depth;

    public final AbstractStream getStream()
    {
        return stream;
    }

    public final void setCompressed(boolean compressed)
    {
        this.compressed = compressed;
    }

    public final void setStream(AbstractStream stream)
    {
        this.stream = stream;
    }

    public final boolean isCompressed()
    {
        return compressed;
    }

    public final String getSystemId()
    {
        return systemId;
    }

    public final void setDepth(int depth)
    {
        this.depth = depth;
    }

    public final void setSystemId(String systemId)
    {
        this.systemId = systemId;
    }

    public final int getDepth()
    {
        return depth;
    }
}
