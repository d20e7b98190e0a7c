/*
 * Lets code that holds only a ReadAdapter reach the MCT record reader. The parser is the second
 * constructor argument, and the arguments and boolean result pass through unchanged.
 */
package app.forms.imaging.codec.core.decoder;

/**
 * Forwards reads to MarkerSegmentParser.readMctRecord for the stored parser.
 */
final class OuterReadAdapter extends ReadAdapter {
    private MarkerSegmentParser owner;

    OuterReadAdapter(MarkerSegmentParser outer, MarkerSegmentParser parser) {
        this.owner = parser;
    }

    @Override
    public final boolean read(EntryContext seq, byte[] data, int size, int flags) {
        return MarkerSegmentParser.readMctRecord(this.owner, seq, data, size, flags);
    }
}
