/*
 * Adapter that passes each read call, with its context and byte range unchanged, to
 * MarkerSegmentParser.readComponentCodingStyle for the stored parser and returns that result.
 */
package app.forms.imaging.codec.core.decoder;

final class PacketDecodeStep extends ReadAdapter {

    private MarkerSegmentParser owner;

    PacketDecodeStep(MarkerSegmentParser owner, MarkerSegmentParser owner1) {
        this.owner = owner1;
    }

    @Override
    public final boolean read(EntryContext context, byte[] data, int offset, int length) {
        return MarkerSegmentParser.readComponentCodingStyle(this.owner, context, data, offset, length);
    }
}
