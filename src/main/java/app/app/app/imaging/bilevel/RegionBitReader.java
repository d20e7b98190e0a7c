package app.app.app.imaging.bilevel;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Decodes an embedded JBIG2 stream, as a PDF JBIG2Decode filter holds it, and hands out the
 * page's packed rows (one bit a pixel, most significant first, rows padded to whole bytes) a byte
 * at a time. The JBIG2Globals stream, when there is one, is read first; its segments (symbol
 * dictionaries, tables) are found by the page's segments through the reader's parent.
 */
final class RegionBitReader {

    private final byte[] data;
    private int position;

    RegionBitReader(AbstractStream input, AbstractStream globals) {
        SegmentReader globalReader = globals != null ? new SegmentReader(globals, null) : null;
        byte[] pageData = new SegmentReader(input, globalReader).getPageData();
        data = pageData != null ? pageData : new byte[0];
    }

    /** The next byte of the page, 0 to 255, or -1 after the last one. */
    int nextByte() {
        if (position >= data.length) {
            return -1;
        }
        return data[position++] & 0xFF;
    }
}
