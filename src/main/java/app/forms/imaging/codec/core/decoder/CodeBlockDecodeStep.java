/*
 * Adapter that passes each read call, with its context and byte range unchanged, to
 * MarkerSegmentParser.readRegionOfInterest for the stored parser and returns that result.
 */
package app.forms.imaging.codec.core.decoder;

final class CodeBlockDecodeStep extends ReadAdapter {
    private MarkerSegmentParser owner;

    CodeBlockDecodeStep(MarkerSegmentParser owner, MarkerSegmentParser owner1) {
        this.owner = owner1;
    }

    @Override
    public final boolean read(EntryContext context, byte[] buffer, int offset, int length) {
        return MarkerSegmentParser.readRegionOfInterest(this.owner, context, buffer, offset, length);
    }
}
