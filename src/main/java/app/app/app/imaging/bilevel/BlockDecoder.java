/*
 * Reads a block dictionary segment whose header gives an interleaving flag, a dimension selector,
 * a block width, a depth and the index of the last block. It then decodes one strip holding every
 * block side by side and cuts that strip into equal-width blocks, which callers fetch by index
 * once parseData has run.
 */
package app.app.app.imaging.bilevel;

/**
 * Wrapper class for data blocks.
 */
class BlockDecoder extends Segment {

    private Bitmap2[] blocks;
    private int flags;
    private byte blockSize;
    private byte depth;
    private int dimension;
    private boolean interleaved;
    private int count;

    BlockDecoder(final Segment.DecoderOptions decoder) {
        super(decoder);
    }

    final int getBlockSize() {
        return blockSize;
    }

    @Override
    protected final void parseData() {
        super.parseData();

        flags = reader.readValue(1);
        interleaved = (flags & 1) != 0;
        dimension = (flags >> 1) & 3;
        blockSize = (byte) reader.readValue(1);
        depth = (byte) reader.readValue(1);
        count = reader.readValue(4);

        // count is the last index, so count + 1 blocks are stored; MAX_VALUE is refused because
        // count + 1 would overflow, and byte fields above 127 read back negative.
        if (count < 0 || count == Integer.MAX_VALUE || blockSize < 0
                || depth < 0) {
            throw new IllegalStateException("Invalid block dictionary header");
        }
        final long totalWidth = (long) blockSize * ((long) count + 1L);
        if (totalWidth > Integer.MAX_VALUE
                || totalWidth * depth > Integer.MAX_VALUE) {
            throw new IllegalStateException("Invalid block dictionary size");
        }

        if (!interleaved) {
            reader.setStripeLengths(dimension, null);
            reader.getSegmentHeader().init();
        }
        final byte[] dtx = {(byte) -blockSize, -3, 2, -2};
        final byte[] dty = {0, -1, -2, -2};
        // The strip is blockSize * (count + 1) wide and depth tall; the length passed leaves out
        // the 1+1+1+4 header values read above.
        final Bitmap2 block = BitPlaneDecoder.decodeBlock(reader,
                interleaved, blockSize * (count + 1), depth, dimension, false,
                false, null, dtx, dty, getDataLength() - 7);
        int start = 0;
        blocks = new Bitmap2[count + 1];
        // Example: blockSize 8 and count 2 give a 24-wide strip cut at x = 0, 8 and 16.
        for (int i = 0; i <= count; i++) {
            blocks[i] = block.subBitmap(start, 0, blockSize, depth);
            start += blockSize;
        }
    }

    final int getDepth() {
        return depth;
    }

    final int getBlockCount() {
        return blocks.length;
    }

    final Bitmap2 getBlock(final int i) {
        return blocks[i];
    }
}
