/*
 * Reads every segment of the input stream as soon as the reader is constructed. For each segment,
 * the header's type number picks a Segment subclass, which is built from options tied to this
 * reader and then loaded; any bytes it leaves unread are skipped, so the next header starts at the
 * declared end. The reader holds the arithmetic context buffers and the integer and text decoders
 * handed out to segments, and it keeps the latest page information segment so that later segments
 * can link to it. A short read sets an end-of-data flag, after which readBytes and readSegment
 * return null.
 */
package app.app.app.imaging.bilevel;

import app.forms.runtime.core.system.BaseException;
import app.forms.core.util.base.Coercions;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.core.internal.platform.system.io.AbstractStream;

import java.util.Arrays;
import java.util.Iterator;

final class SegmentReader {
    /**
     * Bit widths indexed by the method argument of setStripeLengths; method 1, for example, gives
     * 1 << 13 = 8192 entries, and a method outside 0..3 fails on the array index.
     */
    private static int[] stripeSizeBits = new int[]{16, 13, 10, 10};
    /**
     * Bit widths indexed by the method argument of setStripeCounts; only methods 0 and 1 are
     * valid, giving 8192 or 1024 entries.
     */
    private static int[] countSizeBits = new int[]{13, 10};
    /**
     * Caps the first allocation in readBytes, so a large declared length does not allocate its
     * full size before any data arrives.
     */
    private static final int READ_CHUNK_SIZE = 65536;
    private PageInfoSegment pageInfo;
    private AbstractStream input = null; //input stream
    /**
     * Set by short reads in readBytes and fillBuffer, and by readValue; readSegment and readBytes
     * return null while it is set, and ensureData throws.
     */
    private boolean endOfData = false;
    /**
     * Consulted before this reader's own list in findSegment, so a parent's segment wins when
     * segment numbers collide.
     */
    private SegmentReader parent = null;
    /**
     * Holds segments in stream order, as added by readAllSegments.
     */
    private ObjectList segments = new NodeList2();
    private ArithmeticDecoder segmentHeader;
    ArithmeticDecoder.BitBuffer symbolHeightContexts;
    ArithmeticDecoder.BitBuffer symbolWidthContexts;
    ArithmeticDecoder.BitBuffer symbolDeltaContexts;
    ArithmeticDecoder.BitBuffer textContexts;
    ArithmeticDecoder.BitBuffer refinementContexts;
    ArithmeticDecoder.BitBuffer patternContexts;
    ArithmeticDecoder.BitBuffer genericContexts;
    ArithmeticDecoder.BitBuffer halftoneContexts;
    ArithmeticDecoder.BitBuffer dictionaryContexts;
    ArithmeticDecoder.BitBuffer heightDeltaContexts;
    ArithmeticDecoder.BitBuffer widthDeltaContexts;
    ArithmeticDecoder.BitBuffer exceptionContexts;
    ArithmeticDecoder.BitBuffer aggregateContexts;
    ArithmeticDecoder.BitBuffer stripeLengths;
    ArithmeticDecoder.BitBuffer stripeCounts;
    ArithmeticDecoder.BitBuffer pageStripeContexts;
    private IntegerDecoder integerDecoder;
    private TextRegionDecoder bitDecoder;

    public SegmentReader(AbstractStream input, SegmentReader parent) {
        this(input, parent, (byte) 0);
    }

    private SegmentReader(AbstractStream input, SegmentReader parent, byte matchID) {
        this.input = input;
        this.parent = parent;
        segmentHeader = new ArithmeticDecoder();
        segmentHeader.setSource(input);
        symbolHeightContexts = new ArithmeticDecoder.BitBuffer(512);
        symbolWidthContexts = new ArithmeticDecoder.BitBuffer(512);
        symbolDeltaContexts = new ArithmeticDecoder.BitBuffer(512);
        textContexts = new ArithmeticDecoder.BitBuffer(512);
        refinementContexts = new ArithmeticDecoder.BitBuffer(512);
        patternContexts = new ArithmeticDecoder.BitBuffer(512);
        // The starting size of 2 is replaced by resetContexts when a different symbol-count
        // exponent is requested.
        pageStripeContexts = new ArithmeticDecoder.BitBuffer(2);
        genericContexts = new ArithmeticDecoder.BitBuffer(512);
        halftoneContexts = new ArithmeticDecoder.BitBuffer(512);
        dictionaryContexts = new ArithmeticDecoder.BitBuffer(512);
        heightDeltaContexts = new ArithmeticDecoder.BitBuffer(512);
        widthDeltaContexts = new ArithmeticDecoder.BitBuffer(512);
        exceptionContexts = new ArithmeticDecoder.BitBuffer(512);
        aggregateContexts = new ArithmeticDecoder.BitBuffer(512);
        // These two-entry buffers are placeholders that setStripeLengths and setStripeCounts
        // resize to the size a method needs.
        stripeLengths = new ArithmeticDecoder.BitBuffer(2);
        stripeCounts = new ArithmeticDecoder.BitBuffer(2);
        integerDecoder = new IntegerDecoder(input);
        bitDecoder = new TextRegionDecoder(input);
        // Runs last because segments are built from this reader and may use the buffers and
        // decoders assigned above.
        readAllSegments();
    }

    private Segment readSegment() {
        Segment segment = null;
        if (endOfData) {
            return null;
        }
        try {
            // The position is taken after the options are built, so the declared data length is
            // counted from that point.
            Segment.DecoderOptions decodingOptions = new Segment.DecoderOptions(this);
            long startPos = input.getPosition();
            switch (decodingOptions.getSegmentType()) {
                case 0:
                    segment = new InterlacedDecoder(decodingOptions);
                    break;
                case 4:
                case 6:
                case 7:
                    segment = new TextRegionSegment(decodingOptions);
                    break;
                case 16:
                    segment = new BlockDecoder(decodingOptions);
                    break;
                case 20:
                case 22:
                case 23:
                    segment = new BlockCodec(decodingOptions);
                    break;
                case 36:
                case 38:
                case 39:
                    segment = new BitPlaneDecoder(decodingOptions);
                    break;
                case 40:
                case 42:
                case 43:
                    segment = new RefinementRegion(decodingOptions);
                    break;
                case 48:
                    segment = new PageInfoSegment(decodingOptions);
                    break;
                case 53:
                    segment = new ModelReader(decodingOptions);
                    break;
                // Unrecognised types are kept as plain segments, and their data is read and
                // discarded so the stream stays aligned.
                default:
                    segment = new Segment(decodingOptions);
                    readBytes(decodingOptions.getDataLength());
                    break;
            }
            segment.load();
            if ((input.getPosition() >= startPos + decodingOptions.getDataLength())) return segment;

            // skip whatever the segment did not consume
            long skipLocation = startPos + decodingOptions.getDataLength();
            if (input.getPosition() <= skipLocation) {
                long skipAmount = skipLocation - input.getPosition();
                input.seek(skipAmount, 1);
            } else {
                throw new BaseException("Invalid stream postion");
            }
        } catch (EndOfStreamException e) {
            return null;
        }
        return segment;
    }

    private void readAllSegments() {
        this.endOfData = false;
        Segment segment;
        while ((segment = readSegment()) != null) {
            // A later page information segment replaces the earlier one, so each dependent segment
            // links to the most recent one read before it.
            if (segment instanceof PageInfoSegment) pageInfo = Coercions.castOrNull(segment, PageInfoSegment.class);
            if (segment.requiresPageInfo()) {
                // Order matters: a segment that needs page information must come after a page
                // information segment in the stream.
                if (pageInfo == null) throw new BaseException("Page information was not found");
                else pageInfo.linkReference(segment);
            }
            segments.addValue(segment);
        }
    }

    /**
     * Reports the flag that short reads set; readValue also clears it after a successful byte.
     */
    final boolean atEndOfData() {
        return endOfData;
    }

    /**
     * Returns null when no page information segment has been read.
     */
    final byte[] getPageData() {

        if ((pageInfo != null)) {
            return pageInfo.getModel().getData();
        }
        else return null;
    }

    final long getStreamPosition() {
        return input.getPosition();
    }

    final ArithmeticDecoder getSegmentHeader() {
        return this.segmentHeader;
    }

    final byte[] readBytes(int length) {
        // Returns null when data has already run out or there is no stream; a length of zero
        // returns an empty array.
        if (endOfData) return null;
        else if (input == null) return null;
        if (length < 0) throw new BaseException("Invalid data length");
        // grow the buffer only as far as the stream actually delivers data
        byte[] bytes = new byte[Math.min(length, READ_CHUNK_SIZE)];
        int filled = 0;
        while (filled < length && !endOfData) {
            if (filled == bytes.length) {
                // The buffer doubles but never beyond length; for 200000 bytes it grows 65536,
                // 131072, then 200000.
                bytes = Arrays.copyOf(bytes, (int) Math.min(length, 2L * bytes.length));
            }
            int amount = bytes.length - filled;
            // A short read sets endOfData, and the partial data is then dropped by returning null.
            if (input.readInto(bytes, filled, amount) < amount) {
                endOfData = true;
            }
            filled += amount;
        }

        if (endOfData) return null;
        else return bytes;
    }

    /**
     * A supplied buffer of the right size for the method is copied into the held buffer, or
     * duplicated if the held one has a different size; otherwise the held buffer is cleared when
     * its size fits or replaced by a fresh one.
     */
    final void setStripeLengths(int method, ArithmeticDecoder.BitBuffer stripeLengths) {
        int adjustedLength = 1 << stripeSizeBits[method];
        if (stripeLengths != null && stripeLengths.data.length == adjustedLength) {
            if (this.stripeLengths.data.length == adjustedLength) this.stripeLengths.copyFrom(stripeLengths);
            else {
                if (this.stripeLengths != null) this.stripeLengths = null;
                this.stripeLengths = stripeLengths.copy();
            }
        } else if (this.stripeLengths.data.length == adjustedLength) this.stripeLengths.clear();
        else {
            if (this.stripeLengths != null) this.stripeLengths = null;
            this.stripeLengths = new ArithmeticDecoder.BitBuffer(adjustedLength);
        }
    }

    /**
     * Follows the same copy, clear or reallocate rules as setStripeLengths, using countSizeBits
     * for the size.
     */
    final void setStripeCounts(int method, ArithmeticDecoder.BitBuffer stripeCounts) {
        int adjustedLength = 1 << countSizeBits[method];
        if (stripeCounts != null && stripeCounts.data.length == adjustedLength) {
            if (this.stripeCounts.data.length == adjustedLength) this.stripeCounts.copyFrom(stripeCounts);
            else {
                if (this.stripeCounts != null) this.stripeCounts = null;
                this.stripeCounts = stripeCounts.copy();
            }
        } else if (this.stripeCounts.data.length == adjustedLength) this.stripeCounts.clear();
        else {
            if (this.stripeCounts != null) this.stripeCounts = null;
            this.stripeCounts = new ArithmeticDecoder.BitBuffer(adjustedLength);
        }
    }

    final TextRegionDecoder getBitDecoder() {
        return this.bitDecoder;
    }

    /**
     * Unlike getPageData, this has no null check, so it expects a page information segment to have
     * been read.
     */
    final Bitmap2 getPageLayout() {
        return pageInfo.getModel();
    }

    /**
     * Lets callers stop with NoMoreDataException once a short read has been recorded.
     */
    final void ensureData() {
        if (this.endOfData) {
            throw new NoMoreDataException("No more data");
        }
    }

    /**
     * Always fills from offset 0; on a short read the flag is set and the rest of the buffer keeps
     * its old contents.
     */
    final void fillBuffer(byte[] buffer, int amount) {
        if (input.readInto(buffer, 0, amount) < amount) {
            endOfData = true;
        }
    }

    /**
     * Searches the parent chain first, then this reader's segments in stream order, and returns
     * the first number match or null if none matches.
     */
    final Segment findSegment(int segNumber) {
        Segment segment = null;
        if (parent != null) {
            segment = parent.findSegment(segNumber);
        }
        if (segment == null) {
            Iterator iterator = segments.iterator();
            while (iterator.hasNext()) {
                Segment candidate = (Segment) iterator.next();
                if (candidate.getSegmentNumber() == segNumber) {
                    return candidate;
                }
            }
        }
        return segment;
    }

    final IntegerDecoder getArithmeticIntegerDecoder() {
        return integerDecoder;
    }

    // reads a big-endian value of the given number of bytes
    final int readValue(int length) {
        int result = 0;
        int b = 0;
        // Example: with length 2 and bytes 0x01, 0x02, result becomes 0x01 and then 0x0102, which
        // is 258.
        for (int i = 0; i < length; i++) {
            if (input != null) {
                b = input.readByte();
                endOfData = b == -1;
            } else
                endOfData = true;

            // On end of stream or a missing input, only the bytes read so far are returned; with
            // none read, the result is 0.
            if (endOfData)
                break;

            result = (result << 8) | ((byte) b & 0xFF);
        }
        return result;
    }

    /**
     * Clears the shared context buffers before a fresh decode; the page stripe buffer is sized 1
     * << numSymbols, so 3 gives 8 entries, and it is reused when it already has that size.
     */
    final void resetContexts(int numSymbols) {
        symbolHeightContexts.clear();
        symbolWidthContexts.clear();
        symbolDeltaContexts.clear();
        textContexts.clear();
        refinementContexts.clear();
        patternContexts.clear();
        genericContexts.clear();
        halftoneContexts.clear();
        dictionaryContexts.clear();
        heightDeltaContexts.clear();
        widthDeltaContexts.clear();
        exceptionContexts.clear();
        aggregateContexts.clear();
        int length = 1 << numSymbols;
        if (pageStripeContexts.data.length == length) {
            pageStripeContexts.clear();
        } else {
            pageStripeContexts = new ArithmeticDecoder.BitBuffer(length);
        }
    }
}
