/*
 * Base for a block that writes a signature, an id, a padded name, a 4-byte data size, the subclass
 * body and an optional pad byte. getTotalSize predicts the bytes that write emits.
 */
package app.forms.psd.Visitable;

import app.forms.runtime.compat.system.text.Encoding;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.PixelStreamWrapper;

public abstract class Resource {
    private short id;
    private String name;

    public abstract int getDataSize();

    protected abstract void writeBody(PixelStreamWrapper output);

    /**
     * Index 1 runs onLoad; any other value runs onCommit.
     */
    public final void processBlock(int index) {
        if (index == 1) {
            this.onLoad();
        } else {
            this.onCommit();
        }
    }

    protected void onLoad() {
    }

    protected void onCommit() {
    }

    public void onReset() {
    }

    public final short getId() {
        return this.id;
    }

    public final void setId(short value) {
        this.id = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final int getTotalSize() {
        int nameLen;
        int nameSize = 2;
        if (this.name != null) {
            nameLen = Encoding.getUtf8Encoding().getByteCount(this.name);
            // This is the length byte plus the name, rounded up to even: "abc" gives (3+1)%2+3+1 =
            // 4. A null name counts as two bytes.
            nameSize = (nameLen + 1) % 2 + nameLen + 1;
        }
        int dataSize = this.getDataSize();
        int paddedDataSize = dataSize % 2 != 0 ? dataSize + 1 : dataSize;
        // 10 covers the signature, id and size fields. For example, name "abc" with 5 data bytes
        // gives 10+4+6 = 20.
        return 10 + nameSize + paddedDataSize;
    }

    public final void write(PixelStreamWrapper output) {
        // onReset runs before any bytes are written.
        this.onReset();
        // "8BIM" resource signature
        output.writeBytes(ByteUtils.intToBytes(943868237));
        output.writeBytes(ByteUtils.shortToBytes(this.id));
        if (StringUtils2.isNullOrEmpty(this.name)) {
            output.writeBytes(new byte[2]);
        } else {
            byte[] nameBytes;
            int endOfString = (nameBytes = Encoding.getUtf8Encoding().encodeString(this.name)).length;
            // The single length byte caps the name at its first 255 UTF-8 bytes.
            if (endOfString > 255) {
                endOfString = 255;
            }
            output.writeByte((byte)endOfString);
            output.write(nameBytes, 0, endOfString);
            // Pads so the length byte plus the name bytes come to an even count.
            if (++endOfString % 2 != 0) {
                output.writeByte((byte)0);
            }
        }
        output.writeBytes(ByteUtils.intToBytes(this.getDataSize()));
        this.writeBody(output);
        // getDataSize is read twice, so it must return the same value both times.
        if (this.getDataSize() % 2 != 0) {
            output.writeByte((byte)0);
        }
    }
}
