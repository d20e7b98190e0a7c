package app.forms.core.imaging.internal.shared.gif;

import app.core.lib.engine.exceptions.PdfException;
import app.forms.imaging.formats.blocks.GifFrame;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Defines the GIF graphics header structure.
 *
 */
public class GifHeader {
    /* The GIF format signature is the first three bytes of the GIF header.*/
    private final byte[] signature;
    /*
     * The version is defined as the last three bytes of the GIF header.
     */
    private final byte[] version;
    private int width;
    private int height;
    private byte packedFlags;
    private byte backgroundIndex;
    private byte aspectRatio;
    private boolean dirty;

    public GifHeader(int width, int height, byte packedFlags, byte backgroundColorIndex, byte aspectRatio) {
        // These are the ASCII bytes for "GIF89a".
        this(new byte[]{71, 73, 70, 56, 57, 97}, width, height, packedFlags, backgroundColorIndex, aspectRatio);
    }

    public GifHeader(byte[] formatVersion, int width,
                     int height, byte packedFlags, byte backgroundColorIndex, byte aspectRatio) {
        //check if format version byte array parameter is null.
        if (formatVersion == null) {
            throw new ArgumentNullException("formatVersion");
        } else if (formatVersion.length != 6) {
            throw new ArgumentOutOfRangeException("formatVersion", "Expected exactly 6 bytes.");
        }

        //split the format bytes into signature and version.
        this.signature = new byte[3];
        this.version = new byte[3];

        // The first three bytes are the signature, and the last three are the version.
        System.arraycopy(formatVersion, 0, this.signature, 0, 3);
        System.arraycopy(formatVersion, 3, this.version, 0, 3);

        //save the header parameters.
        this.width = width;
        this.height = height;
        this.packedFlags = packedFlags;
        this.backgroundIndex = backgroundColorIndex;
        this.aspectRatio = aspectRatio;
    }

    /**
     * Creates the new packed flags for the brand new GIF definition with the specified GCT size
     * and GCT flag.
     *
     * @param gctSize         The size of the GCT table.
     * @param hasGlobalTable  The flag that indicates whether the
     *                        colour table is used.
     * @param sort            The flag which indicates whether the table is sorted.
     * @param colorResolution The indicator of the color resolution.
     * @return The packed flags for the specified parameters.
     */
    public static byte packFlags(int gctSize, boolean hasGlobalTable, boolean sort,
                                 byte colorResolution) {
        byte packThree = 0;
        // This gives floor(log2(gctSize)) - 1, the three-bit size field. For example, 256 becomes
        // 7, and the reader computes 2 << 7 = 256. Sizes that are not powers of two round down.
        while (gctSize > 3) {
            gctSize >>= 1;
            packThree = (byte) (packThree + 1);
        }

        if (sort) {
            //set the sort flag
            packThree |= (byte) 0x08;
        }

        // The check uses the unsigned value, so a negative byte such as -1 (255) is rejected as
        // well.
        int colorResUnsigned = colorResolution & 0xFF;
        if (colorResUnsigned > 7) {
            throw new ArgumentOutOfRangeException("colorResolution", "The color resolution must be in 0-7 range.");
        }

        //Apply the color resolution
        packThree |= (byte) ((colorResolution << 4) & 0xFF);

        if (hasGlobalTable) {
            //set the flag of the GCT
            packThree |= (byte) 0x80;
        }

        return packThree;
    }

    /**
     * Reads the header from the stream.
     *
     * @param stream        The stream which stores the GIF data.
     * @param validatingRun Determines whether the run is for
     *                      validation only.
     * @return The header object read.
     */
    public static GifHeader readHeader(PixelStreamWrapper stream, boolean validatingRun) {
        // The header is always read from the start of the stream, whatever the current position.
        stream.rewind();

        byte[] header = new byte[6];
        int readed = stream.read(header);
        if (readed == header.length) {
            //check GIF hdr
            if ((((header[0] & 0xFF) == 71) && ((header[1] & 0xFF) == 73) && ((header[2] & 0xFF) == 70)
                    && ((header[3] & 0xFF) == 56)
                    && (((header[4] & 0xFF) == 57) || ((header[4] & 0xFF) == 55))
                    && ((header[5] & 0xFF) == 97)
            )) {
                //read the rest of the data.
                byte[] imageIndentifier = new byte[7];
                readed = stream.read(imageIndentifier);
                if (readed == imageIndentifier.length) {
                    // The logical screen width and height are 16-bit unsigned values, read through
                    // ByteConverter.
                    int width = ByteConverter.readUnsignedShort(imageIndentifier, 0);
                    int height = ByteConverter.readUnsignedShort(imageIndentifier, 2);

                    //read the flags.
                    byte flags = imageIndentifier[4];
                    byte bkgrColorIndex = imageIndentifier[5];
                    byte aspectRatio = imageIndentifier[6];

                    //create the header instance.
                    return new GifHeader(header, width, height, flags, bkgrColorIndex,
                            aspectRatio);
                } else {
                    // In a validating run every failure returns null instead of throwing.
                    if (!validatingRun) {
                        throw new PdfException(
                                StringUtils2.format(
                                        "Cannot deserialize dat from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes"
                                        , imageIndentifier.length, readed));
                    }
                }
            } else {
                if (!validatingRun) {
                    throw new PdfException("The GIF version is not supported.");
                }
            }
        } else {
            if (!validatingRun) {
                throw new PdfException(StringUtils2
                        .format("Cannot deserialize data from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", header.length, readed));
            }
        }

        return null;
    }

    ///#region Public properties

    /**
     * Gets the value which determines the width of the gif image.
     *
     * @return The image width.
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * Sets the value which determines the width of the gif image.
     *
     * @param value The image width.
     */
    public void setWidth(int value) {
        if (value != this.width) {
            this.width = value;
            this.dirty = true;
        }
    }

    /**
     * Gets the value determining the height of the image.
     *
     * @return The height of the image.
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * Sets the value determining the height of the image.
     *
     * @param value The height of the image.
     */
    public void setHeight(int value) {
        if (value != this.height) {
            this.height = value;
            this.dirty = true;
        }
    }

    /**
     * Gets the value which determines the background color index.
     *
     * @return The background color index.
     */
    public byte getBackgroundIndex() {
        return this.backgroundIndex;
    }

    /**
     * Gets whether the image has global color table.
     *
     * @return A value indicating whether this instance has global color table or not.
     */
    public boolean hasGlobalColorTable() {
        return (this.packedFlags & 0xFF & 0x80) != 0;
    }

//#endregion

    /**
     * Returns the size of the color table.
     *
     * @return The size of the color table.
     */
    public int getColorTableSize() {
        // The low three bits n give 2^(n+1) entries. For example, 0 gives 2 and 7 gives 256.
        return 2 << (this.packedFlags & 7);
    }

    /**
     * Writes the GIF header to the specified data stream.
     *
     * @param stream The data stream.
     */
    public void write(PixelStreamWrapper stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        //write the signature bytes
        stream.seekToOffset(0L);
        stream.writeBytes(this.signature);

        //write the format version
        stream.writeBytes(this.version);

        byte[] int16Buffer = ByteConverter.shortToBytesFromInt(this.width);
        stream.writeBytes(int16Buffer);

        int16Buffer = ByteConverter.shortToBytesFromInt(this.height);
        stream.writeBytes(int16Buffer);

        stream.writeByte(this.packedFlags);
        stream.writeByte(this.backgroundIndex);
        stream.writeByte(this.aspectRatio);
        // dirty is cleared only after a full write.
        this.dirty = false;
    }

    /**
     * Gets whether the colors are sorted in descending order.
     *
     * @return A value indicating whether the color palette is sorted them in descending order.
     */
    public boolean isSorted() {
        return (this.packedFlags & 0xFF & 8) != 0;
    }

    public void setPalette(Segmented colorTable) {
        // Bits 5 and 6 of the existing flags are passed on when the packed fields are recomputed
        // from the new table.
        boolean flag = (this.packedFlags & 0xFF & 32) > 0;
        boolean flag2 = (this.packedFlags & 0xFF & 64) > 0;
        this.packedFlags = GifFrame.computePackedFields(colorTable, flag, flag2);
        this.dirty = true;
    }
}
