/*
 * Writes and parses one metafile record body. The body is 120 bytes of fixed fields followed by
 * two bitmap blocks held as BmpCodec objects. The fixed fields are bounds, frame position and
 * size, style flags, origin, a six-value transform, a color, a count, an anchor, a layer and two
 * offset/size descriptor groups. readChunk writes the fixed fields, computes where each block will
 * sit, and copies the blocks in behind them. readPayload reads the same layout back, resolves the
 * stored offsets against the record start and range-checks them before building both blocks.
 * getPayloadSize reports the fixed length plus both block sizes.
 */
package app.forms.graphics.vector.metafile.records;

import app.engine.core.pdf.io.FileIO;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * Record type 78 with bounds, a destination frame, a transform, a color and two bitmap blocks.
 */
public final class GraphicRecord extends Box
{
    private int styleFlags;

    private Rectangle bounds;

    private BmpCodec endBlock;

    /**
     * Rebuilt in readPayload from a point and a size read separately, and written back by
     * readChunk in the same two parts.
     */
    private Rectangle frame;

    private AffineTransform transform;

    private Point origin;

    private BmpCodec startBlock;

    private Point anchor;

    private int extraCount;

    private Color color;

    private int layer;

    /**
     * Writes this record's body into buffer from offset and returns the offset just past the last
     * byte written, so the buffer needs getPayloadSize() bytes of room. The field order must match
     * readPayload exactly.
     */
    @Override
    public final int readChunk(byte[] buffer, int offset)
    {
        ByteCodec.putRectInts(buffer, offset, bounds);
        offset += 16;
        ByteCodec.putPointInt(buffer, offset, frame.getLocation());
        offset += 8;
        ByteCodec.putSize(buffer, offset, frame.getSize());
        offset += 8;
        ByteCodec.putInt(buffer, offset, styleFlags);
        offset += 4;
        ByteCodec.putPointInt(buffer, offset, origin);
        offset += 8;
        ByteCodec.writeTransform(buffer, offset, transform);
        offset += 6 * 4;
        ByteCodec.writeRgb(buffer, offset, color);
        offset += 4;
        ByteCodec.putInt(buffer, offset, extraCount);
        offset += 4;

        // Block offsets are counted from the record start, and the body begins 8 bytes in, so the
        // first block sits at 8 + 120 = 128. Each descriptor is written as offset, header size,
        // data offset (offset plus header size) and data size, the order readPayload reads them.
        // The value held in bmpHeaderSize therefore lands in the offset field.
        int bmpHeaderSize = this.startBlock != null ? 128 : 0;
        int bmpSize = this.startBlock != null ? this.startBlock.getPixelOffset() : 0;
        int bmpDataSize = this.startBlock != null ? this.startBlock.getPixelBytes() : 0;

        // The end block follows the start block, so its offset adds both start-block sizes.
        // Example: a start block with pixel offset 40 and 1000 pixel bytes puts the end block at
        // 128 + 40 + 1000 = 1168. With no start block it begins at 128.
        int amkHeaderSize = this.endBlock != null ? 128 + bmpSize + bmpDataSize : 0;
        int amkSize = this.endBlock != null ? this.endBlock.getPixelOffset() : 0;
        int amkDataSize = this.endBlock != null ? this.endBlock.getPixelBytes() : 0;

        ByteCodec.putInt(buffer, offset, bmpHeaderSize);
        offset += 4;
        ByteCodec.putInt(buffer, offset, bmpSize);
        offset += 4;
        ByteCodec.putInt(buffer, offset, bmpHeaderSize + bmpSize);
        offset += 4;
        ByteCodec.putInt(buffer, offset, bmpDataSize);
        offset += 4;
        // The anchor and layer sit between the two descriptor groups, at body offsets 92 and 100.
        ByteCodec.putPointInt(buffer, offset, anchor);
        offset += 8;
        ByteCodec.putInt(buffer, offset, layer);
        offset += 4;
        ByteCodec.putInt(buffer, offset, amkHeaderSize);
        offset += 4;
        ByteCodec.putInt(buffer, offset, amkSize);
        offset += 4;
        ByteCodec.putInt(buffer, offset, amkHeaderSize + amkSize);
        offset += 4;
        ByteCodec.putInt(buffer, offset, amkDataSize);
        offset += 4;

        // Blocks are copied in the order their offsets assume, start block first; copyTo returns
        // the advanced offset.
        if (this.startBlock != null)
        {
            offset = this.startBlock.copyTo(buffer, offset);
        }

        if (this.endBlock != null)
        {
            offset = this.endBlock.copyTo(buffer, offset);
        }

        return offset;
    }

    /**
     * Reads the fixed fields in readChunk's order, then loads both bitmap blocks from their
     * descriptors. It throws IOException when any block range falls outside buffer.
     */
    @Override
    public final void readPayload(byte[] buffer, int startOffset, int initialOptionalCount)
            throws ImagingException, IOException
    {
        // Block offsets are relative to the record start, 8 bytes before the body
        int bias = startOffset - (8);
        int offset = startOffset;
        this.bounds = ByteCodec.readRectInt(buffer, offset);
        offset += 16;

        Point framePos = ByteCodec.readPointInt(buffer, offset);
        offset += 8;
        FileIO frameSize = ByteCodec.readSize(buffer, offset);
        offset += 8;
        this.frame = new Rectangle(framePos, frameSize);
        this.styleFlags = ByteCodec.readInt(buffer, offset);
        offset += 4;
        this.origin = ByteCodec.readPointInt(buffer, offset);
        offset += 8;
        this.transform = ByteCodec.readTransform(buffer, offset);
        offset += 6 * 4;
        this.color = ByteCodec.readRgb(buffer, offset);
        offset += 4;
        this.extraCount = ByteCodec.readInt(buffer, offset);
        offset += 4;

        // Each descriptor is read as header offset, header size, data offset and data size. The
        // offsets are added to bias, not to startOffset.
        int bmpHeaderOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        int bmpHeaderSize = ByteCodec.readInt(buffer, offset);
        offset += 4;
        int bmpDataOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        int bmpDataSize = ByteCodec.readInt(buffer, offset);
        offset += 4;

        this.anchor = ByteCodec.readPointInt(buffer, offset);
        offset += 8;
        this.layer = ByteCodec.readInt(buffer, offset);
        offset += 4;

        int amkHeaderOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        int amkHeaderSize = ByteCodec.readInt(buffer, offset);
        offset += 4;
        int amkDataOffset = ByteCodec.readInt(buffer, offset);
        offset += 4;
        int amkDataSize = ByteCodec.readInt(buffer, offset);

        // All four ranges are checked before either BmpCodec is built. The sums are formed in
        // long, so a huge stored offset cannot wrap to a small int and pass. Once a range passes
        // it lies below buffer.length, so the int sums passed to readFrom fit.
        checkBlock(buffer, (long) bias + bmpHeaderOffset, bmpHeaderSize);
        checkBlock(buffer, (long) bias + bmpDataOffset, bmpDataSize);
        checkBlock(buffer, (long) bias + amkHeaderOffset, amkHeaderSize);
        checkBlock(buffer, (long) bias + amkDataOffset, amkDataSize);

        // Both blocks are always created here, even for zero sizes, so after a read getPayloadSize
        // counts both blocks' getSize().
        this.startBlock = new BmpCodec();
        this.startBlock.readFrom(buffer, bias + bmpHeaderOffset, bmpHeaderSize, bias + bmpDataOffset, bmpDataSize);

        this.endBlock = new BmpCodec();
        this.endBlock.readFrom(buffer, bias + amkHeaderOffset, amkHeaderSize, bias + amkDataOffset, amkDataSize);
    }

    /**
     * Rejects a negative size, a negative start, or a range ending past the buffer. A zero-size
     * range starting exactly at buffer.length passes.
     */
    private static void checkBlock(byte[] buffer, long start, int size) throws IOException
    {
        if (size < 0 || start < 0 || start + size > buffer.length)
        {
            throw new IOException("Bitmap block lies outside the record buffer.");
        }
    }

    /**
     * 120 is the fixed length that readChunk advances through: 16+8+8+4+8+24+4+4+16+8+4+16. A
     * missing block adds nothing.
     */
    @Override
    public final int getPayloadSize()
    {
        return 120 + (this.startBlock != null ? this.startBlock.getSize() : 0) + (this.endBlock != null ? this.endBlock.getSize() : 0);
    }

    @Override
    public final int getRemaining()
    {
        return 78;
    }
}
