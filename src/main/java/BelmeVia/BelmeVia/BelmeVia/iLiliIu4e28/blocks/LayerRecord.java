/*
 * Holds a record's fields through setters and serializes them in one fixed order. The order is
 * header, version, six doubles, color space, a counted RecordHeader list, a counted
 * DescriptorRecord list, a short and six ints, a counted CharValue list, then the trailing byte
 * array with some fields copied into it. getDataLength follows that layout to predict the size.
 * Setters keep the arrays they are given, so a caller's later changes to those arrays show up in
 * the output.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

public class LayerRecord extends PsdResource {

    private int extraInfo;
    private short version;
    /**
     * The six doubles that write emits, shared by setBounds and getBounds.
     */
    private double[] channelValues;
    private short clipping;
    private short opacity;
    private CharValue[] masks;
    private short colorSpace;
    private RecordHeader[] layers;
    private int layerIndex;
    private short flagBits;
    private short depth;
    private short blendValue;
    /**
     * Trailing bytes written last. write overwrites positions 0 to 9 and 25 to 32 of this array,
     * so it needs at least 33 bytes, and the caller's array is changed in place.
     */
    private byte[] channelData;
    private int auxId;
    private int auxValue;
    private int dataSize;
    private int flags;
    private DescriptorRecord[] channels;

    /**
     * Missing channels count as zero, so write emits a zero count and no items.
     */
    private short channelCount() {
        return (short) (this.channels != null ? this.channels.length : 0);
    }

    public final short getDepth() {
        return this.depth;
    }

    /**
     * Zero when no masks are set; write uses this as the mask count.
     */
    public final short getMaskCount() {
        return (short) (this.masks != null ? this.masks.length : 0);
    }

    @Override
    public final void write(PixelStreamWrapper buf, int option) {
        int i;
        this.writeHeader(buf);
        buf.writeBytes(ByteUtils.shortToBytes(this.version));
        double[] values = this.channelValues;

        // Exactly six doubles are written as 48 bytes. A null array or any other length writes
        // 0x30 zero bytes instead, so this section is always 48 bytes long.
        if (values != null && values.length == 6) {
            for (double value : values) {
                buf.writeBytes(ByteUtils.doubleToBytes(value));
            }
        } else {
            buf.writeBytes(new byte[0x30]);
        }

        buf.writeBytes(ByteUtils.shortToBytes(this.colorSpace));
        short layerCount = 0;

        // A null layer array writes a count of zero and no items.
        if (this.layers != null) {
            layerCount = (short) this.layers.length;
        }

        buf.writeBytes(ByteUtils.shortToBytes(layerCount));
        RecordHeader[] layerItems = this.layers;

        for (i = 0; i < layerCount; ++i) {
            layerItems[i].writeTo(buf);
        }

        short channelTotal = this.channelCount();
        buf.writeBytes(ByteUtils.shortToBytes(channelTotal));
        DescriptorRecord[] channelItems = this.channels;

        for (i = 0; i < channelTotal; ++i) {
            channelItems[i].write(buf);
        }

        buf.writeBytes(ByteUtils.shortToBytes(this.blendValue));
        buf.writeBytes(ByteUtils.intToBytes(this.auxValue));
        buf.writeBytes(ByteUtils.intToBytes(this.auxId));
        buf.writeBytes(ByteUtils.intToBytes(this.extraInfo));
        buf.writeBytes(ByteUtils.intToBytes(this.dataSize));
        buf.writeBytes(ByteUtils.intToBytes(this.layerIndex));
        buf.writeBytes(ByteUtils.intToBytes(this.flags));

        short maskCount = this.getMaskCount();
        buf.writeBytes(ByteUtils.shortToBytes(maskCount));
        // Four zero bytes sit between the mask count and the masks themselves.
        buf.writeBytes(new byte[4]);
        CharValue[] maskItems = this.masks;

        for (i = 0; i < maskCount; ++i) {
            maskItems[i].writeTo(buf);
        }

        // Depth, clipping, opacity and flag bits are stored into fixed positions of the trailing data.
        byte[] data = this.channelData;
        // Each short keeps only its low byte, written twice in a row. For example, depth 0x0102
        // puts 0x02 at both 25 and 26.
        short depthValue = this.depth;
        data[25] = (byte) ((depthValue));
        data[26] = (byte) ((depthValue));
        short clippingValue = this.clipping;
        data[27] = (byte) ((clippingValue));
        data[28] = (byte) ((clippingValue));
        short opacityValue = this.opacity;
        data[29] = (byte) ((opacityValue));
        data[30] = (byte) ((opacityValue));
        short flagValue = this.flagBits;
        data[31] = (byte) ((flagValue));
        data[32] = (byte) ((flagValue));
        // Bytes 0 and 1 are cleared, and the same four low bytes are mirrored again at positions 2
        // to 9.
        data[0] = 0;
        data[1] = 0;
        data[2] = (byte) ((depthValue));
        data[3] = (byte) ((depthValue));
        data[4] = (byte) ((clippingValue));
        data[5] = (byte) ((clippingValue));
        data[6] = (byte) ((opacityValue));
        data[7] = (byte) ((opacityValue));
        data[8] = (byte) ((flagValue));
        data[9] = (byte) ((flagValue));

        buf.writeBytes(data);
    }

    public final void setMasks(CharValue[] masks) {
        this.masks = masks;
    }

    public final void setDataSize(int value) {
        this.dataSize = value;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final void setDepth(short depth) {
        this.depth = depth;
    }

    public final void setFlags(int value) {
        this.flags = value;
    }

    public final void setBlendValue(short value) {
        this.blendValue = value;
    }

    public final void setChannels(DescriptorRecord[] value) {
        this.channels = value;
    }

    public final void setBounds(double[] value) {
        this.channelValues = value;
    }

    public final void setChannelData(byte[] value) {
        this.channelData = value;
    }

    public final void setAuxId(int value) {
        this.auxId = value;
    }

    public final void setVersion(short value) {
        this.version = value;
    }

    public final DescriptorRecord[] getChannels() {
        return this.channels;
    }

    @Override
    public final int getDataLength() {
        // 54 is 2 for version, 48 for the doubles, 2 for color space and 2 for the layer count.
        // Unlike write, this method reads layers, masks and channelData directly, so all three
        // must be set first.
        int length = 54;

        for (int i = 0; i < this.layers.length; ++i) {
            length += this.layers[i].getSize();
        }

        // Each channel counts 26 bytes, plus 2 for the count, so 3 channels add 80.
        int ret = length + (this.channelCount() * 26 + 2);

        ret += 28;
        // Counts 4 bytes per mask plus 4 more, so 2 masks add 12.
        ret += this.masks.length * 4 + 4;
        ret += this.channelData.length;

        return ret;
    }

    public final void setLayerIndex(int value) {
        this.layerIndex = value;
    }

    public final void setAuxValue(int value) {
        this.auxValue = value;
    }

    public final void setLayerItems(RecordHeader[] value) {
        this.layers = value;
    }

    public final void setColorSpace(short colorSpace) {
        this.colorSpace = colorSpace;
    }

    public final RecordHeader[] getLayerItems() {
        return this.layers;
    }

    public final short getClipping() {
        return this.clipping;
    }

    public final double[] getBounds() {
        return this.channelValues;
    }

    @Override
    public final int getId() {
        return 1954108264;
    }

    public final void setExtraInfo(int value) {
        this.extraInfo = value;
    }

    public final CharValue[] getMasks() {
        return this.masks;
    }

    public final short getBlendValue() {
        return this.opacity;
    }

    public final void setOpacity(short value) {
        this.opacity = value;
    }

    public final void setClipping(short value) {
        this.clipping = value;
    }

    public final short getFlags() {
        return this.flagBits;
    }

    public final void setFlagBits(short value) {
        this.flagBits = value;
    }
}
