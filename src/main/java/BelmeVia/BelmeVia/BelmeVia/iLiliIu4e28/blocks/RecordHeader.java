package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.imaging.core.PixelStreamWrapper;

public final class RecordHeader {
    private String name;
    private short type;
    private String path;
    private String label;
    private int sequence;
    private int offset;
    private int length;

    private short flags;

    public RecordHeader() {
    }

    /**
     * Streams this object to a stream.
     *
     * @param stream Stream.
     */
    public final void writeTo(final PixelStreamWrapper stream) {
        // Checked before anything is written so a null stream leaves no partial record.
        if (stream == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // Field order here is the on-disk layout and must match getSize: type, sequence, three
        // Pascal strings, flags, length, offset.
        stream.writeBytes(ByteUtils.shortToBytes(type));
        stream.writeBytes(ByteUtils.intToBytes(sequence));

        PsdIo.writePascalString(stream, name);
        PsdIo.writePascalString(stream, path);
        PsdIo.writePascalString(stream, label);

        stream.writeBytes(ByteUtils.shortToBytes(flags));
        stream.writeBytes(ByteUtils.intToBytes(length));
        stream.writeBytes(ByteUtils.intToBytes(offset));
    }

    /**
     * Sets the sequence number.
     *
     * @param value The sequence number.
     */
    public final void setSequence(int value) {
        sequence = value;
    }

    /**
     * Sets the file path.
     *
     * @param value The file path.
     */
    public final void setPath(String value) {
        path = value;
    }

    public final String getName() {
        return name;
    }

    /**
     * Sets the file label.
     *
     * @param value The file label.
     */
    public final void setLabel(String value) {
        label = value;
    }

    /**
     * Sets the offset.
     *
     * @param value The offset.
     */
    public final void setOffset(int value) {
        offset = value;
    }

    /**
     * Gets the total size in bytes.
     *
     * @return The total size in bytes.
     */
    public final int getSize() {
        // Six bytes for the 2-byte type and 4-byte sequence; ten for the 2-byte flags and the
        // 4-byte length and offset.
        return 6 // type, sequence
                + PsdIo.pascalLength(name)
                + PsdIo.pascalLength(path)
                + PsdIo.pascalLength(label)
                + 10; // flags, length, offset
    }

    public final void setLength(int value) {
        this.length = value;
    }

    public final void setFlags(short value) {
        this.flags = value;
    }

    public final void setName(String value) {
        this.name = value;
    }

    public final void setType(short value) {
        this.type = value;
    }
}
