/*
 * Holds a fixed 16-byte resource body whose first two bytes are a short and which carries three
 * floats at offsets 2, 6 and 10. Setters write the floats big-endian straight into the shared data
 * array and getters read them back from the same offsets, so each accessor works on the stored
 * bytes rather than on separate fields. The last two bytes are never touched.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.core.exceptions.LoadException;

public class ColorAdjustBlock extends RawDataBlock {

    /**
     * Creates new 'Expa' resource
     */
    public ColorAdjustBlock() {
        super();
        // The default body starts all zero, so the short 0x0001 at offset 0 and the floats 0, 0
        // and 1 are the only non-zero content.
        this.setData(new byte[16]);
        ByteConverters.bigEndian.putShort((short) 0x0001, this.getData(), 0);
        this.setFirstValue(0.0f);
        this.setSecondValue(0.0f);
        this.setThirdValue(1.0f);
    }

    /**
     * Creates new instance from existed 'Expa' resource
     */
    public ColorAdjustBlock(byte[] rawData) {
        super();
        // Anything other than exactly 16 bytes is rejected, because the accessors read up to
        // offset 13.
        if (rawData.length != 16) throw new LoadException("Invalid Expa Resource data");
        this.setData(rawData);
    }

    public final void setFirstValue(float v) {
        ByteConverters.bigEndian.putFloat(v, this.getData(), 2);
    }

    public final void setSecondValue(float v) {
        ByteConverters.bigEndian.putFloat(v, this.getData(), 6);
    }

    public final void setThirdValue(float v) {
        ByteConverters.bigEndian.putFloat(v, this.getData(), 10);
    }

    public final float getThirdValue() {
        return ByteUtils.readFloat(this.getData(), 10);
    }

    /**
     * Returns the aligned length of the resource data
     */
    @Override
    public final int getDataLength() {
        // A null array counts as length 0 before alignment.
        return Alignment.align(this.getData() != null ? this.getData().length : 0);
    }

    @Override
    public final int getId() {
        return 1702391873;
    }

    public final float getSecondValue() {
        return ByteUtils.readFloat(this.getData(), 6);
    }

    public final float getFirstValue() {
        return ByteUtils.readFloat(this.getData(), 2);
    }

}
