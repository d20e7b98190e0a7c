package com.lanvitec.engine.internal.formats.core.wmf;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Rectangle;

/**
 * Helper class for reading/writing the WMF placeable header.
 */
public final class WmfPlaceableHeader {
    /**
     * Scaling factor, in metafile units per inch.
     */
    public short unitsPerInch;

    /**
     * Bounding rectangle of the image.
     */
    public Rectangle bounds;

    /**
     * Writes the placeable header to the data array.
     * @param data the data array
     * @param offset offset
     * @return the offset after the written bytes
     */
    public final int write(final byte[] data, int offset) {
        // The key goes first; read rejects any header that does not start with this value.
        ByteCodec.putInt(data, offset, -1698247209);
        offset += 4;

        // The checksum starts at zero, and a zero handle field is written here.
        short test = 0;
        ByteCodec.putShort(data, offset, test);
        offset += 2;
        // the checksum also covers the two halves of the key
        test ^= 0x5711;

        // Coordinates are cut to 16 bits; right and bottom are edges, not sizes, e.g. x=10,
        // width=100 gives right=110.
        short left = (short) bounds.x;
        short top = (short) bounds.y;
        short right = (short) (bounds.x + bounds.width);
        short bottom = (short) (bounds.y + bounds.height);

        ByteCodec.putShort(data, offset, left);
        offset += 2;
        test ^= left;

        ByteCodec.putShort(data, offset, top);
        offset += 2;
        test ^= top;

        ByteCodec.putShort(data, offset, right);
        offset += 2;
        test ^= right;

        ByteCodec.putShort(data, offset, bottom);
        offset += 2;
        test ^= bottom;

        ByteCodec.putShort(data, offset, unitsPerInch);
        offset += 2;
        test ^= unitsPerInch;
        // These four zero bytes are not folded into the checksum.
        ByteCodec.putInt(data, offset, 0);
        offset += 4;

        // The checksum is written last; the layout is 4+2+8+2+4+2 = 22 bytes, matching getLength.
        ByteCodec.putShort(data, offset, test);
        offset += 2;
        return offset;
    }

    /**
     * Gets the placeable header's length.
     *
     * @return the placeable header's length
     */
    public final int getLength() {
        return 22;
    }

    /**
     * Reads placeable header from data array.
     *
     * @param data the data array
     * @param offset the offset
     * @return the number of read bytes
     * @throws ImagingException if the key or the checksum is invalid
     */
    public final int read(final byte[] data, int offset) throws ImagingException {
        int header = ByteCodec.readInt(data, offset);

        if (header != -1698247209) {
            throw new ImagingException("Error reading WMFPlaceableHeader");
        }
        // the key's two halves are part of the checksum, so reading goes on at the key

        short test = ByteCodec.readShort(data, offset);
        // The first two reads take the key's halves, because offset was not moved past the key.
        offset += 2;
        test ^= ByteCodec.readShort(data, offset);
        offset += 2;
        test ^= ByteCodec.readShort(data, offset);
        offset += 2;
        // readRectShort parses at the current offset without moving it; the four reads below step
        // over those same 8 bytes and fold them into the checksum.
        bounds = ByteCodec.readRectShort(data, offset);

        test ^= ByteCodec.readShort(data, offset);
        offset += 2;
        test ^= ByteCodec.readShort(data, offset);
        offset += 2;
        test ^= ByteCodec.readShort(data, offset);
        offset += 2;
        test ^= ByteCodec.readShort(data, offset);
        offset += 2;

        // A negative width is flipped so x is the left edge, e.g. x=100, width=-40 becomes x=60,
        // width=40.
        if (0 > bounds.width) {
            bounds.x += bounds.width;
            bounds.width = -bounds.width;
        }

        // Flips a negative height the same way, so y becomes the top edge.
        if (0 > bounds.height) {
            bounds.y += bounds.height;
            bounds.height = -bounds.height;
        }
        unitsPerInch = ByteCodec.readShort(data, offset);
        test ^= unitsPerInch;
        offset += 2;

        // The raw value has already gone into the checksum; only the stored value falls back to
        // 1440.
        if (unitsPerInch <= 0) {
            unitsPerInch = 1440;
        }
        // The result is discarded and offset is not moved, so the short reads below start at this
        // same position.
        ByteCodec.readInt(data, offset);
        test ^= ByteCodec.readShort(data, offset);
        offset += 2;
        test ^= ByteCodec.readShort(data, offset);
        offset += 2;
        test ^= ByteCodec.readShort(data, offset);

        // All XORed words together must come to zero, or the header is rejected.
        if (test != 0) {
            throw new ImagingException("Error reading WMFPlaceableHeader");
        }
        ByteCodec.readShort(data, offset);
        // Always reports 22 bytes, whatever offset has reached.
        return 22;
    }
}
