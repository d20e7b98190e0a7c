package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class Vector3Field extends Resource {
    // Fields
    private short kind;
    /**
     * Written as kind then x, y, z: 2 + 3 * 4 = 14 bytes, matching getDataSize.
     */
    private float y, x, z;

    /** Default constructor. */
    public Vector3Field() { setId((short) 0x0426); }

    @Override
    public final int getDataSize() { return 14; }

    public final void setZ(float z) { this.z = z; }

    public final void setKind(short kind) { this.kind = kind; }

    public final void setY(float y) { this.y = y; }

    public final void setX(float x) { this.x = x; }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        writer.writeBytes(ByteUtils.shortToBytes(kind));
        // The order x, y, z is part of the written layout; swapping these lines changes the
        // output.
        writer.writeBytes(ByteUtils.floatToBytes(x));
        writer.writeBytes(ByteUtils.floatToBytes(y));
        writer.writeBytes(ByteUtils.floatToBytes(z));
    }
}
