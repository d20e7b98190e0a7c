/*
 * Reads and writes a fixed 100-byte hue resource. The layout is a version short, an enabled flag,
 * three active and three inactive shorts, then six 14-byte channel ranges. The byte-array
 * constructor checks the length and slices the buffer by fixed offsets, and write emits the same
 * fields in the same order before padding to alignment. The enabled flag decides whether the
 * first, second and third getters report the active or the inactive set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.core.exceptions.LoadException;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.runtime.system.core.convert.ByteStream;
import app.forms.imaging.core.PixelStreamWrapper;

public class HueResource extends RawDataBlock {
    private short version;
    private boolean enabled;
    private AngleRange[] channels;

    private short activeFirst;
    private short activeSecond;
    private short activeThird;
    private short inactiveFirst;
    private short inactiveSecond;
    private short inactiveThird;

    /**
     * The defaults are version 2, disabled, and six default channel objects; the six shorts keep
     * Java's default of 0, so each getter returns 0 here.
     */
    public HueResource() {
        this.setData(new byte[100]);
        this.version = 2;
        this.enabled = false;
        this.channels = new AngleRange[] {
            new DefaultSettings(this),
            new DefaultStrokeBlock(this),
            new AbstractRecordHandler(this),
            new AngleRangeLow(this),
            new AngleRangeHigh(this),
            new MetadataStream(this)
        };
    }

    public HueResource(byte[] data) {
        // Exactly 100 bytes are required: 16 header bytes plus 6 channels × 14 bytes = 84.
        if (data.length != 100) {
            throw new LoadException("Invalid Hue2 Resource data");
        }

        this.version = ByteUtils.readShort(data, 0);
        // The enabled flag comes from the 16-bit value at offsets 2–3, converted to a boolean.
        this.enabled = ByteStream.toBooleanFromInt16(ByteUtils.readShort(data, 2));

        this.activeFirst = ByteUtils.readShort(data, 4);
        this.activeSecond = ByteUtils.readShort(data, 6);
        this.activeThird = ByteUtils.readShort(data, 8);

        this.inactiveFirst = ByteUtils.readShort(data, 10);
        this.inactiveSecond = ByteUtils.readShort(data, 12);
        this.inactiveThird = ByteUtils.readShort(data, 14);

        this.channels = new AngleRange[6];
        for (int i = 0; i < 6; i++) {
            byte[] channelData = new byte[14];
            // Channel i starts at 16 + i*14; for i = 5 that is offset 86, so bytes 86–99 are the
            // last slice.
            System.arraycopy(data, 16 + i * 14, channelData, 0, 14);
            this.channels[i] = new AngleRange(channelData);
        }
    }

    @Override
    public final void write(PixelStreamWrapper stream, int descriptorVers) {
        writeHeader(stream); // Write block header
        long dataStartPos = stream.getPosition(); // Remember the start of the data section

        // Write fixed header values
        stream.writeBytes(ByteUtils.shortToBytes(this.version));
        // The flag is written as two bytes, the cast value and then a zero byte, so it fills the
        // same two-byte slot the parser reads at offset 2.
        stream.writeBytes(new byte[] { (byte) ByteStream.toInt16FromBoolean(this.enabled), (byte) 0 });

        // Write active and inactive values
        stream.writeBytes(ByteUtils.shortToBytes(this.activeFirst));
        stream.writeBytes(ByteUtils.shortToBytes(this.activeSecond));
        stream.writeBytes(ByteUtils.shortToBytes(this.activeThird));
        stream.writeBytes(ByteUtils.shortToBytes(this.inactiveFirst));
        stream.writeBytes(ByteUtils.shortToBytes(this.inactiveSecond));
        stream.writeBytes(ByteUtils.shortToBytes(this.inactiveThird));

        // Channels are written in array order, which is the order the parser filled them.
        for (AngleRange channel : this.channels) {
            channel.writeTo(stream);
        }

        Alignment.padTo(stream, dataStartPos); // Pad to alignment
    }

    @Override
    public final int getId() {
        return 0x68756532; // hue2
    }

    @Override
    public final int getDataLength() {
        // The size is constant and does not depend on the contents, so write must produce 100
        // bytes before padding for the two to agree.
        return Alignment.align(100); // Fixed size
    }

    public final short getFirst() {
        // The same enabled check is used by all three getters, so switching the flag swaps the
        // whole set at once.
        return enabled ? activeFirst : inactiveFirst;
    }

    public final short getSecond() {
        return enabled ? activeSecond : inactiveSecond;
    }

    public final short getThird() {
        return enabled ? activeThird : inactiveThird;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final AngleRange[] getChannels() {
        return this.channels;
    }
}
