/*
 * Parses and rewrites a pattern resource. It has a 16-byte fixed header (total size, data size,
 * color mode, width, height), a NUL-terminated Unicode name, a Pascal description, and pattern
 * bytes handed to BlockDecoder for pixel access. The byte-array constructor reads these in that
 * order, and write emits them in the same order, then four zero bytes and alignment padding.
 * getDataLength reports computeSize aligned the same way. An instance built with no data, or from
 * an empty array, is flagged empty and writes only its header.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.imaging.internal.runtime.helpers.BlockDecoder;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.PsdResource;

/**
 * Contains PattResource data.
 */
public class PattResource extends PsdResource {

    private String name;
    private int totalSize;

    private int dataSize;
    private short colorMode;
    private short width;
    private short height;
    private BlockDecoder pattern;
    private String description;
    /**
     * When true, write stops after the header and getDataLength returns 0. pattern is set only by
     * parsing a non-empty array, so getPixels needs a non-empty instance.
     */
    private boolean empty;

    public PattResource() {
        empty = true;
    }

    public PattResource(byte[] data) {
        if (data.length == 0) {
            empty = true;
            return;
        }
        // total size 4
        totalSize = ByteUtils.readInt(data, 0);

        // data size 4
        dataSize = ByteUtils.readInt(data, 4);

        // color mode 4
        // (must be 3)
        colorMode = (short) ByteUtils.readInt(data, 8);
        // The 4-byte value is narrowed to short before this check, and only mode 3 is accepted;
        // anything else aborts parsing.
        if (colorMode != 3) {
            throw new ManagedException("Unsupported color mode for PattResource.");
        }

        // width 2
        width = ByteUtils.readShort(data, 12);

        // height 2
        height = ByteUtils.readShort(data, 14);

        // The variable-length fields start right after the 16 fixed bytes.
        int ofs = 16;

        // name
        setName(PsdIo.decodeUnicodeAt(data, ofs));
        // The name has its trailing NULs stripped by setName before its length is measured, so the
        // terminator is appended again, as write does.
        ofs += PsdIo.unicodeLength(StringUtils2.appendChar(name, '\0'));

        // description
        setDescription(PsdIo.readShortString(data, ofs));
        int descriptionLength = PsdIo.pascalLength(description);
        // The description advances ofs by its Pascal length rounded up to even: a length of 5
        // moves 6 bytes, a length of 4 moves 4.
        ofs += descriptionLength + descriptionLength % 2;

        // load pattern
        int patternDataSize = totalSize - ofs;
        // totalSize is measured from the start of data. Example: totalSize 100 with ofs 40 copies
        // 60 bytes from index 40 and needs at least 100 bytes in data; a negative span or one past
        // the array end is rejected before copying.
        if (patternDataSize < 0 || ofs < 0 || ofs > data.length || patternDataSize > data.length - ofs) {
            throw new ManagedException("Invalid pattern data size for PattResource.");
        }
        byte[] patternData = new byte[patternDataSize];
        System.arraycopy(data, ofs, patternData, 0, patternDataSize);

        pattern = new BlockDecoder(patternData);
    }

    /**
     * Sums the 16 fixed bytes, the name with its terminator, the description, the raw pattern
     * bytes and the 4 zero bytes that write appends.
     */
    private int computeSize() {
        return 16
                + PsdIo.unicodeLength(StringUtils2.appendChar(this.name, '\0'))
                + PsdIo.pascalLength(this.description)
                + pattern.getRawLength()
                + 4;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final int getSignature() {
        return 0x3842494D;
    }

    @Override
    public final int getId() {
        return 1348564084;
    }

    public final short getWidth() {
        return width;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Sets the pattern name.
     *
     * @param value The new pattern name.
     */
    public final void setName(String value) {
        // Trailing NULs are stripped, so name never holds its terminator; parsing and writing add
        // one back.
        this.name = StringUtils2.trimEndChars(value, Character.MIN_VALUE);
    }

    @Override
    public final void write(PixelStreamWrapper stream, int sectionLength) {
        this.writeHeader(stream);
        if (empty)
            return;

        // Start of the payload, kept so padTo pads relative to it.
        long ofs = stream.getPosition();

        stream.writeBytes(ByteUtils.intToBytes(totalSize));
        stream.writeBytes(ByteUtils.intToBytes(dataSize));
        // colorMode is widened to int so it takes 4 bytes, as when parsed.
        stream.writeBytes(ByteUtils.intToBytes(colorMode));
        stream.writeBytes(ByteUtils.shortToBytes(width));
        stream.writeBytes(ByteUtils.shortToBytes(height));
        PsdIo.writeUnicodeWithLength(stream, StringUtils2.appendChar(this.name, '\0'));
        PsdIo.writePascalString(stream, this.description);
        stream.writeBytes(this.pattern.getRawBytes());
        stream.writeBytes(new byte[4]);

        Alignment.padTo(stream, ofs);
    }

    @Override
    public final int getDataLength() {
        // Alignment.align rounds the size as padTo does in write.
        return this.empty
                ? 0
                : Alignment.align(computeSize());
    }

    public final short getHeight() {
        return height;
    }

    /**
     * Sets the pattern description.
     *
     * @param value The new pattern description.
     */
    public final void setDescription(String value) {
        // Trailing NULs are removed as for the name.
        this.description = StringUtils2.trimEndChars(value, Character.MIN_VALUE);
    }

    public final int[] getPixels() {
        // Values come from the BlockDecoder built during parsing.
        return this.pattern.getValues();
    }
}
