/*
 * Reads a tile's matching record from a packet into a decoding matrix and per-frame level shifts,
 * copies the first frame's settings onto the other frames, and derives per-component tile extents
 * from the stream's tile grid and the image bounds. Every method treats image.getWidth() as the
 * component count n. The methods mutate the Packet, its Segment frames and the image's
 * TileGeometry entries in place. copySegmentGeometry and copySegmentBounds choose the target
 * packet by the same rule.
 */
package app.forms.imaging.codec.core.decoder;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.imaging.jpeg2000.codestream.DataBuffer2;
import app.forms.core.imaging.jpeg2000.codestream.MathUtil;
import app.forms.core.imaging.jpeg2000.codestream.SampleSizeTable;
import app.forms.core.imaging.jpeg2000.codestream.SampleUnpacker;
import app.forms.core.collections.ResizableList;

// Counts and sizes are unsigned 32-bit values; the 0xffffffffL masks keep the arithmetic in that range.
public final class MeshUtils {

    // Returns false only when a stored array's byte size or the frame table does not match the image's component count.
    public static boolean loadTileData(final Packet packet, final ColorConversion image, final long tileId) {
        // Searches the packet's records in order for the first whose getWidth equals tileId; when
        // none matches, index ends equal to the record count.
        long index = 0;
        final ResizableList<SegmentTable> tables = packet.getMccRecords();
        for (; index < (packet.getMccRecordCount() & 0xffffffffL); ++index) {
            if (tables.get((int) index).getWidth() == (tileId & 0xffffffffL)) {
                break;
            }
        }
        // A missing record is not an error: the method returns true and leaves the packet
        // unchanged.
        if (index == (packet.getMccRecordCount() & 0xffffffffL)) {
            return true;
        }
        // A record whose getHeight differs from n is likewise skipped with true rather than
        // rejected.
        if (tables.get((int) index).getHeight() != (image.getWidth() & 0xffffffffL)) {
            return true;
        }
        final DataBuffer2[] tileArray = tables.get((int) index).getTileArray();
        if (tileArray != null && tileArray.length > 0) {
            // The required byte size is the size-table entry for the buffer's start value times n
            // times n, an n-by-n matrix. For example, with an entry of 4 and n = 3 it must be
            // 4*3*3 = 36. Each product is masked to 32 bits.
            if ((tileArray[0].getMark() & 0xffffffffL) != (((SampleSizeTable.sizes[tileArray[0].getStart()] & 0xffffffffL)
                    * (image.getWidth() & 0xffffffffL) & 0xffffffffL) * (image.getWidth() & 0xffffffffL) & 0xffffffffL)) {
                return false;
            }
            final long sampleCount = (image.getWidth() & 0xffffffffL) * (image.getWidth() & 0xffffffffL) & 0xffffffffL;
            // The allocation is wrapped in a one-element array because unpackFloats takes a
            // float[][]; only volumes[0] is used afterwards.
            final float[][] volumes = new float[][]{(float[]) AllocatorFactory.forType(1).allocateObject(Float.TYPE, sampleCount & 0xffffffffL)};
            SampleUnpacker.unpackFloats(tileArray[0].getStart(), tileArray[0].getBytes(), volumes, sampleCount);
            // The packet keeps the n*n unpacked values as its decoding matrix.
            packet.setMctDecodingMatrix(volumes[0]);
        }
        // The spare array holds one value per component, so its byte size must be the size entry
        // times n, for example 12 bytes for n = 3 with an entry of 4.
        final DataBuffer2[] marks = tables.get((int) index).getSpareArray();
        if (marks != null && marks.length > 0) {
            if ((marks[0].getMark() & 0xffffffffL) != ((SampleSizeTable.sizes[marks[0].getStart()] & 0xffffffffL)
                    * (image.getWidth() & 0xffffffffL) & 0xffffffffL)) {
                return false;
            }
            final Segment[] frames = packet.getFrames();
            // Checking the frame count first keeps the loop below from indexing past the frame
            // array.
            if (frames == null || frames.length < (image.getWidth() & 0xffffffffL)) {
                return false;
            }
            final int[][] states = new int[][]{(int[]) AllocatorFactory.forType(0).allocateObject(Integer.TYPE, image.getWidth() & 0xffffffffL)};
            SampleUnpacker.unpackInts(marks[0].getStart(), marks[0].getBytes(), states, image.getWidth());
            final int[] values = states[0];
            for (long frameIndex = 0; (frameIndex & 0xffffffffL) < (image.getWidth() & 0xffffffffL); ++frameIndex) {
                // Frame i gets unpacked value i as its level shift, read as unsigned.
                frames[(int) frameIndex].setLevelShift(values[(int) frameIndex] & 0xffffffffL);
            }
        }
        // Either array may be absent; true means whatever was present passed the size checks.
        return true;
    }

    /**
     * Copies frame 0's pass count, lengths, value count, max index and value and weight contents
     * into the other frames. Each destination array must be at least as long as frame 0's, or
     * arraycopy throws.
     */
    public static void copySegmentGeometry(EntryContext reader) {
        if (reader == null) {
             throw new ArgumentNullException("Reader is null");
        }
        final StreamState streamState = reader.getStreamState();
        Packet packet;
        // Stage 16 takes the packet from the stream's block array at reader.getCount(); any other
        // stage uses the parser's current packet.
        if ((reader.getParserState().getStage() & 0xffffffffL) == 16L) {
            packet = streamState.getBlocks()[reader.getCount()];
        } else {
            packet = reader.getParserState().getCurrentPacket();
        }
        final Segment mainFrame = packet.getFrames()[0];
        final Segment[] frames = packet.getFrames();
        // Stops at the smaller of n and the frame array length, and starts at 1 so frame 0 is
        // never overwritten.
        for (long segmentIndex = 1; segmentIndex < reader.getImage().getWidth() && segmentIndex < frames.length; ++segmentIndex) {
            final Segment frame = frames[(int)segmentIndex];
            frame.setPassCount(mainFrame.getPassCount());
            frame.setDataLength(mainFrame.getDataLength());
            frame.setRecordLength(mainFrame.getRecordLength());
            frame.setValueCount(mainFrame.getValueCount());
            frame.setMaxIndex(mainFrame.getMaxIndex());
            System.arraycopy(mainFrame.getValues(), 0, frame.getValues(), 0, mainFrame.getValues().length);
            System.arraycopy(mainFrame.getWeights(), 0, frame.getWeights(), 0, mainFrame.getWeights().length);
        }
    }

    public static void computeTileBounds(final ColorConversion image, final StreamState state) {
        long index = 0;
        // The start is the larger of the tile origin and the image origin. The end is the smaller
        // of the grid end (origin + count * size) and the image bound. For example, origin 0 with
        // 4 columns of 256 ends at 1024, so a stride of 1000 gives x1 = 1000.
        final long x0 = MathUtils.maxInt((int) state.getTileOriginX(), (int) image.getOriginX()) & 0xffffffffL;
        final long y0 = MathUtils.maxInt((int) state.getTileOriginY(), (int) image.getOriginY()) & 0xffffffffL;
        final long x1 = MathUtils.minInt((int) (state.getTileOriginX() + state.getTileColumns() * state.getTileWidth()), (int) image.getStride()) & 0xffffffffL;
        final long y1 = MathUtils.minInt((int) (state.getTileOriginY() + state.getTileRows() * state.getTileHeight()), (int) image.getHeight()) & 0xffffffffL;
        final ResizableList<TileGeometry> components = image.getComponents();
        while ((index & 0xffffffffL) < (image.getWidth() & 0xffffffffL)) {
            final TileGeometry tile = components.get((int) index);
            // Horizontal coordinates are divided by getTileY0 and vertical ones by getTileY1,
            // using ceilDiv.
            final long componentX0 = MathUtil.ceilDiv((int) x0, (int) tile.getTileY0()) & 0xffffffffL;
            final long componentY0 = MathUtil.ceilDiv((int) y0, (int) tile.getTileY1()) & 0xffffffffL;
            final long componentX1 = MathUtil.ceilDiv((int) x1, (int) tile.getTileY0()) & 0xffffffffL;
            final long componentY1 = MathUtil.ceilDiv((int) y1, (int) tile.getTileY1()) & 0xffffffffL;
            // Each extent is the ceilShift of the end minus the ceilShift of the start, both using
            // the component's reduce factor.
            final long componentWidth = (MathUtil.ceilShift((int) componentX1, (int) tile.getReduceFactor()) - MathUtil.ceilShift((int) componentX0, (int) tile.getReduceFactor())) & 0xffffffffL;
            final long componentHeight = (MathUtil.ceilShift((int) componentY1, (int) tile.getReduceFactor()) - MathUtil.ceilShift((int) componentY0, (int) tile.getReduceFactor())) & 0xffffffffL;
            // Width goes to setTileX0, height to setCodeBlockSize, x0 to setPrecinctSize and y0 to
            // setOffsetX; code that reads these fields relies on this mapping.
            tile.setTileX0(componentWidth);
            tile.setCodeBlockSize(componentHeight);
            tile.setPrecinctSize(componentX0);
            tile.setOffsetX(componentY0);
            ++index;
        }
    }

    /**
     * Copies frame 0's mode and length indicator and gives each other frame its own dimension
     * array, so a later edit to one frame's dimensions does not change frame 0.
     */
    public static void copySegmentBounds(EntryContext reader) {
        if (reader == null) {
            throw new ArgumentNullException("Reader is null");
        }
        final StreamState streamState = reader.getStreamState();
        Packet packet;
        if ((reader.getParserState().getStage() & 0xffffffffL) == 16L) {
            packet = streamState.getBlocks()[reader.getCount()];
        } else {
            packet = reader.getParserState().getCurrentPacket();
        }
        final Segment mainFrame = packet.getFrames()[0];
        final Segment[] frames = packet.getFrames();
        for (long segmentIndex = 1; segmentIndex < reader.getImage().getWidth() && segmentIndex < frames.length; ++segmentIndex) {
            final Segment frame = frames[(int)segmentIndex];
            frame.setMode(mainFrame.getMode());
            frame.setLengthIndicator(mainFrame.getLengthIndicator());
            frame.setDimensions(cloneDimensions(mainFrame.getDimensions()));
        }
    }

    /**
     * Builds an array of the same length with new DimensionInfo objects holding only width and
     * height. Null entries stay null, and dims itself must not be null.
     */
    public static DimensionInfo[] cloneDimensions(final DimensionInfo[] dims) {
        final DimensionInfo[] clone = AllocatorFactory.forType(1).allocateArray(DimensionInfo.class, dims.length);
        for (int component = 0; component < dims.length; ++component) {
            final DimensionInfo dim = dims[component];
            if (dim != null) {
                clone[component] = new DimensionInfo();
                clone[component].setWidth(dim.getWidth());
                clone[component].setHeight(dim.getHeight());
            }
        }
        return clone;
    }
}
