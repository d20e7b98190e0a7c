/*
 * Serializes a resource holding a flags integer and, optionally, a four-character blend mode key
 * plus a trailing integer. write emits the header, then the flags, and only when a key is set
 * appends the signature, the ASCII key bytes and, if pendingValue is not -1, the trailing value.
 * getDataLength mirrors that layout, so the two must be changed together.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.LoadException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.layers.PsdResource;
import java.nio.charset.StandardCharsets;

public class BlendModeBlock extends PsdResource {
    private String blendModeKey = StringUtils2.EMPTY;
    private int flags;
    /**
     * -1 means no trailing value; any other number makes both write and getDataLength add four
     * bytes.
     */
    private int pendingValue = -1;

    @Override
    public final void write(PixelStreamWrapper output, int requestedHdr) {
        writeHeader(output);
        output.writeBytes(ByteUtils.intToBytes(flags));
        if (!StringUtils2.isNullOrEmpty(blendModeKey)) {
            output.writeBytes(ByteUtils.intToBytes(getSignature()));
            output.writeBytes(blendModeKey.getBytes(StandardCharsets.US_ASCII));
            int trail = pendingValue;
            if (trail != -1) {
                output.writeBytes(ByteUtils.intToBytes(trail));
            }
        }
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    // '8BIM'
    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final void setPendingValue(int pendingValue) {
        this.pendingValue = pendingValue;
    }

    public final int getFlags() {
        return flags;
    }

    @Override
    public final int getDataLength() {
        if (StringUtils2.isNullOrEmpty((blendModeKey))) {
            return 4;
        }

        // Flags, signature and key take four bytes each, giving 12, or 16 with a trailing value.
        int len = 12;
        if (pendingValue != -1) {
            len += 4;
        }

        return len;
    }

    public final void setBlendModeKey(String BlendModeKey) {
        // Exactly four characters keep the US-ASCII bytes at four, the size getDataLength assumes;
        // a null key fails here on length().
        if (BlendModeKey.length() != 4) {
            throw new LoadException(
                    "{nameof(BlendModeKey)} must be 4 characters in length.");
        }

        this.blendModeKey = BlendModeKey;
    }

    // 'lsct'
    @Override
    public final int getId() {
        return 1819501428;
    }
}
