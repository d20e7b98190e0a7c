package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to readTilePartHeader on the stored MarkerSegmentParser.
 */
final class Action extends ReadAdapter {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    Action(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns readTilePartHeader's result unchanged.
        return MarkerSegmentParser.readTilePartHeader(owner, readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
