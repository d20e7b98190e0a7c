/*
 * Writes a JPEG 2000 file's box structure around a codestream. create makes an encoder with its
 * own HeadNode state and empty info, and initialize fills the box fields from the coding
 * parameters and tile grid. write emits the signature box, a brand-list box, a header box built
 * from packets, an 8-byte placeholder and HeadNode's header. writeBox later writes HeadNode's
 * trailer and back-patches the placeholder with the final length. write needs a completed
 * initialize, because writeBoxes reads colorModel, and writeBox needs write first, because it
 * seeks back to the boxStart that write records.
 */
package app.forms.imaging.internal.core.jp2;

import app.forms.imaging.jpeg2000.codec.model.BlockDesc;
import app.forms.imaging.jpeg2000.codec.model.CodingParameters;
import app.forms.imaging.internal.core.codec.TileComponent;
import app.forms.imaging.jpeg2000.codec.model.TileGrid;
import app.forms.core.formats.common.blocks.HeadNode;
import app.forms.imaging.codecs.core.jp2.EntityListPacket;
import app.forms.imaging.codecs.core.jp2.NestedPacket;
import app.forms.imaging.codecs.core.jp2.Packet;
import app.forms.imaging.codecs.core.jp2.SelectionPacket;
import app.forms.imaging.codecs.core.jp2.StatusPacket;
import app.forms.imaging.internal.core.binary.Action;
import app.forms.imaging.internal.core.binary.ByteSink;
import app.forms.runtime.platform.io.AbstractStream;

public class Jp2Encoder {
    private long reserved;
    /**
     * Stream position of the 8-byte placeholder; write records it and writeBox reads it to patch
     * in the box length.
     */
    private long boxStart;
    private long numComponents;
    private long brand;
    private long colorSpace;
    private long[] compatibleBrands;
    private long count;
    private HeadNode state;
    private long offset;
    private long length;
    private long precision;
    private long height;
    private long tileX;
    private long tileY;
    private CodingParameters colorModel;
    private TileComponent[] components;
    private long bitDepth;
    private long codestreamLength;
    private long width;
    /**
     * create resets this to empty fields, and no other shown code fills it.
     */
    private CodestreamInfo info = new CodestreamInfo();
    public final CodestreamInfo getInfo() { return this.info; }
    public HeadNode getState() { return this.state; }
    public final long getReserved() { return 0; }
    public final long getCodestreamLength() { return codestreamLength; }
    public long getWidth() { return width; }
    public long getHeight() { return height; }
    public final long getBitDepth() { return bitDepth; }
    public TileComponent[] getComponents() { return components; }
    public CodingParameters getColorModel() { return colorModel; }
    public final long getTileX() { return 0; }
    public long getPrecision() { return precision; }
    public long getNumComponents() { return numComponents; }
    public final long getTileY() { return 0; }
    public final long getPadding() {
        return 0;
    }
    public final long getColorSpace() {
        return colorSpace;
    }
    public static void initialize(Jp2Encoder e, CodingParameters colorModel, TileGrid grid) {
        long blocks;
        // Null arguments, or a block total outside 1..16384 read as unsigned 32-bit, leave the
        // encoder untouched without raising any error.
        if (e == null || colorModel == null || grid == null) return;
        if (((blocks = grid.getBlockTotal() & 0xFFFFFFFFL) >= 1 && (blocks <= 16384))) {
            HeadNode.initialize(e.getState(), colorModel, grid);
            e.brand = 1785737760L;
            e.reserved = 0L;
            e.count = 1L;
            // count is fixed at 1, so the compatible brand list holds only the brand itself.
            e.compatibleBrands = new long[(int)e.count & 0xFF];
            e.compatibleBrands[0] = 1785737760L;
            e.numComponents = grid.getBlockTotal();
            e.components = new TileComponent[(int)e.numComponents];
            // Width and height are unsigned 32-bit differences of the grid's far and near edges
            // (colCount - rowCount across, cellArea - cellSize down), so a larger subtrahend wraps
            // instead of going negative.
            e.width = ((grid.getColCount() & 0xFFFFFFFFL) - (grid.getRowCount() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            e.height = ((grid.getCellArea() & 0xFFFFFFFFL) - (grid.getCellSize() & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
            BlockDesc[] blocksInfo = grid.getBlocks();
            // Example: stride 8 and height 1 give 7 + (1 << 7) = 135, and stride 8 and height 0
            // give 7.
            long val1 = (((blocksInfo[0].getStride() & 0xFFFFFFFFL) - 1) & 0xFFFFFFFFL);
            long val2 = (((blocksInfo[0].getHeight() & 0xFFFFFFFFL) << 7) & 0xFFFFFFFFL);
            // Bit depth packs the depth (stride) minus one in the low bits with the first block's
            // signed flag (height) shifted left by 7.
            long firstValue = (val1 + val2) & 0xFFFFFFFFL;
            e.bitDepth = firstValue;
            // If any block packs to a value different from the first block's, bitDepth becomes
            // 0xFF, which makes writeBoxes add an EntityListPacket; comparing block 0 with itself
            // changes nothing.
            for (int c = 0; c < ((blocks) & 0xFFFFFFFFL); ++c)
            {
                val1 = (((blocksInfo[c].getStride() & 0xFFFFFFFFL) - 1) & 0xFFFFFFFFL);
                val2 = (((blocksInfo[c].getHeight() & 0xFFFFFFFFL) << 7) & 0xFFFFFFFFL);
                if (firstValue != ((val1 + val2) & 0xFFFFFFFFL)) {
                    e.bitDepth = 0xFF;
                }
            }
            e.precision = 0x07;
            e.tileX = 0;
            e.tileY = 0;
            TileComponent[] components = e.getComponents();
            // Each component stores its own block's packed value, so the per-block values survive
            // even when bitDepth is 0xFF.
            for (int c = 0; c < blocks; ++c) {
                components[c] = new TileComponent();
                val1 = (((blocksInfo[c].getStride() & 0xFFFFFFFFL) - 1) & 0xFFFFFFFFL);
                val2 = (((blocksInfo[c].getHeight() & 0xFFFFFFFFL) << 7) & 0xFFFFFFFFL);
                components[c].setValue(((val1 & 0xFFFFFFFFL) + (val2 & 0xFFFFFFFFL)) & 0xFFFFFFFFL);
            }
            
            
            // A positive payload length selects colorSpace 2 with codestreamLength 0. Otherwise
            // colorSpace is 1, and group index 1, 2 or 3 sets codestreamLength to 0x10, 0x11 or
            // 0x12, while any other index leaves it as it was.
            if ((grid.getPayloadLen() & 0xFFFFFFFFL) > 0 )
            {
                e.colorSpace = 2L;
                e.codestreamLength = 0L;
            }
            else
            {
                e.colorSpace = 1L;
                if (grid.getGroupIndex() == 1)
                {
                    e.codestreamLength = 0x10L;
                }
                else if (grid.getGroupIndex() == 2)
                {
                    e.codestreamLength = 0x11L;
                }
                else if (grid.getGroupIndex() == 3)
                {
                    e.codestreamLength = 0x12L;
                }
            }
            e.offset = 0x00L;
            e.length = 0x00L;
            colorModel.isDirty();
            // Stored last; writeBoxes dereferences it, so write fails on an encoder whose
            // initialize returned early.
            e.colorModel = colorModel;
        }
    }
    public static Jp2Encoder create(boolean flag) {
        Jp2Encoder e = new Jp2Encoder();
        // Each encoder owns its own HeadNode state, which initialize, write and writeBox all pass
        // to HeadNode.
        e.state = HeadNode.create();
        CodestreamInfo info = e.getInfo();
        info.data = null;
        info.size = 0L;
        info.headers = null;
        info.enumValues = null;
        info.hasAlpha = false;
        return e;
    }
    private static void writeSignature(AbstractStream stream) {
        // The writer wraps the caller's stream and is disposed in finally, even if a write throws.
        Action writer = new Action(ByteSink.decode(), stream, false);
        try {
            // 12-byte signature box of type "jP  "
            writer.writeInt(12);
            writer.writeInt(0x6A502020);
            writer.writeInt(0x0D0A870A);
        } finally {
            writer.dispose();
        }
    }
    public static boolean write(
            Jp2Encoder encoder, TileGrid grid, AbstractStream stream) {
        // With a null encoder or grid, nothing is written and false is returned.
        if (!(encoder == null || grid == null)) {
            writeSignature(stream);
            writeCodestreamHeader(encoder, stream);
            writeBoxes(encoder, stream);
            // Placeholder for the "jp2c" box header, filled in by writeBox
            byte[] box = new byte[8];
            // The position is taken before the placeholder is written, so writeBox can return to
            // its first byte.
            encoder.boxStart = stream.getPosition();
            stream.write(box, 0, box.length);
            HeadNode.writeHeader(encoder.getState(), grid, stream);
            return true;
        }
        return false;
    }
    public static void writeBox(Jp2Encoder encoder, AbstractStream stream) {
        HeadNode.writeTrailer(encoder.getState(), stream);
        // The trailer is written before the end position is read, so the length includes it; for
        // boxStart 100 and position 1100, the length written is 1000, masked to 32 bits.
        long position = stream.getPosition();
        stream.seek(encoder.boxStart, 0);
        Action writer = new Action(ByteSink.decode(), stream, false);
        try {
            writer.writeLong(position - encoder.boxStart & 0xFFFFFFFFL);
            writer.writeInt(0x6A703263);
        } finally {
            writer.dispose();
        }
        // Seeking back to the end leaves the stream after the trailer for any further writes.
        stream.seek(position, 0);
    }
    private static void writeBoxes(Jp2Encoder encoder, AbstractStream stream) {
        // There are always two packets, one more when bitDepth is 0xFF and one more when the color
        // model is marked, so both conditions together give four.
        int writeBoxCount = 2;
        if ((encoder.bitDepth & 0xFFFFFFFFL) == 0xFF) {
            writeBoxCount++;
        }
        if (encoder.colorModel.isMarked()) {
            writeBoxCount++;
        }
        Packet[] writeBoxes = new Packet[writeBoxCount];
        if ((encoder.bitDepth & 0xFFFFFFFFL) == 0xFF) {
            writeBoxes[0] = new StatusPacket(encoder);
            writeBoxes[1] = new EntityListPacket(encoder);
            writeBoxes[2] = new SelectionPacket(encoder);
        }
        else{
            writeBoxes[0] = new StatusPacket(encoder);
            writeBoxes[1] = new SelectionPacket(encoder);
        }
        if (encoder.colorModel.isMarked()) {
            // The NestedPacket takes the last slot, after the SelectionPacket.
            writeBoxes[writeBoxCount - 1] = new NestedPacket(encoder);
        }
        // The length is summed before anything is written because it precedes the packets: 8 plus
        // each packet's getSize, so sizes 22 and 15 give 45.
        long len = 8L;
         int c;
        Action writer = new Action(ByteSink.decode(), stream, false);
        try {
            for (c = 0; c < writeBoxCount; ++c) {
                len = (len & 0xFFFFFFFFL) + (writeBoxes[c].getSize() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            }
            writer.writeLong(len);
            writer.writeInt(0x6A703268);
            for (c = 0; c < writeBoxCount; ++c) {
                writeBoxes[c].write(writer);
            }
        } finally {
            writer.dispose();
        }
    }
    private static void writeCodestreamHeader(Jp2Encoder encoder, AbstractStream stream) {
        // The length is 16 plus 4 per compatible brand; with count fixed at 1 by initialize, it is
        // 20.
        long len = (((encoder.count & 0xFFFFFFFFL) * 4L) & 0xFFFFFFFFL) + 0x10L & 0xFFFFFFFFL;
        Action writer = new Action(ByteSink.decode(), stream, false);
        try {
            writer.writeLong(len);
            writer.writeInt(0x66747970);
            writer.writeLong(encoder.brand);
            // A zero is written between the brand and the compatible brand list.
            writer.writeLong(0L);
            for (int c = 0; c < ((encoder.count & 0xFFFFFFFFL)); ++c) {
                writer.writeLong(encoder.compatibleBrands[c]);
            }
        } finally {
            writer.dispose();
        }
    }
}
