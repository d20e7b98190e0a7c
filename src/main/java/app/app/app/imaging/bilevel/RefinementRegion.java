package app.app.app.imaging.bilevel;

/**
 * A generic refinement region segment (ITU-T T.88, 7.4.7), and the generic refinement region
 * decoding procedure (6.3) that the text region decoder also uses for refined symbol instances.
 * The region refines a reference bitmap: the bitmap of the region segment it refers to, or else
 * the part of the page under the region. Its contexts live in the reader's stripeCounts buffer,
 * sized for the template by {@link SegmentReader#setStripeCounts}.
 */
final class RefinementRegion extends RegionSegment {

    private int template;
    private boolean typicalPrediction;
    private byte[] deltaXs;
    private byte[] deltaYs;

    RefinementRegion(Segment.DecoderOptions options) {
        super(options);
    }

    @Override
    protected final void parseData() {
        super.parseData();
        // Bit 0 selects the template and bit 1 turns on typical prediction; the other flag bits
        // are ignored.
        int flags = reader.readValue(1);
        template = flags & 0x01;
        typicalPrediction = (flags & 0x02) != 0;
        // Only template 0 has adaptive pixels. For template 1, deltaXs and deltaYs stay null, and
        // context1 never reads them.
        if (template == 0) {
            // two adaptive template pixels, x then y of each
            byte[] bytes = reader.readBytes(4);
            // The four bytes come interleaved as x0, y0, x1, y1. As signed bytes, each offset lies
            // in -128..127.
            deltaXs = new byte[] { bytes[0], bytes[2] };
            deltaYs = new byte[] { bytes[1], bytes[3] };
        }
        reader.ensureData();
    }

    @Override
    protected final Bitmap2 createBitmap() {
        // The first referred segment gives the reference only when it is a region segment with a
        // bitmap; any further referred segments are ignored.
        Bitmap2 reference = null;
        int[] referred = getReferredSegments();
        if (referred.length > 0) {
            Segment segment = reader.findSegment(referred[0]);
            if (segment instanceof RegionSegment) {
                reference = ((RegionSegment) segment).getBitmap();
            }
        }
        // Otherwise the region refines the page pixels it covers, taken at its own position and
        // size.
        if (reference == null) {
            reference = reader.getPageLayout().subBitmap(getX(), getY(), getWidth(), getHeight());
        }
        // This must come before decoding: decodeRefinement reads its contexts from
        // reader.stripeCounts and does not size them itself.
        reader.setStripeCounts(template, null);
        // decodeRefinement takes the decoder as it finds it, so it is initialised here first.
        reader.getSegmentHeader().init();
        // The offset is (0, 0) because the reference is already cut to the region's own area.
        return decodeRefinement(reader, getWidth(), getHeight(), template, reference, 0, 0,
                typicalPrediction, deltaXs, deltaYs);
    }

    /**
     * Decodes a width x height bitmap as a refinement of reference, placed at (dx, dy) against it
     * (T.88 6.3.5). template 0 uses the adaptive pixels deltaXs/deltaYs (the first against the
     * bitmap being decoded, the second against the reference); with typicalPrediction a pixel
     * whose reference neighbourhood is all one colour is copied, on the rows the LTP bit selects.
     */
    static Bitmap2 decodeRefinement(SegmentReader reader, int width, int height, int template,
                                    Bitmap2 reference, int dx, int dy, boolean typicalPrediction,
                                    byte[] deltaXs, byte[] deltaYs) {
        ArithmeticDecoder decoder = reader.getSegmentHeader();
        ArithmeticDecoder.BitBuffer contexts = reader.stripeCounts;
        // Decoding only ever sets pixels, so the bitmap has to start all white.
        Bitmap2 bitmap = new Bitmap2(width, height);
        bitmap.clear();
        // context of the typical prediction bit (T.88 6.3.5.6): the context in which only the
        // centre reference pixel is set
        long ltpContext = template == 0 ? 0x0020 : 0x0008;
        boolean ltp = false;
        for (int y = 0; y < height; y++) {
            // The LTP bit is decoded once per row. A 1 toggles ltp, so typical prediction stays on
            // for the rows that follow until another 1 arrives.
            if (typicalPrediction && decoder.decode(ltpContext, contexts) != 0) {
                ltp = !ltp;
            }
            for (int x = 0; x < width; x++) {
                // Reference coordinates are shifted by the placement; with dx = 2, x = 5 reads
                // reference column 3.
                int rx = x - dx;
                int ry = y - dy;
                if (ltp) {
                    int centre = reference.getPixel(rx, ry);
                    // A uniform neighbourhood copies the centre colour without decoding a bit. A
                    // mixed neighbourhood falls through to normal decoding.
                    if (sameNeighbourhood(reference, rx, ry, centre)) {
                        if (centre != 0) {
                            bitmap.setPixel(x, y, true);
                        }
                        continue;
                    }
                }
                long context = template == 0
                        ? context0(bitmap, reference, x, y, rx, ry, deltaXs, deltaYs)
                        : context1(bitmap, reference, x, y, rx, ry);
                if (decoder.decode(context, contexts) != 0) {
                    bitmap.setPixel(x, y, true);
                }
            }
        }
        return bitmap;
    }

    /** Whether the nine reference pixels around (rx, ry) all have the colour of the centre one. */
    private static boolean sameNeighbourhood(Bitmap2 reference, int rx, int ry, int colour) {
        for (int j = -1; j <= 1; j++) {
            for (int i = -1; i <= 1; i++) {
                if (reference.getPixel(rx + i, ry + j) != colour) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The 13-pixel context of template 0 (T.88 Figure 12): the decoded pixels above, above right
     * and left and the first adaptive pixel, then the reference pixels around the centre (not the
     * one above left) and the second adaptive pixel, first pixel in the highest bit.
     */
    private static long context0(Bitmap2 bitmap, Bitmap2 reference, int x, int y, int rx, int ry,
                                 byte[] deltaXs, byte[] deltaYs) {
        long context = 0;
        context = (context << 1) | bitmap.getPixel(x, y - 1);
        context = (context << 1) | bitmap.getPixel(x + 1, y - 1);
        context = (context << 1) | bitmap.getPixel(x - 1, y);
        // The first adaptive pixel is taken from the bitmap being decoded, at signed offsets from
        // (x, y).
        context = (context << 1) | bitmap.getPixel(x + deltaXs[0], y + deltaYs[0]);
        context = (context << 1) | reference.getPixel(rx, ry - 1);
        context = (context << 1) | reference.getPixel(rx + 1, ry - 1);
        context = (context << 1) | reference.getPixel(rx - 1, ry);
        context = (context << 1) | reference.getPixel(rx, ry);
        context = (context << 1) | reference.getPixel(rx + 1, ry);
        context = (context << 1) | reference.getPixel(rx - 1, ry + 1);
        context = (context << 1) | reference.getPixel(rx, ry + 1);
        context = (context << 1) | reference.getPixel(rx + 1, ry + 1);
        // The second adaptive pixel is taken from the reference, at signed offsets from (rx, ry).
        context = (context << 1) | reference.getPixel(rx + deltaXs[1], ry + deltaYs[1]);
        return context;
    }

    /** The 10-pixel context of template 1 (T.88 Figure 13), in the same order as template 0's. */
    private static long context1(Bitmap2 bitmap, Bitmap2 reference, int x, int y, int rx, int ry) {
        long context = 0;
        context = (context << 1) | bitmap.getPixel(x - 1, y - 1);
        context = (context << 1) | bitmap.getPixel(x, y - 1);
        context = (context << 1) | bitmap.getPixel(x + 1, y - 1);
        context = (context << 1) | bitmap.getPixel(x - 1, y);
        context = (context << 1) | reference.getPixel(rx, ry - 1);
        context = (context << 1) | reference.getPixel(rx - 1, ry);
        context = (context << 1) | reference.getPixel(rx, ry);
        context = (context << 1) | reference.getPixel(rx + 1, ry);
        context = (context << 1) | reference.getPixel(rx, ry + 1);
        context = (context << 1) | reference.getPixel(rx + 1, ry + 1);
        return context;
    }
}
