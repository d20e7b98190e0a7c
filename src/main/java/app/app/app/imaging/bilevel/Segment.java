package app.app.app.imaging.bilevel;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.BaseException;

/**
 * A JBIG2 segment (ITU T.88, 7.2): the header read by {@link DecoderOptions} and the data that
 * subclasses read in {@link #parseData()} and turn into a bitmap in {@link #loadBitmap()}.
 * SegmentReader builds a plain Segment for types it does not decode.
 */
public class Segment {

    /**
     * The segment header: number, type, referred-to segments, page association and data length.
     */
    public static final class DecoderOptions {
        private final SegmentReader reader;
        private final int segmentNumber;
        private final int segmentType;
        private final boolean pageAssociationLong;
        private final int[] referredSegments;
        private final int pageAssociation;
        private final int dataLength;

        DecoderOptions(SegmentReader reader) {
            this.reader = reader;
            segmentNumber = reader.readValue(4);
            // Data ending right after a segment number ends the stream with EndOfStreamException.
            if (reader.atEndOfData()) {
                throw new EndOfStreamException();
            }
            int flags = reader.readValue(1);
            // The low 6 bits give the type. Bit 6 makes the page association 4 bytes instead of 1.
            segmentType = flags & 0x3f;
            pageAssociationLong = (flags & 0x40) != 0;

            int countByte = reader.readValue(1);
            // The top 3 bits give the referred-segment count. A count of 7 means the long form
            // follows.
            int count = (countByte >> 5) & 0x07;
            if (count == 7) {
                // long form: the count is the low 29 bits of a 4-byte value, then the retain bits
                int longForm = (countByte << 24) | reader.readValue(3);
                count = longForm & 0x1fffffff;
                reader.readBytes((count + 8) / 8);
            }
            // a referred-to segment number takes 1, 2 or 4 bytes depending on this segment's number
            int refSize = segmentNumber <= 256 ? 1 : segmentNumber <= 65536 ? 2 : 4;
            referredSegments = new int[count];
            for (int i = 0; i < count; i++) {
                referredSegments[i] = reader.readValue(refSize);
            }
            pageAssociation = reader.readValue(pageAssociationLong ? 4 : 1);
            dataLength = reader.readValue(4);
            // This is checked again after the whole header, before any segment data is read.
            if (reader.atEndOfData()) {
                throw new EndOfStreamException();
            }
        }

        final SegmentReader getReader() {
            return reader;
        }

        final int getSegmentNumber() {
            return segmentNumber;
        }

        final int getSegmentType() {
            return segmentType;
        }

        final int[] getReferredSegments() {
            return referredSegments;
        }

        final int getPageAssociation() {
            return pageAssociation;
        }

        final int getDataLength() {
            return dataLength;
        }
    }

    /** The reader the segment's data comes from. */
    protected final SegmentReader reader;

    private final DecoderOptions options;

    protected Segment(DecoderOptions options) {
        this.options = options;
        this.reader = options.getReader();
    }

    /**
     * Reads the segment data and builds its bitmap. SegmentReader calls this once the segment is
     * constructed, so subclass fields are initialised before their parseData runs.
     */
    final void load() {
        // parseData must run first, since loadBitmap builds from the fields it sets.
        parseData();
        loadBitmap();
    }

    /** Reads the segment's own data; the base segment has none of its own. */
    protected void parseData() {
    }

    /** Builds the segment's bitmap from the data read; the base segment has none. */
    protected void loadBitmap() {
    }

    final int getSegmentNumber() {
        return options.getSegmentNumber();
    }

    final int getSegmentType() {
        return options.getSegmentType();
    }

    final int[] getReferredSegments() {
        return options.getReferredSegments();
    }

    final int getPageAssociation() {
        return options.getPageAssociation();
    }

    final int getDataLength() {
        return options.getDataLength();
    }

    final long getStreamPosition() {
        return reader.getStreamPosition();
    }

    /**
     * The index-th custom Huffman table: the table of the index-th table segment among the
     * referred segments, in their order.
     */
    final HuffmanTable getCustomTable(int index) {
        // The index counts only table segments. Other referred segments, and numbers findSegment
        // does not resolve, are skipped.
        int found = 0;
        for (int number : getReferredSegments()) {
            Segment segment = reader.findSegment(number);
            if (segment instanceof ModelReader) {
                if (found == index) {
                    return Coercions.castOrNull(segment, ModelReader.class).getModel();
                }
                found++;
            }
        }
        // Reached when fewer than index + 1 table segments are referred to.
        throw new BaseException("Missing custom Huffman table");
    }

    /**
     * Immediate region segments (text 6/7, halftone 22/23, generic 38/39, refinement 42/43) are
     * drawn onto the page, so they need the page information segment.
     */
    boolean requiresPageInfo() {
        switch (getSegmentType()) {
            case 6: case 7: case 22: case 23: case 38: case 39: case 42: case 43:
                return true;
            default:
                return false;
        }
    }
}
