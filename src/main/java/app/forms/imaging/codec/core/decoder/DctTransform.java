package app.forms.imaging.codec.core.decoder;

/**
 * Adapter that forwards a range to transformDct on the stored MarkerSegmentParser.
 */
final class DctTransform extends StreamRangeReader {
    private MarkerSegmentParser owner;

    /**
     * The field is set from the second argument; the first is not kept.
     */
    DctTransform(MarkerSegmentParser owner, MarkerSegmentParser transformer) {
        this.owner = transformer;
    }

    @Override
    final public boolean read(EntryContext readByte, byte[] conversion, int startOfRange, int numberBytesToWrite) {
        // Returns transformDct's result unchanged.
        return owner.transformDct(readByte, conversion, startOfRange, numberBytesToWrite);
    }
}
