package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to copyBlock on the stored MarkerSegmentParser.
 */
final class BlockCopier extends StreamRangeReader {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    BlockCopier(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns copyBlock's result unchanged.
        return owner.copyBlock(readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
