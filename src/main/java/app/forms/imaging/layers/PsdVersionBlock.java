/*
 * Version block that writes the inherited header followed by the version as a two-byte short,
 * passing 20 to the ShapeAnchor constructor.
 */
package app.forms.imaging.layers;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public final class PsdVersionBlock extends ShapeAnchor {
    private short version;

    public PsdVersionBlock() {
        super(20);
    }

    @Override
    public final void write(PixelStreamWrapper stream) {
        this.writeHeader(stream);
        stream.writeBytes(ByteUtils.shortToBytes(this.version));
    }

    public final void setVersion(short version) {
        this.version = version;
    }
}
