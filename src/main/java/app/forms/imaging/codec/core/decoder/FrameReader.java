/*
 * Adapts the ReadAdapter read callback so each read of a byte range is answered by
 * MarkerSegmentParser.readQuantizationDefault for the stored parser, and its boolean result is
 * returned unchanged.
 */
package app.forms.imaging.codec.core.decoder;

// Forwards reads to the owning parser.
final class FrameReader extends ReadAdapter {
    private MarkerSegmentParser owner;

    FrameReader(MarkerSegmentParser outer, MarkerSegmentParser owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean read(EntryContext context, byte[] bs, int offset, int length) {
        return MarkerSegmentParser.readQuantizationDefault(owner, context, bs, offset, length);
    }
}
