/*
 * Decodes one bilevel region segment. parseData reads the region header, a flag byte and, for
 * context-coded data, the adaptive pixel offsets; createBitmap then passes those values to
 * decodeBlock. decodeBlock either hands stored data to TextRegionDecoder.decodeBitmap or decodes
 * each pixel with the segment header's arithmetic decoder, using a context built from already
 * decoded neighbours above and to the left. The fields are written only by parseData and read by
 * createBitmap, so parseData must run first.
 */
package app.app.app.imaging.bilevel;

/**
 * Data block representing a bilevel image.
 */
final class BitPlaneDecoder extends RegionSegment {

    /**
     * Template order 0 to 3, taken from bits 1 and 2 of the flags; it selects the context layout
     * and how many offset pairs parseData reads.
     */
    private int order;
    /**
     * Bit 3 of the flags; when set, each row begins with one decoded bit that may toggle
     * repetition of the previous row.
     */
    private boolean useSeed;
    private int encodedFlags;
    private boolean isStored;
    /**
     * X offsets of the adaptive context pixels, passed to decodeBlock as dx. For orders 1 to 3
     * only index 0 is filled. The field stays null when isStored, and the stored branch never
     * reads it.
     */
    private byte[] seedA = null;
    /**
     * Y offsets paired with seedA, passed to decodeBlock as dy.
     */
    private byte[] seedB = null;
    /**
     * Stream position before the region header is read; createBitmap subtracts it to learn how
     * many bytes the header consumed. It is -1 until parseData runs.
     */
    private long startTime = -1;

    BitPlaneDecoder(final Segment.DecoderOptions decoder) {
        super(decoder);
    }

    /**
     * Decodes a bilevel plane, either from stored data or pixel by pixel
     * with a context model.
     *
     * @param decoder     Background arithmetic decoder
     * @param stored      is data stored in stream
     * @param width       Plane width
     * @param height      Plane height
     * @param order       Pixel template order
     * @param useSeed     use typical prediction
     * @param useSkip     use skip mask
     * @param skip        Skip mask
     * @param dx          Global shift x
     * @param dy          Global shift y
     * @param streamStart length of the stored (MMR) data, passed to the stored-data reader
     * @return Decoded plane, wrapped into an {@link Bitmap2}.
     */
    static Bitmap2 decodeBlock(final SegmentReader decoder,
                                       final boolean stored, final int width,
                                       final int height, final int order,
                                       final boolean useSeed,
                                       final boolean useSkip,
                                       final Bitmap2 skip,
                                       final byte[] dx, final byte[] dy,
                                       final int streamStart) {
        Bitmap2 block;
        if (stored) {
            block = TextRegionDecoder.decodeBitmap(decoder, width, height,
                    streamStart);
        } else {
            block = new Bitmap2(width, height);

            // The plane starts all zero, so only 1 pixels need setPixelOn; pixels that are skipped
            // or never set stay 0.
            block.fillBytes((byte) 0);
            // context for the per-row flag that repeats the previous row
            long seed = 0;
            // Each order has its own fixed context for the row flag. parseData can only yield
            // orders 0 to 3, so seed is never left at 0 when useSeed is set.
            if (useSeed) {
                if (order == 0)
                    seed = 0x3953;
                else if (order == 1)
                    seed = 0x79a;
                else if (order == 2)
                    seed = 0xe3;
                else if (order == 3)
                    seed = 0x18a;
            }
            // ltp carries across rows and a decoded 1 flips it, so a run of repeated rows costs
            // one flag to start it and one to end it.
            boolean ltp = false;
            for (int y = 0; y < height; y++) {
                if (useSeed) {
                    if (decoder.getSegmentHeader().
                            decode(seed, decoder.stripeLengths) != 0) {
                        ltp = !ltp;
                    }
                    // While ltp is on, the row is a copy of row y-1 and none of its pixels are
                    // decoded.
                    if (ltp) {
                        block.copyRow(y, y - 1);
                        continue;
                    }
                }
                // The context layers restart for every row, because each row's windows begin again
                // at column 0.
                long ctxLayer0 = 0;
                long ctxLayer1 = 0;
                long ctxLayer2 = 0;
                long ctxLayer3 = 0;
                Bitmap2.Cursor2 enumerator0, enumerator1, enumerator2, enumerator3, enumerator4;
                switch (order) {
                    case 0:
                        // Order 0 preloads pixels 0 and 1 of row y-2 and pixels 0 to 2 of row y-1.
                        // At x=0 the missing left neighbours read as 0 bits, and each later pixel
                        // shifts in one more, giving windows x-1..x+1 and x-2..x+2.
                        enumerator0 = block.cursorAt(0, y - 2);
                        ctxLayer0 = ((long) block.nextPixel(enumerator0) << 1) & 0xffffffffL
                                | (block.nextPixel(enumerator0) & 0xffffffffL);
                        enumerator1 = block.cursorAt(0, y - 1);
                        ctxLayer1 = ((long) block.nextPixel(enumerator1) << 1) & 0xffffffffL
                                | (block.nextPixel(enumerator1) & 0xffffffffL);
                        ctxLayer1 = (ctxLayer1 << 1) & 0xffffffffL;
                        ctxLayer1 |= block.nextPixel(enumerator1) & 0xffffffffL;
                        // Each adaptive cursor starts at column dx[i] of row y+dy[i] and advances
                        // once per x, so it always reads the pixel at the fixed offset from the
                        // current pixel.
                        enumerator2 = block.cursorAt(dx[0], dy[0] + y);
                        enumerator3 = block.cursorAt(dx[1], dy[1] + y);
                        enumerator4 = block.cursorAt(dx[2], dy[2] + y);
                        final Bitmap2.Cursor2 enumeratorA2 =
                                block.cursorAt(dx[3], y + dy[3]);
                        for (int x = 0; x < width; x++) {
                            final int pixel = block.nextPixel(enumerator2);
                            // 16-bit context: bits 13-15 come from row y-2, bits 8-12 from row
                            // y-1, and bits 4-7 are the last four decoded pixels; bits 3, 2, 1 and
                            // 0 are the four adaptive pixels. The 0xffffffffL masks do not change
                            // these small values.
                            final long ctx = ((long) block.nextPixel(enumerator3) << 2) & 0xffffffffL
                                    | (ctxLayer0 << 13) & 0xffffffffL
                                    | (ctxLayer1 << 8) & 0xffffffffL
                                    | (ctxLayer3 << 4) & 0xffffffffL
                                    | ((long) pixel << 3) & 0xffffffffL
                                    | ((long) block.nextPixel(enumerator4) << 1) & 0xffffffffL
                                    | block.nextPixel(enumeratorA2);

                            long dec;
                            // When useSkip is false, && short-circuits, so a null skip mask is
                            // never read; a skipped pixel counts as 0 in later contexts.
                            if (useSkip && skip.getPixel(x, y) != 0) {
                                dec = 0;
                            } else {
                                dec = decoder.getSegmentHeader().decode(ctx,
                                        decoder.stripeLengths);

                                if ((dec & 0xffffffffL) != 0) {
                                    block.setPixelOn(x, y);
                                }
                            }
                            // Shifting in the next pixel above and masking slides each window one
                            // column right while keeping its width fixed at 3 or 5 bits.
                            ctxLayer0 = (ctxLayer0 << 1) & 0xffffffffL;
                            ctxLayer0 |= (block.nextPixel(
                                    enumerator0) & 0xffffffffL);
                            ctxLayer0 &= 7;
                            ctxLayer1 = (ctxLayer1 << 1) & 0xffffffffL;
                            ctxLayer1 |= (block.nextPixel(
                                    enumerator1) & 0xffffffffL);
                            ctxLayer1 &= 0x1f;

                            // ctxLayer3 keeps the last four decoded pixels of this row, newest in
                            // bit 0.
                            ctxLayer3 = (ctxLayer3 << 1) & 0xffffffffL;
                            ctxLayer3 |= dec & 0xffffffffL;
                            ctxLayer3 &= 0xf;
                        }
                        break;
                    // Order 1 builds a 13-bit context: 4 bits of row y-2 at bits 9-12, 5 bits of
                    // row y-1 at bits 4-8, 3 decoded pixels at bits 1-3 and one adaptive pixel at
                    // bit 0.
                    case 1:
                        enumerator0 = block.cursorAt(0, y - 2);
                        ctxLayer0 = ((long) block.nextPixel(enumerator0) << 1) & 0xffffffffL
                                | (block.nextPixel(enumerator0) & 0xffffffffL);
                        ctxLayer0 = (ctxLayer0 << 1) & 0xffffffffL;
                        ctxLayer0 |= block.nextPixel(enumerator0) & 0xffffffffL;
                        enumerator1 = block.cursorAt(0, y - 1);
                        ctxLayer1 = ((long) block.nextPixel(enumerator1) << 1) & 0xffffffffL
                                | (block.nextPixel(enumerator1) & 0xffffffffL);
                        ctxLayer1 = (ctxLayer1 << 1) & 0xffffffffL;
                        ctxLayer1 |= block.nextPixel(enumerator1) & 0xffffffffL;
                        enumerator2 = block.cursorAt(dx[0], dy[0] + y);
                        for (int x = 0; x < width; x++) {
                            long dec;
                            // history is the previous three decoded pixels, already shifted into
                            // place, so the same value serves the context and the update below.
                            final long history = (ctxLayer2 << 1) & 0xffffffffL;
                            final long ctx = (ctxLayer0 << 9) & 0xffffffffL
                                                     | (ctxLayer1 << 4) & 0xffffffffL
                                                     | history
                                                     | (block.nextPixel(
                                    enumerator2) & 0xffffffffL);
                            if (useSkip && skip.getPixel(x, y) != 0) {
                                dec = 0;
                            } else {
                                dec = decoder.getSegmentHeader().decode(ctx,
                                        decoder.stripeLengths);
                                if ((dec & 0xffffffffL) != 0) {
                                    block.setPixelOn(x, y);
                                }
                            }
                            ctxLayer0 = (ctxLayer0 << 1) & 0xffffffffL;
                            ctxLayer0 |= (block.nextPixel(
                                    enumerator0) & 0xffffffffL);
                            ctxLayer0 &= 0xf;
                            ctxLayer1 = (ctxLayer1 << 1) & 0xffffffffL;
                            ctxLayer1 |= (block.nextPixel(
                                    enumerator1) & 0xffffffffL);
                            ctxLayer1 &= 0x1f;
                            // Combines history with the new pixel and keeps 3 bits. For example,
                            // history 0b110 with dec 1 gives 0b111, and the next step shifts that
                            // to 0b1110.
                            ctxLayer2 = (history | dec & 0xffffffffL) & 7;
                        }
                        break;
                    // Order 2 builds a 10-bit context: 3 bits of row y-2 at bits 7-9, 4 bits of
                    // row y-1 at bits 3-6, 2 decoded pixels at bits 1-2 and the adaptive pixel at
                    // bit 0.
                    case 2:
                        enumerator0 = block.cursorAt(0, y - 2);
                        ctxLayer0 = ((long) block.nextPixel(enumerator0) << 1) & 0xffffffffL
                                | (block.nextPixel(enumerator0) & 0xffffffffL);
                        enumerator1 = block.cursorAt(0, y - 1);
                        ctxLayer1 = ((long) block.nextPixel(enumerator1) << 1) & 0xffffffffL
                                | (block.nextPixel(enumerator1) & 0xffffffffL);
                        enumerator2 = block.cursorAt(dx[0], dy[0] + y);
                        for (int x = 0; x < width; x++) {
                            long dec;
                            final long ctx = (ctxLayer0 << 7) & 0xffffffffL
                                                     | (ctxLayer1 << 3) & 0xffffffffL
                                                     | (ctxLayer2 << 1) & 0xffffffffL
                                                     | (block.nextPixel(
                                    enumerator2) & 0xffffffffL);
                            if (useSkip && skip.getPixel(x, y) != 0) {
                                dec = 0;
                            } else {
                                dec = decoder.getSegmentHeader().decode(ctx,
                                        decoder.stripeLengths);
                                if ((dec & 0xffffffffL) != 0) {
                                    block.setPixelOn(x, y);
                                }
                            }
                            ctxLayer0 = (ctxLayer0 << 1) & 0xffffffffL;
                            ctxLayer0 |= (block.nextPixel(
                                    enumerator0) & 0xffffffffL);
                            ctxLayer0 &= 7;
                            ctxLayer1 = (ctxLayer1 << 1) & 0xffffffffL;
                            ctxLayer1 |= (block.nextPixel(
                                    enumerator1) & 0xffffffffL);
                            ctxLayer1 &= 0xf;

                            ctxLayer2 = (ctxLayer2 << 1) & 0xffffffffL;
                            ctxLayer2 |= dec & 0xffffffffL;
                            ctxLayer2 &= 3;
                        }
                        break;
                    // Order 3 reads only row y-1 and builds a 10-bit context: 5 bits of that row
                    // at bits 5-9, 4 decoded pixels at bits 1-4 and the adaptive pixel at bit 0.
                    case 3:
                        enumerator0 = block.cursorAt(0, y - 1);
                        ctxLayer0 = ((long) block.nextPixel(enumerator0) << 1) & 0xffffffffL
                                | (block.nextPixel(enumerator0) & 0xffffffffL);
                        enumerator1 = block.cursorAt(dx[0], dy[0] + y);
                        for (int x = 0; x < width; x++) {
                            long RES = 0;
                            final long history = (ctxLayer1 << 1) & 0xffffffffL;
                            final long ctx = (ctxLayer0 << 5) & 0xffffffffL
                                                     | history
                                                     | (block.nextPixel(
                                    enumerator1) & 0xffffffffL);
                            if (useSkip && skip.getPixel(x, y) != 0) {
                                RES = 0;
                            } else {
                                RES = decoder.getSegmentHeader().decode(ctx,
                                        decoder.stripeLengths);
                                if ((RES & 0xffffffffL) != 0) {
                                    block.setPixelOn(x, y);
                                }
                            }
                            ctxLayer0 = (ctxLayer0 << 1) & 0xffffffffL;
                            ctxLayer0 |= (block.nextPixel(
                                    enumerator0) & 0xffffffffL);
                            ctxLayer0 &= 0x1f;
                            // Keeps the four most recent decoded pixels of the row, with the
                            // newest in bit 0.
                            ctxLayer1 = (RES & 0xffffffffL | history) & 0xf;
                        }
                        break;
                }
            }
        }
        return block;
    }

    @Override
    protected final void parseData() {
        // The position is captured before super.parseData so that the region header's bytes are
        // included in the count createBitmap makes.
        startTime = reader.getStreamPosition();

        super.parseData();

        // Example: flags 0x0A give isStored false, order (0x0A>>1)&3 = 1 and useSeed true.
        encodedFlags = reader.readValue(1);
        isStored = (encodedFlags & 1) != 0;
        order = (encodedFlags >> 1) & 3;
        useSeed = ((encodedFlags >> 3) & 1) != 0;

        if (!isStored) {
            seedA = new byte[4];
            seedB = new byte[4];
            byte[] seeds;
            // Order 0 reads four interleaved (x, y) byte pairs: even indices go to seedA, odd
            // indices to seedB.
            if (order == 0) {
                seeds = reader.readBytes(8);
                for (int i = 0; i < 4; i++) {
                    seedA[i] = seeds[i << 1];
                    seedB[i] = seeds[(i << 1) + 1];
                }
            } else {
                // The other orders use a single adaptive pixel, so only one pair is read and
                // indices 1 to 3 stay 0.
                seeds = reader.readBytes(2);
                seedA[0] = seeds[0];
                seedB[0] = seeds[1];
            }
        }

        // decodeBlock passes reader.stripeLengths and uses getSegmentHeader() on every decode
        // call, so this setup must be done before createBitmap.
        if (!isStored) {
            reader.setStripeLengths(order, null);
            reader.getSegmentHeader().init();
        }
    }

    @Override
    protected final Bitmap2 createBitmap() {
        // This is the number of bytes parseData consumed, including the header, the flags and any
        // offsets.
        final int streamStart = (int)
                (reader.getStreamPosition() - startTime);
        // For stored data the remaining length is passed, for example 500 - 20 = 480 when 20 of
        // 500 bytes were consumed. Context-coded data passes 0 and the null seeds are unused.
        // Skipping is always off here, so no skip mask is needed.
        return decodeBlock(reader, isStored, getWidth(), getHeight(), order,
                useSeed, false, null, seedA, seedB, isStored ?
                getDataLength() - streamStart : 0);
    }
}
