/*
 * Models a Photoshop thumbnail resource: a 28-byte header (format, width, height, row bytes, total
 * size, compressed size, bits per pixel, planes) followed by JPEG data. An instance is made either
 * by encoding an Image2 to JPEG at quality 100 or by parse, which checks each header field against
 * values recomputed from width and height. toBytes writes the same header back with the stored
 * JPEG bytes. Format, bits per pixel and planes are fixed at 1, 24 and 1, so only width, height
 * and the JPEG data vary.
 */
package imaging.sdk.engine.core.internal.common.photoshop;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.media.image.codec.bytes.ByteConverters;
import app.forms.media.image.codec.bytes.ByteConverters.ByteConverter;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;

public class PhotoshopThumbnail {
    private byte[] jpegData;
    private int height;
    private int width;
    private int compressedSize;

    /**
     * Six 4-byte ints plus two 2-byte shorts: format, width, height, row bytes, total size and
     * compressed size at offsets 0 to 20, then bits per pixel at 24 and planes at 26.
     */
    private static final int THUMBNAIL_HEADER_LENGTH = 28;

    // 私有的构造函数
    private PhotoshopThumbnail() {
    }

    /**
     * The image is encoded once into a temporary stream, which is disposed after its bytes are
     * copied out.
     */
    public PhotoshopThumbnail(Image2 image) {
        byte[] thumbBytes;
        ByteArraySource stream = new ByteArraySource();
        try {
            JpegEncodeParams options = new JpegEncodeParams();
            options.setOffset(0);
            options.setBitDepth((byte) 8);
            options.setStride(4);
            options.setQuality(100);
            image.saveWithBounds(stream, options, Rect2.empty());
            thumbBytes = stream.toByteArray();
        } finally {
            stream.dispose();
        }

        this.jpegData = thumbBytes;
        int width1 = image.getWidth();
        int height1 = image.getHeight();
        // The compressed size is taken from the encoded length, so toBytes produces a header that
        // parse accepts.
        int num3 = jpegData.length;
        this.height = height1;
        this.width = width1;
        this.compressedSize = num3;
    }

    public int getFormat() {
        return 1;
    }

    public short getPlanes() {
        return 1;
    }

    public short getBitsPerPixel() {
        return 24;
    }

    public byte[] getJpegData() {
        return this.jpegData;
    }

    public int getTotalSize() {
        // For a width of 100 and a height of 50: 300 row bytes × 50 rows × 1 plane = 15000.
        return getWidthBytes() * height * getPlanes();
    }

    public int getWidthBytes() {
        // Rounds the bits per row up to a multiple of 32 and converts them to bytes: width 100
        // gives (2400 + 31) / 32 = 75, times 4 = 300; width 101 gives 76 × 4 = 304, so 303 bytes
        // of pixels are padded to 304.
        return (((width * getBitsPerPixel()) + 31) / 32) << 2;
    }

    public static PhotoshopThumbnail parse(byte[] value) {
        // A value of exactly 28 bytes passes this check and yields empty JPEG data, provided the
        // stored compressed size is 0.
        if ((value == null) || value.length < THUMBNAIL_HEADER_LENGTH) {
            throw new ArgumentException("Photoshop thumbnail resource byte array is null or smaller than header size");
        }

        PhotoshopThumbnail thumbnail = new PhotoshopThumbnail();

        int int32 = ByteUtils.readInt(value, 0);
        if (int32 != thumbnail.getFormat()) {
            throw new ArgumentException("Photoshop thumbnail resource format should be 1 for kJpegRGB");
        }

        // Width and height are read first because the row-bytes and total-size checks that follow
        // are computed from them.
        thumbnail.width = ByteUtils.readInt(value, 4);
        thumbnail.height = ByteUtils.readInt(value, 8);

        int num1 = ByteUtils.readInt(value, 12);
        if (num1 != thumbnail.getWidthBytes()) {
            throw new ArgumentException(StringUtils2.concatAll(
                    "Photoshop thumbnail resource WidthBytes value is invalid: ", IntConversions.formatInt(num1)));
        }

        int totalSize = ByteUtils.readInt(value, 16);
        if (totalSize != thumbnail.getTotalSize()) {
            throw new ArgumentException(StringUtils2.concatAll(
                    "Photoshop thumbnail resource TotalSize value is invalid: ",
                    IntConversions.formatInt(totalSize)));
        }

        thumbnail.compressedSize = ByteUtils.readInt(value, 20);
        // The compressed size must match the remaining bytes exactly, so both trailing extra bytes
        // and truncated data are rejected.
        if (thumbnail.compressedSize != (value.length - THUMBNAIL_HEADER_LENGTH)) {
            throw new ArgumentException(
                    "Photoshop thumbnail resource compressed size value differs from actual value");
        }

        short num2 = ByteUtils.readShort(value, 24);
        if (thumbnail.getBitsPerPixel() != num2) {
            throw new ArgumentException(StringUtils2.concatAll(
                    "Photoshop thumbnail resource bits per pixel value should be 24 instead of: ",
                    AbstractRecordHandler.toStringDefault(num2)));
        }

        short num3 = ByteUtils.readShort(value, 26);
        if (num3 != thumbnail.getPlanes()) {
            throw new ArgumentException(StringUtils2.concatAll(
                    "Photoshop thumbnail resource number of planes value should be 1 instead of: ",
                    AbstractRecordHandler.toStringDefault(num3)));
        }

        thumbnail.jpegData = new byte[value.length - THUMBNAIL_HEADER_LENGTH];
        System.arraycopy(value, THUMBNAIL_HEADER_LENGTH, thumbnail.jpegData, 0, thumbnail.jpegData.length);

        return thumbnail;
    }

    public byte[] toBytes() {
        // The compressed size field written below is set to this array's length by both the
        // constructor and parse.
        byte[] jpegData = this.getJpegData();

        byte[] numArray1;
        numArray1 = new byte[jpegData.length + THUMBNAIL_HEADER_LENGTH];

        // The header is written big-endian, matching how parse reads it.
        ByteConverter converter = ByteConverters.bigEndian;
        converter.putInt(getFormat(), numArray1, 0);
        converter.putInt(this.width, numArray1, 4);
        converter.putInt(this.height, numArray1, 8);
        converter.putInt(getWidthBytes(), numArray1, 12);
        converter.putInt(getTotalSize(), numArray1, 16);
        converter.putInt(this.compressedSize, numArray1, 20);
        converter.putShort(getBitsPerPixel(), numArray1, 24);
        converter.putShort(getPlanes(), numArray1, 26);
        System.arraycopy(jpegData, 0, numArray1, THUMBNAIL_HEADER_LENGTH, jpegData.length);
        return numArray1;
    }
}
