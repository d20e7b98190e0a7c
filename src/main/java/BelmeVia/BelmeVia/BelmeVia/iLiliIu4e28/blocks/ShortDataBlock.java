/*
 * Wraps a resource whose 8-byte body carries one big-endian short at offset 0. The constructor
 * keeps only that short and drops the other six bytes. The write method rebuilds an 8-byte body
 * with the short at the front and zeros after it, which matches the fixed data length of 8.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.layers.PsdResource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class ShortDataBlock extends PsdResource {
    private short value;

    public ShortDataBlock(byte[] rawData) {
        if (rawData.length != 8)
            throw new LoadException(StringUtils2.concat("Invalid ", ReferenceUtil.classOf(this), " data length. Expected 8"));
        // Only bytes 0..1 are read, so any data in bytes 2..7 is lost and is written back as
        // zeros.
        this.value = ByteUtils.readShort(rawData, 0);
    }

    /**
     * Saves the current instance data to the stream.
     */
    @Override
    public final void write(PixelStreamWrapper stream, int context) {
        this.writeHeader(stream);
        byte[] empty = new byte[8];
        short current = value;
        // The value goes into a zeroed 8-byte buffer so the written body is exactly the 8 bytes
        // that getDataLength reports.
        ByteConverters.bigEndian.putShort(current, empty, 0);
        stream.writeBytes(empty);
    }

    @Override
    public final int getId() {
        return 1818455154;
    }

    @Override
    public final int getDataLength() {
        return 8;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }
}
