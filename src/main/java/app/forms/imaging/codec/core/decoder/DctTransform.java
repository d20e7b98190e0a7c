package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to checkPacketLengths on the stored MarkerSegmentParser.
 */
final class DctTransform extends ReadAdapter {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    DctTransform(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns checkPacketLengths's result unchanged.
        return MarkerSegmentParser.checkPacketLengths(owner, readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
