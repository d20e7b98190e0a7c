package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to readComponentBitDepth on the stored MarkerSegmentParser.
 */
final class BlockCopier extends ReadAdapter {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    BlockCopier(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns readComponentBitDepth's result unchanged.
        return MarkerSegmentParser.readComponentBitDepth(owner, readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
