/*
 * Reads and writes the JFIF APP0 segment of a JPEG stream: density units, horizontal and vertical
 * density, and an optional uncompressed thumbnail. read expects the reader to be at the segment
 * length field, so the marker has already been consumed. It builds a header only when the
 * identifier text ends in "JFIF", and returns null otherwise. writeTo emits the marker itself.
 * Thumbnail pixels travel as three bytes each: read packs them into ints with the first byte in
 * bits 16–23, and writeTo splits them back out. The setters and releaseThumbnail prepare an
 * instance before writeTo.
 */
package imaging.sdk.core.graphics.jfif;

import app.forms.core.exceptions.ProcessException;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class JfifHeader {
    private short xDensity;
    private byte densityUnits;
    private short yDensity;
    private RasterImage thumbnail = null;

    static void writeTo(JfifHeader jfifHeader, ShortBitWriter shortBitWriter) {
        // Validation happens before any byte is written, so a rejected thumbnail leaves the writer
        // untouched. The length must fit 16 bits: a 100×100 thumbnail gives 30016, but 148×148
        // gives 65728 and is rejected even though both sides are under 255.
        if (jfifHeader.thumbnail != null && (jfifHeader.thumbnail.getHeight() > 255 || jfifHeader.thumbnail.getWidth() > 255)) {
            throw new ProcessException("Thumbnail width or height cannot be over 255 pixels.");
        } else if (jfifHeader.thumbnail != null && (jfifHeader.thumbnail.getWidth() * jfifHeader.thumbnail.getHeight()) * 3 + 16 > 65535) {
            throw new ProcessException("Thumbnail data cannot be over 21839 bytes long. Please, consider smaller thumbnail image.");
        } else {
            // APP0 marker, segment length and the "JFIF\0" identifier
            shortBitWriter.writeByte((byte) -1);
            shortBitWriter.writeByte((byte) -32);
            // The length counts itself but not the marker: 2 length + 5 identifier + 2 version + 1
            // units + 4 densities + 2 thumbnail dimensions = 16, plus 3 bytes per thumbnail pixel.
            shortBitWriter.writeShort((short) (16 + (jfifHeader.thumbnail != null ? (jfifHeader.thumbnail.getWidth() * jfifHeader.thumbnail.getHeight()) * 3 : 0)));
            shortBitWriter.writeByte((byte) 74);
            shortBitWriter.writeByte((byte) 70);
            shortBitWriter.writeByte((byte) 73);
            shortBitWriter.writeByte((byte) 70);
            shortBitWriter.writeByte((byte) 0);
            // Major and minor version bytes, both 1.
            shortBitWriter.writeByte((byte) 1);
            shortBitWriter.writeByte((byte) 1);
            shortBitWriter.writeByte(jfifHeader.densityUnits);
            // Masking undoes the short's sign extension, so a stored density of -1 (from 65535
            // read in) is written back as 65535.
            shortBitWriter.writeShort(65535 & jfifHeader.xDensity);
            shortBitWriter.writeShort(65535 & jfifHeader.yDensity);
            if (jfifHeader.thumbnail != null) {
                // Each dimension fits one byte because of the 255 check above.
                shortBitWriter.writeByte((byte) jfifHeader.thumbnail.getWidth());
                shortBitWriter.writeByte((byte) jfifHeader.thumbnail.getHeight());
                int[] readIntRegion = jfifHeader.thumbnail.readIntRegion(new Rect2(0, 0, jfifHeader.thumbnail.getWidth(), jfifHeader.thumbnail.getHeight()));
                for (int i : readIntRegion) {
                    // Each packed pixel is split into bits 16–23, 8–15 and 0–7 in that order; bits
                    // above 23 are dropped.
                    shortBitWriter.writeByte((byte) (i >> 16));
                    shortBitWriter.writeByte((byte) (i >> 8));
                    shortBitWriter.writeByte((byte) i);
                }
                // Returning here skips the two zero bytes used for the no-thumbnail case.
                return;
            }
            // Zero width and height end the segment, matching the fixed length of 16.
            shortBitWriter.writeByte((byte) 0);
            shortBitWriter.writeByte((byte) 0);
        }
    }

    public static JfifHeader read(JpegByteReader jpegByteReader) {
        int[] iArr = new int[1];
        iArr[0] = 0;
        // Each reader call stores its value in element 0 of a one-element array. The segment
        // length kept here is used only to skip a JFXX segment.
        jpegByteReader.readUShort(iArr);
        int i = iArr[0];
        byte[] bArr = new byte[5];
        jpegByteReader.readBuffered(bArr, 0, 5);
        // The five identifier bytes are decoded as UTF-8 and matched as text.
        String decodeBytes = Encoding.getUtf8Encoding().decodeBytes(bArr, 0, 5);
        JfifHeader jfifHeader;
        if (StringUtils2.endsWith(decodeBytes, "JFIF")) {
            jfifHeader = new JfifHeader();
            int[] iArr2 = new int[1];
            iArr2[0] = 0;
            // The version field is read and discarded, so any version is accepted.
            jpegByteReader.readUShort(iArr2);
            int[] iArr3 = new int[1];
            iArr3[0] = 0;
            jpegByteReader.readUByte(iArr3);
            jfifHeader.densityUnits = (byte) iArr3[0];
            int[] iArr4 = new int[1];
            iArr4[0] = 0;
            jpegByteReader.readUShort(iArr4);
            int i2 = iArr4[0];
            int[] iArr5 = new int[1];
            iArr5[0] = 0;
            jpegByteReader.readUShort(iArr5);
            int i3 = iArr5[0];
            // Densities above 32767 become negative shorts here; writeTo masks them back to
            // 0–65535.
            jfifHeader.xDensity = (short) i2;
            jfifHeader.yDensity = (short) i3;
            int[] iArr6 = new int[1];
            iArr6[0] = 0;
            jpegByteReader.readUByte(iArr6);
            int i4 = iArr6[0];
            int[] iArr7 = new int[1];
            iArr7[0] = 0;
            jpegByteReader.readUByte(iArr7);
            int i5 = iArr7[0];
            // A zero width or height leaves the thumbnail null. Otherwise width×height three-byte
            // pixels follow.
            if (!(i5 == 0 || i4 == 0)) {
                int[] iArr8 = new int[(i4 * i5)];
                for (int i6 = 0; i6 < iArr8.length; i6++) {
                    int[] iArr9 = new int[1];
                    iArr9[0] = 0;
                    jpegByteReader.readUByte(iArr9);
                    int i7 = iArr9[0];
                    int[] iArr10 = new int[1];
                    iArr10[0] = 0;
                    jpegByteReader.readUByte(iArr10);
                    int i8 = iArr10[0];
                    int[] iArr11 = new int[1];
                    iArr11[0] = 0;
                    jpegByteReader.readUByte(iArr11);
                    // For example, bytes 0x10, 0x20, 0x30 pack to 0x102030.
                    iArr8[i6] = (i7 << 16) + (i8 << 8) + iArr11[0];
                }
                jfifHeader.thumbnail = new JpegImage(i4, i5);
                jfifHeader.thumbnail.process(new Rect2(0, 0, i4, i5), iArr8);
            }
        } else {
            // For JFXX, the bytes still to read are the length minus the 2 length bytes and 5
            // identifier bytes already read, so length 16 skips 9. Any other identifier returns
            // null with the reader left just after the identifier.
            if (decodeBytes.startsWith("JFXX")) {
                jpegByteReader.skip(i - 7);
            }
            jfifHeader = null;
        }
        return jfifHeader;
    }

    /**
     * Disposes any held thumbnail and clears the field, so a later writeTo writes the no-thumbnail
     * form.
     */
    public final void releaseThumbnail(RasterImage rasterImage) {
        if (this.thumbnail != null) {
            this.thumbnail.dispose();
            this.thumbnail = null;
        }
        this.thumbnail = null;
    }

    public final void setXDensity(short s) {
        this.xDensity = s;
    }

    public final RasterImage getThumbnail() {
        return this.thumbnail;
    }

    public final void setDensityUnits(byte b) {
        this.densityUnits = b;
    }

    public final void setYDensity(short s) {
        this.yDensity = s;
    }
}
