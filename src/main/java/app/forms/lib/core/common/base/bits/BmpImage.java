/*
 * Reads, validates, edits and writes the header part of a bitmap image: a 14-byte file header held
 * in a BitRange and an info header held in a TableDescriptor or one of its subtypes, chosen by
 * header size. readImage parses a stream into both headers, and validateHeaders checks them
 * against each other. read and canRead hand the result back either as fields or as a yes/no
 * answer. Setters that change width, height, bit count or data offset set the dirty flag, and
 * getFileSize and write call recalculateSizes first so the stored image length and file size
 * match. Only headers are handled; write emits the file header and then the info header, starting
 * at stream offset 0.
 */
package app.forms.lib.core.common.base.bits;

import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.IndexException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.lib.core.media.color.icc.io.ByteWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.CodePoints;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class BmpImage {
    /**
     * File header fields. endBit holds the two-byte type code, byteStart the file size, startBit
     * and shift the two 16-bit words after it, and dataOffset the offset of the pixel data. Its
     * length is the extra header size recorded when a 14-byte array header was skipped.
     */
    private BitRange fileHeader;
    private app.sdk.core.imaging.header.TableDescriptor infoHeader;
    /**
     * Set when width, height, bit count or data offset change, and cleared by recalculateSizes,
     * which getFileSize and write run while it is set.
     */
    private boolean dirty;

    public BmpImage() {
        fileHeader = new BitRange();
        infoHeader = app.sdk.core.imaging.header.TableDescriptor.create();
    }

    /**
     * Copies the five file header fields one by one into a new BitRange, then copies the info
     * header values through their setters, along with the dirty flag.
     */
    public BmpImage(BmpImage other) { {
            this.fileHeader = new BitRange();
        }
        fileHeader.dataOffset = other.fileHeader.dataOffset;
        fileHeader.byteStart = other.fileHeader.byteStart;
        fileHeader.startBit = other.fileHeader.startBit;
        fileHeader.shift = other.fileHeader.shift;
        fileHeader.endBit = other.fileHeader.endBit;
        if ((infoHeader = other.infoHeader) == null) {
            infoHeader = app.sdk.core.imaging.header.TableDescriptor.create();
        }
        infoHeader.setChecksum(other.infoHeader.getChecksum());
        this.infoHeader.setBase(other.infoHeader.getBase());
        this.infoHeader.setOffset(other.infoHeader.getOffset());
        this.infoHeader.setHeight(other.infoHeader.getHeight());
        this.infoHeader.setLength(other.infoHeader.getLength());
        this.infoHeader.setPlanes(other.infoHeader.getPlanes());
        this.infoHeader.setWidth(other.infoHeader.getWidth());
        this.infoHeader.setCount(other.infoHeader.getCount());
        this.infoHeader.setTableFlags(other.infoHeader.getTableFlags());
        this.infoHeader.setBitCount(other.infoHeader.getBitCount());
        this.infoHeader.setHeaderSize(other.infoHeader.getHeaderSize());
        this.dirty = other.dirty;
    }

    /**
     * Picks the info header type from the given header's size: 40 or a null header gives the
     * default TableDescriptor, 108 a PrimaryHeader and 124 an ExtendedHeader. Any other size
     * leaves infoHeader null until initialize creates one. Only the size is read from header; none
     * of its other values are copied.
     */
    public BmpImage(app.sdk.core.imaging.header.TableDescriptor header) { 
        fileHeader = new BitRange();
        if (header == null || (header.getHeaderSize() & 0xFFFFFFFFL) == 40) {
            infoHeader = app.sdk.core.imaging.header.TableDescriptor.create();
        }
        else if ((header.getHeaderSize() & 0xFFFFFFFFL) == 108) {
            infoHeader = app.sdk.core.imaging.header.PrimaryHeader.createEmpty();
        }
        else if ((header.getHeaderSize() & 0xFFFFFFFFL) == 124) {
            infoHeader = new app.sdk.core.imaging.header.ExtendedHeader();
        }
    }

    /**
     * Rewinds the stream and parses in silent mode, where readImage returns null instead of
     * throwing on short reads or failed validation. The stream is not moved back afterwards, so
     * its position is left wherever parsing stopped.
     */
    public static boolean canRead(PixelStreamWrapper stream) {
        stream.rewind();
        return readImage(stream, true) != null;
    }

    /**
     * Runs a fixed chain of checks that stops at the first failure: width, pixel-data offset
     * alignment, file size against data offset, type code, raw data length, then header size. With
     * silent false each failure throws IndexException with a message; with silent true the method
     * returns false. The first step may modify the info header in place.
     */
    private static boolean validateHeaders(BitRange fileHeader, app.sdk.core.imaging.header.TableDescriptor infoHeader, boolean silent) {
        boolean result;
        // A 40-byte header whose compression value (the field getCompression reads) is 3, and
        // whose three entries equal these exact values, has its compression reset to 0 before any
        // check runs.
        if (infoHeader.getOffset() == 3 && infoHeader.getHeaderSize() == 40) {
            int[] entries = infoHeader.getEntries();
            if (entries[0] == 0xFFFF0000 && entries[1] == 0xFF00FF00 && entries[2] == 0xFF0000FF) {
                infoHeader.setOffset(0L);
            }
        }
        boolean isOS2;
        result = true;
        // Header sizes 12, 64 and 16 are exempt from the file-size check below.
        isOS2 = ((infoHeader.getHeaderSize() & 0xFFFFFFFFL) == 12) || ((infoHeader.getHeaderSize() & 0xFFFFFFFFL) == 64) || 
                ((infoHeader.getHeaderSize() & 0xFFFFFFFFL) == 16);
        if (infoHeader.getWidth() < 0) {
            if (!silent) {
                throw new IndexException("The width should be positive.");
            }
            result = false;
        } else {
            if (result) {
                // Counts the bytes between the end of both headers and the pixel data: dataOffset
                // minus 14, minus the skipped array header length, minus the info header size. For
                // example 1078 - (14 + 0 + 40) = 1024 passes, while a negative gap or one that is
                // not a multiple of 4 fails.
                int pixelDataSize = (int)fileHeader.dataOffset -
                        (int)((long)14 + fileHeader.getLength() + (infoHeader.getHeaderSize() & 0xFFFFFFFFL));
                if (pixelDataSize % 4 != 0 || pixelDataSize < 0) {
                    if (!silent) {
                        long dataSize = (fileHeader.dataOffset & 0xFFFFFFFFL) - 14;
                        dataSize = (dataSize & 0xFFFFFFFFL);
                        dataSize += (40 & 0xFFFFFFFFL);
                        throw new IndexException(StringUtils2.format("The bitmap bits offset value is invalid. The " +
                                        "difference is {0} bytes, " +
                                        "and should be divisible by 4",
                                dataSize));
                    }
                    result = false;
                }
                if (result) {
                    // The file size in byteStart must be at least dataOffset, compared as unsigned
                    // 32-bit values.
                    if (!isOS2 && (fileHeader.byteStart & 0xFFFFFFFFL) < (fileHeader.dataOffset & 0xFFFFFFFFL)) {
                        if (!silent) {
                            throw new IndexException(StringUtils2.format("The bitmap file size value is less than " +
                                            "bitmap bits offset value. The read bitmap file size " +
                                            "value is {0} bytes, " +
                                            "read bits offset value is {1} bytes.",
                                    fileHeader.byteStart,
                                    fileHeader.dataOffset));
                        }
                        result = false;
                    }
                    if (result) {
                        // Only the low 16 bits of the type code are compared, against the six
                        // values listed by name in the message below.
                        if ((fileHeader.endBit & 0xFFFF) != 19778 &&
                                (fileHeader.endBit & 0xFFFF) != 16706 &&
                                (fileHeader.endBit & 0xFFFF) != 18755 &&
                                (fileHeader.endBit & 0xFFFF) != 20547 &&
                                (fileHeader.endBit & 0xFFFF) != 17225 &&
                                (fileHeader.endBit & 0xFFFF) != 21584) {
                            if (!silent) {
                                TextBuilder stringBuilder = new TextBuilder();
                                stringBuilder.appendString(StringUtils2.format("The bitmap type is invalid. " +
                                                "The read value is {0}. The supported values are: ",
                                        fileHeader.endBit));

                                stringBuilder.appendString(StringUtils2.format("Bitmap = {0} in decimal or 0x{0:X} in hex,",
                                        19778));

                                stringBuilder.appendString(StringUtils2.format("Bitmap Array = {0} in decimal or 0x{0:X} in hex,",
                                        16706));

                                stringBuilder.appendString(StringUtils2.format("Color Icon = {0} in decimal or 0x{0:X} in hex,",
                                        18755));

                                stringBuilder.appendString(StringUtils2.format("Color Pointer = {0} in decimal or 0x{0:X} in hex,",
                                        20547));

                                stringBuilder.appendString(StringUtils2.format("Icon = {0} in decimal or 0x{0:X} in hex,",
                                        17225));

                                stringBuilder.appendString(StringUtils2.format("Pointer = {0} in decimal or 0x{0:X} in hex.",
                                        21584));

                                throw new IndexException(stringBuilder.toString());
                            }
                            result = false;
                        } else {
                            if (result) {
                                // A zero stored length skips this check. Otherwise the expected
                                // size is stride times absolute height, and a mismatch is still
                                // accepted when the stored length is a multiple of 4, or when
                                // rounding it down to one matches. For width 3 at 24 bits and
                                // height 2 the expected size is 24: a stored 26 rounds down to 24
                                // and passes, while 22 rounds to 20 and fails.
                                if ((infoHeader.getLength() & 0xFFFFFFFFL) > 0) {
                                    if (computeStride(infoHeader) *
                                            MathUtils.absInt(infoHeader.getHeight()) != (infoHeader.getLength() & 0xFFFFFFFFL)) {
                                        if ((infoHeader.getLength() & 0xFFFFFFFFL) % 4 == 0)
                                            result = true;
                                        else {
                                            long size = (infoHeader.getLength() & 0xFFFFFFFFL);
                                            size -= (((infoHeader.getLength() & 0xFFFFFFFFL) % 4) & 0xFFFFFFFFL);
                                            size = (size & 0xFFFFFFFFL);
                                            if (computeStride(infoHeader) *
                                                    MathUtils.absInt(infoHeader.getHeight()) ==
                                                    (size & 0xFFFFFFFFL))
                                                result = true;
                                            else {
                                                if (!silent) {
                                                    throw new IndexException(StringUtils2.format("The estimated and read bitmap raw data size are different. " +
                                                                    "The estimated value is {0} bytes, " +
                                                                    "the read value is {1} bytes.",
                                                            computeStride(infoHeader) *
                                                                    MathUtils.absInt(infoHeader.getHeight()),
                                                            infoHeader.getLength()));
                                                }
                                                result = false;
                                            }
                                        }
                                    }
                                }
                            }
                            if (result) {
                                // Six header sizes are accepted, although the message names only
                                // 40 as expected.
                                if ((infoHeader.getHeaderSize() & 0xFFFFFFFFL) != 40 &&
                                        (infoHeader.getHeaderSize() & 0xFFFFFFFFL) != 108 &&
                                        (infoHeader.getHeaderSize() & 0xFFFFFFFFL) != 124 &&
                                        (infoHeader.getHeaderSize() & 0xFFFFFFFFL) != 12 &&
                                        (infoHeader.getHeaderSize() & 0xFFFFFFFFL) != 64 &&
                                        (infoHeader.getHeaderSize() & 0xFFFFFFFFL) != 16) {
                                    if (!silent) {
                                        throw new IndexException(StringUtils2.format("The bitmap header size is invalid. " +
                                                        "Expected value equal to {0} bytes " +
                                                        "but read value equal to {1} bytes.",
                                                40, infoHeader.getHeaderSize()));
                                    }
                                    result = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Gives the row size in bytes, padded to a multiple of 4 by rounding bits per row up to whole
     * 32-bit words. Width 3 at 24 bits gives (72 + 31) / 32 = 3 words, so 12 bytes, and width 1 at
     * 1 bit gives 4 bytes. Only the low 16 bits of the bit count are used.
     */
    private static int computeStride(app.sdk.core.imaging.header.TableDescriptor infoHeader) {
        return ((infoHeader.getWidth() * (infoHeader.getBitCount() & 0xFFFF) + 31) / 32) * 4;
    }

    /**
     * Derives image length and file size from the current width, height, bit count and data
     * offset. The product is made non-negative so a negative height yields the same size: stride
     * 12 and height -2 give 24 bytes, and with data offset 54 a file size of 78.
     */
    private void recalculateSizes() {
        int stride = getStride();
        int height = getHeight();
        int imageSize = stride * height;
        imageSize = MathUtils.absInt(imageSize);
        fileHeader.byteStart = (getDataOffset() & 0xFFFFFFFFL) + (imageSize & 0xFFFFFFFFL);
        fileHeader.byteStart = (fileHeader.byteStart & 0xFFFFFFFFL);
        this.infoHeader.setLength(imageSize & 0xFFFFFFFFL);
        dirty = false;
    }

    /**
     * Parses both headers from the current stream position and returns a Snapshot holding them. It
     * returns null in silent mode when a read falls short or validation fails.
     */
    private static Snapshot readImage(PixelStreamWrapper stream, boolean silent) {
        app.sdk.core.imaging.header.TableDescriptor infoHeader;
        byte[] buffer;
        int amount;
        BitRange fileHeader = new BitRange();
        // Stays true while every read so far returned the expected byte count; each later stage
        // runs only while it holds.
        boolean endReached = true;
        buffer = new byte[2];
        amount = stream.read(buffer);
        if (amount != 2) {
            if (!silent) {
                throw new IndexException(StringUtils2.format("Cannot deserialize structure from stream. There is not " +
                                "enough bytes to read from. Expected: {0} " +
                                "bytes but loaded: {1} bytes",
                        14, amount));
            }
            endReached = false;
        }

        if (endReached) {
            long fileType =
                    (long) 0xFFFF &
                            ByteConverter.readUnsignedShort(buffer, 0);
            // A leading 16706 type code, which the messages below call Bitmap Array, means the two
            // bytes just read plus 12 more are passed over. That length is recorded so
            // validateHeaders subtracts it from the data offset. Any other value is pushed back by
            // seeking 2 bytes, so the file header is read from its start.
            if ((fileType & 0xFFFF) ==
                    (long) 16706) {
                // Skip the 14-byte bitmap array header
                stream.seekToOffset(stream.getPosition() + 12);
                fileHeader.setLength(14);
            } else {
                stream.seekToOffset(stream.getPosition() - 2);
            }

            buffer = new byte[14];
            amount = stream.read(buffer);
            if (amount != 14) {
                if (!silent) {
                    throw new IndexException(StringUtils2.format("Cannot deserialize structure from stream. There is not " +
                                    "enough bytes to read from. Expected: {0} bytes " +
                                    "but loaded: {1} bytes",
                            14, amount));
                }
                endReached = false;
            }

            if (endReached) {
                // Field offsets within the 14 bytes: type at 0, file size at 2, two 16-bit words
                // at 6 and 8, data offset at 10.
                fileHeader.endBit = ByteConverter.readUnsignedShort(buffer, 0);
                fileHeader.byteStart = ByteConverter.readUnsignedInt(buffer, 2);
                fileHeader.startBit = ByteConverter.readUnsignedShort(buffer, 6);
                fileHeader.shift = ByteConverter.readUnsignedShort(buffer, 8);
                fileHeader.dataOffset = ByteConverter.readUnsignedInt(buffer, 10);

                // The first four bytes of the info header give its size. They are peeked and the
                // stream is sent back, so the whole header, size field included, lands in the
                // buffer.
                long headerSizePosition = stream.getPosition();
                byte[] headerSizeBytes = new byte[4];
                stream.read(headerSizeBytes);
                long headerSize = ByteConverter.readUnsignedInt(headerSizeBytes, 0);
                stream.seekToOffset(headerSizePosition);
                // Unknown sizes get a 40-byte buffer, while the check below still compares the
                // byte count against the stored size.
                switch ((int) headerSize) {
                    case 12: {
                        buffer = new byte[12];
                        break;
                    }
                    case 64: {
                        buffer = new byte[64];
                        break;
                    }
                    case 16: {
                        buffer = new byte[16];
                        break;
                    }
                    case 108: {
                        buffer = new byte[108];
                        break;
                    }
                    case 124: {
                        buffer = new byte[124];
                        break;
                    }
                    default: {
                        buffer = new byte[40];
                        break;
                    }
                }
                amount = stream.read(buffer);
                if (amount != (headerSize & 0xFFFFFFFFL)) {
                    if (!silent) {
                        throw new IndexException(StringUtils2.format("Cannot deserialize structure from stream. There is not " +
                                        "enough bytes to read from. Expected: {0} " +
                                        "bytes but loaded: {1} bytes",
                                40, amount));
                    }
                    endReached = false;
                }

                if (endReached) {
                    // Sizes 16 and 64 share one parser, and 108 and 124 get their own subtypes.
                    // Size 12 and the default both use TableDescriptor.parse, but only the default
                    // case then reads entries from the stream.
                    switch ((int) headerSize) {
                        case 16: {
                            infoHeader = app.sdk.core.imaging.header.IndexHeader.parseIndexHeader(buffer);
                            break;
                        }
                        case 64: {
                            infoHeader = app.sdk.core.imaging.header.IndexHeader.parseIndexHeader(buffer);
                            break;
                        }
                        case 12: {
                            infoHeader = app.sdk.core.imaging.header.TableDescriptor.parse(buffer);
                            break;
                        }
                        case 108: {
                            infoHeader = app.sdk.core.imaging.header.PrimaryHeader.parsePrimaryHeader(buffer);
                            break;
                        }
                        case 124: {
                            infoHeader = new app.sdk.core.imaging.header.ExtendedHeader(buffer);
                            break;
                        }
                        default: {
                            infoHeader = app.sdk.core.imaging.header.TableDescriptor.parse(buffer);
                            // readEntries receives the file header in a one-element array, which
                            // lets it replace the BitRange; the possibly new object is read back
                            // from slot 0.
                            BitRange[] fileHeaders = {fileHeader};
                            app.sdk.core.imaging.header.TableDescriptor.readEntries(infoHeader,
                                    fileHeaders, stream);
                            fileHeader = fileHeaders[0];
                            break;
                        }
                    }

                    // Validation runs on both headers before they are packed into the Snapshot, so
                    // a failed check never produces one.
                    if (validateHeaders(fileHeader, infoHeader, silent)) {
                        Snapshot snapshot =
                                new Snapshot((byte) 0);
                        snapshot.applyTo(fileHeader);
                        snapshot.setTarget(infoHeader);
                        return snapshot;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Compares only the low 16 bits, so a value differing only above bit 15 neither updates the
     * header nor marks it dirty.
     */
    public void setBitCount(int bitCount) {
        if ((infoHeader.getBitCount() & 0xFFFF) != (bitCount & 0xFFFF)){
            infoHeader.setBitCount(bitCount);
            dirty = true;
        }
    }

    /**
     * Refreshes the size fields lazily before returning byteStart, so the result reflects the
     * latest width, height, bit count and data offset.
     */
    public long getFileSize() {
        if (dirty) {
            recalculateSizes();
        }
        return fileHeader.byteStart;
    }

    /**
     * Always marks the sizes stale, even when the value is unchanged, since the file size is
     * derived from it.
     */
    public void setDataOffset(long value) {
        fileHeader.dataOffset = value;
        dirty = true;
    }

    public BitRange getFileHeader() {
        return fileHeader;
    }

    /**
     * Reads three channel masks and reports whether they are exactly 0xF800, 0x7E0 and 0x1F, that
     * is 5, 6 and 5 contiguous bits from the top. Only compression values 3 and 6 are considered.
     * A PrimaryHeader supplies the masks through its section getters, and any other header through
     * its first three entries.
     */
    public boolean hasRgb565Masks() {
        if ((infoHeader.getOffset() & 0xFFFFFFFFL) ==
                (long)3 || (infoHeader.getOffset() &
                0xFFFFFFFFL) == (long)6) {
            app.sdk.core.imaging.header.PrimaryHeader header =
                    Conversions.castNullable(infoHeader, app.sdk.core.imaging.header.PrimaryHeader.class);

            int red, green, blue;
            if (header != null) {
                red = header.getSectionOffset();
                green = header.getSectionSize();
                blue = header.getSectionCount();
            } else {
                int[] entries = infoHeader.getEntries();
                red = entries[0];
                green = entries[1];
                blue = entries[2];
            }

            return red == 0xF800 && green == 0x7E0 && blue == 0x1F;
        }
        return false;
    }

    /**
     * Sets the type code that validateHeaders checks against its six accepted values; it does not
     * mark sizes stale.
     */
    public void setFileType(int bfType) {
        fileHeader.endBit = bfType;
    }

    /**
     * Marks sizes stale only when the width actually changes; setHeight follows the same rule.
     */
    public void setWidth(int width) {
        if (infoHeader.getWidth() != width) {
            infoHeader.setWidth(width);
            dirty = true;
        }
    }

    /**
     * A 16-bit count picks the 565 format only when hasRgb565Masks matches, and 555 otherwise.
     * Counts other than the seven listed throw NotSupportedException.
     */
    public PixelFormat getPixelFormat() {
        switch (getBitCount()) {
            case 1:
                return PixelFormat.getIndexed1();
            case 2:
                return PixelFormat.getIndexed2();
            case 4:
                return PixelFormat.getIndexed4();
            case 8:
                return PixelFormat.getIndexed8();
            case 16:
                return hasRgb565Masks() ? PixelFormat.getRgb16_565() : PixelFormat.getRgb16_555();
            case 24:
                return PixelFormat.getRgb24();
            case 32:
                return PixelFormat.getRgb32();
            default:
                throw new NotSupportedException(StringUtils2.concatAll("The ",
                        CodePoints.formatCodePoint(getBitCount()), " is not supported."));
        }
    }

    public int getBitCount() {
        return infoHeader.getBitCount();
    }

    public int getHeight() {
        return infoHeader.getHeight();
    }

    /**
     * Writes the same header field that getCompression reads, not the one getImageSize returns.
     */
    public void setImageSize(long value) {
        infoHeader.setOffset(value);
    }

    /**
     * Reads from offset 0 in non-silent mode, so any failure throws before the Snapshot is used.
     * The parsed file header is copied into the existing BitRange, while the info header object is
     * replaced; dirty keeps its previous value.
     */
    public void read(PixelStreamWrapper stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        stream.seekToOffset(0);
        Snapshot snapshot = readImage(stream, false);
        snapshot.getBuffer().copyTo(fileHeader);
        infoHeader = snapshot.getTarget();
    }

    /**
     * Only two combinations count: compression 2 with 4 bits per pixel, or compression 1 with 8.
     */
    public boolean isRleCompressed() {
        return (getCompression() == (long)2 && (getBitCount() & 0xFFFF) == 4) ||
                (getCompression() == (long)1 && (getBitCount() & 0xFFFF) == 8);
    }

    public int getWidth() {
        return infoHeader.getWidth();
    }

    /**
     * Stores into the same field that getImageSize returns.
     */
    public void setImportantColors(long value) {
        infoHeader.setBase(value);
    }

    /**
     * Brings the sizes up to date, then validates non-silently against a copy of the file header,
     * so an invalid pair throws before anything is written. The file header is then written field
     * by field in the order readImage parses it, followed by the info header.
     */
    public void write(PixelStreamWrapper stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (dirty) {
            recalculateSizes();
        }
        validateHeaders(this.fileHeader.copy(), infoHeader, false);
        synchronized (stream.clone()) {
            stream.seekToOffset(0);
            ByteWriter writer = new ByteWriter(stream);
            writer.writeUInt16(fileHeader.endBit);
            writer.writeUInt32(fileHeader.byteStart);
            writer.writeUInt16(fileHeader.startBit);
            writer.writeUInt16(fileHeader.shift);
            writer.writeUInt32(fileHeader.dataOffset);
            app.sdk.core.imaging.header.TableDescriptor.write(stream, infoHeader);
        }
    }

    public int getStride() {
        return computeStride(infoHeader);
    }

    public app.sdk.core.imaging.header.TableDescriptor getInfoHeader() {
        return infoHeader;
    }

    public void setYPixelsPerMeter(int value) {
        infoHeader.setTableFlags(value);
    }

    public void setHeight(int height) { 
        if (infoHeader.getHeight() != height) {
            infoHeader.setHeight(height);
            dirty = true;
        }
    }

    public void setColorsUsed(long colorsUsed) {
        infoHeader.setChecksum(colorsUsed);
    }

    public long getImageSize() {
        return infoHeader.getBase();
    }

    /**
     * Resets to a blank 32-bit image of 0 by 0 pixels with type 19778 and data offset 54. That
     * offset is 14 + 40 with no colour table, so pixelDataSize in validateHeaders comes out as 0.
     * The final recalculateSizes gives stride 0, image length 0 and file size 54, and clears
     * dirty.
     */
    public void initialize() {
        if (infoHeader == null) {
            infoHeader = app.sdk.core.imaging.header.TableDescriptor.create();
        } 
        this.setFileType(19778);
        fileHeader.dataOffset = 54;
        infoHeader.setWidth(0);
        infoHeader.setHeight(0);
        infoHeader.setBitCount(32);
        // Through setImageSize this clears the compression value.
        this.setImageSize(0L);
        // These zeros are overwritten just below by the pixels-per-meter values.
        infoHeader.setCount(0);
        infoHeader.setTableFlags(0);
        infoHeader.setChecksum(0L);
        infoHeader.setBase(0L);
        infoHeader.setPlanes(1);
        // 96 DPI expressed in pixels per meter
        infoHeader.setCount(Conversions.doubleToInt(MathUtils.roundHalfEven(3779.527559055118)));
        infoHeader.setTableFlags(Conversions.doubleToInt(
                MathUtils.roundHalfEven(3779.527559055118)));
        recalculateSizes();
    }

    public long getDataOffset() {
        return fileHeader.dataOffset;
    }

    /**
     * Masked so the compression value reads as an unsigned 32-bit number.
     */
    public long getCompression() {
        return infoHeader.getOffset() & 0xFFFFFFFFL;
    }

    public void setXPixelsPerMeter(int value) {
        infoHeader.setCount(value);
    }
}
