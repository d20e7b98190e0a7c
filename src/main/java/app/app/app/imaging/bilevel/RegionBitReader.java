package app.app.app.imaging.bilevel;

import app.forms.core.internal.platform.system.io.AbstractStream;

/**
 * Decodes an embedded JBIG2 stream, as a PDF JBIG2Decode filter holds it, and hands out the
 * page's packed rows (one bit a pixel, most significant first, rows padded to whole bytes) a byte
 * at a time. JBIG2 bitmaps hold 1 for black; the rows are handed out inverted, 0 for black, as
 * a PDF image in DeviceGray reads them. The JBIG2Globals stream, when there is one, is read first; its segments (symbol
 * dictionaries, tables) are found by the page's segments through the reader's parent.
 */
final class RegionBitReader {

    private final byte[] data;
    /** The page's rows take this many bytes of data (the bitmap keeps one spare byte after them). */
    private final int length;
    private int position;

    RegionBitReader(AbstractStream input, AbstractStream globals) {
        // The globals are read first and become the parent, so the page's segments can find the
        // dictionaries and tables they refer to.
        SegmentReader globalReader = globals != null ? new SegmentReader(globals, null) : null;
        SegmentReader reader = new SegmentReader(input, globalReader);
        byte[] pageData = reader.getPageData();
        if (pageData != null) {
            Bitmap2 page = reader.getPageLayout();
            data = pageData;
            // Example: a page 10 wide and 3 high gives (10 + 7) >> 3 = 2 bytes a row and 6 bytes
            // in all. Bytes past this length are never handed out.
            length = page.getHeight() * ((page.getWidth() + 7) >> 3);
        } else {
            // Without page data, nextByte returns -1 at once.
            data = new byte[0];
            length = 0;
        }
    }

    /** The next byte of the page, 0 to 255, or -1 after the last one. */
    int nextByte() {
        if (position >= length) {
            return -1;
        }
        // The ~ inverts the byte to 0 for black, and & 0xFF drops the sign extension. Example:
        // 0x0F gives 0xF0.
        return ~data[position++] & 0xFF;
    }
}
