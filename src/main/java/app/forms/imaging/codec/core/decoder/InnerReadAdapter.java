/*
 * Lets code that holds only a ReadAdapter reach the image-size reader. The parser is the second
 * constructor argument, and the arguments and boolean result pass through unchanged.
 */
package app.forms.imaging.codec.core.decoder;

/**
 * Forwards reads to MarkerSegmentParser.readImageSize for the stored parser.
 */
final class InnerReadAdapter extends ReadAdapter {
    private MarkerSegmentParser owner;

    InnerReadAdapter(MarkerSegmentParser outer, MarkerSegmentParser parser) {
        this.owner = parser;
    }

    @Override
    public final boolean read(EntryContext seq, byte[] data, int size, int flags) {
        return MarkerSegmentParser.readImageSize(this.owner, seq, data, size, flags);
    }
}
